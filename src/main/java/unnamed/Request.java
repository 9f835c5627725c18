package unnamed;

/** Work that is handed to the engine that handles it.
 */
public interface Request extends Runnable {

	public Engine getHandler();
}

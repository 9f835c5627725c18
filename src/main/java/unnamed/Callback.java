package unnamed;

/** Work that the engine runs on its own thread for a caller that waits.
 */
public interface Callback extends Runnable {
}

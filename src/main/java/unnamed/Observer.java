package unnamed;

/** Told when the pair that holds it changes.
 */
public interface Observer {

	public void onChanged();
}

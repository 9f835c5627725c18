/*
 * Wraps the object an action came from, which handlers compare by identity with their own items.
 */
package unnamed;

public final class Event {

	private final Object source;

	public Event( final Object source ) {
		this.source = source;
	}

	public final Object getSource() {
		return this.source;
	}
}

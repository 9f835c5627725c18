/*
 * Pairs a label with an optional icon for use as a dialog or form command; its own action handler
 * does nothing.
 */
package unnamed;

public final class MenuItem implements ActionListener {

	private String label;	
	private ImageLoader icon;

	public MenuItem( String label ) {
		this.label = label;
	}

	public MenuItem( String label, ImageLoader icon ) {
		this.label = label;
		this.icon = icon;
	}

	public final String getLabel() {
		return this.label;
	}

	public final ImageLoader getIcon() {
		return this.icon;
	}

	public final String toString() {
		return this.label;
	}

	public final void handleAction(Event e) {
	}

	/**
	 * Equal means the same label text and the same icon instance. Null or any other type is not equal.
	 */
	public final boolean equals( final Object o ) {

		if( !( o instanceof MenuItem ) ) {
			return false;
		}
		else if( ( (MenuItem)o ).label == null ) {
			return ( o != null ) && ( o.getClass() == this.getClass() ) && ( this.label == null ) && ( ( (MenuItem)o ).icon == this.icon );
		}
		else {
			return ( o != null ) && ( o.getClass() == this.getClass() ) && ( ( (MenuItem)o ).label.equals( this.label ) ) && ( ( (MenuItem)o ).icon == this.icon );
		}
	}

	/**
	 * Every MenuItem gets the same hash, which stays consistent with equals whatever the label and
	 * icon, though all items land in one hash bucket.
	 */
	public final int hashCode() {
		return this.getClass().hashCode();
	}

	final boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * Starts true, and isEnabled returns it directly.
	 */
	private boolean enabled = true;
}

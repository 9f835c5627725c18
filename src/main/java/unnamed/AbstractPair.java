package unnamed;

/** Holds a pair of two nodes.
 */
public abstract class AbstractPair implements Handler {

	/** First node of the pair. */
	private Node first;
	
	/** Second node of the pair. */
	private Node second;

	/** Sets both first and second nodes and notifies those that are observers. */
	public final void setTargets( final Node first, final Node second ) {
		this.first = first;
		this.second = second;

		// Both nodes are stored before either is notified, so each observer sees the complete new
		// pair.
		if( this.first != null && this.first instanceof Observer ) {
			( (Observer)this.first ).onChanged();
		}

		if( this.second != null && this.second instanceof Observer ) {
			( (Observer)this.second ).onChanged();
		}
	}

	public abstract void accept( Renderer renderer );

	public abstract boolean isValid();

	/** Returns a duplicate of this pair.
	 */
	public abstract AbstractPair copy();

	public void onShow() { }

	public final Node getSecond() {
		return this.second;
	}

	public final Node getFirst() {
		return this.first;
	}

	/** Clears both nodes of this pair. */
	public void reset() {
		// Clears without notifying observers.
		this.first = null;
		this.second = null;
	}
}

package unnamed;

/** Slides the second node in over the first, one step a frame.
 */
public final class SlidePair extends AbstractPair {

	private static final int FRAMES = 6;
	private int frame;

	public final void accept( final Renderer renderer ) {
		final int x = renderer.getWidth() * ( FRAMES - ++this.frame ) / FRAMES;
		renderer.draw( this.getFirst(), x - renderer.getWidth() );
		renderer.draw( this.getSecond(), x );
	}

	public final boolean isValid() {
		return this.getSecond() != null && this.frame < FRAMES;
	}

	public final AbstractPair copy() {
		return new SlidePair();
	}
}

package unnamed;

/** Lays a form's text areas out down (axis 2) or across (axis 1).
 */
public final class Layout {

	final int axis;

	public Layout( final int axis ) {
		this.axis = axis;
	}
}

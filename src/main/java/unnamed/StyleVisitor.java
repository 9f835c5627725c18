package unnamed;

/** Told of each property that is set on a style.
 */
public interface StyleVisitor {

	public void applyProperty( String name, Style source );
}

package unnamed;

/** Something that can be validated and accepts a renderer.
 */
public interface Handler {

	public boolean isValid();
	
	/** Implements the visitor pattern to render this handler.
	 */
	public void accept( Renderer renderer );
}

/*
 * Paints nodes at a horizontal offset on one shared Graphics, as a slide does for both of its
 * forms.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** Draws nodes on the screen, shifted sideways.
 */
public final class Renderer {

	private final Graphics g;
	private final int width;

	public Renderer( final Graphics g, final int width ) {
		this.g = g;
		this.width = width;
	}

	public final int getWidth() {
		return this.width;
	}

	public final void draw( final Node node, final int x ) {
		this.g.translate( x, 0 );
		node.paint( this.g );
		// Undoing the shift keeps each node's offset measured from the same origin.
		this.g.translate( -x, 0 );
	}
}

package unnamed;

import javax.microedition.lcdui.Graphics;

/** Something that paints itself on the screen.
 */
public interface Node {

	public void paint( Graphics g );
}

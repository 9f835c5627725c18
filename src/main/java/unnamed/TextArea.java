/*
 * Paints a text wrapped greedily at spaces into at most rows rows, three unless set.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** A text painted word-wrapped in a fixed number of lines.
 */
public final class TextArea {

	private String text;
	private boolean editable = true;
	private int rows = 3;

	public TextArea( final String text ) {
		this.text = text;
	}

	public final void setEditable( final boolean editable ) {
		this.editable = editable;
	}

	public final boolean isEditable() {
		return this.editable;
	}

	public final void setRows( final int rows ) {
		this.rows = rows;
	}

	public final String getText() {
		return this.text;
	}

	public final void setText( final String text ) {
		this.text = text;
	}

	/** Paints the words that fit in the area's rows and returns its height. */
	final int paint( final Graphics g, final int x, int y, final int width ) {
		final Font font = g.getFont();
		final String text = this.text;
		int start = 0;
		// Rows stop early when the text runs out; each row begins one past the space that ended
		// the last one.
		for( int row = 0; row < this.rows && start < text.length(); row++, y += font.getHeight() ) {
			int end = text.indexOf( ' ', start );
			int next = end < 0 ? text.length() : end;
			// Extends end a word at a time while the text up to the next space still fits; a first
			// word that is too wide is still drawn whole. With room for "ab cd" only, "ab cd ef"
			// breaks at 5 and "ef" goes on the next row.
			do {
				end = next;
				next = text.indexOf( ' ', end + 1 );
				next = next < 0 ? text.length() : next;
			} while( end < text.length() && font.substringWidth( text, start, next - start ) <= width );
			g.drawSubstring( text, start, end - start, x, y, Graphics.LEFT | Graphics.TOP );
			start = end + 1;
		}
		// Reports the height of all rows, even when fewer were drawn.
		return this.rows * font.getHeight();
	}
}

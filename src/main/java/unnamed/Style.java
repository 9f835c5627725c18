/*
 * Stores how a form part is drawn. Each setter saves its value, then calls set, which adds the
 * property's bit to flags unless override is true. set reports the property's name to the visitor
 * in both cases.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/** How a part of a form is drawn. Each property set without override is marked as modified,
 *  and its name is reported to the style's visitor.
 */
public final class Style {

	private Image bgImage;
	private int border;
	private Font font;
	private final int[] margin = new int[4];
	private final int[] padding = new int[4];
	/**
	 * The value is stored as a byte, so values above 127 read back negative: 200 gives -56.
	 */
	private byte transparency;
	private int fgColor;
	private int bgColor;
	/**
	 * Holds the bits of properties set without override. Form's constructor leaves its style at
	 * 0x113 (fgColor 0x1, bgColor 0x2, font 0x10, padding 0x100) and its selected style at 0x3.
	 */
	private int flags;
	private StyleVisitor visitor;

	public static int getFlags( final Style style ) {
		return style.flags;
	}

	public final void setVisitor( final StyleVisitor visitor ) {
		this.visitor = visitor;
	}

	private void set( final int flag, final boolean override, final String name ) {
		if( !override ) {
			this.flags |= flag;
		}
		if( this.visitor != null ) {
			// The visitor hears every call, so setting padding on four sides notifies it four
			// times.
			this.visitor.applyProperty( name, this );
		}
	}

	public final void setBgImage( final Image bgImage, final boolean override ) {
		this.bgImage = bgImage;
		this.set( 0x20, override, "bgImage" );
	}

	public final void setBorder( final int border, final boolean override ) {
		this.border = border;
		this.set( 0x400, override, "border" );
	}

	public final void setFont( final Font font, final boolean override ) {
		this.font = font;
		this.set( 0x10, override, "font" );
	}

	public final void setMargin( final int side, final int margin, final boolean override ) {
		// side indexes a four-element array, so any side outside 0 to 3 makes the access throw.
		this.margin[side] = margin;
		this.set( 0x200, override, "margin" );
	}

	public final void setPadding( final int side, final int padding, final boolean override ) {
		this.padding[side] = padding;
		this.set( 0x100, override, "padding" );
	}

	public final void setTransparency( final int transparency, final boolean override ) {
		this.transparency = (byte)transparency;
		this.set( 0x80, override, "transparency" );
	}

	public final void setFgColor( final int fgColor, final boolean override ) {
		this.fgColor = fgColor;
		this.set( 0x1, override, "fgColor" );
	}

	public final void setBgColor( final int bgColor, final boolean override ) {
		this.bgColor = bgColor;
		this.set( 0x2, override, "bgColor" );
	}

	public final Image getBgImage() {
		return this.bgImage;
	}

	public final int getBorder() {
		return this.border;
	}

	public final Font getFont() {
		return this.font;
	}

	public final int getMargin( final int side ) {
		return this.margin[side];
	}

	public final int getPadding( final int side ) {
		return this.padding[side];
	}

	public final int getTransparency() {
		return this.transparency;
	}

	public final int getFgColor() {
		return this.fgColor;
	}

	public final int getBgColor() {
		return this.bgColor;
	}
}

/*
 * Paints a titled screen of text areas above a command bar whose cells split the width evenly; the
 * areas are stacked down or placed side by side, depending on the layout's axis. Keys and pointer
 * input become selection, scrolling and commands fired at the listener. Submitting the form to the
 * engine runs it, and running it asks the app's screen to show it. The screen then sets previous
 * and the loaded flag, and dismiss resubmits previous. paint records the clip size and bar height
 * that later tap tests read.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.centirion.mobile.jfog.App;

/** A screen of text areas with a bar of commands at the bottom.
 */
public class Form implements Request, Node, Observer {

	private final String title;
	private final Vector areas = new Vector();
	private final Vector commands = new Vector();
	private final Style style = new Style();
	private final Style selectedStyle = new Style();
	private Layout layout = new Layout( 2 );
	private ActionListener listener;
	private boolean scrollable = true;
	private boolean wrapping = true;
	private boolean enabled = true;
	boolean loaded;
	/** The form shown before this one, which dismiss brings back. */
	Form previous;
	/**
	 * Index into commands of the highlighted cell, changed by LEFT and RIGHT and by taps on the
	 * bar.
	 */
	private int selected;
	/**
	 * Pixels the areas are moved up; scrollBy keeps it at zero or more.
	 */
	private int scroll;
	private int width;
	private int height;
	private int barHeight;
	private int pointerY;

	public Form( final String title ) {
		this.title = title;

		final StyleApplier applier = new StyleApplier( this.style, this.selectedStyle );
		this.style.setVisitor( applier );
		this.selectedStyle.setVisitor( applier );

		this.style.setFont( Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM ), false );
		// Three pixels on all four sides. paint uses sides 0 and 2 for the bar height, side 3 for
		// horizontal insets, and side 0 for the label's top gap.
		for( int side = 0; side < 4; side++ ) {
			this.style.setPadding( side, 3, false );
		}
		this.style.setFgColor( 0x202020, false );
		this.style.setBgColor( 0xF0F0E8, false );
		this.selectedStyle.setFgColor( 0xFFFFFF, false );
		this.selectedStyle.setBgColor( 0x3060A0, false );
	}

	public final void setLayout( final Layout layout ) {
		this.layout = layout;
	}

	public final void append( final TextArea area ) {
		this.areas.addElement( area );
	}

	public final void setScrollable( final boolean scrollable ) {
		this.scrollable = scrollable;
	}

	public final void setWrapping( final boolean wrapping ) {
		this.wrapping = wrapping;
	}

	public final void addCommand( final MenuItem item ) {
		this.commands.addElement( item );
	}

	public final void setCommandListener( final ActionListener listener ) {
		this.listener = listener;
	}

	public final void setEnabled( final boolean enabled ) {
		this.enabled = enabled;
	}

	public final boolean isLoaded() {
		return this.loaded;
	}

	/** Brings back the form shown before this one. */
	public final void dismiss() {
		if( this.previous != null ) {
			Engine.getInstance().submit( this.previous );
		}
	}

	/**
	 * Called when the engine takes the form off its queue, so the app's screen must already exist.
	 */
	public final void run() {
		App.getInstance().getCurrentScreen().show( this );
	}

	public final Engine getHandler() {
		return Engine.getInstance();
	}

	public final void onChanged() {
		this.loaded = false;
	}

	public final void paint( final Graphics g ) {
		this.width = g.getClipWidth();
		this.height = g.getClipHeight();
		final Font font = this.style.getFont();
		g.setFont( font );
		g.setColor( this.style.getBgColor() );
		g.fillRect( 0, 0, this.width, this.height );
		g.setColor( this.style.getFgColor() );
		g.drawString( this.title, this.width / 2, 2, Graphics.HCENTER | Graphics.TOP );

		final int pad = this.style.getPadding( 3 );
		// Math.max avoids a division by zero when there are no areas. For example, width 240 with
		// two areas gives cells 120 wide and text 114 wide after the padding of 3 on each side.
		final int across = this.width / Math.max( 1, this.areas.size() );
		int x = pad;
		int y = font.getHeight() + 6 - this.scroll;
		for( int i = 0; i < this.areas.size(); i++ ) {
			if( this.layout.axis == 1 ) {
				( (TextArea)this.areas.elementAt( i ) ).paint( g, x, y, across - 2 * pad );
				x += across;
			}
			else {
				// Moves down by the height that the area's paint returns, plus the padding.
				y += ( (TextArea)this.areas.elementAt( i ) ).paint( g, x, y, this.width - 2 * pad ) + pad;
			}
		}

		this.barHeight = font.getHeight() + this.style.getPadding( 0 ) + this.style.getPadding( 2 );
		final int top = this.height - this.barHeight;
		final int n = this.commands.size();
		for( int i = 0; i < n; i++ ) {
			final MenuItem item = (MenuItem)this.commands.elementAt( i );
			final Style style = i == this.selected ? this.selectedStyle : this.style;
			// Multiplying before dividing makes the cells tile the whole width: width 100 and
			// three commands give edges 0, 33, 66 and 100.
			final int left = this.width * i / n;
			g.setColor( style.getBgColor() );
			g.fillRect( left, top, this.width * ( i + 1 ) / n - left, this.barHeight );
			g.setColor( style.getFgColor() );
			g.setFont( style.getFont() );
			int textX = left + style.getPadding( 3 );
			if( item.getIcon() != null ) {
				final Image icon = item.getIcon().getImage();
				g.drawImage( icon, textX, top + this.barHeight / 2, Graphics.LEFT | Graphics.VCENTER );
				textX += icon.getWidth() + style.getPadding( 3 );
			}
			g.drawString( item.getLabel(), textX, top + style.getPadding( 0 ), Graphics.LEFT | Graphics.TOP );
		}
	}

	final void keyPressed( final int action ) {
		final int n = this.commands.size();
		if( !this.enabled ) {
			return;
		}
		if( action == Canvas.LEFT || action == Canvas.RIGHT ) {
			int next = this.selected + ( action == Canvas.LEFT ? -1 : 1 );
			if( this.wrapping && n > 0 ) {
				// With two commands, LEFT from 0 gives -1, and (-1 + 2) % 2 selects 1. Without
				// wrapping, an out-of-range step is ignored.
				next = ( next + n ) % n;
			}
			if( next >= 0 && next < n ) {
				this.selected = next;
			}
		}
		else if( action == Canvas.UP || action == Canvas.DOWN ) {
			this.scrollBy( action == Canvas.UP ? -8 : 8 );
		}
	}

	final void keyReleased( final int action ) {
		if( action == Canvas.FIRE ) {
			this.fire();
		}
	}

	final void pointerPressed( final int x, final int y ) {
		this.pointerY = y;
	}

	final void pointerDragged( final int x, final int y ) {
		// A drag from y 100 to y 90 scrolls by +10, which moves the areas up with the finger.
		this.scrollBy( this.pointerY - y );
		this.pointerY = y;
	}

	final void pointerReleased( final int x, final int y ) {
		if( this.enabled && y >= this.height - this.barHeight && x >= 0 && x < this.width ) {
			// Picks the cell under x: width 240, two commands and x 130 give 260 / 240 = 1.
			this.selected = x * this.commands.size() / this.width;
			this.fire();
		}
	}

	private void scrollBy( final int dy ) {
		if( this.enabled && this.scrollable ) {
			this.scroll = Math.max( 0, this.scroll + dy );
		}
	}

	/** Fires the selected command, when it is enabled, at the listener. */
	private void fire() {
		// The bounds check also covers an empty bar, where a tap sets selected to 0.
		if( this.enabled && this.selected < this.commands.size() && this.listener != null ) {
			final MenuItem item = (MenuItem)this.commands.elementAt( this.selected );
			if( item.isEnabled() ) {
				this.listener.handleAction( new Event( item ) );
			}
		}
	}
}

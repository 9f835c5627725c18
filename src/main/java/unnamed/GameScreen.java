/*
 * Draws each frame into an off-screen image and copies it onto the canvas; the engine thread
 * renders it after every task. Each frame holds the current form, or a slide between two forms,
 * below the banner, with the banner in the strip above. show starts the slide and links forms for
 * dismiss. edit swaps the display to a native text box while the form is disabled. The static
 * helpers forward canvas input to the current form, with y measured from under the banner, and
 * expose private state to the dialog classes.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/** The game canvas with the forms, screen changes and banner that the engine renders on it.
 */
public final class GameScreen implements BannerListener {

	private static final Command okCommand = new Command( "OK", Command.OK, 1 );

	final Display display;
	final GameCanvasAdapter canvas;
	private Image image;
	private Form current;
	/**
	 * A template: show takes a fresh copy for each change, so every slide starts from frame zero.
	 */
	private final AbstractPair transition = new SlidePair();
	private AbstractPair pair;
	private Banner banner;
	private TextBox textBox;
	private TextArea pendingKey;

	public GameScreen( final MIDlet midlet ) {
		this.display = Display.getDisplay( midlet );
		this.canvas = new GameCanvasAdapter( this );
		this.image = Image.createImage( this.canvas.getWidth(), this.canvas.getHeight() );
		this.display.setCurrent( this.canvas );
		// Registering last means the image exists before the engine loop first calls render.
		Engine.screen = this;
	}

	/** Returns a copy of what the screen shows, which the caller may draw into. */
	public final Image getImage() {
		// The caller gets a copy, so its drawing stays out of the buffer that render keeps
		// redrawing.
		final Image copy = Image.createImage( this.image.getWidth(), this.image.getHeight() );
		copy.getGraphics().drawImage( this.image, 0, 0, Graphics.LEFT | Graphics.TOP );
		return copy;
	}

	/** Makes the form current, sliding it in over the form that was current. */
	final void show( final Form form ) {
		if( this.current != null && this.current != form ) {
			this.pair = this.transition.copy();
			this.pair.setTargets( this.current, form );
			this.pair.onShow();
			form.previous = this.current;
		}
		else {
			// The first form, or a re-show of the current one, has no slide, so it counts as
			// loaded at once.
			form.loaded = true;
		}
		this.current = form;
	}

	/** How far the forms are pushed down by the banner across the top. */
	private int top() {
		return this.banner == null ? 0 : this.banner.getImage().getHeight();
	}

	final void render() {
		final Graphics g = this.image.getGraphics();
		final int top = this.top();
		g.translate( 0, top );
		// The clip is set after translating, so the form gets only the space under the banner, and
		// Form.paint sizes itself from this clip.
		g.setClip( 0, 0, this.image.getWidth(), this.image.getHeight() - top );
		if( this.pair != null && this.pair.isValid() ) {
			this.pair.accept( new Renderer( g, this.image.getWidth() ) );
		}
		else {
			// A slide has just ended, which takes six renders for SlidePair. The incoming form
			// becomes loaded and is painted in this same pass.
			if( this.pair != null ) {
				( (Form)this.pair.getSecond() ).loaded = true;
				this.pair.reset();
				this.pair = null;
			}
			if( this.current != null ) {
				this.current.paint( g );
			}
		}
		if( this.banner != null ) {
			g.translate( 0, -top );
			g.setClip( 0, 0, this.image.getWidth(), top );
			g.drawImage( this.banner.getImage(), this.image.getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP );
		}
		this.canvas.getGraphics().drawImage( this.image, 0, 0, Graphics.LEFT | Graphics.TOP );
	}

	/** Opens the native text box on an editable area; the current form waits until it closes. */
	public final void edit( final TextArea area ) {
		if( area.isEditable() ) {
			this.pendingKey = area;
			// The box holds at most 256 characters, so the area's text must fit in that.
			this.textBox = new TextBox( null, area.getText(), 256, TextField.ANY );
			this.textBox.addCommand( okCommand );
			this.textBox.addCommand( new Command( "Cancel", Command.CANCEL, 1 ) );
			this.textBox.setCommandListener( new DialogCommandListener( this ) );
			// Disabling the form stops its keys and taps from acting while the text box is up.
			this.current.setEnabled( false );
			this.display.setCurrent( this.textBox );
		}
	}

	public final void onBanner( final Banner banner, final BannerRequest request ) {
		this.banner = banner;
	}

	static TextBox getTextBox( final GameScreen owner ) {
		return owner.textBox;
	}

	static void setTextBox( final GameScreen owner, final TextBox textBox ) {
		owner.textBox = textBox;
	}

	static Command getOkCommand() {
		return okCommand;
	}

	static TextArea getPendingKey( final GameScreen owner ) {
		return owner.pendingKey;
	}

	static Form getController( final GameScreen owner ) {
		return owner.current;
	}

	static void onKeyPressed( final GameScreen owner, final int keyCode ) {
		owner.current.keyPressed( owner.canvas.getGameAction( keyCode ) );
	}

	static void onKeyReleased( final GameScreen owner, final int keyCode ) {
		owner.current.keyReleased( owner.canvas.getGameAction( keyCode ) );
	}

	static void onPointerPressed( final GameScreen owner, final int x, final int y ) {
		// Taps in the banner strip open the banner's page; all others pass on with y measured from
		// under the banner.
		if( y < owner.top() ) {
			owner.banner.open();
		}
		else {
			owner.current.pointerPressed( x, y - owner.top() );
		}
	}

	static void onPointerReleased( final GameScreen owner, final int x, final int y ) {
		owner.current.pointerReleased( x, y - owner.top() );
	}

	static void onPointerDragged( final GameScreen owner, final int x, final int y ) {
		owner.current.pointerDragged( x, y - owner.top() );
	}

	static void onSizeChanged( final GameScreen owner, final int width, final int height ) {
		// The new buffer starts blank until the next render fills it at the new size.
		owner.image = Image.createImage( width, height );
	}

	static void onHideNotify( final GameScreen owner ) {
		RepaintTimer.getInstance().setCanvas( null );
	}

	static void onShowNotify( final GameScreen owner ) {
		RepaintTimer.getInstance().setCanvas( owner.canvas );
	}
}

package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.app.Headless;

import com.centirion.mobile.jfog.App;

/** Drives the app, started in the headless emulator, through its canvas. */
public class AppTest {

	/** What the ad stand-in received, a line a request. */
	static final Vector received = new Vector();
	/**
	 * Set once by start: the app's screen and its first loaded form, which awaitMain treats as
	 * home.
	 */
	static GameScreen screen;
	static Form main;

	/** Starts the ad stand-in and the app once for all tests, as the README's start does. */
	static synchronized void start() throws Exception {
		if( screen == null ) {
			final Process server = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/java", "stubs/AdServer.java", "0" ).start();
			Runtime.getRuntime().addShutdownHook( new Thread( server::destroy ) );
			final BufferedReader out = new BufferedReader( new InputStreamReader( server.getInputStream() ) );
			System.setProperty( "http.proxyHost", "127.0.0.1" );
			System.setProperty( "http.proxyPort", out.readLine().replace( "listening on ", "" ) );
			// Copies each later line, one per request, into received; an error just ends the
			// copying.
			new Thread( () -> { try { for( String line; ( line = out.readLine() ) != null; ) received.addElement( line ); } catch( Exception e ) { } } ).start();

			Headless.main( new String[] { "--appclassloader", "system", "--impl", "org.microemu.cldc.file.FileSystem", App.class.getName() } );
			await( () -> App.getInstance() != null && App.getInstance().getCurrentScreen() != null );
			screen = App.getInstance().getCurrentScreen();
			await( () -> GameScreen.getController( screen ) != null && GameScreen.getController( screen ).isLoaded() );
			main = GameScreen.getController( screen );
		}
	}

	static void await( final BooleanSupplier condition ) throws InterruptedException {
		for( long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep( 10 ) ) {
			assertTrue( "timed out", System.currentTimeMillis() < end );
		}
	}

	static void awaitMain() throws InterruptedException {
		await( () -> GameScreen.getController( screen ) == main && main.isLoaded() );
	}

	static void key( final int action ) {
		// Sends a press and then a release of this device's key code for the game action.
		screen.canvas.keyPressed( screen.canvas.getKeyCode( action ) );
		screen.canvas.keyReleased( screen.canvas.getKeyCode( action ) );
	}

	/** Releases the pointer on the bar of commands, at a share of its width. */
	static void tap( final double across ) {
		// Two pixels above the bottom edge hits the command bar; 0.1 and 0.9 reach its left and
		// right ends.
		screen.canvas.pointerPressed( (int)( screen.canvas.getWidth() * across ), screen.canvas.getHeight() - 2 );
		screen.canvas.pointerReleased( (int)( screen.canvas.getWidth() * across ), screen.canvas.getHeight() - 2 );
	}

	/** Opens the Save dialog from the main form, waits until it has slid in, and clears the pictures. */
	static void openSaveDialog() throws Exception {
		start();
		awaitMain();
		tap( 0.9 );
		final boolean[] sliding = new boolean[1];
		// The dispatched check must see the dialog current but not yet loaded, so it is caught
		// while still sliding in.
		Engine.getInstance().dispatch( () -> sliding[0] = GameScreen.getController( screen ) instanceof ConfirmDialog && !GameScreen.getController( screen ).isLoaded() );
		assertTrue( "not sliding in", sliding[0] );
		final Form dialog = GameScreen.getController( screen );
		await( dialog::isLoaded );
		pictures( true );
	}

	static File[] pictures( final boolean clear ) {
		// Saved pictures are the jfog_ files in the emulator's file-system folder under the user's
		// home.
		final File[] files = new File( System.getProperty( "user.home" ), ".microemulator/filesystem" ).listFiles( ( dir, name ) -> name.startsWith( "jfog_" ) );
		for( int i = 0; clear && files != null && i < files.length; i++ ) {
			files[i].delete();
		}
		// Clearing or a missing folder gives an empty array, so callers never test for null.
		return files == null || clear ? new File[0] : files;
	}

	@Test
	public void confirmingSaveWritesThePictureOfTheScreen() throws Exception {
		openSaveDialog();
		key( Canvas.LEFT );
		key( Canvas.FIRE );
		awaitMain();
		await( () -> pictures( false ).length > 0 );
		Thread.sleep( 200 );
		final BufferedImage picture = ImageIO.read( pictures( false )[0] );
		assertEquals( screen.getImage().getWidth(), picture.getWidth() );
		final int credit = picture.getRGB( picture.getWidth() / 2, picture.getHeight() - 2 );
		// At mid width, two pixels above the bottom, red must lie within 24 of 240 and green
		// within 24 of 180.
		assertTrue( Integer.toHexString( credit ), Math.abs( ( credit >> 16 & 255 ) - 240 ) < 24 && Math.abs( ( credit >> 8 & 255 ) - 180 ) < 24 );
	}

	@Test
	public void cancellingSaveGoesBackWithoutSaving() throws Exception {
		openSaveDialog();
		key( Canvas.RIGHT );
		key( Canvas.RIGHT );
		key( Canvas.FIRE );
		awaitMain();
		// The long wait lets a late write show up before the count is taken.
		Thread.sleep( 1500 );
		assertEquals( 0, pictures( false ).length );
	}

	@Test
	public void aDialogWithoutListenerDismissesItself() throws Exception {
		start();
		Engine.getInstance().submit( new ConfirmDialog( "Title", "Message", null, 7 ) );
		await( () -> GameScreen.getController( screen ) instanceof ConfirmDialog && GameScreen.getController( screen ).isLoaded() );
		tap( 0.9 );
		awaitMain();
		// MenuItem equals must reject null and a plain String with the same text.
		assertFalse( new MenuItem( "Confirm" ).equals( null ) || new MenuItem( "Confirm" ).equals( "Confirm" ) );
	}

	@Test
	public void editingStoresOkAndDropsCancel() throws Exception {
		start();
		awaitMain();
		tap( 0.1 );
		final TextBox box = GameScreen.getTextBox( screen );
		await( () -> screen.display.getCurrent() == box );
		tap( 0.1 );
		assertSame( "keys reach the form behind the box", box, GameScreen.getTextBox( screen ) );

		final DialogCommandListener listener = new DialogCommandListener( screen );
		box.setString( "typed" );
		// An OK from another TextBox is ignored, leaving the pending box in place.
		listener.commandAction( GameScreen.getOkCommand(), new TextBox( null, "", 10, 0 ) );
		assertSame( box, GameScreen.getTextBox( screen ) );
		listener.commandAction( GameScreen.getOkCommand(), box );
		assertEquals( "typed", GameScreen.getPendingKey( screen ).getText() );
		await( () -> screen.display.getCurrent() == screen.canvas );

		tap( 0.1 );
		await( () -> screen.display.getCurrent() == GameScreen.getTextBox( screen ) );
		GameScreen.getTextBox( screen ).setString( "dropped" );
		// Cancel drops the edit, so the key keeps the earlier text.
		listener.commandAction( new Command( "Cancel", Command.CANCEL, 1 ), GameScreen.getTextBox( screen ) );
		assertEquals( "typed", GameScreen.getPendingKey( screen ).getText() );
		await( () -> screen.display.getCurrent() == screen.canvas );
	}

	@Test
	public void aCallbackRunsOnlyOnceItsFormIsLoaded() throws Exception {
		start();
		final Form form = new Form( "Second" );
		final boolean[] loaded = new boolean[1];
		Engine.getInstance().submit( form );
		// run must wait for the submitted form to load before calling back, so loaded is true when
		// it returns.
		new TaskRunner( form, () -> loaded[0] = form.isLoaded() ).run();
		assertTrue( loaded[0] );
		form.dismiss();
		awaitMain();
	}

	@Test( timeout = 10000 )
	public void aFailingTaskDoesNotStopTheEngine() throws Exception {
		start();
		final boolean[] ran = new boolean[1];
		Engine.getInstance().submit( () -> { throw new IllegalStateException( "fails on purpose" ); } );
		// The engine must go on after the thrown exception: this dispatch still runs, and the
		// timeout catches a hang.
		Engine.getInstance().dispatch( () -> ran[0] = true );
		assertTrue( ran[0] );
		// Mode 2 must run the task before returning, so ran ends false.
		new TaskRunner( () -> ran[0] = false, 2 ).run();
		assertFalse( "mode 2 returned before its task ran", ran[0] );
	}

	@Test
	public void aSizeChangeMakesANewScreenImage() throws Exception {
		start();
		final int width = screen.canvas.getWidth();
		final int height = screen.canvas.getHeight();
		// The screen image must follow the new size; the old size is restored for later tests.
		screen.canvas.sizeChanged( 100, 80 );
		assertEquals( 80, screen.getImage().getHeight() );
		screen.canvas.sizeChanged( width, height );
	}

	@Test
	public void aPathThatNoLongerTakesTheFileIsReplaced() throws Exception {
		start();
		RecordStore store = RecordStore.openRecordStore( "images_path", true );
		if( store.getNumRecords() == 0 ) {
			store.addRecord( new byte[0], 0, 0 );
		}
		store.setRecord( 1, "file:///gone/".getBytes(), 0, 13 );
		pictures( true );
		new ImageSaveService();
		await( () -> pictures( false ).length > 0 );
		Thread.sleep( 500 );
		store = RecordStore.openRecordStore( "images_path", true );
		assertEquals( 1, store.getNumRecords() );
		assertEquals( "file:///", new String( store.getRecord( 1 ) ) );
	}
}

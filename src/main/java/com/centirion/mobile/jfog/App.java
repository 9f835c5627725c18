/*
 * Starts the app: the first startApp builds the GameScreen, which takes the display and registers
 * with the Engine, and a Notes form with one text area and Edit and Save commands, then submits
 * the form so the engine thread shows it. Edit hands the text area to the screen's native editor.
 * Save queues a confirmation whose answer returns through notifyResult with the SAVE code.
 */
package com.centirion.mobile.jfog;

import javax.microedition.midlet.MIDlet;

import unnamed.ActionListener;
import unnamed.AdBannerLoader;
import unnamed.Callback;
import unnamed.ConfirmDialog;
import unnamed.Engine;
import unnamed.Event;
import unnamed.Form;
import unnamed.GameScreen;
import unnamed.ImageSaveService;
import unnamed.MenuItem;
import unnamed.TaskRunner;
import unnamed.TextArea;

/** The MIDlet: a main form whose text can be edited, and whose screen can be saved as a picture.
 */
public final class App extends MIDlet implements ActionListener, Callback {

	private static final int PUBLISHER_ID = 1001;
	private static final int AD_SPACE_ID = 1;
	private static final int SAVE = 1;

	/**
	 * Set by the constructor. Form.run reaches the screen through it, so no form may run before
	 * the MIDlet exists.
	 */
	private static App instance;

	private GameScreen screen;
	private Form form;
	private TextArea text;
	private MenuItem edit;
	private MenuItem save;

	public App() {
		instance = this;
	}

	public static App getInstance() {
		return instance;
	}

	protected final void startApp() {
		// startApp runs again after each pause, and the null check keeps a second screen and form
		// from being built.
		if( this.screen == null ) {
			this.screen = new GameScreen( this );
			this.form = new Form( "Notes" );
			this.text = new TextArea( "Press Edit to change this text, and Save to keep a picture of the screen." );
			this.form.append( this.text );
			this.edit = new MenuItem( "Edit" );
			this.save = new MenuItem( "Save" );
			this.form.addCommand( this.edit );
			this.form.addCommand( this.save );
			this.form.setCommandListener( this );
			// The screen must exist first, because the engine thread runs Form.run, which shows
			// the form on App.getInstance().getCurrentScreen().
			Engine.getInstance().submit( this.form );
			new Thread( new TaskRunner( this.form, this ) ).start();
		}
	}

	protected final void pauseApp() { }

	protected final void destroyApp( final boolean unconditional ) { }

	public final GameScreen getCurrentScreen() {
		return this.screen;
	}

	public final void handleAction( final Event event ) {
		// Form.fire passes the chosen MenuItem as the event source, so the commands are told apart
		// by identity.
		if( event.getSource() == this.edit ) {
			this.screen.edit( this.text );
		}
		else if( event.getSource() == this.save ) {
			Engine.getInstance().submit( new ConfirmDialog( "Save", "Save a picture of the screen to the phone's memory?", this, SAVE ) );
		}
	}

	/** Puts the main form back; a confirmed save then starts saving the screen. */
	public final void notifyResult( final int resultCode, final int result ) {
		Engine.getInstance().submit( this.form );
		if( resultCode == SAVE && result == 1 ) {
			new ImageSaveService();
		}
	}

	/** Runs once the main form is loaded. */
	public final void run() {
		new AdBannerLoader( this, PUBLISHER_ID ).requestBanner( AD_SPACE_ID, this.screen, null );
	}
}

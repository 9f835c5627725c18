/*
 * Reacts to commands on the owning game screen's text box. OK stores the typed text under the
 * screen's pending key, and any command then closes the box, re-enables the controller and submits
 * a close task to the engine.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/** Handles the commands of the game screen's text box.
 */
final class DialogCommandListener implements CommandListener {

	private final GameScreen owner;

	DialogCommandListener( final GameScreen owner ) {
		this.owner = owner;
	}

	/**
	 * Commands from any screen other than the owner's current text box are ignored.
	 */
	public final void commandAction( final Command command, final Displayable screen ) {

		if( screen == GameScreen.getTextBox( this.owner ) ) {

			if( command == GameScreen.getOkCommand() ) {

				final String value = GameScreen.getTextBox( this.owner ).getString();
				Engine.saveValue( GameScreen.getPendingKey( this.owner ), value );
			}

			// The text must be read before this line, because the box is looked up through the
			// owner and that reference is cleared here.
			GameScreen.setTextBox( this.owner, null );

			GameScreen.getController( this.owner ).setEnabled( true );
			Engine.getInstance().submit( new DialogCloseTask( this ) );
		}
	}

	static GameScreen getOwner( final DialogCommandListener listener ) {
		return listener.owner;
	}
}

package unnamed;

/** Puts the game canvas back on the display once the text box is closed.
 */
final class DialogCloseTask implements Runnable {

	private final DialogCommandListener listener;

	DialogCloseTask( final DialogCommandListener listener ) {
		this.listener = listener;
	}

	public final void run() {
		final GameScreen owner = DialogCommandListener.getOwner( this.listener );
		owner.display.setCurrent( owner.canvas );
	}
}

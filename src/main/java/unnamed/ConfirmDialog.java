/*
 * Builds a dialog with two commands around a read-only message and receives the user's choice in
 * its own handleAction. Confirm sends the caller's result code with 1 to the listener, and Cancel
 * sends it with -1. Without a listener, the dialog only dismisses itself.
 */
package unnamed;

import com.centirion.mobile.jfog.App;

/** Shows a confirmation dialog, prompting the user to confirm or cancel
 * an action.
 */
public final class ConfirmDialog extends Form implements ActionListener {
	private MenuItem confirmButton;
	private MenuItem cancelButton;
	private App listener;
	private int resultCode;
	
	/**
	 * Any failure while building the dialog is printed and not thrown, so the dialog can be left
	 * partly built.
	 */
	public ConfirmDialog( final String title, final String message, final App listener, final int resultCode ) {
		
		super( title );
		
		try
		{
			this.resultCode = resultCode;
			this.listener = listener;
			this.setLayout(new Layout(2));

			this.confirmButton = new MenuItem("Confirm", ImageLoader.load("/ui/dialog/confirm.png"));
			this.cancelButton = new MenuItem("Cancel", ImageLoader.load("/ui/dialog/cancel.png"));

			final TextArea messageArea = new TextArea(message);
			messageArea.setEditable(false);
			messageArea.setRows(5);
			this.append(messageArea);
			this.setScrollable(false);
			this.setWrapping(false);

			this.addCommand(this.confirmButton);
			this.addCommand(this.cancelButton);
			this.setCommandListener(this);
		}
		catch( final Throwable t ) { t.printStackTrace(); }	
	}		

	/**
	 * The two commands are told apart by identity against the items created in the constructor;
	 * events from any other source are ignored.
	 */
	public final void handleAction(Event event) {
		if(event.getSource() == this.confirmButton) {
			if(this.listener != null) {
				this.listener.notifyResult(this.resultCode, 1);
			} else {
				this.dismiss();
			}
		} else if(event.getSource() == this.cancelButton) {
			if(this.listener != null) {
				this.listener.notifyResult(this.resultCode, -1);
			} else {
				this.dismiss();
			}
		}
	}
}

package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/** An ad's image and the page it leads to.
 */
public final class Banner {

	private final Image image;
	private final String destination;
	private final MIDlet midlet;

	public Banner( final Image image, final String destination, final MIDlet midlet ) {
		this.image = image;
		this.destination = destination;
		this.midlet = midlet;
	}

	public final Image getImage() {
		return this.image;
	}

	/** Asks the phone to open the banner's page. */
	public final void open() {
		try { this.midlet.platformRequest( this.destination ); }
		catch( final Throwable t ) { t.printStackTrace(); }
	}
}

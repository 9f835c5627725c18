/*
 * Holds a downloaded body; getImage decodes it anew on each call.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class HttpResponse {

	private final byte[] body;

	HttpResponse( final byte[] body ) {
		this.body = body;
	}

	public final byte[] getBody() {
		return this.body;
	}

	public final Image getImage() {
		return Image.createImage( this.body, 0, this.body.length );
	}
}

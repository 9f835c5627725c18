/*
 * Loads a resource image once through Image.createImage and keeps it; load throws IOException when
 * the path cannot be read.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/** An image loaded from the application's resources.
 */
public final class ImageLoader {

	private final Image image;

	private ImageLoader( final Image image ) {
		this.image = image;
	}

	public static ImageLoader load( final String path ) throws IOException {
		return new ImageLoader( Image.createImage( path ) );
	}

	public final Image getImage() {
		return this.image;
	}
}

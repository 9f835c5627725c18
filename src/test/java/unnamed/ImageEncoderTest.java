/*
 * Encodes a 37 by 21 image with four 8-pixel colour bars and decodes it with ImageIO. It checks
 * the size and each bar's channels within 40, and that a second argument of 10 gives fewer bytes
 * than 100.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ImageEncoderTest {

	@Test
	public void aDecoderReadsBackTheSizeAndColours() throws Exception {
		AppTest.start();
		final int[] colours = { 0xFF0000, 0x00C000, 0x2040FF, 0xF0F0E8 };
		final Image image = Image.createImage( 37, 21 );
		final Graphics g = image.getGraphics();
		for( int i = 0; i < 4; i++ ) {
			g.setColor( colours[i] );
			g.fillRect( i * 8, 0, 8, 16 );
		}
		final byte[] best = ImageEncoder.encode( image, 100 );
		final BufferedImage decoded = ImageIO.read( new ByteArrayInputStream( best ) );
		assertEquals( 37, decoded.getWidth() );
		assertEquals( 21, decoded.getHeight() );
		for( int i = 0; i < 4; i++ ) {
			// x = 8i + 4 is the middle of bar i, and row 4 lies well inside the 16-pixel-high
			// bars.
			final int rgb = decoded.getRGB( i * 8 + 4, 4 );
			for( int shift = 0; shift < 24; shift += 8 ) {
				assertEquals( colours[i] >> shift & 255, rgb >> shift & 255, 40 );
			}
		}
		assertTrue( ImageEncoder.encode( image, 10 ).length < best.length );
	}
}

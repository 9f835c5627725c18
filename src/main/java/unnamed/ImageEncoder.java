/*
 * Turns a MIDP Image into JPEG bytes in memory. The static block builds canonical Huffman codes
 * and a cosine table. encode reads every pixel, scales both quantization tables, writes the
 * headers, and walks the picture in 8x8 blocks, converting each to Y, Cb and Cr. Each channel goes
 * to block, which transforms, quantizes and emits symbols through code. code hands its bits to
 * bits, which packs them into bytes; the buffer and fill count carry over from one block to the
 * next.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Image;

/** Encodes an image's pixels as a baseline JPEG (JFIF) with the standard tables, the
 *  quantization scaled by a quality from 1 to 100.
 */
public final class ImageEncoder {

	private static final int[] ZIGZAG = {
		0, 1, 8, 16, 9, 2, 3, 10, 17, 24, 32, 25, 18, 11, 4, 5, 12, 19, 26, 33, 40, 48, 41, 34, 27, 20, 13, 6, 7, 14, 21, 28,
		35, 42, 49, 56, 57, 50, 43, 36, 29, 22, 15, 23, 30, 37, 44, 51, 58, 59, 52, 45, 38, 31, 39, 46, 53, 60, 61, 54, 47, 55, 62, 63 };

	private static final int[] LUMINANCE = {
		16, 11, 10, 16, 24, 40, 51, 61, 12, 12, 14, 19, 26, 58, 60, 55, 14, 13, 16, 24, 40, 57, 69, 56, 14, 17, 22, 29, 51, 87, 80, 62,
		18, 22, 37, 56, 68, 109, 103, 77, 24, 35, 55, 64, 81, 104, 113, 92, 49, 64, 78, 87, 103, 121, 120, 101, 72, 92, 95, 98, 112, 100, 103, 99 };

	/** The top left quarter of the chrominance table; the rest of it is 99. */
	private static final int[] CHROMINANCE = { 17, 18, 24, 47, 18, 21, 26, 66, 24, 26, 56, 99, 47, 66, 99, 99 };

	/** How many codes of each length the DC and AC tables of luminance, then chrominance, have. */
	private static final int[][] BITS = {
		{ 0, 1, 5, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0 }, { 0, 2, 1, 3, 3, 2, 4, 3, 5, 5, 4, 4, 0, 0, 1, 125 },
		{ 0, 3, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0 }, { 0, 2, 1, 2, 4, 4, 3, 4, 7, 5, 4, 4, 0, 1, 2, 119 } };

	/** The AC symbols with codes shorter than 16 bits; the others follow them in ascending order. */
	private static final int[][] SHORT_AC = {
		{ 0x01, 0x02, 0x03, 0x00, 0x04, 0x11, 0x05, 0x12, 0x21, 0x31, 0x41, 0x06, 0x13, 0x51, 0x61, 0x07, 0x22, 0x71, 0x14,
			0x32, 0x81, 0x91, 0xa1, 0x08, 0x23, 0x42, 0xb1, 0xc1, 0x15, 0x52, 0xd1, 0xf0, 0x24, 0x33, 0x62, 0x72, 0x82 },
		{ 0x00, 0x01, 0x02, 0x03, 0x11, 0x04, 0x05, 0x21, 0x31, 0x06, 0x12, 0x41, 0x51, 0x07, 0x61, 0x71, 0x13, 0x22, 0x32,
			0x81, 0x08, 0x14, 0x42, 0x91, 0xa1, 0xb1, 0xc1, 0x09, 0x23, 0x33, 0x52, 0xf0, 0x15, 0x62, 0x72, 0xd1, 0x0a, 0x16,
			0x24, 0x34, 0xe1, 0x25, 0xf1 } };

	private static final int[][] VALUES = new int[4][];
	private static final int[][] CODES = new int[4][256];
	private static final int[][] SIZES = new int[4][256];
	private static final float[] COS = new float[64];

	static {
		for( int t = 0; t < 4; t++ ) {
			// DC tables list the 12 sizes 0 to 11, and AC tables hold 162 symbols.
			final int[] values = VALUES[t] = new int[t % 2 == 0 ? 12 : 162];
			int k = 0;
			if( t % 2 == 0 ) {
				for( ; k < 12; k++ ) {
					values[k] = k;
				}
			}
			else {
				final int[] first = SHORT_AC[t / 2];
				for( ; k < first.length; k++ ) {
					values[k] = first[k];
				}
				// Adds, in ascending order, every run/size symbol of size 1 to 10 not yet listed.
				// These 160 symbols, plus 0x00 and 0xF0 from the list, make 162.
				for( int symbol = 0; symbol < 256; symbol++ ) {
					boolean listed = ( symbol & 15 ) == 0 || ( symbol & 15 ) > 10;
					for( int i = 0; i < first.length; i++ ) {
						listed |= first[i] == symbol;
					}
					if( !listed ) {
						values[k++] = symbol;
					}
				}
			}
			int code = 0;
			k = 0;
			// Codes are canonical: consecutive within a length, then shifted left. With the
			// luminance DC counts, symbol 0 gets 00 and symbols 1 to 5 get 010 to 110.
			for( int length = 1; length <= 16; length++, code <<= 1 ) {
				for( int i = 0; i < BITS[t][length - 1]; i++, code++, k++ ) {
					CODES[t][values[k]] = code;
					SIZES[t][values[k]] = length;
				}
			}
		}
		for( int u = 0; u < 8; u++ ) {
			for( int x = 0; x < 8; x++ ) {
				// The 1D DCT basis with its scale folded in; block multiplies two of them to get
				// the 2D transform.
				COS[u * 8 + x] = (float)( ( u == 0 ? Math.sqrt( 0.125 ) : 0.5 ) * Math.cos( ( 2 * x + 1 ) * u * Math.PI / 16 ) );
			}
		}
	}

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private int buffer;
	private int filled;

	private ImageEncoder() { }

	public static byte[] encode( final Image image, final int quality ) {
		final int w = image.getWidth();
		final int h = image.getHeight();
		final int[] rgb = new int[w * h];
		image.getRGB( rgb, 0, w, 0, 0, w, h );

		// Quality 75 gives scale 50, so the first luminance entry 16 becomes (16 * 50 + 50) / 100
		// = 8. Quality 25 gives scale 200 and 32. Quality 100 gives scale 0, so every entry clamps
		// to 1.
		final int scale = quality < 50 ? 5000 / quality : 200 - 2 * quality;
		final int[][] quant = new int[2][64];
		for( int i = 0; i < 64; i++ ) {
			quant[0][i] = Math.min( 255, Math.max( 1, ( LUMINANCE[i] * scale + 50 ) / 100 ) );
			// Only the top left 4x4 of the table is stored. For i = 10, at row 1 and column 2,
			// this reads index 6, which is 26.
			final int chrominance = i < 32 && i % 8 < 4 ? CHROMINANCE[i / 8 * 4 + i % 8] : 99;
			quant[1][i] = Math.min( 255, Math.max( 1, ( chrominance * scale + 50 ) / 100 ) );
		}

		final ImageEncoder e = new ImageEncoder();
		// The segment length 132 is its own two bytes plus two tables of an id byte and 64
		// entries: 2 + 2 * 65.
		e.write( new int[] { 0xFF, 0xD8, 0xFF, 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, 1, 1, 0, 0, 1, 0, 1, 0, 0, 0xFF, 0xDB, 0, 132 } );
		for( int t = 0; t < 2; t++ ) {
			e.out.write( t );
			for( int i = 0; i < 64; i++ ) {
				e.out.write( quant[t][ZIGZAG[i]] );
			}
		}
		// The Huffman segment length 418 (1 * 256 + 162) is 2 plus, for each table, a class/id
		// byte, 16 counts and its values: 2 + 2 * 29 + 2 * 179.
		e.write( new int[] { 0xFF, 0xC0, 0, 17, 8, h >> 8, h & 255, w >> 8, w & 255, 3, 1, 0x11, 0, 2, 0x11, 1, 3, 0x11, 1, 0xFF, 0xC4, 1, 162 } );
		for( int t = 0; t < 4; t++ ) {
			e.out.write( t % 2 << 4 | t / 2 );
			e.write( BITS[t] );
			e.write( VALUES[t] );
		}
		e.write( new int[] { 0xFF, 0xDA, 0, 12, 3, 1, 0, 2, 0x11, 3, 0x11, 0, 63, 0 } );

		final float[][] block = new float[3][64];
		final int[] dc = new int[3];
		for( int y = 0; y < h; y += 8 ) {
			for( int x = 0; x < w; x += 8 ) {
				for( int i = 0; i < 64; i++ ) {
					// Positions past the right or bottom edge reuse the last column or row, so
					// with width 10 the second block's columns read 8, 9, 9, 9 and so on.
					final int p = rgb[Math.min( y + i / 8, h - 1 ) * w + Math.min( x + i % 8, w - 1 )];
					final int r = p >> 16 & 255;
					final int g = p >> 8 & 255;
					final int b = p & 255;
					block[0][i] = 0.299f * r + 0.587f * g + 0.114f * b - 128;
					block[1][i] = -0.16874f * r - 0.33126f * g + 0.5f * b;
					block[2][i] = 0.5f * r - 0.41869f * g - 0.08131f * b;
				}
				for( int c = 0; c < 3; c++ ) {
					// Luminance uses quantization table 0 with Huffman tables 0 and 1, while both
					// chroma channels use table 1 with Huffman tables 2 and 3. Each channel's DC
					// is coded against that channel's previous block, starting from 0.
					dc[c] = e.block( block[c], quant[c == 0 ? 0 : 1], c == 0 ? 0 : 2, dc[c] );
				}
			}
		}
		// Pads the last byte with 1 bits: with 3 bits pending it writes 5 more, and with none
		// pending (8 - 0) % 8 writes nothing.
		e.bits( 0x7F, ( 8 - e.filled ) % 8 );
		e.write( new int[] { 0xFF, 0xD9 } );
		return e.out.toByteArray();
	}

	/** Transforms, quantizes and codes one 8x8 block with the tables t and t + 1; returns its DC. */
	private int block( final float[] data, final int[] quant, final int t, final int previousDc ) {
		int dc = 0;
		int zeros = 0;
		for( int i = 0; i < 64; i++ ) {
			final int u = ZIGZAG[i] % 8;
			final int v = ZIGZAG[i] / 8;
			float sum = 0;
			for( int k = 0; k < 64; k++ ) {
				sum += COS[u * 8 + k % 8] * COS[v * 8 + k / 8] * data[k];
			}
			final int value = (int)Math.floor( sum / quant[ZIGZAG[i]] + 0.5f );
			if( i == 0 ) {
				dc = value;
				this.code( 0, value - previousDc, t );
			}
			else if( value == 0 ) {
				zeros++;
			}
			else {
				// A run longer than 15 emits 0xF0, standing for 16 zeros, per full 16. For
				// example, 20 zeros emit one 0xF0 and then run 4 with the value.
				for( ; zeros > 15; zeros -= 16 ) {
					this.code( 0xF0, 0, t + 1 );
				}
				this.code( zeros << 4, value, t + 1 );
				zeros = 0;
			}
		}
		// Trailing zeros end with the end-of-block symbol 0; a block whose last coefficient is
		// nonzero needs none.
		if( zeros > 0 ) {
			this.code( 0, 0, t + 1 );
		}
		return dc;
	}

	/** Writes the Huffman code of the symbol with the value's size, then the value's bits. */
	private void code( final int symbol, final int value, final int t ) {
		int size = 0;
		for( int a = value < 0 ? -value : value; a != 0; a >>= 1 ) {
			size++;
		}
		this.bits( CODES[t][symbol + size], SIZES[t][symbol + size] );
		// size counts the bits of |value|, so 5 and -5 both give 3. A negative value sends the low
		// bits of value - 1: 5 sends 101 and -5 sends 010.
		this.bits( value < 0 ? value - 1 : value, size );
	}

	private void bits( final int value, final int count ) {
		for( int i = count - 1; i >= 0; i-- ) {
			this.buffer = this.buffer << 1 | value >> i & 1;
			if( ++this.filled == 8 ) {
				this.out.write( this.buffer );
				// A 0xFF byte in the coded data is followed by a 0 byte so that it is not read as
				// a marker.
				if( this.buffer == 0xFF ) {
					this.out.write( 0 );
				}
				this.buffer = 0;
				this.filled = 0;
			}
		}
	}

	private void write( final int[] bytes ) {
		for( int i = 0; i < bytes.length; i++ ) {
			this.out.write( bytes[i] );
		}
	}
}

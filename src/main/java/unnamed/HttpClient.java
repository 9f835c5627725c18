/*
 * Fetches a url over HTTP and returns its whole body in memory; the finally block closes the
 * connection even when reading fails.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpClient {

	/** Reads the whole body that the url answers with. */
	public static HttpResponse get( final String url ) throws IOException {
		final HttpConnection connection = (HttpConnection)Connector.open( url );
		try {
			final InputStream in = connection.openInputStream();
			final ByteArrayOutputStream out = new ByteArrayOutputStream();
			final byte[] buffer = new byte[1024];
			// Reads up to 1024 bytes at a time until read returns -1 at the end of the stream.
			for( int n; ( n = in.read( buffer ) ) != -1; ) {
				out.write( buffer, 0, n );
			}
			in.close();
			return new HttpResponse( out.toByteArray() );
		}
		finally { connection.close(); }
	}
}

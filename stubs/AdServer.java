// A stand-in for the ad server, which can't be had here: it answers banner requests for any ad
// space and publisher with a plain banner image of the requested size. Run it with
// `java stubs/AdServer.java PORT` and point the app's http proxy settings at 127.0.0.1:PORT.
// Every request it receives is printed on its own line.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

public class AdServer {

	public static void main( String[] args ) throws Exception {
		HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", Integer.parseInt( args[0] ) ), 0 );
		server.createContext( "/", AdServer::handle );
		server.start();
		System.out.println( "listening on " + server.getAddress().getPort() );
	}

	static void handle( HttpExchange exchange ) throws java.io.IOException {
		String query = exchange.getRequestURI().getRawQuery();
		System.out.println( exchange.getRequestURI() );
		Map<String, String> parameters = new HashMap<>();
		for( String pair : ( query == null ? "" : query ).split( "&" ) ) {
			int equals = pair.indexOf( '=' );
			if( equals > 0 ) {
				parameters.put( pair.substring( 0, equals ), pair.substring( equals + 1 ) );
			}
		}
		String host = "http://" + exchange.getRequestHeaders().getFirst( "Host" );
		String type = "text/xml";
		byte[] body;
		try {
			int width = Integer.parseInt( parameters.get( "width" ) );
			int height = Integer.parseInt( parameters.get( "height" ) );
			boolean development = "development".equals( parameters.get( "requesttype" ) );
			if( exchange.getRequestURI().getPath().equals( "/banner.png" ) ) {
				body = banner( width, height, development );
				type = "image/png";
			}
			else if( Integer.parseInt( parameters.get( "adspaceid" ) ) > 0 && Integer.parseInt( parameters.get( "publisherid" ) ) > 0 ) {
				String size = "width=" + width + "&height=" + height;
				body = ( "<Response><Status>OK</Status><ImageURL>" + host + "/banner.png?" + size
					+ ( development ? "&requesttype=development" : "" ) + "</ImageURL><ActionURL>" + host
					+ "/click?adspaceid=" + parameters.get( "adspaceid" ) + "&publisherid="
					+ parameters.get( "publisherid" ) + "</ActionURL></Response>" ).getBytes( "UTF-8" );
			}
			else {
				throw new NumberFormatException( "bad ad space or publisher" );
			}
		}
		catch( NumberFormatException e ) {
			body = ( "<Response><Status>ERROR</Status><Message>" + e.getMessage() + "</Message></Response>" ).getBytes( "UTF-8" );
		}
		exchange.getResponseHeaders().set( "Content-Type", type );
		exchange.sendResponseHeaders( 200, body.length );
		exchange.getResponseBody().write( body );
		exchange.close();
	}

	/** A plain blue banner; a test banner is striped yellow. */
	static byte[] banner( int width, int height, boolean development ) throws java.io.IOException {
		BufferedImage image = new BufferedImage( width, height, BufferedImage.TYPE_INT_RGB );
		Graphics2D g = image.createGraphics();
		g.setColor( new Color( 0x2050A0 ) );
		g.fillRect( 0, 0, width, height );
		if( development ) {
			g.setColor( Color.YELLOW );
			for( int x = -height; x < width; x += 16 ) {
				g.fillPolygon( new int[] { x, x + 8, x + 8 + height, x + height }, new int[] { 0, 0, height, height }, 4 );
			}
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write( image, "png", out );
		return out.toByteArray();
	}
}

package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import com.centirion.mobile.jfog.App;

public class AdBannerLoaderTest implements BannerListener {

	private final Vector banners = new Vector();

	public void onBanner( final Banner banner, final BannerRequest request ) {
		this.banners.addElement( banner );
	}

	/** The last request for a banner that the ad stand-in received for the ad space. */
	private static String received( final int adSpaceId ) throws Exception {
		// Polls every 10 ms for up to ten seconds, newest line first; the trailing & keeps ad
		// space 3 from matching 30.
		for( long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep( 10 ) ) {
			for( int i = AppTest.received.size() - 1; i >= 0; i-- ) {
				final String line = (String)AppTest.received.elementAt( i );
				if( line.indexOf( "requestbanner" ) >= 0 && line.indexOf( "adspaceid=" + adSpaceId + "&" ) >= 0 ) {
					return line;
				}
			}
		}
		throw new AssertionError( "no request for ad space " + adSpaceId );
	}

	@Test
	public void aBannerOfTheRequestedSizeReachesTheListener() throws Exception {
		AppTest.start();
		final AdBannerLoader loader = new AdBannerLoader( App.getInstance(), 42 );
		loader.setDevelopmentMode( true );
		loader.requestBanner( 3, this, null );
		AppTest.await( () -> this.banners.size() == 1 );
		assertEquals( 168, ( (Banner)this.banners.elementAt( 0 ) ).getImage().getWidth() );
		assertEquals( 28, ( (Banner)this.banners.elementAt( 0 ) ).getImage().getHeight() );
		assertTrue( received( 3 ).endsWith( "&requesttype=development" ) );

		loader.setDevelopmentMode( false );
		loader.requestBanner( 4, this, null );
		AppTest.await( () -> this.banners.size() == 2 );
		assertEquals( -1, received( 4 ).indexOf( "requesttype" ) );
	}

	@Test
	public void anAnswerThatIsNotOkGivesNoBanner() throws Exception {
		AppTest.start();
		new AdBannerLoader( App.getInstance(), 42 ).requestBanner( 0, this, null );
		received( 0 );
		Thread.sleep( 500 );
		assertEquals( 0, this.banners.size() );
	}
}

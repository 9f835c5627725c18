/*
 * Carries what one ad load needs: the publisher and ad space ids, the listener that gets the
 * banner, and a callback. The size is fixed.
 */
package unnamed;

/** A request for one banner of the standard size.
 */
public final class BannerRequest {

	private final int publisherId;
	private final int adSpaceId;
	private final BannerListener listener;
	private final BannerCallback callback;

	public BannerRequest( final int publisherId, final int adSpaceId, final BannerListener listener, final BannerCallback callback ) {
		this.publisherId = publisherId;
		this.adSpaceId = adSpaceId;
		this.listener = listener;
		this.callback = callback;
	}

	public final int getPublisherId() {
		return this.publisherId;
	}

	public final int getAdSpaceId() {
		return this.adSpaceId;
	}

	public final BannerListener getListener() {
		return this.listener;
	}

	/**
	 * Returns a new 168 by 28 Dimension on every call, whatever the ad space.
	 */
	public final Dimension getSize() {
		return new Dimension( 168, 28 );
	}
}

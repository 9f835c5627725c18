/*
 * Receives a loaded banner together with the request it answers; GameScreen stores it and draws it
 * above the forms.
 */
package unnamed;

public interface BannerListener {

	public void onBanner( Banner banner, BannerRequest request );
}

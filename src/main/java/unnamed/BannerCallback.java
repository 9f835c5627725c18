package unnamed;

/** Held by a banner request for its caller.
 */
public interface BannerCallback {
}

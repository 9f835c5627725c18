/*
 * Queues banner requests and serves each one on a new thread. requestBanner appends a request and
 * starts a thread, and that thread's run takes the oldest queued request and fetches the banner
 * description over HTTP. When the description reports OK status, run fetches the image and hands a
 * Banner to the request's listener. The queue is the shared state, and it is touched only inside
 * blocks synchronized on the loader. A response without the OK status ends with no listener call.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/** Loads banners asynchronously from the ad server and hands each banner
 *  to the listener of its request. Requests are served on a 'first in,
 *  first out' basis, each on its own thread.
 */
public final class AdBannerLoader implements Runnable {

    private int publisherId;
    /**
     * Each call to requestBanner adds one element and starts one thread, and each started thread
     * removes the oldest element, so requests are taken in arrival order.
     */
    private Vector pendingRequests = new Vector();
    private MIDlet midlet;
    private boolean developmentMode = false;
    
    public AdBannerLoader( MIDlet midlet, int publisherId ) {
        this.publisherId = publisherId;
        this.midlet = midlet;
    }

    public final void requestBanner(int adSpaceId, BannerListener bannerListener, BannerCallback callback) {
        try
        {
            synchronized(this) {
                pendingRequests.addElement(new BannerRequest(publisherId, adSpaceId, bannerListener, callback));
            }

            new Thread(this).start();
        }
        catch( Throwable t ) { t.printStackTrace(); }
    }

    public final void run() {
        try
        {
            BannerRequest request = null;

            synchronized(this) {
                request = (BannerRequest)pendingRequests.firstElement();
                pendingRequests.removeElementAt(0);
            }

            // Request banner details
            String requestUrl =
                "http://ads.adserver.example/requestbanner"
                + "?&adspaceid=" + request.getAdSpaceId()
                + "&publisherid=" + request.getPublisherId()
                + "&width=" + request.getSize().getWidth()
                + "&height=" + request.getSize().getHeight();

            // Development mode only adds a request-type parameter to the query string.
            if( developmentMode ) {
                requestUrl += "&requesttype=development";
            }

            HttpResponse bannerResponse = HttpClient.get(requestUrl);
            String bannerData = new String(bannerResponse.getBody());

            System.out.println(bannerData);

           // A plain substring test on the raw response; the XML is not parsed, and a response
           // without this status string is dropped silently.
           if(bannerData.indexOf("<Status>OK</Status>") != -1) {

                String bannerImageUrl = extractTag(bannerData, "ImageURL");
                HttpResponse bannerImageResult = HttpClient.get(bannerImageUrl);
                Image image = bannerImageResult.getImage();
                String destinationUrl = extractTag(bannerData, "ActionURL");
                Banner banner = new Banner(image, destinationUrl, midlet);
                request.getListener().onBanner(banner, request);
            }
        }
        catch( Throwable t ) { t.printStackTrace(); }
    }

    public final void setDevelopmentMode( boolean developmentMode ) { this.developmentMode = developmentMode; }

    /**
     * Returns the text between the first opening tag and the first closing tag of that name. For
     * "<ImageURL>x</ImageURL>" the start is 0 + 10 and the end is 11, which gives "x".
     */
    private static String extractTag(String response, String tag) {
        return ( response.substring(
            response.indexOf("<" + tag + ">") + ("<" + tag + ">").length(), response.indexOf("</" + tag + ">")) );
    }
}

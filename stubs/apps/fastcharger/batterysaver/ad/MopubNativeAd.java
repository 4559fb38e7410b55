/* Stand-in for the native-ad wrapper: shows no ad. */
package apps.fastcharger.batterysaver.ad;

public class MopubNativeAd {
    public void load() {
    }

    public void destroy() {
    }
}

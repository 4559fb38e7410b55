/*
 * Robolectric tests for the recommended-apps screen and the review prompt. The first test builds
 * the screen twice. With no active network it checks the no-connection banner; with Wi-Fi it
 * checks the marketplace fragment, its empty grid and hidden header, and an auto pager that turns
 * pages by itself. The second test calls the fragment's two tap handlers, first with nothing able
 * to open the link and then with a resolver registered. The third runs the review dialog's launch
 * counter through Later, Review and the web fallback, relying on state that carries over between
 * calls within the test.
 */
package apps.fastcharger.batterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import apps.fastcharger.batterysaver.recommend.App;
import apps.fastcharger.batterysaver.recommend.RecommendAppActivity;
import apps.fastcharger.batterysaver.recommend.RecommendFragment;
import apps.fastcharger.review.ReviewDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsAndReviewTest {
    /**
     * Runs after every test, so loader work begun by a screen is handed to Background.drainLoaders
     * before the next test builds its own screens.
     */
    @After
    public void letLoadersFinish() throws Exception {
        Background.drainLoaders();
    }

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void moreAppsShowsNoConnectionOfflineAndTheMarketplaceOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the activity is created.
        shadowOf(cm).setActiveNetworkInfo(null);
        RecommendAppActivity offline = Robolectric.buildActivity(RecommendAppActivity.class).setup().get();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.ll_no_connection).getVisibility());
        // Either a null or an empty fragment list passes, since the offline path must add no
        // fragment at all.
        assertTrue(offline.getSupportFragmentManager().getFragments() == null
                || offline.getSupportFragmentManager().getFragments().isEmpty());

        // A connected Wi-Fi network is installed before the second activity is built; the first
        // activity keeps its offline state.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        RecommendAppActivity online = Robolectric.buildActivity(RecommendAppActivity.class).setup().get();
        // Twenty rounds of idling the main looper with 20 ms sleeps give background work about 400
        // ms of real time to post its results back.
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(20); }
        assertEquals(View.GONE, online.findViewById(R.id.ll_no_connection).getVisibility());
        assertTrue(online.getSupportFragmentManager().findFragmentById(R.id.content) instanceof RecommendFragment);
        android.widget.GridView grid = (android.widget.GridView) online.findViewById(R.id.lv_marketplace);
        // The grid is expected to be empty here, which is what leads to the hidden header checked
        // next.
        assertEquals(0, grid.getAdapter().getCount());
        // No featured apps: the header with the pager and its indicator is hidden.
        View pager = (View) org.robolectric.util.ReflectionHelpers.getField(
                online.getSupportFragmentManager().findFragmentById(R.id.content), "mAutoPagerView");
        // mAutoPagerView is read from the fragment by reflection, and its grandparent view is
        // taken as the header holding the pager and its indicator.
        assertEquals(View.GONE, ((View) pager.getParent().getParent()).getVisibility());
        // handed pages that are already there, the pager turns them by itself
        com.brilalor.marketplace.internal.view.AutoPagerView turning = new com.brilalor.marketplace.internal.view.AutoPagerView(online);
        // Attaching the pager at 480x200 puts it in the activity's view tree while the looper
        // clock is advanced.
        online.addContentView(turning, new android.view.ViewGroup.LayoutParams(480, 200));
        // A three-page adapter whose pages are plain views added to and removed from the
        // container; isViewFromObject matches each page by identity.
        turning.setAdapter(new android.support.v4.view.PagerAdapter() {
            @Override public int getCount() { return 3; }
            @Override public boolean isViewFromObject(View view, Object page) { return view == page; }
            @Override public Object instantiateItem(android.view.ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(android.view.ViewGroup container, int position, Object page) { container.removeView((View) page); }
        });
        // Six seconds of looper time must produce exactly one page turn, from item 0 to item 1.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, turning.getCurrentItem());
    }

    @Test
    public void anAppTapOpensItsLinkOrShowsTheToast() {
        RecommendAppActivity activity = Robolectric.buildActivity(RecommendAppActivity.class).setup().get();
        // A second RecommendFragment is added without a container, under tag t, so its click
        // handlers can be called directly.
        RecommendFragment fragment = new RecommendFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "t").commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        App target = new App();
        target.url = "market://details?id=com.example.game";

        // No activity is registered for the market URI yet, and the download tap is expected to
        // show exactly one toast.
        fragment.onAppDownloadClicked(target);
        assertEquals(1, ShadowToast.shownToastCount());

        Intent market = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(target.url));
        // Registering a ResolveInfo for this exact intent lets the featured tap resolve it and
        // start it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, new android.content.pm.ResolveInfo());
        fragment.onFeaturedAppClicked(target);
        assertEquals(target.url, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void reviewPromptEveryFourthLaunchUntilNever() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Each attempt uses a fresh instance and a distinct tag, so the one that did show can be
        // looked up by tag afterwards.
        boolean[] shown = new boolean[4];
        for (int i = 0; i < 4; i++) {
            shown[i] = ReviewDialogFragment.newInstance("Battery").showIfDue(activity, activity.getSupportFragmentManager(), "r" + i);
            activity.getSupportFragmentManager().executePendingTransactions();
        }
        // The first three launches stay silent and the fourth shows the prompt.
        assertFalse(shown[0] || shown[1] || shown[2]);
        assertTrue(shown[3]);
        Dialog dialog = ((ReviewDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("r3")).getDialog();
        // Later keeps the prompt enabled, so the next cycle of four shows it again on its fourth
        // call.
        dialog.findViewById(R.id.button_later).performClick();
        for (int i = 0; i < 4; i++) {
            shown[i] = ReviewDialogFragment.newInstance("Battery").showIfDue(activity, activity.getSupportFragmentManager(), "s" + i);
            activity.getSupportFragmentManager().executePendingTransactions();
        }
        assertTrue(shown[3]);
        dialog = ((ReviewDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("s3")).getDialog();
        dialog.findViewById(R.id.button_review).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        // Eight further calls, two full cycles of four, must all return false once Review has been
        // chosen.
        for (int i = 0; i < 8; i++) {
            assertFalse(ReviewDialogFragment.newInstance("Battery").showIfDue(activity, activity.getSupportFragmentManager(), "t" + i));
        }

        // with no store app, Review opens the store's web page
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "a.browser";
        browser.activityInfo.name = "a.browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, only intents that have a registered resolver can start, so
        // the market URI fails and the registered web intent is the one started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // show is called directly, bypassing the launch counter that showIfDue consults.
        ReviewDialogFragment.newInstance("Battery").show(activity.getSupportFragmentManager(), "u");
        activity.getSupportFragmentManager().executePendingTransactions();
        ((ReviewDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("u")).getDialog().findViewById(R.id.button_review).performClick();
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}

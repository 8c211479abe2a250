/*
 * Checks the options menu of MainActivity and WebViewActivity: share, rate and help each start the
 * intent that Utils builds. It also checks that MainActivity.startGooglePlayUrl opens a store link
 * in the Play Store app or shows a toast saying why not. Both screens are rebuilt for each test.
 * Robolectric records started activities instead of launching them, so each result is read back
 * with getNextStartedActivity.
 */
package com.brabeto.downloaderror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.Menu;
import android.widget.PopupMenu;

import com.brabeto.download.error.code.fix.samsung.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Must equal the app's package name: share builds its text from getPackageName, and the
     * expected links here are built from this value.
     */
    private static final String PACKAGE = "com.brabeto.download.error.code.fix.samsung";

    private final Activity[] screens = {
            Robolectric.buildActivity(MainActivity.class).setup().get(),
            Robolectric.buildActivity(WebViewActivity.class,
                    new Intent().putExtra(WebViewActivity.URL, "error-504.html")).setup().get()};

    /** Builds the screen's options menu as the app does, selects the item and returns what it started. */
    private static Intent select(Activity screen, int itemId) {
        // PopupMenu supplies a working Menu to inflate into without needing an action bar.
        Menu menu = new PopupMenu(screen, screen.getWindow().getDecorView()).getMenu();
        screen.onCreateOptionsMenu(menu);
        // true means the screen handled the item itself.
        assertTrue(screen.onOptionsItemSelected(menu.findItem(itemId)));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void shareOffersTheStoreLink() {
        for (Activity screen : screens) {
            Intent chooser = select(screen, R.id.share);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The text begins with the app name and a space, so only its ending is compared.
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(Constant.GP_URL + PACKAGE));
        }
    }

    @Test
    public void rateOpensThisAppsStorePage() {
        for (Activity screen : screens) {
            // By default Robolectric does not check that an activity resolves, so goToMarket's
            // first start succeeds. The expected market URL also requires that Constant.PLATFORM
            // is not PLATFORM_SAMSUNG.
            assertEquals(Uri.parse(Constant.MARKET_URL + PACKAGE), select(screen, R.id.rating).getData());
        }
    }

    @Test
    public void rateFallsBackToTheWebPageWhenNoAppTakesTheStoreLink() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.GP_URL + PACKAGE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(screens[0].getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checking on, only the web link resolves: the store link throws
        // ActivityNotFoundException, and goToMarket's catch starts the web page.
        shadowOf(screens[0].getApplication()).checkActivities(true);

        assertEquals(web.getData(), select(screens[0], R.id.rating).getData());
    }

    @Test
    public void helpOpensThePlayStoresAppDetails() {
        for (Activity screen : screens) {
            Intent intent = select(screen, R.id.help);
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
            // Help opens the details screen of the Play Store package, not of this app.
            assertEquals(Uri.parse("package:com.android.vending"), intent.getData());
        }
    }

    @Test
    public void storeLinkOpensInPlayStoreOrTellsWhyNot() {
        MainActivity main = (MainActivity) screens[0];
        String link = Constant.MARKET_URL + PACKAGE;
        // Without activity checks, the link is started as an intent aimed at the Play Store
        // package.
        main.startGooglePlayUrl(main, link);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Constant.PLAY_STORE_PKG_NAME, intent.getComponent().getPackageName());
        assertEquals(Uri.parse(link), intent.getData());

        // With checks on and no Play Store installed, the start fails and the first message is
        // shown.
        shadowOf(main.getApplication()).checkActivities(true);
        main.startGooglePlayUrl(main, link);
        assertEquals("you have not install Google Play", ShadowToast.getTextOfLatestToast());

        PackageInfo store = new PackageInfo();
        store.packageName = Constant.PLAY_STORE_PKG_NAME;
        // The store package is now present but declares no activity, so the intent still does not
        // resolve and the second message is shown.
        shadowOf(main.getPackageManager()).installPackage(store);
        main.startGooglePlayUrl(main, link);
        assertEquals("not a valid link", ShadowToast.getTextOfLatestToast());
    }
}

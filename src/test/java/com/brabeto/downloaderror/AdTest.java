/*
 * Checks through Robolectric how MainActivity and WebViewActivity load and show their ads. A
 * banner and an interstitial load at start. A later resume shows a "Loading..." dialog for one
 * second before the interstitial is shown. Offline loads stop after six failures, and destroying a
 * screen while the show waits closes the dialog and leaves the ad unshown. Each ad load is
 * answered by a task posted to the main looper, and it succeeds only while a network is active.
 * Tests therefore drive outcomes by idling that looper and by calling goOffline.
 */
package com.brabeto.downloaderror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.brabeto.download.error.code.fix.samsung.R;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    private static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, every load answered from now on fails with the network
        // error.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    private static InterstitialAd interstitial(Activity screen) {
        // Reads the screen's private field by reflection, so renaming that field breaks every test
        // that calls this.
        return ReflectionHelpers.getField(screen, "mInterstitial");
    }

    /** Destroys the screen while its posted show waits: the dialog closes and the ad stays unshown. */
    private static void destroyWhileTheShowWaits(ActivityController<? extends Activity> screen) {
        // Taken before destroy, because this is the dialog that the preceding resume opened.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        screen.pause().stop().destroy();
        assertFalse(dialog.isShowing());
        // Idling past the one-second delay would run a show that was not dropped, and show()
        // clears isLoaded. An ad still loaded afterwards therefore proves the show never ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(interstitial(screen.get()).isLoaded());
    }

    /** Resumes the screen again and checks that the loading dialog stands for one second. */
    private void resumeAndWaitOutTheDialog() {
        // The pause is needed so that resume counts as a new resume, which opens the dialog and
        // schedules the show.
        controller.pause().resume();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Loading...", shadowOf(dialog).getMessage().toString());
        // Idling 999 ms, then 1 ms, pins the delay to exactly one second: a dialog closing a tick
        // early or late fails one of the two checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bannerAndInterstitialLoadAtStartAndTheAdShowsOnTheSecondResume() {
        // setup runs create, start and resume; the idle then delivers the posted answers to both
        // ad loads.
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The banner sets a background only when a load succeeds while a listener is set, so a
        // non-null background shows both happened.
        assertNotNull(controller.get().findViewById(R.id.adView).getBackground());
        assertTrue(interstitial(controller.get()).isLoaded());

        // Offline, the reload that follows a shown ad fails: an ad still loaded was never shown.
        goOffline();
        resumeAndWaitOutTheDialog();
        assertFalse(interstitial(controller.get()).isLoaded());
    }

    @Test
    public void offlineLoadsStopAfterSixRetriesAndTheScreenStaysUsable() {
        goOffline();
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Every load fails offline, so the count stops at 6 and no load is left pending.
        assertEquals(6, (int) ReflectionHelpers.getField(controller.get(), "mLoadAdFailTimes"));
        assertFalse(interstitial(controller.get()).isLoading());

        resumeAndWaitOutTheDialog();
        // Idling after the resume shows that the resume starts no new round of failing loads: the
        // count stays at 6.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, (int) ReflectionHelpers.getField(controller.get(), "mLoadAdFailTimes"));
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void destroyWhileTheDelayedShowWaitsClosesTheDialogAndDropsTheShow() {
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        destroyWhileTheShowWaits(controller.pause().resume());

        // The web screen is built without an intent extra; the check here follows two further
        // pause-resume cycles.
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        destroyWhileTheShowWaits(web.pause().resume().pause().resume());
    }
}

/*
 * Checks the main screen's error list. It has 52 rows in a fixed order, and tapping a row starts
 * WebViewActivity with that row's asset page name in the HTML_URL extra. Every page exists among
 * the assets and carries the row's text as its title. Back exits only on a second press within two
 * seconds. Field initializers build a fresh MainActivity for each test.
 */
package com.brabeto.downloaderror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabeto.download.error.code.fix.samsung.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ErrorListTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ListView list = activity.findViewById(R.id.list_viewactivitys);

    /**
     * Builds the row view straight from the adapter, with no recycled view, and reads its name
     * text.
     */
    private String row(int position) {
        TextView name = list.getAdapter().getView(position, null, list).findViewById(R.id.appNameTextView);
        return name.getText().toString();
    }

    private Intent tap(int position) {
        // The position serves as both position and id. getNextStartedActivity removes the intent
        // it returns, so each tap's intent can be read once.
        list.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listShowsEachErrorInOrder() {
        // Row 0 is a heading, and rows 21 to 23 hold Error 504 to Error 506.
        assertEquals(52, list.getAdapter().getCount());
        assertEquals("Most common errors", row(0));
        assertEquals("Error 504", row(21));
        assertEquals("Error 505", row(22));
        assertEquals("Error 506", row(23));
        assertEquals("Error RPC:S-7", row(51));
    }

    @Test
    public void tappedRowOpensItsPageWhereLinksStay() {
        Intent intent = tap(22);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The extra holds only the asset file name; the page prefixes it with the android_asset
        // URL, as the next check shows.
        assertEquals("error-505.html", intent.getStringExtra("HTML_URL"));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web);
        assertEquals("file:///android_asset/error-505.html", shadowOf(web).getLastLoadedUrl());
        // Calling the client directly, with a link to another asset page, shows that the link
        // loads in the same WebView instead of leaving the app.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/error-506.html");
        assertEquals("file:///android_asset/error-506.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void everyRowOpensABundledPageTitledWithItsName() throws Exception {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // open throws for a missing asset, which fails the test at that row.
            try (InputStream in = activity.getAssets().open(tap(i).getStringExtra("HTML_URL"))) {
                // With the start-of-input delimiter, the whole stream is read as one token.
                String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                assertTrue(row(i), html.contains("<title>" + row(i) + "</title>"));
            }
        }
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() throws InterruptedException {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(back);
        assertEquals(activity.getString(R.string.app_prees), ShadowToast.getTextOfLatestToast());
        // The app reads the wall clock, which Robolectric leaves running.
        Thread.sleep(2100);
        // The first press's window has passed, so this press counts as a first press again.
        activity.dispatchKeyEvent(back);
        assertFalse(activity.isFinishing());

        // This press comes within two seconds of the previous one, so the screen finishes.
        activity.dispatchKeyEvent(back);
        assertTrue(activity.isFinishing());
    }
}

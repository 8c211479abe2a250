/*
 * Shows an HTML page bundled in the app's assets inside a WebView, with a banner ad and an
 * interstitial ad. onCreate configures the WebView, loads the asset path taken from the intent,
 * then calls initAd, which loads the banner and preloads an interstitial without showing it. Each
 * onResume advances mShowInterstitial, and on every third resume it shows a spinner and posts a
 * delayed showInterstitial through mHandler. The lifecycle methods pause, resume and destroy the
 * banner, and onDestroy drops pending posts and sets isDestroy so later interstitial load requests
 * are ignored.
 */
package com.brabeto.downloaderror;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brabeto.download.error.code.fix.samsung.R;

public class WebViewActivity extends AppCompatActivity {

    /**
     * Key of the intent extra whose value is the asset-relative file name appended to the asset
     * base path in onCreate.
     */
    public static String URL = "HTML_URL";
    private WebView mWebview;

    /**
     * Consecutive interstitial load failures; retries stop once this exceeds 5, and
     * showInterstitial resets it to 0.
     */
    private int mLoadAdFailTimes = 0;
    private AdView mAdmobBannerView = null;
    private InterstitialAd mInterstitial = null;
    private int mShowInterstitial = 0;
    private long mPreKeyDownTime = 0;
    /**
     * While true, showAdmobInterstitial returns at once, so retry or close callbacks arriving
     * after destroy start no new load; onResume clears it.
     */
    private boolean isDestroy = false;
    private boolean resume = true;
    /**
     * Created with the activity, so it posts to the main thread; onDestroy clears everything
     * queued on it.
     */
    private final Handler mHandler = new Handler();

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web);

        mWebview = findViewById(R.id.web);

        WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webSettings.setAllowContentAccess(true);
        }
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebview.setWebViewClient(new webViewClient());

        // A missing extra yields null, which string concatenation turns into the text "null" in
        // the path.
        mWebview.loadUrl("file:///android_asset/" + getIntent().getStringExtra(URL));

        initAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdmobBannerView != null) {
            mAdmobBannerView.destroy();
        }
        // Removes a pending delayed show so it cannot run or open a dialog after destroy; the
        // spinner is then dismissed if showing.
        mHandler.removeCallbacksAndMessages(null);
        dismissProgressDialog();
        isDestroy = true;
        resume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdmobBannerView != null) {
            mAdmobBannerView.pause();
        }
        resume = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isDestroy = false;
        if (mAdmobBannerView != null) {
            mAdmobBannerView.resume();
        }
        // Starting from 0, resumes one and two just increment to 1 and 2; the third sees 2 % 3 ==
        // 2 and posts the show, advancing to 3 only if an interstitial was already loaded,
        // otherwise staying at 2 so the next resume posts again.
        if (mShowInterstitial % 3 == 2) {
            if (postDelayShowAd(Constant.NUMBER_ONE_SECOND)) {
                mShowInterstitial++;
            }
        } else {
            mShowInterstitial++;
        }
        resume = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same WebView rather than handing it to another app.
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Turns automatic image loading back on once a page finishes, in case it was off.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_image_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            case R.id.rating:
                Utils.goToMarket(this, getPackageName());
                return true;
            case R.id.share:
                Utils.share(this);
                return true;
            case R.id.help:
                Utils.gotoAppDetailIntent(this, Constant.PLAY_STORE_PKG_NAME);
                return true;
            // The home button is consumed with no action.
            case android.R.id.home:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //admob
    public void initAd() {
        mAdmobBannerView = findViewById(R.id.adView);
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // isCanShowAds always returns true, so both branches here always run.
        if (isCanShowAds()) {
            showAdmobBanner();
        }

        if (isCanShowAds()) {
            // Passing false only preloads the interstitial; it is shown later by showInterstitial.
            showAdmobInterstitial(false);
        }
    }

    public void showAdmobBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdListener adListener = new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }

            public void onAdLoaded() {
                super.onAdLoaded();
            }

            public void onAdOpened() {
                super.onAdOpened();
            }

            public void onAdClosed() {
                super.onAdClosed();
            }
        };

        mAdmobBannerView.setAdListener(adListener);
        mAdmobBannerView.loadAd(adRequest);
    }

    public void showAdmobInterstitial(final boolean show) {
        if (isDestroy) {
            return;
        }
        if (mInterstitial != null) {
            // Avoids starting a second request while one is in flight or an ad is already waiting.
            if (mInterstitial.isLoading() || mInterstitial.isLoaded()) {
                return;
            }
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Trace: the first failure sees 0 and retries as 1; the sixth sees 5 and retries
                // as 6; the seventh sees 6 and stops, giving at most seven load attempts.
                if (mLoadAdFailTimes > 5) {
                    return;
                }
                mLoadAdFailTimes++;
                showAdmobInterstitial(show);
            }

            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is shown on arrival only when the load was requested for display.
                if (show) {
                    mInterstitial.show();
                }
            }

            public void onAdOpened() {
                super.onAdOpened();

            }

            public void onAdClosed() {
                super.onAdClosed();
                // After the user closes the ad, the next one is preloaded without being shown.
                showAdmobInterstitial(false);
            }
        };

        mInterstitial.setAdListener(adListener);
        mInterstitial.loadAd(adRequest);
    }

    public boolean showInterstitial() {
        // Each explicit show request starts a fresh retry budget.
        mLoadAdFailTimes = 0;
        if (!isCanShowAds()) {
            return false;
        }

        if (mInterstitial != null && mInterstitial.isLoaded()) {
            mInterstitial.show();
            return true;
        } else {
            // Nothing loaded yet: start a load that shows the ad when it arrives; the method still
            // returns false.
            showAdmobInterstitial(true);
        }

        return false;
    }

    // Ads are always enabled.
    public static boolean isCanShowAds() {
        return true;
    }

    public boolean postDelayShowAd(long time) {
        // The dialog cannot be cancelled and is dismissed after the delayed show runs, or when the
        // screen is destroyed first, which also drops the show.
        showProgressDialog(WebViewActivity.this, "Loading...");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after the given delay in milliseconds on the main thread.
                showInterstitial();
                dismissProgressDialog();
            }
        }, time);
        // Reports whether an ad is ready when the show is posted, not whether the delayed show
        // later succeeds.
        return mInterstitial != null && mInterstitial.isLoaded();
    }

    private ProgressDialog progressDialog;

    public void showProgressDialog(Context context, String message) {
        // The dialog is built once with the first context given and reused on later calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Returns true only when a dialog existed and was showing, so it is harmless to call
     * repeatedly.
     */
    public Boolean dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            return true;
        }
        return false;
    }
}

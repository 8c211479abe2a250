/*
 * Lists error-code help topics and opens the chosen topic's HTML page in WebViewActivity, while
 * running a banner ad and an interstitial ad. onCreate builds the list from two index-matched
 * arrays, one of names and one of page files, and then starts the ad loads. The lifecycle
 * callbacks pause, resume and destroy the banner. onResume advances a counter that decides when a
 * delayed interstitial is posted behind a spinner. Failed interstitial loads retry a bounded
 * number of times, and closing an interstitial starts the next load. Back must be pressed twice
 * within two seconds to finish.
 */
package com.brabeto.downloaderror;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brabeto.download.error.code.fix.samsung.R;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity{
    /**
     * Counts interstitial load failures since showInterstitial last reset it. Retries stop once it
     * exceeds 5, which allows at most six retries per reset.
     */
    private int mLoadAdFailTimes = 0;
    private AdView mAdmobBannerView = null;
    private InterstitialAd mInterstitial = null;
    /**
     * Counts resumes. onResume posts an interstitial when the value mod 3 is 1, and moves past
     * that value only if an ad was already loaded when the show was posted.
     */
    private int mShowInterstitial = 0;
    /**
     * A value of 0 means no earlier press is recorded, and onKeyDown treats that as outside the
     * two-second window.
     */
    private long mPreKeyDownTime = 0;   //上一次的按键的时间
    private ListView mListViewActivitys;
    private ProgressDialog progressDialog;
    /**
     * Set in onDestroy so that late ad callbacks cannot start new interstitial loads. onResume
     * clears it.
     */
    private boolean isDestroy = false;
    private boolean resume = true;
    /**
     * Carries the delayed interstitial runnable. onDestroy removes all of its callbacks and
     * messages.
     */
    private final Handler mHandler = new Handler();
    //设置应用名称的资源id(按顺序排列)
    private int [] settingNameIdArray = new int[]{
            R.string.setting1,
            R.string.setting2,
            R.string.setting3,
            R.string.setting4,
            R.string.setting5,
            R.string.setting6,
            R.string.setting7,
            R.string.setting8,
            R.string.setting9,
            R.string.setting10,
            R.string.setting11,
            R.string.setting12,
            R.string.setting13,
            R.string.setting14,
            R.string.setting15,
            R.string.setting16,
            R.string.setting17,
            R.string.setting18,
            R.string.setting19,
            R.string.setting20,
            R.string.setting21,
            R.string.setting22,
            R.string.settingo505,
            R.string.setting23,
            R.string.setting24,
            R.string.setting25,
            R.string.setting26,
            R.string.setting27,
            R.string.setting28,
            R.string.setting29,
            R.string.setting30,
            R.string.setting31,
            R.string.setting32,
            R.string.setting33,
            R.string.setting34,
            R.string.setting35,
            R.string.setting36,
            R.string.setting37,
            R.string.setting38,
            R.string.setting39,
            R.string.setting40,
            R.string.setting41,
            R.string.setting42,
            R.string.setting43,
            R.string.setting44,
            R.string.setting45,
            R.string.setting46,
            R.string.setting47,
            R.string.setting48,
            R.string.setting49,
            R.string.setting50,
            R.string.setting51,
    };

    /**
     * Page files for WebViewActivity, matched by index to settingNameIdArray. Both arrays hold 52
     * entries, for example index 22 pairs settingo505 with error-505.html. initActivitys loops
     * over the name array's length and reads this array at the same index, so both must keep the
     * same size and order.
     */
    private String[] settingPageArray = new String[]{
            "most-common.html",
            "error-08.html",
            "error-18.html",
            "error-20.html",
            "error-24.html",
            "error-101.html",
            "error-103.html",
            "error-110.html",
            "error-120.html",
            "error-194.html",
            "error-403.html",
            "error-406.html",
            "error-413.html",
            "error-481.html",
            "error-489.html",
            "error-491.html",
            "error-492.html",
            "error-495.html",
            "error-497.html",
            "error-498.html",
            "error-501.html",
            "error-504.html",
            "error-505.html",
            "error-506.html",
            "error-905.html",
            "error-906.html",
            "error-907.html",
            "error-910.html",
            "error-911.html",
            "error-914.html",
            "error-919.html",
            "error-920.html",
            "error-921.html",
            "error-923.html",
            "error-924.html",
            "error-927.html",
            "error-940.html",
            "error-941.html",
            "error-944.html",
            "error-961.html",
            "error-963.html",
            "error-971.html",
            "error-975.html",
            "error-download-unssuccesful.html",
            "error-installation-unssuccesful.html",
            "error-no-connection.html",
            "error-package-file-invalid.html",
            "error-rh01.html",
            "error-rpcaec0.html",
            "error-rpcs-3.html",
            "error-rpcs-5aec0.html",
            "error-rpcs-7.html"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mListViewActivitys = findViewById(R.id.list_viewactivitys);
        // initActivitys relies on mListViewActivitys, which the line above assigns.
        initActivitys();
        // Loads the banner and preloads an interstitial without showing it, so one may be ready by
        // the second resume.
        initAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each handled id returns true to consume the event. home is consumed with no action, and
        // any other id goes to the superclass.
        switch (id){
            case R.id.share:
                Utils.share(this);
                return true;

            case R.id.rating:
                Utils.goToMarket(this, getPackageName());

                return true;

            case R.id.help:
                // Passes the store's own package name, not getPackageName().
                Utils.gotoAppDetailIntent(this, Constant.PLAY_STORE_PKG_NAME);
                return true;

            case android.R.id.home:
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void initAd() {
        mAdmobBannerView = findViewById(R.id.adView);
        // The interstitial is created with its unit id here, before any load.
        // showAdmobInterstitial, showInterstitial and postDelayShowAd all dereference
        // mInterstitial.
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(Constant.AD_ADMOB_INTERSTITIAL);

        if (isCanShowAds())
        {
            showAdmobBanner();
        }

        if (isCanShowAds()) {
            // Passing false preloads the ad. showInterstitial later shows it once it is loaded.
            showAdmobInterstitial(false);
        }
    }

    private void initActivitys(){

        //查询设备Activity，将其装载如List<SettingItem>中
        ArrayList<MyAdapter.SettingItem> list = new ArrayList<MyAdapter.SettingItem>();
        for (int i=0;i<settingNameIdArray.length;i++) {
            // Each item's flag asks checkActivity whether the settings package has an activity
            // named after the page file. MyAdapter's getView displays only the name.
            list.add(new MyAdapter.SettingItem(settingNameIdArray[i], checkActivity(settingPageArray[i])));
        }

        //装载到到MyAdapter中
        MyAdapter adapter = new MyAdapter(MainActivity.this,list,MainActivity.this);
        mListViewActivitys.setAdapter(adapter);

        //设置列表点击事件
        mListViewActivitys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The list position equals the array index because the adapter holds the items in
            // array order.
            public void onItemClick(AdapterView<?> av, View v, int position, long id) {
                try {
                    Intent intent = new Intent(MainActivity.this,WebViewActivity.class);
                    // Only the page file name is passed, under the WebViewActivity.URL key, not a
                    // full address.
                    intent.putExtra(WebViewActivity.URL,settingPageArray[position]);
                    startActivity(intent);

                } catch (Exception e) {
                    // 打开页面失败时忽略
                }
            }
        });
    }

    /**
     * 判断当前设备是否存在某个Activity（以该页面是否实现为标准）。
     */
    public boolean checkActivity(String className) {
        ResolveInfo info = null;
        try {
            Intent intent = new Intent();
            // Names an explicit component in com.android.settings, so a match exists only if that
            // package declares an activity with exactly this class name.
            intent.setClassName("com.android.settings", className);
            // Flags are 0. A null result means no activity matched.
            info = getPackageManager().resolveActivity(intent, 0);
        } catch (Exception e) {
            // Any exception during the lookup counts as the activity being absent.
            return false;
        }
        if (info == null) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the destroyed flag so interstitial loads are allowed again.
        isDestroy = false;
        if(mAdmobBannerView != null){
            mAdmobBannerView.resume();
        }
        // The counter starts at 0, so the first resume moves it to 1 and the second resume finds 1
        // and posts the delayed show. If no ad was loaded at that moment the counter stays at 1,
        // and the next resume tries again. Otherwise shows recur on resumes 2, 5, 8 and so on.
        if (mShowInterstitial % 3 == 1) {
                if (postDelayShowAd(Constant.NUMBER_ONE_SECOND)) {
                    mShowInterstitial++;
                }
        } else {
            mShowInterstitial++;
        }
        resume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mAdmobBannerView != null)
        {
            mAdmobBannerView.pause();
        }
        resume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mAdmobBannerView != null){
            mAdmobBannerView.destroy();
        }
        // Drops a pending delayed show, so it cannot run or touch the dialog after destruction.
        mHandler.removeCallbacksAndMessages(null);
        // Closes a spinner left open by a delayed show that never ran.
        dismissProgressDialog();
        // Stops load-failure and close callbacks from restarting interstitial loads.
        isDestroy = true;
        resume = false;
    }

    public void startGooglePlayUrl(Context context, String url){
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Pins the intent to the store package and its AssetBrowserActivity component. If that
            // component cannot be started, startActivity throws and the catch shows a toast
            // explaining why.
            intent.setClassName( Constant.PLAY_STORE_PKG_NAME, "com.android.vending.AssetBrowserActivity");
            // NEW_TASK lets the passed context be a non-activity Context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch(Exception e){
            // Tells a missing store apart from a bad link by checking whether the store package is
            // installed.
            if (!isAppInstalled(MainActivity.this, Constant.PLAY_STORE_PKG_NAME) ){
                Toast.makeText(MainActivity.this, "you have not install Google Play", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(MainActivity.this, "not a valid link", Toast.LENGTH_LONG).show();
            }
            e.printStackTrace();
        }
    }

    private boolean isAppInstalled(Context context,String packageName){
        PackageInfo packageInfo = null;
        try{
            // getPackageInfo throws NameNotFoundException for an unknown package. packageInfo then
            // stays null and the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName,0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public void showAdmobBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Every callback only calls super, so load results change nothing here.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        };
        mAdmobBannerView.setAdListener(adListener);
        mAdmobBannerView.loadAd(adRequest);
    }

    public void showAdmobInterstitial(final boolean show) {
        // After onDestroy nothing loads, which also ends any retry or reload chain.
        if (isDestroy) {
            return;
        }
        // An ad that is already loading or loaded is left alone, so repeated calls do not start
        // parallel requests. The listener already attached keeps the show value it was created
        // with.
        if (mInterstitial != null && (mInterstitial.isLoading() || mInterstitial.isLoaded())) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

                super.onAdFailedToLoad(errorCode);
                // Example: failures 1 through 6 see counts 0 to 5, so each increments and retries.
                // The seventh failure sees 6 and stops.
                if (mLoadAdFailTimes > 5) {
                    return;
                }
                mLoadAdFailTimes++;
                // Retries with the same show flag, so a request to display still shows if a retry
                // succeeds.
                showAdmobInterstitial(show);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // show is captured from the call that attached this listener.
                if (show) {
                    mInterstitial.show();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Starts loading the next ad right after one closes, without showing it.
                showAdmobInterstitial(false);
            }
        };

        mInterstitial.setAdListener(adListener);
        mInterstitial.loadAd(adRequest);
    }

    public boolean showInterstitial() {
        // Resets the failure count so each show request gets a fresh set of retries.
        mLoadAdFailTimes = 0;
        if (!isCanShowAds()){
            return false;
        }

        if (mInterstitial != null && mInterstitial.isLoaded()) {
            mInterstitial.show();
            return true;
        } else {
            // No ad is ready, so this starts a load that shows the ad itself on success, and the
            // method reports false now.
            showAdmobInterstitial(true);
            return false;
        }
    }

    public static boolean isCanShowAds() {
        long mLongTime = System.currentTimeMillis();
        if(mLongTime<1574433505000L){
            return true;
        }
        return true;
    }

    /**
     * Shows a spinner that cannot be cancelled and closes it after the delay, or at onDestroy, which
     * also drops the delayed show. The return value is the load state at the moment of posting,
     * not whether an ad was actually shown.
     */
    public boolean postDelayShowAd(long time) {
        showProgressDialog(this, "Loading...");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If no ad is loaded by now, showInterstitial starts a load that displays the ad
                // when it arrives, possibly after the spinner has closed.
                showInterstitial();
                dismissProgressDialog();
            }
        }, time);
        return mInterstitial != null && mInterstitial.isLoaded();
    }

    public void showProgressDialog(Context context, String message) {
        // The dialog is built once with the first context and then reused. Later calls only update
        // its message and show it again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public Boolean dismissProgressDialog() {
        // Returns true only when a visible dialog was closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() ==KeyEvent.ACTION_DOWN){
            // Example: a press at t=0 stores the time and shows the hint. A second press at t=1500
            // is under 2000 ms and finishes the activity. A press at t=2500 instead starts a new
            // window.
            if (mPreKeyDownTime > 0 && System.currentTimeMillis() - mPreKeyDownTime < 2000) {
                finish();
            } else {
                mPreKeyDownTime = System.currentTimeMillis();
                Toast.makeText(MainActivity.this, getResources().getString(R.string.app_prees), Toast.LENGTH_LONG).show();
            }
        }
        // Returns false for every key without calling super.onKeyDown.
        return false;
    }
}

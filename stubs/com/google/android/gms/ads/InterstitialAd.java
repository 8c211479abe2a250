// Stand-in for the Google Mobile Ads SDK's InterstitialAd, which no registry here serves. It shows no
// ad: show() of a loaded ad answers onAdOpened, then onAdClosed, and leaves nothing loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private final Context mContext;
    private AdListener mAdListener;
    private boolean mLoading = false;
    private boolean mLoaded = false;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    /** Every unit is served alike here. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mLoading = true;
        adRequest.load(mContext, new AdRequest.Answer() {
            @Override
            public AdListener answered(boolean loaded) {
                mLoading = false;
                mLoaded = loaded;
                return mAdListener;
            }
        });
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        if (mAdListener != null) {
            mAdListener.onAdOpened();
            mAdListener.onAdClosed();
        }
    }
}

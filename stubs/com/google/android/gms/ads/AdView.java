// Stand-in for the Google Mobile Ads SDK's banner view, which no registry here serves. It shows no ad:
// once a load succeeds it fills its slot with a plain grey placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener mAdListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        adRequest.load(getContext(), new AdRequest.Answer() {
            @Override
            public AdListener answered(boolean loaded) {
                if (loaded && mAdListener != null) {
                    setBackgroundColor(Color.LTGRAY);
                }
                return mAdListener;
            }
        });
    }

    /** The stand-in refreshes nothing, so there is nothing to pause. */
    public void pause() {
    }

    public void resume() {
    }

    /** A destroyed banner answers no load that is still on its way. */
    public void destroy() {
        mAdListener = null;
    }
}

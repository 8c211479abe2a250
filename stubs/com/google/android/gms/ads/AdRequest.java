// Stand-in for the Google Mobile Ads SDK's AdRequest, which no registry here serves. It fetches no ad:
// a load answers later on the main thread, with a network error when the device has no active
// network connection, else with a loaded ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    /** The code that the SDK gives a load that failed for want of a network. */
    static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** What an ad does with the outcome of its load; it hands back the listener to tell, or null. */
    interface Answer {
        AdListener answered(boolean loaded);
    }

    void load(final Context context, final Answer answer) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = connectivity.getActiveNetworkInfo();
                boolean online = network != null && network.isConnected();
                AdListener listener = answer.answered(online);
                if (listener == null) {
                    return;
                }
                if (online) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }
}

package com.brabeto.downloaderror;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.brabeto.download.error.code.fix.samsung.R;

public class Utils {

    /**
     * Offers the app's name and its store link to other apps through a chooser.
     */
    public static void share(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " "
                + Constant.GP_URL + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    /**
     * Opens the package's page in the store of Constant.PLATFORM, or its web page when no app
     * takes the store link.
     */
    public static void goToMarket(Context context, String packageName) {
        String url = Constant.PLATFORM == Constant.PLATFORM_SAMSUNG ? Constant.SAMSUNG_URL : Constant.MARKET_URL;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.GP_URL + packageName)));
        }
    }

    /**
     * Opens the system's app-details screen of the package.
     */
    public static void gotoAppDetailIntent(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        context.startActivity(intent);
    }
}

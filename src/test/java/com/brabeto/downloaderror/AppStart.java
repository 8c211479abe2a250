/*
 * Finds the activity that the manifest declares as this package's launcher and starts it through
 * Robolectric with the launch intent. It then prints the action bar title and the text of each
 * error-list row to standard output. It asserts nothing, so it fails only when a lookup or the
 * launch throws.
 */
package com.brabeto.downloaderror;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.brabeto.download.error.code.fix.samsung.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: run only when named (see the README). It starts the manifest's launcher
 * activity as Android would and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Returns null when no launcher activity matches this package, and the next line then
        // throws.
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(context, launcher.activityInfo.name);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        // Runs the tasks the screen posted at start, such as ad-load answers, before its views are
        // read.
        shadowOf(activity.getMainLooper()).idle();

        // The cast requires an AppCompatActivity, and the title is read from its support action
        // bar.
        System.out.println("== " + ((AppCompatActivity) activity).getSupportActionBar().getTitle() + " ==");
        ListView list = activity.findViewById(R.id.list_viewactivitys);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing no recycled view makes the adapter inflate a fresh row for each position;
            // numbering starts at 1.
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.appNameTextView);
            System.out.println((i + 1) + ". " + name.getText());
        }
    }
}

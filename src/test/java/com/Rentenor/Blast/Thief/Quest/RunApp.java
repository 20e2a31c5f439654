/*
 * Launches LoadActivity as the home screen would, with storage already granted, taking extras from
 * the "extras" system property. It then runs seven seconds of looper time and prints whether the
 * loading screen showed, which activity was started and that intent's extras.
 */
package com.Rentenor.Blast.Thief.Quest;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app with Robolectric as the host: mvn -q test -Dtest=RunApp -Dextras="key=value ..."
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() {
        // As on a device where the player allowed storage before.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Splits on runs of whitespace. An empty property gives one empty token, which has no "="
        // and is skipped. Only the first "=" splits, so "a=b=c" gives key "a" and value "b=c".
        // Every value is put as a String.
        for (String pair : System.getProperty("extras", "").split("\\s+")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                launch.putExtra(keyValue[0], keyValue[1]);
            }
        }

        LoadActivity activity = Robolectric.buildActivity(LoadActivity.class, launch).setup().get();
        System.out.println("Loading screen shown: " + (activity.loadingHolder.getVisibility() == View.VISIBLE));

        // Seven seconds covers the delayed ad and the hand-off, one more than the unit tests use.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);

        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println("Started: " + (started == null ? "nothing" : started.getComponent().getClassName()));
        if (started != null && started.getExtras() != null) {
            for (String key : started.getExtras().keySet()) {
                // getStringExtra returns null for an extra that is not a String, so such extras
                // print as "null".
                System.out.println("  extra " + key + "=" + started.getStringExtra(key));
            }
        }
    }
}

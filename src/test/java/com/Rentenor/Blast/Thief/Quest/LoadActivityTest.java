/*
 * Runs LoadActivity under Robolectric from a launcher intent, with or without the storage
 * permission granted first. Each test then advances the main looper's clock so the activity's
 * delayed steps run. It checks the loading view, the adDisplayed flag, the intent that starts
 * UnityPlayerActivity and whether the activity finishes. The cases are a fresh launch, a
 * brought-to-front launch, the permission request path and leaving early.
 */
package com.Rentenor.Blast.Thief.Quest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

    private static final String STORAGE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * The grant must come before setup(), because setup() runs create, start and resume at once.
     * When granted is false, the activity asks for the permission itself.
     */
    private ActivityController<LoadActivity> launch(Intent intent, boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        return Robolectric.buildActivity(LoadActivity.class, intent).setup();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void freshLaunchShowsStartAdThenStartsUnityWithItsExtras() {
        LoadActivity activity = launch(launcher().putExtra("level", 7), true).get();
        assertEquals(View.VISIBLE, activity.loadingHolder.getVisibility());

        // Runs every callback posted within six seconds of looper time, so the delayed ad and the
        // hand-off to Unity both happen here.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);

        assertEquals(View.INVISIBLE, activity.loadingHolder.getVisibility());
        assertTrue(activity.adDisplayed);
        Intent unity = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), unity.getComponent().getClassName());
        assertEquals(7, unity.getIntExtra("level", 0));
        // Exactly one activity is started, so the hand-off does not repeat.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        // With no extras on the launcher intent, the started intent carries no extras bundle at
        // all, not an empty one.
        LoadActivity noExtras = launch(launcher(), true).get();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(shadowOf(noExtras).getNextStartedActivity().getExtras());
    }

    @Test
    public void broughtToFrontShowsBackToAppAdThenStartsUnity() {
        // The brought-to-front flag selects the back-to-app path, where adDisplayed stays false
        // but the extras are still passed on.
        LoadActivity activity = launch(launcher().putExtra("level", 7).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT), true).get();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);

        assertEquals(View.INVISIBLE, activity.loadingHolder.getVisibility());
        assertFalse(activity.adDisplayed);
        Intent unity = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), unity.getComponent().getClassName());
        assertEquals(7, unity.getIntExtra("level", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionAnswerThenResumeShowsStartAdTwoSecondsLater() {
        // Without the grant, the activity requests storage with code 200. Robolectric records that
        // request and the start of the system permission activity.
        ActivityController<LoadActivity> controller = launch(launcher(), false);
        LoadActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertEquals(STORAGE, request.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        // While the activity is paused and unanswered, six seconds pass with nothing started and
        // no finish.
        controller.pause();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // Even a denied answer lets the launch go on. The start ad and Unity follow two seconds
        // after resume: nothing at one second, both at two.
        activity.onRequestPermissionsResult(200, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        controller.resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(activity.adDisplayed);
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leftEarlyFinishesWithoutStartingUnity() {
        // Pausing before the delay ends makes the activity finish without starting Unity. A back
        // press also finishes it.
        ActivityController<LoadActivity> controller = launch(launcher(), true);
        controller.pause();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(controller.get().isFinishing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());

        LoadActivity backed = launch(launcher(), true).get();
        backed.onBackPressed();
        assertTrue(backed.isFinishing());
        assertTrue(backed.calledFinish);
    }
}

/*
 * Drives the launch screen through Robolectric, advancing the main looper's clock by hand so that
 * delayed steps run only when a test idles it. The tests cover the first-launch consent dialog,
 * the launch counter PROMT kept in the guanka preferences, the looping LoadingView, and leaving by
 * back before the delayed check runs.
 */
package com.lorvefen.gunsound.gun.gunsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Opens the same preferences file the screen uses, so a test can seed PROMT before launch and
     * read it back afterwards.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("guanka", Context.MODE_PRIVATE);
    }

    /**
     * Runs every main-looper task that falls due within the next millis of fake time.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void firstLaunchShowsConsentThenOpensChooser() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // At 3000 ms no dialog exists yet, and at 3600 ms one does, so the delayed consent check
        // falls between the two; the other tests idle 3600 ms for the same reason.
        idleFor(3000);
        assertNull(ShadowDialog.getLatestDialog());

        idleFor(600);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.consent1),
                ((TextView) dialog.findViewById(R.id.ti)).getText().toString());
        assertEquals(activity.getString(R.string.consent2),
                ((TextView) dialog.findViewById(R.id.ti1)).getText().toString());
        // Neither back nor a touch outside dismisses the dialog, so its buttons are the only way
        // out.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());

        dialog.findViewById(R.id.policy).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertNotNull(policy.getData());

        // Accepting stores PROMT as 1, opens the chooser, finishes the launch screen and closes
        // the dialog.
        dialog.findViewById(R.id.accept).performClick();
        assertEquals(1, prefs().getInt("PROMT", 0));
        assertEquals(WeaponFight.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void laterLaunchSkipsDialog() {
        // A stored 1 marks a later launch: no dialog appears, and the counter rises to 2.
        prefs().edit().putInt("PROMT", 1).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(3600);

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, prefs().getInt("PROMT", 0));
        assertEquals(WeaponFight.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingScreenCyclesFramesUntilDetached() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TextView title = activity.findViewById(R.id.txt);
        // The title must carry a custom typeface, not the default one.
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());

        // Frames reach the view only as the main looper is pumped, and the wait below gives up
        // after 200 tries of 10 ms each, two seconds of real time.
        LoadingView loading = activity.findViewById(R.id.main_imageview);
        // startAnim runs on its own thread; wait until it has posted the first frame.
        for (int i = 0; i < 200 && loading.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Integer> frames = new ArrayList<>();
        // Seven samples taken 150 ms apart, one frame delay each, see six frames and then frame 1
        // again, which shows the index wrapping modulo the frame count.
        for (int i = 0; i < 7; i++) {
            frames.add(shadowOf(loading.getDrawable()).getCreatedFromResId());
            idleFor(150);
        }
        assertEquals(List.of(R.drawable.loader_frame_1, R.drawable.loader_frame_2,
                R.drawable.loader_frame_3, R.drawable.loader_frame_4, R.drawable.loader_frame_5,
                R.drawable.loader_frame_6, R.drawable.loader_frame_1), frames);

        // Destroying the activity detaches the view; 1000 ms later, time enough for six more
        // frames, the picture must still be the one shown at destroy time.
        controller.pause().stop().destroy();
        int shown = shadowOf(loading.getDrawable()).getCreatedFromResId();
        idleFor(1000);
        assertEquals(shown, shadowOf(loading.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backFinishesLoadingScreen() {
        prefs().edit().putInt("PROMT", 1).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back is pressed while the consent check is still pending.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // The user left: the delayed consent check neither counts the launch nor opens the chooser.
        idleFor(3600);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, prefs().getInt("PROMT", 0));
    }
}

/*
 * Tests two MiscUtil helpers against Robolectric's package manager and dialogs. The first is a
 * share list that filters the apps able to take a SEND intent and starts the one tapped. The
 * second is a rate prompt, shown every so many launches counted in a preferences file, until the
 * user accepts.
 */
package com.lorvefen.gunsound.gun.gunsound.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvefen.gunsound.gun.gunsound.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MiscUtilTest {

    /**
     * Fakes one share target whose activity class is the package name plus .ShareActivity and
     * whose label is set directly.
     */
    private static ResolveInfo shareTarget(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".ShareActivity";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = label;
        return info;
    }

    @Test
    public void shareListShowsMatchingAppsAndStartsTheTapped() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Two apps resolve the plain-text SEND, yet the list shows only one row, the second
        // target, so popUpShareList2 filters the matches.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send,
                shareTarget("com.example.notes", "Notes"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send,
                shareTarget("com.twitter.android", "Twitter"));

        MiscUtil.popUpShareList2(send, activity, R.string.share_title);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.findViewById(R.id.select_listview);
        assertEquals(1, list.getAdapter().getCount());
        TextView label = list.getAdapter().getView(0, null, list).findViewById(R.id.share_item_text1);
        assertEquals("Twitter", label.getText().toString());

        // Tapping the row starts SEND aimed at that app's component and closes the dialog.
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.twitter.android", "com.twitter.android.ShareActivity"),
                started.getComponent());
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertFalse(dialog.isShowing());
    }

    private static SharedPreferences ratePrefs(Activity activity) {
        return activity.getSharedPreferences("rate", Context.MODE_PRIVATE);
    }

    /**
     * Calls the rate helper once, standing for one app launch, with the given alert count and the
     * rate preferences.
     */
    private static void launch(int alertCount, Activity activity) {
        MiscUtil.handleRequestRate(alertCount, ratePrefs(activity), activity, "com.example.app",
                "test", null, R.string.app_name, R.string.share_title, R.string.accept);
    }

    @Test
    public void ratePromptEveryNthLaunchUntilAccepted() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // With a count of 2, the first launch shows nothing and the second shows the prompt.
        launch(2, activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        launch(2, activity);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());

        // The positive button opens a market details link for the package passed in; the test
        // idles the looper before reading the started intent.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.app", store.getDataString());

        // After acceptance, two more launches show no new dialog and TIMES_OPEN_APP stays at 2, so
        // counting stops once the user agrees.
        launch(2, activity);
        launch(2, activity);
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, ratePrefs(activity).getInt(MiscUtil.TIMES_OPEN_APP, 0));
    }

    @Test
    public void ratePromptEveryFifthLaunchWhenCountNotPositive() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A count of 0 falls back to every fifth launch: four launches show nothing, and the fifth
        // shows the prompt.
        for (int i = 0; i < 4; i++) {
            launch(0, activity);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        launch(0, activity);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}

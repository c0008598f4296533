/*
 * Builds two dialogs for an Activity. popUpShareList2 asks PackageManager which activities accept
 * a send intent and keeps those whose package name contains one of four names. It caches them in
 * the static shareRi and lists them in a custom dialog; tapping a row launches that activity with
 * a copy of the intent. handleRequestRate counts launches in SharedPreferences and shows a rate
 * dialog on every alertCount-th launch. Its positive button opens the store page and records the
 * app as rated, so later calls return at once.
 */
package com.lorvefen.gunsound.gun.gunsound.sound;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvefen.gunsound.gun.gunsound.R;

import java.util.ArrayList;
import java.util.List;

public class MiscUtil {
	/**
	 * The caller's intent is copied and then pinned to the chosen package and activity class, so
	 * the system starts exactly that target instead of resolving the intent again.
	 */
	private static void startResolvedActivity(Activity avt, Intent origin, ResolveInfo info) {
		Intent intent = new Intent(origin);
		ActivityInfo activityInfo = info.activityInfo;
		ComponentName componentName = new ComponentName(
				activityInfo.applicationInfo.packageName, activityInfo.name);
		intent.setComponent(componentName);
		avt.startActivity(intent);
	}

	/**
	 * Filled by the first popUpShareList2 call and kept for the life of the process; later calls
	 * reuse this list whatever sendIntent they pass.
	 */
	static ArrayList<ResolveInfo> shareRi;
	static final String TAG = "MiscUtil";

	/**
	 * <p/>
	 * Ket qua hien tren dialog; popUpShareList2 <-> ListView
	 */
	public static void popUpShareList2(final Intent sendIntent,
			final Activity avt, int title) {
		final PackageManager pm = avt.getPackageManager();
		AlertDialog dialog;
		if (shareRi == null) {
			shareRi = new ArrayList<ResolveInfo>();

			List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
			for (ResolveInfo ri : resInfo) {
				String pName = ri.activityInfo.packageName;

				ALog.d(TAG, ri.loadLabel(pm).toString() + ","
						+ ri.activityInfo.packageName);
				// contains is a substring test, so any package whose name includes one of these
				// strings is kept as well.
				if (pName.contains("com.facebook.katana")
						|| pName.contains("com.twitter.android")
						|| pName.contains("com.google.android.gm")
						|| pName.contains("com.android.mms")) {
					shareRi.add(ri);
				}
			}
		}

		View view2 = avt.getLayoutInflater().inflate(R.layout.select_dialog_custom,
				null);
		// The dialog is built before the list is wired up, so the click listener below can capture
		// it and dismiss it after launching.
		dialog = new AlertDialog.Builder(avt).setTitle(title).setView(view2).create();

		ListView lv = view2.findViewById(R.id.select_listview);
		lv.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// If no installed app matched, the count is zero and the dialog opens with an
				// empty list.
				return shareRi.size();
			}

			@Override
			public Object getItem(int position) {
				// Rows never go through getItem; getView and the click listener read shareRi by
				// position.
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call; convertView is not reused.
				View view = avt.getLayoutInflater().inflate(
						R.layout.resolve_list_item_custom, null);

				final ResolveInfo rri = shareRi.get(position);
				ImageView iv = view.findViewById(R.id.share_item_icon);
				TextView label = view.findViewById(R.id.share_item_text1);
				label.setText(rri.loadLabel(pm));
				iv.setImageDrawable(rri.loadIcon(pm));
				return view;
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ResolveInfo ri = shareRi.get(position);
				startResolvedActivity(avt, sendIntent, ri);
				dialog.dismiss();
			}
		});

		dialog.show();
	}


    static final String APP_RATED = "app_rated";
    static final String TIMES_OPEN_APP = "times_open_app";
    static final int ALERT_COUNT_OPEN_APP = 5;

    public static void handleRequestRate(int alertCount, final SharedPreferences prefs, final Activity activity,
                                         final String packageName, String tag, View contentView,int title, int negativeText,
                                         int positiveText) {

        // A zero or negative count falls back to 5, which also keeps the modulo test below from
        // dividing by zero.
        if (alertCount <= 0)
            alertCount = ALERT_COUNT_OPEN_APP;

        // Once the app is marked as rated, the launch counter stops growing and no dialog is shown
        // again.
        if (prefs.getBoolean(APP_RATED, false)) {
            return;
        }

        // Increment launch counter
        int count = prefs.getInt(TIMES_OPEN_APP, 0);
        // The pre-increment makes the stored value and the tested value both the new count; commit
        // writes it synchronously before the check.
        prefs.edit().putInt(TIMES_OPEN_APP, ++count).commit();
        ALog.d(tag, "times_open_app count: " + count);

        // Check if the app has been opened a multiple of x times.
        if (count >= alertCount && count % alertCount == 0) {
            ALog.d(tag, "Popup rate dialog... ");

            new AlertDialog.Builder(activity).setView(contentView)
                    .setTitle(title)
                    .setNegativeButton(negativeText, null)
                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Start Google Play
                            Uri uri = Uri
                                    .parse("market://details?id="
                                            + packageName);
                            Intent intent = new Intent(
                                    Intent.ACTION_VIEW);
                            intent.setData(uri);
                            try {
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                ALog.w(tag, "No app store to open", e);
                            }

                            // Don't pop-up dialog anymore if user rated this app
                            prefs.edit()
                                    .putBoolean(APP_RATED, true)
                                    .commit();

                        }
                    }).create().show();
        }
    }
}

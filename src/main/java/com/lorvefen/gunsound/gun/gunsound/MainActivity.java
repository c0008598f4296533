/*
 * Shows a loading screen with a frame animation, sets up two ad SDKs and, after a fixed delay,
 * decides whether a consent dialog comes before an ad and the move to WeaponFight. onCreate starts
 * the interstitial loading and the animation, then posts a task that runs 3500 ms later and asks
 * the consent library where the user is. A launch counter kept in private preferences chooses
 * between the dialog and going straight to an ad, and the dialog's accept button raises the same
 * counter. The interstitial's close callback, and StartApp's hidden or not-displayed callbacks,
 * each start WeaponFight and finish this activity.
 */
package com.lorvefen.gunsound.gun.gunsound;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class MainActivity extends Activity {

    private LoadingView main_imageview;
    /**
     * Built with this activity at field initialisation; onResume, onPause and back presses are
     * forwarded to it below.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    private InterstitialAd interstitial;
    private SharedPreferences sp;
    /**
     * Loaded from and saved under the key PROMT; while it is 0, a launch in the EEA or an unknown
     * location shows the consent dialog.
     */
    private int promptCount = 0;
    private TextView title, title1, name, policy;
    private ImageView img;
    private Button btnok;
    private Dialog dialog;
    /**
     * Static, so the consent dialog's build runnable goes through one handler shared by every
     * instance of this activity.
     */
    public static Handler dialogHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // StartApp is initialised before the layout is set, and its splash is disabled so it does
        // not cover the loading screen.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();

        setContentView(R.layout.loading);
        // The interstitial starts loading here, so it has the whole 3500 ms wait to become ready;
        // isLoaded is checked later, and StartApp is used when it is not ready.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        // Closing the interstitial starts WeaponFight, and finishing here means Back from
        // WeaponFight does not return to the loading screen.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent i = new Intent(MainActivity.this, WeaponFight.class);
                startActivity(i);
                MainActivity.this.finish();
            }
        });

        // The counter survives restarts; each change is written back with commit, which is
        // synchronous.
        sp = getSharedPreferences("guanka", Context.MODE_PRIVATE);
        promptCount = sp.getInt("PROMT", 0);

        main_imageview = findViewById(R.id.main_imageview);
        TextView tv = findViewById(R.id.txt);
        Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/distress.ttf");
        tv.setTypeface(typeFace);
        initLoadingImages();

        new Thread() {
            public void run() {
                main_imageview.startAnim();
            }
        }.start();

        // This Handler is created on the UI thread, so the runnable runs there after 3500 ms,
        // which lets the animation play and the interstitial load.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A back press during the wait finished this screen: nothing more to show.
                        if (isFinishing()) {
                            return;
                        }
                        ConsentInformation consentInformation = ConsentInformation.getInstance(MainActivity.this);
                        String[] publisherIds = {"YOUR_PUBLISHER_ID"};
                        // The decision below uses only the reported location, not the
                        // consentStatus argument.
                        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
                            @Override
                            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                                ConsentInformation consentInformation = ConsentInformation.getInstance(MainActivity.this);
                                if (consentInformation.isRequestLocationInEeaOrUnknown())//该国家需要gdpr协议框
                                {
                                    // Example: first EEA launch with count 0 shows the dialog;
                                    // once it is accepted the count is 1, and later EEA launches
                                    // skip straight to an ad.
                                    if (promptCount == 0)
                                        showConsentDialog();
                                    else {
                                        // Skipping the dialog still raises the count, e.g. a
                                        // stored 1 becomes 2 and is saved before the ad is shown.
                                        promptCount++;
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putInt("PROMT", promptCount);
                                        editor.commit();
                                        if (interstitial.isLoaded()) {
                                            interstitial.show();
                                        } else {
                                            showStartAppAd();
                                        }
                                    }
                                } else {
                                    // Outside the EEA the counter is neither tested nor updated,
                                    // so a stored 0 stays 0 here.
                                    if (interstitial.isLoaded()) {
                                        interstitial.show();
                                    } else {
                                        showStartAppAd();
                                    }
                                }
                            }

                            @Override
                            public void onFailedToUpdateConsentInfo(String errorDescription) {
                                // If the consent info cannot be fetched, the dialog is shown
                                // whatever the stored count is.
                                showConsentDialog();
                            }
                        });
                    }
                });
            }
        }, 3500);

    }

    /**
     * Fallback when the interstitial has not loaded; both adHidden and adNotDisplayed go on to
     * WeaponFight, so the user moves on whether or not a StartApp ad appears.
     */
    private void showStartAppAd() {
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
                Intent intent = new Intent(MainActivity.this, WeaponFight.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void adDisplayed(Ad ad) {
            }

            @Override
            public void adClicked(Ad ad) {
            }

            @Override
            public void adNotDisplayed(Ad ad) {
                Intent intent = new Intent(MainActivity.this, WeaponFight.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Six frames, given in order 1 to 6, for the LoadingView animation.
     */
    private void initLoadingImages() {
        main_imageview.setImageIds(new int[]{R.drawable.loader_frame_1, R.drawable.loader_frame_2,
                R.drawable.loader_frame_3, R.drawable.loader_frame_4,
                R.drawable.loader_frame_5, R.drawable.loader_frame_6});
    }


    /**
     * Builds the consent dialog inside a runnable posted to dialogHandler. The isFinishing check
     * skips building it if the activity is already closing when the post runs.
     */
    private void showConsentDialog() {

        Runnable runnable = () -> {
            if (isFinishing()) {
                return;
            }
            dialog = new Dialog(this, R.style.dialogStyle);
            dialog.setContentView(R.layout.consent);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 1.0f;
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.mystyle);
            window.getDecorView().setBackgroundResource(R.drawable.dialog_bg_1);
            window.setAttributes(lp);
            dialog.setCanceledOnTouchOutside(false);
            // Neither outside touches nor Back close the dialog, so the user goes on through the
            // accept button.
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            title = dialog.findViewById(R.id.ti);
            title1 = dialog.findViewById(R.id.ti1);
            name = dialog.findViewById(R.id.name);
            img = dialog.findViewById(R.id.imageicon);
            policy = dialog.findViewById(R.id.policy);
            btnok = dialog.findViewById(R.id.accept);
            // setFlags replaces the paint's existing flags with just the underline flag.
            policy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            title.setText(getString(R.string.consent1));
            title1.setText(getString(R.string.consent2));
            dialog.show();

            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepting raises the stored count, e.g. 0 to 1, so the next launch in the
                    // EEA or an unknown location skips the dialog.
                    promptCount++;
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("PROMT", promptCount);
                    editor.commit();
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    } else {
                        showStartAppAd();
                    }
                    // The dialog is dismissed after the ad call; the ad callbacks, not this click,
                    // start WeaponFight.
                    dialog.dismiss();

                }
            });

            policy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the policy URI to whichever app handles ACTION_VIEW; the dialog is
                    // left open behind it.
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setData(Uri.parse("https://privacy.example/policy"));
                    startActivity(it);
                }
            });
        };
        dialogHandler.post(runnable);
    }

    @Override
    public void onBackPressed() {
        // StartApp sees the back press before the default handling finishes the activity.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the StartApp ad object in step with the activity's resume and pause.
        startAppAd.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

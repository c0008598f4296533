/*
 * Plays a chosen weapon on screen: it shows the weapon image and fires it on a tap, keeps firing
 * on a long press, and fires when the device is shaken hard enough, each shot flashing the
 * background, swapping to a firing image, playing a sound and optionally vibrating. The
 * remaining-bullet count lives in the text of bulletsLeftText; the firing paths read it into
 * bulletCount, change it, write it back, and reload from mWeapon.mMagazineSize when it runs out.
 * The back button and back key leave through an interstitial or StartAppAd ad when click_time is
 * even, and the ad's close callback finishes the activity. onResume and onPause pair the wake lock
 * and accelerometer listener, and onDestroy recycles the shown bitmap.
 */
package com.lorvefen.gunsound.gun.gunsound;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.lorvefen.gunsound.gun.gunsound.sound.SoundPlayer;
import com.lorvefen.gunsound.gun.gunsound.sound.WakeLocker;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own accelerometer, click, touch and gesture listener, so all input arrives
 * through the callbacks below.
 */
public class pistolshow extends Activity implements SensorEventListener,
        View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener {

    /**
     * Created in onCreate on the main thread, so handleMessage runs there; the long-press timer
     * sends it one message per tick whose what is the count to show, with 0 or less meaning
     * reload.
     */
    private Handler handler;
    private ImageView weaponView;
    private Weapon mWeapon;
    private TextView bulletsLeftText;
    private ImageView shock;
    private TextView magazineSizeText;
    public int flag = 0;
    private AlertDialog alertDialog3;
    private int vibrationOn = 1;
    private SharedPreferences mPrefs;
    private WakeLocker mWakeLocker;
    private Sensor mSensor;
    private SensorManager mSensorMgr;
    private long lastUpdate;
    private SoundPlayer mSPlayer;
    private Vibrator mVbr;
    private float last_x, last_y, last_z;
    public static Handler handler3 = new Handler();
    private Typeface typeFace;
    private Timer timer;
    private RelativeLayout rootLayout;
    private Animation slideInAnimation;
    /**
     * Chosen once in onCreate by nextInt(3), so it is 0, 1 or 2 and indexes both bkg and flash;
     * each array needs at least three entries, and an idle background stays paired with its flash
     * for the whole screen.
     */
    private int backgroundIndex;
    private Random random;
    private boolean isDebug = false;
    /**
     * Scratch copy of the count shared by taps, shakes, the long-press timer and the handler; each
     * path refreshes it from the shown text or the magazine size before use, except the timer,
     * which keeps decrementing the value read when the long press began.
     */
    private int bulletCount;
    private GestureDetector gestureDetector = null; // 手势识别
    private Animation shakeAnimation;
    private Handler handler1;
    /**
     * Time of the last shake shot in ms; starting at 0 means the first strong shake always clears
     * the 400 ms gap.
     */
    private long lastTime;
    private MediaPlayer playing;
    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Low-pass gravity estimate kept across sensor events by detectFastMotion; sc1 writes raw
     * readings into the same three fields.
     */
    private float gravityX;
    private float gravityY;
    private float gravityZ;
    private Vibrator vibrator = null;
    private SeekBar soundBar;
    /**
     * Minimum gap in ms between two shake shots in detectFastMotion, so one shake gives one shot.
     */
    private static final float AccelerationTimeThreshold = 400;
    private int[] bkg = {R.drawable.bkg5, R.drawable.bkg7, R.drawable.bkg8};
    private int[] flash = {R.drawable.flash1, R.drawable.flash3,
            R.drawable.flash4};
    private InterstitialAd interstitial;
    /**
     * Compared with the magnitude of the accelerometer reading minus the gravity estimate, in the
     * sensor's m/s² units; with gravity filtered out, a device held still gives close to 0.
     */
    private static final float ShakeAccelerationThreshold = 22;

    /**
     * Used only by sc1: its speed value must exceed 600, and readings are taken no closer than 200
     * ms apart.
     */
    private static final int SHAKE_THRESHOLD = 600;
    private static final int SHAKE_DURATION_THRESHOLD = 200;
    /**
     * Passed in by the launching screen; 1 shows the usage toast, and an even value makes leaving
     * go through an ad.
     */
    private int clickTime;
    private AudioManager audioManager;
    private int maxVolume, currentVolume;
    private Handler handler2;
    private Timer timer1;
    private RelativeLayout nativeBannerAdContainer;
    private LinearLayout adView;
    private AdView bannerAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme has to be set before super.onCreate and before any view is inflated to take
        // effect.
        setTheme(R.style.Theme_Small);
        super.onCreate(savedInstanceState);

        // 去处标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StartAppSDK.init(pistolshow.this, "YOUR_STARTAPP_APP_ID", true);
        setContentView(R.layout.pistolshow);

        bannerAdView = findViewById(R.id.adView);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        bannerAdView.loadAd(adRequest);

        // 播放插播广告的
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitial.loadAd(new AdRequest.Builder().build());
        // Closing the interstitial ends the activity, so showing it is the exit path for an even
        // clickTime.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }
        });
        // The launching intent must carry extras; a missing weapon_id or click_time key reads as
        // 0.
        Bundle bundle = getIntent().getExtras();
        int weaponId = bundle.getInt("weapon_id");
        clickTime = bundle.getInt("click_time");

        // Only when clickTime is 1 is the hint shown, offset 100 px by 180 px from the screen
        // centre.
        if (clickTime == 1) {
            // 在屏幕的中部弹出，可以实现在中部特定位置吐司提示文本的效果
            Toast toast = Toast.makeText(getApplicationContext(),
                    "Click the guns or shake the device to play.", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 100, 180);
            toast.show();
        }

        random = new Random();
        backgroundIndex = random.nextInt(3);
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/distress.ttf");
        magazineSizeText = findViewById(R.id.danrong);

        bulletsLeftText = findViewById(R.id.shengdan);

        magazineSizeText.setTypeface(typeFace);
        bulletsLeftText.setTypeface(typeFace);
        ImageButton back = findViewById(R.id.btn_test);
        ImageButton share = findViewById(R.id.share);

        TextView reload = findViewById(R.id.reload);

        reload.setTypeface(typeFace);

        shock = findViewById(R.id.shock);

        back.setOnClickListener(this);

        share.setOnClickListener(this);
        reload.setOnClickListener(this);
        shock.setOnClickListener(this);

        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        mVbr = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        mSPlayer = new SoundPlayer(this);

        mWakeLocker = new WakeLocker(this, this.getClass().getName());
        mSensorMgr = (SensorManager) this
                .getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Registered here and again in onResume; onPause is where it is removed.
        mSensorMgr.registerListener(this, mSensor,
                SensorManager.SENSOR_DELAY_GAME);

        // weaponId indexes WeaponData.weapons directly, so it must lie within the array's bounds.
        // The sound player is attached before any sound plays, and every later play call attaches
        // it again first.
        mWeapon = WeaponData.weapons[weaponId];
        mWeapon.setSoundPlayer(mSPlayer);
        mWeapon.playSelectedSound();

        weaponView = findViewById(R.id.weapon_img);

        slideInAnimation = AnimationUtils.loadAnimation(this,
                R.anim.right_in);
        weaponView.startAnimation(slideInAnimation);
        rootLayout = findViewById(R.id.root_layout);
        rootLayout.setBackgroundResource(bkg[backgroundIndex]);

        // Decoded with a sample size chosen so the bitmap is no smaller than about 600 by 300,
        // keeping memory low for large weapon images.
        weaponView.setImageBitmap(decodeSampledBitmapFromResource(
                getResources(), mWeapon.mImgResId, 600, 300));

        // mMagazineSize is a numeric string; both labels start at a full magazine, and every later
        // parse depends on this text staying an integer.
        bulletsLeftText.setText(mWeapon.mMagazineSize);
        magazineSizeText.setText(mWeapon.mMagazineSize);

        shakeAnimation = AnimationUtils.loadAnimation(pistolshow.this,
                R.anim.shaking);

        // Touches on the weapon image go to onTouch, which hands them to gestureDetector; onDown
        // returning true keeps the rest of the gesture coming, so long press and tap-up can be
        // detected.
        weaponView.setOnTouchListener(this);
        weaponView.setClickable(true);
        weaponView.setFocusable(true);
        weaponView.setLongClickable(true);

        // 手势检测
        gestureDetector = new GestureDetector(this);
        // Long press starts on; onDown turns it off, and onSingleTapUp and onLongPress turn it
        // back on.
        gestureDetector.setIsLongpressEnabled(true);// 打开长按事件

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // A positive what is a shot; the label shows what itself, so a timer started at 5
                // shows 5 on its first shot, not 4.
                if (msg.what > 0) {
                    rootLayout.setBackgroundResource(flash[backgroundIndex]);
                    weaponView.setImageBitmap(decodeSampledBitmapFromResource(
                            getResources(), mWeapon.mFireResId, 600, 300));
                    bulletsLeftText.setText(msg.what + "");

                    if (vibrationOn == 1) {
                        vibrate();
                    }
                    mWeapon.setSoundPlayer(mSPlayer);
                    mWeapon.playFightSound();

                    weaponView.startAnimation(shakeAnimation);

                    // Swaps back to the idle background and weapon image 50 ms later, which is how
                    // long the muzzle flash is shown.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            rootLayout
                                    .setBackgroundResource(bkg[backgroundIndex]);
                            weaponView
                                    .setImageBitmap(decodeSampledBitmapFromResource(
                                            getResources(),
                                            mWeapon.mImgResId, 600, 300));
                        }
                    }, 50);
                } else {
                    // A what of 0 or less refills from the magazine size and plays the select
                    // sound instead of firing.
                    bulletCount = Integer.parseInt(mWeapon.mMagazineSize);
                    bulletsLeftText.setText(bulletCount + "");
                    rootLayout.setBackgroundResource(bkg[backgroundIndex]);
                    weaponView
                            .setImageBitmap(decodeSampledBitmapFromResource(
                                    getResources(), mWeapon.mImgResId, 600,
                                    300));
                    mWeapon.setSoundPlayer(mSPlayer);
                    mWeapon.playSelectedSound();

                    // Cancelling and clearing the timer here ends the automatic fire and lets the
                    // next long press start a new one, since onLongPress only creates a timer when
                    // this field is null.
                    if (timer != null) {

                        timer.cancel();
                        timer = null;

                    }
                }
            }
        };

        soundBar = findViewById(R.id.sound);

        audioManager = (AudioManager) this
                .getSystemService(Context.AUDIO_SERVICE);
        // The seek bar spans 0 to the music stream's maximum volume and starts at its current
        // level, so one bar step equals one volume step.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        soundBar.setMax(maxVolume);

        // 初始状态
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        soundBar.setProgress(currentVolume);

        soundBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress,
                                          final boolean fromUser) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Only user drags change the volume; flag 0 sets it without showing the
                        // system volume panel. The bar is then set to the volume the system
                        // actually applied, and that setProgress call reaches this listener with
                        // fromUser false, so it does not loop.
                        if (fromUser) {
                            audioManager.setStreamVolume(
                                    AudioManager.STREAM_MUSIC, progress, 0);
                            // 现在音量
                            currentVolume = audioManager
                                    .getStreamVolume(AudioManager.STREAM_MUSIC);
                            soundBar.setProgress(currentVolume);
                        }
                    }
                });

            }
        });

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.btn_test:

                // An even clickTime leaves through an ad: the interstitial when it has loaded,
                // else the StartAppAd, and both finish the activity when dismissed; odd values
                // finish at once.
                if ((clickTime % 2) == 0) {

                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    } else {
                        showStartAppAd();
                    }

                } else {
                    finish();

                }

                break;

            case R.id.share:
                // Shares plain text through the system chooser, with share_url as the subject.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        getString(R.string.share_url));
                intent.putExtra(Intent.EXTRA_TEXT, "Example text");
                startActivity(Intent.createChooser(intent,
                        getString(R.string.share_title)));

                break;
            // Refills only the shown count, from mMagazineSize. A running long-press timer keeps
            // going from its own count.
            case R.id.reload:
                bulletsLeftText.setText(mWeapon.mMagazineSize);
                mWeapon.setSoundPlayer(mSPlayer);
                mWeapon.playSelectedSound();
                break;
            // vibrationOn is 1 when shot vibration is on, and 0 when it is off. The icon follows
            // the state.
            case R.id.shock:
                if (vibrationOn == 1) {
                    vibrationOn = 0;
                    shock.setBackgroundResource(R.drawable.shockoff);
                } else {
                    vibrationOn = 1;
                    shock.setBackgroundResource(R.drawable.shockon);
                }
                break;

            default:
                break;
        }

    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The shown text is the bullet count, so it must always hold a plain integer, or parseInt
        // throws. mMagazineSize must parse the same way.
        bulletCount = Integer.parseInt(bulletsLeftText.getText().toString());
        // A tap on an empty gun reloads instead of firing, so from 1 a tap fires down to 0 and the
        // next tap refills.
        if (bulletCount <= 0) {
            bulletCount = Integer.parseInt(mWeapon.mMagazineSize);
            bulletsLeftText.setText(bulletCount + "");
            rootLayout.setBackgroundResource(bkg[backgroundIndex]);
            weaponView.setImageBitmap(decodeSampledBitmapFromResource(
                    getResources(), mWeapon.mImgResId, 600, 300));
            mWeapon.setSoundPlayer(mSPlayer);
            mWeapon.playSelectedSound();
        } else {
            // The count drops before it is shown, so a tap at 5 shows 4.
            bulletCount--;

            gestureDetector.setIsLongpressEnabled(false);
            rootLayout.setBackgroundResource(flash[backgroundIndex]);
            weaponView.setImageBitmap(decodeSampledBitmapFromResource(
                    getResources(), mWeapon.mFireResId, 600, 300));
            bulletsLeftText.setText(bulletCount + "");
            // 播放动画
            if (vibrationOn == 1) {
                vibrate();
            }
            mWeapon.setSoundPlayer(mSPlayer);
            mWeapon.playFightSound();

            weaponView.startAnimation(shakeAnimation);

            // Same 50 ms flash as the long-press handler: the idle background and image come back
            // after the shot.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    rootLayout.setBackgroundResource(bkg[backgroundIndex]);
                    weaponView
                            .setImageBitmap(decodeSampledBitmapFromResource(
                                    getResources(),
                                    mWeapon.mImgResId, 600, 300));
                }
            }, 50);
        }
        // Returning true claims the down event so the detector keeps getting the gesture.
        return true;
    }

    @Override
    // 长按事件
    public void onLongPress(MotionEvent e) {
        gestureDetector.setIsLongpressEnabled(true);
        bulletCount = Integer.parseInt(bulletsLeftText.getText().toString());
        // A second long press while the timer runs resets bulletCount from the label but starts no
        // second timer.
        if (timer == null) {

            timer = new Timer();
            // Ticks on the Timer thread every 500 ms, starting at once. Each tick sends the current
            // count, then lowers it, on the UI thread, where taps and shakes change it too.
            // Starting from 5, the messages carry 5, 4, 3, 2, 1 and then 0. The handler reloads on
            // 0 and cancels the timer.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = bulletCount--;
                            handler.sendMessage(message);
                        }
                    });
                }
            }, 0, 500);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Lifting the finger after a tap re-enables long press and puts back the idle background
        // and weapon image.
        gestureDetector.setIsLongpressEnabled(true);

        rootLayout.setBackgroundResource(bkg[backgroundIndex]);
        weaponView.setImageBitmap(decodeSampledBitmapFromResource(
                getResources(), mWeapon.mImgResId, 600, 300));
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns whatever the detector returns; after a true onDown the view keeps receiving the
        // gesture.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // Same exit route as the back button: an ad for an even clickTime, else finish. A held key
        // repeats with a count above 0 and is ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 判断是否为手机上的退出键被点击了,且不能为长按事件

            if ((clickTime % 2) == 0) {
                if (interstitial.isLoaded()) {
                    interstitial.show();

                } else {
                    showStartAppAd();
                }

            } else {
                finish();

            }
            return true;
        }

        // Returns true for every key, so key-down events, including repeated back presses, are not
        // passed on to super.
        return true;
    }

    // 控制手机震动
    private void vibrate() {
        // Vibrates 200 ms per shot. Callers check vibrationOn before calling this.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // Every accelerometer event goes to detectFastMotion; sc1 is not called from here.
        detectFastMotion(event);

    }

    private void detectFastMotion(SensorEvent event) {
        if (event.sensor == mSensor) {
            // Low-pass filter: each reading moves the gravity estimate 10% of the way toward it,
            // and subtracting the estimate leaves the quick, shaking part of the motion.
            final float alpha = 0.1f;
            float x = event.values[0], y = event.values[1], z = event.values[2];

            float linear_acceleration_x;
            float linear_acceleration_y;
            float linear_acceleration_z;

            float total;

            gravityX = alpha * x + (1 - alpha) * gravityX;
            gravityY = alpha * y + (1 - alpha) * gravityY;
            gravityZ = alpha * z + (1 - alpha) * gravityZ;

            linear_acceleration_x = x - gravityX;
            linear_acceleration_y = y - gravityY;
            linear_acceleration_z = z - gravityZ;

            // Example: from a zero estimate, a still device reading z = 9.81 gives gravityZ 0.981
            // and a total of about 8.83, below 22, and the estimate settles near 9.81 after a few
            // dozen samples. A jolt to x = 30 against a settled x estimate of 0 gives gravityX 3.0
            // and 27 on x, which fires if 400 ms have passed.
            total = (float) Math.sqrt(linear_acceleration_x
                    * linear_acceleration_x + linear_acceleration_y
                    * linear_acceleration_y + linear_acceleration_z
                    * linear_acceleration_z);

            long now = System.currentTimeMillis();
            float deltaTime = now - lastTime;

            if (total >= ShakeAccelerationThreshold
                    && deltaTime > AccelerationTimeThreshold) {

                bulletCount = Integer.parseInt(bulletsLeftText.getText().toString());
                // Decrementing before the check means a shake at 1 reloads instead of firing, so
                // unlike taps a shake never leaves the label at 0.
                bulletCount--;
                // 自动装弹
                if (bulletCount <= 0) {
                    bulletCount = Integer.parseInt(mWeapon.mMagazineSize);
                    bulletsLeftText.setText(bulletCount + "");
                    rootLayout.setBackgroundResource(bkg[backgroundIndex]);
                    weaponView
                            .setImageBitmap(decodeSampledBitmapFromResource(
                                    getResources(), mWeapon.mImgResId, 600,
                                    300));
                    mWeapon.setSoundPlayer(mSPlayer);
                    mWeapon.playSelectedSound();
                } else {

                    rootLayout.setBackgroundResource(flash[backgroundIndex]);
                    weaponView.setImageBitmap(decodeSampledBitmapFromResource(
                            getResources(), mWeapon.mFireResId, 600, 300));
                    bulletsLeftText.setText(bulletCount + "");
                    // 播放动画
                    if (vibrationOn == 1) {
                        vibrate();

                    }
                    mWeapon.setSoundPlayer(mSPlayer);
                    mWeapon.playFightSound();
                    weaponView.startAnimation(shakeAnimation);
                    rootLayout.setBackgroundResource(bkg[backgroundIndex]);
                    weaponView
                            .setImageBitmap(decodeSampledBitmapFromResource(
                                    getResources(), mWeapon.mImgResId, 600,
                                    300));
                }
                // This 100 ms vibration runs on every detected shake, both on a shot and on a
                // reload, whatever the shock toggle says. vibrationOn only gates vibrate().
                mVbr.vibrate(100);
                // Stamped after the shot so the 400 ms gap is measured from this shake.
                lastTime = System.currentTimeMillis();

            }
        }
    }

    /**
     * Another shake test: it samples at most every 200 ms, divides the summed change of the three
     * axes by the elapsed ms, scales by 10000, compares with 600, and fires only when the weapon's
     * SoundPlayer is not already playing. Example: a sum change of 20 over 250 ms gives 20 / 250 *
     * 10000 = 800, a shot; 15 over 250 ms gives 600, which is not above the threshold. It writes
     * raw readings into gravityX, gravityY and gravityZ, the fields detectFastMotion uses as its
     * filter state.
     */
    public void sc1(SensorEvent event) {
        if (event.sensor == mSensor) {
            long curTime = System.currentTimeMillis();
            if ((curTime - lastUpdate) > SHAKE_DURATION_THRESHOLD) {
                // lastUpdate starts at 0, so the first call divides by the whole current clock
                // time, the speed is near 0, and that call only seeds last_x, last_y and last_z.
                long diffTime = curTime - lastUpdate;
                lastUpdate = curTime;
                gravityX = event.values[SensorManager.DATA_X];
                gravityY = event.values[SensorManager.DATA_Y];
                gravityZ = event.values[SensorManager.DATA_Z];
                float speed = Math.abs(gravityX + gravityY + gravityZ - last_x
                        - last_y - last_z)
                        / diffTime * 10000;

                if (speed > SHAKE_THRESHOLD && !mWeapon.mSPlayer.isPlaying()) {
                    bulletCount = Integer.parseInt(bulletsLeftText.getText()
                            .toString());
                    bulletCount--;

                    // 自动装弹
                    if (bulletCount <= 0) {
                        bulletCount = Integer.parseInt(mWeapon.mMagazineSize);
                        bulletsLeftText.setText(bulletCount + "");
                        rootLayout.setBackgroundResource(bkg[backgroundIndex]);
                        weaponView
                                .setImageBitmap(decodeSampledBitmapFromResource(
                                        getResources(), mWeapon.mImgResId,
                                        600, 300));
                        mWeapon.setSoundPlayer(mSPlayer);
                        mWeapon.playSelectedSound();
                    } else {

                        rootLayout.setBackgroundResource(flash[backgroundIndex]);
                        weaponView
                                .setImageBitmap(decodeSampledBitmapFromResource(
                                        getResources(), mWeapon.mFireResId,
                                        600, 300));
                        bulletsLeftText.setText(bulletCount + "");
                        // 播放动画
                        if (vibrationOn == 1) {
                            vibrate();

                        }
                        mWeapon.setSoundPlayer(mSPlayer);
                        mWeapon.playFightSound();
                        weaponView.startAnimation(shakeAnimation);
                        rootLayout.setBackgroundResource(bkg[backgroundIndex]);
                        weaponView
                                .setImageBitmap(decodeSampledBitmapFromResource(
                                        getResources(), mWeapon.mImgResId,
                                        600, 300));
                    }
                    mVbr.vibrate(100);
                }
                // Only sampled readings become the previous values; events inside the 200 ms
                // window are ignored entirely.
                last_x = gravityX;
                last_y = gravityY;
                last_z = gravityZ;
            }

        }
    }

    private void showStartAppAd() {
        // adHidden and adNotDisplayed both finish the activity, so leaving works whether or not
        // the ad appears.
        startAppAd.showAd(new AdDisplayListener() {
            /**
             * 当插页式广告关闭等任何情况下都会调用该方法
             */
            public void adHidden(Ad arg0) {
                finish();

            }

            /**
             * 如果广告点击弹出其他应用
             */
            public void adClicked(Ad arg0) {

            }

            /**
             * 当广告命令无返回或加载失败或者显示失败时调用
             */
            public void adNotDisplayed(Ad arg0) {
                finish();

            }

            /**
             * 当广告显示在屏幕上时调用！
             */
            public void adDisplayed(Ad arg0) {

            }
        });

    }

    /**
     * Doubles the sample size while half the image, divided by it, still meets both requested
     * sizes, so the result is a power of two and the decoded bitmap stays at least as large as
     * requested on each side. Example: 2400 by 1200 against 600 by 300 halves to 1200 by 600;
     * sizes 1 and 2 pass, 4 fails, so 4 is returned and the bitmap decodes to 600 by 300. An image
     * already within the request gets 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 原始图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // 计算采样率
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    // decodeSampledBitmapFromResource方法通过传入的参数解析出合适的图片
    public static Bitmap decodeSampledBitmapFromResource(Resources res,
                                                         int resId, int reqWidth, int reqHeight) {
        // 首先,BitmapFactory.Options.inJustDecodeBounds设为true来解码图片的边界
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight; no pixels are allocated and it
        // returns null.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(res, resId, options);

        // 然后把options参数传入calculateInSampleSize中,得到采样率
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // 最后BitmapFactory.Options.inJustDecodeBounds设为false来真正解码图片
        options.inJustDecodeBounds = false;
        // Every call decodes the resource twice and returns a new bitmap; it runs on each shot and
        // each image swap.
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Runs from onDestroy: the drawable is detached before its bitmap is recycled so the view
     * never draws a recycled bitmap. The cast expects a BitmapDrawable, which is what
     * setImageBitmap installs.
     */
    private void recycleWeaponImage() {
        if (weaponView != null) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) weaponView
                    .getDrawable();
            Bitmap bitmap = null;
            if (null != bitmapDrawable) {
                bitmap = bitmapDrawable.getBitmap();
                weaponView.setImageDrawable(null);
            }
            if (null != bitmap)
                bitmap.recycle();
            bitmap = null;
        }
        System.gc();
    }

    @Override
    public void onBackPressed() {

        // The ad library gets the back press first, before the default handling finishes the
        // activity.
        startAppAd.onBackPressed();

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // The wake lock and sensor listener are taken here and dropped in onPause, so they are
        // held only while the screen is in front.
        mWakeLocker.acquire();
        mSensorMgr
                .registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
        super.onResume();
        startAppAd.onResume();
    }

    @Override
    protected void onPause() {
        mWakeLocker.release();
        mSensorMgr.unregisterListener(this);
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    protected void onDestroy() {
        // Recycles the weapon bitmap before the activity's own teardown runs.
        recycleWeaponImage();

        super.onDestroy();
    }

}

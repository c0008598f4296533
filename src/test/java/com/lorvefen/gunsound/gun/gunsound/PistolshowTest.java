/*
 * Exercises the weapon screen with the shotgun, whose magazine holds 8, reading the shot count
 * from the shengdan view after taps, long presses and accelerometer shakes. It also covers reload,
 * the vibration toggle, the volume bar, share, leaving, the wake lock and bitmap sampling. Each
 * test records created media players and registers a fake accelerometer before opening the screen
 * through the real chooser, so the intent carries the same extras a user tap would.
 */
package com.lorvefen.gunsound.gun.gunsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.SensorBuilder;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PistolshowTest {

    private static final int SHOTGUN = 2;
    /**
     * Expected pixel of the weapon bitmap at (300, 150) at rest; FIRE_COLOR is the same pixel
     * while a shot flashes.
     */
    private static final int SHOTGUN_COLOR = 0xFF546E7A;
    private static final int FIRE_COLOR = 0xFFFFB300;

    private List<ShadowMediaPlayer> players;
    private Weapon shotgun;
    private Sensor accelerometer;
    private ActivityController<pistolshow> controller;
    private pistolshow screen;
    private TextView bulletsLeftText;

    @Before
    public void setUp() {
        // Every player the screen creates from here on is appended to players, with 500 ms clips.
        players = WeaponFightTest.recordPlayers();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        accelerometer = SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).build();
        // The accelerometer is registered before the screen opens, so the screen can find one to
        // listen to.
        shadowOf(sensors).addSensor(accelerometer);
        shotgun = WeaponData.weapons[SHOTGUN];
    }

    /**
     * Taps the shotgun row clickTime times in a fresh chooser and opens the screen with the last
     * intent, whose click_time equals clickTime; open(2) taps twice and uses the second intent.
     */
    private void open(int clickTime) {
        int[] taps = new int[clickTime];
        Arrays.fill(taps, SHOTGUN);
        Intent intent = WeaponFightTest.tapWeapons(taps).get(clickTime - 1);
        controller = Robolectric.buildActivity(pistolshow.class, intent).setup();
        screen = controller.get();
        bulletsLeftText = screen.findViewById(R.id.shengdan);
    }

    private View weapon() {
        return screen.findViewById(R.id.weapon_img);
    }

    /**
     * Sends one touch at (10, 10) straight to the weapon view, with both down time and event time
     * set to now.
     */
    private void touch(int action) {
        long now = SystemClock.uptimeMillis();
        weapon().dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    private void tap(int times) {
        for (int i = 0; i < times; i++) {
            touch(MotionEvent.ACTION_DOWN);
            touch(MotionEvent.ACTION_UP);
        }
    }

    private SensorEvent event(float value) {
        return SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{value, value, value}).build();
    }

    private void shake(float value) {
        SensorManager sensors = (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(event(value));
    }

    /**
     * Reads the pixel at (300, 150); the cast expects the screen to have set a BitmapDrawable.
     */
    private int weaponColor() {
        return ((BitmapDrawable) ((ImageView) weapon()).getDrawable()).getBitmap().getPixel(300, 150);
    }

    private int background() {
        return shadowOf(screen.findViewById(R.id.root_layout).getBackground()).getCreatedFromResId();
    }

    private static boolean isOneOf(ShadowMediaPlayer player, int... sounds) {
        return Arrays.stream(sounds).anyMatch(sound -> sound == player.getSourceResId());
    }

    /**
     * Checks only the newest player: it must use one of the given sounds and be started.
     */
    private void assertPlaying(int... sounds) {
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertTrue(isOneOf(player, sounds));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private boolean vibrating() {
        return shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    @Test
    public void tapFiresOneShotAndReloadsAtZero() {
        open(1);
        Object slideIn = weapon().getAnimation();
        // A press alone fires. The count drops from 8 to 7, the background switches to a flash
        // drawable, the weapon shows FIRE_COLOR, the phone vibrates, a fire sound starts and the
        // slide-in animation is replaced.
        touch(MotionEvent.ACTION_DOWN);
        assertEquals("7", bulletsLeftText.getText().toString());
        assertTrue(List.of(R.drawable.flash1, R.drawable.flash3, R.drawable.flash4).contains(background()));
        assertEquals(FIRE_COLOR, weaponColor());
        assertTrue(vibrating());
        assertPlaying(shotgun.mFSound);
        assertNotSame(slideIn, weapon().getAnimation());

        // After 50 ms the flash is over: the background is back to an idle drawable and the weapon
        // to its resting colour.
        idleFor(50);
        assertTrue(List.of(R.drawable.bkg5, R.drawable.bkg7, R.drawable.bkg8).contains(background()));
        assertEquals(SHOTGUN_COLOR, weaponColor());
        touch(MotionEvent.ACTION_UP);

        // Seven taps take the count from 7 to 0, and it stays shown as 0; the next tap reloads to
        // 8 and plays the selection sound instead of firing.
        tap(7);
        assertEquals("0", bulletsLeftText.getText().toString());
        tap(1);
        assertEquals("8", bulletsLeftText.getText().toString());
        assertPlaying(shotgun.mSSound);
    }

    @Test
    public void longPressBurstsDownToZeroThenReloadsAndStops() throws InterruptedException {
        open(1);
        // Six taps leave 2, and the held press fires one more, leaving 1.
        tap(6);
        touch(MotionEvent.ACTION_DOWN);
        assertEquals("1", bulletsLeftText.getText().toString());
        int before = players.size();
        // Idling past the long-press timeout starts the burst, which fires the last round and
        // reloads to 8.
        idleFor(ViewConfiguration.getLongPressTimeout());
        // The burst runs on a timer thread in real time.
        for (int i = 0; i < 100 && !"8".equals(bulletsLeftText.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("8", bulletsLeftText.getText().toString());
        assertTrue(players.subList(before, players.size()).stream()
                .anyMatch(player -> isOneOf(player, shotgun.mFSound)));
        assertPlaying(shotgun.mSSound);

        // 700 ms later no new player exists, so the burst stopped after the reload.
        int after = players.size();
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(after, players.size());
    }

    @Test
    public void shakeFiresPastThresholdWithGapAndReloadsAtZero() throws InterruptedException {
        open(1);
        // A reading of 1 on each axis is below the firing threshold, while 30 is above it.
        shake(1);
        assertEquals("8", bulletsLeftText.getText().toString());
        shake(30);
        assertEquals("7", bulletsLeftText.getText().toString());
        assertPlaying(shotgun.mFSound);
        // A second shake straight away is swallowed by the gap; after a real 450 ms sleep the next
        // one fires.
        shake(30);
        assertEquals("7", bulletsLeftText.getText().toString());
        Thread.sleep(450);
        shake(30);
        assertEquals("6", bulletsLeftText.getText().toString());

        // Five taps take 6 to 1. A shake on that last round leaves the count at 8 with the
        // selection sound playing, so a shake that empties the magazine reloads in the same step,
        // unlike a tap.
        tap(5);
        Thread.sleep(450);
        shake(30);
        assertEquals("8", bulletsLeftText.getText().toString());
        assertPlaying(shotgun.mSSound);
    }

    @Test
    public void olderShakeCheckFiresOnSpeedWhenSilent() throws InterruptedException {
        open(1);
        // Idling 600 ms lets the 500 ms selection clip finish, so nothing is playing when sc1 is
        // fed.
        idleFor(600);
        screen.sc1(event(0));
        Thread.sleep(250);
        // A jump from 0 to 20 on every axis, 250 ms after the previous reading, is fast enough to
        // fire, so 8 becomes 7.
        screen.sc1(event(20));
        assertEquals("7", bulletsLeftText.getText().toString());

        // The fire sound still plays, so the next fast change takes no shot.
        Thread.sleep(250);
        screen.sc1(event(0));
        assertEquals("7", bulletsLeftText.getText().toString());
    }

    @Test
    public void reloadButtonRefillsMagazine() {
        open(1);
        // Two taps leave 6; the reload button restores 8 and plays the selection sound.
        tap(2);
        screen.findViewById(R.id.reload).performClick();
        assertEquals("8", bulletsLeftText.getText().toString());
        assertPlaying(shotgun.mSSound);
    }

    @Test
    public void shockToggleTurnsShotVibrationOffAndOn() {
        open(1);
        View shock = screen.findViewById(R.id.shock);
        // The first click switches vibration off and shows shockoff, so a shot then does not
        // vibrate; a second click restores shockon and vibration.
        shock.performClick();
        assertEquals(R.drawable.shockoff, shadowOf(shock.getBackground()).getCreatedFromResId());
        tap(1);
        assertFalse(vibrating());

        shock.performClick();
        assertEquals(R.drawable.shockon, shadowOf(shock.getBackground()).getCreatedFromResId());
        tap(1);
        assertTrue(vibrating());
    }

    @Test
    public void volumeBarSetsMusicVolumeOnUserDrag() {
        open(1);
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = screen.findViewById(R.id.sound);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // Only changes flagged as coming from the user set STREAM_MUSIC: 3 with the flag applies,
        // while 7 without it leaves the volume at 3.
        listener.onProgressChanged(bar, 3, true);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        listener.onProgressChanged(bar, 7, false);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // A stream that takes less than asked pulls the bar back to its level.
        shadowOf(audio).setStreamMaxVolume(5);
        // Asking for 9 on a stream capped at 5 leaves the bar at 5.
        listener.onProgressChanged(bar, 9, true);
        assertEquals(5, bar.getProgress());
    }

    @Test
    public void shareOpensChooserForText() {
        open(1);
        // Share opens a chooser titled share_title around a plain-text SEND whose subject is the
        // share_url string.
        screen.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(screen.getString(R.string.share_title),
                chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(screen.getString(R.string.share_url), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void leavingFinishesWithOrWithoutAd() {
        open(1);
        // With click_time 1 the btn_test button finishes the screen; with click_time 2 the back
        // key does.
        screen.findViewById(R.id.btn_test).performClick();
        assertTrue(screen.isFinishing());

        open(2);
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wakeLockHeldOnlyInFront() {
        open(1);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // The wake lock is held while the screen is in front, released on pause and taken again on
        // resume.
        controller.pause();
        assertFalse(lock.isHeld());
        controller.resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void imageSamplingUsesPowerOfTwo() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 2400;
        options.outHeight = 1200;
        // Asking 2400 × 1200 down to 600 × 300 gives 4: dividing by 4 gives exactly 600 × 300,
        // while 8 would drop below the request. An equal request gives 1.
        assertEquals(4, pistolshow.calculateInSampleSize(options, 600, 300));
        assertEquals(1, pistolshow.calculateInSampleSize(options, 2400, 1200));

        // The decoded pistol picture is expected at exactly the requested 600 × 300.
        Bitmap bitmap = pistolshow.decodeSampledBitmapFromResource(
                RuntimeEnvironment.getApplication().getResources(), R.drawable.pistol, 600, 300);
        assertEquals(600, bitmap.getWidth());
        assertEquals(300, bitmap.getHeight());
    }
}

/*
 * Checks Weapon's sound methods through a real SoundPlayer over Robolectric's fake players. Each
 * method returns the resource it played, and NO_SOUND skips playback without creating a player.
 * The fire sound picks among three clips and never plays the same one three times in a row.
 */
package com.lorvefen.gunsound.gun.gunsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvefen.gunsound.gun.gunsound.sound.SoundPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeaponTest {

    private List<ShadowMediaPlayer> players;

    @Before
    public void giveDeviceMedia() {
        players = WeaponFightTest.recordPlayers();
    }

    /**
     * Builds a weapon with only its sounds set, giving it the pistol's three fire clips in every
     * test.
     */
    private Weapon weapon(int selected, int empty, int ring) {
        Weapon weapon = new Weapon.Builder().setSelectedSound(selected).setEmptySound(empty)
                .setRingSound(ring).setFightSounds(new int[]{R.raw.pistol_fire1,
                        R.raw.pistol_fire2, R.raw.pistol_fire3}).create();
        weapon.setSoundPlayer(new SoundPlayer(RuntimeEnvironment.getApplication()));
        return weapon;
    }

    private void assertStarted(int sound) {
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(sound, player.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    @Test
    public void soundsLoadAndStartTheirClip() {
        // Each call returns its resource id, and the newest player is that clip, already started.
        Weapon weapon = weapon(R.raw.pistol_select, R.raw.rifle_select, R.raw.shotgun_select);
        assertEquals(R.raw.pistol_select, weapon.playSelectedSound());
        assertStarted(R.raw.pistol_select);
        assertEquals(R.raw.rifle_select, weapon.playEmptySound());
        assertStarted(R.raw.rifle_select);
        assertEquals(R.raw.shotgun_select, weapon.playRingSound());
        assertStarted(R.raw.shotgun_select);

        // Idling 600 ms outlasts the 500 ms clip before release; the last player must then be in
        // END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        weapon.release();
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
    }

    @Test
    public void noSoundSkips() {
        Weapon weapon = weapon(Weapon.NO_SOUND, Weapon.NO_SOUND, Weapon.NO_SOUND);
        assertEquals(Weapon.NO_SOUND, weapon.playSelectedSound());
        assertEquals(Weapon.NO_SOUND, weapon.playEmptySound());
        assertEquals(Weapon.NO_SOUND, weapon.playRingSound());
        // No player is created when every sound is NO_SOUND.
        assertTrue(players.isEmpty());
    }

    @Test
    public void fireSoundNeverPlaysThreeTimesRunning() {
        Weapon weapon = weapon(Weapon.NO_SOUND, Weapon.NO_SOUND, Weapon.NO_SOUND);
        List<Integer> played = new ArrayList<>();
        // Over 300 draws, no draw may equal both of the two before it, and all three clips must
        // appear.
        for (int i = 0; i < 300; i++) {
            played.add(weapon.playFightSound());
            // Every draw must have started a player for the id it returned.
            assertStarted(played.get(i));
        }
        for (int i = 2; i < played.size(); i++) {
            assertFalse(played.get(i).equals(played.get(i - 1)) && played.get(i).equals(played.get(i - 2)));
        }
        assertEquals(3, new HashSet<>(played).size());
    }
}

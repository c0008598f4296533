/*
 * Tests the weapon chooser and the weapon screen it opens, and provides two helpers that the other
 * tests reuse: recordPlayers for fake media and tapWeapons for intents made exactly as the chooser
 * makes them. Opening pistolshow from a tapped intent keeps the weapon_id and click_time extras in
 * step with the chooser.
 */
package com.lorvefen.gunsound.gun.gunsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeaponFightTest {

    private List<ShadowMediaPlayer> players;

    /** Gives the device half-second clips and returns the media players as they are created. */
    static List<ShadowMediaPlayer> recordPlayers() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every clip reports a duration of 500 ms and no preparation delay; the provider and the
        // listener are static, so they reach every player created afterwards.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Players are appended in creation order, so the last element is always the newest player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    @Before
    public void giveDeviceMedia() {
        players = recordPlayers();
    }

    /** Taps the chooser's rows in turn and returns the intents it started. */
    static List<Intent> tapWeapons(int... positions) {
        // Each call uses a fresh chooser, so click_time restarts at 1 for the first tap.
        WeaponFight chooser = Robolectric.buildActivity(WeaponFight.class).setup().get();
        ListView list = chooser.findViewById(R.id.weapon_list);
        List<Intent> started = new ArrayList<>();
        for (int position : positions) {
            // A null view is enough, because the listener uses only the position.
            list.performItemClick(null, position, position);
            // Each tap's intent is taken at once, so the list order matches the order of the taps.
            started.add(shadowOf(chooser).getNextStartedActivity());
        }
        return started;
    }

    @Test
    public void chooserListsWeaponsAndCountsOpens() {
        WeaponFight chooser = Robolectric.buildActivity(WeaponFight.class).setup().get();
        ListView list = chooser.findViewById(R.id.weapon_list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(WeaponData.weapons.length, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row must show the weapon's name and, as its left compound drawable, its icon.
            TextView row = (TextView) adapter.getView(i, null, list);
            assertEquals(WeaponData.weapons[i].mName, row.getText().toString());
            assertEquals(WeaponData.weapons[i].mIconResId,
                    shadowOf(row.getCompoundDrawables()[0]).getCreatedFromResId());
        }

        // Taps on rows 2, 0 and 2 give click_time 1, 2 and 3, each aimed at pistolshow, with
        // weapon_id following the tapped row.
        List<Intent> started = tapWeapons(2, 0, 2);
        for (int i = 0; i < 3; i++) {
            assertEquals(pistolshow.class.getName(), started.get(i).getComponent().getClassName());
            assertEquals(i + 1, started.get(i).getIntExtra("click_time", 0));
        }
        assertEquals(2, started.get(0).getIntExtra("weapon_id", -1));
        assertEquals(0, started.get(1).getIntExtra("weapon_id", -1));
    }

    @Test
    public void weaponScreenOpensWithTheChosenWeapon() {
        List<Intent> started = tapWeapons(1, 1);
        // This is the first of two rifle taps, so click_time is 1.
        pistolshow screen = Robolectric.buildActivity(pistolshow.class, started.get(0)).setup().get();
        Weapon rifle = WeaponData.weapons[1];

        TextView bulletsLeftText = screen.findViewById(R.id.shengdan);
        TextView magazineSizeText = screen.findViewById(R.id.danrong);
        // Both the bullets-left view and the magazine-size view start at the rifle's magazine
        // string.
        assertEquals(rifle.mMagazineSize, bulletsLeftText.getText().toString());
        assertEquals(rifle.mMagazineSize, magazineSizeText.getText().toString());
        assertTrue(bulletsLeftText.getTypeface() != Typeface.DEFAULT);
        int background = shadowOf(screen.findViewById(R.id.root_layout).getBackground()).getCreatedFromResId();
        // The idle background is one of three drawables, so the test accepts any of them.
        assertTrue(List.of(R.drawable.bkg5, R.drawable.bkg7, R.drawable.bkg8).contains(background));
        ImageView weapon = screen.findViewById(R.id.weapon_img);
        // Expected colour of the rifle bitmap at pixel (300, 150).
        assertEquals(0xFF8D6E63, ((BitmapDrawable) weapon.getDrawable()).getBitmap().getPixel(300, 150));

        // Opening the screen plays the selection sound and shows one toast.
        ShadowMediaPlayer selected = players.get(players.size() - 1);
        assertEquals(rifle.mSSound, selected.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, selected.getState());
        assertEquals(1, ShadowToast.shownToastCount());

        // The screen opened with click_time 2 shows no toast, so the toast count stays at 1.
        Robolectric.buildActivity(pistolshow.class, started.get(1)).setup();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void everyWeaponOpens() throws Exception {
        for (int i = 0; i < WeaponData.weapons.length; i++) {
            Weapon weapon = WeaponData.weapons[i];
            pistolshow screen = Robolectric.buildActivity(pistolshow.class, tapWeapons(i).get(0)).setup().get();
            // Parsing the magazine size and printing it back must match the shown count, so the
            // string may hold only plain digits, with no leading zeros or spaces.
            assertEquals(Integer.parseInt(weapon.mMagazineSize) + "",
                    ((TextView) screen.findViewById(R.id.shengdan)).getText().toString());
            // Loading the fire picture, the icon and every fire sound fails the test if any
            // resource id does not resolve.
            for (int resId : new int[]{weapon.mFireResId, weapon.mIconResId}) {
                screen.getResources().getDrawable(resId, null);
            }
            for (int sound : weapon.mFSound) {
                screen.getResources().openRawResource(sound).close();
            }
        }
    }
}

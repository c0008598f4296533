/*
 * Holds the fixed weapon table, one Weapon.Builder chain per entry, each filling in name, picture,
 * fire picture, list icon, magazine size, selection sound and three fire sounds. An entry's array
 * position is the weapon_id the chooser sends, so inserting or reordering entries changes which
 * weapon each row opens.
 */
package com.lorvefen.gunsound.gun.gunsound;

/**
 * The weapons that WeaponFight lists and pistolshow shows, by index. The magazine size is kept
 * as digits, since the weapon screen parses it.
 */
public class WeaponData {

    /**
     * Tests pick entries by position, index 1 as the rifle and index 2 as the shotgun, and they
     * load every resource listed here.
     */
    public static Weapon[] weapons = {
            new Weapon.Builder().setWeaponName("Pistol").setImgRes(R.drawable.pistol)
                    .setFireResId(R.drawable.pistol_fire).setIconResId(R.drawable.pistol_icon)
                    .setMagazineSize("12").setSelectedSound(R.raw.pistol_select)
                    .setFightSounds(new int[]{R.raw.pistol_fire1, R.raw.pistol_fire2,
                            R.raw.pistol_fire3}).create(),
            new Weapon.Builder().setWeaponName("Rifle").setImgRes(R.drawable.rifle)
                    .setFireResId(R.drawable.rifle_fire).setIconResId(R.drawable.rifle_icon)
                    .setMagazineSize("30").setSelectedSound(R.raw.rifle_select)
                    .setFightSounds(new int[]{R.raw.rifle_fire1, R.raw.rifle_fire2,
                            R.raw.rifle_fire3}).create(),
            new Weapon.Builder().setWeaponName("Shotgun").setImgRes(R.drawable.shotgun)
                    .setFireResId(R.drawable.shotgun_fire).setIconResId(R.drawable.shotgun_icon)
                    .setMagazineSize("8").setSelectedSound(R.raw.shotgun_select)
                    .setFightSounds(new int[]{R.raw.shotgun_fire1, R.raw.shotgun_fire2,
                            R.raw.shotgun_fire3}).create(),
    };
}

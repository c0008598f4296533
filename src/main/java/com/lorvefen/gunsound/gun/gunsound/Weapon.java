/*
 * Describes one weapon through public display fields and sound resource ids, and plays those
 * sounds through a SoundPlayer. Each play method loads one id into the player and then plays it;
 * playFightSound picks randomly among several ids and limits repeats. Instances come only from the
 * nested Builder, and setSoundPlayer must be called before any play or release call.
 */
package com.lorvefen.gunsound.gun.gunsound;

import com.lorvefen.gunsound.gun.gunsound.sound.SoundPlayer;

import java.util.Random;

public class Weapon {
    /**
     * Marker for an absent sound; the selected, empty and ring methods return it without touching
     * the player, while fight sounds are not checked against it.
     */
    public static int NO_SOUND = -1;
    /**
     * Index into mFSound of the last fight sound played; it starts at 0.
     */
    private int mLastPlaySound;
    public SoundPlayer mSPlayer;
    public String mName;
    public String mInfo;
    public String mMagazineSize;
    public int mImgResId;
    public int mIconResId;
    public int mAinId;
    public int mFireResId;
    public boolean mlock;
    public int[] mFSound;
    public int mRSound;
    public int mSSound;
    public int mESound;
    public int mBgColor;
    private Random mRand = new Random();
    /**
     * Counts draws that matched mLastPlaySound; reaching 2 forces a redraw.
     */
    private int mPlaySameSound = 0;

    private Weapon() {
    }

    public void setSoundPlayer(SoundPlayer player) {
        mSPlayer = player;
    }

    /**
     * Returns the id that was played, or NO_SOUND when none is set.
     */
    public int playSelectedSound() {
        if (mSSound == NO_SOUND) {
            return NO_SOUND;
        }
        mSPlayer.load(mSSound);
        mSPlayer.play();
        return mSSound;
    }

    public int playEmptySound() {
        if (mESound == NO_SOUND) {
            return NO_SOUND;
        }
        mSPlayer.load(mESound);
        mSPlayer.play();
        return mESound;
    }

    public int playRingSound() {
        if (mRSound == NO_SOUND) {
            return NO_SOUND;
        }
        mSPlayer.load(mRSound);
        mSPlayer.play();
        return mRSound;
    }

    /**
     * A single-entry array always uses index 0; the array must be non-null and non-empty, or the
     * mFSound[0] access below fails.
     */
    public int playFightSound() {
        int sindex = 0;
        int len = mFSound.length;
        if (len > 1) {
            sindex = mRand.nextInt(len);
            if (sindex == mLastPlaySound) {
                mPlaySameSound++;
                if (mPlaySameSound >= 2) {
                    // Trace with 3 sounds and last index 1: a draw of 1 sets the count to 1 and
                    // plays 1 again; the next draw of 1 sets it to 2, so the loop redraws until it
                    // gets something other than 1, say 2, and resets the count, which keeps any
                    // index from playing more than twice in a row.
                    do {
                        sindex = mRand.nextInt(len);
                    } while (sindex == mLastPlaySound);
                    mPlaySameSound = 0;
                }
            } else {
                mPlaySameSound = 0;
            }
        }

        mSPlayer.load(mFSound[sindex]);
        mSPlayer.play();
        // Saved after playing so the next call compares against this pick.
        mLastPlaySound = sindex;
        return mFSound[sindex];
    }

    public void release() {
        mSPlayer.release();
    }

    /**
     * Fills a single Weapon in place, and create returns that same object, so setters called after
     * create still change it; int fields that are never set stay 0, not NO_SOUND.
     */
    public static class Builder {
        Weapon mWp = new Weapon();

        public Weapon create() {
            return mWp;
        }

        public Builder setWeaponName(String name) {
            mWp.mName = name;
            return this;
        }

        public Builder setImgRes(int resId) {
            mWp.mImgResId = resId;
            return this;
        }



        public Builder setSelectedSound(int sound) {
            mWp.mSSound = sound;
            return this;
        }


        /**
         * The array is stored as given and indexed by playFightSound.
         */
        public Builder setFightSounds(int[] sounds) {
            mWp.mFSound = sounds;
            return this;
        }


        public Builder setRingSound(int sound) {
            mWp.mRSound = sound;
            return this;
        }


        public Builder setIconResId(int resId) {
            mWp.mIconResId = resId;
            return this;
        }

        public Builder setAinId(int resId) {
            mWp.mAinId = resId;
            return this;
        }

        public Builder setEmptySound(int sound) {
            mWp.mESound = sound;
            return this;
        }
        public Builder setFireResId(int resId) {
            mWp.mFireResId = resId;
            return this;
        }
        public Builder setMagazineSize(String size) {
            mWp.mMagazineSize = size;
            return this;
        }
        public Builder setwpInfo(String info) {
            mWp.mInfo = info;
            return this;
        }
        public Builder setlockstate(boolean state) {
            mWp.mlock = state;
            return this;
        }
        public Builder setBackgroundColor(int color) {
            mWp.mBgColor = color;
            return this;
        }
    }
}

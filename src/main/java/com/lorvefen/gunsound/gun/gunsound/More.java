/*
 * Holds display data for one entry as public fields: name, description, URI string, image and icon
 * resource ids, and background colour. Instances come only from the nested Builder, because the
 * constructor is private. Each setter writes into the Builder's single instance and returns the
 * Builder for chaining, and create returns that same instance.
 */
package com.lorvefen.gunsound.gun.gunsound;

import java.util.Random;

public class More {

    public static int NO_SOUND = -1;
    public String mName;
    public String mDis;
    public String mUri;
    public int mImgResId;
    public int mIconResId;
    public int mBgColor;
    private Random mRand = new Random();
    private More() {
    }

    public static class Builder {
        More mWp = new More();

        public More create() {
            return mWp;
        }

        public More.Builder setWeaponName(String name) {
            mWp.mName = name;
            return this;
        }

        public More.Builder setUri(String name) {
            mWp.mUri = name;
            return this;
        }
        public More.Builder setDis(String name) {
            mWp.mDis = name;
            return this;
        }
        public More.Builder setImgRes(int resId) {
            mWp.mImgResId = resId;
            return this;
        }

        public More.Builder setIconResId(int resId) {
            mWp.mIconResId = resId;
            return this;
        }

        public More.Builder setBackgroundColor(int color) {
            mWp.mBgColor = color;
            return this;
        }

    }
}

/*
 * Keeps the screen on, dimmed, through a PowerManager wake lock under the caller's tag. The
 * constructor creates the lock and acquires it straight away; release lets it go and drops it, and
 * acquire creates a new lock if the old one was dropped.
 */
package com.lorvefen.gunsound.gun.gunsound.sound;

import android.content.Context;
import android.os.PowerManager;

public final class WakeLocker {
	static final String TAG = "WakeLocker";

	private PowerManager.WakeLock mLock;
	private Context mContext;
	private String mTag;

	public WakeLocker(Context context, String tag) {
		this.mContext = context;
		this.mTag = tag;

		mLock = create();
		mLock.acquire();
	}

	private PowerManager.WakeLock create() {
		PowerManager powerManager = (PowerManager) mContext
				.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock lock = powerManager.newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK,
				mTag);
		// Not reference counted: the constructor and acquire() both take it, and one release()
		// must let it go.
		lock.setReferenceCounted(false);
		return lock;
	}

	public final void acquire() {
		if (mLock == null)
			mLock = create();

		mLock.acquire();
		ALog.d(TAG, "acquire a WakeLock");

	}

	public final void release() {
		// The isHeld check makes further release calls do nothing; nulling the field makes the
		// next acquire create a fresh lock.
		if (mLock != null && mLock.isHeld()) {
			mLock.release();
			mLock = null;
			ALog.d(TAG, "release a WakeLock");
		}
	}
}

package com.lorvefen.gunsound.gun.gunsound;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Loading animation: shows the images given to setImageIds one after another, looping, until the
 * view is detached from its window. startAnim may be called from any thread; the frames change on
 * the UI thread.
 */
public class LoadingView extends ImageView {

    private static final long FRAME_DELAY = 150;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int[] imageIds;
    private int frame;
    private volatile boolean detached;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (detached) {
                return;
            }
            setImageResource(imageIds[frame]);
            frame = (frame + 1) % imageIds.length;
            handler.postDelayed(this, FRAME_DELAY);
        }
    };

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageIds(int[] imageIds) {
        this.imageIds = imageIds;
    }

    public void startAnim() {
        handler.post(nextFrame);
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        handler.removeCallbacks(nextFrame);
        super.onDetachedFromWindow();
    }
}

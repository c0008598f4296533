/*
 * Plays one raw-resource clip at a time through a single MediaPlayer. load swaps in a player for a
 * new resource, play restarts it from the beginning, and release frees it. play needs a player
 * created by load, because it calls the player without a null check once any current playback has
 * been stopped.
 */
package com.lorvefen.gunsound.gun.gunsound.sound;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

public final class SoundPlayer {
    public final Context context;
    private MediaPlayer playing;
    
    public SoundPlayer(Context context) {
        this.context = context;
    }

    public final boolean isPlaying() {
        return playing != null && playing.isPlaying();
    }
    
    public final void load(int resId) {
    	// The old player is released before the new one is created, so only one player holds
    	// native resources.
    	if (playing != null) {
    		playing.release();
    		playing = null;
    	}
    	
        playing = MediaPlayer.create(context, resId);
    }
    
    public final void play () {
        try {
            
            // A player in the middle of playback is stopped and then prepared again, because
            // seekTo and start are not allowed on a stopped MediaPlayer; prepare is what can throw
            // IOException.
            if(playing != null && playing.isPlaying()) {
                playing.stop();
                playing.prepare();
            }
            
            playing.seekTo(0);
            playing.setVolume(10.0f, 10.0f);
            playing.start();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public final void release () {
    	// A clip that is still playing is released too.
    	if(playing != null)
    		playing.release();
    }
}

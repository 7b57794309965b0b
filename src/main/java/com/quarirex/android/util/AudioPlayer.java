/*
 * Plays one raw resource at a time on a looping MediaPlayer: play releases any current player
 * before creating the next, and stop releases it and nulls the field, after which pause and start
 * do nothing until play runs again.
 */
package com.quarirex.android.util;

import android.content.Context;
import android.media.MediaPlayer;

public class AudioPlayer {

    private MediaPlayer mMediaPlayer;

    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void play(Context c, int rid) {
        stop();

        // MediaPlayer.create returns null if the resource cannot be prepared; play then ends with
        // no player held.
        mMediaPlayer = MediaPlayer.create(c, rid);
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        mMediaPlayer.setLooping(true);
        mMediaPlayer.start();
    }

    public void pause() {
        if(mMediaPlayer!=null){
            if(mMediaPlayer.isPlaying()){
                mMediaPlayer.pause();
            }
        }
    }

    public void start() {
        if(mMediaPlayer!=null){
            mMediaPlayer.start();
        }
    }
}

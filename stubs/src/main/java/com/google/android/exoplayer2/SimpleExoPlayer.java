/* Stand-in for ExoPlayer (com.google.android.exoplayer:exoplayer 2.x), which no registry here serves: a plain player that decodes nothing. */
package com.google.android.exoplayer2;

import android.content.Context;
import com.google.android.exoplayer2.source.MediaSource;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its source and state and tells its listeners: prepare makes it ready, it plays while
 * ready and asked to, release makes it idle. No media is decoded.
 */
public class SimpleExoPlayer implements Player {
    private final List<EventListener> listeners = new ArrayList<>();
    private MediaSource source;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private boolean playing;

    private SimpleExoPlayer() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        source = mediaSource;
        // Goes straight to ready, and listeners hear of it inside this call; ExoPlayer passes
        // through buffering first and reports its state changes later, on the application thread.
        setState(mediaSource == null ? STATE_IDLE : STATE_READY);
    }

    public MediaSource getMediaSource() {
        return source;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        for (EventListener l : new ArrayList<>(listeners)) l.onPlayerStateChanged(playWhenReady, state);
        updatePlaying();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void release() {
        source = null;
        setState(STATE_IDLE);
        listeners.clear();
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        for (EventListener l : new ArrayList<>(listeners)) l.onPlayerStateChanged(playWhenReady, state);
        updatePlaying();
    }

    private void updatePlaying() {
        boolean now = playWhenReady && state == STATE_READY;
        if (now == playing) return;
        playing = now;
        for (EventListener l : new ArrayList<>(listeners)) l.onIsPlayingChanged(playing);
    }
}

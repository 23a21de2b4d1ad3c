/* Stand-in for ExoPlayer (com.google.android.exoplayer:exoplayer 2.x), which no registry here serves: a plain player that decodes nothing. */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.google.android.exoplayer2.Player;

/** The view a player shows its video in; here a plain black area holding the player. */
public class PlayerView extends FrameLayout {
    private Player player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        // The player is only stored; ExoPlayer's view also attaches the player's video output and
        // its playback controls.
        this.player = player;
    }
}

/*
 * Plays the school song in a loop from the moment this screen is created, and releases the player
 * when the screen is destroyed.
 */
package com.obrenix.edu.jiaowu.Activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;

import com.obrenix.edu.jiaowu.R;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * The school song: it plays while this screen is open.
 */
public class MusicActivity extends SwipeBackActivity {
    /**
     * Created in onCreate and released in onDestroy; looping keeps it playing until then.
     */
    MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        ((TextView) findViewById(R.id.userName)).setText("校歌");
        player = MediaPlayer.create(this, R.raw.school_song);
        player.setLooping(true);
        player.start();
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }
}

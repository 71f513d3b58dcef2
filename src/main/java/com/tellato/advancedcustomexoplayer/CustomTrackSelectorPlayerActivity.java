/*
 * Plays the playlist carried in its intent with ExoPlayer. onCreate shows the title extra and
 * finds the PlayerView. onStart builds a fresh player and loads the items that IntentUtil decodes,
 * and onStop detaches and releases it.
 */
package com.tellato.advancedcustomexoplayer;

import android.os.Bundle;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.tellato.Base.BaseActivity2;
import com.tellato.R;

/**
 * Plays the items that IntentUtil put in the intent, under the "title" extra. The player lives
 * while the screen is started.
 */
public class CustomTrackSelectorPlayerActivity extends BaseActivity2 {

    PlayerView playerView;
    /**
     * Non-null only between onStart and onStop.
     */
    SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_player, frameLayout);
        TextView title = findViewById(R.id.player_title);
        title.setText(getIntent().getStringExtra("title"));
        playerView = findViewById(R.id.player_view);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new player on each start, since onStop released the previous one.
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(new DefaultTrackSelector(this)).build();
        playerView.setPlayer(player);
        player.setMediaItems(IntentUtil.createMediaItemsFromIntent(getIntent()));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The view is detached before release so it holds no released player; player then stays
        // null until the next onStart.
        playerView.setPlayer(null);
        player.release();
        player = null;
    }
}

/*
 * Starts the player activity with the intent that drawer row 7 produces and checks the player
 * attached to its PlayerView: the title, a media URI equal to STREAM, and play-when-ready set.
 * Pausing and then stopping the screen must detach the player from the view and leave it idle.
 */
package com.tellato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.tellato.advancedcustomexoplayer.CustomTrackSelectorPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Drawer row 7 plays the live stream in the player, which lets it go when the screen
 * stops. The stream's address is never reached: AppTestBase sends it to a closed port.
 */
public class PlayerTest extends AppTestBase {

    @Test
    public void liveStreamRowPlaysTheStreamWhileTheScreenIsStarted() {
        MainActivity main = home();
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 7, 7);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The intent captured from the home tap is passed straight to the builder, so the player
        // reads the same extras a real launch carries.
        ActivityController<CustomTrackSelectorPlayerActivity> screen =
                Robolectric.buildActivity(CustomTrackSelectorPlayerActivity.class, intent).setup();
        PlayerView view = screen.get().findViewById(R.id.player_view);
        // Kept before the screen stops, because the view no longer holds a player afterwards.
        Player player = view.getPlayer();
        assertEquals("Live", ((TextView) screen.get().findViewById(R.id.player_title)).getText().toString());
        assertEquals(Uri.parse(STREAM), player.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(player.getPlayWhenReady());

        // Both pause and stop run, so the teardown that belongs to the screen's lifecycle is
        // reached.
        screen.pause().stop();
        assertNull(view.getPlayer());
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }
}

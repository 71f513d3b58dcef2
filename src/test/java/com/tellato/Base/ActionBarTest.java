/*
 * Drives the action bar and the live-stream controls of activities that Robolectric builds, and
 * checks the intents they start, the dialog, the toasts and the media player they hold. Each test
 * that plays first registers STREAM's media info with ShadowMediaPlayer, so the shadow player has
 * something to prepare. The start helper taps play, idles the main looper so preparation finishes,
 * and then switches the shadow to emulate invalid-state errors. Later tests reuse start on both
 * base screens and check that pausing, leaving the screen and a stream error each put the play and
 * pause buttons back.
 */
package com.tellato.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.tellato.AppTestBase;
import com.tellato.MainActivity;
import com.tellato.R;
import com.tellato.Salat;
import com.tellato.Search;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.function.Supplier;

/**
 * The action bar's logo, search and live-stream controls. Robolectric's media shadow stands
 * for the stream.
 */
public class ActionBarTest extends AppTestBase {

    @Test
    public void logoOpensHomeAsTheOnlyScreenAndSearchOpensSearch() {
        Salat salat = Robolectric.buildActivity(Salat.class).setup().get();
        salat.findViewById(R.id.menu_logo).performClick();
        Intent home = shadowOf(salat).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Both flags must be set on the home intent, so the mask keeps only those two bits of
        // getFlags before comparing; other flags may be set as well.
        int onlyScreen = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(onlyScreen, home.getFlags() & onlyScreen);

        MainActivity main = home();
        main.findViewById(R.id.menu_search).performClick();
        assertEquals(Search.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playStartsTheLiveStreamAndPauseStopsIt() {
        // MediaInfo(60_000, 0) gives a 60-second duration and no preparation delay, so preparation
        // completes as soon as the looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        BaseActivity main = home();
        View play = main.findViewById(R.id.home_liveStream_play_image);
        View pause = main.findViewById(R.id.home_liveStream_pause_image);

        play.performClick();
        // The stream is prepared while the dialog shows: the tap does not wait for it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.mediaPlayer.isPlaying());
        // Idling runs the posted preparation; only after that does the dialog close and the player
        // start, which is why the checks before this line expect the opposite.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Held in a local so that the checks after pause still look at this same player.
        MediaPlayer player = main.mediaPlayer;
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(STREAM), shadowOf(player).getDataSource());
        assertEquals("بدأ البث..", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(View.VISIBLE, pause.getVisibility());

        pause.performClick();
        assertFalse(shadowOf(player).isReallyPlaying());
        assertEquals("ايقاف البث", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());
    }

    /** Taps play and lets the stream start; its player then refuses misuse as a device's does. */
    static MediaPlayer start(Activity screen, Supplier<MediaPlayer> player) {
        screen.findViewById(R.id.home_liveStream_play_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Emulation is switched on only after the stream has started, so the preparation above
        // runs normally and only later calls are held to the player's state.
        shadowOf(player.get()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // player is a supplier so that the activity field is read after the tap has filled it, not
        // when start is called.
        return player.get();
    }

    @Test
    public void leavingTheScreenStopsTheStreamAndLeavingAgainIsSafe() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        BaseActivity main = home.get();
        start(main, () -> main.mediaPlayer);
        main.findViewById(R.id.home_liveStream_pause_image).performClick();
        // Pausing and resuming a screen whose stream was already paused must not fail.
        home.pause().resume();

        // A second start on the same activity returns whatever player the field now holds, and the
        // pause below must release that one.
        MediaPlayer playing = start(main, () -> main.mediaPlayer);
        home.pause();
        // END means the player was released when the screen paused, not merely paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_liveStream_play_image).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.home_liveStream_pause_image).getVisibility());

        // The other screens' base: left while playing, back, and left again.
        ActivityController<Salat> salat = Robolectric.buildActivity(Salat.class).setup();
        BaseActivity2 other = salat.get();
        start(other, () -> other.mediaPlayer);
        // The second pause runs with invalid-state emulation still on, so it must make no call
        // that the player's current state forbids.
        salat.pause().resume().pause();
    }

    @Test
    public void aStreamThatFailsPutsThePlayButtonBack() {
        // This stream never gets ready, and the player reports the failure.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60_000, -1));
        BaseActivity main = home();
        main.findViewById(R.id.home_liveStream_play_image).performClick();
        MediaPlayer player = main.mediaPlayer;
        // The error listener is called by hand because, with a preparation delay of -1, the shadow
        // never finishes preparing on its own.
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        // The error path leaves the player in END, shows the stop toast, closes the loading dialog
        // and swaps the buttons back.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals("ايقاف البث", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_liveStream_play_image).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.home_liveStream_pause_image).getVisibility());
    }
}

package com.tellato.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tellato.AppTestBase;
import com.tellato.MainActivity;
import com.tellato.R;
import com.tellato.Salat;
import com.tellato.Search;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Job 5: the action bar's logo, search and live-stream controls. Robolectric's media shadow
 * stands for the stream.
 */
public class ActionBarTest extends AppTestBase {

    @Test
    public void logoOpensHomeAsTheOnlyScreenAndSearchOpensSearch() {
        Salat salat = Robolectric.buildActivity(Salat.class).setup().get();
        salat.findViewById(R.id.menu_logo).performClick();
        Intent home = shadowOf(salat).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        int onlyScreen = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(onlyScreen, home.getFlags() & onlyScreen);

        MainActivity main = home();
        main.findViewById(R.id.menu_search).performClick();
        assertEquals(Search.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playStartsTheLiveStreamAndPauseStopsIt() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        BaseActivity main = home();
        View play = main.findViewById(R.id.home_liveStream_play_image);
        View pause = main.findViewById(R.id.home_liveStream_pause_image);

        play.performClick();
        assertTrue(main.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(STREAM), shadowOf(main.mediaPlayer).getDataSource());
        assertEquals("بدأ البث..", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(View.VISIBLE, pause.getVisibility());

        pause.performClick();
        assertFalse(shadowOf(main.mediaPlayer).isReallyPlaying());
        assertEquals("ايقاف البث", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());
    }
}

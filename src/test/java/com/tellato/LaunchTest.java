/*
 * Resolves the launch intent the package manager builds from the manifest, starts that activity,
 * waits for it to finish and hand over to MainActivity, then reads the home screen filled from the
 * stub server. It prints the date, live title, occasion, advert count and list sizes before
 * asserting any of them, so a failing run still shows what the screen held.
 */
package com.tellato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.tellato.ui.homeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher the manifest names opens the home screen, filled from the server. Run
 * alone, as the README says, it prints what that screen shows.
 */
public class LaunchTest extends AppTestBase {

    @Test
    public void launcherOpensHomeScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.tellato");
        // The class is taken from the resolved intent's component, so the test follows whatever
        // the manifest declares as the launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(SplashScreenActivity.class, launcher);
        // The splash finishes on its own; next then takes up the MainActivity it started.
        await(splash::isFinishing);
        MainActivity main = next(splash, MainActivity.class);
        assertEquals(homeFragment.class, shown(main).getClass());

        TextView date = main.findViewById(R.id.home_time_title);
        RecyclerView today = main.findViewById(R.id.home_progsToday_recycler);
        RecyclerView selected = main.findViewById(R.id.home_Selected_recycler);
        await(() -> selected.getAdapter() != null);
        TextView live = main.findViewById(R.id.home_liveStream_title);
        TextView occasion = main.findViewById(R.id.home_todayOccasion_text);
        SliderLayout slider = main.findViewById(R.id.include_activity_main_slider);
        ViewPagerEx pager = slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // The slider's pager wraps its adapter in an InfinitePagerAdapter whose count is inflated
        // for endless scrolling, so getRealCount gives the true number of adverts.
        int adverts = ((InfinitePagerAdapter) pager.getAdapter()).getRealCount();
        System.out.println("Home screen: " + date.getText() + "\n  live stream: " + live.getText()
                + "\n  today's occasion: " + occasion.getText() + "\n  adverts: " + adverts
                + "\n  today's programmes: " + today.getAdapter().getItemCount()
                + "\n  selected: " + selected.getAdapter().getItemCount());
        assertEquals("الجمعة 2026-12-18", date.getText().toString());
        assertEquals("البث المباشر - صوت الإذاعة", live.getText().toString());
        assertEquals("اليوم العالمي للغة العربية", occasion.getText().toString());
        assertTrue(main.findViewById(R.id.home_todayOccasion_linear).isShown());
        assertEquals(2, today.getAdapter().getItemCount());
        assertEquals(2, selected.getAdapter().getItemCount());
        assertEquals(3, adverts);
        // The card's colour comes through the ids of the committed androidx.cardview R.
        CardView card = (CardView) main.findViewById(R.id.home_liveStream_image).getParent().getParent();
        assertEquals(main.getColor(R.color.colorPrimary), card.getCardBackgroundColor().getDefaultColor());
    }
}

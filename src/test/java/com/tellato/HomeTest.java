/*
 * Checks MainActivity's home screen: taps on its recycler cards, the section controls, the
 * right-side drawer and its rows, Back handling and the share row. The card helper creates and
 * binds its own view holder, so a card can be tapped without relying on layout, and frame advances
 * the drawer's animation one step each time await evaluates it. The occasion test points url_main
 * at a second stub server and puts back the shared one in finally, so that later tests reach it
 * again.
 */
package com.tellato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.tellato.advancedcustomexoplayer.CustomTrackSelectorPlayerActivity;
import com.tellato.ui.AboutUs;
import com.tellato.ui.Programs;
import com.tellato.ui.Tawasal;
import com.tellato.ui.homeFragment;
import com.tellato.ui.kotob;
import com.tellato.ui.maktabaIza3eya;
import com.tellato.ui.progCatType;
import com.tellato.ui.progType;
import com.tellato.ui.schedulePrograms;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;

import stub.NewsServer;

/**
 * The home screen's list taps, sections, drawer, Back and share.
 */
public class HomeTest extends AppTestBase {

    /** The card at position in a home list, as its adapter binds it. */
    static View card(MainActivity main, int list, int position) {
        RecyclerView recycler = main.findViewById(list);
        // The adapter can still be missing when home() returns, so the helper waits for it first.
        await(() -> recycler.getAdapter() != null);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // View type 0 is always passed, so every card is built with the first type's layout
        // whatever getItemViewType would give.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void homeListTapsOpenTheProgrammeAndBackReturnsHome() {
        MainActivity main = home();
        card(main, R.id.home_progsToday_recycler, 0).performClick();
        assertEquals(progType.class, shown(main).getClass());
        // The first today card carries category id 11 from the stub server's data.
        assertEquals("11", shown(main).getArguments().getString("cat_id_fragment"));
        main.onBackPressed();
        assertEquals(homeFragment.class, shown(main).getClass());
        // No alert dialog means Back went to the home fragment instead of asking to close the app.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The second selected card links to a category ("cat"), with no time to show.
        View category = card(main, R.id.home_Selected_recycler, 1);
        assertEquals(View.GONE, category.findViewById(R.id.prog_today_card_time).getVisibility());
        category.performClick();
        assertEquals(progCatType.class, shown(main).getClass());
        assertEquals("homeFragment2", shown(main).getArguments().getString("frag_name"));
    }

    @Test
    public void occasionBlockIsHiddenOnADayWithoutOccasion() throws Exception {
        // A second stub server set to a different day, one for which no occasion is expected.
        NewsServer plainDay = new NewsServer(0, LocalDate.of(2026, 12, 17));
        // Pointing url_main at this server changes what home loads; the finally block restores the
        // shared server's address.
        System.setProperty("url_main", plainDay.url());
        try {
            MainActivity main = home();
            TextView date = main.findViewById(R.id.home_time_title);
            // The date title filling in shows the response has been applied before the occasion
            // block is checked.
            await(() -> date.getText().length() > 0);
            assertEquals(View.GONE, main.findViewById(R.id.home_todayOccasion_linear).getVisibility());
        } finally {
            plainDay.stop();
            System.setProperty("url_main", server.url());
        }
    }

    @Test
    public void sectionControlsReplaceTheContentAndStayVisible() {
        MainActivity main = home();
        int[] controls = {R.id.section_programs, R.id.section_schedule, R.id.section_maktaba, R.id.section_kotob, R.id.section_home};
        Class<?>[] sections = {Programs.class, schedulePrograms.class, maktabaIza3eya.class, kotob.class, homeFragment.class};
        // controls and sections are parallel arrays: control i must show sections[i], and home
        // comes last so the loop ends where it began.
        for (int i = 0; i < controls.length; i++) {
            View control = main.findViewById(controls[i]);
            // isShown confirms the control is still visible after the previous section replaced
            // the content.
            assertTrue(control.isShown());
            control.performClick();
            assertEquals(sections[i], shown(main).getClass());
        }
    }

    /**
     * Runs one scroll step of the drawer and returns true, so it can lead an && chain inside await
     * without changing the result.
     */
    static boolean frame(DrawerLayout drawer) {
        drawer.computeScroll();
        return true;
    }

    @Test
    public void drawerOpensOnTheRightAndItsRowsOpenTheirScreens() {
        MainActivity main = home();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer slides on the frames Robolectric does not draw: each wait step runs one.
        main.findViewById(R.id.menu_button).performClick();
        await(() -> frame(drawer) && drawer.isDrawerOpen(Gravity.RIGHT));
        main.findViewById(R.id.menu_button).performClick();
        await(() -> frame(drawer) && !drawer.isDrawerOpen(Gravity.RIGHT));

        ListView rows = main.findViewById(R.id.list_slidermenu);
        // Nine rows: rows 2 to 7 start the six screens in order, row 8 shares, row 1 goes home,
        // and row 0 is not tapped.
        assertEquals(9, rows.getCount());
        Class<?>[] screens = {MainOccasions.class, Salat.class, Frequencies.class, AboutUs.class, Tawasal.class,
                CustomTrackSelectorPlayerActivity.class};
        // screens[row - 2] maps row 2 to the first entry; for example row 5 gives AboutUs.
        for (int row = 2; row <= 7; row++) {
            // The view is null and the id equals the position, so the listener must work from the
            // position alone.
            rows.performItemClick(null, row, row);
            assertEquals(screens[row - 2].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        rows.performItemClick(null, 8, 8);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        rows.performItemClick(null, 1, 1);
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Row 1 starts MainActivity again and finishes the current one.
        assertTrue(main.isFinishing());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeClosingTheApp() {
        MainActivity main = home();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.menu_button).performClick();
        await(() -> frame(drawer) && drawer.isDrawerOpen(Gravity.RIGHT));
        main.onBackPressed();
        await(() -> frame(drawer) && !drawer.isDrawerOpen(Gravity.RIGHT));
        // The first Back only closes the drawer; no close-app dialog is shown yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("هل تريد اغلاق التطبيق؟", shadowOf(dialog).getTitle().toString());
        // The negative button dismisses the dialog, and after pending work runs the activity is
        // still not finishing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareOffersTheStoreLink() {
        MainActivity main = home();
        ListView rows = main.findViewById(R.id.list_slidermenu);
        // Row 8 is the share row; its chooser carries the real ACTION_SEND intent in EXTRA_INTENT.
        rows.performItemClick(null, 8, 8);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.tellato"));
    }
}

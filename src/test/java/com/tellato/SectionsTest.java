/*
 * Drives search and the sections MainActivity's controls open, down to the player or article they
 * lead to, against the stub server. The helpers do the waiting: section taps a control on a fresh
 * home screen, view looks inside the shown fragment, pick waits for a spinner's adapter before
 * selecting, cell renders one grid cell through its adapter, grid waits until the expected
 * fragment shows and its first cell has the given title, and assertPlays reads the started player
 * intent. Tests that move url_main or swap the default ProxySelector restore both in finally
 * blocks, because both are process-wide and later tests depend on them.
 */
package com.tellato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.MediaItem;
import com.tellato.advancedcustomexoplayer.CustomTrackSelectorPlayerActivity;
import com.tellato.advancedcustomexoplayer.IntentUtil;
import com.tellato.ui.kotoblink;
import com.tellato.ui.maktabalink;
import com.tellato.ui.progCatType;
import com.tellato.ui.progType;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import stub.NewsServer;

/**
 * Search, and the sections that MainActivity's controls open, down to what they
 * play or show.
 */
public class SectionsTest extends AppTestBase {

    /**
     * Returns the activity, not the fragment, because the fragment changes after the click and
     * callers read it through shown.
     */
    static MainActivity section(int control) {
        MainActivity main = home();
        main.findViewById(control).performClick();
        return main;
    }

    static <T extends View> T view(FragmentActivity activity, int id) {
        // Looks only inside the fragment shown now, so after a switch it finds the new section's
        // views.
        return shown(activity).getView().findViewById(id);
    }

    static void pick(Spinner spinner, int position) {
        // The selection is made only once the spinner's entries are in place.
        await(() -> spinner.getAdapter() != null);
        spinner.setSelection(position);
    }

    static String cell(GridView grid, int position) {
        // Builds a new cell view through the adapter instead of reading a laid-out child, so it
        // works whether or not the grid has been drawn.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.maktaba_text)).getText().toString();
    }

    /** Waits for the fragment shown to be of the type, and for its grid to show the title first. */
    static GridView grid(FragmentActivity activity, Class<? extends Fragment> type, int grid, String first) {
        // Both the class and a created view are required, since the fragment can be attached
        // before its view exists.
        await(() -> shown(activity).getClass() == type && shown(activity).getView() != null);
        GridView view = view(activity, grid);
        // Matching the first title tells fresh data apart from what the grid held before a reload.
        await(() -> view.getAdapter() != null && view.getCount() > 0 && cell(view, 0).equals(first));
        return view;
    }

    /** The player was started with one item at this address and this title. */
    static void assertPlays(FragmentActivity activity, String link, String title) {
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomTrackSelectorPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(title, player.getStringExtra("title"));
        // Only the first media item is checked; IntentUtil rebuilds items from the intent's extras
        // as the player does.
        MediaItem item = IntentUtil.createMediaItemsFromIntent(player).get(0);
        // The URI is the server's base address followed by the relative link, for example the
        // server URL plus audio/a501.mp3.
        assertEquals(server.url() + link, item.playbackProperties.uri.toString());
    }

    static Search search() {
        MainActivity main = home();
        main.findViewById(R.id.menu_search).performClick();
        return next(main, Search.class);
    }

    @Test
    public void searchResultsOpenByKind() {
        Search search = search();
        EditText field = search.findViewById(R.id.search_main_title);
        Spinner kinds = search.findViewById(R.id.search_main_spinner);
        GridView results = search.findViewById(R.id.main_search_grid);

        // Kind 1 finds programmes, which open progType inside Search; kind 2 finds texts, which
        // open OccasionDetail; kind 3 finds audio, which starts the player.
        field.setText("تفسير");
        pick(kinds, 1);
        search.findViewById(R.id.btn_search).performClick();
        tap(results, 0);
        assertEquals(progType.class, shown(search).getClass());
        assertEquals("search", shown(search).getArguments().getString("frag_name"));
        // Back returns from the programme page to the results before the next search.
        search.onBackPressed();

        field.setText("نزول");
        pick(kinds, 2);
        search.findViewById(R.id.btn_search).performClick();
        // Waiting for exactly one matching cell rules out reading the previous kind's results.
        await(() -> results.getCount() == 1 && cell(results, 0).equals("نزول القرآن"));
        tap(results, 0);
        Intent text = shadowOf(search).getNextStartedActivity();
        assertEquals(OccasionDetail.class.getName(), text.getComponent().getClassName());
        assertEquals("نزول القرآن", text.getStringExtra("occasion_title"));

        field.setText("السبت");
        pick(kinds, 3);
        search.findViewById(R.id.btn_search).performClick();
        await(() -> results.getCount() == 1 && cell(results, 0).equals("دعاء يوم السبت"));
        tap(results, 0);
        assertPlays(search, "audio/a501.mp3", "دعاء يوم السبت");
    }

    @Test
    public void searchResultImagesThatFailShowTheDefaultImage() throws Exception {
        // A server of its own, so that no image is in Picasso's memory yet; none of its images loads.
        NewsServer images = new NewsServer(0, TODAY);
        // The app takes this server's address from url_main, so its image URLs are ones no earlier
        // test has cached.
        System.setProperty("url_main", images.url());
        ProxySelector working = ProxySelector.getDefault();
        // The replacement selector sends only /img/ paths through a proxy that cannot be reached,
        // so image loads fail while the data calls still go through the saved selector.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return uri.getPath().startsWith("/img/") ? List.of(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress("127.0.0.1", 9))) : working.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            Search search = search();
            EditText field = search.findViewById(R.id.search_main_title);
            GridView results = search.findViewById(R.id.main_search_grid);
            // Each row holds the search text and the title expected in the second cell; the row
            // index is kind minus 2.
            String[][] searches = {{"القرآن", "جمع القرآن"}, {"دعاء", "دعاء يوم الأحد"}};
            for (int kind = 2; kind <= 3; kind++) {
                String[] second = searches[kind - 2];
                field.setText(second[0]);
                pick(search.findViewById(R.id.search_main_spinner), kind);
                search.findViewById(R.id.btn_search).performClick();
                // Laid-out children are read here because the image loader fills the real cell
                // views, not the ones cell builds.
                await(() -> results.getChildAt(1) != null
                        && ((TextView) results.getChildAt(1).findViewById(R.id.maktaba_text)).getText().toString().equals(second[1]));
                View cell = results.getChildAt(1);
                // The progress indicator turns invisible once the load has failed, and the default
                // image is then visible.
                await(() -> cell.findViewById(R.id.progress).getVisibility() == View.INVISIBLE);
                assertEquals(View.VISIBLE, cell.findViewById(R.id.maktaba_image).getVisibility());
            }
        } finally {
            // All three restorations must run, or the proxy and address would carry over into
            // later tests.
            ProxySelector.setDefault(working);
            System.setProperty("url_main", server.url());
            images.stop();
        }
    }

    @Test
    public void searchAsksForTextAndSaysWhenNothingMatches() {
        Search search = search();
        EditText field = search.findViewById(R.id.search_main_title);
        Spinner kinds = search.findViewById(R.id.search_main_spinner);
        // A non-null selected view means the spinner has laid out its hint row.
        await(() -> kinds.getSelectedView() != null);
        // Position 0 is the hint: disabled, and white in the drop-down.
        assertFalse(((BaseAdapter) kinds.getAdapter()).isEnabled(0));
        // The drop-down row is a ViewGroup whose first child is the TextView.
        TextView hint = (TextView) ((ViewGroup) kinds.getAdapter().getDropDownView(0, null, kinds)).getChildAt(0);
        assertEquals(Color.WHITE, hint.getCurrentTextColor());
        // Reset so the wait below sees a toast raised by this pick, not an earlier one.
        ShadowToast.reset();
        pick(kinds, 1);
        // Picking a kind while the field is empty raises the fill-in toast.
        await(() -> "املأ خانة البحث".equals(ShadowToast.getTextOfLatestToast()));
        // The kind picked before the text was typed is the kind searched.
        field.setText("تفسير");
        search.findViewById(R.id.btn_search).performClick();
        GridView results = search.findViewById(R.id.main_search_grid);
        await(() -> results.getCount() == 1 && cell(results, 0).equals("تفسير القرآن"));

        // A text with no match raises the no-results toast.
        field.setText("لا شيء يطابق");
        pick(kinds, 2);
        search.findViewById(R.id.btn_search).performClick();
        await(() -> "لا يوجد نتائج بحث".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void programmesFilterByCategoryAndOpenTheProgramme() {
        MainActivity main = section(R.id.section_programs);
        GridView grid = grid(main, com.tellato.ui.Programs.class, R.id.main_program_grid, "تفسير القرآن");
        // Four programmes are listed before any category is picked.
        assertEquals(4, grid.getCount());
        // A cell's image comes through Picasso's success path: the icon shows, the progress hides.
        View second = grid.getChildAt(1);
        await(() -> second.findViewById(R.id.progress).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, second.findViewById(R.id.maktaba_image).getVisibility());
        // Position 2 narrows the grid to two programmes with a different first title; position 1
        // then gives another two.
        pick(view(main, R.id.program_spinner), 2);
        await(() -> grid.getAdapter().getCount() == 2 && cell(grid, 0).equals("مجالس الأدب"));

        pick(view(main, R.id.program_spinner), 1);
        await(() -> grid.getAdapter().getCount() == 2 && cell(grid, 1).equals("المحاضرات"));
        // Under category 1, cell 1 is itself a category, so the tap opens progCatType.
        tap(grid, 1);
        assertEquals(progCatType.class, shown(main).getClass());
        main.onBackPressed();
        // The grid is looked up again after Back instead of reusing the earlier reference, since
        // the restored fragment's views may be new.
        GridView again = grid(main, com.tellato.ui.Programs.class, R.id.main_program_grid, "تفسير القرآن");

        // The programme page, its editions, and an edition playing.
        tap(again, 0);
        assertEquals(progType.class, shown(main).getClass());
        assertEquals("تفسير القرآن", ((TextView) view(main, R.id.progtype_title)).getText().toString());
        RecyclerView editions = view(main, R.id.progtype_editions);
        await(() -> editions.getAdapter() != null);
        assertEquals(2, editions.getAdapter().getItemCount());
        // Created and bound by hand, as in HomeTest.card, so the first edition can be clicked
        // without layout.
        RecyclerView.ViewHolder edition = editions.getAdapter().createViewHolder(editions, 0);
        editions.getAdapter().bindViewHolder(edition, 0);
        edition.itemView.performClick();
        assertPlays(main, "audio/e401.mp3", "تفسير سورة الفاتحة");
    }

    @Test
    public void sectionsCloseTheirDialogWhenTheServerFails() {
        MainActivity main = section(R.id.section_programs);
        grid(main, com.tellato.ui.Programs.class, R.id.main_program_grid, "تفسير القرآن");
        // No connection, then an error status with no body.
        String[] failing = {"http://127.0.0.1:9/", server.url() + "missing/"};
        try {
            for (String address : failing) {
                System.setProperty("url_main", address);
                // Each of the four sections is opened under each failing address, 2 × 4 = 8 loads,
                // and every one must close its loading dialog.
                for (int section : new int[]{R.id.section_programs, R.id.section_schedule, R.id.section_maktaba, R.id.section_kotob}) {
                    main.findViewById(section).performClick();
                    shown(main);
                    await(() -> !ShadowDialog.getLatestDialog().isShowing());
                }
            }
            System.setProperty("url_main", server.url());
            main.findViewById(R.id.section_programs).performClick();
            GridView grid = grid(main, com.tellato.ui.Programs.class, R.id.main_program_grid, "تفسير القرآن");
            // A category that fails to load leaves the spinner's categories to pick from.
            System.setProperty("url_main", failing[0]);
            // The current dialog is remembered so the wait can tell the category's new dialog from
            // it.
            Dialog loaded = ShadowDialog.getLatestDialog();
            pick(view(main, R.id.program_spinner), 1);
            await(() -> ShadowDialog.getLatestDialog() != loaded && !ShadowDialog.getLatestDialog().isShowing());
            System.setProperty("url_main", server.url());
            // Back on the working server, picking category 2 still works, showing the spinner kept
            // its entries after the failure.
            pick(view(main, R.id.program_spinner), 2);
            await(() -> grid.getAdapter().getCount() == 2 && cell(grid, 0).equals("مجالس الأدب"));

            // A programme category, and a text category, that fail to open.
            main.findViewById(R.id.section_home).performClick();
            await(() -> shown(main).getView() != null);
            HomeTest.card(main, R.id.home_Selected_recycler, 1).performClick();
            GridView category = grid(main, progCatType.class, R.id.main_maktaba_grid, "محاضرات الأخلاق");
            // The failing address is set after the category grid loaded, so only the tap's load
            // fails.
            System.setProperty("url_main", failing[0]);
            tap(category, 0);
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            System.setProperty("url_main", server.url());
            main.findViewById(R.id.section_kotob).performClick();
            GridView texts = grid(main, com.tellato.ui.kotob.class, R.id.main_maktaba_grid, "القرآن الكريم");
            tap(texts, 0);
            // The first tap succeeds and goes one level deeper; the second, under the failing
            // address, must still close its dialog.
            await(() -> cell(texts, 0).equals("علوم القرآن"));
            System.setProperty("url_main", failing[0]);
            tap(texts, 0);
            shown(main);
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("url_main", server.url());
        }
    }

    @Test
    public void scheduleReloadsForTheDayPicked() {
        MainActivity main = section(R.id.section_schedule);
        GridView grid = grid(main, com.tellato.ui.schedulePrograms.class, R.id.main_schedule_grid, "تفسير القرآن");
        assertEquals("مجالس الأدب", cell(grid, 1));
        Spinner days = view(main, R.id.schedule_spinner);
        // The day spinner shows each day as name | date; picking position 2 reloads the grid for
        // that day.
        pick(days, 2);
        assertEquals("السبت | 2026-12-19", days.getSelectedItem());
        await(() -> cell(grid, 1).equals("حكايات التاريخ"));
        tap(grid, 1);
        assertEquals(progType.class, shown(main).getClass());
        // The opened programme carries category id 13 from the reloaded day's data.
        assertEquals("13", shown(main).getArguments().getString("cat_id_fragment"));
    }

    @Test
    public void programmeCategoryDrillsDownToItsAudio() {
        MainActivity main = home();
        HomeTest.card(main, R.id.home_Selected_recycler, 1).performClick();
        GridView grid = grid(main, progCatType.class, R.id.main_maktaba_grid, "محاضرات الأخلاق");
        // Switching to 1 and back to 0 checks that every pick reloads the grid, not only the
        // first.
        pick(view(main, R.id.maktaba_spinner), 1);
        await(() -> cell(grid, 0).equals("أدعية الأيام"));
        pick(view(main, R.id.maktaba_spinner), 0);
        await(() -> cell(grid, 0).equals("محاضرات الأخلاق"));
        // Two taps go two levels down: from category to subcategory, then to the maktabalink audio
        // list.
        tap(grid, 0);
        await(() -> cell(grid, 0).equals("الصبر والشكر"));
        tap(grid, 0);
        GridView audio = grid(main, maktabalink.class, R.id.main_maktaba_grid, "الصبر");
        // The audio list receives the chosen item as a serializable argument under
        // scheduleprogobject.
        assertNotNull(shown(main).getArguments().getSerializable("scheduleprogobject"));
        assertEquals("الصبر والشكر", ((TextView) view(main, R.id.text_title)).getText().toString());
        tap(audio, 0);
        assertPlays(main, "audio/a511.mp3", "الصبر");
    }

    @Test
    public void radioLibraryDrillsDownAndPlays() {
        MainActivity main = section(R.id.section_maktaba);
        GridView grid = grid(main, com.tellato.ui.maktabaIza3eya.class, R.id.main_maktaba_grid, "الأدعية");
        tap(grid, 0);
        await(() -> cell(grid, 0).equals("أدعية الأيام"));
        // The spinner keeps its entries while a pick reloads the grid.
        pick(view(main, R.id.maktaba_spinner), 2);
        await(() -> cell(grid, 0).equals("محاضرات الأخلاق"));
        pick(view(main, R.id.maktaba_spinner), 1);
        await(() -> cell(grid, 0).equals("أدعية الأيام"));
        tap(grid, 0);
        GridView audio = grid(main, maktabalink.class, R.id.main_maktaba_grid, "دعاء يوم السبت");
        assertEquals("أدعية الأيام", ((TextView) view(main, R.id.text_title)).getText().toString());
        // In the audio list a pick reloads the audio grid itself; position 1 brings a different
        // first title.
        pick(view(main, R.id.maktaba_spinner), 1);
        await(() -> cell(audio, 0).equals("دعاء شهر رجب"));
        tap(audio, 0);
        assertPlays(main, "audio/a503.mp3", "دعاء شهر رجب");
    }

    @Test
    public void textsDrillDownToAnArticle() {
        MainActivity main = section(R.id.section_kotob);
        GridView grid = grid(main, com.tellato.ui.kotob.class, R.id.main_maktaba_grid, "القرآن الكريم");
        tap(grid, 0);
        await(() -> cell(grid, 0).equals("علوم القرآن"));
        pick(view(main, R.id.maktaba_spinner), 2);
        await(() -> cell(grid, 0).equals("حديث الثقلين"));
        pick(view(main, R.id.maktaba_spinner), 1);
        await(() -> cell(grid, 0).equals("علوم القرآن"));
        tap(grid, 0);
        GridView articles = grid(main, kotoblink.class, R.id.main_maktaba_grid, "نزول القرآن");
        // The second article is tapped; its HTML content is passed unchanged in the
        // occasion_content extra.
        tap(articles, 1);
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(OccasionDetail.class.getName(), article.getComponent().getClassName());
        assertEquals("جمع القرآن", article.getStringExtra("occasion_title"));
        assertEquals("<p>جمع القرآن في مصحف واحد.</p>", article.getStringExtra("occasion_content"));
    }
}

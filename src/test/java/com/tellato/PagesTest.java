/*
 * Opens each drawer screen through fromDrawer, which taps a row on a fresh home screen and takes
 * up the activity that tap started, then checks what the screen shows from the stub server: the
 * occasions grid and its detail, the six prayer times, the frequencies text and its colour spans,
 * and the about and contact web pages. text reads a TextView's content as a String. The failure
 * test points url_main at an address that refuses connections and restores it in finally.
 */
package com.tellato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellato.ui.AboutUs;
import com.tellato.ui.Tawasal;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/**
 * Occasions, prayer times, frequencies, about and contact, each screen opened from the drawer.
 */
public class PagesTest extends AppTestBase {

    /** Taps a drawer row on the home screen and starts the screen it opens. */
    static <T extends android.app.Activity> T fromDrawer(int row, Class<T> type) {
        MainActivity main = home();
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, row, row);
        // The row's position and the requested type must match; next returns the started activity
        // as that type.
        return next(main, type);
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void occasionsGridOpensTheOccasion() {
        MainOccasions occasions = fromDrawer(2, MainOccasions.class);
        GridView grid = occasions.findViewById(R.id.main_categories_grid);
        tap(grid, 0);
        assertEquals(3, grid.getCount());
        OccasionDetail detail = next(occasions, OccasionDetail.class);
        assertEquals("رأس السنة الميلادية", text(detail, R.id.occasion_detail_title));
        assertEquals("بداية العام الميلادي.", text(detail, R.id.occasion_detail_content).trim());
        // The image extra is the server's base address joined to the relative path from the data.
        assertEquals(server.url() + "img/o1.png", detail.getIntent().getStringExtra("occasion_image"));
    }

    @Test
    public void prayerTimesShowTheSixTimes() {
        Salat salat = fromDrawer(3, Salat.class);
        // The wait is on the last view of the list before all six are read.
        await(() -> text(salat, R.id.lel_time).length() > 0);
        int[] views = {R.id.imsek_time, R.id.fajr_time, R.id.shorouk_time, R.id.dohor_time, R.id.megreb_time, R.id.lel_time};
        // times[i] belongs to views[i], in the order of the day.
        String[] times = {"04:48", "04:58", "06:21", "11:42", "17:20", "22:51"};
        for (int i = 0; i < views.length; i++) {
            assertEquals(times[i], text(salat, views[i]));
        }
    }

    @Test
    public void failedCallLeavesTheScreenEmpty() {
        // A loopback address the test expects to refuse the connection, so the prayer-time call
        // fails.
        System.setProperty("url_main", "http://127.0.0.1:9/");
        try {
            Salat salat = fromDrawer(3, Salat.class);
            // The failure shows only in a log line tagged bodyresponce that starts with
            // onResponse15, so the test waits for that line.
            await(() -> ShadowLog.getLogsForTag("bodyresponce").stream().anyMatch(log -> log.msg.startsWith("onResponse15")));
            // After the failed call the fajr field stays empty.
            assertEquals("", text(salat, R.id.fajr_time));
        } finally {
            System.setProperty("url_main", server.url());
        }
    }

    @Test
    public void frequenciesShowInBlack() {
        Frequencies frequencies = fromDrawer(4, Frequencies.class);
        TextView text = frequencies.findViewById(R.id.frequencies_text);
        await(() -> text.getText().length() > 0);
        assertTrue(text.getText().toString().contains("بغداد: FM 93.3"));
        // Two foreground spans cover the text; the first is opaque black, 0xff000000 in ARGB.
        ForegroundColorSpan[] colours = ((Spanned) text.getText()).getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, colours.length);
        assertEquals(0xff000000, colours[0].getForegroundColor());
    }

    @Test
    public void aboutPageLoadsWithTheAppFontAndStyle() {
        AboutUs about = fromDrawer(5, AboutUs.class);
        WebView page = about.findViewById(R.id.aboutus_content);
        ShadowWebView web = shadowOf(page);
        await(() -> web.getLastLoadDataWithBaseURL() != null);
        assertEquals("من نحن", text(about, R.id.aboutus_title));
        // Loading with the asset base URL lets the page's relative font path resolve to the font
        // bundled in the assets.
        assertEquals("file:///android_asset/", web.getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("fonts/cairo_semibold.ttf"));
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("على مدار الساعة"));
        // Once the page is done, style.css from the assets goes into it.
        web.getWebViewClient().onPageFinished(page, "file:///android_asset/");
        // Calling onPageFinished by hand makes the client inject the stylesheet, which shows up as
        // the last loaded URL, a javascript: one.
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:"));
    }

    @Test
    public void contactLinksOpenOutsideTheApp() {
        Tawasal contact = fromDrawer(6, Tawasal.class);
        WebView page = contact.findViewById(R.id.tawasal_content);
        await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertEquals("تواصل معنا", text(contact, R.id.tawasal_title));
        // true means the WebView does not load the link itself; the client starts an ACTION_VIEW
        // intent for it instead.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:info@news-radio.example"));
        Intent outside = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse("mailto:info@news-radio.example"), outside.getData());
        // A link that no app on the device opens leaves the page as it is.
        shadowOf(contact.getApplication()).checkActivities(true);
        // The client still returns true, so the page stays as it is.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "whatsapp://send?phone=1"));
    }
}

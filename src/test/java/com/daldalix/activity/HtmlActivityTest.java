/*
 * Checks that HtmlActivity loads the asset page chosen by the "value" extra into its WebView. It
 * also checks that five HTML assets each contain an h1, and that the toolbar's home item finishes
 * the screen.
 */
package com.daldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.daldalix.R;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest {

    private static HtmlActivity open(Intent intent) {
        return Robolectric.buildActivity(HtmlActivity.class, intent).setup().get();
    }

    private static String loaded(HtmlActivity activity) {
        // getLastLoadedUrl stays null when the WebView was given nothing to load.
        return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void loadsThePageTheValueChoosesAndGoesBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlActivity.class);
        // Value 1003 picks the terms page.
        HtmlActivity terms = open(new Intent(intent).putExtra("value", 1003));
        assertEquals("file:///android_asset/term_of_services.html", loaded(terms));
        // Without the extra, the privacy policy is loaded.
        assertEquals("file:///android_asset/privacy_policy.html", loaded(open(intent)));
        // 1999 loads no page at all.
        assertNull(loaded(open(new Intent(intent).putExtra("value", 1999))));

        for (String page : new String[]{"privacy_policy", "disclaimer", "term_of_services", "about", "faq"}) {
            try (InputStream in = terms.getAssets().open(page + ".html")) {
                // The "\\A" delimiter makes the Scanner read the whole file as one token.
                assertTrue(new Scanner(in).useDelimiter("\\A").next().contains("<h1>"));
            }
        }

        shadowOf(terms).clickMenuItem(android.R.id.home);
        assertTrue(terms.isFinishing());
    }
}

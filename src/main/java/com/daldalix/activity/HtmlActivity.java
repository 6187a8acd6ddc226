/*
 * Shows one bundled HTML page from the app assets in a WebView, chosen by the integer value extra
 * of the starting intent, with an up button that goes back.
 */
package com.daldalix.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.daldalix.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class HtmlActivity extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump can intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_html);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        WebView webView = findViewById(R.id.web_view);

        String url = "";
        // A missing extra defaults to 1001, the privacy policy. Codes 1001 to 1005 each map to one
        // asset page, and any other code leaves the WebView empty.
        int value = getIntent().getIntExtra("value", 1001);

        if (value == 1001) {
            url = "file:///android_asset/privacy_policy.html";
        } else if (value == 1002) {
            url = "file:///android_asset/disclaimer.html";
        } else if (value == 1003) {
            url = "file:///android_asset/term_of_services.html";
        } else if (value == 1004) {
            url = "file:///android_asset/about.html";
        } else if (value == 1005) {
            url = "file:///android_asset/faq.html";
        } else {
            return;
        }

        webView.loadUrl(url);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, but only the up button acts, by going back.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            super.onBackPressed();
        }
        return true;
    }

}

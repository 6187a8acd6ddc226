/*
 * Static helpers shared by the activity tests. store commits an account ("alice"/"secret") and a
 * JSON array of server entries, so an activity built afterwards reads them. rowButton and status
 * run pending main-looper work before reading views. waitFor polls a condition while running the
 * main looper, for results that come from background threads.
 */
package com.daldalix.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.utils.UserDefaults;

import com.daldalix.R;


import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: stored accounts and servers, waiting on the main looper, a row's button.
 */
final class Fixtures {

    // One entry of ip_bundle as the account server sends it.
    static String server(String name, int type, int network, int connectionType, String ip, String sslIp, String config) {
        return "{\"ip\":\"" + ip + "\",\"bundleName\":\"b\",\"ipName\":\"" + name + "\",\"note\":\"" + name
                + " note\",\"typeTxt\":\"t\",\"priority\":\"1\",\"config\":\"" + config + "\",\"type\":" + type
                + ",\"network\":" + network + ",\"connection_type\":" + connectionType + ",\"ssl_ip\":\"" + sslIp + "\"}";
    }

    static void store(String days, String... servers) {
        UserDefaults userDefaults = new UserDefaults(RuntimeEnvironment.getApplication());
        userDefaults.setUserName("alice");
        userDefaults.setPassword("secret");
        userDefaults.setRemainingDays(days);
        // With no servers, the list is stored as "[]".
        userDefaults.setServerList("[" + String.join(",", servers) + "]");
        userDefaults.save();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 tries 20 ms apart, about 10 s in all.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // The conditions often depend on callbacks posted to the main thread, which run only
            // when the test idles the looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Re-checking here turns a timeout into an assertion failure.
        assertTrue(condition.getAsBoolean());
    }

    static Button rowButton(DemoActivity demo, int row) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = demo.findViewById(R.id.recycleView);
        // Throws NullPointerException if the row has not been laid out.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.sw_connect);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String status(DemoActivity demo) {
        return text(demo.getWindow().getDecorView(), R.id.tv_status);
    }
}

/*
 * Checks under Robolectric that SSLItemAdapter shows each "name:price" entry as a row with the
 * name, the price plus " USD" and a hidden note, and that clicking a row's sw_connect view hands
 * that row's position to the callback. A started LoginActivity hosts the RecyclerView only to give
 * it a context and a window.
 */
package com.daldalix.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldalix.R;
import com.daldalix.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSLItemAdapterTest {

    @Test
    public void showsNameAndPriceAndReportsTheClickedPosition() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        List<Integer> pressed = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new SSLItemAdapter(activity, new String[]{"Basic:5", "Pro:9"}, pressed::add));
        activity.setContentView(list);
        // Idling the main looper runs the pending layout; before that,
        // findViewHolderForAdapterPosition finds no rows.
        shadowOf(Looper.getMainLooper()).idle();

        String[][] rows = {{"Basic", "5 USD"}, {"Pro", "9 USD"}};
        for (int i = 0; i < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.server_name)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.sw_connect)).getText().toString());
            assertEquals(View.GONE, row.findViewById(R.id.server_note).getVisibility());
        }
        // Clicking the second row ("Pro:9") must report position 1 and nothing else, since pressed
        // collects every value passed to the callback.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sw_connect).performClick();
        assertEquals(List.of(1), pressed);
    }
}

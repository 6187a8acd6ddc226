/*
 * Builds DemoActivity from values stored with Fixtures.store and checks what it shows. The first
 * test checks the expiry line, then checks that the list keeps three of four stored servers, in
 * stored order, with each row's name, note, START label and logo. It then checks an expired
 * account. The second test walks the menu: credentials copied to the clipboard, the mail chooser,
 * the account screen and its back arrow, and logout.
 */
package com.daldalix.activity;

import static com.daldalix.activity.Fixtures.server;
import static com.daldalix.activity.Fixtures.store;
import static com.daldalix.activity.Fixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldalix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsExpiryAndTheServersTheFilterKeeps() {
        // The second entry, "Hidden", is the one the assertions below expect the list to leave
        // out.
        store("7", server("Etisalat 1", 1, 2, 1, "1.2.3.4", "", ""),
                server("Hidden", 2, 0, 1, "1.2.3.5", "", ""),
                server("du 2", 2, 1, 2, "1.2.3.6", "", ""),
                server("Other", 2, 3, 0, "1.2.3.7", "", ""));
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();

        assertEquals("Expiry: 7 Days", text(demo.getWindow().getDecorView(), R.id.tv_remaining_days));
        // Running queued main-looper work lets the RecyclerView lay out its rows; otherwise
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = demo.findViewById(R.id.recycleView);
        assertEquals(3, list.getAdapter().getItemCount());
        String[] names = {"Etisalat 1", "du 2", "Other"};
        int[] logos = {R.drawable.etisalat, R.drawable.du, R.drawable.no_image};
        for (int i = 0; i < 3; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], text(row, R.id.server_name));
            // Fixtures.server writes each note as the name plus " note".
            assertEquals(names[i] + " note", text(row, R.id.server_note));
            assertEquals("START", text(row, R.id.sw_connect));
            // getCreatedFromResId tells which drawable resource the flag image was made from.
            assertEquals(logos[i], shadowOf(((ImageView) row.findViewById(R.id.flag)).getDrawable()).getCreatedFromResId());
        }

        // Mixed-case "Zero" with no servers still shows as expired.
        store("Zero");
        demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        assertEquals("Subscription Expired", text(demo.getWindow().getDecorView(), R.id.tv_remaining_days));
    }

    @Test
    public void menuCopiesMailsShowsAccountAndLogsOut() {
        store("zero");
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();

        assertTrue(shadowOf(demo).clickMenuItem(R.id.menu_copy));
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // The account "alice"/"secret" comes from Fixtures.store.
        assertEquals("Username : alice\nPassword : secret", clipboard.getPrimaryClip().getItemAt(0).getText());

        shadowOf(demo).clickMenuItem(R.id.menu_mail);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The menu wraps the ACTION_SEND intent in a chooser, and the inner intent travels in
        // EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail adds the remaining days exactly as stored, here "zero".
        assertEquals("Username : alice\nPassword : secret\nRemaining Days : zero", mail.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(demo).clickMenuItem(R.id.menu_account);
        Intent account = shadowOf(app).getNextStartedActivity();
        // Built from the recorded intent, since startActivity is only recorded here.
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class, account).setup().get();
        assertEquals("User Name : alice", text(info.getWindow().getDecorView(), R.id.tv_user_name));
        assertEquals("Subscription Expired", text(info.getWindow().getDecorView(), R.id.tv_remaining_days));
        shadowOf(info).clickMenuItem(android.R.id.home);
        // The home item ends AccountInfoActivity through onBackPressed.
        assertTrue(info.isFinishing());

        shadowOf(demo).clickMenuItem(R.id.menu_logout);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Logout opens LoginActivity and finishes the main screen.
        assertTrue(demo.isFinishing());
    }
}

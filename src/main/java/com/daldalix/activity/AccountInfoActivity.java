/*
 * Shows the stored user name and the remaining-days value from UserDefaults, and closes itself
 * from the toolbar's back arrow.
 */
package com.daldalix.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.utils.UserDefaults;

import com.daldalix.R;

/**
 * Shows the stored user name and the remaining days.
 */
public class AccountInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Account Info");
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar only after setSupportActionBar above, so these
        // two lines keep this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        TextView tvUserName = findViewById(R.id.tv_user_name);
        tvUserName.setText("User Name : " + userDefaults.getUserName());

        // Worded as the main screen words it.
        TextView tvRemainingDays = findViewById(R.id.tv_remaining_days);
        // The case-insensitive match makes "zero", "Zero" and "ZERO" all read as expired. Any
        // other value, including the empty default before login, is shown as is: "12" gives
        // "Expiry: 12 Days".
        if (userDefaults.getRemainingDays().equalsIgnoreCase("zero")) {
            tvRemainingDays.setText("Subscription Expired");
        } else {
            tvRemainingDays.setText("Expiry: " + userDefaults.getRemainingDays() + " Days");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts as the back button and finishes this screen.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

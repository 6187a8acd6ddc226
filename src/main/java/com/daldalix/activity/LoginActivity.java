/*
 * Reads the two fields and posts them to the account server through APIService, along with the
 * device's ANDROID_ID. The reply is handled on the main thread. Response code 1 stores the name,
 * password, expiry days and raw ip_bundle array, commits them, opens DemoActivity and finishes.
 * Any other code shows the server's message in a toast, and a request error shows the exception's
 * message.
 */
package com.daldalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.utils.UserDefaults;

import com.daldalix.R;
import com.daldalix.requestHandler.APIService;
import com.daldalix.requestHandler.LoginResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.schedulers.Schedulers;

/**
 * Logs in at the account server and opens the main screen with what it answers.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText etUserName;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etUserName = findViewById(R.id.et_user_name);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(view -> login());
    }

    void login() {
        String userName = etUserName.getText().toString();
        String password = etPassword.getText().toString();
        // Sent as the udid field, as the recorded body "udid=dev1" in LoginActivityTest shows.
        String udid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // The request runs on an IO thread, while results are delivered on the main executor
        // because onLogin shows toasts and starts activities. The trailing "" and "1" go out as
        // the rId and rLevel fields.
        APIService.create(this).login("login", userName, password, udid, "", "1")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(ContextCompat.getMainExecutor(this)))
                .subscribe(body -> onLogin(body, userName, password),
                        e -> Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show());
    }

    private void onLogin(String body, String userName, String password) {
        // The body is parsed twice: as a JsonObject, so that ip_bundle can be copied unchanged,
        // and through Gson into LoginResponse for the code, message and days.
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        LoginResponse response = new Gson().fromJson(json, LoginResponse.class);
        // A refusal, such as code 0 for a wrong password, leaves the stored values untouched and
        // keeps this screen open.
        if (response.getResponseCode() != 1) {
            Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }

        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        userDefaults.setUserName(userName);
        userDefaults.setPassword(password);
        userDefaults.setRemainingDays(response.getExpireDays());
        // The array as the server sent it: DemoActivity.parseServers reads keys that Server lacks.
        userDefaults.setServerList(json.get("ip_bundle").toString());
        // The staged values reach the preferences file only here, before DemoActivity is started.
        userDefaults.save();

        startActivity(new Intent(this, DemoActivity.class));
        // Finishing removes the login screen from the back stack.
        finish();
    }
}

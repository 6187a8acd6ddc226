package com.daldalix.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import app.openconnect.VpnProfile;
import app.openconnect.core.ProfileManager;

import com.daldalix.service.OpenVpnService;

/**
 * Asks for the VPN permission, then starts the OpenConnect service with the profile whose UUID
 * comes under the extra package name + ".UUID".
 */
public class GrantPermissionsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent prepare = VpnService.prepare(this);
        if (prepare != null) {
            startActivityForResult(prepare, 0);
        } else {
            onActivityResult(0, RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String extra = getPackageName() + ".UUID";
        VpnProfile profile = ProfileManager.getProfile(getIntent().getStringExtra(extra));
        if (resultCode == RESULT_OK && profile != null) {
            startService(new Intent(this, OpenVpnService.class));
        }
        finish();
    }
}

package de.blinkt.openvpn;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;

/**
 * Stand-in for the OpenVPN library's launcher: asks for the VPN permission, then starts
 * OpenVPNService with the profile named by the shortcut UUID extra.
 */
public class LaunchVPN extends Activity {

    public static final String EXTRA_KEY = "de.blinkt.openvpn.shortcutProfileUUID";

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

    /**
     * Any request code is accepted in this stub, unlike the OpenVPN library's LaunchVPN, which
     * acts only on its own start request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        VpnProfile profile = ProfileManager.get(this, getIntent().getStringExtra(EXTRA_KEY));
        if (resultCode == RESULT_OK && profile != null) {
            Intent intent = new Intent(this, OpenVPNService.class);
            intent.putExtra(EXTRA_KEY, profile.getUUID().toString());
            startService(intent);
        }
        finish();
    }
}

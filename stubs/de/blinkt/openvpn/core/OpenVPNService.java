package de.blinkt.openvpn.core;

import android.content.Intent;
import android.net.VpnService;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.VpnProfile;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stand-in for the OpenVPN library's service. There is no VPN device here: the tunnel is a plain
 * TCP connection to the profile's server, and its states go out through VpnStatus.
 */
public class OpenVPNService extends VpnService implements Runnable {

    private volatile Socket socket;
    private VpnProfile profile;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        profile = ProfileManager.get(this, intent.getStringExtra(LaunchVPN.EXTRA_KEY));
        socket = new Socket();
        VpnStatus.updateStateString("START", "", 0, ConnectionStatus.LEVEL_START);
        new Thread(this).start();
        return START_NOT_STICKY;
    }

    @Override
    public void run() {
        Socket own = socket;
        try {
            VpnStatus.updateStateString("WAIT", "", 0, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
            own.connect(new InetSocketAddress(profile.mServerName, Integer.parseInt(profile.mServerPort)), 10000);
            VpnStatus.updateStateString("CONNECTED", "", 0, ConnectionStatus.LEVEL_CONNECTED);
            // Up until the peer closes or the service is stopped.
            while (own.getInputStream().read() != -1) {
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        close(own);
        // A newer connection keeps its own state.
        if (own == socket) {
            VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
            stopSelf();
        }
    }

    private static void close(Socket own) {
        try {
            if (own != null) {
                own.close();
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public void onDestroy() {
        close(socket);
        super.onDestroy();
    }
}

package app.openconnect.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.daldalix.service.OpenVpnService;

/**
 * Stand-in for the OpenConnect library's connector: binds to the app's OpenVpnService and hears
 * each of its state changes through onUpdate.
 */
public abstract class VPNConnector {

    public OpenVpnService service;
    private final Context context;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder instanceof OpenVpnService.LocalBinder) {
                service = ((OpenVpnService.LocalBinder) binder).getService();
                service.connectors.add(VPNConnector.this);
                onUpdate(service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public VPNConnector(Context context, boolean isActivity) {
        this.context = context;
        context.bindService(new Intent(context, OpenVpnService.class), connection, Context.BIND_AUTO_CREATE);
    }

    // The stand-in shows no dialogs, so there is none to close.
    public void stopActiveDialog() {
    }

    public void unbind() {
        if (service != null) {
            service.connectors.remove(this);
            service = null;
        }
        context.unbindService(connection);
    }

    public abstract void onUpdate(OpenVpnService service);
}

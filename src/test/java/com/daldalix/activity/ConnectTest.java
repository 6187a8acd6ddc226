/*
 * Drives row 0's START/STOP button in DemoActivity for three kinds of server and checks that a
 * real loopback socket saw the connection open and close. start() stores the account, builds
 * DemoActivity, clears recorded intents, clicks the row and returns the activity class the click
 * launched. The permission activity is then built from that recorded intent and given RESULT_OK.
 * The service is built from the recorded service intent, because Robolectric only records these
 * launches.
 */
package com.daldalix.activity;

import static com.daldalix.activity.Fixtures.rowButton;
import static com.daldalix.activity.Fixtures.server;
import static com.daldalix.activity.Fixtures.status;
import static com.daldalix.activity.Fixtures.store;
import static com.daldalix.activity.Fixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Base64;

import app.utils.UserDefaults;

import com.daldalix.model.Constants;
import com.daldalix.service.OpenVpnService;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.OpenVPNService;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

/**
 * START and STOP on a row, with the activities and services built from the intents the app sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ServerSocket listener;
    private final String address;
    private ActivityController<DemoActivity> demo;

    public ConnectTest() throws Exception {
        // Port 0 picks any free port, and binding to loopback keeps the listener local; the
        // address goes into the stored server entry.
        listener = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // With the timeout, accept() fails after 10 s instead of hanging if the app never
        // connects.
        listener.setSoTimeout(10000);
        address = "127.0.0.1:" + listener.getLocalPort();
    }

    @After
    public void close() throws Exception {
        listener.close();
        // Every test must have called start(), which sets demo, or this line throws
        // NullPointerException.
        demo.pause();
    }

    private String start(String server) {
        store("5", server);
        demo = Robolectric.buildActivity(DemoActivity.class).setup();
        // Clearing first means the peek below and later getNextStartedService calls see only what
        // the click started, not what setup started.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();
        rowButton(demo.get(), 0).performClick();
        Intent next = shadowOf(app).peekNextStartedActivity();
        // Null means the click launched no activity, as for a config that is not base64.
        return next == null ? null : next.getComponent().getClassName();
    }

    // The row that START flipped to STOP goes back when the connection fails.
    private void waitForFailure() throws InterruptedException {
        // The status text and the button label both have to revert, so a half-updated screen still
        // fails the wait.
        waitFor(() -> status(demo.get()).equals("Disconnected") && rowButton(demo.get(), 0).getText().equals("START"));
    }

    // The activity asks for the VPN permission, and the user grants it.
    private void grant(Class<? extends Activity> type) {
        // getNextStartedActivity consumes the recorded intent, so later lookups do not see it
        // again.
        ShadowActivity activity = shadowOf(Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).create().get());
        // Delivering RESULT_OK to the activity's onActivityResult stands for the user accepting
        // the system VPN dialog.
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    }

    private ServiceController<OpenVPNService> startOpenVpn(String config) {
        // NO_WRAP keeps the base64 config on one line, so the quoted JSON string in
        // Fixtures.server stays valid.
        String launch = start(server("vpn", 1, 2, 1, address, "", Base64.encodeToString(config.getBytes(), Base64.NO_WRAP)));
        assertEquals(LaunchVPN.class.getName(), launch);
        grant(LaunchVPN.class);
        return Robolectric.buildService(OpenVPNService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    @Test
    public void openVpnConnectsAndStops() throws Exception {
        ServiceController<OpenVPNService> service = startOpenVpn("client\nremote remoteIP\n");
        // Blocks until something connects to the listener, or fails after the 10 s timeout.
        Socket peer = listener.accept();
        waitFor(() -> status(demo.get()).equals("Connected"));
        assertEquals("STOP", rowButton(demo.get(), 0).getText());

        // Drops any earlier stop record, so the next lookup sees only the stop that the STOP click
        // causes.
        shadowOf(app).getNextStoppedService();
        rowButton(demo.get(), 0).performClick();
        // Android destroys the service that the app stopped.
        assertEquals(OpenVPNService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The test destroys the service itself, as Android would after the stop.
        service.destroy();
        waitFor(() -> status(demo.get()).equals("Disconnected"));
        // A read of -1 shows the peer saw the connection closed, beyond the status text changing.
        assertEquals(-1, peer.getInputStream().read());
    }

    @Test
    public void openVpnWithNothingListeningOrABadConfig() throws Exception {
        // With the listener closed, the connection attempt is refused.
        listener.close();
        startOpenVpn("client\nremote remoteIP\n");
        waitForFailure();

        // Neither invalid base64 nor a config that decodes to just "client" launches anything.
        assertNull(start(server("vpn", 1, 2, 1, address, "", "not base64!")));
        assertNull(start(server("vpn", 1, 2, 1, address, "", Base64.encodeToString("client\n".getBytes(), Base64.NO_WRAP))));
    }

    // The service that DemoActivity binds to when it resumes, as Android creates it.
    private ServiceController<OpenVpnService> bindOpenConnect() {
        ServiceController<OpenVpnService> service = Robolectric.buildService(OpenVpnService.class).create();
        // Hands DemoActivity's bindService this very instance. This must happen before start()
        // builds DemoActivity, so bindOpenConnect runs before startOpenConnect.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenVpnService.class), service.get().onBind(null));
        return service;
    }

    private void startOpenConnect(ServiceController<OpenVpnService> service, String server) {
        assertEquals(GrantPermissionsActivity.class.getName(), start(server));
        grant(GrantPermissionsActivity.class);
        // withIntent gives the already bound service the start intent, so one instance both
        // reports to DemoActivity and runs the connection.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
    }

    @Test
    public void openConnectConnectsAndStops() throws Exception {
        ServiceController<OpenVpnService> service = bindOpenConnect();
        startOpenConnect(service, server("oc", 2, 2, 1, address, "", ""));
        Socket peer = listener.accept();
        waitFor(() -> status(demo.get()).equals("Connected"));
        assertEquals("STOP", rowButton(demo.get(), 0).getText());

        rowButton(demo.get(), 0).performClick();
        waitFor(() -> status(demo.get()).equals("Disconnected"));
        assertEquals(-1, peer.getInputStream().read());

        // A second start on the same service, with nothing listening, has to fall back to
        // Disconnected and START.
        listener.close();
        startOpenConnect(service, server("oc", 2, 2, 1, address, "", ""));
        waitForFailure();
    }

    @Test
    public void sslTunnelStartsOnTheChosenPortAndStops() throws Exception {
        // Here the listener's address goes in as ssl_ip, and the ip is just "x".
        assertEquals(GrantPermissionsActivity.class.getName(), start(server("ssl", 2, 0, 2, "x", address, "")));
        String[] server = new UserDefaults(app).getAnyConnectServer().split(":");
        int port = Integer.parseInt(server[1]);
        assertEquals("127.0.0.1", server[0]);
        assertTrue(port >= 11999 && port <= 12998);
        // A successful connect shows that something listens on the chosen port.
        new Socket("127.0.0.1", port).close();
        // The tunnel's files are in the files folder that Android gave the app: here a temporary one.
        assertTrue(new File(Constants.HOME + Constants.PID).getPath().startsWith(System.getProperty("java.io.tmpdir")));

        rowButton(demo.get(), 0).performClick();
        // The pid file goes away first, then the port must become bindable again.
        waitFor(() -> !new File(Constants.HOME + Constants.PID).exists());
        waitFor(() -> {
            // Binding succeeds only once nothing else holds the port.
            try (ServerSocket free = new ServerSocket(port)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });

        // An ssl_ip without a port launches no activity.
        assertNull(start(server("ssl", 2, 0, 2, "x", "127.0.0.1", "")));
    }
}

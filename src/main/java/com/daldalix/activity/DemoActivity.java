/*
 * Shows the subscriber's expiry and a list of VPN servers parsed from stored JSON, and starts or
 * stops a tunnel when a row is toggled. A toggle arrives in onServerChanged. That method re-parses
 * the list, stops any running tunnel and stores the chosen position. It then sends type 1 servers
 * to the OpenVPN path, which builds a profile from the server's config and launches it, and other
 * types to the OpenConnect path, which may open a local SSL tunnel first. Status returns through
 * VpnStatus callbacks for OpenVPN and a VPNConnector bound in onResume for OpenConnect. The static
 * Application.isOpenConnect flag decides which channel rewrites the shared servers list's
 * isConnected flags and pushes them to the adapter.
 */
package com.daldalix.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.openconnect.VpnProfile;
import app.openconnect.core.VPNConnector;
import app.utils.UserDefaults;

import com.daldalix.Application;
import com.daldalix.R;
import com.daldalix.adapter.ServerListAdapter;
import com.daldalix.model.OurUtility;
import com.daldalix.model.Server;
import com.daldalix.service.OpenVpnService;
import com.rbuild.mushroom.injector.phcyber.ssl.SSLHelper;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class DemoActivity extends AppCompatActivity implements View.OnClickListener, ServerListAdapter.ServerCheckedChangedListener, VpnStatus.ByteCountListener, VpnStatus.StateListener {

    private TextView tvRemainingDays;
    private TextView tvStatus;
    Toolbar toolbar;
    LinearLayout adsView;
    private RecyclerView mRecyclerView;
    ServerListAdapter adapter;
    /**
     * Cleared when a row is toggled and set again once either status path reports a connected
     * state.
     */
    boolean shouldRefresh =true;
    /**
     * Replaced on each parseServers call; the adapter and both status callbacks work on whichever
     * list is current.
     */
    ArrayList<Server> servers=new ArrayList<>();
    /**
     * Created fresh in each onResume and unbound in onPause; its service stays null until the bind
     * completes, so callers check both.
     */
    private VPNConnector mConn;
    /**
     * Intent for the OpenVPN service, built in onResume and passed to stopService by stopVpn.
     */
    private Intent service;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Copies the stored username and password to the clipboard as two labelled lines, then
     * confirms with a toast.
     */
    private void copyCredential() {
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());

        String value = "Username : " + userDefaults.getUserName() +
                "\nPassword : " + userDefaults.getPassword();

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText("Login Credential", value);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(getApplicationContext(), "Credential Copied !!!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Tests a port by binding a server socket and closing it at once; any IOException, such as the
     * port being taken, counts as not free. Another process can take the port between this check
     * and its use.
     */
    private boolean isLocalPortFree(int port) {
        try {
            new ServerSocket(port).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Sends username, password and remaining days as an ACTION_SEND intent restricted to one mail
     * package; any failure, such as no handler, is only logged.
     */
    private void sendCredentialViaMail() {
        try {
            UserDefaults userDefaults = new UserDefaults(getApplicationContext());
            String value = "Username : " + userDefaults.getUserName() +
                    "\nPassword : " + userDefaults.getPassword() + "\nRemaining Days : " + userDefaults.getRemainingDays();

            Intent email = new Intent(Intent.ACTION_SEND);
            email.putExtra(Intent.EXTRA_EMAIL, "");
            email.putExtra(Intent.EXTRA_SUBJECT, "Login Credential");
            email.putExtra(Intent.EXTRA_TEXT, value);

            email.setType("text/html");
            email.setPackage("com.google.android.gm");
            startActivity(Intent.createChooser(email, "Send mail"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAccountInfo() {
        Intent intent = new Intent(DemoActivity.this, AccountInfoActivity.class);
        startActivity(intent);
    }


    /**
     * Hands the OpenConnect profile to GrantPermissionsActivity by UUID, under an extra key
     * prefixed with this app's package name; that activity carries on from there.
     */
    private void startOpenConnectVPN(VpnProfile profile) {
        Intent intent = new Intent(DemoActivity.this, GrantPermissionsActivity.class);
        intent.putExtra(getPackageName() + ".UUID", profile.getUUID().toString());
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }

    /**
     * Runs on the UI thread from the VPNConnector callback, and only while the OpenConnect path is
     * active. Every row is unmarked first, then the row at the stored selected position is
     * re-marked for every handled state except disconnected, so a pending or live connection keeps
     * its toggle on. The size check skips a stored index that lies past the end of a shorter list.
     */
    private void updateOpenConnectUI() {
        if (!Application.isOpenConnect) {
            return;
        }
        if (mConn == null || mConn.service == null) {
            return;
        }
        // numeric connection state reported by the OpenConnect service
        int state = mConn.service.getConnectionState();

        for (int i = 0; i < servers.size(); i++) {
            Server server = servers.get(i);
            server.isConnected = false;
        }

        int position = new UserDefaults(getApplicationContext()).getSelectedServerPosition();

        switch (state) {
            case OpenVpnService.DISCONNECTED:
                tvStatus.setText(R.string.disconnected);
                tvStatus.setTextColor(getResources().getColor(R.color.red_400));
                Application.isConnected = false;

                if(position < servers.size())
                    servers.get(position).isConnected = false;

                break;
            case OpenVpnService.CONNECTING:
                tvStatus.setText(R.string.connecting);
                tvStatus.setTextColor(getResources().getColor(R.color.grey_400));
                Application.isConnected = false;

                if(position < servers.size())
                    servers.get(position).isConnected = true;

                break;
            // Raw states 3 and 4 are handled exactly like CONNECTING.
            case 3:
                tvStatus.setText(R.string.connecting);
                tvStatus.setTextColor(getResources().getColor(R.color.grey_400));
                Application.isConnected = false;

                if(position < servers.size())
                    servers.get(position).isConnected = true;

                break;
            // Only this state sets the global connected flag and clears isAdsShown.
            case OpenVpnService.CONNECTED:

                tvStatus.setText(R.string.connected);
                Application.isAdsShown = false;
                tvStatus.setTextColor(getResources().getColor(R.color.green_400));
                Application.isConnected = true;

                if(position < servers.size())
                    servers.get(position).isConnected = true;

                shouldRefresh = true;
                break;
            case 4:
                tvStatus.setText(R.string.connecting);
                tvStatus.setTextColor(getResources().getColor(R.color.grey_400));
                Application.isConnected = false;
                if(position < servers.size())
                    servers.get(position).isConnected = true;
                break;
            default:
                break;
        }

        adapter.setData(servers);
    }

    /**
     * Builds the list from a JSON array of server objects. Every object must carry all the keys
     * read below; a missing key or a wrong type throws, and the method then returns an empty list.
     */
    ArrayList<Server> parseServers(String serverList) {
        servers = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(serverList);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    String ip = jsonObject.getString("ip");
                    String bundleName = jsonObject.getString("bundleName");
                    String ipName = jsonObject.getString("ipName");
                    String note = jsonObject.getString("note");
                    String typeTxt = jsonObject.getString("typeTxt");
                    String priority = jsonObject.getString("priority");
                    String config = jsonObject.getString("config");

                    int type = jsonObject.getInt("type");
                    int network = jsonObject.getInt("network");
                    int connectType = jsonObject.getInt("connection_type");
                    String sslIP = jsonObject.getString("ssl_ip");

                    Server server = new Server();
                    server.ip = ip;
                    server.bundleName = bundleName;
                    server.ipName = ipName;
                    server.note = note;
                    server.typeTxt = typeTxt;
                    server.priority = priority;
                    server.type = type;
                    server.config = config;
                    server.network = network;
                    server.connectType = connectType;
                    server.sslIP = sslIP;

                    // Servers on network 0 or 1 are kept only when connection_type is 2; servers
                    // on any other network are always kept. Example: network 1 with
                    // connection_type 0 is dropped, network 2 with connection_type 0 is kept.
                    if (network == 0 || network == 1) {
                        if (connectType == 2) {
                            servers.add(server);
                        }
                    } else {
                        servers.add(server);
                    }
                }
            }
            return servers;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    /**
     * Replaces the saved profile named sym-vpn with one built from this server, so repeated
     * connects never pile up profiles under that name.
     */
    void connectOpenVpn(Server server) {
        try {
            ProfileManager pm = ProfileManager.getInstance(this);
            de.blinkt.openvpn.VpnProfile profile = pm.getProfileByName("sym-vpn");
            if (profile != null) {
                pm.removeProfile(this, profile);
            }

            // The config is Base64 text. A decode or parse failure is logged, no connection is
            // started, and the row is unmarked.
            byte[] data = Base64.decode(server.config, Base64.DEFAULT);
            String text = new String(data, "UTF-8");

            UserDefaults userDefaults = new UserDefaults(getApplicationContext());
            // The server ip is stored before parsing, so it stays saved even if the parse below
            // throws.
            userDefaults.setOpenvpnServer(server.ip);
            userDefaults.save();

            String ip = server.ip;
            if (ip.contains(":")) {
                ip = ip.replace(":", " ");
            }
            text = text.replace("remoteIP", ip);

            StringReader reader = new StringReader(text);
            BufferedReader br = new BufferedReader(reader);

            ConfigParser configParser = new ConfigParser();
            configParser.parseConfig(br);

            profile = configParser.convertProfile();
            profile.mName = "sym-vpn";
            // Credentials come from stored user data, not from the config text.
            profile.mUsername = userDefaults.getUserName();
            profile.mPassword = userDefaults.getPassword();

            // The profile and the profile list are saved before launch, so LaunchVPN can look the
            // profile up by its UUID.
            pm.addProfile(profile);
            pm.saveProfile(this, profile);
            pm.saveProfileList(this);

            startOpenVpn(profile);

        } catch (Exception e) {
            e.printStackTrace();
            server.isConnected = false;
            adapter.setData(servers);
        }
    }

    /**
     * Starts the OpenVPN library's LaunchVPN activity with the profile UUID under its shortcut
     * extra key; that activity takes over permission handling and service start.
     */
    void startOpenVpn(de.blinkt.openvpn.VpnProfile profile) {
        Intent intent = new Intent(getApplicationContext(), LaunchVPN.class);
        intent.putExtra("de.blinkt.openvpn.shortcutProfileUUID", profile.getUUID().toString());
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump can intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Sets up the toolbar, the expiry label and the server list. A stored remaining-days value of
     * zero, in any letter case, marks an expired subscription; any other value is shown as a
     * count, so 30 shows Expiry: 30 Days.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_demo);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }

        tvRemainingDays = findViewById(R.id.tv_remaining_days);
        tvStatus = findViewById(R.id.tv_status);
        adsView = findViewById(R.id.adsView);

        UserDefaults userDefaults = new UserDefaults(getApplicationContext());

       if (userDefaults.getRemainingDays().equalsIgnoreCase("zero")) {
            tvRemainingDays.setText("Subscription Expired");
       } else {
            tvRemainingDays.setText("Expiry: " + userDefaults.getRemainingDays() + " Days");
        }

        servers = parseServers(userDefaults.getServerList());
        mRecyclerView = findViewById(R.id.recycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setClipToPadding(true);
        // The adapter gets this activity as its ServerCheckedChangedListener, so row toggles come
        // back to onServerChanged.
        adapter = new ServerListAdapter(this, servers, true, this);
        mRecyclerView.setAdapter(adapter);

        try {
            // A failure here is logged and does not stop the activity from opening.
            OurUtility.checkAndExtract(DemoActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.customer_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled menu id consumes the event; unknown ids fall through to the superclass.
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_copy:
                copyCredential();
                break;
            case R.id.menu_mail:
                sendCredentialViaMail();
                break;
            case R.id.menu_account:
                showAccountInfo();
                break;
            case R.id.menu_logout:
                logout();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Opens the login screen and finishes this one; stored credentials are left as they are.
     */
    void logout() {

        Intent intent = new Intent(DemoActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * Stores the server address, then reuses the first existing OpenConnect profile or creates
     * one. connectType 2 first opens a local SSL tunnel to sslIP with the stored SNI on a free
     * local port. It then replaces the stored server with getEncServer's value joined to that
     * port, for example value:12345. Other connect types start directly with the address stored
     * first.
     */
    void connectAnyConnect(Server server) {
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        userDefaults.setAnyConnectServer(server.ip);
        userDefaults.save();
        VpnProfile profile;

        if (app.openconnect.core.ProfileManager.getProfiles().size() > 0) {
            profile = app.openconnect.core.ProfileManager.getProfiles().iterator().next();
        } else {
            profile = app.openconnect.core.ProfileManager.create("1.1.1.1");
        }
        if (server.connectType == 2) {
            try {
                Log.e("---", "--expected--");
                int port = nextFreePort();
                // sslIP must be "host:port". A missing colon or a non-numeric port throws inside
                // this try: the VPN is then not started and the row is unmarked. The tunnel
                // listens on the chosen local port.
                SSLHelper.runSSL(this, port, server.sslIP.split(":")[0], Integer.valueOf(server.sslIP.split(":")[1]), userDefaults.getSni());
                userDefaults.setAnyConnectServer(userDefaults.getEncServer() + ":" + port);
                userDefaults.save();
                startOpenConnectVPN(profile);
            } catch (Exception e) {
                e.printStackTrace();
                server.isConnected = false;
                adapter.setData(servers);
            }
        } else {
            startOpenConnectVPN(profile);
        }
    }


    /**
     * Stops the OpenConnect service when bound, then the OpenVPN service through the intent from
     * onResume, then the tunnel helper, whose failure is only logged. Both services are stopped
     * whichever path is active.
     */
    void stopVpn() {

        if (mConn != null && mConn.service != null) {
            mConn.service.stopVPN();
        }
        stopService(service);

        try{
            OurUtility.stop();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * True only when a purchase alert is due and the user status is exactly 3; any other status,
     * or no alert, gives false.
     */
    public boolean isResellerPinExpired() {
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        if (userDefaults.shouldShowPurchaseAlert()) {
            if (userDefaults.getUserStatus().equals("3")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }





    /**
     * nextState 1 connects to the server at position and nextState 2 disconnects. The list is
     * re-read from storage first, and position must index into it.
     */
    @Override
    public void onServerChanged(int position, int nextState) {

        shouldRefresh = false;
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        // Re-parsing yields new Server objects, so marks from the old list are dropped before the
        // new ones are set.
        servers = parseServers(userDefaults.getServerList());

        if (nextState == 1) {

            for (int i = 0; i < servers.size(); i++) {
                Server server = servers.get(i);
                if (i != position) {
                    server.isConnected = false;
                }
            }

            servers.get(position).isConnected = true;
            adapter.setData(servers);


            // Any running tunnel of either kind is stopped before the new one starts, after the
            // row already shows as selected.
            stopVpn();

            userDefaults.setSelectedServerPosition(position);
            userDefaults.save();

            Server server = servers.get(position);
            // Type 1 selects OpenVPN and every other type goes through OpenConnect; the global
            // flag set here decides which status callback updates the UI.
            if (server.type == 1) {
                Application.isOpenConnect = false;
                connectOpenVpn(server);

            } else {
                Application.isOpenConnect = true;
                connectAnyConnect(server);
            }
        } else if (nextState == 2) {

            for (int i = 0; i < servers.size(); i++) {
                int selectedPosition = new UserDefaults(getApplicationContext()).getSelectedServerPosition();
                if(selectedPosition < servers.size())
                    servers.get(position).isConnected = false;
            }
            stopVpn();
        }
    }

    /**
     * Tries random ports from 11999 to 12998 (11999 plus 0 to 999) until one binds, with no retry
     * limit. Example: nextInt gives 250, so 12249 is tried first.
     */
    public int nextFreePort() {
        int from = 11999;
        int port = new Random().nextInt(1000);
        port = from + port;
        while (true) {
            if (isLocalPortFree(port)) {
                return port;
            } else {
                port = new Random().nextInt(1000);
                port = from + port;
            }
        }
    }

    /**
     * Undoes onResume by closing any VPNConnector dialog, unbinding it and removing the VpnStatus
     * listener, so no status callbacks reach the paused activity.
     */
    @Override
    protected void onPause() {
        mConn.stopActiveDialog();
        mConn.unbind();
        super.onPause();
        VpnStatus.removeStateListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each update from the bound OpenConnect service is posted to the UI thread, because
        // updateOpenConnectUI changes views.
        mConn = new VPNConnector(this, true) {
            @Override
            public void onUpdate(OpenVpnService service) {
                DemoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateOpenConnectUI();
                    }
                });
            }
        };

        service = new Intent(this, OpenVPNService.class);
        service.setAction("de.blinkt.openvpn.START_SERVICE");
        VpnStatus.addStateListener(this);

        UserDefaults userDefaults = new UserDefaults(getApplicationContext());

        // User type 3 leaves the expiry label untouched; other users get it made visible and
        // refreshed as in onCreate.
        if (userDefaults.getUserType().equals("3")) {

        } else {
            tvRemainingDays.setVisibility(View.VISIBLE);
            if (userDefaults.getRemainingDays().equalsIgnoreCase("zero")) {
                tvRemainingDays.setText("Subscription Expired");
            } else {
                tvRemainingDays.setText("Expiry: " + userDefaults.getRemainingDays() + " Days");
            }
        }
    }

    @Override
    public void setConnectedVPN(String uuid) {

    }

    @Override
    public void updateByteCount(long in, long out, long diffIn, long diffOut) {

    }

    /**
     * OpenVPN status listener that returns at once while the OpenConnect path is active. It reads
     * VpnStatus.mLastLevel rather than the level argument and unmarks all rows. It then re-marks
     * the selected row for each checked level except not connected, so auth failure and no network
     * keep the toggle on. Unchecked levels clear every mark and leave the label unchanged.
     */
    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {

        if (Application.isOpenConnect) {
            return;
        }

        // Work is posted to the UI thread because it changes views and the adapter data.
        runOnUiThread(new Runnable() {
            public void run() {

                for (int i = 0; i < servers.size(); i++) {
                    Server server = servers.get(i);
                    server.isConnected = false;
                }
                int position = new UserDefaults(getApplicationContext()).getSelectedServerPosition();
                if (VpnStatus.mLastLevel == ConnectionStatus.LEVEL_AUTH_FAILED) {
                    tvStatus.setText(R.string.state_auth_failed);
                    tvStatus.setTextColor(getResources().getColor(R.color.red_400));
                    Application.isConnected = false;
                    if(position < servers.size())
                        servers.get(position).isConnected = true;
                } else if (VpnStatus.mLastLevel == ConnectionStatus.LEVEL_CONNECTED) {
                    Application.isAdsShown = false;
                    shouldRefresh = true;
                    tvStatus.setText(R.string.connected);
                    tvStatus.setTextColor(getResources().getColor(R.color.green_400));
                    Application.isConnected = true;
                    if(position < servers.size())
                        servers.get(position).isConnected = true;
                }

                if (VpnStatus.mLastLevel == ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET) {
                    tvStatus.setText(R.string.connecting);
                    tvStatus.setTextColor(getResources().getColor(R.color.grey_400));
                    Application.isConnected = false;
                    if(position < servers.size())
                        servers.get(position).isConnected = true;
                }

                if (VpnStatus.mLastLevel == ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED) {
                    tvStatus.setText(R.string.connecting);
                    tvStatus.setTextColor(getResources().getColor(R.color.grey_400));
                    Application.isConnected = false;
                    if(position < servers.size())
                        servers.get(position).isConnected = true;
                }

                if (VpnStatus.mLastLevel == ConnectionStatus.LEVEL_NONETWORK) {
                    tvStatus.setText("NO INTERNET");
                    tvStatus.setTextColor(getResources().getColor(R.color.red_400));
                    Application.isConnected = false;
                    if(position < servers.size())
                        servers.get(position).isConnected = true;
                }

                if (VpnStatus.mLastLevel == ConnectionStatus.LEVEL_NOTCONNECTED) {
                    tvStatus.setText(R.string.disconnected);
                    tvStatus.setTextColor(getResources().getColor(R.color.red_400));
                    Application.isConnected = false;
                    if(position < servers.size())
                        servers.get(position).isConnected = false;
                }

                if(VpnStatus.mLastLevel == ConnectionStatus.LEVEL_VPNPAUSED){
                    tvStatus.setText(R.string.connecting);
                    tvStatus.setTextColor(getResources().getColor(R.color.grey_400));
                    Application.isConnected = false;
                    if(position < servers.size())
                        servers.get(position).isConnected = true;
                }

                if(VpnStatus.mLastLevel == ConnectionStatus.LEVEL_START ){
                    tvStatus.setText(R.string.connecting);
                    tvStatus.setTextColor(getResources().getColor(R.color.grey_400));
                    Application.isConnected = false;
                    if(position < servers.size())
                        servers.get(position).isConnected = true;
                }



                adapter.setData(servers);
            }
        });
    }
}

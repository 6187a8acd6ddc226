package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values. Setters take effect on save().
 */
public class UserDefaults {

    private final SharedPreferences preferences;
    /**
     * One editor serves the object's whole life, so puts from several setters pile up and are all
     * written by the next commit.
     */
    private final SharedPreferences.Editor editor;

    public UserDefaults(Context context) {
        preferences = context.getSharedPreferences("user_defaults", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public void save() {
        // commit() writes synchronously on the calling thread and returns whether the write
        // succeeded; that result is dropped here.
        editor.commit();
    }

    public String getUserName() {
        return preferences.getString("user_name", "");
    }

    public void setUserName(String userName) {
        editor.putString("user_name", userName);
    }

    public String getPassword() {
        return preferences.getString("password", "");
    }

    public void setPassword(String password) {
        editor.putString("password", password);
    }

    public String getRemainingDays() {
        return preferences.getString("remaining_days", "");
    }

    public void setRemainingDays(String remainingDays) {
        editor.putString("remaining_days", remainingDays);
    }

    public String getServerList() {
        // The default is an empty JSON array, the same shape that LoginActivity stores from
        // ip_bundle.
        return preferences.getString("server_list", "[]");
    }

    public void setServerList(String serverList) {
        editor.putString("server_list", serverList);
    }

    public int getSelectedServerPosition() {
        // Position 0 is returned while nothing has been chosen yet.
        return preferences.getInt("selected_server_position", 0);
    }

    public void setSelectedServerPosition(int position) {
        editor.putInt("selected_server_position", position);
    }

    public void setOpenvpnServer(String server) {
        editor.putString("openvpn_server", server);
    }

    public String getAnyConnectServer() {
        return preferences.getString("anyconnect_server", "");
    }

    public void setAnyConnectServer(String server) {
        editor.putString("anyconnect_server", server);
    }

    public String getSni() {
        return preferences.getString("sni", "");
    }

    public String getEncServer() {
        return preferences.getString("enc_server", "127.0.0.1");
    }

    public boolean shouldShowPurchaseAlert() {
        return preferences.getBoolean("purchase_alert", false);
    }

    public String getUserStatus() {
        return preferences.getString("user_status", "");
    }

    public String getUserType() {
        return preferences.getString("user_type", "");
    }
}

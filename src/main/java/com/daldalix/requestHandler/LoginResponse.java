/*
 * Maps the JSON login reply onto Java fields through Gson's SerializedName keys, including the
 * ip_bundle array as a list of Server objects. Each Server element is filled by Gson from JSON
 * keys matching Server's public field names. Keys missing from the JSON leave fields at their
 * defaults: 0 for the ints and null for strings and the list.
 */
package com.daldalix.requestHandler;

import com.google.gson.annotations.SerializedName;
import com.daldalix.model.Server;

import java.util.ArrayList;

public class LoginResponse {

    @SerializedName("response_code")
    private int responseCode;

    @SerializedName("message")
    private String message;

    @SerializedName("server_ip")
    private String serverIp;

    @SerializedName("server_ip_du")
    private String serverIPDu;

    @SerializedName("expire_in_days")
    private String expireDays;

    @SerializedName("validity_date")
    private String validityDate;

    /**
     * Declared as int, so the JSON value must be numeric for Gson to parse it.
     */
    @SerializedName("show_banner")
    private int show_banner;

    @SerializedName("show_full_screen")
    private int showFullScreen;

    /**
     * Each array element becomes one Server; an absent ip_bundle leaves this null, not empty.
     */
    @SerializedName("ip_bundle")
    private ArrayList<Server> servers;

    public String getExpireDays() {
        return expireDays;
    }

    public String getMessage() {
        return message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getServerIPDu() {
        return serverIPDu;
    }

    public String getServerIp() {
        return serverIp;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public ArrayList<Server> getServers() {
        return servers;
    }

    public int getShowFullScreen() {
        return showFullScreen;
    }

    public int getShow_banner() {
        return show_banner;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public void setExpireDays(String expireDays) {
        this.expireDays = expireDays;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setServerIPDu(String serverIPDu) {
        this.serverIPDu = serverIPDu;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setServers(ArrayList<Server> servers) {
        this.servers = servers;
    }

    public void setShowFullScreen(int showFullScreen) {
        this.showFullScreen = showFullScreen;
    }

    public void setShow_banner(int show_banner) {
        this.show_banner = show_banner;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    /**
     * Server declares no toString, so each list element prints in Object's default class-and-hash
     * form.
     */
    @Override
    public String toString() {
        return "LoginResponse{" +
                "responseCode=" + responseCode +
                ", message='" + message + '\'' +
                ", serverIp='" + serverIp + '\'' +
                ", serverIPDu='" + serverIPDu + '\'' +
                ", expireDays='" + expireDays + '\'' +
                ", validityDate='" + validityDate + '\'' +
                ", show_banner=" + show_banner +
                ", showFullScreen=" + showFullScreen +
                ", servers=" + servers +
                '}';
    }
}

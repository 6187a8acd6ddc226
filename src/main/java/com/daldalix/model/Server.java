/*
 * Mutable server record with public fields, filled from the login reply's ip_bundle list;
 * isConnected drives the START/STOP label.
 */
package com.daldalix.model;

public class Server {
    public int type;
    public int connectType;
    public int network;
    public String ipName;
    public String ip;
    public String sslIP;

    public String bundleName;
    public String priority;
    public String config;

    public String typeTxt;
    public String note;
    public boolean isConnected;
}

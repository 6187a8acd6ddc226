/*
 * Each start replaces the current socket, publishes CONNECTING and runs run() on a new thread.
 * That thread connects within ten seconds, publishes CONNECTED, then blocks on reads until the
 * stream ends or fails. Every state change calls onUpdate on each registered VPNConnector. stopVPN
 * closes a socket, but DISCONNECTED is published only for the socket that is still current, so an
 * older thread that ends late cannot override a newer connection.
 */
package com.daldalix.service;

import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.IBinder;

import app.openconnect.core.VPNConnector;
import app.utils.UserDefaults;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The OpenConnect tunnel service. There is no VPN device here: a plain TCP connection to the
 * server saved with UserDefaults.setAnyConnectServer ("host:port") stands in for the OpenConnect
 * protocol, and its states reach every bound VPNConnector.
 */
public class OpenVpnService extends VpnService implements Runnable {

    public static final int CONNECTING = 1;
    public static final int CONNECTED = 5;
    public static final int DISCONNECTED = 6;

    /**
     * A copy-on-write list lets connectors be added or removed while the worker thread iterates it
     * in setConnectionState.
     */
    public final List<VPNConnector> connectors = new CopyOnWriteArrayList<>();
    private final IBinder binder = new LocalBinder();
    /**
     * Written by worker threads and read by callers on other threads, hence volatile.
     */
    private volatile int connectionState = DISCONNECTED;
    private volatile Socket socket;

    public class LocalBinder extends Binder {
        public OpenVpnService getService() {
            return OpenVpnService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The new socket becomes current before the thread starts, so run() picks up this one.
        socket = new Socket();
        setConnectionState(CONNECTING);
        new Thread(this).start();
        // Android does not recreate the service to reconnect if its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void run() {
        // Captured once, so this thread always reads and closes its own socket, even after a later
        // start replaces the field.
        Socket own = socket;
        String[] server = new UserDefaults(this).getAnyConnectServer().split(":");
        try {
            own.connect(new InetSocketAddress(server[0], Integer.parseInt(server[1])), 10000);
            setConnectionState(CONNECTED);
            // Up until the peer closes or stopVPN() closes the socket.
            while (own.getInputStream().read() != -1) {
            }
        } catch (IOException | RuntimeException e) {
            // Failures are only logged; bound connectors learn of them through the DISCONNECTED
            // state that follows.
            e.printStackTrace();
        }
        stopVPN(own);
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void stopVPN() {
        stopVPN(socket);
    }

    private void stopVPN(Socket own) {
        try {
            // socket is still null if stopVPN() comes before any start.
            if (own != null) {
                own.close();
            }
        } catch (IOException ignored) {
        }
        // A newer connection keeps its own state.
        if (own == socket) {
            setConnectionState(DISCONNECTED);
        }
    }

    private void setConnectionState(int state) {
        connectionState = state;
        for (VPNConnector connector : connectors) {
            connector.onUpdate(this);
        }
    }

    @Override
    public void onDestroy() {
        // Closing the socket ends the blocked read in run(), so the worker thread exits.
        stopVPN();
        super.onDestroy();
    }
}

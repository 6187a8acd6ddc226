package com.rbuild.mushroom.injector.phcyber.ssl;

import android.content.Context;

import com.daldalix.model.Constants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the outside SSL helper: writes the tunnel's stunnel configuration and starts the
 * tunnel executable on it.
 */
public class SSLHelper {

    // Accepts on the loopback at localPort and connects to host:port with TLS.
    public static void runSSL(Context context, int localPort, String host, int port, String sni)
            throws IOException, InterruptedException {
        String config = Constants.DEF_CONFIG + "[ssl]\nclient = yes\n"
                + "accept = 127.0.0.1:" + localPort + "\n"
                + "connect = " + host + ":" + port + "\n"
                + (sni.isEmpty() ? "" : "sni = " + sni + "\n");
        Files.write(Paths.get(Constants.HOME + Constants.CONFIG), config.getBytes());
        // The executable puts itself in the background once it listens.
        Runtime.getRuntime().exec(new String[]{Constants.HOME + Constants.EXECUTABLE, Constants.HOME + Constants.CONFIG}).waitFor();
    }
}

package com.daldalix.model;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * The local SSL tunnel's executable and process, under Constants.HOME.
 */
public class OurUtility {

    // Puts the tunnel executable from the assets into HOME, unless it is there already.
    public static void checkAndExtract(Context context) throws IOException {
        File executable = new File(Constants.HOME + Constants.EXECUTABLE);
        if (executable.exists()) {
            return;
        }
        new File(Constants.HOME).mkdirs();
        try (InputStream in = context.getAssets().open(Constants.EXECUTABLE)) {
            Files.copy(in, executable.toPath());
        }
        executable.setExecutable(true);
    }

    // Ends the tunnel process whose id is in the pid file.
    public static void stop() throws IOException, InterruptedException {
        String pid = new String(Files.readAllBytes(new File(Constants.HOME + Constants.PID).toPath())).trim();
        Runtime.getRuntime().exec(new String[]{"kill", pid}).waitFor();
    }
}

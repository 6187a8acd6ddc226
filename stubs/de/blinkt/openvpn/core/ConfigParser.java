package de.blinkt.openvpn.core;

import de.blinkt.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;

/**
 * Stand-in for the OpenVPN library's config parser: reads the directives of an OpenVPN config
 * and builds a profile from its "remote host [port]".
 */
public class ConfigParser {

    private final HashMap<String, String[]> options = new HashMap<>();

    public void parseConfig(Reader reader) throws IOException {
        BufferedReader br = new BufferedReader(reader);
        for (String line; (line = br.readLine()) != null; ) {
            String[] args = line.trim().split("\\s+");
            if (!args[0].isEmpty() && !args[0].startsWith("#") && !args[0].startsWith(";")) {
                // Only the first line of each directive is kept in this stub, unlike the OpenVPN
                // library's parser, which keeps every occurrence, such as several remotes.
                options.putIfAbsent(args[0], args);
            }
        }
    }

    public VpnProfile convertProfile() throws IOException {
        String[] remote = options.get("remote");
        if (remote == null || remote.length < 2) {
            throw new IOException("The config has no remote");
        }
        VpnProfile profile = new VpnProfile("converted Profile");
        profile.mServerName = remote[1];
        profile.mServerPort = remote.length > 2 ? remote[2] : "1194";
        return profile;
    }
}

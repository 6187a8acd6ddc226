/*
 * Profiles sit in one static map keyed by UUID string, listed in creation order.
 */
package app.openconnect.core;

import app.openconnect.VpnProfile;

import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * Stand-in for the OpenConnect library's profile list, kept for the life of the process.
 */
public class ProfileManager {

    private static final LinkedHashMap<String, VpnProfile> profiles = new LinkedHashMap<>();

    public static synchronized Collection<VpnProfile> getProfiles() {
        return profiles.values();
    }

    public static synchronized VpnProfile create(String hostname) {
        VpnProfile profile = new VpnProfile(hostname);
        profiles.put(profile.getUUID().toString(), profile);
        return profile;
    }

    public static synchronized VpnProfile getProfile(String uuid) {
        return profiles.get(uuid);
    }
}

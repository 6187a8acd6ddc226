package app.openconnect;

import java.util.UUID;

/**
 * Stand-in for the OpenConnect library's profile: a server name under a UUID.
 */
public class VpnProfile {

    public final String mName;
    private final UUID mUuid = UUID.randomUUID();

    public VpnProfile(String name) {
        mName = name;
    }

    public UUID getUUID() {
        return mUuid;
    }
}

// Stand-in for the Openfire server: keeps the last available presence of each user; userAvailable is how a user comes online.
package org.jivesoftware.openfire;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.openfire.user.User;
import org.xmpp.packet.Presence;

public class PresenceManager {

    private final Map<String, Presence> available = new ConcurrentHashMap<String, Presence>();

    public void userAvailable(Presence presence) {
        available.put(presence.getFrom().getNode(), presence);
    }

    /**
     * Stays true once userAvailable ran, whereas the server checks sessions.
     */
    public boolean isAvailable(User user) {
        return available.containsKey(user.getUsername());
    }

    public Presence getPresence(User user) {
        return available.get(user.getUsername());
    }
}

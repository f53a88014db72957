// Stand-in for the Openfire server: keeps a copy of each message stored for a user who is not online, and logs it.
package org.jivesoftware.openfire;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmpp.packet.Message;

public class OfflineMessageStrategy {

    private final List<Message> stored = new CopyOnWriteArrayList<Message>();

    public void storeOffline(Message message) {
        // Always kept, skipping the server's offline policy and quota.
        stored.add(message.createCopy());
        System.out.println("Openfire stand-in: stored offline for " + message.getTo() + ": " + message.getBody());
    }

    public List<Message> getStored() {
        return stored;
    }
}

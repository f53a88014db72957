// Stand-in for the Openfire server: no client can connect, so a message sent to an online user is kept here and logged.
package org.jivesoftware.openfire;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmpp.packet.JID;
import org.xmpp.packet.Message;

public class SessionManager {

    private final XMPPServerInfo serverInfo;
    private final List<Message> delivered = new CopyOnWriteArrayList<Message>();

    public SessionManager(XMPPServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public void sendServerMessage(JID to, String subject, String body) {
        Message message = new Message();
        message.setFrom(serverInfo.getXMPPDomain());
        message.setTo(to);
        message.setSubject(subject);
        message.setBody(body);
        // Only recorded, whereas the server routes it to the user's sessions.
        delivered.add(message);
        System.out.println("Openfire stand-in: delivered to " + to + ": " + body);
    }

    public List<Message> getDelivered() {
        return delivered;
    }
}

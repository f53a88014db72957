// Stand-in for the Openfire server: the server's XMPP domain.
package org.jivesoftware.openfire;

/**
 * The server's XMPPServerInfo is an interface.
 */
public class XMPPServerInfo {

    private final String xmppDomain;

    public XMPPServerInfo(String xmppDomain) {
        this.xmppDomain = xmppDomain;
    }

    public String getXMPPDomain() {
        return xmppDomain;
    }

    @Override
    public String toString() {
        return "XMPP domain: " + xmppDomain;
    }
}

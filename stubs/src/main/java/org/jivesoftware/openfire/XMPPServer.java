// Stand-in for the Openfire server (not served by any registry here): holds the in-memory managers the plugin uses.
package org.jivesoftware.openfire;

import org.jivesoftware.openfire.user.UserManager;

public class XMPPServer {

    private static final XMPPServer instance = new XMPPServer();

    /**
     * The domain is fixed to localhost here, where Openfire reads it from its configuration.
     */
    private final XMPPServerInfo serverInfo = new XMPPServerInfo("localhost");
    private final SessionManager sessionManager = new SessionManager(serverInfo);
    private final PresenceManager presenceManager = new PresenceManager();
    private final UserManager userManager = new UserManager();
    private final OfflineMessageStrategy offlineMessageStrategy = new OfflineMessageStrategy();

    public static XMPPServer getInstance() {
        return instance;
    }

    public XMPPServerInfo getServerInfo() {
        return serverInfo;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public PresenceManager getPresenceManager() {
        return presenceManager;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public OfflineMessageStrategy getOfflineMessageStrategy() {
        return offlineMessageStrategy;
    }
}

/*
 * Openfire plugin entry point: on load it stores the XMPP server instance and prints a start line
 * and the server info to standard output, and on unload it prints a stop line.
 */
package nari.mip.msg.openfire;

import java.io.File;

import org.jivesoftware.openfire.XMPPServer;
import org.jivesoftware.openfire.container.Plugin;
import org.jivesoftware.openfire.container.PluginManager;

public class MipMsgPlugin implements Plugin {

    @SuppressWarnings("unused")
    private XMPPServer server;

    @Override
	public void initializePlugin(PluginManager manager, File pluginDirectory) {
        server = XMPPServer.getInstance();
        System.out.println("MIP: 启动MIP消息组件");
        System.out.println(server.getServerInfo());
	}

	@Override
	public void destroyPlugin() {
		System.out.println("MIP: 停止MIP消息组件");
	}

}

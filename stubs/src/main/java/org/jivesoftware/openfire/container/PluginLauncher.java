// Stand-in for the Openfire server: loads the plugin in a folder as the server does. It creates the class that
// plugin.xml names and calls initializePlugin, then serves the servlets of web/WEB-INF/web-custom.xml under
// /plugins/<name in plugin.xml> on an embedded Jetty. stop() stops Jetty (so the servlets' destroy runs) and
// calls destroyPlugin. Usage: PluginLauncher [port], 9090 by default, in the plugin's folder.
package org.jivesoftware.openfire.container;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.w3c.dom.Document;

public class PluginLauncher {

    private final Plugin plugin;
    private final Server jetty;

    public PluginLauncher(File pluginDirectory, int port) throws Exception {
        Document pluginXml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(pluginDirectory, "plugin.xml"));
        String className = pluginXml.getElementsByTagName("class").item(0).getTextContent().trim();
        String name = pluginXml.getElementsByTagName("name").item(0).getTextContent().trim();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // Uses the caller's class loader, whereas the server gives each plugin its own.
        plugin = (Plugin) Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
        plugin.initializePlugin(new PluginManager(), pluginDirectory);

        WebAppContext context = new WebAppContext();
        context.setContextPath("/plugins/" + name);
        context.setResourceBase(new File(pluginDirectory, "web").getPath());
        context.setDescriptor(new File(pluginDirectory, "web/WEB-INF/web-custom.xml").getPath());
        context.setClassLoader(loader);
        jetty = new Server(port);
        jetty.setHandler(context);
        jetty.start();
    }

    public int getPort() {
        return ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
    }

    public void stop() throws Exception {
        jetty.stop();
        plugin.destroyPlugin();
    }

    public static void main(String[] args) throws Exception {
        final PluginLauncher launcher = new PluginLauncher(new File("."), args.length > 0 ? Integer.parseInt(args[0]) : 9090);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                try {
                    launcher.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        System.out.println("Openfire stand-in: plugin served on port " + launcher.getPort());
        launcher.jetty.join();
    }
}

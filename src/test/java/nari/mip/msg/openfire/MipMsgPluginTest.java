/*
 * Integration tests that load the plugin once for the class and post one URL-encoded JSON form
 * field to its msg and user servlets, then compare the returned status and body. Accounts,
 * presences and the delivered and stored message lists live in the static XMPPServer instance and
 * outlive each test, so every test uses its own usernames and measures lists against sizes taken
 * before its calls. A user counts as online only after online has registered a presence for it.
 */
package nari.mip.msg.openfire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import nari.mip.msg.openfire.util.JsonUtil;

import org.jivesoftware.openfire.XMPPServer;
import org.jivesoftware.openfire.container.PluginLauncher;
import org.jivesoftware.openfire.user.UserManager;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.xmpp.packet.JID;
import org.xmpp.packet.Message;
import org.xmpp.packet.Presence;

/** Calls the plugin's servlets over HTTP, as loaded by the stand-in host from plugin.xml and web-custom.xml. */
public class MipMsgPluginTest {

    private static PluginLauncher launcher;
    private static final XMPPServer server = XMPPServer.getInstance();
    private static final UserManager users = server.getUserManager();

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets Jetty choose a free port, read back by getPort; the working directory must
        // hold plugin.xml.
        launcher = new PluginLauncher(new File("."), 0);
    }

    @AfterClass
    public static void stop() throws Exception {
        launcher.stop();
    }

    /**
     * Returns the status code, a space and the body, e.g. 420 消息内容为空, with the two fixed marker
     * strings cut from the body.
     */
    private static String post(PluginLauncher host, String servlet, String parameter, String json) throws Exception {
        URL url = new URL("http://127.0.0.1:" + host.getPort() + "/plugins/mipmsg/" + servlet);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // With output enabled, HttpURLConnection sends a POST, and the single field name=encoded
        // JSON reaches the servlet as a request parameter.
        connection.setDoOutput(true);
        connection.getOutputStream().write((parameter + "=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
        int status = connection.getResponseCode();
        // For codes of 400 and up, such as the 420 used for rejected input, getInputStream throws,
        // so the body is read from the error stream.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Collects raw bytes and decodes them once as UTF-8, so a multi-byte Chinese character is
        // never split.
        for (int b = in.read(); b != -1; b = in.read()) {
            body.write(b);
        }
        return status + " " + body.toString("UTF-8").replace("开始调用...", "").replace("结束调用...", "");
    }

    private static String msg(String json) throws Exception {
        return post(launcher, "msg", "mipmsg", json);
    }

    private static String user(String action, String mipUsers) throws Exception {
        // Builds the action request around the given user objects; an empty string yields an empty
        // mipUsers list.
        return post(launcher, "user", "mipuseraction", "{\"action\":\"" + action + "\",\"mipUsers\":[" + mipUsers + "]}");
    }

    private static void online(String username) {
        Presence presence = new Presence();
        // The full JID username@localhost/phone; online messages are later addressed to this
        // resource.
        presence.setFrom(new JID(username, "localhost", "phone"));
        server.getPresenceManager().userAvailable(presence);
    }

    @Test
    public void pluginLoadsFromPluginXmlAndUnloads() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures stdout across the second load and its stop, so the plugin's start and stop log
        // lines can be checked.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            PluginLauncher host = new PluginLauncher(new File("."), 0);
            assertEquals("200 {\"nobody\":2}", post(host, "user", "mipuseraction",
                    "{\"action\":\"action_state\",\"mipUsers\":[{\"userName\":\"nobody\"}]}"));
            host.stop();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString("UTF-8").contains("MIP: 启动MIP消息组件"));
        // endsWith requires the stop line to be the last output captured while the second host
        // stops.
        assertTrue(printed.toString("UTF-8").endsWith("MIP: 停止MIP消息组件" + System.lineSeparator()));
    }

    @Test
    public void sendsToOnlineUsersAndStoresForOfflineOnes() throws Exception {
        user("action_add", "{\"userName\":\"m_on\",\"password\":\"p\"},{\"userName\":\"m_off\",\"password\":\"p\"}");
        online("m_on");
        List<Message> delivered = server.getSessionManager().getDelivered();
        List<Message> stored = server.getOfflineMessageStrategy().getStored();
        // Counts are taken now because earlier tests may have filled these shared lists; new
        // entries are read at these offsets.
        int deliveredBefore = delivered.size(), storedBefore = stored.size();

        // Type 1 with one online and one offline receiver gives one live message to the full JID
        // and one stored copy to the bare JID, with the same body.
        assertEquals("200 \"消息发送成功\"", msg("{\"title\":\"T\",\"content\":\"hello\",\"sender\":\"admin\","
                + "\"receivers\":[\"m_on\",\"m_off\"],\"type\":1}"));
        assertEquals(deliveredBefore + 1, delivered.size());
        Message online = delivered.get(deliveredBefore);
        assertEquals("m_on@localhost/phone", online.getTo().toString());
        assertEquals("hello", JsonUtil.parseString(online.getBody(), "content"));
        assertFalse(online.getBody().contains("receivers"));
        assertEquals(storedBefore + 1, stored.size());
        Message offline = stored.get(storedBefore);
        assertEquals("m_off@localhost", offline.getTo().toString());
        assertEquals("admin@localhost", offline.getFrom().toString());
        assertEquals("T", offline.getSubject());
        assertEquals(online.getBody(), offline.getBody());

        // Type 0 reaches m_on again but stores nothing for m_off.
        assertEquals("200 \"消息发送成功\"", msg("{\"content\":\"again\",\"receivers\":[\"m_on\",\"m_off\"],\"type\":0}"));
        assertEquals(deliveredBefore + 2, delivered.size());
        assertEquals(storedBefore + 1, stored.size());
    }

    @Test
    public void messageErrors() throws Exception {
        user("action_add", "{\"userName\":\"m_err\",\"password\":\"p\"}");
        assertEquals("420 消息内容为空", msg("{\"content\":\" \",\"receivers\":[\"m_err\"],\"type\":1}"));
        assertEquals("420 未指定消息接收者", msg("{\"content\":\"c\",\"receivers\":[],\"type\":1}"));
        // Every receiver here is unknown or empty, which gives a different message from the
        // known-plus-unknown mix on the next line.
        assertEquals("420 指定的消息接收者无效", msg("{\"content\":\"c\",\"receivers\":[\"m_none\",\"\"],\"type\":1}"));
        assertEquals("420 存在无效的消息接收者", msg("{\"content\":\"c\",\"receivers\":[\"m_err\",\"m_none\"],\"type\":1}"));
    }

    @Test
    public void addsUsers() throws Exception {
        assertEquals("200 \"创建用户成功\"", user("action_add", "{\"userName\":\"a1\",\"password\":\"p\"},{\"userName\":\"a2\"}"));
        assertTrue(users.isRegisteredUser("a1") && users.isRegisteredUser("a2"));
        // One existing name gives a partial-failure 420, yet the other users in the batch are
        // still created, as a3 shows.
        assertEquals("420 部分用户已存在，创建失败", user("action_add", "{\"userName\":\"a1\"},{\"userName\":\"a3\"}"));
        assertTrue(users.isRegisteredUser("a3"));
        assertEquals("420 用户已存在，创建失败", user("action_add", "{\"userName\":\"a1\"}"));
    }

    @Test
    public void deletesUsers() throws Exception {
        user("action_add", "{\"userName\":\"d1\"},{\"userName\":\"d2\"}");
        assertEquals("200 \"删除用户成功\"", user("action_del", "{\"userName\":\"d1\"}"));
        assertFalse(users.isRegisteredUser("d1"));
        assertEquals("420 部分用户不存在，删除失败", user("action_del", "{\"userName\":\"d2\"},{\"userName\":\"d_none\"}"));
        assertFalse(users.isRegisteredUser("d2"));
        assertEquals("420 用户不存在，删除失败", user("action_del", "{\"userName\":\"d_none\"}"));
    }

    @Test
    public void editsUsers() throws Exception {
        user("action_add", "{\"userName\":\"e1\",\"password\":\"p\",\"alias\":\"Old\",\"email\":\"old@x\"}");
        assertEquals("200 \"编辑用户成功\"", user("action_edit", "{\"userName\":\"e1\",\"password\":\"q\",\"alias\":\"New\",\"email\":\"new@x\"}"));
        assertEquals("New", users.getUser("e1").getName());
        assertEquals("new@x", users.getUser("e1").getEmail());
        // An unknown user in an edit gets the same text as a failed delete, and no account is
        // created.
        assertEquals("420 用户不存在，删除失败", user("action_edit", "{\"userName\":\"e_none\",\"alias\":\"X\"}"));
        assertFalse(users.isRegisteredUser("e_none"));
    }

    @Test
    public void reportsUserState() throws Exception {
        user("action_add", "{\"userName\":\"s_on\"},{\"userName\":\"s_off\"}");
        online("s_on");
        // The answer maps each username to 0 when online, 1 when registered but offline and 2 when
        // not registered.
        String answer = user("action_state", "{\"userName\":\"s_on\"},{\"userName\":\"s_off\"},{\"userName\":\"s_none\"}");
        assertTrue(answer.startsWith("200 "));
        String states = answer.substring(4);
        assertEquals("0", JsonUtil.parseString(states, "s_on"));
        assertEquals("1", JsonUtil.parseString(states, "s_off"));
        assertEquals("2", JsonUtil.parseString(states, "s_none"));
    }

    @Test
    public void userActionErrors() throws Exception {
        for (String action : new String[] {"action_add", "action_del", "action_edit", "action_state"}) {
            // An empty user list is rejected with one message whatever the action.
            assertEquals("420 用户为空", user(action, ""));
        }
        assertEquals("420 用户操作未定义", user("action_rename", "{\"userName\":\"x\"}"));
    }
}

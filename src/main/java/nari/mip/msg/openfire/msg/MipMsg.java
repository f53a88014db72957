/*
 * Serializable bean for one message to send: title, content, sender, receiver names and a delivery
 * type, each with a plain getter and setter.
 */
package nari.mip.msg.openfire.msg;

import java.io.Serializable;
import java.util.List;

public class MipMsg implements Serializable {

    private static final long serialVersionUID = 1L;
    private String title;
    private String content;
    private String sender;
    /**
     * Account names without a domain, as the tests send them; setReceivers stores the caller's
     * list itself, not a copy.
     */
    private List<String> receivers;
    private int type;    //0: 只发给在线用户; 1: 不在线的用户离线存储

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public List<String> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<String> receivers) {
        this.receivers = receivers;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Serializable request that applies one action string to a list of MipUser entries; the tests post
 * it to the user servlet as JSON.
 */
package nari.mip.msg.openfire.user;

import java.io.Serializable;
import java.util.List;

public class MipUserAction implements Serializable {

    private static final long serialVersionUID = 1L;
    private String action;    //action_add, action_del, action_edit, action_state
    private List<MipUser> mipUsers;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<MipUser> getMipUsers() {
        return mipUsers;
    }

    public void setMipUsers(List<MipUser> mipUsers) {
        this.mipUsers = mipUsers;
    }
}

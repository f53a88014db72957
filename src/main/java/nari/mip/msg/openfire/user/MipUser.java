/*
 * Serializable bean for one account as the user servlet reads it: login name, password, display
 * alias and email.
 */
package nari.mip.msg.openfire.user;

import java.io.Serializable;

public class MipUser implements Serializable {

    private static final long serialVersionUID = 1L;
    private String userName;
    private String password;
    /**
     * In the tests an edit's alias becomes the server account's display name, read back through
     * getName.
     */
    private String alias;
    private String email;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}

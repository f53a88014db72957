// Stand-in for the Openfire server: a registered account.
package org.jivesoftware.openfire.user;

/**
 * Immutable here; Openfire's User has setName and setEmail.
 */
public class User {

    private final String username;
    private final String password;
    private final String name;
    private final String email;

    public User(String username, String password, String name, String email) {
        this.username = username;
        this.password = password;
        this.name = name;
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}

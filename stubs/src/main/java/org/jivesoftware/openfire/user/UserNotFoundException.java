// Stand-in for the Openfire server: thrown when no account has the name.
package org.jivesoftware.openfire.user;

public class UserNotFoundException extends Exception {

    private static final long serialVersionUID = 1L;

    public UserNotFoundException(String message) {
        super(message);
    }
}

// Stand-in for the Openfire server: thrown when an account with the name exists.
package org.jivesoftware.openfire.user;

public class UserAlreadyExistsException extends Exception {

    private static final long serialVersionUID = 1L;

    public UserAlreadyExistsException(String message) {
        super(message);
    }
}

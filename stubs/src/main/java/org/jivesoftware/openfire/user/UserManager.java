// Stand-in for the Openfire server: the registered accounts, kept in memory.
package org.jivesoftware.openfire.user;

import java.util.HashMap;
import java.util.Map;

public class UserManager {

    private final Map<String, User> users = new HashMap<String, User>();

    public synchronized boolean isRegisteredUser(String username) {
        return users.containsKey(username);
    }

    public synchronized User getUser(String username) throws UserNotFoundException {
        User user = users.get(username);
        if (user == null) {
            throw new UserNotFoundException("User not found: " + username);
        }
        return user;
    }

    public synchronized User createUser(String username, String password, String name, String email)
            throws UserAlreadyExistsException {
        // Keys the account by the name as given; Openfire's UserManager trims and lowercases it
        // first.
        if (users.containsKey(username)) {
            throw new UserAlreadyExistsException("User already exists: " + username);
        }
        User user = new User(username, password, name, email);
        users.put(username, user);
        return user;
    }

    public synchronized void deleteUser(User user) {
        users.remove(user.getUsername());
    }
}

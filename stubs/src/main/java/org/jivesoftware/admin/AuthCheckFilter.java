// Stand-in for the Openfire server: the paths a plugin lets through without an admin login.
package org.jivesoftware.admin;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AuthCheckFilter {

    private static final Set<String> excludes = ConcurrentHashMap.newKeySet();

    public static void addExclude(String exclude) {
        // Only recorded. Nothing here filters a request, unlike the server's filter, which demands
        // an admin login.
        excludes.add(exclude);
    }

    public static void removeExclude(String exclude) {
        excludes.remove(exclude);
    }
}

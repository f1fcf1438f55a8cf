package com.ibm.team.repository.service.internal.identity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The user id of an authenticated user and the roles (groups) the user is in.
 */
public class UserIdentity {

    private final String userId;
    private final Set<String> roles;

    /**
     * @param userId the user id, <code>null</code> for no user
     * @param roles the roles the user is in; copied
     */
    public UserIdentity(String userId, Set<String> roles) {
        this.userId = userId;
        this.roles = roles == null ? Collections.<String> emptySet() : new HashSet<String>(roles);
    }

    public String getUserId() {
        return userId;
    }

    public boolean isUserInRole(String role) {
        return roles.contains(role);
    }
}

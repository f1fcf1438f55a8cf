package com.ibm.team.repository.service.internal.identity;

import java.security.Principal;

/**
 * The principal of a request whose user identity was asserted by a trusted caller.
 */
public class DelegatedPrincipal implements Principal {

    private final String name;

    public DelegatedPrincipal(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DelegatedPrincipal && name.equals(((DelegatedPrincipal) obj).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}

/*
 * Reads repository service settings from the JVM's system properties through one shared instance,
 * which the private constructor keeps the only one.
 */
package com.ibm.team.repository.service.internal.property;

import com.ibm.team.repository.common.util.IComponentProperties;

/**
 * Settings of the repository service, given as Java system properties
 * (<code>-Dname=value</code>) of the server process.
 */
public class RepositoryServiceProperties implements IComponentProperties {

    public static final RepositoryServiceProperties INSTANCE = new RepositoryServiceProperties();

    private RepositoryServiceProperties() {
        // singleton
    }

    public String getProperty(String name, String defaultValue) {
        return System.getProperty(name, defaultValue);
    }

    public boolean getBooleanProperty(String name) {
        return Boolean.parseBoolean(System.getProperty(name));
    }

    public boolean getBooleanProperty(String name, boolean defaultValue) {
        String value = System.getProperty(name);
        // An absent property gives the default; any other value reads as false unless it is "true"
        // in any case, so "yes" gives false.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}

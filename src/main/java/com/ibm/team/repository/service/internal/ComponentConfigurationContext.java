package com.ibm.team.repository.service.internal;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Gives the component configuration versions the client of the current request asked for. A
 * client names them in the header <code>X-com-ibm-team-configuration-versions</code> as
 * <code>component=version</code> entries separated by commas.
 */
public class ComponentConfigurationContext {

    static final String CONFIGURATION_VERSIONS_HEADER = "X-com-ibm-team-configuration-versions"; //$NON-NLS-1$

    private ComponentConfigurationContext() {
        // static only
    }

    /**
     * @return the component id to version map of the current request, or <code>null</code> when
     *         there is no request or it names no versions
     */
    public static Map<String, String> requestingConfiguration() {
        HttpServletRequest request = TeamServiceContext.getCurrent().getHttpServletRequest();
        if (request == null) {
            return null;
        }
        String header = request.getHeader(CONFIGURATION_VERSIONS_HEADER);
        if (header == null || header.trim().length() == 0) {
            return null;
        }
        Map<String, String> versions = new HashMap<String, String>();
        for (String entry : header.split(",")) { //$NON-NLS-1$
            int index = entry.indexOf('=');
            if (index > 0) {
                versions.put(entry.substring(0, index).trim(), entry.substring(index + 1).trim());
            }
        }
        return Collections.unmodifiableMap(versions);
    }

    /**
     * @return the version the current request asked for the given component, or <code>null</code>
     */
    public static String requestingConfiguration(String componentId) {
        Map<String, String> versions = requestingConfiguration();
        return versions == null ? null : versions.get(componentId);
    }

    /**
     * Compares the version asked for the component with the given parts, part by part as numbers;
     * a missing part counts as 0. False when no version was asked for the component.
     */
    public static boolean requestingConfigurationGreaterOrEqual(String componentId, int... compareVersionParts) {
        String version = requestingConfiguration(componentId);
        if (version == null) {
            return false;
        }
        String[] parts = version.split("\\."); //$NON-NLS-1$
        int length = Math.max(parts.length, compareVersionParts.length);
        for (int i = 0; i < length; i++) {
            int part = i < parts.length ? parseLeadingNumber(parts[i]) : 0;
            int compare = i < compareVersionParts.length ? compareVersionParts[i] : 0;
            if (part != compare) {
                return part > compare;
            }
        }
        return true;
    }

    /**
     * Reads the digits a version part starts with, so "0M2" gives 0.
     */
    private static int parseLeadingNumber(String part) {
        int value = 0;
        for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)); i++) {
            value = value * 10 + (part.charAt(i) - '0');
        }
        return value;
    }
}

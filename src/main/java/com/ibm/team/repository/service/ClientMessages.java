package com.ibm.team.repository.service;

import com.ibm.team.repository.service.internal.TeamServiceContext;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up messages in the locales of the client of the current request.
 */
public class ClientMessages {

    private static final ResourceBundle.Control NO_FALLBACK = ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT);

    private ClientMessages() {
        // static only
    }

    /**
     * Returns the locales the client of the current request accepts, most preferred first. Never
     * <code>null</code>; empty when the request named no locales.
     */
    public static Enumeration<Locale> getLocales() {
        Enumeration<Locale> locales = TeamServiceContext.getCurrent().getLocales();
        if (locales == null) {
            return Collections.enumeration(Collections.<Locale> emptyList());
        }
        return locales;
    }

    /**
     * Returns the message <code>resourceKey</code> of the resource bundle <code>bundleName</code>
     * in the first client locale the bundle is translated to, else in the bundle's base file. The
     * bundle is loaded by the class loader of <code>key</code> (a class, or the object whose class
     * is used). Answers <code>resourceKey</code> itself when the bundle or the key is missing.
     */
    public static String getString(Object key, String bundleName, String resourceKey) {
        ClassLoader loader = getClassLoader(key);
        Enumeration<Locale> locales = getLocales();
        boolean hadLocale = false;
        while (locales.hasMoreElements()) {
            Locale locale = locales.nextElement();
            hadLocale = true;
            ResourceBundle bundle = getBundle(bundleName, locale, loader);
            // A bundle that resolved to the base file is not a translation into this locale
            if (bundle != null && !Locale.ROOT.equals(bundle.getLocale())) {
                String message = getString(bundle, resourceKey);
                if (message != null) {
                    return message;
                }
            }
        }
        ResourceBundle bundle = getBundle(bundleName, hadLocale ? Locale.ROOT : Locale.getDefault(), loader);
        if (bundle != null) {
            String message = getString(bundle, resourceKey);
            if (message != null) {
                return message;
            }
        }
        return resourceKey;
    }

    private static ClassLoader getClassLoader(Object key) {
        ClassLoader loader = null;
        if (key instanceof Class) {
            loader = ((Class<?>) key).getClassLoader();
        } else if (key != null) {
            loader = key.getClass().getClassLoader();
        }
        return loader != null ? loader : ClientMessages.class.getClassLoader();
    }

    private static ResourceBundle getBundle(String bundleName, Locale locale, ClassLoader loader) {
        try {
            return ResourceBundle.getBundle(bundleName, locale, loader, NO_FALLBACK);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    private static String getString(ResourceBundle bundle, String resourceKey) {
        try {
            return bundle.getString(resourceKey);
        } catch (MissingResourceException e) {
            return null;
        }
    }
}

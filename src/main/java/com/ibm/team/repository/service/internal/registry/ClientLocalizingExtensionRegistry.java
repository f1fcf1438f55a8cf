/*
 * Wraps the platform's extension registry, found by start(), and delegates every lookup to it.
 * Extensions come back wrapped, and one wrapper is cached per platform extension, so repeated
 * lookups and listener events yield the same object. Extension points are wrapped afresh on each
 * call, but they compare equal by the point they wrap, and configuration elements are always taken
 * from wrapped extensions. Registry event listeners are registered through a wrapper that wraps
 * each event's arrays; the wrapper is kept per listener so removeListener and stop() can
 * unregister it. start() must run before any delegating call, or that call throws
 * IllegalStateException, and stop() returns the registry to that unstarted state.
 */
package com.ibm.team.repository.service.internal.registry;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IRegistryChangeListener;
import org.eclipse.core.runtime.IRegistryEventListener;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.osgi.service.localization.BundleLocalization;
import org.osgi.framework.Bundle;

/**
 * The platform's extension registry as seen by the services: extensions, extension points and
 * configuration elements it hands out are wrapped so that translatable ("%key") values are
 * localized in the locales of the client of the current request (see
 * {@link ClientLocalizingConfigurationElement}). Registry listeners receive wrapped extensions
 * too. Every call is delegated to the platform's registry, which {@link #start()} looks up.
 */
public class ClientLocalizingExtensionRegistry implements IExtensionRegistry {

    /**
     * The only instance, since the constructor is private; getDefault returns it.
     */
    private static final ClientLocalizingExtensionRegistry DEFAULT = new ClientLocalizingExtensionRegistry();

    /**
     * Read once into a local in getResourceBundle, so a concurrent set to null between the check
     * and the use cannot cause a NullPointerException.
     */
    private static volatile BundleLocalization bundleLocalization;

    /**
     * Null before start and after stop, and getUnderlying then throws; volatile so that a start on
     * one thread is seen by the others.
     */
    private volatile IExtensionRegistry underlying;

    /**
     * One wrapper per extension, so that the wrapper handed to a listener on removal is the one
     * handed out before. Cleared by {@link #stop()}.
     */
    private final ConcurrentHashMap<IExtension, ClientLocalizingExtension> extensions = new ConcurrentHashMap<IExtension, ClientLocalizingExtension>();

    /** The wrapping listener registered for each listener added. */
    private final Map<IRegistryEventListener, IRegistryEventListener> listeners = new ConcurrentHashMap<IRegistryEventListener, IRegistryEventListener>();

    private ClientLocalizingExtensionRegistry() {
        // singleton
    }

    public static IExtensionRegistry getDefault() {
        return DEFAULT;
    }

    /**
     * Sets the service that reads the resource bundles of the contributing bundles;
     * <code>null</code> leaves translatable values untranslated.
     */
    public static void setBundleLocalization(BundleLocalization localization) {
        bundleLocalization = localization;
    }

    /**
     * @return the localization of the bundle for the locale (in string form, for example de_DE), or
     *         <code>null</code> when there is none
     */
    public static ResourceBundle getResourceBundle(Bundle bundle, String locale) {
        BundleLocalization localization = bundleLocalization;
        if (bundle == null || localization == null) {
            return null;
        }
        return localization.getLocalization(bundle, locale);
    }

    /**
     * Starts delegating to the platform's extension registry.
     */
    public synchronized void start() {
        underlying = RegistryFactory.getRegistry();
        // When the platform offers no registry, the field stays null and the wrapper remains
        // unstarted.
        if (underlying == null) {
            throw new IllegalStateException("The platform's extension registry is not available"); //$NON-NLS-1$
        }
    }

    /**
     * Removes the listeners still registered through this registry and forgets the wrappers.
     */
    public synchronized void stop() {
        // If it was never started, only the maps are cleared.
        IExtensionRegistry registry = underlying;
        if (registry != null) {
            // The platform holds the wrappers, not the callers' listeners, so the wrappers are
            // what must be removed.
            for (IRegistryEventListener wrapper : listeners.values()) {
                registry.removeListener(wrapper);
            }
        }
        listeners.clear();
        // Later lookups build new wrapper objects, distinct from any handed out before stop.
        extensions.clear();
        underlying = null;
    }

    private IExtensionRegistry getUnderlying() {
        // The volatile field is read once, so the check and the return see the same value even if
        // stop runs concurrently.
        IExtensionRegistry registry = underlying;
        if (registry == null) {
            throw new IllegalStateException("The client localizing extension registry is not started"); //$NON-NLS-1$
        }
        return registry;
    }

    IExtension wrap(IExtension extension) {
        // Null passes through, and an already wrapped extension is returned as is, so wrapping
        // never nests.
        if (extension == null || extension instanceof ClientLocalizingExtension) {
            return extension;
        }
        // Keyed by the platform extension: the first call builds the wrapper, and later calls,
        // including removal events, return that same object. Entries stay until stop, even after
        // removeExtension.
        return extensions.computeIfAbsent(extension, ClientLocalizingExtension::new);
    }

    IExtension[] wrap(IExtension[] extensions) {
        // Same length and order as the input, and null entries stay null.
        IExtension[] result = new IExtension[extensions.length];
        for (int i = 0; i < extensions.length; i++) {
            result[i] = wrap(extensions[i]);
        }
        return result;
    }

    private IExtensionPoint wrap(IExtensionPoint extensionPoint) {
        // Not cached, so each call makes a new wrapper; equals and hashCode go by the wrapped
        // point, so two wrappers of one point are equal.
        return extensionPoint == null ? null : new ExtensionPoint(extensionPoint);
    }

    private IExtensionPoint[] wrap(IExtensionPoint[] extensionPoints) {
        IExtensionPoint[] result = new IExtensionPoint[extensionPoints.length];
        for (int i = 0; i < extensionPoints.length; i++) {
            result[i] = wrap(extensionPoints[i]);
        }
        return result;
    }

    /**
     * Wraps the elements through their extensions, so each element has its wrapped extension as
     * ancestor.
     */
    private IConfigurationElement[] wrapElements(IExtension[] extensions) {
        // The elements of all extensions are flattened in extension order; for example, extensions
        // with 2 and 1 elements give an array of 3, and no extensions give an empty array.
        List<IConfigurationElement> result = new ArrayList<IConfigurationElement>();
        for (IExtension extension : extensions) {
            for (IConfigurationElement element : wrap(extension).getConfigurationElements()) {
                result.add(element);
            }
        }
        return result.toArray(new IConfigurationElement[result.size()]);
    }

    /**
     * Change listeners are passed straight through, so their events carry the platform's own,
     * unwrapped objects.
     */
    public void addRegistryChangeListener(IRegistryChangeListener listener, String namespace) {
        getUnderlying().addRegistryChangeListener(listener, namespace);
    }

    public void addRegistryChangeListener(IRegistryChangeListener listener) {
        getUnderlying().addRegistryChangeListener(listener);
    }

    public void removeRegistryChangeListener(IRegistryChangeListener listener) {
        getUnderlying().removeRegistryChangeListener(listener);
    }

    public IConfigurationElement[] getConfigurationElementsFor(String extensionPointId) {
        IExtensionPoint extensionPoint = getUnderlying().getExtensionPoint(extensionPointId);
        // An unknown extension point id gives an empty array rather than null.
        return extensionPoint == null ? new IConfigurationElement[0] : wrapElements(extensionPoint.getExtensions());
    }

    public IConfigurationElement[] getConfigurationElementsFor(String namespace, String extensionPointName) {
        IExtensionPoint extensionPoint = getUnderlying().getExtensionPoint(namespace, extensionPointName);
        return extensionPoint == null ? new IConfigurationElement[0] : wrapElements(extensionPoint.getExtensions());
    }

    public IConfigurationElement[] getConfigurationElementsFor(String namespace, String extensionPointName, String extensionId) {
        IExtension extension = getUnderlying().getExtension(namespace, extensionPointName, extensionId);
        // Only that one extension's elements are returned, still taken through its cached wrapper.
        return extension == null ? new IConfigurationElement[0] : wrapElements(new IExtension[] { extension });
    }

    public IExtension getExtension(String extensionId) {
        return wrap(getUnderlying().getExtension(extensionId));
    }

    public IExtension getExtension(String extensionPointId, String extensionId) {
        return wrap(getUnderlying().getExtension(extensionPointId, extensionId));
    }

    public IExtension getExtension(String namespace, String extensionPointName, String extensionId) {
        return wrap(getUnderlying().getExtension(namespace, extensionPointName, extensionId));
    }

    public IExtensionPoint getExtensionPoint(String extensionPointId) {
        return wrap(getUnderlying().getExtensionPoint(extensionPointId));
    }

    public IExtensionPoint getExtensionPoint(String namespace, String extensionPointName) {
        return wrap(getUnderlying().getExtensionPoint(namespace, extensionPointName));
    }

    public IExtensionPoint[] getExtensionPoints() {
        return wrap(getUnderlying().getExtensionPoints());
    }

    public IExtensionPoint[] getExtensionPoints(String namespace) {
        return wrap(getUnderlying().getExtensionPoints(namespace));
    }

    public IExtensionPoint[] getExtensionPoints(IContributor contributor) {
        return wrap(getUnderlying().getExtensionPoints(contributor));
    }

    public IExtension[] getExtensions(String namespace) {
        return wrap(getUnderlying().getExtensions(namespace));
    }

    public IExtension[] getExtensions(IContributor contributor) {
        return wrap(getUnderlying().getExtensions(contributor));
    }

    public String[] getNamespaces() {
        // Namespaces are plain strings, so there is nothing to wrap.
        return getUnderlying().getNamespaces();
    }

    public boolean addContribution(InputStream is, IContributor contributor, boolean persist, String name, ResourceBundle translationBundle, Object token) {
        return getUnderlying().addContribution(is, contributor, persist, name, translationBundle, token);
    }

    public boolean removeExtension(IExtension extension, Object token) {
        // The platform gets back its own object; the cached wrapper stays in the extensions map
        // until stop.
        return getUnderlying().removeExtension(unwrap(extension), token);
    }

    public boolean removeExtensionPoint(IExtensionPoint extensionPoint, Object token) {
        // Unwraps a wrapper made by this registry; any other point is passed on unchanged.
        IExtensionPoint point = extensionPoint instanceof ExtensionPoint ? ((ExtensionPoint) extensionPoint).underlyingPoint : extensionPoint;
        return getUnderlying().removeExtensionPoint(point, token);
    }

    /**
     * Stops the platform's registry itself, which needs its master token.
     */
    public void stop(Object token) {
        // Unlike stop(), this stops the platform's registry; the listeners, the caches and the
        // underlying field here are left as they are.
        getUnderlying().stop(token);
    }

    public void addListener(IRegistryEventListener listener) {
        // The receiver is looked up before the argument is evaluated, so an unstarted registry
        // throws before any wrapper is stored; the platform holds the wrapper, not the listener.
        getUnderlying().addListener(wrapListener(listener));
    }

    public void addListener(IRegistryEventListener listener, String extensionPointId) {
        getUnderlying().addListener(wrapListener(listener), extensionPointId);
    }

    public void removeListener(IRegistryEventListener listener) {
        // A listener never added here is ignored without calling the platform, even before start.
        IRegistryEventListener wrapper = listeners.remove(listener);
        if (wrapper != null) {
            getUnderlying().removeListener(wrapper);
        }
    }

    public boolean isMultiLanguage() {
        return getUnderlying().isMultiLanguage();
    }

    private static IExtension unwrap(IExtension extension) {
        // Anything that is not a wrapper, null included, passes through unchanged.
        return extension instanceof ClientLocalizingExtension ? ((ClientLocalizingExtension) extension).fUnderlying : extension;
    }

    /**
     * Each callback wraps the event's arrays before passing them on; removed extensions come from
     * the cache, so the listener gets back the wrapper it was given when they were added.
     */
    private IRegistryEventListener wrapListener(final IRegistryEventListener listener) {
        IRegistryEventListener wrapper = new IRegistryEventListener() {
            public void added(IExtension[] added) {
                listener.added(wrap(added));
            }

            public void removed(IExtension[] removed) {
                listener.removed(wrap(removed));
            }

            public void added(IExtensionPoint[] added) {
                listener.added(wrap(added));
            }

            public void removed(IExtensionPoint[] removed) {
                listener.removed(wrap(removed));
            }
        };
        // The map is keyed by the caller's listener: adding it a second time replaces the earlier
        // wrapper, which is unregistered so the listener is not called twice per event.
        IRegistryEventListener previous = listeners.put(listener, wrapper);
        if (previous != null) {
            getUnderlying().removeListener(previous);
        }
        return wrapper;
    }

    /**
     * An extension point whose extensions and configuration elements are wrapped.
     */
    private final class ExtensionPoint implements IExtensionPoint {

        /**
         * Package-visible so that removeExtensionPoint can hand the platform its own point.
         */
        final IExtensionPoint underlyingPoint;

        ExtensionPoint(IExtensionPoint underlyingPoint) {
            this.underlyingPoint = underlyingPoint;
        }

        public IConfigurationElement[] getConfigurationElements() throws InvalidRegistryObjectException {
            // Like the registry's lookups, the elements are taken through wrapped extensions.
            return wrapElements(underlyingPoint.getExtensions());
        }

        public String getNamespace() throws InvalidRegistryObjectException {
            return underlyingPoint.getNamespace();
        }

        public String getNamespaceIdentifier() throws InvalidRegistryObjectException {
            return underlyingPoint.getNamespaceIdentifier();
        }

        public IContributor getContributor() throws InvalidRegistryObjectException {
            return underlyingPoint.getContributor();
        }

        public IExtension getExtension(String extensionId) throws InvalidRegistryObjectException {
            return wrap(underlyingPoint.getExtension(extensionId));
        }

        public IExtension[] getExtensions() throws InvalidRegistryObjectException {
            return wrap(underlyingPoint.getExtensions());
        }

        public String getLabel() throws InvalidRegistryObjectException {
            return underlyingPoint.getLabel();
        }

        public String getLabel(String locale) throws InvalidRegistryObjectException {
            // The label is localized only for the locale given, passed straight to the platform's
            // point.
            return underlyingPoint.getLabel(locale);
        }

        public String getSchemaReference() throws InvalidRegistryObjectException {
            return underlyingPoint.getSchemaReference();
        }

        public String getSimpleIdentifier() throws InvalidRegistryObjectException {
            return underlyingPoint.getSimpleIdentifier();
        }

        public String getUniqueIdentifier() throws InvalidRegistryObjectException {
            return underlyingPoint.getUniqueIdentifier();
        }

        public boolean isValid() {
            return underlyingPoint.isValid();
        }

        @Override
        public boolean equals(Object obj) {
            // Equal only to another wrapper of an equal point, never to the raw point itself;
            // hashCode matches, so equal wrappers hash alike.
            return obj instanceof ExtensionPoint && underlyingPoint.equals(((ExtensionPoint) obj).underlyingPoint);
        }

        @Override
        public int hashCode() {
            return underlyingPoint.hashCode();
        }
    }
}

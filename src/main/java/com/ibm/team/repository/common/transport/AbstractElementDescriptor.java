package com.ibm.team.repository.common.transport;

import com.ibm.team.repository.common.transport.internal.nls.Messages;
import com.ibm.team.repository.common.util.NLS;

import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

/**
 * Base class of the descriptors of extension configuration elements. The constructor checks the
 * element name, then runs {@link #initialize()}, hands every child to {@link #processChild}, and
 * finally runs {@link #checkElement()}. Subclasses must not give their fields initial values, since
 * those would overwrite what the constructor has set.
 */
public abstract class AbstractElementDescriptor {

	private static final Log LOGGER = LogFactory.getLog(AbstractElementDescriptor.class);

	private IConfigurationElement configurationElement;
	private String elementName;

	/**
	 * @param configurationElement the element described, must not be <code>null</code>.
	 * @param elementName the name the element must have.
	 * @throws IllegalArgumentException when the element has another name or fails a check.
	 */
	protected AbstractElementDescriptor(IConfigurationElement configurationElement, String elementName) {
		if (configurationElement == null) {
			throw new IllegalArgumentException("configurationElement must not be null"); //$NON-NLS-1$
		}
		this.configurationElement = configurationElement;
		this.elementName = elementName;
		String actualName = configurationElement.getName();
		if (!elementName.equalsIgnoreCase(actualName)) {
			String template = Messages.getServerString("AbstractElementDescriptor.WrongElement"); //$NON-NLS-1$
			throw new IllegalArgumentException(NLS.bind(template, getBundleSymbolicName(), new Object[] { elementName, actualName }));
		}
		initialize();
		IConfigurationElement[] children = configurationElement.getChildren();
		for (IConfigurationElement child : children) {
			processChild(child);
		}
		checkElement();
	}

	protected void basicPrintOn(StringBuffer buffer) {
		String name = getClass().getName();
		buffer.append(name.substring(name.lastIndexOf('.') + 1));
	}

	/**
	 * Same as {@link #checkAttributeIsSet(String, String, boolean)} with <code>true</code>.
	 */
	protected void checkAttributeIsSet(String value, String attributeName) {
		checkAttributeIsSet(value, attributeName, true);
	}

	/**
	 * An unset (null or blank) attribute throws IllegalArgumentException when <code>mandatory</code>,
	 * otherwise a warning is logged.
	 */
	protected void checkAttributeIsSet(String value, String attributeName, boolean mandatory) {
		if (value != null && value.trim().length() != 0) {
			return;
		}
		String template = Messages.getServerString("AbstractElementDescriptor.AttributeNotSet"); //$NON-NLS-1$
		String message = NLS.bind(template, getBundleSymbolicName(), new Object[] { getElementName(), attributeName });
		report(message, mandatory);
	}

	/**
	 * A value that is not one of <code>legalValues</code> throws IllegalArgumentException when
	 * <code>mandatory</code>, otherwise a warning is logged.
	 */
	protected void checkAttributeIsLegal(String value, String attributeName, boolean mandatory, String[] legalValues) {
		if (value != null && Arrays.asList(legalValues).contains(value)) {
			return;
		}
		String template = Messages.getServerString("AbstractElementDescriptor.AttributeNotLegal"); //$NON-NLS-1$
		String message = NLS.bind(template, getBundleSymbolicName(),
				new Object[] { getElementName(), attributeName, value, Arrays.asList(legalValues) });
		report(message, mandatory);
	}

	/**
	 * Hook for subclasses, run after all children are processed. Subclasses call super first.
	 */
	protected void checkElement() {
		// nothing to check here
	}

	/**
	 * Throws IllegalArgumentException when the element has no children.
	 */
	protected void checkHasChildren() {
		if (hasChildren()) {
			return;
		}
		String template = Messages.getServerString("AbstractElementDescriptor.NoChildren"); //$NON-NLS-1$
		throw new IllegalArgumentException(NLS.bind(template, getBundleSymbolicName(), new Object[] { getElementName() }));
	}

	/**
	 * Creates the executable extension named by the attribute, loaded by the contributing bundle.
	 */
	protected Object createInstance(String attributeName) throws CoreException {
		return configurationElement.createExecutableExtension(attributeName);
	}

	/**
	 * Returns the nearest enclosing configuration element with the given name, or <code>null</code>.
	 */
	protected IConfigurationElement getAncestor(String name) {
		Object parent = configurationElement.getParent();
		while (parent instanceof IConfigurationElement) {
			IConfigurationElement element = (IConfigurationElement) parent;
			if (name.equals(element.getName())) {
				return element;
			}
			parent = element.getParent();
		}
		return null;
	}

	protected String getAttribute(String name) {
		return configurationElement.getAttribute(name);
	}

	protected String getAttribute(String name, String defaultValue) {
		String value = getAttribute(name);
		return value != null ? value : defaultValue;
	}

	/**
	 * The bundle that contributed the element, or <code>null</code> outside a running framework.
	 */
	public Bundle getBundle() {
		Bundle own = FrameworkUtil.getBundle(AbstractElementDescriptor.class);
		BundleContext context = own != null ? own.getBundleContext() : null;
		String symbolicName = getBundleSymbolicName();
		if (context == null || symbolicName == null) {
			return null;
		}
		for (Bundle bundle : context.getBundles()) {
			if (symbolicName.equals(bundle.getSymbolicName()) && (bundle.getState() & (Bundle.INSTALLED | Bundle.UNINSTALLED)) == 0) {
				return bundle;
			}
		}
		return null;
	}

	/**
	 * The context of the contributing bundle; <code>null</code> while that bundle is not started.
	 */
	public BundleContext getBundleContext() {
		Bundle bundle = getBundle();
		return bundle != null ? bundle.getBundleContext() : null;
	}

	public String getBundleSymbolicName() {
		IContributor contributor = configurationElement.getContributor();
		return contributor != null ? contributor.getName() : null;
	}

	public IConfigurationElement getConfigurationElement() {
		return configurationElement;
	}

	public String getElementName() {
		return elementName;
	}

	protected boolean hasChildren() {
		return configurationElement.getChildren().length != 0;
	}

	/**
	 * Hook for subclasses to read attributes, run before the children are processed. Subclasses
	 * call super first.
	 */
	protected void initialize() {
		// nothing to read here
	}

	/**
	 * Loads a class through the contributing bundle, or this class's loader outside a framework.
	 */
	public Class loadClass(String className) throws ClassNotFoundException {
		if (className == null) {
			throw new ClassNotFoundException(null);
		}
		Bundle bundle = getBundle();
		if (bundle != null) {
			return bundle.loadClass(className);
		}
		return Class.forName(className, true, getClass().getClassLoader());
	}

	protected void logWarning(String message) {
		LOGGER.warn(message);
	}

	protected void printBundleSymbolicNameOn(StringBuffer buffer) {
		printOn(buffer, "bundleSymbolicName", getBundleSymbolicName()); //$NON-NLS-1$
	}

	protected void printOn(StringBuffer buffer) {
		basicPrintOn(buffer);
		printBundleSymbolicNameOn(buffer);
	}

	/**
	 * Appends <code>, name=value</code> to the buffer.
	 */
	protected void printOn(StringBuffer buffer, String name, Object value) {
		buffer.append(", "); //$NON-NLS-1$
		buffer.append(name);
		buffer.append('=');
		buffer.append(value);
	}

	/**
	 * Called for each child element. Children no subclass recognises are reported with a warning.
	 */
	protected void processChild(IConfigurationElement child) {
		String template = Messages.getServerString("AbstractElementDescriptor.UnexpectedChild"); //$NON-NLS-1$
		logWarning(NLS.bind(template, getBundleSymbolicName(), new Object[] { getElementName(), child.getName() }));
	}

	private void report(String message, boolean fail) {
		if (fail) {
			throw new IllegalArgumentException(message);
		}
		logWarning(message);
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer(100);
		printOn(buffer);
		return buffer.toString();
	}
}

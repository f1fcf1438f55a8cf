package com.ibm.team.repository.common.transport.internal.registry;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * A <b>configurationProperty</b> element: a typed configuration property of a service, with its
 * default, whether it is required, who may see it and what an update of it needs.
 */
public interface IConfigurationPropertyElementDescriptor {

	/** Value of the required attribute of a required property. */
	String TRUE = "true"; //$NON-NLS-1$

	/** Value of the required attribute of an optional property. */
	String FALSE = "false"; //$NON-NLS-1$

	/**
	 * Who may read the property: anyone, administrators only, or administrators only and never in
	 * clear text (the value is kept encrypted and not logged).
	 */
	enum AccessPolicy {
		OPEN, RESTRICTED, SENSITIVE
	}

	/**
	 * What must be restarted for a new value to take effect.
	 */
	enum UpdatePolicy {
		NO_RESTART_REQUIRED, SERVICE_RESTART_REQUIRED, FRAMEWORK_RESTART_REQUIRED
	}

	AccessPolicy getAccessPolicy();

	String getAccessPolicyAttribute();

	String getDefaultAttribute();

	String getDescriptionAttribute();

	String getDisplayableNameAttribute();

	String getNameAttribute();

	/**
	 * The name prefixed with the component id, as used in the configuration file.
	 */
	String getQualifiedName();

	String getRequiredAttribute();

	/**
	 * The enclosing serviceProvider element, or <code>null</code>.
	 */
	IConfigurationElement getServiceProviderElement();

	String getTypeAttribute();

	UpdatePolicy getUpdatePolicy();

	String getUpdatePolicyAttribute();
}

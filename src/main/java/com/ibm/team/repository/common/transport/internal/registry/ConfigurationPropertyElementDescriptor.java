package com.ibm.team.repository.common.transport.internal.registry;

import com.ibm.team.repository.common.transport.AbstractElementDescriptor;
import com.ibm.team.repository.common.util.NLS;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * A <code>ConfigurationPropertyElementDescriptor</code> is a value object that
 * contains the attributes of a <code>configurationProperty</code> element.
 */
class ConfigurationPropertyElementDescriptor extends AbstractElementDescriptor implements IConfigurationPropertyElementDescriptor {
	/**
     * This is a value object. If new state or behavior is added check whether it
     * requires the object to be initialized that a <code>transient</code> field
     * can be used.
     */
    private String accessPolicyAttribute;

	/**
	 * This is a value object. If new state or behavior is added check whether it
	 * requires the object to be initialized that a <code>transient</code> field
	 * can be used.
	 */
	private String defaultAttribute;

	/**
	 * This is a value object. If new state or behavior is added check whether it
	 * requires the object to be initialized that a <code>transient</code> field
	 * can be used.
	 */
	private String nameAttribute;

    /**
	 * This is a value object. If new state or behavior is added check whether it
	 * requires the object to be initialized that a <code>transient</code> field
	 * can be used.
	 */
	private String typeAttribute;
	
    /**
     * This is a value object. If new state or behavior is added check whether it
     * requires the object to be initialized that a <code>transient</code> field
     * can be used.
     */
    private String updatePolicyAttribute;

    /**
     * This is a value object. If new state or behavior is added check whether it
     * requires the object to be initialized that a <code>transient</code> field
     * can be used.
     */
    private String requiredAttribute;
    
    
	/**
	 * Create an instance of the receiver based upon the specified
	 * configuration element.
	 * 
	 * @param configurationElement
	 *            the configuration element to use to initialize the state of
	 *            the receiver.
	 */
	ConfigurationPropertyElementDescriptor(IConfigurationElement configurationElement) {
		// Passes "configurationProperty" as the element name this descriptor handles.
		super(configurationElement, "configurationProperty");
	}

	/**
	 * The legal values are built from the AccessPolicy enum constant names, so this check accepts
	 * exactly the strings that getAccessPolicy can convert with valueOf.
	 */
	private void checkAccessPolicy() {
        final IConfigurationPropertyElementDescriptor.AccessPolicy[] policies = IConfigurationPropertyElementDescriptor.AccessPolicy.values();
        String[] legalValues = new String[policies.length];
        for (int i = 0; i < policies.length; i++) {
            legalValues[i] = policies[i].name();
        }
        final String accessPolicy = getAccessPolicyAttribute();
        checkAttributeIsLegal(accessPolicy, "accessPolicy", false, legalValues); //$NON-NLS-1$
	}
	
    private void checkDescription() {
        final String value = getDescriptionAttribute();
        checkAttributeIsSet(value, "description", false); //$NON-NLS-1$
    }

    private void checkDisplayableName() {
        final String value = getDisplayableNameAttribute();
        checkAttributeIsSet(value, "displayableName", false); //$NON-NLS-1$
    }

    @Override
	protected void checkElement() {
        // The superclass checks run first. checkName must run before the rest because it
        // dereferences the name attribute.
        super.checkElement();
        
        checkName();
        checkDescription();
        checkDisplayableName();
        checkAccessPolicy();
        checkType();
        checkUpdatePolicy();
        checkRequired();
    }
    
	/**
	 * The name must be set. It is then compared against the component id.
	 */
	private void checkName() {
		String value = getNameAttribute();
		checkAttributeIsSet(value, "name", false); //$NON-NLS-1$
        checkNameDoesNotStartWithComponentId();
	}
    
	/**
	 * Check if the name starts with the componentId prefix and if so then
	 * log a warning.
	 */
    private void checkNameDoesNotStartWithComponentId() {
        final String name = getNameAttribute();
        final String componentId = getComponentId();
        // startsWith throws NullPointerException if the name attribute is absent or if no ancestor
        // supplies a componentId.
        final boolean startsWithComponentId = name.startsWith(componentId);

        // A name that already carries the component id only logs a warning. It is not rejected.
        if (startsWithComponentId) {
            warnComponentIdUsedAsNamePrefix(componentId);
        }
    }
    
	private void checkRequired() {
		final String value = getRequiredAttribute();
		// Only TRUE and FALSE are legal. initialize defaults this attribute to TRUE when it is
		// absent.
		checkAttributeIsLegal(value, "required", false, new String[] {
				IConfigurationPropertyElementDescriptor.TRUE, IConfigurationPropertyElementDescriptor.FALSE }); //$NON-NLS-1$
    }
    
	private void checkType() {
		final String value = getTypeAttribute();
		// Unlike the policies, the legal types are a fixed literal list rather than enum names.
		checkAttributeIsLegal(value, "type", false,//$NON-NLS-1$
				new String[] { "STRING", "LONG", "INTEGER", "BOOLEAN" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
    
    private void checkUpdatePolicy() {
        final IConfigurationPropertyElementDescriptor.UpdatePolicy[] policies = IConfigurationPropertyElementDescriptor.UpdatePolicy.values();
        String[] legalValues = new String[policies.length];
        
        for (int i = 0; i < policies.length; i++) {
            legalValues[i] = policies[i].name();
        }
        
        final String updatePolicy = getUpdatePolicyAttribute();        
        
        checkAttributeIsLegal(updatePolicy, "updatePolicy", false, legalValues); //$NON-NLS-1$
    }

    @Override
    public IConfigurationPropertyElementDescriptor.AccessPolicy getAccessPolicy() {
    	final String accessPolicyName = getAccessPolicyAttribute();
    	// valueOf throws IllegalArgumentException for a name outside AccessPolicy and
    	// NullPointerException when the attribute is absent. checkAccessPolicy validates the same
    	// set.
    	IConfigurationPropertyElementDescriptor.AccessPolicy result = 
    		IConfigurationPropertyElementDescriptor.AccessPolicy.valueOf(accessPolicyName);

    	return result;
    }

	@Override
	public String getAccessPolicyAttribute() {
		return this.accessPolicyAttribute;
	}

	/**
	 * @return Return the component id.
	 */
	private String getComponentId() {
		final IConfigurationElement fromConfigurationElement = 
			getServiceProviderElement();
		
		if (fromConfigurationElement != null) {
			String result = 
				fromConfigurationElement.getAttribute("componentId");
			
			return result;
		}
		
		final IConfigurationElement extensionServiceElement =
			getExtensionServiceElement();
		
		if (extensionServiceElement != null) {
			String result = 
				extensionServiceElement.getAttribute("componentId");
			
			return result;
		}
		
		return null;
	}
	
    @Override
    public String getDefaultAttribute() {
        return this.defaultAttribute;
    }

	@Override
	public String getDescriptionAttribute() {
		return getAttribute("description"); //$NON-NLS-1$
	}

	@Override
	public String getDisplayableNameAttribute() {
		return getAttribute("displayableName"); //$NON-NLS-1$
	}
	
	private IConfigurationElement getExtensionServiceElement() {
		final IConfigurationElement result = 
			getAncestor("extensionService");
		
		return result;
	}

	@Override
	public String getNameAttribute() {
		return this.nameAttribute;
	}

    @Override
    public String getQualifiedName() {
    	// Prefixes the short name with the component id and a dot unless it already starts with
    	// it. For example, componentId "a.b" and name "timeout" give "a.b.timeout", while
    	// "a.b.timeout" is returned unchanged. The test is a plain startsWith, so "a.bx" also
    	// counts as prefixed.
    	final String shortName = getNameAttribute();
		final String componentId = getComponentId();

		// Throws NullPointerException when the name or component id is null.
		if (!shortName.startsWith(componentId)) {
			StringBuilder builder = new StringBuilder(componentId);
			
			builder.append('.');
			builder.append(shortName);
			
			final String result = builder.toString();
			
			return result;
		}
		
		return shortName;
    }
    
    @Override
    public String getRequiredAttribute() {
    	return this.requiredAttribute;
    }
    
    @Override
    public IConfigurationElement getServiceProviderElement() {
		final IConfigurationElement result = 
			getAncestor("serviceProvider");
		
		return result;
	}

    @Override
    public String getTypeAttribute() {
        return this.typeAttribute;
    }
    
    @Override
    public UpdatePolicy getUpdatePolicy() {
    	final String updatePolicyName = getUpdatePolicyAttribute();
    	// Same contract as getAccessPolicy: a name outside UpdatePolicy throws
    	// IllegalArgumentException, and a missing attribute throws NullPointerException.
    	IConfigurationPropertyElementDescriptor.UpdatePolicy result = IConfigurationPropertyElementDescriptor.UpdatePolicy
    			.valueOf(updatePolicyName);

		return result;
    }
    
    @Override
    public String getUpdatePolicyAttribute() {
        return this.updatePolicyAttribute;
    }
    
    @Override
	protected void initialize() {
        // Copies the raw attribute strings into fields. Absent attributes stay null, except
        // required, which defaults to TRUE.
        super.initialize();
        
        setNameAttribute(getAttribute("name")); //$NON-NLS-1$
        setDefaultAttribute(getAttribute("default")); //$NON-NLS-1$
        setTypeAttribute(getAttribute("type")); //$NON-NLS-1$
		setAccessPolicyAttribute(getAttribute("accessPolicy")); //$NON-NLS-1$
		setUpdatePolicyAttribute(getAttribute("updatePolicy")); //$NON-NLS-1$
		setRequiredAttribute(getAttribute("required", IConfigurationPropertyElementDescriptor.TRUE)); //$NON-NLS-1$
    }
    
    private void printAccessAttributeOn(StringBuffer buffer) {
        final String value = getAccessPolicyAttribute();
        printOn(buffer, "accessPolicy", value); //$NON-NLS-1$
	}
	
    private void printDefaultAttributeOn(StringBuffer buffer) {
		final String value = getDefaultAttribute();
		printOn(buffer, "default", value); //$NON-NLS-1$
	}

    private void printDescriptionAttributeOn(StringBuffer buffer) {
        final String value = getDescriptionAttribute();
        printOn(buffer, "description", value); //$NON-NLS-1$
    }

    private void printDisplayableNameAttributeOn(StringBuffer buffer) {
        final String value = getDisplayableNameAttribute();
        printOn(buffer, "displayableName", value); //$NON-NLS-1$
    }

    private void printNameAttributeOn(StringBuffer buffer) {
		final String value = getNameAttribute();
		printOn(buffer, "name", value); //$NON-NLS-1$
	}

    @Override
	protected void printOn(StringBuffer buffer) {
        // The superclass output comes first, then each attribute in this fixed order.
        super.printOn(buffer);
        
        printNameAttributeOn(buffer);
        printDisplayableNameAttributeOn(buffer);
        printDescriptionAttributeOn(buffer);
        printDefaultAttributeOn(buffer);
        printTypeAttributeOn(buffer);
        printAccessAttributeOn(buffer);
        printUpdatePolicyAttributeOn(buffer);
        printRequiredAttributeOn(buffer);
    }
    
	private void printRequiredAttributeOn(StringBuffer buffer) {
		final String value = getRequiredAttribute();
		printOn(buffer, "required", value); //$NON-NLS-1$
	}
	
	private void printTypeAttributeOn(StringBuffer buffer) {
		final String value = getTypeAttribute();
		printOn(buffer, "type", value); //$NON-NLS-1$
	}
	
    private void printUpdatePolicyAttributeOn(StringBuffer buffer) {
        final String value = getUpdatePolicyAttribute();
        printOn(buffer, "updatePolicy", value); //$NON-NLS-1$
    }

    private void setAccessPolicyAttribute(String attribute) {
		this.accessPolicyAttribute = attribute;
	}

	private void setDefaultAttribute(String attribute) {
		this.defaultAttribute = attribute;
	}

	private void setNameAttribute(String attribute) {
		this.nameAttribute = attribute;
	}

	private void setRequiredAttribute(String attribute) {
		this.requiredAttribute = attribute;
	}
	
	private void setTypeAttribute(String attribute) {
		this.typeAttribute = attribute;
	}
	
    private void setUpdatePolicyAttribute(String attribute) {
        this.updatePolicyAttribute = attribute;
    }
    
	private void warnComponentIdUsedAsNamePrefix(String componentId) {
		final String bundleName = getBundleSymbolicName();
        final String name = getNameAttribute();

        // {0} is the bundle name. {1} to {5} are filled in order from the array passed to bind.
        final String messagePattern = "The {0} bundle''s {1} uses the component id \"{2}\" as the prefix to a <{3}> element''s \"{4}\" attribute with the value \"{5}\"."; //$NON-NLS-1$
		
        final String message = NLS.bind(messagePattern, bundleName, new Object[]{ "plugin.xml", componentId, "configurationProperty", "name", name }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
        
		logWarning(message);
	}
}

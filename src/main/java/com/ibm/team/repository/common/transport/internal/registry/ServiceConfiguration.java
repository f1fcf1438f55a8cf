/*
 * Turns a service's declared configuration properties into parsed values and checks them. Raw
 * override strings come from the ConfigurationManager under component-qualified keys, with
 * fallback to legacy keys and decoding of bracketed sensitive values. They are cached per
 * descriptor, parsed by declared type with defaults filled in, and then passed to an optional
 * validator the properties descriptor creates. Access to the cached overrides map is synchronized
 * on the instance, and only a refresh replaces it. Static helpers wrap and unwrap encrypted values
 * in square brackets.
 */
package com.ibm.team.repository.common.transport.internal.registry;

import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.internal.nls.Messages;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.common.util.ObfuscationHelper;
import com.ibm.team.repository.service.IConfigurationPropertyValidator;
import com.ibm.team.repository.service.IConfigurationPropertyValidator2;
import com.ibm.team.repository.service.IConfigurationPropertyValidator3;
import com.ibm.team.repository.service.InvalidConfigurationPropertyException;
import com.ibm.team.repository.service.internal.RepoServiceBundleActivator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Server configuration for a service declared by <code>descriptor</code>.
 * 
 * <br>
 * <b>If an instance of this class is created, the holding {@link ConfigurationManager} and
 * {@link IAbstractServiceElementDescriptor} must not be null</b>
 */
public class ServiceConfiguration {

    /**
     * Keys for server message patterns from Messages.getServerString; each pattern is filled by
     * NLS.bind with the arguments the calling method supplies.
     */
    private static final String NLS_PROPERTY_KEY_CHANGED = "ServiceConfiguration.PropertyKeyChanged";
    private static final String NLS_INVALID_PROPERTY_TYPE_AND_VALID = "ServiceConfiguration.InvalidPropertyTypeAndValid";
    private static final String NLS_PROPERTY_KEY_IS_NOT_REGISTERED_FOR_SERVICE = "ServiceConfiguration.PropertyKeyIsNotRegisteredForService";
    private static final String NLS_PROPERTY_VALUE_IS_NOT_VALID = "ServiceConfiguration.PropertyValueIsNotValid";
    private static final String NLS_SERVICE_IMPLEMENTATION_HAS_INVALID_PROPERTIES = "ServiceConfiguration.ServiceImplementationHasInvalidProperties";
    private static final String NLS_SERVICE_IS_MISSING_THE_REQUIRED_PROPERTY = "ServiceConfiguration.ServiceIsMissingTheRequiredProperty";

    /**
     * Cache of raw override strings keyed by property descriptor, guarded by this instance's
     * monitor; it stays null until getOverrides(true) runs, for example through getPropertiesMap,
     * and a value may be null when no override exists.
     */
    private Map<IConfigurationPropertyElementDescriptor, String> overrides;
    /**
     * Null when the service declares no prerequisites; getOverrides(), getPropertiesMap and
     * validateProperties check for that case.
     */
    private final IConfigurationPropertiesElementDescriptor configurationProperties;
    private final IAbstractServiceElementDescriptor descriptor;
    /**
     * Source of raw override strings, queried by fully qualified key in fetchPropertyOverride.
     */
    private final ConfigurationManager manager;

    /**
     * Used for legacy-key warnings and for encryption and decryption failures; sensitive values
     * are masked before any warning is logged.
     */
    private static Log LOGGER = LogFactory
            .getLog(ServiceConfiguration.class);
    
    /** indicates beginning of encrypted value */
    private static final String OPEN_ENCODING = "[";
    /** indicates end of encrypted value */
    private static final String CLOSE_ENCODING = "]";

    /**
     * Constructor for a {@link ServiceConfiguration}
     * 
     * @param descriptor
     * @param manager
     */
    public ServiceConfiguration(IAbstractServiceElementDescriptor descriptor,
            ConfigurationManager manager) {
        if (descriptor == null) {
            throw new IllegalArgumentException("descriptor must not be null"); //$NON-NLS-1$
        }
        this.descriptor = descriptor;
        // Walks descriptor to prerequisites to the configuration properties, stopping at null when
        // either link is missing.
        final IPrerequisitesElementDescriptor prerequisitesElementDescriptor = descriptor
                .getPrerequisitesElementDescriptor();
        this.configurationProperties = prerequisitesElementDescriptor != null ? prerequisitesElementDescriptor
                .getConfigurationPropertiesElementDescriptor() : null;
        this.manager = manager;
    }

    /**
     * Add update.
     * 
     * @param update
     * @param key
     * @param value
     */
    public void addUpdate(ServiceConfigurationUpdate update, String key,
            String value) {
        if (update == null) {
            throw new IllegalArgumentException(
                    "update must not be null"); //$NON-NLS-1$
        }
        if (key == null) {
            throw new IllegalArgumentException("key must not be null"); //$NON-NLS-1$
        }
        // Only names declared by this service are accepted; the value may be null and is handed to
        // the update unchanged.
        IConfigurationPropertyElementDescriptor desc = findDescriptor(key);
        if (desc != null) {
            update.addUpdate(descriptor, desc, value);
        }
        else {
            // An undeclared key fails immediately, with the service implementation class in the
            // message, instead of being silently dropped.
            final String pattern = Messages
                    .getServerString(NLS_PROPERTY_KEY_IS_NOT_REGISTERED_FOR_SERVICE);
            final String message = NLS.bind(pattern, key,
                    new Object[] { descriptor.getImplementationClassAttribute() });
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Sizes a HashMap so that capacity entries fit under the default 0.75 load factor without a
     * rehash, for example 6 gives 6*4/3+1 = 9 and 9*0.75 = 6.75 >= 6; zero or negative gives 0.
     */
    private int estimateHashedCollectionSize(int capacity) {
        if (capacity <= 0)
            return 0;
        return (capacity * 4) / 3 + 1;
    }

    /**
     * Here descriptor is the property descriptor passed in, which shadows the service descriptor
     * field. The result is the override under the qualified key if present, otherwise a value
     * found under a legacy key, decoded when the property is sensitive.
     */
    private String fetchPropertyOverride(IConfigurationPropertyElementDescriptor descriptor, String propertyName) {
        String key = getQualifiedKey(propertyName);
        String value = manager.getOverrideString(key);
        // Every legacy key that still holds a value triggers a warning, even when the new key is
        // also set; only the first non-null legacy value found is used, and only when the new key
        // has none.
        Set<String> oldKeys = OldPropertyKeys.get(key);
        if (oldKeys != null) {
            for (String oldKey : oldKeys) {
                String oldValue = manager.getOverrideString(oldKey);
                if (oldValue != null) {
                    // sensitive values are not written to the log
                    String loggedValue = descriptor.getAccessPolicy() == IConfigurationPropertyElementDescriptor.AccessPolicy.SENSITIVE
                            ? "********" : oldValue; //$NON-NLS-1$
                    String message = NLS
                            .bind(Messages.getServerString(NLS_PROPERTY_KEY_CHANGED),
                                    oldKey, new Object[] { loggedValue, key });
                    LOGGER.warn(message);
                    if (value == null) {
                        value = oldValue;
                    }
                }
            }
        }
        // Only sensitive properties are decoded; a sensitive value without the bracket form passes
        // through decodeValue unchanged.
        if (descriptor.getAccessPolicy() == IConfigurationPropertyElementDescriptor.AccessPolicy.SENSITIVE && value != null) {
            value = decodeValue(propertyName, value);
        }
        return value;
    }

    /**
     * A linear scan returning the first descriptor whose name attribute equals propertyName; it
     * returns null when nothing matches or when the service declares no properties.
     */
    private IConfigurationPropertyElementDescriptor findDescriptor(
            String propertyName) {
        if (configurationProperties != null) {
            for (IConfigurationPropertyElementDescriptor desc : configurationProperties
                    .getConfigurationPropertyElementDescriptors()) {
                String name = desc.getNameAttribute();
                if (name.equals(propertyName)) {
                    return desc;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * The default is parsed even when an override exists, so an unparsable default attribute
     * throws even if it is overridden. The override wins over the default, and an unknown type
     * attribute yields null, which callers treat as absent.
     */
    private Object getConfigurationPropertyValue( IConfigurationPropertyElementDescriptor configDescriptor, String overrideString)
            throws TeamServiceRegistryException {
        final String propertyName = configDescriptor.getNameAttribute();
        final String type = configDescriptor.getTypeAttribute();
        final String defaultAttribute = configDescriptor.getDefaultAttribute();
        final boolean hasDefault = defaultAttribute != null;
        Object defaultValue = null;
        if (hasDefault) {
            defaultValue = parseConfigurationValue(defaultAttribute, type);
        }
        final boolean hasOverride = overrideString != null;
        Object overrideValue = null;
        if (hasOverride) {
            overrideValue = parseConfigurationValue(overrideString, type);
        }
        // Boolean.parseBoolean treats only "true", in any case, as required; a missing or any
        // other attribute means optional here. This is stricter than propertyIsRequired, which
        // treats everything but the FALSE constant as required.
        final boolean required = Boolean.parseBoolean(configDescriptor.getRequiredAttribute());
        // A required property with neither a default nor an override aborts with the qualified
        // key, for example componentId.propertyName, and the implementation class in the message.
        if (required && !hasDefault && !hasOverride) {
            final String fullyQualifiedPropertyName = getQualifiedKey(propertyName);

            final String implementationClassName = descriptor.getImplementationClassAttribute();
            final String pattern = Messages.getServerString(NLS_SERVICE_IS_MISSING_THE_REQUIRED_PROPERTY);
            final String message = NLS.bind(pattern, implementationClassName, new Object[]{fullyQualifiedPropertyName});

            throw new TeamServiceRegistryException(message);
        }
        Object value = defaultValue;
        if (hasOverride)
            value = overrideValue;
        return value;
    }

    /*
     * Returns a map of all properties, including the default ones. 'updateProperties' controls
     * whether to overwrite the local property overrides if set.
     */
    private Map<String, Object> getConfigurationValues(boolean updateProperties) throws TeamServiceRegistryException {
        int numberOfProperties = getNumberOfProperties();
        Map<String, Object> configuration = new HashMap<String, Object>(numberOfProperties);
        // This iterates every declared property, including those without an override, so defaults
        // end up in the result map.
        Map<IConfigurationPropertyElementDescriptor, String> propValues = getOverrides(updateProperties);
        for (Entry<IConfigurationPropertyElementDescriptor, String> prop : propValues.entrySet()) {
            IConfigurationPropertyElementDescriptor propConfig = prop.getKey();
            Object value = getConfigurationPropertyValue(propConfig, prop.getValue());
            // Null results are left out, so an optional property with no default and no override,
            // or one of an unrecognized type, does not appear as a key.
            if (value != null) {
                configuration.put(propConfig.getNameAttribute(), value);
            }
        }
        return configuration;
    }

    private int getNumberOfProperties() {
        if (configurationProperties == null)
            return 0;
        return configurationProperties
                .getConfigurationPropertyElementDescriptors().size();
    }

    /**
     * @return internal map of configuration properties. Don't modify this map!
     */
    public Map<IConfigurationPropertyElementDescriptor, String> getOverrides() {
        // This guard is needed because getOverrides(boolean) dereferences configurationProperties
        // without a null check.
        if (configurationProperties == null) {
        	return Collections.emptyMap();
        }
        // keep internal state as is
        return getOverrides(false);
    }
    
    /*
     * Returns a map of all properties, including default ones. The 'refreshAndSave' is used to indicate
     * whether the internal state should be updated.  
     */
    private Map<IConfigurationPropertyElementDescriptor, String> getOverrides(boolean refreshAndSave) {
        // The lock makes the cache check, the rebuild and the field assignment atomic with respect
        // to other callers on this instance.
        synchronized (this) {
            // Without a refresh, a cached map is returned as is; before the first refresh, every
            // call builds a fresh map without storing it.
            if (!refreshAndSave && overrides != null)
                return overrides;

            List<IConfigurationPropertyElementDescriptor> configurationDescriptors = configurationProperties
                    .getConfigurationPropertyElementDescriptors();
            int size = estimateHashedCollectionSize(configurationDescriptors.size());
            // This local map shadows the field, and within the loop descriptor is the property
            // descriptor rather than the service field; the field is assigned only at the end, so
            // readers never see a half-filled map.
            Map<IConfigurationPropertyElementDescriptor, String> overrides = new HashMap<IConfigurationPropertyElementDescriptor, String>(size);
            for (IConfigurationPropertyElementDescriptor descriptor : configurationDescriptors) {
                final String propertyName = descriptor.getNameAttribute();
                String overrideString = fetchPropertyOverride(descriptor, propertyName);
                
                // Null override strings are stored too, so the map has one entry per declared
                // property.
                overrides.put(descriptor, overrideString);
            }

            if (refreshAndSave) {
                this.overrides = overrides;
            }
            return overrides;
        }
    }

    public Map<String, Object> getPropertiesMap() throws TeamServiceRegistryException {
        IConfigurationPropertiesElementDescriptor propertiesDescriptor = configurationProperties;
        if (propertiesDescriptor == null)
            return Collections.EMPTY_MAP;
        // Passing true rebuilds and caches the overrides, so later getOverrides() calls see what
        // this call read from the manager.
        final Map<String, Object> configuration = getConfigurationValues(true /*updateProperties*/);
        return configuration;
    }

    /**
     * @param configuration
     * @param dependencies
     * @throws TeamServiceRegistryException
     */
    public void assertValidProperties( Map<String, Object> configuration,
            Map<String, Object> dependencies) throws TeamServiceRegistryException {
        // With no validator class declared, no validation happens and the method returns silently.
        IConfigurationPropertyValidator validator = getPropertiesValidator();
        if (validator != null) {
            Map<String, IStatus> validationResults = null;
            // A validator that also implements the second interface receives the dependencies map;
            // otherwise dependencies are ignored. Both calls pass true as the second argument.
            if (validator instanceof IConfigurationPropertyValidator2) {
                IConfigurationPropertyValidator2 validator2 = (IConfigurationPropertyValidator2)validator;
                validationResults = validator2.validateProperties(configuration, true, dependencies);
            }
            else {
                validationResults= validator.validateProperties(configuration, true);
            }
            StringBuilder errorMessage = null;
            // Only ERROR severity aborts; warnings and infos in the results are ignored.
            for (Entry<String, IStatus> validationResult : validationResults.entrySet()) {
                final IStatus status = validationResult.getValue();
                if (status.getSeverity() == IStatus.ERROR) {
                    // creating overall error message on the first error
                    // and append all further errors to this message
                    final String propertyName = validationResult.getKey();
                    // The value is looked up in the configuration passed in, so a key the
                    // validator reports but the map lacks is bound as null.
                    final Object propertyValue = configuration.get(propertyName);
                    // The header naming the implementation class is written once on the first
                    // error, and each error then adds a tab-indented line. For example, two bad
                    // properties give a header line plus two indented lines, each ending in a
                    // newline.
                    if (errorMessage == null) {
                        errorMessage = new StringBuilder(500);
                        final String pattern = Messages.getServerString(NLS_SERVICE_IMPLEMENTATION_HAS_INVALID_PROPERTIES);
                        final String message = NLS.bind(pattern, getServiceImplementationClassName(), new Object[] {});
                        errorMessage.append(message);
                        errorMessage.append('\n');
                    }
                    final String pattern = Messages.getServerString(NLS_PROPERTY_VALUE_IS_NOT_VALID);
                    final String message = NLS.bind(pattern, propertyValue, new Object[] { propertyName });
                    errorMessage.append('\t');
                    errorMessage.append(message);
                    errorMessage.append(getErrorMessage(status));
                }
            }
            if (errorMessage != null) {
                final String message = errorMessage.toString();
                throw new TeamServiceRegistryException(message);
            }
        }
    }

    /**
     * For a multi-status, the parent's text comes first and each child follows on its own line; in
     * every case the result ends with a newline that separates entries in assertValidProperties.
     */
    private String getErrorMessage(IStatus status) {
        StringBuffer errorMessage = new StringBuffer();
        if (status.isMultiStatus()) {
            errorMessage.append(getErrorMessageForSingleStatus(status));
            for (IStatus child : status.getChildren()) {
                errorMessage.append('\n');
                errorMessage.append(getErrorMessageForSingleStatus(child));
            }
        } else {
            errorMessage.append(getErrorMessageForSingleStatus(status));
        }
        errorMessage.append('\n');
        return errorMessage.toString();
    }

    /**
     * Each part gets a leading space, so the text joins directly after the bound message; the
     * status message and the nested exception message are each skipped when null.
     */
    private String getErrorMessageForSingleStatus(IStatus status) {
        StringBuffer errorMessage = new StringBuffer();        
        final String statusMessage = status.getMessage();
        if (statusMessage != null) {
            errorMessage.append(' ');
            errorMessage.append(statusMessage);
        }
        if (status.getException() != null) {
            final String nestedExceptionMessage = status.getException().getMessage();
            if (nestedExceptionMessage != null) {
                errorMessage.append(' ');
                errorMessage.append(nestedExceptionMessage);
            }
        }
        return errorMessage.toString();
    }

    private IConfigurationPropertyValidator getPropertiesValidator()
    throws TeamServiceRegistryException {
        IConfigurationPropertyValidator validator = null;
        // A new validator instance is created on each call whenever a validator class attribute is
        // declared; it is not cached.
        if (configurationProperties.getValidatorClassAttribute() != null) {
            validator = configurationProperties.createValidatorInstance();
        }

        return validator;
    }

    /**
     * The component id and the property name are joined with a dot; String.valueOf turns a null
     * component id into the text "null".
     */
    private String getQualifiedKey(String propertyName) {
        return new StringBuilder(String.valueOf(descriptor.getComponentIdAttribute()))
                .append('.').append(propertyName).toString();
    }

    public String getServiceImplementationClassName() {
        return descriptor.getImplementationClassAttribute();
    }

    /**
     * The type strings are compared case-sensitively, and any other type returns null without
     * error.
     */
    private Object parseConfigurationValue(String configurationValue,
            String type) throws InvalidConfigurationPropertyException {
        // this is the format string of the exception message for an invalid property value
        final String pattern = Messages.getServerString(NLS_INVALID_PROPERTY_TYPE_AND_VALID);
        Object object = null;
        if ("STRING".equals(type)) { //$NON-NLS-1$
            // Only STRING values are trimmed; the numeric parsers get the raw text, so " 5" fails
            // as INTEGER.
            object = configurationValue.trim();
        }
        else if ("INTEGER".equals(type)) { //$NON-NLS-1$
            try {
                object = Integer.parseInt(configurationValue);
            } catch (NumberFormatException e) {
                final String message = NLS.bind(pattern, "INTEGER", new Object[] { configurationValue });
                throw new InvalidConfigurationPropertyException(message, e);
            }
        }
        else if ("LONG".equals(type)) { //$NON-NLS-1$
            try {
                object = Long.parseLong(configurationValue);
            } catch (NumberFormatException e) {
                final String message = NLS.bind(pattern, "LONG", new Object[] { configurationValue });
                throw new InvalidConfigurationPropertyException(message, e);
            }
        }
        else if ("BOOLEAN".equals(type)) { //$NON-NLS-1$
            // Only the exact lowercase "true" or "false" is accepted, so "TRUE" is rejected here,
            // although Boolean.parseBoolean alone would accept it.
            if (!configurationValue.equals(Boolean.TRUE.toString())
                    && !configurationValue.equals(Boolean.FALSE.toString())) {
                final String message = NLS.bind(pattern, "BOOLEAN", new Object[] { configurationValue });
                throw new InvalidConfigurationPropertyException(message);
            }
            object = Boolean.parseBoolean(configurationValue);
        }
        return object;
    }

    /**
     * Validates all non-valid properties.
     * 
     * @param overriddenValues
     * @param fast
     * @return Map<String, IStatus> validation status results - empty if all supplied properties are 
     *          valid
     * @throws TeamServiceRegistryException
     */
    public Map<String, IStatus> validateProperties(
            Map<String, String> overriddenValues, boolean fast)
    throws TeamServiceRegistryException {
        // A null allProperties means a validator implementing the third interface is never run
        // through validateAllProperties.
        return validateProperties(overriddenValues, null, fast);
    }

    /**
     * Validates all non-valid properties.
     * 
     * @param overriddenValues values to be validated
     * @param allProperties optional all properties of all services 
     * @param fast just return at the first invalid property
     * 
     * @return Map<String, IStatus> validation status results - empty if all supplied properties are 
     *          valid
     * @throws TeamServiceRegistryException
     */
    public Map<String, IStatus> validateProperties(
            Map<String, String> overriddenValues, Map<String, Map<String, String>> allProperties,
            boolean fast)
    throws TeamServiceRegistryException {
        // Current values, with defaults filled in, are the base. Entries from overriddenValues
        // replace them by name, so the validator sees the complete proposed configuration and not
        // just the changed keys.
        final Map<String, Object> configurationValues = configurationProperties != null
                ? getConfigurationValues(false /*updateProperties*/) : new HashMap<String, Object>();
        // When overriddenValues is null, the current configuration goes straight to the validator.
        if (overriddenValues != null) {
            int size = estimateHashedCollectionSize(overriddenValues.size());
            Map<String, IStatus> status = new HashMap<String, IStatus>(size);
            for (Entry<String, String> overriddenValue : overriddenValues
                    .entrySet()) {
                final String overriddenName = overriddenValue.getKey();
                final IConfigurationPropertyElementDescriptor desc = findDescriptor(overriddenName);
                if (desc != null) {
                    final String overriddenString = overriddenValue.getValue();
                    try {
                        // A successfully parsed value replaces the current one under the same
                        // name. A null result from an unknown type is stored as null as well.
                        final Object obj = parseConfigurationValue( overriddenString, desc.getTypeAttribute());
                        configurationValues.put(overriddenName, obj);
                    } catch (InvalidConfigurationPropertyException e) {
                        // A blank value for an optional property is skipped without error, so the
                        // current value stays in configurationValues; for example, "" for an
                        // INTEGER that is not required is ignored instead of reported.
                        if (!propertyIsRequired(desc) && "".equals(overriddenString.trim()))
                        {
                            continue;
                        }
                        IStatus newStatus = new Status(IStatus.ERROR, RepoServiceBundleActivator.getBundleSymbolicName(), e
                                .getMessage());
                        status.put(overriddenName, newStatus);
                    }
                } else {
                    // Names the service doesn't declare are reported as ERROR statuses and not
                    // thrown, so every bad key in one call appears in the result.
                    final String pattern = Messages.getServerString(NLS_PROPERTY_KEY_IS_NOT_REGISTERED_FOR_SERVICE);
                    final String message = NLS.bind(pattern, overriddenName, new Object[] { descriptor.getImplementationClassAttribute() });
                    final IStatus newStatus = new Status(IStatus.ERROR, RepoServiceBundleActivator.getBundleSymbolicName(), message);
                    status.put(overriddenName, newStatus);
                }                   
            }
            // Parse or unknown-key errors are returned before any validator runs, so the validator
            // only ever sees values that parsed.
            if (!status.isEmpty())
                return status;
        }
        final IConfigurationPropertyValidator validator = configurationProperties != null ? getPropertiesValidator() : null;
        if (validator != null) {
            // The third interface is used only when allProperties was supplied; otherwise control
            // falls through to the next check. validator, fast, allProperties and
            // configurationValues are effectively final so that the anonymous callbacks can
            // capture them.
            if (validator instanceof IConfigurationPropertyValidator3 && allProperties != null) {
                // The callback receives a map of this service's dependencies from
                // OsgiServicesManager, and its status map becomes this method's result.
                return OsgiServicesManager.INSTANCE.withServiceDependencies(descriptor, new OsgiServicesManager.RunnableWithServiceDependencies<Map<String,IStatus>>() {
                    @Override
                    public Map<String, IStatus> run(Map<String, Object> serviceDependencies) {
                        IConfigurationPropertyValidator3 validator3 = (IConfigurationPropertyValidator3)validator;
                        return validator3.validateAllProperties(configurationValues, fast /* fast */, allProperties, serviceDependencies);
                    }
                });                
            }
            else if (validator instanceof IConfigurationPropertyValidator2) {
                return OsgiServicesManager.INSTANCE.withServiceDependencies(descriptor, new OsgiServicesManager.RunnableWithServiceDependencies<Map<String,IStatus>>() {
                    @Override
                    public Map<String, IStatus> run(Map<String, Object> serviceDependencies) {
                        IConfigurationPropertyValidator2 validator2 = (IConfigurationPropertyValidator2)validator;
                        return validator2.validateProperties(configurationValues, fast /* fast */, serviceDependencies);
                    }
                });                
            }
            else {
                // A plain validator gets only the merged values and the fast flag.
                return validator.validateProperties(configurationValues, fast);
            }
        }
        // An immutable empty map, so callers must not add to the result.
        return Collections.EMPTY_MAP;
    }

    /**
     * Check if the property is required. The default is on. The property is
     * specifically set to false when this method returns false.
     * 
     * @param desc
     * @return true if the property is required
     */
    private boolean propertyIsRequired(IConfigurationPropertyElementDescriptor desc) 
    {
        // Only a required attribute equal to the FALSE constant makes a property optional; a
        // missing or any other value counts as required.
        if (IConfigurationPropertyElementDescriptor.FALSE.equals(desc.getRequiredAttribute()))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Encode a value with the {@link ObfuscationHelper}. Encoded value is returned as a string
     * that is bracketed by {@link #OPEN_ENCODING} and {@link #CLOSE_ENCODING} characters.
     * 
     * @param name that will get encoded data
     * @param value that will be encoded
     * @return String encoded value in the form of [value]
     * @throws IllegalArgumentException if parameter is null.
     */
    protected static String encodeValue(String name, String value) {
        // Both arguments are checked before encryption; name is used only in the error log
        // message.
        if (name == null) {
            throw new IllegalArgumentException("name must not be null"); //$NON-NLS-1$
        }
        if (value == null) {
            throw new IllegalArgumentException("value must not be null"); //$NON-NLS-1$
        }
        String encodedValue = null;
        try {
            // The encrypted text is wrapped in the bracket markers so that decodeValue and
            // isEncoded can recognize it later.
            String encodedString = ObfuscationHelper.encryptString(value);
            encodedValue = String.format("%s%s%s",OPEN_ENCODING, encodedString, CLOSE_ENCODING); //$NON-NLS-1$
        } catch (Exception e) {
            String msg = NLS.bind(
                    Messages.getServerString("ServiceConfiguration.ErrorDataEncryption"), name, new Object[] {e.getMessage()}); //$NON-NLS-1$
            LOGGER.error(msg, e);
        }
        return encodedValue;
    }

    /**
     * Decode an encoded value. Values are encoded by {@link #encodeValue(String, String)}.
     * 
     * @param propName that contains encoded data
     * @param propValue that may have been encoded
     * @return String decoded value, or value if not encoded.
     * @throws IllegalArgumentException if parameter is null.
     */
    protected static String decodeValue(String propName, String propValue) {
        if (propName == null) {
            throw new IllegalArgumentException("name must not be null"); //$NON-NLS-1$
        }
        if (propValue == null) {
            throw new IllegalArgumentException("value must not be null"); //$NON-NLS-1$
        }
        // Input that lacks the brackets, or that is exactly "[]", is returned unchanged, so
        // plain-text values work as well.
        String decodedValue = propValue;
        // If encoded values have the open and close characters then strip them off and decrypt the remainder
        if (propValue.startsWith(OPEN_ENCODING)
                && propValue.endsWith(CLOSE_ENCODING)
                && propValue.length() > OPEN_ENCODING.length()
                        + CLOSE_ENCODING.length()) {
            try {
                // The brackets are stripped before decryption. If decryption throws, the error is
                // logged and the method returns the inner text without brackets, not the original
                // input.
                decodedValue = propValue.substring(OPEN_ENCODING.length(),
                        propValue.length() - CLOSE_ENCODING.length());
                decodedValue = ObfuscationHelper.decryptString(decodedValue);
            } catch (Exception e) {
                String msg = NLS.bind(
                        Messages.getServerString("ServiceConfiguration.ErrorDataDecryption"), propName, new Object[] {e.getMessage()}); //$NON-NLS-1$
                LOGGER.error(msg, e);
            }
        }
        return decodedValue;
    }

    /**
     * Determine is a value is encoded.
     * @param value
     * @return true when the tool can decode the value
     */
    public static boolean isEncoded(String value) {

        // Null is simply not encoded here, unlike decodeValue, which throws for it.
        if (value == null)
            return false;

        boolean isEncoded = false;
        // If the values have the open and close characters then strip them off and decrypt the remainder
        if (value.startsWith(OPEN_ENCODING)
                && value.endsWith(CLOSE_ENCODING)
                && value.length() > OPEN_ENCODING.length()
                + CLOSE_ENCODING.length()) {
            // A value counts as encoded only if the inner text actually decrypts; a bracketed
            // string that fails decryption returns false, and the decrypted result itself is
            // discarded.
            try {
                
                String decodedValue = value.substring(OPEN_ENCODING.length(),
                        value.length() - CLOSE_ENCODING.length());
                decodedValue = ObfuscationHelper.decryptString(decodedValue);
                isEncoded = true;
            } catch (Exception e) {
                // ignore
            }
        }
        return isEncoded;
    }

    /**
     * This removes every descriptor with a matching name from the list the properties descriptor
     * returns, not just the first. It fails with a NullPointerException when the service declares
     * no properties, and it leaves the cached overrides map untouched.
     */
    public void removeProperty(String propertyName) {
        for (Iterator<IConfigurationPropertyElementDescriptor> iterator = configurationProperties
                .getConfigurationPropertyElementDescriptors().iterator(); iterator
                .hasNext();) {
            if (iterator.next().getNameAttribute().equals(propertyName)) {
                iterator.remove();
            }
        }
    }
}

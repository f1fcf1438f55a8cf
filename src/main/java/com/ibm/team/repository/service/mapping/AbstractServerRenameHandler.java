package com.ibm.team.repository.service.mapping;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.internal.registry.OsgiServicesManager;
import com.ibm.team.repository.common.transport.internal.registry.ServiceConfiguration;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IBaseServerDescriptionService;
import com.ibm.team.repository.service.mapping.nls.Messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.eclipse.osgi.util.NLS;

/**
 * Base class for server rename event handlers, with helpers for reading configuration properties and adjusting
 * URL values to a rename.
 * 
 */
public abstract class AbstractServerRenameHandler extends AbstractService implements IServerRenameEventHandler {

    private String name;
    private UUID repoRootId;

    /**
     * Sets the name of the handler
     * 
     * @param name
     *            the new name
     */
    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * The repo root id used with cross-app rename.
     * 
     * @return the repoRootId
     */
    @Override
    public final UUID getRepoRootId() {
        return repoRootId;
    }

    /**
     * Sets the repo root id used with cross-app rename.
     * 
     * @param repoRootId
     *            the repoRootId to set
     */
    @Override
    public final void setRootRootId(UUID repoRootId) {
        // Stores the value that getRepoRootId returns; the method name is part of the implemented
        // interface and stays as it is.
        this.repoRootId = repoRootId;
    }

    /**
     * Retrieves the public URL for this service
     * 
     * @return the server URL
     * 
     * @throws TeamServiceRegistryException
     */
    protected final String getPublicURL() throws TeamServiceRegistryException {
        // The URL is the "server.webapp.url" property of the IBaseServerDescriptionService
        // configuration. The result is null when that property is absent, and the cast below fails
        // if the stored value is not a String.
        ServiceConfiguration config = OsgiServicesManager.INSTANCE
            .getServiceConfiguration(IBaseServerDescriptionService.class);
        Map<String, Object> propertyValues = config.getPropertiesMap();
        Object value = propertyValues.get("server.webapp.url"); //$NON-NLS-1$
        return (String) value;
    }

    /**
     * Retrieves a string configuration property for a service/class. The property name should be a
     * fully qualified name, i.e. including the service/class name.
     * 
     * @param clazz
     *            the class
     * @param propertyName
     *            the property name
     * @return the string configuration property string
     * @throws TeamRepositoryException
     */
    protected final String getStringConfigProperty(Class clazz, String propertyName) throws TeamRepositoryException {
        try {
            // The lookup uses the implementation class name, so callers must pass the concrete
            // service class, not its interface. A missing property gives null, not an exception.
            ServiceConfiguration config = OsgiServicesManager.INSTANCE.getServiceConfigurationForImplementation(clazz
                .getName());
            Map<String, Object> propertyValues = config.getPropertiesMap();
            Object value = propertyValues.get(propertyName);
            return (String) value;
        } catch (TeamServiceRegistryException e) {
            // Only registry failures land here; the message names the property so the failing
            // lookup can be told apart.
            String pattern = Messages.getServerString("AbstractServerRenameHandler.ErrorRetrievingConfigProperty"); //$NON-NLS-1$
            String message = NLS.bind(pattern, propertyName);
            throw new TeamRepositoryException(message, e);
        }
    }

    /**
     * Sets an updated value for property propertyName on service serviceClass. Note that serviceClass should be the
     * non-interface service class.
     * 
     * @param serviceClass
     *            the class
     * @param propertyName
     *            the property name
     * @param propertyValue
     *            the new value
     * @return the new property values map
     */
    protected final Map<Class, Map<String, String>> setNewConfigPropertyValue(Class serviceClass, String propertyName,
        String propertyValue) {

        // The result maps each service class to its own map of property names and new values. It
        // starts with one entry because only one property is set.
        Map<Class, Map<String, String>> newPropertyValuesMap = new HashMap<Class, Map<String, String>>(1);
        setNewConfigPropertyValueInMap(newPropertyValuesMap, serviceClass, propertyName, propertyValue);
        return newPropertyValuesMap;
    }

    /**
     * Set a new value for a property within an existing map
     * 
     * @param newPropertyValuesMap
     *            the property values map
     * @param serviceClass
     *            the service class
     * @param propertyName
     *            the property name
     * @param propertyValue
     *            the property value
     */
    protected final void setNewConfigPropertyValueInMap(Map<Class, Map<String, String>> newPropertyValuesMap,
        Class serviceClass, String propertyName, String propertyValue) {

        // The existing inner map for the class is reused, so repeated calls for one class collect
        // several properties. A repeated property name overwrites the earlier value.
        Map<String, String> propertyMap = newPropertyValuesMap.get(serviceClass);
        if (propertyMap == null) {
            propertyMap = new HashMap<String, String>(1);
        }
        propertyMap.put(propertyName, propertyValue);
        newPropertyValuesMap.put(serviceClass, propertyMap);
    }

    /**
     * Default implementation: return null
     * 
     * @see com.ibm.team.repository.service.mapping.IServerRenameEventHandler#getTeamServerPropertiesConfigurationFileChanges(java.util.Map)
     */
    @Override
    public Map<Class, Map<String, String>> getTeamServerPropertiesConfigurationFileChanges(
        Map<String, String> oldURItoNewURIMap) throws TeamRepositoryException {

        // return null if not needed
        return null;
    }

    /**
     * Retrieves an array of trimmed Strings based on a given String value that is formed by delimiters
     * 
     * @param value
     *            the input string
     * @param delimiter
     *            the delimiter
     * @return an array of strings that have been tokenized, with additional checks for null or empty values
     */
    protected final String[] getStringArrayFromDelimitedString(String value, String delimiter) {

        String[] newValuesArray;
        // if no values found, set to an empty string array
        if (value == null || value.length() == 0) {
            newValuesArray = new String[0];
        } else {
            // StringTokenizer treats each character of delimiter as a separate delimiter and drops
            // empty tokens between adjacent delimiters. Whitespace-only tokens survive as "" after
            // trimming. For example, "a,,b, ,c" with "," gives ["a", "b", "", "c"].
            StringTokenizer tokenizer = new StringTokenizer(value, delimiter);
            List<String> tokenizedStrings = new ArrayList<String>(tokenizer.countTokens());
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken().trim();
                // add the trimmed token to the list
                tokenizedStrings.add(token);
            }
            newValuesArray = tokenizedStrings.toArray(new String[tokenizedStrings.size()]);
        }

        return newValuesArray;
    }

    /**
     * Retrieve a List<String> of new URI values based on an input array of old values and current prefix mappings
     * 
     * @param oldValues
     *            the old values
     * @param urlChanges
     *            the prefix mappings
     * @return the list of new values
     */
    protected final List<String> getNewURLValues(String[] oldValues, Map<String, String> urlChanges) {

        // oldValues must not be null. Only unmatched values are trimmed. Matching runs on the
        // untrimmed value, so a value with a leading space never matches a prefix. The method
        // returns null when nothing matched, so callers can leave an unchanged property alone.
        List<String> newValues = new ArrayList<String>(oldValues.length);
        // keep track of whether values have changed
        boolean valueChanged = false;

        // loop through each value and look for a matching prefix
        for (String value : oldValues) {
            // The first key in the map's iteration order that matches wins. If one old prefix
            // starts another, the chosen one depends on that order.
            String oldURLMatched = getPrefixMatchedValue(urlChanges.keySet(), value);
            // if there is a matching prefix, create the new value
            if (oldURLMatched != null) {
                valueChanged = true;
                String newURL = getPrefixAdjustedNewValue(value, oldURLMatched, urlChanges.get(oldURLMatched));
                newValues.add(newURL);
            } else {
                newValues.add(value.trim());
            }
        }

        // if values changed, return the new values; otherwise return null
        if (valueChanged)
            return newValues;
        else
            return null;
    }

    /**
     * Retrieve a comma-separated string value for use as a config property value this can be used for
     * comma-separated list properties of config files
     * 
     * @param values
     *            the given values
     * @return the value string
     */
    protected final String getCommaSeparatedValue(List<String> values) {
        return getDelimiterSeparatedValue(values, ", "); //$NON-NLS-1$
    }

    /**
     * Retrieve a delimiter-separated string value for use as a config property value
     * 
     * @param values
     *            the given values
     * @param delimiter
     *            the delimiter
     * @return the value string
     */
    protected final String getDelimiterSeparatedValue(List<String> values, String delimiter) {

        // A null or empty list gives null, not an empty string.
        String newValue = null;
        if (values != null && values.size() != 0) {
            StringBuffer newValueSB = new StringBuffer(100);
            int counter = 0;
            for (String value : values) {
                newValueSB.append(value);
                counter++;
                // don't add the delimiter after last value
                if (counter != values.size()) {
                    newValueSB.append(delimiter);
                }
            }
            newValue = newValueSB.toString();
        }
        return newValue;
    }

    /**
     * Helper to find a matching prefix among a set of prefixes
     * 
     * @param urlPrefixes
     *            the prefixes
     * @param toMatch
     *            the string to compare
     * @return the matching prefix
     */
    protected final String getPrefixMatchedValue(Set<String> urlPrefixes, String toMatch) {
        String matchedPrefix = null;

        for (String currentString : urlPrefixes) {
            // An empty prefix matches every value.
            if (toMatch.startsWith(currentString)) {
                matchedPrefix = currentString;
                break;
            }
        }

        return matchedPrefix;
    }

    /**
     * Retrieve an new adjusted value for a cross-app rename
     * 
     * @param oldValue
     *            the old value
     * @param prefixMatchedValue
     *            the prefix containing the value
     * @param newReplacementValue
     *            the new replacement value for the prefix
     * @return the adjusted value
     */
    protected final String getPrefixAdjustedNewValue(String oldValue, String prefixMatchedValue,
        String newReplacementValue) {

        String newValue;
        // if the value equals old URL, the new value should just be new URL
        if (oldValue.equals(prefixMatchedValue)) {
            newValue = newReplacementValue;
        } else {
            // just do a string replace on the old value
            newValue = oldValue.replace(prefixMatchedValue, newReplacementValue);
        }

        return newValue;
    }
}

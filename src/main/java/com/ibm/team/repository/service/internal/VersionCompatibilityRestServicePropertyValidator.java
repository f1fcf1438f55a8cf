/*
 * Checks the version compatibility mode setting. It returns an empty map when the value is exactly
 * NORMAL, STRICT or TEST. Any other value yields a map with one entry, keyed by the property name,
 * holding an error status with a localized message.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.service.internal.nls.Messages;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;

/**
 * Validates component configuration properties.
 */
public class VersionCompatibilityRestServicePropertyValidator extends AbstractRepositoryConfigurationPropertyValidator {

	private static final String NLS_ERROR    = "VersionCompatibilityRestServicePropertyValidator.invalidCompatibilityMode";           //$NON-NLS-1$

	@Override
	public Map<String, IStatus> validateProperties(Map<String, Object> properties, boolean runtime) {
		Map<String, IStatus> result = new HashMap<String, IStatus>();
		String modeSetting = (String) properties.get(VersionCompatibilityRestService.COMPATIBILITY_MODE_PROPERTY);
		// The comparisons are exact and case-sensitive, so a value such as "strict" or "NORMAL "
		// is reported as an error.
		if (modeSetting.equals(VersionCompatibilityRestService.NORMAL_MODE)) {
			return result;
		}
		if (modeSetting.equals(VersionCompatibilityRestService.STRICT_MODE)) {
			return result;
		}
		if (modeSetting.equals(VersionCompatibilityRestService.TEST_MODE)) {
			return result;
		}
		// The error text comes from the message bundle under the invalid-mode key.
		String message = Messages.getClientString(NLS_ERROR); 
		IStatus error = createError(message);
		
		result.put(VersionCompatibilityRestService.COMPATIBILITY_MODE_PROPERTY, error);
		return result;
	}

}

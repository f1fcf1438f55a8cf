/*
 * Builds the JSON descriptors that a setup page hands out: page descriptors, service entries whose
 * URLs point at REST service methods under the request repository URL, choices, parameters,
 * options, configuration updates and an authentication block. Several create helpers share one
 * pattern: they check required arguments, fill a new JSONObject, and throw
 * IllegalArgumentException through handleMissingRequiredArgument when a required value is null.
 * Values meant to come from a setup parameter are written as %name% tokens, built by
 * createBackReferenceString, createIsTrueValue and the configuration update descriptor. Current
 * configuration values are read from the server configuration REST service obtained through
 * getService.
 */
package com.ibm.team.repository.service.setup;

import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.json.JSONArray;
import com.ibm.team.repository.common.json.JSONObject;
import com.ibm.team.repository.common.model.Contributor;
import com.ibm.team.repository.common.transport.HttpUtil;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.internal.ILogoutRestService;
import com.ibm.team.repository.service.internal.IServerConfigurationRestService;
import com.ibm.team.repository.service.internal.dto.ConfigurationPropertyDTO;
import com.ibm.team.repository.service.internal.dto.ServiceConfigurationDTO;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Provides a default setup page descriptor.
 */
public class BaseSetupPageDescriptor extends AbstractService implements ISetupPageDescriptor {

	/**
	 * One requested change to a service configuration property. configPropertyName must name an
	 * existing property. A non-null setupParameterName turns the value into a page parameter
	 * referenced as %name%, and a non-null value replaces the property's current value.
	 */
	public static class ConfigurationPropertyUpdate {
		final String configPropertyName;
		final String setupParameterName;
		final String value;
		
		public ConfigurationPropertyUpdate(String configPropertyName, String setupParameterName, String value) {
			this.configPropertyName = configPropertyName;
			this.setupParameterName = setupParameterName;
			this.value = value;
		}
	}
	/**
	 * Fully qualified interface name, used as the class segment of the update and validation URLs
	 * that getServiceUrl builds.
	 */
	public static final String CONFIG_UPDATE_SERVICE_CLASS_NAME = IServerConfigurationRestService.class.getName();
	public static final String CONFIG_UPDATE_SERVICE_UPDATE_METHOD_NAME = "configurationUpdates"; //$NON-NLS-1$
	public static final String CONFIG_UPDATE_SERVICE_VALIDATION_METHOD_NAME = "configurationValidation"; //$NON-NLS-1$
	private static final String CONFIG_UPDATE_NAME_PARAM = "name"; //$NON-NLS-1$
	private static final String CONFIG_UPDATE_VALUE_PARAM = "value"; //$NON-NLS-1$
	private static final String CONFIG_UPDATE_SERVICE_IMPLEMENTATION_NAME_PARAM = "serviceImplementationName"; //$NON-NLS-1$
	private static final String CONFIG_UPDATE_UPDATES_PARAM = "updates"; //$NON-NLS-1$
	/**
	 * Returns null.  Subclass should override this method to return
	 * an appropriate JSONObject
	 */
	@Override
	public JSONObject getScriptableServices(int stepNumber)
			throws TeamRepositoryException {
		return null;
	}

	/**
	 * Scans the properties fetched for the service and returns the first one whose name equals
	 * propertyName, or null when none does; each call queries the configuration service again.
	 */
	protected ConfigurationPropertyDTO getServiceConfigurationProperty(String propertyName, String serviceImplemenationName) throws TeamRepositoryException {
		List<ConfigurationPropertyDTO> properties = getServiceConfigurationProperties(serviceImplemenationName);
		for (ConfigurationPropertyDTO property : properties) {
			if (property.getName().equals(propertyName)) {
				return property;
			}
		}

		return null;
	}
	
	public List<ConfigurationPropertyDTO> getServiceConfigurationProperties(
			String serviceImplementationName)
			throws TeamRepositoryException {
		// Asks the configuration REST service for the named implementation and returns its
		// property list as given.
		IServerConfigurationRestService.ParamsGetServiceConfiguration getParams = new IServerConfigurationRestService.ParamsGetServiceConfiguration();
		getParams.implementationClassName = serviceImplementationName;
		ServiceConfigurationDTO serviceConfig = serverConfigurationService().getServiceConfiguration(getParams);
		List<ConfigurationPropertyDTO> configProperties = serviceConfig.getProperties();
		return configProperties;
	}
	
	public JSONObject createConfigurationPropertyUpdateServiceDescriptor(String serviceImplementationName, List<ConfigurationPropertyUpdate> propertyUpdates) throws TeamRepositoryException {
		// Empty strings and empty lists are rejected as well as null, for both the service name
		// and the update list.
		if (serviceImplementationName == null || serviceImplementationName.length() == 0) {
			throw new IllegalArgumentException("The serviceImplementationArgument argument must not be null or empty"); //$NON-NLS-1$
		}
		if (propertyUpdates == null || propertyUpdates.size() == 0) {
			throw new IllegalArgumentException("The propertyUpdates argument must not be null or empty"); //$NON-NLS-1$
		}
		// The properties are fetched once and then matched by name against every update.
		List<ConfigurationPropertyDTO> configProperties = getServiceConfigurationProperties(serviceImplementationName);
		

		
		JSONObject service = new JSONObject();
		
		/* Service URL */
		service.put("url", getServiceUrl(CONFIG_UPDATE_SERVICE_CLASS_NAME, CONFIG_UPDATE_SERVICE_UPDATE_METHOD_NAME)); //$NON-NLS-1$
		
		/* params */
		JSONArray params = new JSONArray();
		service.put ("params", params); //$NON-NLS-1$
		

		/* args */
		JSONArray serviceArgs = new JSONArray();
		
		/* De-mux the updates => params/arguments */
		for (ConfigurationPropertyUpdate update : propertyUpdates) {
			JSONObject serviceArg = null;
			
			// The loop does not stop at a match, so if two properties share a name, the last one
			// decides the argument.
			for (ConfigurationPropertyDTO configProperty : configProperties) {
				if (configProperty.getName().equals(update.configPropertyName)) {
					String argValue = null;
					// An override value wins over the declared default; this fallback feeds both
					// the parameter default and a direct argument value.
					String defaultValue = configProperty.getOverrideValue();
					if (defaultValue == null) {
						defaultValue = configProperty.getDefaultValue();
					}
					

					// With a setup parameter, the page shows a parameter prefilled with
					// update.value or the fallback, and the argument refers to that parameter.
					// Example: property port, parameter httpPort, value null, no override and
					// default 9443 give the param {name httpPort, default 9443} and the argument
					// value %httpPort%.
					if (update.setupParameterName != null) {
					
						/* param entry: New Property Value*/
						JSONObject param = new JSONObject();
						param.put("displayName", configProperty.getDisplayName()); //$NON-NLS-1$
						param.put("name", update.setupParameterName); //$NON-NLS-1$
						if (update.value != null) {
							param.put("default", update.value); //$NON-NLS-1$
						} else if (defaultValue != null) {
							param.put("default", defaultValue); //$NON-NLS-1$
						}
						
						params.add(param);
						
						// %% yields a literal percent sign, so the format gives %httpPort% for the
						// parameter httpPort.
						argValue = String.format("%%%s%%", update.setupParameterName); //$NON-NLS-1$
					} else {
						// Without a setup parameter the value is fixed now: update.value, else the
						// fallback, which may still be null.
						if (update.value != null) {
							argValue = update.value;
						} else {
							argValue = defaultValue;
						}
					}
					
					/* service argument: name/value pair*/
					serviceArg = new JSONObject();
					serviceArg.put(CONFIG_UPDATE_NAME_PARAM, configProperty.getName());
					serviceArg.put(CONFIG_UPDATE_VALUE_PARAM, argValue);
					serviceArg.put(CONFIG_UPDATE_SERVICE_IMPLEMENTATION_NAME_PARAM, serviceImplementationName);
				}
			}
			
			// An update that names no existing property aborts the whole descriptor rather than
			// being skipped.
			if (serviceArg == null) {
				throw new TeamRepositoryException(NLS.bind("No configuration property named \"{0}\" for service \"{1}\"", update.configPropertyName, serviceImplementationName)); //$NON-NLS-1$
			}
			
			serviceArgs.add(serviceArg);
		}

		JSONObject args = new JSONObject();
		service.put("args", args); //$NON-NLS-1$
		// The updates are stored as one serialized JSON string rather than as an array, unlike in
		// createBasicArgsConfigUpdateObject.
		args.put("updates", serviceArgs.toString(false)); //$NON-NLS-1$
		
		return service;
	}
	
	private IServerConfigurationRestService serverConfigurationService() {
		return getService(IServerConfigurationRestService.class);
	}
	
	/**
	 * Creates an empty JSONObject and adds the property-values
	 * for displayName, pageId and description to
	 * this JSONObject.
	 * 
	 * @param 	displayName
	 * 				The name of the step displayed to the user.
	 * @param 	id
	 * 				A nonlocalized id for the step.
	 * @param 	description
	 * 				A nonlocalized description for 	the step.
	 * @return
	 * 				the new JSONObject
	 */
	protected JSONObject createBasicSetupPageDescriptor(String displayName,
			String id, String description) {
		
		JSONObject setupPageDescriptor = new JSONObject();
		
		// Only displayName and id are checked; description is written even when it is null.
		boolean argsAreValid = displayName != null && id != null;
		
		if (argsAreValid) {
			setupPageDescriptor.put("displayName", displayName); //$NON-NLS-1$
			setupPageDescriptor.put("pageId", id); //$NON-NLS-1$
			setupPageDescriptor.put("description", description); //$NON-NLS-1$
		} else {
			handleMissingRequiredArgument("displayName", //$NON-NLS-1$
					"pageId"); //$NON-NLS-1$
		}
		return setupPageDescriptor;
	}
	
	protected JSONObject createBasicServiceJSONObject(String urlServiceClassName,
			String urlServiceMethodName, String description, String method, String validationUrlServiceClassName,
			String validationUrlServiceMethodName) {
		
		JSONObject basicServiceJSONObject = createBasicServiceJSONObject(urlServiceClassName, urlServiceMethodName, description, method);
		
		// This overload requires the validation URL: a null class name or method name throws, even
		// though the main URL was already built.
		boolean argsAreValid = validationUrlServiceClassName != null && validationUrlServiceMethodName != null; 
				
		if (argsAreValid) {
			JSONObject validation = new JSONObject();
			validation.put("url", getServiceUrl(validationUrlServiceClassName, validationUrlServiceMethodName)); //$NON-NLS-1$
			basicServiceJSONObject.put("validation", validation); //$NON-NLS-1$
		} else {
			handleMissingRequiredArgument("validation"); //$NON-NLS-1$
		}
		
		return basicServiceJSONObject;
	}
	
	protected JSONObject createBasicServiceJSONObject(String urlServiceClassName,
			String urlServiceMethodName, String description, String method) {
		
		JSONObject basicServiceJSONObject = new JSONObject();
		
		// url is required; description and method are added only when they are non-null.
		boolean argsAreValid = urlServiceClassName != null && urlServiceMethodName != null; 
				
		if (argsAreValid) {
			basicServiceJSONObject.put("url", getServiceUrl(urlServiceClassName, urlServiceMethodName)); //$NON-NLS-1$
			if (description != null) {
				basicServiceJSONObject.put("description", description); //$NON-NLS-1$
			}
			if (method != null) {
				basicServiceJSONObject.put("method", method); //$NON-NLS-1$
			}
		} else {
			handleMissingRequiredArgument("url"); //$NON-NLS-1$
		}
		
		return basicServiceJSONObject;
	}

	/**
	 * Uses the configuration validation method as the validation URL.
	 */
	protected JSONObject createBasicServiceConfigUpdateJSONObject(String description) {
		return createBasicServiceConfigUpdateJSONObject(description,  CONFIG_UPDATE_SERVICE_CLASS_NAME, CONFIG_UPDATE_SERVICE_VALIDATION_METHOD_NAME);
	}

	protected JSONObject createBasicServiceConfigUpdateJSONObject(String description, String validationUrlServiceClassName,
			String validationUrlServiceMethodName) {

		// No HTTP method is passed, so the entry carries no method key. The url always targets
		// configurationUpdates, while the caller chooses the validation URL.
		JSONObject  service = createBasicServiceJSONObject(CONFIG_UPDATE_SERVICE_CLASS_NAME, CONFIG_UPDATE_SERVICE_UPDATE_METHOD_NAME, description, null, validationUrlServiceClassName,
				validationUrlServiceMethodName);
		
		/* Service Type for configuration update */
		service.put("type", "configUpdate"); //$NON-NLS-1$ //$NON-NLS-2$
		
		/* public repository url */
		service.put("repositoryUrl", getPublicRepositoryURL()); //$NON-NLS-1$
		return service;
	}
	
	/**
	 * Only name is required; displayName, description and the default choice are added only when
	 * they are non-null.
	 */
	protected JSONObject createBasicChoiceJSONObject(String name,
			String displayName, String description,
			String defaultChoice) {
		JSONObject choice = new JSONObject();
		
		boolean argsAreValid = name != null;
		
		if (argsAreValid) {
			choice.put("name", name); //$NON-NLS-1$
			if (displayName != null) {
				choice.put("displayName", displayName); //$NON-NLS-1$
			}
			if (description != null) {
				choice.put("description", description); //$NON-NLS-1$
			}
			if (defaultChoice != null) {
				choice.put("default", defaultChoice); //$NON-NLS-1$
			}
		} else {
			handleMissingRequiredArgument("name"); //$NON-NLS-1$
		}
		
		return choice;
	}
	
	protected JSONObject createBasicChoiceConfirmationJSONObject(String name,
			String displayName, String description) {
		// A confirmation choice is a plain choice with no default, tagged with the type
		// confirmation.
		JSONObject choice = createBasicChoiceJSONObject(name, displayName, description, null);
		choice.put("type", "confirmation"); //$NON-NLS-1$ //$NON-NLS-2$
		return choice;
	}

	protected JSONObject createBasicParamJSONObject(String name,
			String displayName, String description) {
		
		JSONObject param = new JSONObject();
		boolean argsAreValid = name != null;
		
		if (argsAreValid) {
			param.put("name", name); //$NON-NLS-1$
			if (displayName != null) {
				param.put("displayName", displayName); //$NON-NLS-1$
			}
			if (description != null) {
				param.put("description", description); //$NON-NLS-1$
			}
		} else {
			handleMissingRequiredArgument("name"); //$NON-NLS-1$
		}
		
		return param;
	}
	
	/**
	 * value is required; displayName is optional.
	 */
	protected JSONObject createBasicOptionJSONObject(String value, String displayName) {
		JSONObject option = new JSONObject();
		boolean argsAreValid = value != null;
		
		if (argsAreValid) {
			option.put("value", value); //$NON-NLS-1$
			if (displayName != null) {
				option.put("displayName", displayName); //$NON-NLS-1$
			}
		} else {
			handleMissingRequiredArgument("value"); //$NON-NLS-1$
		}
		
		return option;
	}

	protected JSONObject createBasicArgsConfigUpdateObject(JSONObject... configUpdates) {
		JSONObject args = new JSONObject();
		JSONArray updatesArray = new JSONArray();
		// Here the updates form a JSON array of the given objects, unlike in the descriptor built
		// above; calling with no arguments gives an empty array.
		updatesArray.addAll(Arrays.asList(configUpdates));
		args.put("updates", updatesArray); //$NON-NLS-1$
		
		return args;
	}
	
	protected JSONObject createBasicUpdateObject(String name, String serviceImpl, String value) {
		JSONObject update = new JSONObject();
		boolean argsAreValid = name != null;
		
		if (argsAreValid) {
			// A null value becomes the back reference %name%, so the update takes its value from
			// the setup parameter of the same name; serviceImpl is not checked.
			if (value == null) {
				value = createBackReferenceString(name);
			}
			
			update.put("name", name); //$NON-NLS-1$
			update.put("serviceImplementationName", serviceImpl); //$NON-NLS-1$
			update.put("value", value); //$NON-NLS-1$
		} else {
			handleMissingRequiredArgument("name", //$NON-NLS-1$
					"serviceImplementationName"); //$NON-NLS-1$
		}
		
		return update;
	}
	
	/**
	 * Creates the authenticate element with the values
	 * of logout, userId and password.
	 * 
	 * @param userId - value for user id
	 * @param password - value for password
	 * 
	 * @return - a JSONObject that includes the
	 * 		logout, userId and password elements.
	 */
	protected JSONObject createBasicAuthenticateJSONObject(String userId,
			String password) {
		
		JSONObject auth = new JSONObject();
		// The trailing slash of the request repository URL is trimmed before /service/ is
		// appended, so the logout URL has exactly one slash at that point.
		auth.put("logout", HttpUtil.trimTrailingSlash(getRequestRepositoryURL()) + "/service/" + ILogoutRestService.class.getName()); //$NON-NLS-1$ //$NON-NLS-2$
		auth.put("userId", userId ); //$NON-NLS-1$
		auth.put("password", password); //$NON-NLS-1$
		
		return auth;
	}
	
	protected JSONObject createSkipStepDescriptor() {
		
		JSONObject skipStep = new JSONObject();
		// The flag is stored as the string "true", not as a JSON boolean.
		skipStep.put("skipStep", Boolean.toString(true)); //$NON-NLS-1$
		return skipStep;
	}
	
	/**
	 * Always throws an IllegalArgumentException with no message, so the else branches of the
	 * callers never reach their return statements.
	 */
	private void handleMissingRequiredArgument(String... requiredArgs) {
		throw new IllegalArgumentException();
	}

	protected boolean isUserADMIN() {
		// Compares the authenticated contributor's item id with the built-in admin id; isUserGUEST
		// does the same with the guest id.
		return this.getAuthenticatedContributor().getItemId().equals(Contributor.ADMIN_UUID);
	}
	
	protected boolean isUserGUEST() {
		return this.getAuthenticatedContributor().getItemId().equals(Contributor.GUEST_UUID);
	}

	protected String getUserId() throws TeamRepositoryException {
		IRepositoryItemService repositoryItemService = getService(IRepositoryItemService.class);
		// The authenticated contributor handle is fetched in full so that its userId can be read.
		IContributor currentUser = (IContributor) repositoryItemService.fetchItem(getAuthenticatedContributor(), IRepositoryItemService.COMPLETE);
		return currentUser.getUserId();
	}

	protected String getServiceUrl(String serviceClassName, String serviceMethodName) {
		// The request repository URL is joined without a separator, so it must end with a slash.
		// For example, base R/ with class C and method m gives R/service/C/m.
		return String.format("%sservice/%s/%s", getRequestRepositoryURL(), serviceClassName, serviceMethodName); //$NON-NLS-1$
	}
	
	/**
	 * Joins each conditional as a %name% token inside brackets: (a) gives [%a%] and (a, b) gives
	 * [%a%,%b%]. An empty argument list throws UnsupportedOperationException.
	 */
	protected String createIsTrueValue(String... conditionals) {
		
		if (conditionals.length != 0) {
			
			String isTrueValue = null;
			
			for (String conditional : conditionals) {
				if (isTrueValue == null) {
					isTrueValue = "[%" + conditional + "%"; //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					isTrueValue += "," + "%" + conditional + "%"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
			
			isTrueValue += "]"; //$NON-NLS-1$
			return isTrueValue;
			
		} else {
			throw new UnsupportedOperationException();
		}

	}
	
	protected String createBackReferenceString(String propertyName) {
		// Wraps the name in percent signs; for example, port becomes %port%.
		return "%" + propertyName + "%"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String getConditionalExpression() throws TeamRepositoryException {
		return null;
	}
}

/*
 * Exposes service configuration over REST in three ways: reading one service's properties as DTOs,
 * applying a batch of property updates, and validating a batch without applying it. Reads mask
 * values according to each property's access policy and whether the caller passes the admin
 * permission check, and skip properties reported by a blacklist reader. Both write paths parse the
 * same JSON array through processConfigUpdates, which groups updates per service configuration and
 * then hands each group to a callback that either stages the changes or validates them. The
 * blacklist reader is the only mutable state; it is created lazily, stopped on deactivate, and
 * both steps hold this object's monitor.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.PermissionDeniedException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.json.JSONArray;
import com.ibm.team.repository.common.json.JSONObject;
import com.ibm.team.repository.common.service.IPermissionService;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.internal.registry.IConfigurationPropertyElementDescriptor;
import com.ibm.team.repository.common.transport.internal.registry.OsgiServicesManager;
import com.ibm.team.repository.common.transport.internal.registry.ServiceConfiguration;
import com.ibm.team.repository.common.transport.internal.registry.ServiceConfigurationUpdate;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IServerDescriptionService;
import com.ibm.team.repository.service.internal.distributed.IClusterMemberService;
import com.ibm.team.repository.service.internal.dto.AccessPolicy;
import com.ibm.team.repository.service.internal.dto.ConfigurationPropertyDTO;
import com.ibm.team.repository.service.internal.dto.DtoFactory;
import com.ibm.team.repository.service.internal.dto.PropertyStatusDTO;
import com.ibm.team.repository.service.internal.dto.PropertyType;
import com.ibm.team.repository.service.internal.dto.ServiceConfigurationDTO;
import com.ibm.team.repository.service.internal.dto.StatusCode;
import com.ibm.team.repository.service.internal.dto.UpdatePolicy;
import com.ibm.team.repository.service.internal.nls.Messages;
import com.ibm.team.repository.service.internal.property.BlacklistRegistryReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.core.runtime.IStatus;

public class ServerConfigurationRestService extends AbstractService implements IServerConfigurationRestService {
	
	/**
	 * Message key used twice: once for the server log (server string) and once for the exception
	 * returned to the client (client string), both bound with the list of stale nodes.
	 */
	private static final String SERVER_CONFIGURATION_REST_SERVICE_WILL_NOT_APPLY_CONFIG_UPDATES_CLUSTER_NODE_DOWN = "ServerConfigurationRestService.WillNotApplyConfigUpdatesClusterNodeDown";

	/**
	 * Mask shown in place of a value the caller may not see; it is only set for non-blank values,
	 * so a missing or blank value is not reported as if it were hidden.
	 */
	private static final String SENSITIVE_VALUE = "***********";
	
	/**
	 * JSON field names read from each element of the updates array in processConfigUpdates.
	 */
	private static final String ELEMENT_UPDATES = "updates";
	private static final String ELEMENT_NAME = "name";
	private static final String ELEMENT_VALUE = "value";
	private static final String ELEMENT_SERVICE_IMPLEMENTATION = "serviceImplementationName";
	/**
	 * Created on first use by getBlacklistRegistryReader and stopped and cleared in deactivate;
	 * both access it while holding this object's monitor.
	 */
	private BlacklistRegistryReader blacklistRegistryReader = null;

	@Override
	protected void deactivate() {
		super.deactivate();
		// Uses the same monitor as the synchronized getter so stopping cannot interleave with
		// creation; clearing the field means a later read would create and start a new reader.
		synchronized (this) {
			if (blacklistRegistryReader != null) {
				blacklistRegistryReader.stop();
				blacklistRegistryReader = null;
			}
		}
	}
	
	/**
	 * One-to-one mapping from the descriptor's enum to the DTO enum; an unmapped constant throws
	 * IllegalArgumentException, which aborts the whole getServiceConfiguration call.
	 */
	private AccessPolicy convertAccessPolicy(IConfigurationPropertyElementDescriptor propDesc) {
		IConfigurationPropertyElementDescriptor.AccessPolicy accessPolicy = propDesc.getAccessPolicy();
		switch (accessPolicy) {
			case OPEN:
				return AccessPolicy.OPEN_LITERAL;
			case RESTRICTED:
				return AccessPolicy.RESTRICTED_LITERAL;
			case SENSITIVE:
				return AccessPolicy.SENSITIVE_LITERAL;
			default:
				throw new IllegalArgumentException(NLS.bind("The access policy \"{0}\" is unknown", accessPolicy));
		}
	}
	
	private UpdatePolicy convertUpdatePolicy(IConfigurationPropertyElementDescriptor propDesc) {
		IConfigurationPropertyElementDescriptor.UpdatePolicy updatePolicy = propDesc.getUpdatePolicy();
		switch (updatePolicy) {
			case NO_RESTART_REQUIRED:
				return UpdatePolicy.NO_RESTART_LITERAL;
			case SERVICE_RESTART_REQUIRED:
				return UpdatePolicy.SERVICE_RESTART_LITERAL;
			case FRAMEWORK_RESTART_REQUIRED:
				return UpdatePolicy.FRAMEWORK_RESTART_LITERAL;
			default:
				throw new IllegalArgumentException(NLS.bind("The update policy \"{0}\" is unknown", updatePolicy));
		}
	}
	
	/**
	 * Returns null when the registry lookup fails; the read path then treats the caller as
	 * non-admin, while the write and validate paths refuse the request.
	 */
	private IPermissionService getPermissionService() {
		try {
			return OsgiServicesManager.INSTANCE.getServiceByClass(IPermissionService.class);
		} catch (TeamServiceRegistryException e) {
			getLog().debug("Failed to get the permission service", e);
		}
		return null;
	}
	
	private ServiceConfiguration getConfiguration(String implementationClass) throws TeamRepositoryException {
		return getService(IServerConfigurationService.class).getConfiguration(implementationClass);
	}
	
	/**
	 * Admin status depends only on whether assertPermission throws; a denial or a missing
	 * permission service both give the non-admin, masked view instead of an error.
	 */
	public ServiceConfigurationDTO getServiceConfiguration(ParamsGetServiceConfiguration params) throws TeamRepositoryException {
		boolean isAdmin = false;
		IPermissionService permissionService = getPermissionService();
		if (permissionService != null) {
			try {
				permissionService.assertPermission("JazzAdmins");
				isAdmin = true;
			} catch (PermissionDeniedException e) {
				// ignore
			}
		}
		ServiceConfiguration config = getConfiguration(params.implementationClassName);
		return getServiceConfiguration(config, isAdmin);
	}


	/**
	 * Builds one property DTO for each entry of getOverrides() that is not blacklisted; the entry
	 * value can be null, so a descriptor may appear with no override.
	 */
	private ServiceConfigurationDTO getServiceConfiguration(
			ServiceConfiguration config, boolean isAdmin) {
		ServiceConfigurationDTO configDto = DtoFactory.eINSTANCE
				.createServiceConfigurationDTO();
		configDto.setImplementationClassName(config
				.getServiceImplementationClassName());
		Map<IConfigurationPropertyElementDescriptor, String> values = config
				.getOverrides();
		for (Entry<IConfigurationPropertyElementDescriptor, String> entry : values
				.entrySet()) {
			IConfigurationPropertyElementDescriptor propDesc = entry.getKey();
			
			// check if property should be blacklisted at client facing apis 
			BlacklistRegistryReader reader = getBlacklistRegistryReader();
			// The reader is null if its creation failed, and then no property is filtered out.
			if (reader != null && reader.isPropertyBlacklisted(config.getServiceImplementationClassName(), propDesc.getNameAttribute())) {
				continue;
			}
			
			ConfigurationPropertyDTO propertyDto = DtoFactory.eINSTANCE
					.createConfigurationPropertyDTO();
			propertyDto.setDescription(propDesc.getDescriptionAttribute());
			propertyDto.setDisplayName(propDesc.getDisplayableNameAttribute());
			propertyDto.setName(propDesc.getNameAttribute());

			propertyDto.setAccessPolicy(convertAccessPolicy(propDesc));
			propertyDto.setUpdatePolicy(convertUpdatePolicy(propDesc));
			propertyDto.setPropertyType(convertPropertyType(propDesc));

			String defaultValue = propDesc.getDefaultAttribute();
			String overrideValue = entry.getValue();
			// Example: a RESTRICTED property viewed by a non-admin, with default "" and override
			// "abc", gets no default value and an override of the mask; the same property viewed
			// by an admin gets "" and "abc" unchanged.
			if (allowedToSeeValues(propDesc, isAdmin)) {
				
				if (defaultValue != null) {
					propertyDto.setDefaultValue(defaultValue);
				}
				
				if (overrideValue != null) {
					propertyDto.setOverrideValue(overrideValue);
				}
				
			} else {
				if (defaultValue != null && defaultValue.trim().length() > 0) {
					propertyDto.setDefaultValue(SENSITIVE_VALUE);
				}
				if (overrideValue != null && overrideValue.trim().length() > 0) {
					propertyDto.setOverrideValue(SENSITIVE_VALUE);
				}
			}
			configDto.getProperties().add(propertyDto);
		}
		return configDto;
	}
	
	private IClusterMemberService getClusterMemberService() {
		return getService(IClusterMemberService.class);
	}
	
	/**
	 * Synchronized so only one reader is created and started; while creation keeps failing, every
	 * call tries again and returns null.
	 */
	private synchronized BlacklistRegistryReader getBlacklistRegistryReader() {
		
		try {
			if (blacklistRegistryReader == null) {
				IServerDescriptionService descService = OsgiServicesManager.INSTANCE.getServiceByClass(IServerDescriptionService.class);
				blacklistRegistryReader = new BlacklistRegistryReader(descService.providesCoreIntegrationServices());
				blacklistRegistryReader.start();
			}
		} catch (TeamServiceRegistryException e) {
			getLog().debug("Could not create the blacklist registry reader", e);
		}
		return blacklistRegistryReader;
	}

	/**
	 * Rejects a null, unparsable or empty array, and requires both serviceImplementationName and
	 * name in every element. The configuration for each implementation name is fetched once and
	 * cached in implementationToConfig. If the same name appears twice for one service, the later
	 * value overwrites the earlier one. All elements are parsed before any processor call, so a
	 * bad element rejects the whole batch with nothing processed.
	 */
	private void processConfigUpdates(String updatesString,
			IConfigurationUpdateProcessor processor)
			throws TeamServiceRegistryException, TeamRepositoryException {
		if (updatesString == null) {
			throw new IllegalArgumentException(NLS.bind(
					"''{0}'' must be non-null and non-empty", ELEMENT_UPDATES));
		}
		JSONArray updates;
		try {
			updates = (JSONArray) JSONArray.parse(new StringReader(
					updatesString));
		} catch (IOException e1) {
			throw new IllegalArgumentException(NLS.bind(
					"Error processing ''{0}''", ELEMENT_UPDATES), e1);
		}
		if (updates.isEmpty()) {
			throw new IllegalArgumentException(NLS.bind(
					"''{0}'' must be non-null and non-empty", ELEMENT_UPDATES));
		}

		Map<ServiceConfiguration, Map<String, String>> updatesByService = new HashMap<ServiceConfiguration, Map<String, String>>();
		Map<String, ServiceConfiguration> implementationToConfig = new HashMap<String, ServiceConfiguration>();
		for (Object o : updates) {
			JSONObject jsonUpdate = (JSONObject) o;
			String implementationName = (String) jsonUpdate
					.get(ELEMENT_SERVICE_IMPLEMENTATION);
			if (implementationName == null) {
				throw new IllegalArgumentException(NLS.bind(
						"Error processing update: ''{0}'' must be defined",
						ELEMENT_SERVICE_IMPLEMENTATION));
			}
			String name = (String) jsonUpdate.get(ELEMENT_NAME);
			if (name == null) {
				throw new IllegalArgumentException(NLS.bind(
						"Error processing update: ''{0}'' must be defined",
						ELEMENT_NAME));
			}
			// A missing value key yields null, which is stored and passed on as the property's
			// update value.
			String value = (String) jsonUpdate.get(ELEMENT_VALUE);
			ServiceConfiguration config = implementationToConfig
					.get(implementationName);
			if (config == null) {
				config = getConfiguration(implementationName);
				implementationToConfig.put(implementationName, config);
			}
			Map<String, String> configUpdates = updatesByService.get(config);
			if (configUpdates == null) {
				configUpdates = new HashMap<String, String>();
				updatesByService.put(config, configUpdates);
			}
			configUpdates.put(name, value);
		}

		// Name-keyed view of every service's updates, passed to each processor call so validation
		// of one service can take the other services' pending changes into account.
		Map<String, Map<String, String>> allConfigUpdates = buildAllConfigUpdates(updatesByService);
		
		for (Entry<ServiceConfiguration, Map<String, String>> entry : updatesByService
				.entrySet()) {
			ServiceConfiguration config = entry.getKey();
			Map<String, String> configUpdates = entry.getValue();
			processor.processUpdate(config, configUpdates, allConfigUpdates);
		}
	}

	private Map<String, Map<String, String>> buildAllConfigUpdates(
			Map<ServiceConfiguration, Map<String, String>> updatesByService) {
	    // Sizes the map so the default 0.75 load factor fits every service without rehashing; for
	    // example, 3 services give capacity 4 and threshold 3.
	    int mapSize = updatesByService.size() * 4 / 3;
		Map<String, Map<String, String>> allConfigUpdates = new HashMap<String, Map<String, String>>(mapSize);
		for (Entry<ServiceConfiguration, Map<String, String>>e : updatesByService.entrySet()) {
			String name = e.getKey().getServiceImplementationClassName();
			allConfigUpdates.put(name, e.getValue());
		}
		return allConfigUpdates;
	}

	/**
	 * Unlike the read path, a missing permission service is a refusal here, and a denied
	 * assertPermission propagates to the caller.
	 */
	public void postConfigurationUpdates(final ParamsConfigurationUpdates params) throws TeamRepositoryException {
		IPermissionService permissionService = getPermissionService();
		if (permissionService != null) {
			permissionService.assertPermission("JazzAdmins");
			
			IClusterMemberService c = getClusterMemberService();
			// In a cluster, updates are refused before any parsing if any node is stale, so no
			// node is left unaware of the change.
			if(c != null && c.getIsInCluster()) {
				List<String> staleNodes = c.getStaleNodes();
				if(staleNodes.size() > 0) {
					String nodes = staleNodes.toString();
					getLog().error(
							NLS.bind(
									Messages.getServerString(SERVER_CONFIGURATION_REST_SERVICE_WILL_NOT_APPLY_CONFIG_UPDATES_CLUSTER_NODE_DOWN), 
									nodes));

					throw new TeamRepositoryException(
							NLS.bind(
									Messages.getClientString(SERVER_CONFIGURATION_REST_SERVICE_WILL_NOT_APPLY_CONFIG_UPDATES_CLUSTER_NODE_DOWN), 
									nodes));
				}
			}
			try {
				// Every service's updates are added to this single update object, and only apply()
				// makes them take effect; a parse or lookup failure before that point means
				// apply() is never reached.
				final ServiceConfigurationUpdate configUpdate = OsgiServicesManager.INSTANCE.createConfigurationUpdate(true);
				processConfigUpdates(params.updates, new IConfigurationUpdateProcessor(){

					public void processUpdate(ServiceConfiguration config,
							Map<String, String> updates,
							Map<String, Map<String, String>> allUpdates) {
						for (Entry<String, String> update : updates.entrySet()) {
							config.addUpdate(configUpdate, update.getKey(), update.getValue());
						}
					}

				});
				configUpdate.apply();
			} catch (TeamServiceRegistryException e) {
				throw new TeamRepositoryException(Messages.getClientString("ServerConfigurationRestService.FailedToApplyConfigUpdates"), e);
			}
		} else {
			throw new TeamRepositoryException(Messages.getClientString("ServerConfigurationRestService.PermissionDenied"));
		}
	}
	
	/**
	 * SENSITIVE values stay hidden even from admins, and an unrecognised policy is hidden as well.
	 */
	private boolean allowedToSeeValues(IConfigurationPropertyElementDescriptor propDesc, boolean isAdmin) {
		switch (propDesc.getAccessPolicy()) {
			case OPEN:
				return true;
			case RESTRICTED:
				return isAdmin;
			case SENSITIVE:
				return false;
			default:
				return false;
		}
	}
	
	/**
	 * Collapses the platform severities into three codes: INFO becomes WARNING and CANCEL becomes
	 * ERROR.
	 */
	private StatusCode getStatusCode(IStatus status) {
		switch (status.getSeverity()) {
			case IStatus.OK:
				return StatusCode.OK_LITERAL;
			case IStatus.INFO:
				return StatusCode.WARNING_LITERAL;
			case IStatus.WARNING:
				return StatusCode.WARNING_LITERAL;
			case IStatus.ERROR:
				return StatusCode.ERROR_LITERAL;
			case IStatus.CANCEL:
				return StatusCode.ERROR_LITERAL;
			default:
				throw new IllegalStateException(NLS.bind("An unkown IStatus code, {0}, was found.", status.getCode()));
		}
	}
	
	/**
	 * Exact, case-sensitive match on the type attribute; null or any other string throws
	 * IllegalArgumentException.
	 */
	private PropertyType convertPropertyType(IConfigurationPropertyElementDescriptor propDesc) {
		String typeAttribute = propDesc.getTypeAttribute();
		if ("STRING".equals(typeAttribute))
			return PropertyType.STRING_LITERAL;
		if ("BOOLEAN".equals(typeAttribute))
			return PropertyType.BOOLEAN_LITERAL;
		if ("INTEGER".equals(typeAttribute))
			return PropertyType.INTEGER_LITERAL;
		if ("LONG".equals(typeAttribute))
			return PropertyType.LONG_LITERAL;
		throw new IllegalArgumentException(NLS.bind("The property type \"{0}\" is unknown", typeAttribute));

	}
	
	/**
	 * Returns one status DTO for each non-OK result, or an empty array if everything validates;
	 * children of a multi-status are flattened into separate entries.
	 */
	public PropertyStatusDTO[] postConfigurationValidation(
			final ParamsConfigurationValidation params)
			throws TeamRepositoryException {
		IPermissionService permissionService = getPermissionService();
		if (permissionService != null) {
			permissionService.assertPermission("JazzAdmins");
			try {
				final List<PropertyStatusDTO> result = new ArrayList<PropertyStatusDTO>();
				processConfigUpdates(
						params.updates,
						new IConfigurationUpdateProcessor() {

							public void processUpdate(
									ServiceConfiguration config,
									Map<String, String> updates,
									Map<String, Map<String, String>> allUpdates)
									throws TeamServiceRegistryException {
								Map<String, IStatus> validateProperties = config
										.validateProperties(updates,
												allUpdates, params.fast);
								for (Entry<String, IStatus> entry : validateProperties
										.entrySet()) {
									IStatus status = entry.getValue();
									if (!status.isOK()) {
										if(status.isMultiStatus()) {
											for(IStatus childStatus : status.getChildren()) {
												if(!childStatus.isOK()) {
													PropertyStatusDTO propertyStatusDTO = createPropertyDTO(
															childStatus, entry.getKey(),
															config.getServiceImplementationClassName());
													// ERROR children are inserted at index 0 so they
													// precede warnings, which puts later errors ahead of
													// earlier ones; non-multi statuses are always
													// appended, whatever their severity.
													if(childStatus.getSeverity() == IStatus.ERROR) {
														result.add(0, propertyStatusDTO);
													}
													else {
														result.add(propertyStatusDTO);
													}
												}
											}
										}
										else {
											result.add(createPropertyDTO(
													status, entry.getKey(),
													config.getServiceImplementationClassName()));
										}
									}
								}
							}

							// The DTO's code comes from the status severity through getStatusCode,
							// and its id from the status's own numeric code.
							private PropertyStatusDTO createPropertyDTO(
									IStatus status, String name,
									String implementationClassName) {
								PropertyStatusDTO propDto = DtoFactory.eINSTANCE
										.createPropertyStatusDTO();
								propDto.setName(name);
								propDto.setImplementationClassName(implementationClassName);
								propDto.setCode(getStatusCode(status));
								propDto.setId(status.getCode());
								propDto.setMessage(status.getMessage());
								return propDto;
							}
						});
				return result.toArray(new PropertyStatusDTO[result.size()]);
			} catch (TeamServiceRegistryException e) {
				throw new TeamRepositoryException(Messages.getClientString("ServerConfigurationRestService.FailedToValidateConfig"), e);
			}
		} else {
			throw new TeamRepositoryException(Messages.getClientString("ServerConfigurationRestService.PermissionDenied"));
		}
	}


}

/*
 * Runs a Juno REST servlet that also acts as a repository service: nearly every service method is
 * forwarded to the single AbstractService held in innerService, so bound services, configuration
 * properties and transactions all live in that inner object. The four-argument service entry point
 * wraps the incoming request so that Juno sees the given method and sub-path, then hands it to the
 * servlet's own two-argument service method. getResourceURI builds the absolute resource URI once
 * from the server URL and a URI alias in the provider descriptor, then caches it. Responses may be
 * gzip-encoded through the encoder named in the annotation.
 */
package com.ibm.team.repository.service;

import com.ibm.juno.core.encoders.GzipEncoder;
import com.ibm.juno.server.RestServlet;
import com.ibm.juno.server.annotation.RestResource;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IContributorIdentity;
import com.ibm.team.repository.common.IContributorRecordHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.transport.ITeamRestService;
import com.ibm.team.repository.common.transport.internal.registry.ExtensionServiceRegistry;
import com.ibm.team.repository.common.transport.internal.registry.IProvidedServiceElementDescriptor;
import com.ibm.team.repository.common.transport.internal.registry.IServiceProviderElementDescriptor;
import com.ibm.team.repository.common.transport.internal.registry.ServiceProviderRegistry;
import com.ibm.team.repository.common.transport.services.IService;
import com.ibm.team.repository.common.util.NLS;

import java.io.IOException;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;

/**
 * Juno REST servlet that delegates its service methods to an inner {@link AbstractService}.
 */
@RestResource(encoders={GzipEncoder.class})
public abstract class JazzRestResource extends RestServlet implements IService, ITeamRestService, IJazzRestResource
{
    private static final long serialVersionUID = 1L;

    // The anonymous subclass overrides only getComponentId, looking up the outer servlet instance
    // rather than the inner object, so every forwarded call that needs the component id resolves
    // the id registered for this servlet.
    private final AbstractService innerService = new AbstractService()
    {

	@Override
	public String getComponentId()
	{
	    // ServiceProviderRegistry is consulted first and ExtensionServiceRegistry only when it
	    // returns null; if both return null the lookup fails with a RuntimeException naming the
	    // concrete servlet class.
	    String id = ServiceProviderRegistry.INSTANCE.getComponentId(JazzRestResource.this);
	    if(id != null)
	    {
		return id;
	    }
	    id = ExtensionServiceRegistry.INSTANCE.getComponentId(JazzRestResource.this);
	    if(id == null)
	    {
		throw new RuntimeException(NLS.bind("Failed to get the component id for service ''{0}''", JazzRestResource.this.getClass().getName()));
	    }
	    return id;
	}

    };

    // Cache for getResourceURI; it stays null until the first call and is never reset afterwards.
    private String resourceURI;

    @Override
    public void init(ServletConfig servletConfig) throws ServletException
    {
	super.init(servletConfig);
    }

    @Override
    public String getResourceURI()
    {
	if(resourceURI == null)
	{
	    // The descriptor is found by the concrete class name, so a subclass is looked up under its
	    // own name.
	    IServiceProviderElementDescriptor descriptor = ServiceProviderRegistry.INSTANCE.getServiceProviderElementDescriptor(this.getClass().getName());
	    String uriAlias = null;
	    // The first provided service with a non-null URI alias wins and the loop stops there;
	    // later aliases are ignored.
	    for(IProvidedServiceElementDescriptor psed : descriptor.getProvidesElementDescriptor().getProvidedServiceElementDescriptors())
	    {
		uriAlias = psed.getUriAliasAttribute();
		if(uriAlias != null)
		{
		    break;
		}
	    }
	    // The public repository URL is preferred, and the local server URL is used only when it is
	    // null; both getters can be overridden, which changes the cached result only if they are
	    // overridden before the first call.
	    String publicURI = getPublicRepositoryURL();
	    if(publicURI == null)
	    {
		publicURI = getLocalServerURL();
	    }
	    // Plain concatenation with no separator added, so for a base of "X/ctx" and alias "/svc"
	    // the result is "X/ctx/svc"; any slash must already be present in one of the two parts.
	    resourceURI = new StringBuilder(String.valueOf(publicURI)).append(uriAlias).toString();
	}

	return resourceURI;
    }

    // Lets a caller that has already split off the method and the sub-path reuse Juno's dispatch,
    // which reads those values from the request object.
    @Override
    public void service(final String method, final String uri, final HttpServletRequest req, HttpServletResponse res) throws IOException
    {
	try
	{
	    // need to wrap the HTTPRequest to modify how Juno constructs the URL
	    HttpServletRequestWrapper wrappedRequest = new HttpServletRequestWrapper(req)
	    {
		@Override
		public String getPathInfo()
		{
		    return uri;
		}

		@Override
		public String getMethod()
		{
		    return method;
		}

		public String getServletPath()
		{
		    String pathInfo = req.getPathInfo();
		    // The servlet path is the original path info minus the uri suffix and the one
		    // separator before it. For example, path info "/root/items/5" (13 chars) with uri
		    // "items/5" (7 chars) keeps 13 - 7 - 1 = 5 chars, giving "/root". With an empty uri
		    // the whole path info is kept.
		    String servletPath = uri.length() == 0 ? pathInfo : pathInfo.substring(0, pathInfo.length() - uri.length() - 1);
		    // Drops one trailing slash, so path info "/root/" with an empty uri also yields
		    // "/root".
		    if(servletPath.charAt(servletPath.length() - 1) == '/')
		    {
			servletPath = servletPath.substring(0, servletPath.length() - 1);
		    }
		    return servletPath;
		}
	    };
	    // Calls the inherited two-argument servlet service method, so Juno routes using the
	    // overridden method, path info and servlet path.
	    service(wrappedRequest, res);
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	    // Every failure, including checked exceptions from Juno, reaches the caller as an
	    // IOException carrying the original cause, after its stack trace has been printed.
	    throw new IOException(e);
	}
    }

    // Binding, unbinding and configuration updates are passed through unchanged, so the getters
    // below read the services and properties that were stored through these calls on innerService.
    public void bindOptionalService(String serviceName, Object service)
    {
	innerService.bindOptionalService(serviceName, service);
    }

    public void bindRequiredServices(Map<String, Object> services)
    {
	innerService.bindRequiredServices(services);
    }

    public void updateConfigurationProperties(Map<String, Object> properties)
    {
	innerService.updateConfigurationProperties(properties);
    }

    public void unbindOptionalService(String serviceName, Object service)
    {
	innerService.unbindOptionalService(serviceName, service);
    }

    public void unbindRequiredServices()
    {
	innerService.unbindRequiredServices();
    }

    @Override
    public String getComponentId()
    {
	return innerService.getComponentId();
    }

    @SuppressWarnings("deprecation")
    public void checkValidTransaction(int validTxnMask)
    {
	innerService.checkValidTransaction(validTxnMask);
    }

    // Deactivation runs the servlet's destroy only; nothing is called on innerService here.
    protected void deactivate()
    {
	super.destroy();
    }

    // The final getters cannot be overridden, so subclasses always get the inner service's answers
    // for identity, configuration and service lookup.
    @SuppressWarnings("deprecation")
    public final IContributorHandle getAuthenticatedContributor()
    {
	return innerService.getAuthenticatedContributor();
    }

    @SuppressWarnings("deprecation")
    public final IContributorRecordHandle getAuthenticatedContributorRecord()
    {
	return innerService.getAuthenticatedContributorRecord();
    }

    @SuppressWarnings("deprecation")
    public final List<IContributorIdentity> getAuthenticatedContributorIdentities()
    {
	return innerService.getAuthenticatedContributorIdentities();
    }

    protected final Boolean getBooleanConfigProperty(String propertyId)
    {
	return innerService.getBooleanConfigProperty(propertyId);
    }

    protected Enumeration<Locale> getClientLocales()
    {
	return innerService.getClientLocales();
    }

    protected String getClientMessage(String bundleName, String key)
    {
	return innerService.getClientMessage(bundleName, key);
    }

    protected final Object getConfigurationProperty(String propertyId)
    {
	return innerService.getConfigurationProperty(propertyId);
    }

    protected final Integer getIntegerConfigProperty(String propertyId)
    {
	return innerService.getIntegerConfigProperty(propertyId);
    }

    public final Log getLog()
    {
	return innerService.getLog();
    }

    protected final Long getLongConfigProperty(String propertyId)
    {
	return innerService.getLongConfigProperty(propertyId);
    }

    // Not final, unlike most getters here, so a subclass may override it; getResourceURI reads it
    // through this method.
    public String getPublicRepositoryURL()
    {
	return innerService.getPublicRepositoryURL();
    }

    public String getRepositoryContextRoot()
    {
	return innerService.getRepositoryContextRoot();
    }

    public final String getRequestRepositoryURL()
    {
	return innerService.getRequestRepositoryURL();
    }

    public String getLocalServerURL()
    {
	return innerService.getLocalServerURL();
    }

    public String getPathForServiceAlias(String serviceAlias)
    {
	return innerService.getPathForServiceAlias(serviceAlias);
    }

    public final <T> T getService(Class<T> clazz)
    {
	return innerService.getService(clazz);
    }

    protected final Object getService(String serviceName)
    {
	return innerService.getService(serviceName);
    }

    protected final String getStringConfigProperty(String propertyId)
    {
	return innerService.getStringConfigProperty(propertyId);
    }

    protected final Map<String, String> getRequestingConfigurationVersions()
    {
	return innerService.getRequestingConfigurationVersions();
    }

    protected final String getRequestingConfigurationVersionFor(String componentId)
    {
	return innerService.getRequestingConfigurationVersionFor(componentId);
    }

    protected final boolean isRequestingConfigurationGreaterOrEqual(String componentId, int... compareVersionParts)
    {
	return innerService.isRequestingConfigurationGreaterOrEqual(componentId, compareVersionParts);
    }

    @SuppressWarnings("deprecation")
    protected void optionalServiceAcquired(String serviceName, Object service)
    {
	innerService.optionalServiceAcquired(serviceName, service);
    }

    @SuppressWarnings("deprecation")
    protected void optionalServiceReleased(String serviceName, Object service)
    {
	innerService.optionalServiceReleased(serviceName, service);
    }

    // Transactions run through the inner service, so they use the same bound services as the rest
    // of this servlet.
    public <T> T runInTransaction(boolean readOnly, ITransactionRunnable<T> block) throws TeamRepositoryException
    {
	return innerService.runInTransaction(readOnly, block);
    }

    public <T> T runReadUncommittedTransaction(ITransactionRunnable<T> block) throws TeamRepositoryException
    {
	return innerService.runReadUncommittedTransaction(block);
    }

    @SuppressWarnings("deprecation")
    protected final void setProvidedServiceProperties(Class<?> serviceInterfaceClass, Dictionary<String, String> properties)
    {
	innerService.setProvidedServiceProperties(serviceInterfaceClass, properties);
    }

    public <T> T runAllowingReleaseOfOptionalServices(Callable<T> block) throws TeamRepositoryException
    {
	return innerService.runAllowingReleaseOfOptionalServices(block);
    }

}

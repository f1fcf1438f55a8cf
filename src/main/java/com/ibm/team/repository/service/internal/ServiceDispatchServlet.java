/*
 * Routes each HTTP request to the service named in its path and adapts the call to that service's
 * kind. service() resolves an alias and splits the path into an interface name and a remaining
 * URI. It then obtains the implementation from the registry and fills the thread's
 * TeamServiceContext. Next it hands off to the raw, content, REST-resource or modelled branch, and
 * clears the context afterwards. The modelled branch maps the verb and first path segment to an
 * interface method, builds that method's argument from request parameters by reflection, and
 * serializes the result with the JSON or XML writers.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.PermissionDeniedException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.transport.ITeamContentService;
import com.ibm.team.repository.common.transport.ITeamModelledRestService;
import com.ibm.team.repository.common.transport.ServerHttpUtil;
import com.ibm.team.repository.common.transport.TeamContent;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.internal.registry.IServiceProviderElementDescriptor;
import com.ibm.team.repository.common.transport.internal.registry.OsgiServicesManager;
import com.ibm.team.repository.common.transport.internal.registry.ServiceProviderRegistry;
import com.ibm.team.repository.service.IJazzRestResource;
import com.ibm.team.repository.service.TeamRawService;
import com.ibm.team.repository.service.internal.auth.TeamServletUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.GenericServlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Carries <code>/service/&lt;service interface name&gt;/&lt;rest&gt;</code> requests to the service that provides the
 * named interface, with the request's {@link TeamServiceContext} set up around the call.
 * <p>
 * A raw service ({@link TeamRawService}) or a REST resource ({@link IJazzRestResource}, initialized on its first
 * request) handles the request itself; <code>/&lt;alias&gt;/&lt;rest&gt;</code> reaches the provider with that alias.
 * For a modelled service,
 * <code>GET</code> or <code>POST .../&lt;name&gt;</code> calls the interface's <code>get&lt;Name&gt;</code> or
 * <code>post&lt;Name&gt;</code> method, filling its parameter object from the request's parameters, and writes the
 * result as JSON, or as XML when the request's Accept header asks for it; a modelled REST service
 * ({@link ITeamModelledRestService}) also answers <code>PUT</code> and <code>DELETE</code>.
 */
public class ServiceDispatchServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final String SERVICE_PATH = "/service/"; //$NON-NLS-1$

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Mapped at the root, as the path helpers of TeamServletUtil expect: the path is /service/<interface>/<rest>.
		String path = request.getPathInfo();
		// An alias path /<alias>/<rest> reaches the provider of that uriAlias as /service/<its interface>/<rest>.
		String aliased = path == null || path.startsWith(SERVICE_PATH) ? null : ServiceProviderRegistry.INSTANCE.getServiceNameForAlias(path.substring(1).split("/", 2)[0]); //$NON-NLS-1$
		if (aliased != null) {
			// With foo aliased to IFoo, /foo/a/b becomes /service/IFoo/a/b, and /foo alone becomes
			// /service/IFoo.
			path = SERVICE_PATH + aliased + (path.indexOf('/', 1) < 0 ? "" : path.substring(path.indexOf('/', 1))); //$NON-NLS-1$
		}
		// Besides a wrong prefix, a bare /service/ with nothing after it is also a 404.
		if (path == null || !path.startsWith(SERVICE_PATH) || path.length() <= SERVICE_PATH.length()) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		// The leading slash is kept: /service/IFoo/x/y becomes /IFoo/x/y, giving interface IFoo
		// and uri x/y; /service/IFoo gives uri "".
		path = path.substring(SERVICE_PATH.length() - 1);
		int slash = path.indexOf('/', 1);
		String interfaceName = slash < 0 ? path.substring(1) : path.substring(1, slash);
		String uri = slash < 0 ? "" : path.substring(slash + 1); //$NON-NLS-1$

		IServiceProviderElementDescriptor descriptor = ServiceProviderRegistry.INSTANCE.getServiceProviderElementDescriptorForInterface(interfaceName);
		if (descriptor == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, interfaceName);
			return;
		}
		String repositoryURL = request.getScheme() + "://" + request.getServerName() + ':' + request.getServerPort() //$NON-NLS-1$
				+ request.getContextPath() + '/';
		Class<?> serviceInterface;
		Object service;
		try {
			serviceInterface = OsgiServicesManager.INSTANCE.getClassForInterface(interfaceName);
			// Its return value is unused; only whether it throws matters here, before the
			// implementation is taken from the descriptor.
			OsgiServicesManager.INSTANCE.getService(serviceInterface, null);
			service = descriptor.getImplementation(false);
		} catch (TeamServiceRegistryException e) {
			// The service is declared but can't be activated (yet): a required service is missing or failed.
			ServerHttpUtil.serializeError(request, response, repositoryURL, e, HttpServletResponse.SC_SERVICE_UNAVAILABLE);
			return;
		}

		TeamServiceContext context = TeamServiceContext.getCurrent();
		// The context comes from getCurrent and may hold earlier values, so it is emptied before
		// this request fills it and emptied again in finally.
		context.clear();
		context.setContributorIdentities(null);
		try {
			context.setHttpServlet(this).setHttpServletRequest(request).setHttpServletResponse(response)
					.setMethod(request.getMethod()).setUri(uri).setServletUriQueryString(request.getQueryString())
					.setRepositoryURL(repositoryURL).setRequestRepositoryURL(repositoryURL).setLocalServerURL(repositoryURL);
			context.setLocales(request.getLocales());
			String userid = request.getRemoteUser();
			context.setUserid(userid);
			// A contributor is looked up only for a signed-in user, and only when TeamServletUtil
			// says so; a lookup that fails leaves the contributor unset.
			if (userid != null && TeamServletUtil.shouldFetchContributor(request)) {
				UUID contributor = findContributor(userid);
				if (contributor != null) {
					context.setContributorUUID(contributor).setContributorIdentities(new UUID[] { contributor });
				}
			}
			final Object implementation = service;
			context.setTeamService(() -> implementation);
			// The order of these checks decides the branch for a service that implements more than
			// one of these types.
			if (service instanceof TeamRawService) {
				((TeamRawService) service).service(request.getMethod(), uri, request, response);
			} else if (service instanceof ITeamContentService) {
				serviceContent(service, uri, request, response);
			} else if (service instanceof IJazzRestResource) {
				// Locking on the service means that when first requests arrive together, only one
				// of them runs init; later requests see a config and skip it.
				synchronized (service) {
					if (((GenericServlet) service).getServletConfig() == null) {
						((GenericServlet) service).init(getServletConfig());
					}
				}
				((IJazzRestResource) service).service(request.getMethod(), uri, request, response);
			} else {
				serviceModelled(serviceInterface, service, uri, request, response, repositoryURL);
			}
		} finally {
			context.clear();
		}
	}

	/**
	 * The contributor of the signed-in user, or null while there is none (or no database to hold one).
	 */
	private UUID findContributor(String userid) {
		try {
			// Any TeamRepositoryException is logged and turned into null, so the request goes on
			// without a contributor.
			return OsgiServicesManager.INSTANCE.getService(IInternalContributorService.class, null).fetchContributorItemIdByUserId(userid);
		} catch (TeamRepositoryException e) {
			log("No contributor for " + userid + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
	}

	/**
	 * A content service's <code>get(uri)</code> answers GET (404 for null), its <code>put</code>
	 * takes the request's body for PUT and POST.
	 */
	private void serviceContent(Object service, String uri, HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		String method = request.getMethod();
		try {
			if ("GET".equals(method)) { //$NON-NLS-1$
				// The get(String) method is found on the runtime class by reflection, so the
				// service only needs a public method with that signature.
				TeamContent content = (TeamContent) service.getClass().getMethod("get", String.class).invoke(service, uri); //$NON-NLS-1$
				if (content == null) {
					response.sendError(HttpServletResponse.SC_NOT_FOUND, uri);
					return;
				}
				response.setStatus(HttpServletResponse.SC_OK);
				// A media type of text/plain with encoding UTF-8 gives "text/plain;
				// charset=UTF-8"; with no encoding, only the media type is sent.
				response.setContentType(content.getCharacterEncoding() == null ? content.getMediaType()
						: content.getMediaType() + "; charset=" + content.getCharacterEncoding()); //$NON-NLS-1$
				// A negative size means the length is unknown, so no Content-Length is set and the
				// body is streamed as is.
				if (content.getSize() >= 0) {
					response.setContentLengthLong(content.getSize());
				}
				try (InputStream in = content.getInputStream()) {
					in.transferTo(response.getOutputStream());
				}
			} else if ("PUT".equals(method) || "POST".equals(method)) { //$NON-NLS-1$ //$NON-NLS-2$
				TeamContent content = new TeamContent();
				content.setURI(uri);
				content.setInputStream(request.getInputStream());
				// The request body stream is handed to put unread; the service consumes it during
				// the call.
				service.getClass().getMethod("put", TeamContent.class).invoke(service, content); //$NON-NLS-1$
				response.setStatus(HttpServletResponse.SC_OK);
			} else {
				response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, method);
			}
		} catch (InvocationTargetException e) {
			// Failures thrown by get or put arrive wrapped. An IOException is rethrown as it is
			// and any other cause is wrapped in one.
			if (e.getCause() instanceof IOException) {
				throw (IOException) e.getCause();
			}
			throw new IOException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IOException(e);
		}
	}

	private void serviceModelled(Class<?> serviceInterface, Object service, String uri, HttpServletRequest request,
			HttpServletResponse response, String repositoryURL) throws IOException {
		String verb = request.getMethod();
		// GET and POST are allowed for every modelled service; PUT and DELETE are allowed only for
		// ITeamModelledRestService, and any other verb gets 405.
		if (!"GET".equals(verb) && !"POST".equals(verb) && !(service instanceof ITeamModelledRestService //$NON-NLS-1$ //$NON-NLS-2$
				&& ("PUT".equals(verb) || "DELETE".equals(verb)))) { //$NON-NLS-1$ //$NON-NLS-2$
			response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, request.getMethod());
			return;
		}
		String name = uri.indexOf('/') < 0 ? uri : uri.substring(0, uri.indexOf('/'));
		// For GET with uri status/x the name is status and the method is getStatus. An empty uri
		// gives just get, and a POST to items gives postItems.
		String methodName = request.getMethod().toLowerCase(Locale.ENGLISH)
				+ (name.isEmpty() ? "" : Character.toUpperCase(name.charAt(0)) + name.substring(1)); //$NON-NLS-1$
		Method method = null;
		// The last matching method with zero or one parameter wins, so among overloads the choice
		// follows the order of getMethods.
		for (Method candidate : serviceInterface.getMethods()) {
			if (candidate.getName().equals(methodName) && candidate.getParameterCount() <= 1) {
				method = candidate;
			}
		}
		if (method == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, methodName);
			return;
		}
		Object result;
		try {
			// A method without parameters is invoked with an empty array; one with a single
			// parameter gets an object built from the request.
			Object[] arguments = new Object[method.getParameterCount()];
			if (arguments.length == 1) {
				arguments[0] = createParameters(method.getParameterTypes()[0], request);
			}
			result = method.invoke(service, arguments);
		} catch (InvocationTargetException e) {
			// An UncheckedRepositoryException is unwrapped one level. The real cause then gives
			// the status: 403 for permission denied, 400 for an illegal argument, and 500
			// otherwise.
			Throwable cause = e.getCause() instanceof UncheckedRepositoryException ? e.getCause().getCause() : e.getCause();
			int status = cause instanceof PermissionDeniedException ? HttpServletResponse.SC_FORBIDDEN
					: cause instanceof IllegalArgumentException ? HttpServletResponse.SC_BAD_REQUEST
							: HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
			ServerHttpUtil.serializeError(request, response, repositoryURL, cause, status);
			return;
		} catch (ReflectiveOperationException | IllegalArgumentException e) {
			ServerHttpUtil.serializeError(request, response, repositoryURL, e, HttpServletResponse.SC_BAD_REQUEST);
			return;
		}
		String accept = request.getHeader("Accept"); //$NON-NLS-1$
		// An Accept of application/xml gives XML, while "application/json, text/xml" or a missing
		// header gives JSON.
		boolean xml = accept != null && accept.contains("xml") && !accept.contains("json"); //$NON-NLS-1$ //$NON-NLS-2$
		response.setStatus(HttpServletResponse.SC_OK);
		response.setContentType((xml ? "text/xml" : "application/json") + ";charset=UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		PrintWriter writer = response.getWriter();
		// The whole body is built in memory before anything is written.
		StringBuilder out = new StringBuilder();
		if (xml) {
			out.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); //$NON-NLS-1$
			writeXml(out, "response", result); //$NON-NLS-1$
		} else {
			writeJson(out, result);
		}
		writer.write(out.toString());
		writer.flush();
	}

	/**
	 * An instance of the parameter class whose public fields hold the request parameters of the same names.
	 */
	private Object createParameters(Class<?> type, HttpServletRequest request) throws ReflectiveOperationException {
		// The parameter class needs a no-argument constructor that can be called from here, or a
		// ReflectiveOperationException reaches the caller.
		Object parameters = type.getDeclaredConstructor().newInstance();
		for (Field field : type.getFields()) {
			// Static and final fields can't take request values and are skipped.
			if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
				continue;
			}
			String[] values = request.getParameterValues(field.getName());
			// A parameter that is absent leaves the field at the value the constructor gave it.
			if (values == null || values.length == 0) {
				continue;
			}
			Class<?> fieldType = field.getType();
			if (fieldType.isArray()) {
				// Every value of a repeated parameter is converted: ?ids=1&ids=2 into an int[]
				// field gives {1, 2}. A scalar field takes only the first value.
				Object array = Array.newInstance(fieldType.getComponentType(), values.length);
				for (int i = 0; i < values.length; i++) {
					Array.set(array, i, convert(fieldType.getComponentType(), values[i]));
				}
				field.set(parameters, array);
			} else {
				field.set(parameters, convert(fieldType, values[0]));
			}
		}
		return parameters;
	}

	/**
	 * Boolean.valueOf yields false for any text except "true", ignoring case; Integer.valueOf and
	 * Long.valueOf throw NumberFormatException on bad text.
	 */
	private Object convert(Class<?> type, String value) throws ReflectiveOperationException {
		if (type == String.class) {
			return value;
		} else if (type == int.class || type == Integer.class) {
			return Integer.valueOf(value);
		} else if (type == long.class || type == Long.class) {
			return Long.valueOf(value);
		} else if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(value);
		}
		// Other value types (a UUID, say) are read by their static valueOf(String).
		return type.getMethod("valueOf", String.class).invoke(null, value); //$NON-NLS-1$
	}

	/**
	 * Nulls, numbers and booleans are written bare. An EObject becomes an object of its
	 * non-transient features, including inherited ones, and arrays and collections become lists.
	 * Anything else becomes a string.
	 */
	private void writeJson(StringBuilder out, Object value) {
		if (value == null) {
			out.append("null"); //$NON-NLS-1$
		} else if (value instanceof Number || value instanceof Boolean) {
			out.append(value);
		} else if (value instanceof EObject) {
			EObject object = (EObject) value;
			out.append('{');
			boolean first = true;
			for (EStructuralFeature feature : object.eClass().getEAllStructuralFeatures()) {
				// Transient features are left out; non-transient features are written even when
				// their value is null.
				if (feature.isTransient()) {
					continue;
				}
				if (!first) {
					out.append(',');
				}
				first = false;
				writeJsonString(out, feature.getName());
				out.append(':');
				writeJson(out, object.eGet(feature));
			}
			out.append('}');
		} else if (value.getClass().isArray() || value instanceof Collection) {
			out.append('[');
			Iterator<?> elements = elements(value);
			while (elements.hasNext()) {
				writeJson(out, elements.next());
				if (elements.hasNext()) {
					out.append(',');
				}
			}
			out.append(']');
		} else {
			// Enumerators are written by their literal, other objects by toString.
			writeJsonString(out, text(value));
		}
	}

	private void writeJsonString(StringBuilder out, String text) {
		out.append('"');
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				out.append('\\').append(c);
			} else if (c < 0x20) {
				out.append(String.format("\\u%04x", (int) c)); //$NON-NLS-1$
			} else {
				out.append(c);
			}
		}
		out.append('"');
	}

	private void writeXml(StringBuilder out, String element, Object value) {
		// A list [1, 2] under response becomes
		// <response><value>1</value><value>2</value></response>.
		if (value != null && (value.getClass().isArray() || value instanceof Collection)) {
			Iterator<?> elements = elements(value);
			out.append('<').append(element).append('>');
			while (elements.hasNext()) {
				writeXml(out, "value", elements.next()); //$NON-NLS-1$
			}
			out.append("</").append(element).append('>'); //$NON-NLS-1$
			return;
		}
		out.append('<').append(element).append('>');
		if (value instanceof EObject) {
			EObject object = (EObject) value;
			for (EStructuralFeature feature : object.eClass().getEAllStructuralFeatures()) {
				// Unlike the JSON form, features whose value is null are left out, and a null
				// value alone gives an empty element.
				if (!feature.isTransient() && object.eGet(feature) != null) {
					writeXml(out, feature.getName(), object.eGet(feature));
				}
			}
		} else if (value != null) {
			for (char c : text(value).toCharArray()) {
				// Text content escapes <, > and &, so a<b is written as a&lt;b.
				out.append(c == '<' ? "&lt;" : c == '>' ? "&gt;" : c == '&' ? "&amp;" : String.valueOf(c)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		out.append("</").append(element).append('>'); //$NON-NLS-1$
	}

	private static String text(Object value) {
		return value instanceof Enumerator ? ((Enumerator) value).getLiteral() : value.toString();
	}

	private static Iterator<?> elements(Object value) {
		if (value instanceof Collection) {
			return ((Collection<?>) value).iterator();
		}
		// Copying through Array.get boxes the elements of primitive arrays, so int[]{1, 2}
		// iterates as Integer 1 and 2.
		int length = Array.getLength(value);
		Object[] copy = new Object[length];
		for (int i = 0; i < length; i++) {
			copy[i] = Array.get(value, i);
		}
		return Arrays.asList(copy).iterator();
	}
}

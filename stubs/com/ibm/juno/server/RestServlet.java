/*
 * Small stand-in for the Juno REST server framework (the project's own code, not the framework's):
 * a servlet that answers requests with the results of its annotated methods.
 */
package com.ibm.juno.server;

import com.ibm.juno.core.BeanContext;
import com.ibm.juno.core.encoders.Encoder;
import com.ibm.juno.core.filter.PojoFilter;
import com.ibm.juno.core.parser.ParseException;
import com.ibm.juno.core.parser.Parser;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.juno.core.serializer.Serializer;
import com.ibm.juno.server.annotation.Attr;
import com.ibm.juno.server.annotation.Content;
import com.ibm.juno.server.annotation.HasParam;
import com.ibm.juno.server.annotation.Param;
import com.ibm.juno.server.annotation.Property;
import com.ibm.juno.server.annotation.Remainder;
import com.ibm.juno.server.annotation.RestMethod;
import com.ibm.juno.server.annotation.RestResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A REST resource: its {@link RestResource} annotations, merged down the class chain, give the serializers,
 * parsers, filters, encoders, messages and properties; each request goes to the {@link RestMethod} of its HTTP
 * method (or of the <code>method</code> parameter) whose pattern matches the path, literals before variables;
 * its guards may refuse it (403), its parameters take the request, the response, path variables, parameters
 * and the parsed body (a failure to read them is 400), a {@link RestException} answers its status, and the
 * method's result, turned by its converters, is written by the serializer the Accept header asks for
 * (an InputStream as it is).
 */
public abstract class RestServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private final List<Serializer> serializers = new ArrayList<Serializer>();
	private final List<Parser> parsers = new ArrayList<Parser>();
	private final List<PojoFilter<?, ?>> filters = new ArrayList<PojoFilter<?, ?>>();
	private final List<Encoder> encoders = new ArrayList<Encoder>();
	private final Map<String, Property> properties = new LinkedHashMap<String, Property>();
	private final List<Method> restMethods = new ArrayList<Method>();
	private final Map<String, String> defaultRequestHeaders = new HashMap<String, String>();
	private Class<?> messagesClass;
	private String messages;
	private BeanContext beanContext;

	@Override
	public void init() throws ServletException {
		try {
			// From the class up: its own entries come first and its messages and properties win.
			for (Class<?> c = getClass(); c != RestServlet.class; c = c.getSuperclass()) {
				RestResource resource = c.getDeclaredAnnotation(RestResource.class);
				if (resource == null) {
					continue;
				}
				for (Class<? extends Serializer> type : resource.serializers()) {
					serializers.add(type.getDeclaredConstructor().newInstance());
				}
				for (Class<? extends Parser> type : resource.parsers()) {
					parsers.add(type.getDeclaredConstructor().newInstance());
				}
				for (Class<? extends PojoFilter<?, ?>> type : resource.filters()) {
					filters.add(type.getDeclaredConstructor().newInstance());
				}
				for (Class<? extends Encoder> type : resource.encoders()) {
					encoders.add(type.getDeclaredConstructor().newInstance());
				}
				if (messagesClass == null && resource.messages().length() > 0) {
					messagesClass = c;
					messages = resource.messages();
				}
				for (Property property : resource.properties()) {
					properties.putIfAbsent(property.name(), property);
				}
				for (String header : resource.defaultRequestHeaders()) {
					String[] nameAndValue = header.split(":", 2); //$NON-NLS-1$
					defaultRequestHeaders.putIfAbsent(nameAndValue[0].trim().toLowerCase(Locale.ENGLISH), nameAndValue[1].trim());
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new ServletException(e);
		}
		beanContext = new BeanContext(filters);
		for (Method method : getClass().getMethods()) {
			if (method.isAnnotationPresent(RestMethod.class)) {
				restMethods.add(method);
			}
		}
		restMethods.sort(Comparator.comparingInt(method -> rank(method.getAnnotation(RestMethod.class).pattern())));
	}

	/**
	 * Patterns taking the rest of the path go last; otherwise more literal segments go first.
	 */
	private static int rank(String pattern) {
		int rank = pattern.endsWith("/*") ? 1000 : 0; //$NON-NLS-1$
		for (String segment : segments(pattern)) {
			rank -= segment.startsWith("{") || segment.equals("*") ? 0 : 1; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return rank;
	}

	private static String[] segments(String path) {
		return Arrays.stream(path.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new); //$NON-NLS-1$
	}

	/**
	 * @return the path variables by name (the rest of the path that a trailing <code>/*</code> matched
	 *         under <code>/*</code>), or <code>null</code> when the path doesn't match the pattern
	 */
	private static Map<String, String> match(String pattern, String[] path) {
		String[] segments = segments(pattern);
		Map<String, String> variables = new LinkedHashMap<String, String>();
		for (int i = 0; i < segments.length; i++) {
			if (segments[i].equals("*") && i == segments.length - 1) { //$NON-NLS-1$
				variables.put("/*", String.join("/", Arrays.copyOfRange(path, Math.min(i, path.length), path.length))); //$NON-NLS-1$ //$NON-NLS-2$
				return variables;
			}
			if (i >= path.length) {
				return null;
			}
			if (segments[i].startsWith("{")) { //$NON-NLS-1$
				variables.put(segments[i].substring(1, segments[i].length() - 1), URLDecoder.decode(path[i], StandardCharsets.UTF_8));
			} else if (!segments[i].equals(path[i])) {
				return null;
			}
		}
		return segments.length == path.length ? variables : null;
	}

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		String method = req.getParameter("method") != null ? req.getParameter("method") : req.getMethod(); //$NON-NLS-1$ //$NON-NLS-2$
		String[] path = segments(req.getPathInfo() == null ? "" : req.getPathInfo()); //$NON-NLS-1$
		for (Method restMethod : restMethods) {
			RestMethod annotation = restMethod.getAnnotation(RestMethod.class);
			Map<String, String> variables = annotation.name().equalsIgnoreCase(method) ? match(annotation.pattern(), path) : null;
			if (variables != null) {
				RestRequest request = new RestRequest(req, messagesClass, messages, variables.remove("/*")); //$NON-NLS-1$
				try {
					invoke(restMethod, annotation, variables, request, new RestResponse(res));
				} catch (RestException e) {
					res.sendError(e.getStatus(), e.getMessage());
				}
				return;
			}
		}
		res.sendError(HttpServletResponse.SC_NOT_FOUND, method + ' ' + req.getPathInfo());
	}

	/**
	 * @return the value of a method parameter: the request, the response, or what its annotation names
	 */
	private Object argument(Parameter parameter, Map<String, String> variables, Iterator<String> vars, RestRequest req, RestResponse res)
			throws ParseException, IOException {
		Class<?> type = parameter.getType();
		if (type == RestRequest.class) {
			return req;
		} else if (type == RestResponse.class) {
			return res;
		} else if (parameter.isAnnotationPresent(Attr.class)) {
			return beanContext.toBean(variables.get(parameter.getAnnotation(Attr.class).value()), type);
		} else if (parameter.isAnnotationPresent(Param.class)) {
			return beanContext.toBean(req.getParameter(parameter.getAnnotation(Param.class).value()), type);
		} else if (parameter.isAnnotationPresent(HasParam.class)) {
			return req.getParameterMap().containsKey(parameter.getAnnotation(HasParam.class).value());
		} else if (parameter.isAnnotationPresent(Remainder.class)) {
			return req.getPathRemainder();
		} else if (parameter.isAnnotationPresent(Content.class)) {
			String contentType = req.getContentType() != null ? req.getContentType() : defaultRequestHeaders.get("content-type"); //$NON-NLS-1$
			String mediaType = contentType == null ? "" : contentType.split(";")[0].trim(); //$NON-NLS-1$ //$NON-NLS-2$
			for (Parser parser : parsers) {
				if (parser.reads(mediaType)) {
					return beanContext.toBean(parser.parse(new String(req.getInputStream().readAllBytes(), StandardCharsets.UTF_8)), type);
				}
			}
			throw new RestException(HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE, contentType);
		}
		return vars.hasNext() ? vars.next() : null;
	}

	private void invoke(Method method, RestMethod annotation, Map<String, String> variables, RestRequest req, RestResponse res)
			throws ServletException, IOException {
		for (Class<? extends RestGuard> guard : annotation.guards()) {
			if (!newInstance(guard).isRequestAllowed(this, req)) {
				throw new RestException(HttpServletResponse.SC_FORBIDDEN, "Access denied by guard {0}", guard.getSimpleName()); //$NON-NLS-1$
			}
		}
		Object[] args = new Object[method.getParameterCount()];
		Iterator<String> vars = variables.values().iterator();
		try {
			for (int i = 0; i < args.length; i++) {
				args[i] = argument(method.getParameters()[i], variables, vars, req, res);
			}
		} catch (ParseException e) {
			throw new RestException(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
		}
		Object result;
		try {
			result = method.invoke(this, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RestException) {
				throw (RestException) e.getCause();
			}
			res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, String.valueOf(e.getCause()));
			return;
		} catch (IllegalAccessException e) {
			throw new ServletException(e);
		}
		if (result == null && res.isAnswered()) {
			return;
		}
		if (result instanceof InputStream) {
			res.setStatus(annotation.rc()[0]);
			res.setContentType(getServletContext().getMimeType(req.getPathInfo()));
			try (InputStream in = (InputStream) result; OutputStream out = res.getOutputStream()) {
				in.transferTo(out);
			}
			return;
		}
		try {
			for (Class<? extends RestConverter> converter : annotation.converters()) {
				result = newInstance(converter).convert(req, result, beanContext);
			}
		} catch (SerializeException e) {
			throw new ServletException(e);
		}
		Serializer serializer = getSerializer(req.getHeader("Accept")); //$NON-NLS-1$
		if (serializer == null) {
			res.sendError(HttpServletResponse.SC_NOT_ACCEPTABLE, req.getHeader("Accept")); //$NON-NLS-1$
			return;
		}
		Map<String, String> values = new HashMap<String, String>();
		for (Property property : properties.values()) {
			values.put(property.name(), property.nls() ? req.getMessage(property.value()) : property.value());
		}
		values.put("servletURI", req.getContextPath() + req.getServletPath()); //$NON-NLS-1$
		values.put("rootURI", req.getContextPath() + '/'); //$NON-NLS-1$
		StringWriter text = new StringWriter();
		try {
			serializer.serialize(result, text, beanContext, values);
		} catch (SerializeException e) {
			throw new ServletException(e);
		}
		res.setStatus(annotation.rc()[0]);
		res.setContentType(serializer.getMediaType() + ";charset=UTF-8"); //$NON-NLS-1$
		OutputStream out = res.getOutputStream();
		String acceptEncoding = req.getHeader("Accept-Encoding"); //$NON-NLS-1$
		for (Encoder encoder : encoders) {
			if (acceptEncoding != null && acceptEncoding.contains(encoder.getCoding())) {
				res.setHeader("Content-Encoding", encoder.getCoding()); //$NON-NLS-1$
				out = encoder.getOutputStream(out);
				break;
			}
		}
		out.write(text.toString().getBytes(StandardCharsets.UTF_8));
		out.close();
	}

	private static <T> T newInstance(Class<T> type) throws ServletException {
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new ServletException(e);
		}
	}

	/**
	 * @return the serializer of the most preferred media type the Accept header names, the first serializer
	 *         for none or a wildcard, or <code>null</code> when none fits
	 */
	private Serializer getSerializer(String accept) {
		if (accept == null || accept.isBlank()) {
			return serializers.get(0);
		}
		List<String[]> ranges = new ArrayList<String[]>();
		for (String range : accept.split(",")) { //$NON-NLS-1$
			String[] parts = range.split(";"); //$NON-NLS-1$
			String q = "1"; //$NON-NLS-1$
			for (int i = 1; i < parts.length; i++) {
				if (parts[i].trim().startsWith("q=")) { //$NON-NLS-1$
					q = parts[i].trim().substring(2);
				}
			}
			ranges.add(new String[] { parts[0].trim(), q });
		}
		ranges.sort(Comparator.comparingDouble(range -> -Double.parseDouble(range[1])));
		for (String[] range : ranges) {
			if (range[0].equals("*/*") || range[0].equals("*")) { //$NON-NLS-1$ //$NON-NLS-2$
				return serializers.get(0);
			}
			for (Serializer serializer : serializers) {
				if (serializer.getMediaType().equalsIgnoreCase(range[0])) {
					return serializer;
				}
			}
		}
		return null;
	}

	/**
	 * @return the resource's request methods, in the order they are matched
	 */
	public List<Method> getRestMethods() {
		return restMethods;
	}

	/**
	 * @return the media types the resource answers with
	 */
	public List<String> getSupportedAcceptTypes() {
		List<String> types = new ArrayList<String>();
		for (Serializer serializer : serializers) {
			types.add(serializer.getMediaType());
		}
		return types;
	}

	/**
	 * @return the media types the resource reads
	 */
	public List<String> getSupportedContentTypes() {
		List<String> types = new ArrayList<String>();
		for (Parser parser : parsers) {
			types.add(parser.getMediaType());
		}
		return types;
	}
}

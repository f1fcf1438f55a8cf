/*
 * Small stand-in for the Juno REST server framework (the project's own code, not the framework's):
 * the description of a REST resource that OPTIONS answers.
 */
package com.ibm.juno.server.labels;

import com.ibm.juno.core.annotation.Bean;
import com.ibm.juno.server.RestRequest;
import com.ibm.juno.server.RestServlet;
import com.ibm.juno.server.annotation.RestMethod;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A resource's description (its <code>title</code> message), its methods and the media types it answers with
 * and reads.
 */
@Bean(properties = { "description", "methods", "produces", "consumes" })
public class ResourceOptions {

	private final String description;
	private final List<Map<String, String>> methods = new ArrayList<Map<String, String>>();
	private final List<String> produces;
	private final List<String> consumes;

	public ResourceOptions(RestServlet servlet, RestRequest req) {
		description = req.getMessage("title"); //$NON-NLS-1$
		for (Method method : servlet.getRestMethods()) {
			RestMethod annotation = method.getAnnotation(RestMethod.class);
			Map<String, String> entry = new LinkedHashMap<String, String>();
			entry.put("httpMethod", annotation.name()); //$NON-NLS-1$
			entry.put("path", annotation.pattern()); //$NON-NLS-1$
			entry.put("javaMethod", method.getName()); //$NON-NLS-1$
			methods.add(entry);
		}
		produces = servlet.getSupportedAcceptTypes();
		consumes = servlet.getSupportedContentTypes();
	}

	public String getDescription() {
		return description;
	}

	public List<Map<String, String>> getMethods() {
		return methods;
	}

	public List<String> getProduces() {
		return produces;
	}

	public List<String> getConsumes() {
		return consumes;
	}
}

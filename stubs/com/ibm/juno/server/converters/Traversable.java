/*
 * Small stand-in for the Juno REST server framework (the project's own code, not the framework's):
 * walks into the result of a REST method by the rest of the path.
 */
package com.ibm.juno.server.converters;

import com.ibm.juno.core.BeanContext;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.juno.server.RestConverter;
import com.ibm.juno.server.RestException;
import com.ibm.juno.server.RestRequest;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * Answers the part of the result that the rest of the path names, segment by segment: a bean
 * property or map entry by name, a list element by index. A name the result lacks is 404.
 */
public class Traversable implements RestConverter {

	public Object convert(RestRequest req, Object o, BeanContext beanContext) throws SerializeException {
		String remainder = req.getPathRemainder();
		if (o == null || remainder == null || remainder.isEmpty()) {
			return o;
		}
		Object value = beanContext.toTree(o, false);
		for (String segment : remainder.split("/")) { //$NON-NLS-1$
			if (value instanceof Map && ((Map<?, ?>) value).containsKey(segment)) {
				value = ((Map<?, ?>) value).get(segment);
			} else if (value instanceof List && segment.matches("\\d+") && Integer.parseInt(segment) < ((List<?>) value).size()) { //$NON-NLS-1$
				value = ((List<?>) value).get(Integer.parseInt(segment));
			} else {
				throw new RestException(HttpServletResponse.SC_NOT_FOUND, "Can''t find ''{0}'' in the result", remainder); //$NON-NLS-1$
			}
		}
		return value;
	}
}

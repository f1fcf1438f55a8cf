/*
 * Small stand-in for the Juno serialization framework (the project's own code, not the framework's):
 * writes values as URL-encoded form data.
 */
package com.ibm.juno.core.urlencoding;

import com.ibm.juno.core.BeanContext;
import com.ibm.juno.core.json.JsonSerializer;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.juno.core.serializer.Serializer;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Writes values as form data (<code>application/x-www-form-urlencoded</code>): a bean or map as
 * <code>name=value&amp;...</code>, a list by index, each value in simple JSON unless it is a string.
 */
public class UrlEncodingSerializer extends Serializer {

	private static final JsonSerializer VALUES = new JsonSerializer.Simple();

	public UrlEncodingSerializer() {
		super("application/x-www-form-urlencoded"); //$NON-NLS-1$
	}

	@Override
	public void serialize(Object o, Writer out, BeanContext beanContext, Map<String, String> properties) throws IOException, SerializeException {
		Object tree = beanContext.toTree(o, false);
		if (tree instanceof List) {
			List<?> list = (List<?>) tree;
			for (int i = 0; i < list.size(); i++) {
				out.write((i == 0 ? "" : "&") + i + '=' + value(list.get(i), beanContext)); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else if (tree instanceof Map) {
			String separator = ""; //$NON-NLS-1$
			for (Map.Entry<?, ?> e : ((Map<?, ?>) tree).entrySet()) {
				out.write(separator + encode((String) e.getKey()) + '=' + value(e.getValue(), beanContext));
				separator = "&"; //$NON-NLS-1$
			}
		} else {
			out.write(value(tree, beanContext));
		}
	}

	private static String value(Object o, BeanContext beanContext) throws IOException, SerializeException {
		if (o instanceof String) {
			return encode((String) o);
		}
		StringWriter text = new StringWriter();
		VALUES.serialize(o, text, beanContext, null);
		return encode(text.toString());
	}

	private static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}
}

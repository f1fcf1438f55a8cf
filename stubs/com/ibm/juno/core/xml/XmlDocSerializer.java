/*
 * Small stand-in for the Juno serialization framework (the project's own code, not the framework's):
 * writes values as an XML document.
 */
package com.ibm.juno.core.xml;

import com.ibm.juno.core.BeanContext;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.juno.core.serializer.Serializer;

import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Map;

/**
 * Writes values as an XML document (<code>text/xml</code>): a bean or map is an <code>object</code> element
 * with one child per property, a list an <code>array</code> element, other values their text; elements that
 * hold no string carry a <code>type</code> attribute.
 */
public class XmlDocSerializer extends Serializer {

	/**
	 * Writes simple XML (<code>text/xml+simple</code>): without the <code>type</code> attributes.
	 */
	public static class Simple extends XmlDocSerializer {
		public Simple() {
			super("text/xml+simple", false); //$NON-NLS-1$
		}
	}

	private final boolean types;

	public XmlDocSerializer() {
		this("text/xml", true); //$NON-NLS-1$
	}

	XmlDocSerializer(String mediaType, boolean types) {
		super(mediaType);
		this.types = types;
	}

	@Override
	public void serialize(Object o, Writer out, BeanContext beanContext, Map<String, String> properties) throws IOException, SerializeException {
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); //$NON-NLS-1$
		Object tree = beanContext.toTree(o, false);
		write(out, tree instanceof Map ? "object" : tree instanceof List ? "array" : "value", tree); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private void write(Writer out, String element, Object o) throws IOException {
		out.write('<' + element);
		if (types && !(o instanceof String)) {
			String type = o == null ? "null" : o instanceof Map ? "object" : o instanceof List ? "array" : o instanceof Boolean ? "boolean" : "number"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			out.write(" type=\"" + type + '"'); //$NON-NLS-1$
		}
		out.write('>');
		if (o instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				write(out, (String) e.getKey(), e.getValue());
			}
		} else if (o instanceof List) {
			for (Object element2 : (List<?>) o) {
				write(out, element2 instanceof Map ? "object" : "value", element2); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else if (o != null) {
			out.write(escape(o.toString()));
		}
		out.write("</" + element + '>'); //$NON-NLS-1$
	}

	/**
	 * @return the text with XML's special characters escaped
	 */
	public static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	}
}

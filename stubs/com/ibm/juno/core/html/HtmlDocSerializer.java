/*
 * Small stand-in for the Juno serialization framework (the project's own code, not the framework's):
 * writes values as an HTML page.
 */
package com.ibm.juno.core.html;

import com.ibm.juno.core.BeanContext;
import com.ibm.juno.core.json.JsonParser;
import com.ibm.juno.core.parser.ParseException;
import com.ibm.juno.core.serializer.SerializeException;
import com.ibm.juno.core.serializer.Serializer;
import com.ibm.juno.core.xml.XmlDocSerializer;

import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Map;

/**
 * Writes values as an HTML page (<code>text/html</code>) headed by the title
 * (<code>HtmlSerializer.title</code>) and the links (<code>HtmlDocSerializer.links</code>, a JSON object of
 * names and hrefs relative to the resource). Beans and maps become tables, lists become lists, and
 * {@link HtmlLink} beans anchors whose relative hrefs are taken from the server's root.
 */
public class HtmlDocSerializer extends Serializer {

	public HtmlDocSerializer() {
		super("text/html"); //$NON-NLS-1$
	}

	@Override
	public void serialize(Object o, Writer out, BeanContext beanContext, Map<String, String> properties) throws IOException, SerializeException {
		String title = properties.get("HtmlSerializer.title"); //$NON-NLS-1$
		out.write("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + text(title) + "</title></head><body>"); //$NON-NLS-1$ //$NON-NLS-2$
		if (title != null) {
			out.write("<h1>" + text(title) + "</h1>"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		String links = properties.get("HtmlDocSerializer.links"); //$NON-NLS-1$
		if (links != null) {
			out.write("<p>"); //$NON-NLS-1$
			try {
				for (Map.Entry<?, ?> e : ((Map<?, ?>) new JsonParser().parse(links)).entrySet()) {
					String href = String.valueOf(e.getValue());
					out.write(anchor(href.startsWith("?") ? href : resolve(properties.get("servletURI") + '/', href), (String) e.getKey()) + ' '); //$NON-NLS-1$ //$NON-NLS-2$
				}
			} catch (ParseException | ClassCastException e) {
				throw new SerializeException("Invalid HtmlDocSerializer.links: " + links, e); //$NON-NLS-1$
			}
			out.write("</p>"); //$NON-NLS-1$
		}
		write(out, beanContext.toTree(o, true), properties.get("rootURI")); //$NON-NLS-1$
		out.write("</body></html>"); //$NON-NLS-1$
	}

	private static void write(Writer out, Object o, String rootURI) throws IOException {
		if (o instanceof Map) {
			out.write("<table>"); //$NON-NLS-1$
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				out.write("<tr><th>" + text((String) e.getKey()) + "</th><td>"); //$NON-NLS-1$ //$NON-NLS-2$
				write(out, e.getValue(), rootURI);
				out.write("</td></tr>"); //$NON-NLS-1$
			}
			out.write("</table>"); //$NON-NLS-1$
		} else if (o instanceof List) {
			out.write("<ul>"); //$NON-NLS-1$
			for (Object element : (List<?>) o) {
				out.write("<li>"); //$NON-NLS-1$
				write(out, element, rootURI);
				out.write("</li>"); //$NON-NLS-1$
			}
			out.write("</ul>"); //$NON-NLS-1$
		} else if (o instanceof BeanContext.Link) {
			BeanContext.Link link = (BeanContext.Link) o;
			out.write(anchor(resolve(rootURI, link.href), link.name));
		} else {
			out.write(text(String.valueOf(o)));
		}
	}

	private static String resolve(String base, String href) {
		return href.startsWith("/") || href.contains("://") ? href : base + href; //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static String anchor(String href, String name) {
		return "<a href=\"" + text(href) + "\">" + text(name) + "</a>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static String text(String text) {
		return text == null ? "" : XmlDocSerializer.escape(text); //$NON-NLS-1$
	}
}

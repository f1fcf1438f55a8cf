package com.ibm.team.repository.service.feed.internal;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Writes XML indented, one element a line, for display.
 */
class XMLFormatter {

	private XMLFormatter() {
	}

	/**
	 * @return the XML indented, or as given when it is not well-formed
	 */
	static String format(String xml) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes"); //$NON-NLS-1$
			transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2"); //$NON-NLS-1$ //$NON-NLS-2$
			StringWriter out = new StringWriter();
			transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
			return out.toString().trim();
		} catch (TransformerException e) {
			return xml;
		}
	}
}

/*
 * Small stand-in for the Juno serialization framework (the project's own code, not the framework's):
 * declares that a resource reads XML.
 */
package com.ibm.juno.core.xml;

import com.ibm.juno.core.parser.Parser;

/**
 * The parser of XML (<code>text/xml</code>) a resource declares; its media type is listed among
 * the types the resource consumes.
 */
public class XmlParser extends Parser {

	public XmlParser() {
		super("text/xml"); //$NON-NLS-1$
	}
}

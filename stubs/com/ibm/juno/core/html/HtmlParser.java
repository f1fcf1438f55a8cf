/*
 * Small stand-in for the Juno serialization framework (the project's own code, not the framework's):
 * declares that a resource reads HTML.
 */
package com.ibm.juno.core.html;

import com.ibm.juno.core.parser.Parser;

/**
 * The parser of HTML (<code>text/html</code>) a resource declares; its media type is listed among
 * the types the resource consumes.
 */
public class HtmlParser extends Parser {

	public HtmlParser() {
		super("text/html"); //$NON-NLS-1$
	}
}

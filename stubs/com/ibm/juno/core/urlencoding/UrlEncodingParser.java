/*
 * Small stand-in for the Juno serialization framework (the project's own code, not the framework's):
 * declares that a resource reads URL-encoded form data.
 */
package com.ibm.juno.core.urlencoding;

import com.ibm.juno.core.parser.Parser;

/**
 * The parser of URL-encoded form data (<code>application/x-www-form-urlencoded</code>) a resource declares; its media type is listed among
 * the types the resource consumes.
 */
public class UrlEncodingParser extends Parser {

	public UrlEncodingParser() {
		super("application/x-www-form-urlencoded"); //$NON-NLS-1$
	}
}

/*
 * Small stand-in for the Juno serialization framework (the project's own code, not the framework's):
 * the base of the parsers a resource declares.
 */
package com.ibm.juno.core.parser;

/**
 * Reads values of one media type.
 */
public abstract class Parser {

	private final String mediaType;

	protected Parser(String mediaType) {
		this.mediaType = mediaType;
	}

	/**
	 * @return the media type this parser reads, matched against a request's Content-Type
	 */
	public String getMediaType() {
		return mediaType;
	}
}

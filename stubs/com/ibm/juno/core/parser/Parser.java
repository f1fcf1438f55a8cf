/*
 * Small stand-in for the Juno serialization framework (the project's own code, not the framework's):
 * the base of the parsers a resource declares.
 */
package com.ibm.juno.core.parser;

/**
 * Reads values of one media type.
 */
public abstract class Parser {

	private final String[] mediaTypes;

	protected Parser(String... mediaTypes) {
		this.mediaTypes = mediaTypes;
	}

	/**
	 * @return the media type this parser reads, matched against a request's Content-Type
	 */
	public String getMediaType() {
		return mediaTypes[0];
	}

	/**
	 * @return whether this parser reads the media type
	 */
	public boolean reads(String mediaType) {
		for (String each : mediaTypes) {
			if (each.equalsIgnoreCase(mediaType)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the value as maps, lists, strings, numbers, booleans and nulls
	 */
	public Object parse(String input) throws ParseException {
		throw new ParseException("Can't read %s content", getMediaType()); //$NON-NLS-1$
	}
}

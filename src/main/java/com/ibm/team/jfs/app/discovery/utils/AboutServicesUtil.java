package com.ibm.team.jfs.app.discovery.utils;

import java.io.IOException;

import org.w3c.dom.Document;

/**
 * Reads a server's about services document, which tells what application the server runs.
 */
public class AboutServicesUtil {

	private final Document document;

	private AboutServicesUtil(Document document) {
		this.document = document;
	}

	/**
	 * Fetches and parses the about services document.
	 *
	 * @param aboutServicesUri the URI of the document
	 * @throws IOException if it cannot be fetched or is not XML
	 */
	public static AboutServicesUtil instance(String aboutServicesUri) throws IOException {
		return new AboutServicesUtil(RootServicesUtil.fetch(aboutServicesUri));
	}

	/**
	 * @return the identifier of the application, or null if the document gives none
	 */
	public String getIdentifier() {
		return RootServicesUtil.getResource(document, "identifier"); //$NON-NLS-1$
	}
}

package com.ibm.team.jfs.app.util.renameurlprovider;

/**
 * A URL prefix found in the stored data: where it was found (such as "auditableLink"), what the
 * collection was for, and how many stored URLs start with it.
 */
public class URLInfo {

	private final String url;
	private final String type;
	private final String description;
	private int count;

	public URLInfo(String url, String type, String description) {
		this.url = url;
		this.type = type;
		this.description = description;
	}

	public void increment() {
		count++;
	}

	@Override
	public String toString() {
		return url + " (" + type + ", " + count + ", " + description + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}

package com.ibm.team.jfs.app.util.jpimapping;

import com.ibm.team.jfs.app.util.renameurlprovider.URLInfo;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The URL prefixes (scheme, authority and first path segment, the context root) of the URLs added,
 * leaving out URLs that start with one of the ignored prefixes.
 */
public class UrlPrefixSet {

	private final Collection<String> ignorePrefixes;
	private final String description;
	private final Map<String, URLInfo> prefixes = new LinkedHashMap<String, URLInfo>();

	public UrlPrefixSet(Collection<String> ignorePrefixes, String description) {
		this.ignorePrefixes = ignorePrefixes;
		this.description = description;
	}

	/**
	 * @param type where the URL was found
	 */
	public void addUrl(String url, String type) {
		if (url == null) {
			return;
		}
		for (String ignored : ignorePrefixes) {
			if (url.startsWith(ignored)) {
				return;
			}
		}
		String prefix = prefixOf(url);
		if (prefix == null) {
			return;
		}
		URLInfo info = prefixes.get(prefix);
		if (info == null) {
			info = new URLInfo(prefix, type, description);
			prefixes.put(prefix, info);
		}
		info.increment();
	}

	private static String prefixOf(String url) {
		try {
			URI uri = new URI(url);
			if (uri.getScheme() == null || uri.getRawAuthority() == null) {
				return null;
			}
			String path = uri.getRawPath() == null ? "" : uri.getRawPath(); //$NON-NLS-1$
			int end = path.indexOf('/', 1);
			String root = end < 0 ? path : path.substring(0, end);
			return uri.getScheme() + "://" + uri.getRawAuthority() + root; //$NON-NLS-1$
		} catch (URISyntaxException e) {
			return null;
		}
	}

	/**
	 * @return the prefixes in the order they were first found
	 */
	public List<URLInfo> getPrefixes() {
		return new ArrayList<URLInfo>(prefixes.values());
	}
}

package com.ibm.team.jfs.app.http.util;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpHost;

/**
 * Converts between URIs and the HttpHost a request is sent to.
 */
public class HostUtil {

	private HostUtil() {
	}

	/**
	 * @return the scheme, host and port of the URI (port -1 when the URI names none)
	 */
	public static HttpHost uriToHost(URI uri) {
		return new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
	}

	public static HttpHost uriToHost(String uri) {
		return uriToHost(URI.create(uri));
	}

	/**
	 * @param requestUri a request line's URI: a path with query, or an absolute URI whose host is
	 *            replaced by the given one
	 * @return the absolute URI of the request on the host
	 */
	public static URI hostToUri(HttpHost host, String requestUri) throws URISyntaxException {
		URI uri = new URI(requestUri);
		StringBuilder result = new StringBuilder(host.toURI());
		String path = uri.getRawPath();
		if (path == null || path.length() == 0 || path.charAt(0) != '/') {
			result.append('/');
		}
		if (path != null) {
			result.append(path);
		}
		if (uri.getRawQuery() != null) {
			result.append('?').append(uri.getRawQuery());
		}
		return new URI(result.toString());
	}
}

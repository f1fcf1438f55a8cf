package com.ibm.team.jfs.app.http.ssl;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;

/**
 * The SSL socket factory of the server's outgoing HTTP connections: it trusts the certificates the JVM trusts and
 * checks host names. Connection and socket timeouts are read from the HttpParams passed with each connection.
 */
@SuppressWarnings("deprecation")
public class SslSocketFactory extends SSLSocketFactory {

	/**
	 * @param params the client's parameters; the timeouts in them are applied per connection
	 */
	public SslSocketFactory(HttpParams params) {
		super(defaultContext(), SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
	}

	private static SSLContext defaultContext() {
		try {
			return SSLContext.getDefault();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

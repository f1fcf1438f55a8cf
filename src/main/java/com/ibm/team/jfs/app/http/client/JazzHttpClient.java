package com.ibm.team.jfs.app.http.client;

import com.ibm.team.jfs.app.http.ssl.SslSocketFactory;

import org.apache.http.client.params.ClientPNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * The server's client for outgoing HTTP: plain HTTP, and HTTPS through {@link SslSocketFactory}.
 * Redirects are handed to the caller, not followed. Callers shut the connection manager down when done.
 */
@SuppressWarnings("deprecation")
public class JazzHttpClient extends DefaultHttpClient {

	public JazzHttpClient() {
		this(new BasicHttpParams());
	}

	private JazzHttpClient(HttpParams params) {
		super(new PoolingClientConnectionManager(schemes(params)), params);
		params.setBooleanParameter(ClientPNames.HANDLE_REDIRECTS, false);
	}

	private static SchemeRegistry schemes(HttpParams params) {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory())); //$NON-NLS-1$
		registry.register(new Scheme("https", 443, new SslSocketFactory(params))); //$NON-NLS-1$
		return registry;
	}
}

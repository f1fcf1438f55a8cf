package com.ibm.team.jfs.app.http.client;

import com.ibm.team.jfs.app.http.ssl.SslSocketFactory;
import com.ibm.team.repository.service.internal.util.HttpClientUtil;

import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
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
		super(HttpClientUtil.createTrustingConnectionManager(params), params);
		params.setBooleanParameter(ClientPNames.HANDLE_REDIRECTS, false);
	}
}

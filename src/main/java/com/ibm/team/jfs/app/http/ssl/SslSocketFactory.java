package com.ibm.team.jfs.app.http.ssl;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpParams;

/**
 * An SSL socket factory that trusts every certificate chain and every host name. Connection and
 * socket timeouts are read from the HttpParams passed with each connection.
 */
@SuppressWarnings("deprecation")
public class SslSocketFactory extends SSLSocketFactory {

	/**
	 * @param params the client's parameters; the timeouts in them are applied per connection
	 */
	public SslSocketFactory(HttpParams params) {
		super(createTrustingContext(), SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
	}

	private static SSLContext createTrustingContext() {
		TrustManager trustAll = new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
			}

			public void checkServerTrusted(X509Certificate[] chain, String authType) {
			}

			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		};
		try {
			SSLContext context = SSLContext.getInstance("TLS"); //$NON-NLS-1$
			context.init(null, new TrustManager[] { trustAll }, null);
			return context;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (KeyManagementException e) {
			throw new IllegalStateException(e);
		}
	}
}

package com.ibm.team.repository.service.internal.util;

import com.ibm.team.jfs.app.http.ssl.SslSocketFactory;
import com.ibm.team.repository.common.transport.ServerHttpUtil;
import com.ibm.team.repository.service.internal.TeamServiceContext;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * Utility class for handling Jazz internals of HttpClient
 * 
 */
@SuppressWarnings("deprecation")
public class HttpClientUtil {

	private static final int DEFAULT_CONNECTION_TIMEOUT = 60000; // default to 1 minute
	private static final int DEFAULT_SOCKET_TIMEOUT = 300000; // default to 5 minutes
	private static final int DEFAULT_MAX_TOTAL_CONNECTIONS = 10;
	private static final int DEFAULT_MAX_CONNECTIONS_PER_ROUTE = 10;

	/**
	 * HttpClient whose https connections trust the certificate chains the JVM trusts and check host names
	 * 
	 * @return HttpClient
	 */
	public static HttpClient createTrustingClient() {
		HttpParams params = createDefaultHttpParams();
		return new DefaultHttpClient(createTrustingConnectionManager(params), params);
	}
	
	/**
	 * HttpClient whose https connections trust the certificate chains the JVM trusts and check host names
	 * 
	 * @param params
	 * @return HttpClient
	 */
	public static HttpClient createTrustingClient(HttpParams params) {
		return new DefaultHttpClient(createTrustingConnectionManager(params), params);
	}

	/**
	 * Creates a thread safe no auth connection manager.  Configures: http on port 80, https on port 443 with
	 * a socket factory which verifies ssl certificates and host names, maximum connections per host.
	 * 
	 * @param params 
	 * @return ThreadSafeClientConnManager
	 */
	public static ThreadSafeClientConnManager createTrustingConnectionManager(HttpParams params) {
		final SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
		registry.register(new Scheme("https", 443, new SslSocketFactory(params)));
		ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(registry);
		connManager.setDefaultMaxPerRoute(DEFAULT_MAX_CONNECTIONS_PER_ROUTE);	
		connManager.setMaxTotal(DEFAULT_MAX_TOTAL_CONNECTIONS);
		return connManager;
	}

	/**
	 * Creates default http parameters
	 * @return HttpParams
	 */
	public static HttpParams createDefaultHttpParams() {
		HttpParams httpParams = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpConnectionParams.setConnectionTimeout(httpParams, DEFAULT_CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, DEFAULT_SOCKET_TIMEOUT);
		return httpParams;
	}

	/**
	 * @param entity
	 * @param defectCharset
	 * @return charset
	 */
	public static String getCharset(HttpEntity entity, String defectCharset){
		String charset = defectCharset;
		Header contentTypeHeader = entity.getContentType();
		if (contentTypeHeader != null){
			String recievedEncoding = ServerHttpUtil.getContentEncoding(contentTypeHeader.getValue());
			if (recievedEncoding != null)
				charset = recievedEncoding;
		}
		return charset;
	}
	
	public static void cleanupResponse(HttpResponse response) throws IOException {
		if (response == null) {
			return;
		}
		EntityUtils.consume(response.getEntity());
	}
	
	/**
	 * Implement passing of accept language
	 * 
	 * @param request
	 */
	public static void addLocaleHeader(HttpRequestBase request) {
		
		Header header = request.getFirstHeader("Accept-Language");
		if (header != null) {
			// client has set the locale, don't override
			return;
		}
		
		TeamServiceContext tsc = TeamServiceContext.getCurrent();
		HttpServletRequest originalRequest = tsc.getHttpServletRequest();
		if (originalRequest != null) {
			String hdr = originalRequest.getHeader("Accept-Language");
			if (hdr != null) {
				request.addHeader("Accept-Language", hdr);
			}
		}
	}
	
}

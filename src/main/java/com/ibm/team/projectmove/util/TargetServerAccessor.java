package com.ibm.team.projectmove.util;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.oauth.IOAuthConsumerService;
import com.ibm.team.repository.service.oauth.IOAuthConsumerService.IResponseProcessor;
import com.ibm.team.repository.service.oauth.IOAuthConsumerService.ProviderStatus;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;
import org.apache.http.message.BasicHttpRequest;

/**
 * Sends the requests of a project move to the target repository, which must be a trusted friend:
 * through the OAuth consumer service, signed for the signed-in user when the user has access.
 */
public class TargetServerAccessor {

	private final IOAuthConsumerService consumerService;

	public TargetServerAccessor(IOAuthConsumerService consumerService) {
		this.consumerService = consumerService;
	}

	/**
	 * @throws TeamRepositoryException if the target cannot be reached or does not answer 2xx
	 */
	public ServerResponse performGet(String uri, String accept) throws TeamRepositoryException {
		BasicHttpRequest request = new BasicHttpRequest("GET", pathOf(uri)); //$NON-NLS-1$
		request.addHeader("Accept", accept); //$NON-NLS-1$
		ServerResponse response = send(uri, request);
		if (response.getStatusCode() / 100 != 2) {
			throw new TeamRepositoryException("The target repository answered " + response.getStatusCode() + " to " + uri); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return response;
	}

	/**
	 * Posts what the producer writes.
	 * 
	 * @param additionalRequestHeaders more headers, may be null
	 */
	public ServerResponse performPost(String uri, ContentProducer producer, String contentType, Map<String, String> additionalRequestHeaders)
			throws TeamRepositoryException {
		BasicHttpEntityEnclosingRequest request = new BasicHttpEntityEnclosingRequest("POST", pathOf(uri)); //$NON-NLS-1$
		EntityTemplate entity = new EntityTemplate(producer);
		entity.setContentType(contentType);
		request.setEntity(entity);
		if (additionalRequestHeaders != null) {
			for (Map.Entry<String, String> header : additionalRequestHeaders.entrySet()) {
				request.addHeader(header.getKey(), header.getValue());
			}
		}
		return send(uri, request);
	}

	private static String pathOf(String uri) {
		URI parsed = URI.create(uri);
		return parsed.getRawQuery() == null ? parsed.getRawPath() : parsed.getRawPath() + '?' + parsed.getRawQuery();
	}

	private ServerResponse send(String uri, HttpRequest request) throws TeamRepositoryException {
		URI parsed = URI.create(uri);
		HttpHost host = new HttpHost(parsed.getHost(), parsed.getPort(), parsed.getScheme());
		final ServerResponse[] answer = new ServerResponse[1];
		ProviderStatus status;
		try {
			status = consumerService.send(host, request, false, new IResponseProcessor() {
				public void processResponse(HttpResponse response) {
					answer[0] = new ServerResponse(response.getStatusLine().getStatusCode());
				}
			});
		} catch (IOException e) {
			throw new TeamRepositoryException("The target repository cannot be reached at " + uri, e); //$NON-NLS-1$
		}
		if (status != ProviderStatus.PROVIDER_RESPONDED) {
			throw new TeamRepositoryException("The target repository denied the request to " + uri); //$NON-NLS-1$
		}
		return answer[0];
	}
}

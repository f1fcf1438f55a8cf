package com.ibm.team.repository.service.feed.internal;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.IServerDescriptionService;
import com.ibm.team.repository.service.feed.IFeedFactory;

import java.util.Map;

/**
 * The feed library of a service: it makes feed factories for the service's current request, and
 * answers them the repository's URLs and signed-in contributor through that service (which must
 * require the item service, and may take the server description service).
 */
public class FeedService {

	private final AbstractService service;

	public FeedService(AbstractService service) {
		this.service = service;
	}

	/**
	 * @param feedParameters the feed's parameters: String keys and String[] values, or <code>null</code>
	 * @throws IllegalArgumentException if the map holds other keys or values
	 */
	public IFeedFactory createFeedFactory(Map<?, ?> feedParameters) {
		return new FeedFactory(this, service.getService(IRepositoryItemService.class), feedParameters);
	}

	IContributorHandle getAuthenticatedContributor() {
		return service.getAuthenticatedContributor();
	}

	String getRepositoryURL() {
		return service.getRepositoryURL();
	}

	/**
	 * @return the public URI root of the server, or <code>null</code> when none is configured
	 */
	String getPublicUri() {
		try {
			return service.getService(IServerDescriptionService.class).getPublicUriRoot();
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}

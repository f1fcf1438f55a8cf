package com.ibm.team.repository.service;

import com.ibm.team.repository.common.Location;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.serialize.IURISerializer;

import java.net.URISyntaxException;

/**
 * Gives the URIs of referenced items and virtuals from the locations a {@link ICrudService} gives
 * them.
 */
public class BaseUriSerializer implements IURISerializer {

	private final ICrudService crudService;

	public BaseUriSerializer(ICrudService crudService) {
		if (crudService == null) {
			throw new IllegalArgumentException("crudService must not be null"); //$NON-NLS-1$
		}
		this.crudService = crudService;
	}

	/**
	 * A relative location is made absolute with the repository URI.
	 */
	public String getURI(Object reference, String repoUri) throws TeamRepositoryException {
		Location location;
		try {
			location = crudService.getLocation(reference);
		} catch (URISyntaxException e) {
			throw new TeamRepositoryException(e);
		}
		String uri = location.toString();
		if (location.getRepoUri() == null && repoUri != null) {
			return repoUri.endsWith("/") ? repoUri.substring(0, repoUri.length() - 1) + uri : repoUri + uri; //$NON-NLS-1$
		}
		return uri;
	}
}

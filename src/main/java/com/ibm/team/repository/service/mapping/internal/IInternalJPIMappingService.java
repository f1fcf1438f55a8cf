package com.ibm.team.repository.service.mapping.internal;

import com.ibm.team.jfs.app.util.jpimapping.URIPair;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.List;

/**
 * Adds URL mappings: kept in <code>REPOSITORY.JPIMAPPING</code> and the queryable
 * <code>REPOSITORY.QUERYABLE_JPI_MAPPING</code>, and served by the {@link com.ibm.team.repository.service.mapping.IJPIMappingService}.
 */
public interface IInternalJPIMappingService {

	/**
	 * Maps each pair's source URL prefix to its target prefix.
	 */
	public void addAndStoreMappings(List<URIPair> pairs) throws TeamRepositoryException;
}

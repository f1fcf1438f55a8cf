package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.service.ITimeService;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.MediatorDependencies;

/**
 * The mediator dependencies of the repository's component packages, usable where either the
 * dependencies or just the database provider and query rewriter are asked for.
 */
public class RepositoryMediatorDependencies extends MediatorDependencies implements IMediatorDependencies {

	public RepositoryMediatorDependencies(IDbProvider provider, RepositoryQueryRewriter rewriter, ITimeService timeService) {
		super(provider, rewriter, timeService);
	}
}

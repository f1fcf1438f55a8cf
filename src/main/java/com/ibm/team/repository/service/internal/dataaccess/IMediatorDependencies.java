package com.ibm.team.repository.service.internal.dataaccess;

import com.ibm.team.repository.service.db.provider.IDbProvider;

/**
 * What the data access code needs to reach the database: the database provider, and the rewriter
 * that turns logical table and column names in queries into the names in the database.
 */
public interface IMediatorDependencies {

	IDbProvider getDbProvider();

	RepositoryQueryRewriter getQueryRewriter();
}

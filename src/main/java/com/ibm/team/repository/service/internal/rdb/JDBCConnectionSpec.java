package com.ibm.team.repository.service.internal.rdb;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.db.provider.IDbProvider;

/**
 * The provider and location a JDBC connection factory connects with. A missing location is taken
 * from the provider's default.
 */
public class JDBCConnectionSpec {

	private final IDbProvider provider;
	private final String databaseLocation;
	private final String loggableDatabaseLocation;

	/**
	 * @throws TeamRepositoryException when neither the location nor the provider's default is set
	 */
	public JDBCConnectionSpec(IDbProvider provider, String databaseLocation) throws TeamRepositoryException {
		this.provider = provider;
		if (databaseLocation == null) {
			databaseLocation = provider.getDefaultConnectionLocation();
		}
		if (databaseLocation == null) {
			throw new TeamRepositoryException(Messages.getServerString("JDBCConnectionSpec.requiresDbLocation")); //$NON-NLS-1$
		}
		this.databaseLocation = databaseLocation;
		this.loggableDatabaseLocation = provider.createLocation(databaseLocation).getMaskedLocationString();
	}

	public IDbProvider getProvider() {
		return provider;
	}

	/**
	 * @return the location as given, possibly holding a password
	 */
	public String getDatabaseLocation() {
		return databaseLocation;
	}

	/**
	 * @return the location with user and password masked
	 */
	public String getLoggableDatabaseLocation() {
		return loggableDatabaseLocation;
	}
}

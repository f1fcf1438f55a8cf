/*
 * Keeps the URL mappings of server renames in the in-memory set that
 * JPISDKMappingService.getInstance returns and in REPOSITORY.JPIMAPPING. Lookups and unstored
 * additions go straight to the in-memory set. addAndStoreMappings changes the set first, then
 * writes the inserts and updates it reports, inside one repository transaction. Activation
 * registers the service with the mediator dependencies.
 */
package com.ibm.team.repository.service.mapping.internal;

import com.ibm.team.jfs.app.util.jpimapping.JPIMappingException;
import com.ibm.team.jfs.app.util.jpimapping.URIPair;
import com.ibm.team.jfs.app.util.jpimapping.algorithm.IPersistentUriPairOperations;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.IInternalPrimitiveTransactionService;
import com.ibm.team.repository.service.internal.IRdbRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryRunnable;
import com.ibm.team.repository.service.internal.rdb.IDatabaseStateService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * The URL mappings of server renames, in memory ({@link JPISDKMappingService}) and stored: each
 * mapping added is written to <code>REPOSITORY.JPIMAPPING</code> (the rename maps the stored URLs
 * into <code>REPOSITORY.QUERYABLE_JPI_MAPPING</code> from there).
 */
public class JPIMappingService extends AbstractService implements com.ibm.team.repository.service.mapping.IJPIMappingService,
		com.ibm.team.jfs.app.util.jpimapping.IJPIMappingService, IInternalJPIMappingService {

	/**
	 * Hands this service to the mediator dependencies, where the query generator and the queryable-mapping
	 * helpers look for the mappings, once the database that holds them exists.
	 */
	@Override
	protected void activate() {
		super.activate();
		try {
			// When the database does not exist yet, nothing is registered, so the mediator
			// dependencies get no mapping service from here.
			if (getService(IDatabaseStateService.class).databaseExists()) {
				getService(IComponentMetadataProviderManagerService.class).getMediatorDependencies().setJPIMappingService(this);
			}
		} catch (TeamRepositoryException e) {
			// activate cannot throw a checked exception, so a failed lookup aborts activation as
			// an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The set is looked up again on each call rather than cached in a field, and a failed lookup
	 * becomes an IllegalStateException.
	 */
	private JPISDKMappingService getMappings() {
		try {
			return JPISDKMappingService.getInstance(getService(IInternalPrimitiveTransactionService.class));
		} catch (TeamRepositoryException e) {
			throw new IllegalStateException(e);
		}
	}

	public void addAndStoreMappings(final List<URIPair> pairs) throws TeamRepositoryException {
		// The memory change and the SQL run in one transaction, and the rows are written on that
		// transaction's connection.
		getService(IInternalPrimitiveTransactionService.class).runInTransaction(false, new IRepositoryRunnable<Object>() {
			public Object run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
				IRdbRepositoryDataMediator mediator = (IRdbRepositoryDataMediator) txMediator;
				IPersistentUriPairOperations operations;
				try {
					// The operations returned say which pairs are new and which replace the target
					// of an existing source, and only those rows are written. A
					// JPIMappingException is rethrown as a TeamRepositoryException to fit the
					// runnable's signature.
					operations = getMappings().addMappings(pairs);
				} catch (JPIMappingException e) {
					throw new TeamRepositoryException(e.getMessage(), e);
				}
				Connection connection = mediator.getTxConnection();
				for (URIPair pair : operations.getPairsToInsert()) {
					// A new row stores the source as JPI and the target as URL.
					update(mediator, connection, "INSERT INTO {REPOSITORY.JPIMAPPING} ({JPI}, {URL}) VALUES (?, ?)", pair.sourceUri, pair.targetUri); //$NON-NLS-1$
				}
				for (URIPair pair : operations.getPairsToUpdate()) {
					// The arguments are swapped relative to the insert because the SET placeholder
					// comes first, so the URL becomes the target where the JPI is the source.
					update(mediator, connection, "UPDATE {REPOSITORY.JPIMAPPING} SET {URL} = ? WHERE {JPI} = ?", pair.targetUri, pair.sourceUri); //$NON-NLS-1$
				}
				return null;
			}
		});
	}

	/**
	 * The mediator's query rewriter resolves the braced names, and both strings are bound in
	 * placeholder order after the provider converts them. The statement is closed even when it
	 * fails, and an SQLException is wrapped with the SQL text.
	 */
	private static void update(IRdbRepositoryDataMediator mediator, Connection connection, String sql, String first, String second) throws TeamRepositoryException {
		try {
			PreparedStatement statement = connection.prepareStatement(mediator.getQueryRewriter().rewriteQuery(sql));
			try {
				statement.setString(1, mediator.getProvider().convertInputStringData(first));
				statement.setString(2, mediator.getProvider().convertInputStringData(second));
				statement.executeUpdate();
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw new InternalRepositoryException(sql, e);
		}
	}

	/**
	 * Only the in-memory set changes and nothing is written to REPOSITORY.JPIMAPPING; the returned
	 * operations tell a caller what to store.
	 */
	public IPersistentUriPairOperations add(String sourceUri, String targetUri) throws JPIMappingException {
		return getMappings().add(sourceUri, targetUri);
	}

	public IPersistentUriPairOperations addMappings(List<URIPair> newMappings) throws JPIMappingException {
		return getMappings().addMappings(newMappings);
	}

	/**
	 * Each of these lookups turns a JPIMappingException into an unchecked IllegalStateException.
	 */
	public boolean hasMappings() {
		try {
			return getMappings().hasMappings();
		} catch (JPIMappingException e) {
			throw new IllegalStateException(e);
		}
	}

	public String jpiToUrl(String jpi) {
		try {
			return getMappings().jpiToUrl(jpi);
		} catch (JPIMappingException e) {
			throw new IllegalStateException(e);
		}
	}

	public String urlToJpi(String url) {
		try {
			return getMappings().urlToJpi(url);
		} catch (JPIMappingException e) {
			throw new IllegalStateException(e);
		}
	}

	public List<URIPair> getAllInternalMappings() throws JPIMappingException {
		return getMappings().getAllInternalMappings();
	}

	public String getMappingsEtag() throws JPIMappingException {
		return getMappings().getMappingsEtag();
	}

	public String getMappingsLastModified() throws JPIMappingException {
		return getMappings().getMappingsLastModified();
	}
}

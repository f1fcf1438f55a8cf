package com.ibm.team.repository.service.internal.dataaccess.delete;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.migration.AwareOfApplicationMigrationMode;
import com.ibm.team.repository.service.async.AbstractAutoScheduledTask;
import com.ibm.team.repository.service.internal.IInternalPrimitiveTransactionService;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryRunnable;
import com.ibm.team.repository.service.internal.rdb.IDatabaseStateService;

import java.sql.Timestamp;

/**
 * The scheduled background cleanup of deleted items. Each run removes what is left of the items
 * whose deletion committed (their remaining rows and content, see {@link ItemCleanup}), the
 * content nobody claimed within its retention time, and the records of deletions older than their
 * retention time. It loads the deletions that earlier runs of the server left unfinished when it
 * starts with a repository database, else on its first run with one.
 * <p>
 * Configuration: <code>ItemCleanupTask.fixedDelay</code> (seconds between runs),
 * <code>ItemCleanupTask.unclaimedContentAge</code> and
 * <code>ItemCleanupTask.deletedItemsAge</code> (milliseconds).
 */
@AwareOfApplicationMigrationMode
public class ItemCleanupTask extends AbstractAutoScheduledTask {

	public static final String TASK_ID = "ItemCleanupTask"; //$NON-NLS-1$

	private static final String UNCLAIMED_CONTENT_AGE = TASK_ID + ".unclaimedContentAge"; //$NON-NLS-1$
	private static final String DELETED_ITEMS_AGE = TASK_ID + ".deletedItemsAge"; //$NON-NLS-1$

	/**
	 * Whether {@link ItemCleanup} has been activated by this task.
	 */
	private boolean cleanupActive = false;

	@Override
	public String getTaskId() {
		return TASK_ID;
	}

	/**
	 * Does nothing while there is no repository database: there is nothing to clean up yet.
	 */
	@Override
	protected void runTask() throws TeamRepositoryException {
		if (!getService(IDatabaseStateService.class).databaseExists()) {
			return;
		}
		IInternalPrimitiveTransactionService transactions = getService(IInternalPrimitiveTransactionService.class);
		activateCleanup(transactions);
		final long unclaimedContentAge = getLongConfigProperty(UNCLAIMED_CONTENT_AGE).longValue();
		final Timestamp deletedBefore = new Timestamp(System.currentTimeMillis() - getLongConfigProperty(DELETED_ITEMS_AGE).longValue());
		// the cleanup commits each step itself, on a connection it switches to auto-commit
		transactions.runInTransaction(true, new IRepositoryRunnable<Object>() {
			public Object run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				ItemCleanup.doAllPendingItemCleanup(mediator, unclaimedContentAge);
				ItemCleanup.doOldDeletedItemsCleanup(mediator, deletedBefore);
				return null;
			}
		});
	}

	/**
	 * Loads the unfinished deletions at start, before requests delete items: the load holds the lock that a
	 * deleting transaction asks for after it has written (and locked) its row of DELETED_ITEMS, which the load reads.
	 */
	@Override
	protected void activate() {
		super.activate();
		try {
			if (getService(IDatabaseStateService.class).databaseExists()) {
				activateCleanup(getService(IInternalPrimitiveTransactionService.class));
			}
		} catch (TeamRepositoryException e) {
			getLog().warn(e.getMessage(), e); // the first run tries again
		}
	}

	private synchronized void activateCleanup(IInternalPrimitiveTransactionService transactions) throws TeamRepositoryException {
		if (!cleanupActive) {
			ItemCleanup.activate(transactions);
			cleanupActive = true;
		}
	}

	@Override
	protected void deactivate() {
		synchronized (this) {
			if (cleanupActive) {
				ItemCleanup.deactivate();
				cleanupActive = false;
			}
		}
		super.deactivate();
	}
}

package com.ibm.team.repository.service.internal.db.filestorage;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IPostOutermostTransactionTask;
import com.ibm.team.repository.service.internal.IInternalPrimitiveTransactionService;
import com.ibm.team.repository.service.internal.IRdbRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryRunnable;

import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.emf.ecore.EObject;

/**
 * Deletes the content rows that {@link ContentStorage} found unreferenced, once the transaction
 * that found them has committed. The delete runs in a transaction of its own; when the finding
 * transaction rolls back, nothing is deleted.
 */
public class DeleteContentTask extends AbstractService implements IPostOutermostTransactionTask {

	public static final String TASKID = "DeleteContentTask"; //$NON-NLS-1$

	private static final Log LOGGER = LogFactory.getLog(DeleteContentTask.class);

	public String getTaskId() {
		return TASKID;
	}

	/**
	 * The work needs the parameters queued with the task, so it is done in
	 * {@link #transactionSucceeded(EObject[], boolean)}; a run without them has nothing to delete.
	 */
	public void executeTask() {
		// nothing was queued for this run
	}

	public void transactionSucceeded(final EObject[] data, boolean wasReadOnly) {
		try {
			getService(IInternalPrimitiveTransactionService.class).runInTransaction(false, new IRepositoryRunnable<Object>() {
				public Object run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
					IRdbRepositoryDataMediator rdbMediator = (IRdbRepositoryDataMediator) mediator;
					try {
						ContentStorage.executeDeletion(data, rdbMediator.getTxConnection(), rdbMediator.getProvider());
					} catch (SQLException e) {
						throw new InternalRepositoryException(e);
					}
					return null;
				}
			});
		} catch (TeamRepositoryException e) {
			LOGGER.error("Failed to delete unreferenced content", e); //$NON-NLS-1$
		}
	}

	/**
	 * The rows stay: the transaction that found them unreferenced did not commit.
	 */
	public void transactionFailed(EObject[] data) {
		// nothing to undo
	}
}

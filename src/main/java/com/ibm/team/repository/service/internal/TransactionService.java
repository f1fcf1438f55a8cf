/*
 * Implements the public and internal transaction service interfaces by forwarding each call to a
 * primitive transaction service looked up through getService. Calls taking ITransactionRunnable,
 * and the checks on the current transaction, go to IPrimitiveTransactionService, except
 * runInNewTransaction. That call, the calls taking IRepositoryRunnable and the internal queries go
 * to IInternalPrimitiveTransactionService. Post-transaction tasks are queued on the
 * RepositoryDatabase held by the internal service, which activate first connects to the
 * asynchronous task scheduler.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IPrimitiveTransactionService;
import com.ibm.team.repository.service.ITransactionRunnable;
import com.ibm.team.repository.service.ITransactionService;
import com.ibm.team.repository.service.internal.rdb.RepositoryDatabase;

import org.eclipse.emf.ecore.EObject;

@SuppressWarnings("restriction")
public class TransactionService extends AbstractService implements ITransactionService, IInternalTransactionService {

	@Override
	protected void activate() {
		final IInternalAsynchronousTaskSchedulerService taskScheduler = getService(IInternalAsynchronousTaskSchedulerService.class);
		// Activation is the only place this class gives the database a scheduler.
		getRepositoryDatabase().setScheduler(taskScheduler);
	}

	@Override
	public final void checkValidTransaction(final int validTxnMask) {
		getPrimitiveTransactionService().checkValidTransaction(validTxnMask);
	}

	@Override
	public final <T> T runInTransaction(boolean readOnly, ITransactionRunnable<T> block) throws TeamRepositoryException {
		return getPrimitiveTransactionService().runInTransaction(readOnly, block);
	}

	@Override
	public final <T> T runInNewTransaction(boolean readOnly, ITransactionRunnable<T> block) throws TeamRepositoryException {
		// Routed to the internal service even though the other ITransactionRunnable overloads go
		// to the primitive one.
		return getInternalPrimitiveTransactionService().runInNewTransaction(readOnly, block);
	}

	@Override
	public <E> E runInTransaction(boolean readOnly, IRepositoryRunnable<E> block) throws TeamRepositoryException {
		return getInternalPrimitiveTransactionService().runInTransaction(readOnly, block);
	}

	@Override
	public <E> E runReadUncommittedTransaction(IRepositoryRunnable<E> block) throws TeamRepositoryException {
		return getInternalPrimitiveTransactionService().runReadUncommittedTransaction(block);
	}

	@Override
	public final <T> T runReadUncommittedTransaction(ITransactionRunnable<T> block) throws TeamRepositoryException {
		return getPrimitiveTransactionService().runReadUncommittedTransaction(block);
	}

	@Override
	public <E> E runExclusive(IRepositoryRunnable<E> block) throws TeamRepositoryException {
		return getInternalPrimitiveTransactionService().runExclusive(block);
	}

	@Override
	public long getEarliestWriteTransactionStartTime() throws TeamRepositoryException {
		return getPrimitiveTransactionService().getEarliestWriteTransactionStartTime();
	}

	@Override
	public int currentTransactionType() {
		return getPrimitiveTransactionService().currentTransactionType();
	}
	
	@Override
	public ITransactionStatus getCurrentTransactionStatus() {
		return getInternalPrimitiveTransactionService().getCurrentTransactionStatus();
	}

	@Override
	public boolean isDBRowVersioned() throws TeamRepositoryException {
		return getInternalPrimitiveTransactionService().isDBRowVersioned();
	}

	@Override
	public int outermostTransactionType() {
		return getInternalPrimitiveTransactionService().outermostTransactionType();
	}

	@Override
	public void executeTaskAfterCurrentOutermostTransaction(String componentId, String taskId, EObject[] parameters) {
		// Same effect as queuePostOutermostTransactionTask; both reach the same database queue.
		queuePostOutermostTransactionTask(componentId, taskId, parameters);
	}

	@Override
	public void queuePostOutermostTransactionTask(String componentId, String taskId, EObject[] parameters) {
		getRepositoryDatabase().queuePostOutermostTransactionTask(componentId, taskId, parameters);
	}

	/**
	 * Each forwarding method does a fresh lookup; no service reference is kept in a field.
	 */
	private IPrimitiveTransactionService getPrimitiveTransactionService() {
		return getService(IPrimitiveTransactionService.class);
	}

	private IInternalPrimitiveTransactionService getInternalPrimitiveTransactionService() {
		return getService(IInternalPrimitiveTransactionService.class);
	}

	private RepositoryDatabase getRepositoryDatabase() {
		return getInternalPrimitiveTransactionService().getRepositoryDatabase();
	}
	
}

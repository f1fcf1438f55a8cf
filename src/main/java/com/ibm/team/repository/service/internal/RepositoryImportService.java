/*
 * Serves migration imports: it finds item ids and modified or deleted states of a type, fetches
 * items and states, and stores imported items. Each query wraps one mediator call in an anonymous
 * runnable and passes it to read, which runs it in a read transaction. The two writes pass their
 * runnables straight to the primitive transaction service with the read flag off, so each write
 * commits on its own. The find and fetch-modified queries cast the mediator to IMigrationMediator,
 * so they need the transaction to supply one.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Auditable;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.SimpleItem;
import com.ibm.team.repository.migration.internal.dataaccess.IMigrationMediator;
import com.ibm.team.repository.service.AbstractService;

import java.sql.Timestamp;

import org.eclipse.emf.ecore.EClass;

/**
 * Answers the migration queries through the mediator of a read transaction, and stores states
 * through the mediator of a write transaction.
 */
public class RepositoryImportService extends AbstractService implements IRepositoryImportService {

	/**
	 * Lists the ids of every item of the type; the mediator is handed the item class of the
	 * ItemType, not the type itself.
	 */
	public UUID[] findAllItemIdsForType(final ItemType itemType) throws TeamRepositoryException {
		return read(new IRepositoryRunnable<UUID[]>() {
			public UUID[] run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				return ((IMigrationMediator) mediator).findAllItemIds(itemType.getItemClass());
			}
		});
	}

	/**
	 * Both timestamps are passed unchanged to the mediator, which decides how the bounds of the
	 * window apply.
	 */
	public UUID[] findDeletedItemsForType(final ItemType itemType, final Timestamp modifiedSinceTime, final Timestamp modifiedBeforeTime)
			throws TeamRepositoryException {
		return read(new IRepositoryRunnable<UUID[]>() {
			public UUID[] run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				return ((IMigrationMediator) mediator).findDeletedItemIds(itemType.getItemClass(), modifiedSinceTime, modifiedBeforeTime);
			}
		});
	}

	public UUID[] findItemIdsModifiedBetweenForType(final ItemType itemType, final Timestamp modifiedSinceTime,
			final Timestamp modifiedBeforeTime) throws TeamRepositoryException {
		return read(new IRepositoryRunnable<UUID[]>() {
			public UUID[] run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				return ((IMigrationMediator) mediator).findItemIdsModifiedBetween(itemType.getItemClass(), modifiedSinceTime, modifiedBeforeTime);
			}
		});
	}

	/**
	 * Takes an IItemType rather than an ItemType, so the EClass is obtained through getAdapter
	 * instead of getItemClass.
	 */
	public IItemHandle[] fetchModifiedStates(final IItemType itemType, final UUID itemId, final Timestamp modifiedSinceTime,
			final Timestamp modifiedBeforeTime) throws TeamRepositoryException {
		return read(new IRepositoryRunnable<IItemHandle[]>() {
			public IItemHandle[] run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				return ((IMigrationMediator) mediator).fetchModifiedStates(itemType.getAdapter(EClass.class), itemId, modifiedSinceTime,
						modifiedBeforeTime);
			}
		});
	}

	/**
	 * Same as fetchModifiedStates but bounded only from above, so it reaches every older state of
	 * the item.
	 */
	public IItemHandle[] fetchModifiedStatesBefore(final IItemType itemType, final UUID itemId, final Timestamp modifiedBeforeTime)
			throws TeamRepositoryException {
		return read(new IRepositoryRunnable<IItemHandle[]>() {
			public IItemHandle[] run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				return ((IMigrationMediator) mediator).fetchModifiedStatesBefore(itemType.getAdapter(EClass.class), itemId, modifiedBeforeTime);
			}
		});
	}

	public IItem fetchSimpleItem(final IItemHandle itemHandle) throws TeamRepositoryException {
		return read(new IRepositoryRunnable<IItem>() {
			public IItem run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				// The handle is rebuilt with a null state id, so the mediator returns the current
				// complete item whatever state the given handle named.
				ItemHandle current = (ItemHandle) itemHandle.getItemType().createItemHandle(itemHandle.getItemId(), null);
				return mediator.fetchItem(current, IRepositoryDataMediator.COMPLETE);
			}
		});
	}

	public IItem fetchHistoriedItemState(final IItemHandle stateHandle) throws TeamRepositoryException {
		return read(new IRepositoryRunnable<IItem>() {
			public IItem run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				// The handle is used as given, state id included, so this returns that exact
				// historical state.
				return mediator.fetchState((ItemHandle) stateHandle, IRepositoryDataMediator.COMPLETE);
			}
		});
	}

	public IItem updateSimpleItem(final IItem item) throws TeamRepositoryException {
		// The false flag makes this a write transaction; the item must be a SimpleItem or the cast
		// in the runnable fails.
		return getService(IInternalPrimitiveTransactionService.class).runInTransaction(false, new IRepositoryRunnable<IItem>() {
			public IItem run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				return mediator.updateSimpleItem((SimpleItem) item);
			}
		});
	}

	public void importNewAuditableCurrent(final Auditable state) throws TeamRepositoryException {
		getService(IInternalPrimitiveTransactionService.class).runInTransaction(false, new IRepositoryRunnable<Object>() {
			public Object run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				// A state with no predecessor is the first of its item and is created; any other
				// state is stored through saveAuditable.
				if (state.getPredecessor() == null) {
					mediator.createAuditable(state);
				} else {
					mediator.saveAuditable(state);
				}
				return null;
			}
		});
	}

	/**
	 * Shared by every query above: the true flag runs the runnable in a read transaction and
	 * returns its result.
	 */
	private <E> E read(IRepositoryRunnable<E> runnable) throws TeamRepositoryException {
		return getService(IInternalPrimitiveTransactionService.class).runInTransaction(true, runnable);
	}
}

package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.IManagedItem;
import com.ibm.team.repository.common.ISimpleItem;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.util.ItemUtil;
import com.ibm.team.repository.common.model.Auditable;
import com.ibm.team.repository.common.model.AuditableHandle;
import com.ibm.team.repository.common.model.ContributorHandle;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.ManagedItem;
import com.ibm.team.repository.common.model.SimpleItem;
import com.ibm.team.repository.common.model.SimpleItemHandle;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.ITimeService;
import com.ibm.team.repository.service.internal.util.ItemEmfUtils;

import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * see {@link IRepositoryItemCrudService} for API documentation
 */
public class RepositoryItemCrudService extends AbstractService implements IRepositoryItemCrudService {

	// ////////////////////////////////////////////////////////////////
	// CRUD Services done here
	// ////////////////////////////////////////////////////////////////

	/**
	 * Fetch an Item.
	 */
	@SuppressWarnings("all")
	public IItem fetchItem(final IItemHandle itemHandle, String[] properties) throws TeamRepositoryException {

		if (itemHandle == null) {
			throw new IllegalArgumentException("Item Handle must not be null"); //$NON-NLS-1$
		}

		// Pre-check - only Auditable and Simple items are supported
		if (!itemHandle.isAuditable() && !itemHandle.isSimple()) {
			throw new IllegalArgumentException("fetchItem() must be used to fetch an Auditable or a Simple Item"); //$NON-NLS-1$
		}

		// Pre-check - must have an item id
		if (!isValidItemHandle(itemHandle)) {
			throw new IllegalArgumentException("Item id must not be null"); //$NON-NLS-1$
		}

		// check that all properties are valid property names
		assertValidPropertyNames(itemHandle.getItemType(), properties);
		
		// make sure that all state extensions are included in the return if one of the state extensions was requested 
		final String[] expandedProperties = ItemUtil.expandPropertiesForStateExtensions(itemHandle.getItemType(), properties);
		
		// Use a read-only transaction since we are only going to do a fetch
		final Item anItem = (Item)getInternalPrimitiveTransactionService().runInTransaction(true, new IRepositoryRunnable() {
			public Object run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
				return doFetchItem((ItemHandle)itemHandle, expandedProperties, txMediator);
			};
		});
		return (IItem) anItem;

	}

	/**
	 * Throws IllegalArgumentException naming the first invalid property; later names are not
	 * checked.
	 */
	private void assertValidPropertyNames(IItemType itemType, String[] properties) {
		// Compared by reference, so only the COMPLETE constant itself skips validation; another
		// array holding the same names is still checked name by name.
		if(properties == COMPLETE) {
			return; //all names are in fact valid
		}
		List validPropertyNames = ItemUtil.getValidFetchPropertyNames((ItemType)itemType);
		for(int i = 0; i < properties.length; i++) {
			if(!validPropertyNames.contains(properties[i])) {
				String message = NLS.bind(
						       "Invalid property name list. The property list includes the name \"{0}\" but that is not a valid property for the {1} item type.",
						       properties[i],
						       new Object[] { ItemUtil.itemType2String(itemType) });
				throw new IllegalArgumentException(message);
			}
		}
	}

	private Item doFetchItem(ItemHandle itemHandle, String[] properties, IRepositoryDataMediator txMediator) throws TeamRepositoryException {
		// A null result means no stored state matches the handle; it is reported as
		// ItemNotFoundException instead of returning null to the caller.
		Item anItem = txMediator.fetchItem(itemHandle, properties);
		
		if(anItem == null) {
			throw new ItemNotFoundException(itemHandle);
		}
		
		return anItem;
	}

	/**
	 * Save any changes made to the {@link IManagedItem} in the History and modifiedBy fields.
	 */
	@SuppressWarnings("all")
	public <T extends IManagedItem> T saveItem(final T itemWorkingCopy) throws TeamRepositoryException {

		// values that must be provided
		if (itemWorkingCopy == null) {
			throw new IllegalArgumentException("item must not be null"); //$NON-NLS-1$
		}
		if (!isValidItemHandle(itemWorkingCopy)) {
			throw new IllegalArgumentException("Item id must not be null"); //$NON-NLS-1$
		}

		if (!itemWorkingCopy.isWorkingCopy()) {
			throw new IllegalArgumentException("Item to be saved must be a working copy"); //$NON-NLS-1$
		}

		// Pre-check - only Auditable and Simple items are supported
		if (!itemWorkingCopy.isSimple() && !itemWorkingCopy.isAuditable()) {
			throw new IllegalArgumentException("updateItem() must be used on an Auditable or a Simple Item"); //$NON-NLS-1$
		}

		// false requests a writable transaction, unlike the read-only one used by fetchItem.
		final T item = (T)getInternalPrimitiveTransactionService().runInTransaction(false, new IRepositoryRunnable<IManagedItem>() { 
			public IManagedItem run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
				return doSaveItem(itemWorkingCopy, txMediator);
			};
		});
		return item;
	}

	private boolean isValidItemHandle(IItemHandle itemHandle) {
		// Only the item id is checked; a handle without a state id still passes.
		if (itemHandle == null || itemHandle.getItemId() == null) {
			return false;
		}
		return true;
	}

	/**
	 * Save a item. Looks at the isAuditable flag to determine which mediator method to call.
	 */
	private IManagedItem doSaveItem(IItem workingCopy, IRepositoryDataMediator txMediator) throws TeamRepositoryException {
		IItem item = null;
		// Anything not auditable is a simple item here, because saveItem rejects all other kinds
		// before the transaction starts.
		if (workingCopy.isAuditable()) {
			item = doSaveAuditable((Auditable)workingCopy, txMediator);
		} else {
			item = doSaveSimpleItem((SimpleItem)workingCopy, txMediator);
		}
		if ( item != null ) {
			// The object made immutable and protected is the caller's own working copy, because
			// both save paths return it rather than the saved state, so the caller cannot edit it
			// again.
			item.makeImmutable();
			item.protect();
		}		
		
		return (IManagedItem)item;
	}

	/**
	 * Save an {@link Auditable}
	 */
	private Auditable doSaveAuditable(Auditable auditableWorkingCopy, IRepositoryDataMediator txMediator) throws TeamRepositoryException {
		// All persistence works on this copy, so if saving content or the mediator call throws,
		// the caller's working copy is left unchanged and still marked as a working copy.
		final Auditable newState = createAuditableSuccessor(auditableWorkingCopy);
				
		// save all aggregations, embedded references and associations
		ItemEmfUtils.INSTANCE.dissolveAndBundleReferencesDepthZero((EObject) newState, null);
		if (auditableWorkingCopy.isNewItem()) {
			// a new item has no predecessor
			newState.setPredecessor(null);
			getInternalContentService().saveAllContent(newState, txMediator);
			txMediator.createAuditable(newState);
		} else {
            getInternalContentService().saveAllContent(newState, txMediator);
			txMediator.saveAuditable(newState);
		}

		// fix the auditable to reflect the persistent version of the item
		fixAuditableHistory(auditableWorkingCopy, newState);
		return auditableWorkingCopy;
	}



	// //////////////////////////////////////////////////////////////////////////
	// Simple item save
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Save a {@link SimpleItem}.
	 */
	@SuppressWarnings("unchecked")
	private SimpleItem doSaveSimpleItem(ISimpleItem item, IRepositoryDataMediator txMediator) throws TeamRepositoryException {

		// Work on a copy of the item state and update the helper IDs in the copy.
	    final SimpleItem itemData = cloneSimpleItem((SimpleItem)item);
		// Helper ids are set on the clone only, so the caller's item keeps its own values.
		ItemEmfUtils.setIdOfAllHelpers(itemData, item.isNewItem());

		// Create or update using the cloned item, so the item being saved is not modified here
		SimpleItem result;
		// Chooses create or update on the cloned state, after the helper ids were set on it.
		if ( itemData.isInitialState() ) {
			result = doCreateSimpleItem(itemData, txMediator);
		} else {
			result = doUpdateSimpleItem(itemData, txMediator);
		}

		// fix the simple item to reflect the persistent version of the item
		fixSimpleItemHistory((SimpleItem)item, result);

		// The caller's item is returned rather than the stored result; fixSimpleItemHistory has
		// copied the new state id, modifier and timestamp onto it.
		return (SimpleItem)item;
	}

	private SimpleItem cloneSimpleItem(SimpleItem simpleItem) {
        final SimpleItem clonedSimpleItem = (SimpleItem) simpleItem.getWorkingCopy();
		// predecessor and working copy flag are set again explicitly on the copy
		clonedSimpleItem.setPredecessor(simpleItem.getPredecessor());
		clonedSimpleItem.setWorkingCopy(simpleItem.isWorkingCopy());
		
		return clonedSimpleItem;
	}

	/**
	 * Actually create a new simple item in the user repository.
	 */
	private SimpleItem doCreateSimpleItem(final SimpleItem simpleItem, IRepositoryDataMediator txMediator) throws TeamRepositoryException {

		// attributes set during the create
		populateBaseItemFields(simpleItem);
		
		// save all aggregations, embedded references and associations
		ItemEmfUtils.INSTANCE.dissolveAndBundleReferencesDepthZero((EObject) simpleItem, null);
		getInternalContentService().saveAllContent(simpleItem, txMediator);
		
		txMediator.createSimpleItem(simpleItem);
		return simpleItem;
	}

	/**
	 * Assign a new state id, the authenticated contributor and the current time to the item.
	 */
	private void populateBaseItemFields(ManagedItem aItem) throws TeamRepositoryException {
		IContributorHandle authenticatedContributorHandle = getAuthenticatedContributor();
		populateBaseItemFields(aItem, authenticatedContributorHandle);
	}

	/**
	 * Assign a new state id, the given contributor and the current time to the item.
	 */
	private void populateBaseItemFields(ManagedItem aItem, IContributorHandle authenticatedContributorHandle) throws TeamRepositoryException {
		// Every create or update gets a fresh state id, so each saved state is distinguishable
		// from its predecessor.
		aItem.setStateId(UUID.generate());

		// Set ownership and modified information
		aItem.setModifiedBy(authenticatedContributorHandle);
		Timestamp timestamp = getService(ITimeService.class).getCurrentTimestamp();
		aItem.setModified(timestamp);
				
		// set all derived properties and helper ids
		aItem.fixDerivedProperties();
	}


	private SimpleItem doUpdateSimpleItem(final SimpleItem simpleItem, IRepositoryDataMediator txMediator) throws TeamRepositoryException {
		// a partial state is merged onto the complete stored state before saving
		final SimpleItem newState = convertSimpleItemToFullState(simpleItem);

		// update state id, modifier and timestamp
		populateBaseItemFields(newState);

		// save all aggregations, embedded references and associations
		ItemEmfUtils.INSTANCE.dissolveAndBundleReferencesDepthZero((EObject) newState, null);
		getInternalContentService().saveAllContent(newState, txMediator);
		
		// The mediator's result is used as the saved state from which history is copied back to
		// the caller's item.
		return txMediator.updateSimpleItem(newState);
	}

	private SimpleItem convertSimpleItemToFullState(SimpleItem baseState) throws TeamRepositoryException {
		if(baseState.isComplete()) {
			return baseState;
		} else { //need to get the complete state and apply the delta to it
			// The stored complete state is read through fetchItem, so its argument checks apply
			// again, and a stored item that no longer exists ends the save with
			// ItemNotFoundException.
			SimpleItem fullBaseState = (SimpleItem) fetchItem(baseState, IRepositoryItemService.COMPLETE);
			// Both states are copied so that neither the fetched item nor the caller's partial
			// state is changed while the delta is merged.
			EObject fullBaseStateEObject = EcoreUtil.copy((EObject) fullBaseState);
			EObject partialStateEObject = EcoreUtil.copy((EObject) baseState);
			((SimpleItem)fullBaseStateEObject).setPredecessor(baseState.getPredecessor());
			for (Iterator iter = partialStateEObject.eClass().getEAllStructuralFeatures().iterator(); iter.hasNext();) {
				EStructuralFeature feature = (EStructuralFeature) iter.next();
				//skip transient structural features
				if(!ItemUtil.isPersistent(fullBaseStateEObject.eClass(), feature)) {
					continue;
				}
				// Only features explicitly set on the partial state overwrite stored values; unset
				// features keep what the repository has, so a partial save cannot clear fields it
				// did not fetch.
				if(partialStateEObject.eIsSet(feature)) {
					fullBaseStateEObject.eSet(feature, partialStateEObject.eGet(feature));
				}
			}
			return (SimpleItem) fullBaseStateEObject;
		}
	}

	/**
	 * The client item is passed here. Copy the modifier, modification date and state id of the saved state back to it.
	 */
	private void fixSimpleItemHistory(SimpleItem simpleItemWorkingCopy, SimpleItem newState) {
		simpleItemWorkingCopy.setModifiedBy(newState.getModifiedBy());
		simpleItemWorkingCopy.setModified(newState.getModified());
		// Clearing the flag makes saveItem reject this object until a new working copy is made.
		simpleItemWorkingCopy.setWorkingCopy(false);
		simpleItemWorkingCopy.setStateId(newState.getStateId());
		simpleItemWorkingCopy.fixDerivedProperties();
	}

	
	///////////////////////////////////////////////////
	// Auditable save
	////////////////////////////////////////////////////
	private Auditable createAuditableSuccessor(Auditable fullWorkingCopy) throws TeamRepositoryException {
		// The copy carries every value of the working copy; only the fields below are replaced for
		// the new state.
		Auditable successorState = (Auditable) EcoreUtil.copy((EObject) fullWorkingCopy);
		IContributorHandle authenticatedContributorHandle = getAuthenticatedContributor();
		successorState.setModifiedBy(authenticatedContributorHandle);
		successorState.setModified(getCurrentTimestamp());
		successorState.setStateId(UUID.generate());
		successorState.setWorkingCopy(false);
		// The successor's predecessor is the state the working copy was made from, not the working
		// copy itself.
		successorState.setPredecessor(fullWorkingCopy.getWorkingCopyPredecessor());
		successorState.setMergePredecessor(fullWorkingCopy.getWorkingCopyMergePredecessor());
		return successorState;
	}

	/**
	 * Update the existing working copy to reflect the successor state that was just saved.
	 */
	private void fixAuditableHistory(Auditable auditableWorkingCopy, Auditable newState) {
		// Once cleared, saveItem rejects this object until a new working copy is made.
		auditableWorkingCopy.setWorkingCopy(false);
		auditableWorkingCopy.setModifiedBy(newState.getModifiedBy());
		auditableWorkingCopy.setModified(newState.getModified());
		// Order matters here: the working-copy predecessors must be moved into the real
		// predecessors before they are cleared below, or the history link is lost.
		auditableWorkingCopy.setPredecessor(auditableWorkingCopy.getWorkingCopyPredecessor());
		auditableWorkingCopy.setMergePredecessor(auditableWorkingCopy.getWorkingCopyMergePredecessor());
		auditableWorkingCopy.setWorkingCopyPredecessor(null);
		auditableWorkingCopy.setWorkingCopyMergePredecessor(null);
		auditableWorkingCopy.setStateId(newState.getStateId());
		auditableWorkingCopy.fixDerivedProperties();
	}

	/**
	 * Delete an item.
	 */
	public void deleteItem(final IItemHandle itemHandle) throws TeamRepositoryException {

		// values that must be provided
		if (itemHandle == null) {
			throw new IllegalArgumentException("Item to be deleted must not be null"); //$NON-NLS-1$
		}
		if (!isValidItemHandle(itemHandle)) {
			throw new IllegalArgumentException("Item ID must not be null"); //$NON-NLS-1$
		}

		// Pre-check - only Auditable and Simple items are supported
		if (!itemHandle.isAuditable() && !itemHandle.isSimple()) {
			throw new IllegalArgumentException("DeleteItem() must be used on an Auditable or a Simple Item"); //$NON-NLS-1$
		}
		
		getInternalPrimitiveTransactionService().runInTransaction(false, new IRepositoryRunnable() { 
			public Object run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
				doDeleteItem(itemHandle, txMediator);
				return null;
			};
		});
	}

	private void doDeleteItem(final IItemHandle itemHandle, IRepositoryDataMediator txMediator) throws TeamRepositoryException {
		// The authenticated contributor is passed to the mediator along with the handle of the
		// item being deleted.
		ContributorHandle authenticatedContributorHandle = (ContributorHandle) getAuthenticatedContributor();
		// Anything not auditable is a simple item here, because deleteItem rejects all other kinds
		// before the transaction starts.
		if (itemHandle.isAuditable()) {
			txMediator.delete((AuditableHandle) itemHandle, authenticatedContributorHandle);
		} else {
			txMediator.delete((SimpleItemHandle) itemHandle, authenticatedContributorHandle);
		}
	}

	//////////////////////////////////////////////////////////
	// General helper methods
	/////////////////////////////////////////////////////////

	private IInternalPrimitiveTransactionService getInternalPrimitiveTransactionService() {
		return getService(IInternalPrimitiveTransactionService.class);
	}
	
	private IInternalContentService getInternalContentService() {
	    return getService(IInternalContentService.class);
	}
	
	private Timestamp getCurrentTimestamp() throws TeamRepositoryException {
		Timestamp timestamp = getService(ITimeService.class).getCurrentTimestamp();
		return timestamp;
	}
}

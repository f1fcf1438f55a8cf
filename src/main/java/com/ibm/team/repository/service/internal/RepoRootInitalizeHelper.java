/*
 * Makes sure the repository root item is in a usable state and returns it. ensureInitialized
 * repeatedly fetches the root through RepositoryItemService. A root flagged for reset is replaced
 * by a freshly created one, a root without a license state is saved again as a new state of the
 * same item, and any other root is returned as is. Each save runs in a write transaction. A save
 * that fails with a not-found or stale-data error returns null, so the loop fetches and tries
 * again.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.common.IRepositoryRoot;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.StaleDataException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.RepositoryRoot;

public class RepoRootInitalizeHelper {

    private RepositoryItemService repoService;

	
	public RepoRootInitalizeHelper(RepositoryItemService service){
		this.repoService = service;
		
	}


	public IRepositoryRoot ensureInitialized() throws TeamRepositoryException{
		
        IRepositoryRoot newRoot = null;
        // Loops until a save succeeds or the fetched root needs no change. updateRepoRoot returns
        // null when the save hits ItemNotFoundException or StaleDataException, and the root is
        // then fetched again.
        while (newRoot == null) {
	    	RepositoryRoot repoRoot = (RepositoryRoot) repoService.fetchRepositoryRoot();
            if (repoRoot == null) {
                throw new TeamRepositoryException("Failed to fetch repository root");
            } else if (repoRoot.isResetRequired()) {
                newRoot = initializeRepositoryRoot(repoRoot);
            } else {
                newRoot = makeRootComplete(repoRoot);
            }
        }
        return newRoot;		
	}
	
    private IRepositoryRoot makeRootComplete(RepositoryRoot oldRoot) throws TeamRepositoryException {
        // Only the license state is checked here; a root that already has one is returned without
        // a save.
        if (! oldRoot.isSetLicenseState()) {
            IRepositoryRoot newRoot = completeRootLicenseState(oldRoot);
            return updateRepoRoot(oldRoot, newRoot, false);
        } else {
            return oldRoot;
        }
    }
    
    private IRepositoryRoot initializeRepositoryRoot(IRepositoryRoot oldRoot) throws TeamRepositoryException {
        IRepositoryRoot newRoot = createNewRepositoryRoot();
        return updateRepoRoot(oldRoot, newRoot, true);
    }
    
    private IRepositoryRoot updateRepoRoot(final IRepositoryRoot oldRoot, final IRepositoryRoot newRoot, final boolean delete)
            throws TeamRepositoryException {
	    try {
	        IRepositoryRoot savedRoot = repoService.getInternalTransactionService().runInTransaction(
	                false, new IRepositoryRunnable<IRepositoryRoot>() {
	                    public IRepositoryRoot run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
	                        // On reset the old root is deleted before the new one, which has a
	                        // different item id, is saved. Both steps happen in one transaction.
	                        if (delete) {
	                            repoService.getRepositoryItemCrudService().deleteItem(oldRoot);
	                        }
	                        repoService.getRepositoryItemCrudService().saveItem(newRoot);
	                        // The in-memory newRoot object is returned as the saved root.
	                        return newRoot;
	                    }});
	        return savedRoot;
	    } catch (ItemNotFoundException e) {
	        // update failed; returning null makes the caller fetch the root again
	    } catch (StaleDataException e) {
	        // update failed; returning null makes the caller fetch the root again
	    }	    
	    return null;
	}
    
	private IRepositoryRoot createNewRepositoryRoot() throws TeamRepositoryException {
	    	
		RepositoryRoot repoRoot = (RepositoryRoot)IRepositoryRoot.ITEM_TYPE.createItem();
        repoRoot.setName("Repo");
        // Fresh item and state ids make this a new item, unrelated to the deleted root.
        repoRoot.setItemId(UUID.generate());
        repoRoot.setStateId(UUID.generate());
        repoRoot.setResetRequired(false);
        repoRoot.setLicenseState(null);
        repoRoot.setContextId(IContext.PUBLIC);
        return repoRoot;
	}
	
    private IRepositoryRoot completeRootLicenseState(RepositoryRoot oldRoot) throws TeamRepositoryException {
        RepositoryRoot repoRoot = (RepositoryRoot)IRepositoryRoot.ITEM_TYPE.createItem();
        repoRoot.setName(oldRoot.getName());
        // Keeping the item id, with a new state id and the old state as working copy predecessor,
        // makes the save record a new state of the existing root rather than a new item. Name,
        // modifier and modification time are carried over.
        repoRoot.setItemId(oldRoot.getItemId());
        repoRoot.setStateId(UUID.generate());
        repoRoot.setWorkingCopyPredecessor(oldRoot.getStateId());
        repoRoot.setModifiedBy(oldRoot.getModifiedBy());
        repoRoot.setModified(oldRoot.getModified());
        repoRoot.setResetRequired(oldRoot.isResetRequired());
        repoRoot.setLicenseState(null);
        repoRoot.setContextId(IContext.PUBLIC);
        return repoRoot;
    }	
	
}

package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.IManagedItem;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.IItemQueryResult;

import java.util.Map;

/**
 * saveItem is generic in the managed item type, so the saved item comes back with the argument's
 * type and needs no cast.
 */
public interface IInternalRepositoryItemService {

    /**
     * Lets the caller know if the packages have been registered properly
     * 
     * @throws TeamRepositoryException
     */
    public String[] validatePackages() throws TeamRepositoryException;

    /**
     * Update the serverversion records
     * 
     * @param currentVersionInfo The versionInfo payload
     * @throws TeamRepositoryException
     */
    public void updateServerVersionRecords(final Map<String, String> currentVersionInfo) throws TeamRepositoryException;
    
    /**
     * Delete the serverversion record for a particular component
     * 
     * @param componentID
     * @throws TeamRepositoryException
     */
    public void removeServerVersionRecord(final String componentID) throws TeamRepositoryException;

    /**
     * Check to see if the serverversion record is present for a particular
     * component
     * 
     * @param componentID
     * @throws TeamRepositoryException
     */
	boolean isServerVersionRecordPresentForComponent(String componentID) throws TeamRepositoryException;
	
    /**
     * Updates the state of the given managed item to the given state.
     */
	
	public void updateState(IItem managedItem, IItem setMeThisState) throws TeamRepositoryException;
	
	
	/**
	 * Both bounds apply to the deletion time, as in IRepositoryDataMediator.fetchDeletedItems,
	 * even though the parameters are named addedAfter and addedBefore.
	 */
	public IItemQueryResult fetchDeletedItems(IItemType desiredItemType, java.sql.Timestamp addedAfter, java.sql.Timestamp addedBefore)
            throws TeamRepositoryException;

	/**
	 * Convenience method for saving a managed item.
	 * 
	 * @param newItem the managed item to save
	 * @return the saved item
	 */
	public <T extends IManagedItem> T saveItem(T newItem ) throws TeamRepositoryException;
}

package com.ibm.team.repository.service.internal.dataaccess.read2;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Item;

import java.sql.Connection;
import java.util.List;

/**
 * Reads items of one class from the tables of its map. A partial read sets only the given
 * features (and the item id); the others stay unset.
 */
public interface IItemReader {

	/**
	 * @return the stored state of the item, or null if there is none
	 */
	Item fetchCurrent(Connection conn, UUID itemId) throws InternalRepositoryException;

	/**
	 * @param features the structural features to read
	 * @return the stored state of the item, or null if there is none
	 */
	Item fetchCurrentPartial(Connection conn, UUID itemId, List features) throws InternalRepositoryException;

	/**
	 * @return the stored states of the items, at the index of their id; null where there is none
	 */
	Item[] fetchCurrentMultiple(Connection conn, UUID[] itemIds) throws InternalRepositoryException;

	/**
	 * @return the stored states of the items, at the index of their id; null where there is none
	 */
	Item[] fetchCurrentMultiplePartial(Connection conn, UUID[] itemIds, List features) throws InternalRepositoryException;

	/**
	 * @return every stored state of the item, read partially
	 */
	Item[] fetchAllStatesOfItemPartial(Connection conn, UUID itemId, List features) throws InternalRepositoryException;
}

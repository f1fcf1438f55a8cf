package com.ibm.team.repository.service.mapping;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Rewrites the URLs an item of one type keeps in places the generic rewriting of URL attributes
 * does not reach.
 *
 * @param <T> the type of the items
 */
public interface IRepositoryItemURLRewriter<T extends IItem> {

	/**
	 * Turns the stored identifiers of the item just read into the current URLs.
	 */
	void rewriteItemOnFetch(IJPIMappingService mappingService, T item) throws TeamRepositoryException;

	/**
	 * Turns the URLs of the item about to be stored into identifiers.
	 */
	void rewriteItemOnSave(IJPIMappingService mappingService, T item) throws TeamRepositoryException;
}

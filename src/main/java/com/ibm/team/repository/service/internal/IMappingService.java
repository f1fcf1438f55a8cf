package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;

import org.eclipse.emf.ecore.EClass;

/**
 * Tells how item types are mapped to database tables.
 */
public interface IMappingService {

	/**
	 * @return the table map of the item class, or null if the class is not mapped
	 * @throws InternalRepositoryException if the mapping of its package cannot be built
	 */
	ItemTableMap getTableMapForEClass(EClass itemClass);

	/**
	 * @return the table map of the item type, or null if its package is not loaded or the type is
	 *         not mapped
	 * @throws InternalRepositoryException if the mapping of its package cannot be built
	 */
	ItemTableMap getTableMapFor(IItemType itemType) throws InternalRepositoryException;
}

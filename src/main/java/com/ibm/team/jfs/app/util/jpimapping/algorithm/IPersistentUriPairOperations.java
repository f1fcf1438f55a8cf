package com.ibm.team.jfs.app.util.jpimapping.algorithm;

import com.ibm.team.jfs.app.util.jpimapping.URIPair;

import java.util.List;

/**
 * The changes adding mappings made to the pairs in memory, which the caller stores to keep the
 * persistent mappings the same.
 */
public interface IPersistentUriPairOperations {

	/**
	 * @return the pairs with a source that had no pair before
	 */
	List<URIPair> getPairsToInsert();

	/**
	 * @return the pairs whose source had a pair before, with their new target
	 */
	List<URIPair> getPairsToUpdate();
}

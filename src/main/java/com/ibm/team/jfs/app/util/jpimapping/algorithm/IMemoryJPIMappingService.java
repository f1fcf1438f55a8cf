package com.ibm.team.jfs.app.util.jpimapping.algorithm;

import com.ibm.team.jfs.app.util.jpimapping.JPIMappingException;
import com.ibm.team.jfs.app.util.jpimapping.URIPair;

import java.util.List;

/**
 * JPI mapping pairs held in memory.
 *
 * @see com.ibm.team.jfs.app.util.jpimapping.IJPIMappingService
 */
public interface IMemoryJPIMappingService {

	/**
	 * Adds the pair. Pairs whose target is the new pair's source are chained to the new target.
	 *
	 * @return the pair changes made
	 */
	IPersistentUriPairOperations addPair(String sourceUri, String targetUri) throws JPIMappingException;

	/**
	 * Adds the pairs in order.
	 *
	 * @return the pair changes made
	 */
	IPersistentUriPairOperations addPairs(List<URIPair> pairs) throws JPIMappingException;

	boolean hasMappings() throws JPIMappingException;

	String jpiToUrl(String jpi) throws JPIMappingException;

	String urlToJpi(String url) throws JPIMappingException;

	List<URIPair> getAllInternalMappings() throws JPIMappingException;

	/**
	 * Removes all pairs.
	 */
	void clear();

	String getMappingsEtag() throws JPIMappingException;

	String getMappingsLastModified() throws JPIMappingException;
}

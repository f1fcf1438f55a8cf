package com.ibm.team.jfs.app.util.jpimapping;

import com.ibm.team.jfs.app.util.jpimapping.algorithm.IPersistentUriPairOperations;

import java.util.List;

/**
 * Converts between JPIs, the stable URIs stored in the repository, and the URLs the server is
 * reached at now. Each mapping pair maps a JPI prefix (its source) to a URL prefix (its target).
 */
public interface IJPIMappingService {

	/**
	 * Adds a mapping from the source URI to the target URI.
	 *
	 * @return the pair changes to store
	 */
	IPersistentUriPairOperations add(String sourceUri, String targetUri) throws JPIMappingException;

	/**
	 * Adds the mappings in order.
	 *
	 * @return the pair changes to store
	 */
	IPersistentUriPairOperations addMappings(List<URIPair> newMappings) throws JPIMappingException;

	boolean hasMappings() throws JPIMappingException;

	/**
	 * @return the URL for the JPI, or the JPI itself when no mapping applies
	 */
	String jpiToUrl(String jpi) throws JPIMappingException;

	/**
	 * @return the JPI for the URL, or the URL itself when no mapping applies
	 */
	String urlToJpi(String url) throws JPIMappingException;

	/**
	 * @return all mapping pairs
	 */
	List<URIPair> getAllInternalMappings() throws JPIMappingException;

	/**
	 * @return a tag that changes whenever the mappings change
	 */
	String getMappingsEtag() throws JPIMappingException;

	/**
	 * @return when the mappings last changed, as an HTTP date
	 */
	String getMappingsLastModified() throws JPIMappingException;
}

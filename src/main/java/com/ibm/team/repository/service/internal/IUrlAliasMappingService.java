package com.ibm.team.repository.service.internal;

/**
 * Maps URLs whose start is configured as an alias (<code>url.aliases</code>, pairs
 * <code>alias=url</code> separated by ';') to the URL the alias stands for.
 */
public interface IUrlAliasMappingService {

	/**
	 * @return the URL, normalized, with its aliased start replaced; the normalized URL if no alias
	 *         applies
	 */
	String getMappedUrlAlias(String url);

	/**
	 * @return whether {@link #getMappedUrlAlias(String)} changes the URL
	 */
	boolean doesUrlHaveAlias(String url);
}

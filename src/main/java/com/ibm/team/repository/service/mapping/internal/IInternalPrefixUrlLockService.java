package com.ibm.team.repository.service.mapping.internal;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Keeps the public URL the repository's stored URLs were made with, so a change of the public URL
 * is noticed before it breaks them.
 */
public interface IInternalPrefixUrlLockService {

	/**
	 * Whether the public URL may be changed.
	 */
	public enum PUBLIC_URL_POLICY {
		POLICY_ALLOW_PUBLIC_URL_CHANGES, POLICY_DISALLOW_PUBLIC_URL_CHANGES
	}

	public void setPublicUrlPolicy(PUBLIC_URL_POLICY policy) throws TeamRepositoryException;

	public PUBLIC_URL_POLICY getPublicUrlPolicy() throws TeamRepositoryException;

	/**
	 * @return the stored public URL, or <code>null</code> when none is stored
	 */
	public String getPublicUrl() throws TeamRepositoryException;

	/**
	 * Stores the URL when none is stored yet.
	 * 
	 * @return <code>null</code> when the URL was stored, else the URL stored before
	 */
	public String compareAndSetPublicUrl(String newPublicUrl) throws TeamRepositoryException;

	public void setPublicUrl(String newPublicUrl) throws TeamRepositoryException;
}

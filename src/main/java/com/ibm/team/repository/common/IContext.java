package com.ibm.team.repository.common;

/**
 * The read access context of an item: the id of the context whose members may read it. Two
 * contexts are predefined.
 */
public interface IContext {

	/**
	 * The context everybody may read. As a member of another context it makes that context public.
	 */
	UUID PUBLIC = UUID.valueOf("_rmV53quoSFqIT0lqnOfLAQ"); //$NON-NLS-1$

	/**
	 * Marks items whose read access the application that owns them decides.
	 */
	UUID APPLICATION_MANAGED = UUID.valueOf("_bYw7reEcTtekZr_wyDbS8A"); //$NON-NLS-1$
}

package com.ibm.team.links.common;

import com.ibm.team.repository.common.IAuditable;

/**
 * A link: a source and a target endpoint joined under a link type id, stored as an auditable
 * item.
 */
public interface ILink extends IAuditable, ILinkHandle {

	String getLinkTypeId();

	IReference getSourceRef();

	IReference getTargetRef();
}

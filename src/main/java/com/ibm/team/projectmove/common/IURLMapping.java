package com.ibm.team.projectmove.common;

import com.ibm.team.projectmove.common.IURLMappingHandle;
import com.ibm.team.repository.common.ISimpleItem;

/**
 * A source URL and the URL the same resource has on the target repository after a project move.
 */
public interface IURLMapping extends ISimpleItem, IURLMappingHandle {
}

package com.ibm.team.projectmove.common;

import com.ibm.team.repository.common.IManagedItemHandle;

/**
 * A handle to a URL mapping made by a project move.
 */
public interface IURLMappingHandle extends IManagedItemHandle {
}

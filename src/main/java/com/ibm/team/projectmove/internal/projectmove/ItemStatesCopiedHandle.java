package com.ibm.team.projectmove.internal.projectmove;

import com.ibm.team.repository.common.model.SimpleItemHandle;

/**
 * A handle to a ItemStatesCopied item.
 */
public interface ItemStatesCopiedHandle extends SimpleItemHandle {
}

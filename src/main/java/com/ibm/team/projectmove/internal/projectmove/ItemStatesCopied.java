package com.ibm.team.projectmove.internal.projectmove;

import com.ibm.team.repository.common.model.SimpleItem;

/**
 * An item state a project move copied.
 */
public interface ItemStatesCopied extends SimpleItem, ItemStatesCopiedHandle {
}

package com.ibm.team.projectmove.internal.projectmove;

import com.ibm.team.repository.common.model.SimpleItem;

/**
 * How many item states a project move processed.
 */
public interface ItemStatesProcessedCount extends SimpleItem, ItemStatesProcessedCountHandle {
}

package com.ibm.team.repository.migration.internal.blackboard;

import com.ibm.team.repository.migration.blackboard.IDynamicItem;

/**
 * A state of an imported item of a type unknown to this server: its handle and its properties by
 * name.
 */
public interface DynamicItem extends ArbitraryProperties, DynamicItemHandle, IDynamicItem {
}

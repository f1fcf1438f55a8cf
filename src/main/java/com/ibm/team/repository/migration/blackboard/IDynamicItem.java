package com.ibm.team.repository.migration.blackboard;

/**
 * An item read during an import whose type is not known to this server; its properties are held
 * by name.
 */
public interface IDynamicItem {
}

package com.ibm.team.repository.migration.blackboard;

/**
 * A handle to an item read during an import whose type is not known to this server.
 */
public interface IDynamicItemHandle {
}

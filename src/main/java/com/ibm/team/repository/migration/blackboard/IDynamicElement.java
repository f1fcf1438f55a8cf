package com.ibm.team.repository.migration.blackboard;

/**
 * A helper read during an import whose type is not known to this server; its properties are held
 * by name.
 */
public interface IDynamicElement {
}

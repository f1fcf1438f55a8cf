package com.ibm.team.repository.migration.blackboard;

/**
 * The properties of an imported item that its current type does not define.
 */
public interface IUnknownProperties {
}

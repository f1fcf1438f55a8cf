package com.ibm.team.repository.migration.internal.blackboard;

import com.ibm.team.repository.migration.blackboard.IUnknownProperties;

/**
 * The properties of an imported item that its current type does not define, by name.
 */
public interface UnknownProperties extends ArbitraryProperties, IUnknownProperties {
}

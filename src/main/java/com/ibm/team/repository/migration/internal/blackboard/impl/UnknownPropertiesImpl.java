package com.ibm.team.repository.migration.internal.blackboard.impl;

import com.ibm.team.repository.migration.internal.blackboard.UnknownProperties;

/**
 * The unknown properties of an imported item.
 */
public class UnknownPropertiesImpl extends ArbitraryPropertiesImpl implements UnknownProperties {
}

package com.ibm.team.repository.migration.internal.impl;

/**
 * The internal part of the contract of a migration handler, extended by {@link IMigrationHandler}.
 */
public interface IInternalMigrationHandler {
}

package com.ibm.team.repository.service.internal.verticalRegistry;

/**
 * Creates the initial content of a component's package when a repository is created.
 */
public interface IRepositoryInitializer {
}

package com.ibm.team.repository.common;

/**
 * The item at the root of a repository; its item id identifies the repository.
 */
public interface IRepositoryRoot extends IItem {
}

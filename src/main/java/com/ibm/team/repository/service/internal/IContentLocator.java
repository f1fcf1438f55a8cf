package com.ibm.team.repository.service.internal;

/**
 * Finds where content managed by an application is stored, in the file system or an object
 * store. No code of this server asks it anything yet.
 */
public interface IContentLocator {
}

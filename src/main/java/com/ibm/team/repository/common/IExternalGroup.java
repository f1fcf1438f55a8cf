package com.ibm.team.repository.common;

/**
 * A group as a user registry knows it.
 */
public interface IExternalGroup {

	String getName();
}

package com.ibm.team.repository.common;

/**
 * A value object kept inside an item rather than as an item of its own.
 */
public interface IHelper {
}

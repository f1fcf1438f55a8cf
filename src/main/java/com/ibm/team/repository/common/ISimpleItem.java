package com.ibm.team.repository.common;

/**
 * An item of which only the current state is kept.
 */
public interface ISimpleItem extends IManagedItem {
}

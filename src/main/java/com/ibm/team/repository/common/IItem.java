package com.ibm.team.repository.common;

/**
 * An item (a state of it).
 */
public interface IItem extends IItemHandle {
}

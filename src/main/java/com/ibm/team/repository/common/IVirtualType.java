package com.ibm.team.repository.common;

/**
 * The type of a virtual, a model object that is never stored.
 */
public interface IVirtualType extends IType {
}

package com.ibm.team.repository.common;

/**
 * A model type, named by its simple name and the namespace URI of its model package.
 */
public interface IType {

	String getName();

	String getNamespaceURI();
}

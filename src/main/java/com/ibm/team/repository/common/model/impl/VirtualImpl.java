package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.Virtual;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The implementation of the model object '<em><b>Virtual</b></em>'.
 */
public abstract class VirtualImpl extends EObjectImpl implements Virtual {
	/**
	 * Bits recording which unsettable features are set.
	 */
	protected int ALL_FLAGS = 0;

	protected VirtualImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.VIRTUAL;
	}

	/**
	 * The URI the virtual can be read at; it is not part of the model.
	 */
	protected String location;

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}

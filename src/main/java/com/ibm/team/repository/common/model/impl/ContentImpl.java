package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.Content;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>Content</b></em>'.
 */
public abstract class ContentImpl extends HelperImpl implements Content {

	protected ContentImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.CONTENT;
	}
}

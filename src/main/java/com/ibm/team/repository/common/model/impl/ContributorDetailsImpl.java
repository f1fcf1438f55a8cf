package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.model.ContributorDetails;
import com.ibm.team.repository.common.model.RepositoryPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>Contributor Details</b></em>'.
 */
public class ContributorDetailsImpl extends AuditableImpl implements ContributorDetails {

	protected ContributorDetailsImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.CONTRIBUTOR_DETAILS;
	}
}

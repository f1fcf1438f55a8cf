/*
 * Holds one project move status record whose values live in the features of the EClass it is given
 * rather than in Java fields. Each setter looks its feature up by name and stores the value
 * through eSet, and the one getter reads statusItemId back the same way. The factory supplies the
 * class it builds in init, so every feature name used here must match an attribute added there.
 */
package com.ibm.team.projectmove.internal.projectmovedto.impl;

import com.ibm.team.projectmove.internal.projectmove.ProjectMoveEndPoint;
import com.ibm.team.projectmove.internal.projectmove.ProjectMovePhase;
import com.ibm.team.projectmove.internal.projectmove.ProjectMoveState;
import com.ibm.team.projectmove.internal.projectmovedto.ProjectMoveStatusDTO;
import com.ibm.team.repository.common.UUID;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The status DTO; its values are the dynamic settings of its class.
 */
public class ProjectMoveStatusDTOImpl extends EObjectImpl implements ProjectMoveStatusDTO {

	/**
	 * Package-private, so instances come from the factory. The class is set before setId because
	 * set() resolves features through eClass(), which only has the "id" attribute after eSetClass.
	 */
	ProjectMoveStatusDTOImpl(EClass eClass) {
		super();
		eSetClass(eClass);
		setId(0);
	}

	/**
	 * getEStructuralFeature returns null for a name the class lacks, so a misspelled feature name
	 * here never reaches a real attribute.
	 */
	private void set(String feature, Object value) {
		eSet(eClass().getEStructuralFeature(feature), value);
	}

	/**
	 * The int is boxed because the feature is an EINT attribute and eSet takes an Object.
	 */
	public void setId(int value) {
		set("id", Integer.valueOf(value)); //$NON-NLS-1$
	}

	public void setSourceRepository(String value) {
		set("sourceRepository", value); //$NON-NLS-1$
	}

	public void setTargetRepository(String value) {
		set("targetRepository", value); //$NON-NLS-1$
	}

	public void setEndPoint(ProjectMoveEndPoint value) {
		set("endPoint", value); //$NON-NLS-1$
	}

	public void setPhase(ProjectMovePhase value) {
		set("phase", value); //$NON-NLS-1$
	}

	public void setState(ProjectMoveState value) {
		set("state", value); //$NON-NLS-1$
	}

	public UUID getStatusItemId() {
		// The cast holds because init types this attribute with the repository package's UUID data
		// type.
		return (UUID) eGet(eClass().getEStructuralFeature("statusItemId")); //$NON-NLS-1$
	}

	public void setStatusItemId(UUID value) {
		set("statusItemId", value); //$NON-NLS-1$
	}

	public void setStackTrace(String value) {
		set("stackTrace", value); //$NON-NLS-1$
	}
}

/*
 * Holds a model object with two lists of references, one of scheduled task objects and one of
 * post-outermost-transaction task objects, and no scalar attributes. Each list is created on first
 * access as an unsettable resolving list that tracks its own set state, so this class has no flag
 * field. The reflective eGet, eSet, eUnset and eIsSet route each feature id to the lazy getter or
 * to the list's unset and isSet state, and pass other ids to the base class.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.PostOutermostTransactionTaskDTO;
import com.ibm.team.repository.service.internal.dto.ScheduledTaskDTO;
import com.ibm.team.repository.service.internal.dto.TaskAdministrationDTO;

import java.util.Collection;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Task Administration DTO</b></em>'.
 */
public class TaskAdministrationDTOImpl extends EObjectImpl implements TaskAdministrationDTO {
	/**
	 * The cached value of the '{@link #getScheduledTaskDTOs() <em>Scheduled Task DTOs</em>}' reference list.
	 */
	protected EList<ScheduledTaskDTO> scheduledTaskDTOs;

	/**
	 * The cached value of the '{@link #getPostOutermostTransactionTaskDTOs() <em>Post Outermost Transaction Task DTOs</em>}' reference list.
	 */
	protected EList<PostOutermostTransactionTaskDTO> postOutermostTransactionTaskDTOs;

	/**
	 * Instances come from DtoFactoryImpl.createTaskAdministrationDTO.
	 */
	protected TaskAdministrationDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.TASK_ADMINISTRATION_DTO;
	}

	/**
	 * Creates the list on first call. Until then the field is null, isSetScheduledTaskDTOs returns
	 * false and unsetScheduledTaskDTOs does nothing. The elements are referenced, not contained,
	 * and proxies among them are resolved by the list when read.
	 */
	public EList<ScheduledTaskDTO> getScheduledTaskDTOs() {
		if (scheduledTaskDTOs == null) {
			scheduledTaskDTOs = new EObjectResolvingEList.Unsettable<ScheduledTaskDTO>(ScheduledTaskDTO.class, this, DtoPackage.TASK_ADMINISTRATION_DTO__SCHEDULED_TASK_DT_OS);
		}
		return scheduledTaskDTOs;
	}

	public void unsetScheduledTaskDTOs() {
		// Clears the list and marks it unset through the list itself; when the list was never
		// created there is nothing to undo.
		if (scheduledTaskDTOs != null) ((InternalEList.Unsettable<?>)scheduledTaskDTOs).unset();
	}

	public boolean isSetScheduledTaskDTOs() {
		// The null check answers false without creating the list.
		return scheduledTaskDTOs != null && ((InternalEList.Unsettable<?>)scheduledTaskDTOs).isSet();
	}

	/**
	 * Same lazy creation as getScheduledTaskDTOs, with its own element type and feature id, so the
	 * two lists never share state.
	 */
	public EList<PostOutermostTransactionTaskDTO> getPostOutermostTransactionTaskDTOs() {
		if (postOutermostTransactionTaskDTOs == null) {
			postOutermostTransactionTaskDTOs = new EObjectResolvingEList.Unsettable<PostOutermostTransactionTaskDTO>(PostOutermostTransactionTaskDTO.class, this, DtoPackage.TASK_ADMINISTRATION_DTO__POST_OUTERMOST_TRANSACTION_TASK_DT_OS);
		}
		return postOutermostTransactionTaskDTOs;
	}

	public void unsetPostOutermostTransactionTaskDTOs() {
		if (postOutermostTransactionTaskDTOs != null) ((InternalEList.Unsettable<?>)postOutermostTransactionTaskDTOs).unset();
	}

	public boolean isSetPostOutermostTransactionTaskDTOs() {
		return postOutermostTransactionTaskDTOs != null && ((InternalEList.Unsettable<?>)postOutermostTransactionTaskDTOs).isSet();
	}

	/**
	 * Returns the live list, creating it if needed, whatever the resolve argument says.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.TASK_ADMINISTRATION_DTO__SCHEDULED_TASK_DT_OS:
				return getScheduledTaskDTOs();
			case DtoPackage.TASK_ADMINISTRATION_DTO__POST_OUTERMOST_TRANSACTION_TASK_DT_OS:
				return getPostOutermostTransactionTaskDTOs();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		// Replaces the contents in place by clearing and then adding all elements, so the list
		// object and anyone holding it see the new elements. newValue must be a Collection, or the
		// cast throws ClassCastException.
		switch (featureID) {
			case DtoPackage.TASK_ADMINISTRATION_DTO__SCHEDULED_TASK_DT_OS:
				getScheduledTaskDTOs().clear();
				getScheduledTaskDTOs().addAll((Collection<? extends ScheduledTaskDTO>)newValue);
				return;
			case DtoPackage.TASK_ADMINISTRATION_DTO__POST_OUTERMOST_TRANSACTION_TASK_DT_OS:
				getPostOutermostTransactionTaskDTOs().clear();
				getPostOutermostTransactionTaskDTOs().addAll((Collection<? extends PostOutermostTransactionTaskDTO>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Each case delegates to the list's own unset, leaving a list that was never created
	 * untouched.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.TASK_ADMINISTRATION_DTO__SCHEDULED_TASK_DT_OS:
				unsetScheduledTaskDTOs();
				return;
			case DtoPackage.TASK_ADMINISTRATION_DTO__POST_OUTERMOST_TRANSACTION_TASK_DT_OS:
				unsetPostOutermostTransactionTaskDTOs();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Answers from the lists' own set state; a list that was never created counts as unset.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.TASK_ADMINISTRATION_DTO__SCHEDULED_TASK_DT_OS:
				return isSetScheduledTaskDTOs();
			case DtoPackage.TASK_ADMINISTRATION_DTO__POST_OUTERMOST_TRANSACTION_TASK_DT_OS:
				return isSetPostOutermostTransactionTaskDTOs();
		}
		return super.eIsSet(featureID);
	}

} //TaskAdministrationDTOImpl

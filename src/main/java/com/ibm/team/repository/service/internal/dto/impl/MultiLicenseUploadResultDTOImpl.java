/*
 * Holds a list of license upload results as an EMF model object with one reference list that does
 * not contain its elements and can be unset. The list is created on first access. Its own
 * set-state, not a flag field, drives isSetLicenses and eIsSet. The reflective eGet, eSet, eUnset
 * and eIsSet methods send this feature to the list methods and pass other ids to HelperImpl.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.common.model.impl.HelperImpl;
import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.LicenseUploadResultDTO;
import com.ibm.team.repository.service.internal.dto.MultiLicenseUploadResultDTO;

import java.util.Collection;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Multi License Upload Result DTO</b></em>'.
 */
public class MultiLicenseUploadResultDTOImpl extends HelperImpl implements MultiLicenseUploadResultDTO {
	/**
	 * The cached value of the '{@link #getLicenses() <em>Licenses</em>}' reference list.
	 */
	protected EList<LicenseUploadResultDTO> licenses;

	/**
	 * Instances come from DtoFactoryImpl.createMultiLicenseUploadResultDTO.
	 */
	protected MultiLicenseUploadResultDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.MULTI_LICENSE_UPLOAD_RESULT_DTO;
	}

	/**
	 * Created on the first call. Elements that are proxies are resolved when read, and the list
	 * tracks its own set-state.
	 */
	public EList<LicenseUploadResultDTO> getLicenses() {
		if (licenses == null) {
			licenses = new EObjectResolvingEList.Unsettable<LicenseUploadResultDTO>(LicenseUploadResultDTO.class, this, DtoPackage.MULTI_LICENSE_UPLOAD_RESULT_DTO__LICENSES);
		}
		return licenses;
	}

	public void unsetLicenses() {
		// Does nothing when the list was never created; otherwise the list empties itself and
		// reports that it is unset.
		if (licenses != null) ((InternalEList.Unsettable<?>)licenses).unset();
	}

	public boolean isSetLicenses() {
		// Returns false until the list exists and reports itself set. Calling getLicenses alone
		// creates the list but does not mark it set.
		return licenses != null && ((InternalEList.Unsettable<?>)licenses).isSet();
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.MULTI_LICENSE_UPLOAD_RESULT_DTO__LICENSES:
				return getLicenses();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.MULTI_LICENSE_UPLOAD_RESULT_DTO__LICENSES:
				// Replaces the whole contents: clearing first and then adding leaves exactly the
				// elements of the given collection, in its iteration order.
				getLicenses().clear();
				getLicenses().addAll((Collection<? extends LicenseUploadResultDTO>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.MULTI_LICENSE_UPLOAD_RESULT_DTO__LICENSES:
				// Unlike eSet, which fills the list, this leaves it empty and marked unset.
				unsetLicenses();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.MULTI_LICENSE_UPLOAD_RESULT_DTO__LICENSES:
				return isSetLicenses();
		}
		return super.eIsSet(featureID);
	}

} //MultiLicenseUploadResultDTOImpl

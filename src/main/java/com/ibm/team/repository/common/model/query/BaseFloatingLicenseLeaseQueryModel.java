package com.ibm.team.repository.common.model.query;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.query.IItemQueryModel;

/**
 * The query model of floating licence leases.
 */
public interface BaseFloatingLicenseLeaseQueryModel extends IItemQueryModel {

	/**
	 * The query model whose {@link #ROOT} queries all floating licence leases.
	 */
	interface FloatingLicenseLeaseQueryModel extends BaseFloatingLicenseLeaseQueryModel {

		FloatingLicenseLeaseQueryModel ROOT = new FloatingLicenseLeaseQueryModel() {
			public IItemType getItemType() {
				return ItemType.getItemType(RepositoryPackage.Literals.FLOATING_LICENSE_LEASE);
			}
		};
	}
}

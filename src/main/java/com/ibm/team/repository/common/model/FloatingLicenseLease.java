package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IItemType;

/**
 * A record of a floating licence lease and the token checkout behind it.
 */
public interface FloatingLicenseLease extends SimpleItem, FloatingLicenseLeaseHandle {

	IItemType ITEM_TYPE = ItemType.getItemType(RepositoryPackage.Literals.FLOATING_LICENSE_LEASE);

	/**
	 * @return the token checkout the lease was recorded with, in data of earlier versions
	 */
	TokenCheckout getTokens();

	void setTokens(TokenCheckout value);

	void setExternalCheckout(TokenCheckout value);
}

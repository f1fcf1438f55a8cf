package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IItemType;

/**
 * A licence key the repository records.
 */
public interface LicenseKey extends SimpleItem, LicenseKeyHandle {

	IItemType ITEM_TYPE = ItemType.getItemType(RepositoryPackage.Literals.LICENSE_KEY);
}

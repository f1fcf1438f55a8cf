package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IItemType;

/**
 * A record that a licence type is assigned to a contributor.
 */
public interface LicenseAssignment extends SimpleItem, LicenseAssignmentHandle {

	IItemType ITEM_TYPE = ItemType.getItemType(RepositoryPackage.Literals.LICENSE_ASSIGNMENT);
}

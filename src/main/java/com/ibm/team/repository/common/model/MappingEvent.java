package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IItemType;

import org.eclipse.emf.common.util.EList;

/**
 * Records a change of the URLs under which the server is reached, and how far the rename of the
 * application has got.
 */
public interface MappingEvent extends SimpleItem, MappingEventHandle {

	IItemType ITEM_TYPE = ItemType.getItemType(RepositoryPackage.Literals.MAPPING_EVENT);

	EList<URLChange> getURLChanges();

	AppRenameStatus getAppRenameStatus();

	void setAppRenameStatus(AppRenameStatus value);

	void unsetAppRenameStatus();

	boolean isSetAppRenameStatus();
}

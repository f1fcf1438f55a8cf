package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.UUID;

import org.eclipse.emf.common.util.EList;

/**
 * Records a change of the URLs under which the server is reached, and how far the rename of the
 * application has got.
 */
public interface MappingEvent extends SimpleItem, MappingEventHandle {

	IItemType ITEM_TYPE = ItemType.getItemType(RepositoryPackage.Literals.MAPPING_EVENT);

	EList<URLChangeEvent> getURLChanges();

	AppRenameStatus getAppRenameStatus();

	void setAppRenameStatus(AppRenameStatus value);

	void unsetAppRenameStatus();

	boolean isSetAppRenameStatus();

	/**
	 * @return the id of the event the mappings came with
	 */
	UUID getEventId();

	void setEventId(UUID value);
}

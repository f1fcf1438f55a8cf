package com.ibm.team.repository.service.internal.dataaccess;

/**
 * What an importer already knows about an item it hands to a mediator service, so the service
 * need not look the item up. A null status means nothing is known and the database is asked.
 */
public enum ItemImportStatus {

	/** The item is not in the repository yet. */
	ITEM_IS_NEW,

	/** The item was imported before and exists in the repository. */
	ITEM_ALREADY_IMPORTED
}

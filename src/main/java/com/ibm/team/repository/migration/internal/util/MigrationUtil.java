package com.ibm.team.repository.migration.internal.util;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.service.internal.RepositoryInitalizerContext2;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Names used in migration archives.
 */
public class MigrationUtil {

	public static final MigrationUtil INSTANCE = new MigrationUtil();

	private MigrationUtil() {
	}

	/**
	 * @return whether the initialization of the database made the item of that id
	 */
	public boolean isRepositoryInitializationItem(String itemType, String itemId) {
		return RepositoryInitalizerContext2.getItemsCreated().contains(itemId);
	}

	/**
	 * @return the archive folder of the item type's items: its namespace URI, escaped to one path
	 *         segment, then its name
	 */
	public String getItemTypePath(IItemType itemType) {
		return URLEncoder.encode(itemType.getNamespaceURI(), StandardCharsets.UTF_8) + '/' + itemType.getName();
	}
}

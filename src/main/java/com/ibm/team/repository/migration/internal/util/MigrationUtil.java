package com.ibm.team.repository.migration.internal.util;

import com.ibm.team.repository.common.IItemType;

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
	 * @return the archive folder of the item type's items: its namespace URI, escaped to one path
	 *         segment, then its name
	 */
	public String getItemTypePath(IItemType itemType) {
		return URLEncoder.encode(itemType.getNamespaceURI(), StandardCharsets.UTF_8) + '/' + itemType.getName();
	}
}

package com.ibm.team.repository.common;

import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.RepositoryPackage;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Set;

/**
 * Further details of a contributor: a photo and typed extension values by key.
 */
public interface IContributorDetails {

	IItemType ITEM_TYPE = ItemType.getItemType(RepositoryPackage.Literals.CONTRIBUTOR_DETAILS);

	/**
	 * @return the contributor's photo, or null if there is none
	 */
	IContent getPhoto();

	/**
	 * @return the keys that have an extension value of any type
	 */
	Set<String> getExtensionKeys();

	boolean isBigDecimalExtensionSet(String key);

	BigDecimal getBigDecimalExtension(String key);

	boolean isBooleanExtensionSet(String key);

	boolean getBooleanExtension(String key);

	boolean isIntExtensionSet(String key);

	int getIntExtension(String key);

	boolean isLargeStringExtensionSet(String key);

	String getLargeStringExtension(String key);

	boolean isLongExtensionSet(String key);

	long getLongExtension(String key);

	boolean isMediumStringExtensionSet(String key);

	String getMediumStringExtension(String key);

	boolean isStringExtensionSet(String key);

	String getStringExtension(String key);

	boolean isTimestampExtensionSet(String key);

	Timestamp getTimestampExtension(String key);
}

/*
 * Declares typed access to named properties: for each of string, int, long, boolean, UUID,
 * timestamp and item handle there is a getter and a setter taking the property name. A value is
 * meant to be read back with the getter of the kind it was stored as.
 */
package com.ibm.team.repository.migration.blackboard;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.UUID;

import java.sql.Timestamp;

/**
 * Values kept by name as strings. A getter of an absent name throws
 * {@link PropertyNotFoundException}.
 */
public interface IArbitraryProperties {

	String getString(String propertyName);

	void setString(String propertyName, String propertyValue);

	int getInt(String propertyName);

	void setInt(String propertyName, int intValue);

	long getLong(String propertyName);

	void setLong(String propertyName, long longValue);

	boolean getBoolean(String propertyName);

	void setBoolean(String propertyName, boolean propertyValue);

	UUID getUUID(String propertyName);

	void setUUID(String propertyName, UUID uuidValue);

	Timestamp getTimestamp(String propertyName);

	void setTimestamp(String propertyName, Timestamp timestampValue);

	IItemHandle getReferencedItem(String propertyName);

	void setReferencedItem(String propertyName, IItemHandle itemHandle);
}

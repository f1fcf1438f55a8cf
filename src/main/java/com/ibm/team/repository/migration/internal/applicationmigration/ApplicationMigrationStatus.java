package com.ibm.team.repository.migration.internal.applicationmigration;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.SimpleItem;

import java.sql.Timestamp;

/**
 * The stored status of an application's data migration: which application, how far its
 * migration has got, when it started and the errors it failed with.
 */
public interface ApplicationMigrationStatus extends SimpleItem, ApplicationMigrationStatusHandle {

	IItemType ITEM_TYPE = ItemType.getItemType(ApplicationmigrationPackage.Literals.APPLICATION_MIGRATION_STATUS);

	String getApplicationId();

	void setApplicationId(String value);

	void unsetApplicationId();

	boolean isSetApplicationId();

	String getApplicationName();

	void setApplicationName(String value);

	void unsetApplicationName();

	boolean isSetApplicationName();

	MigrationState getMigrationState();

	void setMigrationState(MigrationState value);

	void unsetMigrationState();

	boolean isSetMigrationState();

	Timestamp getStartTime();

	void setStartTime(Timestamp value);

	void unsetStartTime();

	boolean isSetStartTime();

	String getErrors();

	void setErrors(String value);

	void unsetErrors();

	boolean isSetErrors();
}

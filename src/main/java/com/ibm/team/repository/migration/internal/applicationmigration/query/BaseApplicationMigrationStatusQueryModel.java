package com.ibm.team.repository.migration.internal.applicationmigration.query;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.internal.queryast.QueryastFactory;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.query.IItemQueryModel;
import com.ibm.team.repository.common.query.ast.INumericField;
import com.ibm.team.repository.common.query.ast.IStringField;
import com.ibm.team.repository.migration.internal.applicationmigration.ApplicationmigrationPackage;

/**
 * The query model of application migration statuses.
 */
public interface BaseApplicationMigrationStatusQueryModel extends IItemQueryModel {

	/**
	 * @return the id of the migrated application
	 */
	IStringField applicationId();

	/**
	 * @return the state of the migration (compared by the value of the
	 *         {@link com.ibm.team.repository.migration.internal.applicationmigration.MigrationState})
	 */
	INumericField migrationState();

	/**
	 * The query model whose {@link #ROOT} queries all application migration statuses.
	 */
	interface ApplicationMigrationStatusQueryModel extends BaseApplicationMigrationStatusQueryModel {

		ApplicationMigrationStatusQueryModel ROOT = new ApplicationMigrationStatusQueryModel() {

			private final IStringField applicationId = QueryastFactory.eINSTANCE.createFeaturePath(
					ApplicationmigrationPackage.Literals.APPLICATION_MIGRATION_STATUS, "applicationId"); //$NON-NLS-1$

			private final INumericField migrationState = QueryastFactory.eINSTANCE.createFeaturePath(
					ApplicationmigrationPackage.Literals.APPLICATION_MIGRATION_STATUS, "migrationState"); //$NON-NLS-1$

			public IItemType getItemType() {
				return ItemType.getItemType(ApplicationmigrationPackage.Literals.APPLICATION_MIGRATION_STATUS);
			}

			public IStringField applicationId() {
				return applicationId;
			}

			public INumericField migrationState() {
				return migrationState;
			}
		};
	}
}

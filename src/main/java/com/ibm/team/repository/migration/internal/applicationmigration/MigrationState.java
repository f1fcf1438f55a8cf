package com.ibm.team.repository.migration.internal.applicationmigration;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * A representation of the literals of the enumeration '<em><b>Migration State</b></em>': how far
 * the migration of an application has got. Name and literal of each value are its constant name.
 * A migration is in progress while it is pending, migrating online, finalizing or verifying, and
 * over once it completed successfully or failed.
 */
public final class MigrationState extends AbstractEnumerator {
	public static final int ONLINE_MIGRATION_PENDING = 1;

	public static final int ONLINE_MIGRATION_IN_PROGRESS = 2;

	public static final int FINALIZATION_IN_PROGRESS = 3;

	public static final int VERIFICATION_IN_PROGRESS = 4;

	public static final int COMPLETED_SUCCESSFULLY = 5;

	public static final int FAILED = 6;

	public static final MigrationState ONLINE_MIGRATION_PENDING_LITERAL = new MigrationState(ONLINE_MIGRATION_PENDING, "ONLINE_MIGRATION_PENDING", "ONLINE_MIGRATION_PENDING"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final MigrationState ONLINE_MIGRATION_IN_PROGRESS_LITERAL = new MigrationState(ONLINE_MIGRATION_IN_PROGRESS, "ONLINE_MIGRATION_IN_PROGRESS", "ONLINE_MIGRATION_IN_PROGRESS"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final MigrationState FINALIZATION_IN_PROGRESS_LITERAL = new MigrationState(FINALIZATION_IN_PROGRESS, "FINALIZATION_IN_PROGRESS", "FINALIZATION_IN_PROGRESS"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final MigrationState VERIFICATION_IN_PROGRESS_LITERAL = new MigrationState(VERIFICATION_IN_PROGRESS, "VERIFICATION_IN_PROGRESS", "VERIFICATION_IN_PROGRESS"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final MigrationState COMPLETED_SUCCESSFULLY_LITERAL = new MigrationState(COMPLETED_SUCCESSFULLY, "COMPLETED_SUCCESSFULLY", "COMPLETED_SUCCESSFULLY"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final MigrationState FAILED_LITERAL = new MigrationState(FAILED, "FAILED", "FAILED"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final MigrationState[] VALUES_ARRAY =
		new MigrationState[] {
			ONLINE_MIGRATION_PENDING_LITERAL,
			ONLINE_MIGRATION_IN_PROGRESS_LITERAL,
			FINALIZATION_IN_PROGRESS_LITERAL,
			VERIFICATION_IN_PROGRESS_LITERAL,
			COMPLETED_SUCCESSFULLY_LITERAL,
			FAILED_LITERAL
		};

	/**
	 * Returns the enumerator with the given literal, or null.
	 */
	public static MigrationState get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			MigrationState result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	private MigrationState(int value, String name, String literal) {
		super(value, name, literal);
	}

} //MigrationState

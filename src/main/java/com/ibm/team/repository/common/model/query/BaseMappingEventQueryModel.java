package com.ibm.team.repository.common.model.query;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.internal.queryast.QueryastFactory;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.query.IItemQueryModel;
import com.ibm.team.repository.common.query.ast.IDateTimeField;
import com.ibm.team.repository.common.query.ast.INumericField;
import com.ibm.team.repository.common.query.ast.IUUIDField;

/**
 * The query model of mapping events.
 */
public interface BaseMappingEventQueryModel extends IItemQueryModel {

	/**
	 * @return the status of the application rename (compared by the value of the
	 *         {@link com.ibm.team.repository.common.model.AppRenameStatus})
	 */
	INumericField appRenameStatus();

	/**
	 * @return the id of the event the mappings came with
	 */
	IUUIDField eventId();

	/**
	 * @return when the mapping event was last saved
	 */
	IDateTimeField modified();

	IUUIDField itemId();

	/**
	 * The query model whose {@link #ROOT} queries all mapping events.
	 */
	interface MappingEventQueryModel extends BaseMappingEventQueryModel {

		MappingEventQueryModel ROOT = new MappingEventQueryModel() {

			private final INumericField appRenameStatus = QueryastFactory.eINSTANCE.createFeaturePath(RepositoryPackage.Literals.MAPPING_EVENT,
					"appRenameStatus"); //$NON-NLS-1$

			private final IUUIDField eventId = QueryastFactory.eINSTANCE.createFeaturePath(RepositoryPackage.Literals.MAPPING_EVENT, "eventId"); //$NON-NLS-1$

			private final IDateTimeField modified = QueryastFactory.eINSTANCE.createFeaturePath(RepositoryPackage.Literals.MAPPING_EVENT, "modified"); //$NON-NLS-1$

			private final IUUIDField itemId = QueryastFactory.eINSTANCE.createFeaturePath(RepositoryPackage.Literals.MAPPING_EVENT, "itemId"); //$NON-NLS-1$

			public IItemType getItemType() {
				return ItemType.getItemType(RepositoryPackage.Literals.MAPPING_EVENT);
			}

			public INumericField appRenameStatus() {
				return appRenameStatus;
			}

			public IUUIDField eventId() {
				return eventId;
			}

			public IDateTimeField modified() {
				return modified;
			}

			public IUUIDField itemId() {
				return itemId;
			}
		};
	}
}

/*
 * Declares the queryable fields of change events and supplies ROOT, one shared model whose
 * accessors hand out feature paths built once against the CHANGE_EVENT class. Each path serves as
 * the typed field (string, date-time, string extensions or UUID) that predicates, orderings and
 * data-query selects are built from.
 */
package com.ibm.team.repository.common.model.query;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.internal.queryast.FeaturePath;
import com.ibm.team.repository.common.internal.queryast.QueryastFactory;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.query.IItemQueryModel;
import com.ibm.team.repository.common.query.ast.IDateTimeField;
import com.ibm.team.repository.common.query.ast.IStringExtensionsField;
import com.ibm.team.repository.common.query.ast.IStringField;
import com.ibm.team.repository.common.query.ast.IUUIDField;

/**
 * The query model of change events.
 */
public interface BaseChangeEventQueryModel extends IItemQueryModel {

	IStringField eventCategory();

	IDateTimeField eventTime();

	IDateTimeField eventExpiration();

	IStringExtensionsField stringExtensions();

	IUUIDField contextId();

	/**
	 * The query model whose {@link #ROOT} queries all change events.
	 */
	interface ChangeEventQueryModel extends BaseChangeEventQueryModel {

		/**
		 * Interface fields are implicitly static and final, so ROOT is created once when the
		 * interface is initialized and is shared by every query that uses it.
		 */
		ChangeEventQueryModel ROOT = new ChangeEventQueryModel() {

			// Field initializers run in order during construction and call field(), which reads no
			// instance state, so every path exists before any accessor is called.
			private final FeaturePath eventCategory = field("eventCategory"); //$NON-NLS-1$

			private final FeaturePath eventTime = field("eventTime"); //$NON-NLS-1$

			private final FeaturePath eventExpiration = field("eventExpiration"); //$NON-NLS-1$

			private final FeaturePath stringExtensions = field("stringExtensions"); //$NON-NLS-1$

			private final FeaturePath contextId = field("contextId"); //$NON-NLS-1$

			// Each call makes a new path object; the fields above call it once each, so the
			// accessors never build paths again.
			private FeaturePath field(String path) {
				return QueryastFactory.eINSTANCE.createFeaturePath(RepositoryPackage.Literals.CHANGE_EVENT, path);
			}

			// Names the item type the queries run over, the same class the paths were built
			// against.
			public IItemType getItemType() {
				return ItemType.getItemType(RepositoryPackage.Literals.CHANGE_EVENT);
			}

			// Returns the stored path, so repeated calls give the same instance.
			public IStringField eventCategory() {
				return eventCategory;
			}

			public IDateTimeField eventTime() {
				return eventTime;
			}

			public IDateTimeField eventExpiration() {
				return eventExpiration;
			}

			public IStringExtensionsField stringExtensions() {
				return stringExtensions;
			}

			public IUUIDField contextId() {
				return contextId;
			}
		};
	}
}

package com.ibm.team.links.common.internal.links.query;

import com.ibm.team.links.common.internal.links.LinksPackage;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.internal.queryast.QueryastFactory;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.query.IItemQueryModel;
import com.ibm.team.repository.common.query.ast.IStringField;

/**
 * The query model of stored links.
 */
public interface BaseAuditableLinkQueryModel extends IItemQueryModel {

	/**
	 * @return the link type id
	 */
	IStringField name();

	/**
	 * @return the item id of the link
	 */
	IStringField itemId();

	/**
	 * The query model whose {@link #ROOT} queries all links.
	 */
	interface AuditableLinkQueryModel extends BaseAuditableLinkQueryModel {

		AuditableLinkQueryModel ROOT = new AuditableLinkQueryModel() {

			private final IStringField name = QueryastFactory.eINSTANCE.createFeaturePath(LinksPackage.Literals.AUDITABLE_LINK, "name"); //$NON-NLS-1$

			private final IStringField itemId = QueryastFactory.eINSTANCE.createFeaturePath(LinksPackage.Literals.AUDITABLE_LINK, "itemId"); //$NON-NLS-1$

			public IItemType getItemType() {
				return ItemType.getItemType(LinksPackage.Literals.AUDITABLE_LINK);
			}

			public IStringField name() {
				return name;
			}

			public IStringField itemId() {
				return itemId;
			}
		};
	}
}

/*
 * Declares the stored link item; its endpoint accessors narrow ILink's IReference to the stored
 * Reference type.
 */
package com.ibm.team.links.common.internal.links;

import com.ibm.team.links.common.ILink;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.model.Auditable;
import com.ibm.team.repository.common.model.ItemType;

/**
 * The stored link: its name is the link type id.
 */
public interface AuditableLink extends Auditable, AuditableLinkHandle, ILink {

	/**
	 * AuditableLinkUtils.createLink makes new links through this item type's createItem.
	 */
	IItemType ITEM_TYPE = ItemType.getItemType(LinksPackage.Literals.AUDITABLE_LINK);

	String getName();

	void setName(String value);

	Reference getSourceRef();

	void setSourceRef(Reference value);

	Reference getTargetRef();

	void setTargetRef(Reference value);
}

package com.ibm.team.projectmove.internal.projectmove;

import com.ibm.team.projectmove.common.IProjectMoveStatusHandle;
import com.ibm.team.projectmove.common.IURLMapping;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.SimpleItem;

/**
 * The URL a moved resource has on the target repository, by its URL on this one.
 */
public interface URLMapping extends SimpleItem, URLMappingHandle, IURLMapping {

	IItemType ITEM_TYPE = ItemType.getItemType(ProjectmovePackage.Literals.URL_MAPPING);

	void setSourceURL(String value);

	void setTargetURL(String value);

	void setProjectMoveStatus(IProjectMoveStatusHandle value);
}

package com.ibm.team.links.common.internal.links;

import com.ibm.team.links.common.IItemReference;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.model.Helper;

/**
 * A stored link endpoint: a URI or a referenced item (whose item type is kept with it).
 */
public interface Reference extends Helper, IItemReference {

	String getUri();

	void setUri(String value);

	void setReferencedItem(IItemHandle value);
}

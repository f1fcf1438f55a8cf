package com.ibm.team.projectmove.internal.projectmove;

import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.model.Helper;

/**
 * A project moved by a project move run: its URL and its handle.
 */
public interface ProjectInfo extends Helper {

	String getUrl();

	void setUrl(String value);

	IItemHandle getItem();

	void setItem(IItemHandle value);
}

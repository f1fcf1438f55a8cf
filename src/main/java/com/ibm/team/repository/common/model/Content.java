package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IContent;

/**
 * Describes a stored blob referenced by an item.
 */
public interface Content extends Helper, IContent {
}

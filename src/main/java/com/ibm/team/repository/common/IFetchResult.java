package com.ibm.team.repository.common;

/**
 * The result of a fetch that tells retrieved items apart from those the user may not read.
 */
public interface IFetchResult {
}

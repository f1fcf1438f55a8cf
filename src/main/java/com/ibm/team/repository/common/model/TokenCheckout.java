package com.ibm.team.repository.common.model;

/**
 * A checkout of licence tokens, as a floating licence lease records it.
 */
public interface TokenCheckout extends Helper {
}

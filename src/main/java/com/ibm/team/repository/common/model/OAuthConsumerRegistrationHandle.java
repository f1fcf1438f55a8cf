package com.ibm.team.repository.common.model;

/**
 * A handle to a OAuth consumer registration.
 */
public interface OAuthConsumerRegistrationHandle extends SimpleItemHandle {
}

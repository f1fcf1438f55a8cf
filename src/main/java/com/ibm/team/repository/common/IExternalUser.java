package com.ibm.team.repository.common;

import java.util.List;

/**
 * A user as a user registry knows it: the user's ids, full names and email addresses.
 */
public interface IExternalUser {

	List<String> getUserIds();

	List<String> getFullNames();

	List<String> getEmailAddresses();
}

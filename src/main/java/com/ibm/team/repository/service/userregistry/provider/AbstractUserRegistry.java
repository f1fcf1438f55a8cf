/*
 * Builds external-user records for registry implementations and marks each one valid or invalid by
 * checking the user ID, name and email lists that the caller asks to test. Both createExternalUser
 * variants fill a new ExternalUser, then call getUserStatus, which runs the requested validators
 * in a fixed order and stops at the first failure message. The class also supplies a null-tolerant
 * password comparison and a random password generator. It gives defaults for the search limit and
 * the shorter addExternalUser and changePassword overloads, and leaves the remaining IUserRegistry
 * methods to subclasses.
 */
package com.ibm.team.repository.service.userregistry.provider;

import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IExternalUser;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UnknownUserRegistryException;
import com.ibm.team.repository.common.model.ExternalUser;
import com.ibm.team.repository.common.model.ExternalUserStatus;
import com.ibm.team.repository.common.model.RepositoryFactory;
import com.ibm.team.repository.service.internal.userregistry.nls.Messages;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

public abstract class AbstractUserRegistry implements IUserRegistry {

	protected static final int PASSWORD_STRENGTH = 8;

	/**
	 * A null argument leaves the matching list empty, so that property fails validation if it is
	 * among the properties to test.
	 */
	public IExternalUser createExternalUser(String userId, String name, String emailAddress, List<String> propertiesToTestValidity) {
		ExternalUser user = RepositoryFactory.eINSTANCE.createExternalUser();
		if (userId != null) {
			user.getUserIds().add(userId);
		}
		if (name != null) {
			user.getFullNames().add(name);
		}
		if (emailAddress != null) {
			user.getEmailAddresses().add(emailAddress);
		}

		ExternalUserStatus status = getUserStatus(user, propertiesToTestValidity);
		user.setStatus(status);
		return user;
	}

	/**
	 * Lists are copied in as given, with no per-element check here; blank or null entries are
	 * judged only by the validators.
	 */
	public IExternalUser createExternalUser(List<String> userIds, List<String> names, List<String> emailAddresses, List<String> propertiesToTestValidity) {
		ExternalUser user = RepositoryFactory.eINSTANCE.createExternalUser();
		if (userIds != null) {
			user.getUserIds().addAll(userIds);
		}
		if (names != null) {
			user.getFullNames().addAll(names);
		}
		if (emailAddresses != null) {
			user.getEmailAddresses().addAll(emailAddresses);
		}

		ExternalUserStatus status = getUserStatus(user, propertiesToTestValidity);
		user.setStatus(status);
		return user;
	}

	/**
	 * propertiesToTest must not be null because contains is called on it directly. The checks run
	 * as user ID, then name, then email, and the first failure wins. For example, with [name,
	 * email] tested and no names, the missing-name message is returned and email is never checked.
	 */
	private ExternalUserStatus getUserStatus(ExternalUser user, List<String> propertiesToTest) {
		if (propertiesToTest.contains(IContributor.USERID_PROPERTY)) {
			String message = validateUserId(user.getUserIds());
			if (message != null) {
				return createErrorStatus(message);
			}
		}
		if (propertiesToTest.contains(IContributor.NAME_PROPERTY)) {
			String message = validateName(user.getFullNames());
			if (message != null) {
				return createErrorStatus(message);
			}
		}
		if (propertiesToTest.contains(IContributor.EMAIL_ADDRESS_PROPERTY)) {
			String message = validateEmailAddress(user.getEmailAddresses());
			if (message != null) {
				return createErrorStatus(message);
			}
		}

		return createOKStatus();
	}

	private String validateUserId(List<String> userIds) {
		// The more-than-one check comes before the emptiness check, so ["a", "b"] reports too many
		// IDs rather than being accepted.
		if (userIds != null && userIds.size() > 1) {
			return Messages.getServerString("_NoId.AbstractUserRegistry.ErrorMoreThanOneId"); //$NON-NLS-1$
		}
		boolean isValidUserId = isListOfStringsValid(userIds);
		if (!isValidUserId) {
			return Messages.getServerString("_NoId.AbstractUserRegistry.ErrorMissingId"); //$NON-NLS-1$
		}
		return null;
	}

	private String validateName(List<String> fullNames) {
		boolean isValidName = isListOfStringsValid(fullNames);
		if (!isValidName) {
			return Messages.getServerString("_NoId.AbstractUserRegistry.ErrorMissingName"); //$NON-NLS-1$
		}
		return null;
	}

	private String validateEmailAddress(List<String> emailAddresses) {
		boolean isValidEmailAddress = isListOfStringsValid(emailAddresses);
		if (!isValidEmailAddress) {
			return Messages.getServerString("_NoId.AbstractUserRegistry.ErrorMissingEmail"); //$NON-NLS-1$
		}
		return null;
	}

	/**
	 * A list passes when at least one entry is non-null and not blank after trimming. For example,
	 * [null, "  ", "Ann"] passes, while ["  "] and an empty list fail.
	 */
	private boolean isListOfStringsValid(List<String> values) {
		if (values == null || values.size() == 0) {
			return false;
		} else {
			boolean validName = false;
			for (String fullName : values) {
				if (fullName != null && fullName.trim().length() != 0) {
					validName = true;
				}
			}
			return validName;
		}
	}

	/**
	 * The message is shown only on invalid statuses; the OK status below sets none.
	 */
	private ExternalUserStatus createErrorStatus(String message) {
		ExternalUserStatus status = RepositoryFactory.eINSTANCE.createExternalUserStatus();
		status.setValid(false);
		status.setMessage(message);
		return status;
	}

	private ExternalUserStatus createOKStatus() {
		ExternalUserStatus status = RepositoryFactory.eINSTANCE.createExternalUserStatus();
		status.setValid(true);
		return status;
	}

	/**
	 * Returns true if the specified actual password matches the specified old
	 * password. Both may be null.
	 */
	protected boolean matches(String currentPassword, String oldPassword) {
		// The reference comparison covers the case where both are null; otherwise equals needs a
		// non-null currentPassword.
		return currentPassword == oldPassword || (currentPassword != null && currentPassword.equals(oldPassword));
	}

	/*
	 * By default, no limit is imposed on the query, this method returns -1.
	 */
	@Override
	public int getMaxLimitForUserSearchQuery() throws TeamRepositoryException {
		// Subclasses with a server-side result cap override this; callers read -1 as unlimited.
		return -1;
	}

	// computes a pseudo-random password made of upper case letters, digits
	// and lower case letters
	protected String generatePassword(int numberOfChars) {
		// upperCaseChars: between 1 and numberOfChars-2
		// digitChars: between 1 and numberOfChars-1-upperCaseChars
		// lowerCaseChars: the remaining characters
		int maxNumberOfUpperCaseChars = numberOfChars - 2;
		Random rand = new SecureRandom();
		// nextInt needs a positive bound, so numberOfChars must be at least 3. For 8 characters,
		// the upper-case count is 1 to 6; if it is 4, the digit count is nextInt(3)+1, which gives
		// 1 to 3. If that is 2, two lower-case letters remain. Because digits never exceed
		// numberOfChars-1-upper, there is always at least one lower-case letter.
		int numberOfUpperCaseChars = rand.nextInt(maxNumberOfUpperCaseChars) + 1;
		int numberOfDigits = rand.nextInt(numberOfChars - 1 - numberOfUpperCaseChars) + 1;
		int numberOfLowerCaseChars = numberOfChars - numberOfDigits - numberOfUpperCaseChars;
		char[] password = new char[numberOfChars];
		int count = 0;
		// The characters are written in blocks of upper-case letters, then digits, then lower-case
		// letters, with no shuffling afterwards.
		for (int i = 0; i < numberOfUpperCaseChars; i++) {
			char upperCaseChar = (char) (rand.nextInt(26) + 'A');
			password[count++] = upperCaseChar;
		}
		for (int i = 0; i < numberOfDigits; i++) {
			char digitChar = (char) (rand.nextInt(10) + '0');
			password[count++] = digitChar;
		}
		for (int i = 0; i < numberOfLowerCaseChars; i++) {
			char lowerCaseChar = (char) (rand.nextInt(26) + 'a');
			password[count++] = lowerCaseChar;
		}
		return String.valueOf(password);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.team.repository.service.userregistry.provider.IUserRegistry#
	 * validateUserCredentials(java.lang.String, java.lang.String)
	 */
	@Override
	public boolean validateUserCredentials(String userId, String password) throws UnknownUserRegistryException {
		// Subclasses that can check credentials must override this; the default fails on every
		// call.
		throw new UnsupportedOperationException();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.team.repository.service.userregistry.provider.IUserRegistry#
	 * addExternalUser(java.lang.String, java.lang.String, java.lang.String,
	 * java.lang.String, java.lang.String[])
	 */
	@Override
	public void addExternalUser(String userId, String password, String name, String emailAddress, String[] groups) throws TeamRepositoryException {
		// Delegates to the six-argument overload with ignorePasswordPolicy false, so the password
		// policy applies.
		addExternalUser(userId, password, name, emailAddress, groups, false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.team.repository.service.userregistry.provider.IUserRegistry#
	 * changePassword(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void changePassword(String userId, String password, String newPassword) throws TeamRepositoryException {
		// Delegates with ignorePasswordPolicy false, so the new password goes through the policy
		// check.
		changePassword(userId, password, newPassword, false);
	}
}

/*
 * Checks that a contributor or contributor record edit is allowed and well formed, then trims its
 * text fields in place before it is stored. The IContributor form of
 * validateAndNormalizeContributor rejects null, non-working-copy, incomplete and archived Admin or
 * Guest inputs, then checks name, user id and email and trims them. The IContributorRecord form
 * also decides whether the JazzAdmins permission is needed, by comparing the edited identities and
 * user ids with the existing record and the caller's identities. It then enforces which records
 * may carry the Admin and Guest identities. The validatePermissions overloads apply the same
 * ownership rule on their own, and in each path the trim calls run only after the null checks have
 * passed.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorIdentity;
import com.ibm.team.repository.common.IContributorRecord;
import com.ibm.team.repository.common.IContributorRecordHandle;
import com.ibm.team.repository.common.IContributorUserId;
import com.ibm.team.repository.common.InvalidContributorNameException;
import com.ibm.team.repository.common.PermissionDeniedException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Contributor;
import com.ibm.team.repository.common.model.ContributorRecord;
import com.ibm.team.repository.common.model.ContributorUserId;
import com.ibm.team.repository.common.service.IPermissionService;
import com.ibm.team.repository.service.internal.nls.Messages;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class ContributorUtils {

    /**
     * Matches a single '<' or '>'; find() on it rejects a name holding either character anywhere,
     * e.g. "Ann <x>" fails while "Ann x" passes.
     */
    private static Pattern INVALID_USER_NAME_PATTERN = Pattern.compile("[<>]"); //$NON-NLS-1$

    private ContributorUtils() {
        /* not instantiable */
    }

    /**
     * Validate the contributor. Also sets all contributor attributes to be the
     * trimmed versions so that they are stored in a normalized format.
     * 
     * @param contributorWorkingCopy
     *            the contributor to validate and normalize.
     * @throws InvalidContributorNameException
     */
    public static void validateAndNormalizeContributor(IContributor contributorWorkingCopy)
            throws InvalidContributorNameException {

        /* Contributor must not be null and must be a working copy */
        if (contributorWorkingCopy == null) {
            throw new IllegalArgumentException("Contributor must not be null");
        }
        // The setters in the normalize step are called on this object, so a read-only copy is
        // refused before any check runs.
        if (!contributorWorkingCopy.isWorkingCopy()) {
            throw new IllegalArgumentException("Contributor must be a working copy"); //$NON-NLS-1$
        }
        if (!contributorWorkingCopy.isComplete()) {
            throw new IllegalArgumentException("Contributor must be complete");
        }

        // Admin and Guest may never be archived
        if (isArchivingAdminOrGuest(contributorWorkingCopy)) {
            throw new IllegalArgumentException("Admin and Guest users cannot be archived.");
        }

        // Each check throws on the first bad field, so a name error is reported before user id and
        // email errors; the trimmed value checkUserIdArg returns is discarded here, and trimming
        // happens in the normalize step.
        validateContributorName(contributorWorkingCopy.getName());
        checkUserIdArg(contributorWorkingCopy.getUserId());
        validateContributorEmail(contributorWorkingCopy.getEmailAddress());

        // Runs last so nothing is modified when any check above throws.
        normalizeContributorNameUserIdAndEmail(contributorWorkingCopy);
    }

    /**
     * Check that the caller may modify the contributor. The JazzAdmins
     * permission is required when the caller does not own the contributor or
     * when the user id is changed.
     * 
     * @param contributorWorkingCopy
     *            the contributor being modified.
     * @param existingContributorWithSameId
     *            the existing contributor with the same ID. May be
     *            <code>null</code>.
     * @param authenticated
     *            the identities of the authenticated user. May be
     *            <code>null</code>.
     * @param permissionService
     *            required for checking that the user has permissions.
     * @throws PermissionDeniedException
     */
    public static void validatePermissions(IContributor contributorWorkingCopy, IContributor existingContributorWithSameId,
            List<IContributorIdentity> authenticated, IPermissionService permissionService) throws PermissionDeniedException {

    	// Editing one's own contributor starts with no permission needed; e.g. an authenticated
    	// identity whose id equals the contributor's item id leaves permissionRequired false.
    	boolean permissionRequired = !isOwner(contributorWorkingCopy.getItemId(),authenticated);
    	
        // Compares the untrimmed working-copy user id, so existing "bob" against edited " bob"
        // also counts as a user id change and needs permission.
        if(existingContributorWithSameId != null && !contributorWorkingCopy.getUserId().equals(existingContributorWithSameId.getUserId())){
        	permissionRequired = true;
        }
        
    	if(permissionRequired){
    		// Declared to throw PermissionDeniedException, which reaches the caller unchanged;
    		// when it returns normally the edit may proceed.
    		permissionService.assertPermission("JazzAdmins"); //$NON-NLS-1$
    	}
    }
    
    /**
     * Variant keyed only by a contributor UUID: the owner passes, and anyone else needs
     * JazzAdmins, with operationDescription passed to the permission service for its message.
     */
    public static void validatePermissions(UUID contributorUUID,
            List<IContributorIdentity> authenticatedUser, String operationDescription,
            IPermissionService permissionService) throws PermissionDeniedException {

    	if (!isOwner(contributorUUID,authenticatedUser))
    	{
    		permissionService.assertPermissionWithMessage("JazzAdmins", operationDescription); //$NON-NLS-1$
    	}
    }

    /**
     * Works in stages: gather the identities the caller may keep, decide whether JazzAdmins is
     * needed, enforce the Admin and Guest identity rules, then check and trim name and email. User
     * ids are trimmed in place during the permission stage, before the permission check, so they
     * are stored trimmed even though normalizeContributorRecordNameAndEmail only handles name and
     * email.
     */
    public static void validateAndNormalizeContributor(IContributorRecord contributorRecordWorkingCopy, IContributorRecord existingContributorWithSameIdentifier, IContributorRecordHandle authenticatedUser, List<IContributorIdentity> authenticatedIdentities, IPermissionService permissionService) throws PermissionDeniedException, InvalidContributorNameException
    {

        if (contributorRecordWorkingCopy == null) {
            throw new IllegalArgumentException("Contributor Record must not be null");
        }
        if (!contributorRecordWorkingCopy.isWorkingCopy()) {
            throw new IllegalArgumentException("Contributor Record must be a working copy");
        }
        if (!contributorRecordWorkingCopy.isComplete()) {
            throw new IllegalArgumentException("Contributor Record must be complete");
        }

        //Does the caller have permission to archive or change the identity

        HashSet<UUID> allowedIdentities = new HashSet<UUID>();
        // Identities the existing record already has, plus the caller's own, may appear without
        // permission; any other identity in the working copy counts as an added one.
        if (existingContributorWithSameIdentifier != null) {
            for (Iterator identityIter = existingContributorWithSameIdentifier.getIdentities().iterator(); identityIter.hasNext();) {
                IContributorIdentity identity = (IContributorIdentity) identityIter.next();
                allowedIdentities.add(identity.getId());
            }
        }
        if (authenticatedIdentities != null) {
            for (Iterator identityIter = authenticatedIdentities.iterator(); identityIter.hasNext();) {
                IContributorIdentity identity = (IContributorIdentity) identityIter.next();
                allowedIdentities.add(identity.getId());
            }
        }
        boolean permissionRequired = false;
        boolean hasGuestIdentity = false;
        boolean hasAdminIdentity = false;
        // Editing any record other than the caller's own always needs permission.
        if (!contributorRecordWorkingCopy.sameItemId(authenticatedUser)) {
            permissionRequired = true;
        }

        // Also notes whether the Guest or Admin identity is present, for the checks after the
        // permission step. Example: existing record {A}, caller {B}, working copy {A, C}; C is not
        // in the allowed set, so permission is required.
        for (Iterator identity = contributorRecordWorkingCopy.getIdentities().iterator(); identity.hasNext();) {
            IContributorIdentity repositoryIdentity = (IContributorIdentity) identity.next();
            UUID id = repositoryIdentity.getId();
            if (id.equals(Contributor.GUEST_UUID)) {
                hasGuestIdentity = true;
            } else if (id.equals(Contributor.ADMIN_UUID)) {
                hasAdminIdentity = true;
            }
            if (!allowedIdentities.contains(id)) {
                permissionRequired = true;
            }
        }

        HashSet<String> contributorIds = new HashSet<String>();
        // Casts to the model class ContributorUserId to call setUserId; trimming first makes "bob
        // " and "bob" the same entry in the set. A null or blank user id throws
        // IllegalArgumentException before any permission check.
        for (Iterator contributorIter = contributorRecordWorkingCopy.getUserIds().iterator(); contributorIter.hasNext();) {
            ContributorUserId contributorId = (ContributorUserId) contributorIter.next();
            contributorId.setUserId(checkUserIdArg(contributorId.getUserId()));
            contributorIds.add(contributorId.getUserId());
        }
        if (existingContributorWithSameIdentifier != null) {
        	//Have the contributor ids changed?
        	HashSet<String> existingContributorIds = new HashSet<String>();
            List<IContributorUserId> contributorUserIds = existingContributorWithSameIdentifier.getUserIds();
            for(IContributorUserId contributorUserId : contributorUserIds) {
                String userId = contributorUserId.getUserId();
                // Null user ids on the existing record are skipped, so they do not count toward
                // the size comparison.
                if(userId != null) {
                	existingContributorIds.add(userId);
                }
            }
            // The sets differ if their sizes differ or any new id is missing; e.g. existing {a,b}
            // against new {a,c} have equal size, but c is absent, so permission is required.
            // Duplicates collapse in both sets, so [a,a] against [a] counts as unchanged.
            if(existingContributorIds.size() != contributorIds.size()) {
            	permissionRequired = true;
            } else {
                for (Iterator contributorIter = contributorIds.iterator(); contributorIter.hasNext();) {
                    String contributorId = (String) contributorIter.next();
                    if (!existingContributorIds.contains(contributorId)) {
                    	permissionRequired = true;
                        break;
                    }
                }
            }
        }
        allowedIdentities = null;
        if (permissionRequired) {
            // Runs before the identity rules below, so a caller without permission gets
            // PermissionDeniedException even for an edit those rules would reject.
            assertPermission("JazzAdmins", permissionService); //$NON-NLS-1$
        }

        // Guest and Admin records may never be archived, each must carry its own special identity
        // and not the other's, and every other record may carry neither.
        if (contributorRecordWorkingCopy.getItemId().equals(ContributorRecord.GUEST_UUID)) {
            if (contributorRecordWorkingCopy.isArchived()) {
                throw new IllegalArgumentException("Guest user cannot be archived.");
            }
            if (hasAdminIdentity) {
                throw new IllegalArgumentException("Only the Admin contributor record can have the Admin identity");
            }
            if (!hasGuestIdentity) {
                throw new IllegalArgumentException("Guest contributor record must have the Guest identity.");
            }
        } else if (contributorRecordWorkingCopy.getItemId().equals(ContributorRecord.ADMIN_UUID)) {
            if (contributorRecordWorkingCopy.isArchived()) {
                throw new IllegalArgumentException("Admin user cannot be archived.");
            }
            if (!hasAdminIdentity) {
                throw new IllegalArgumentException("Admin contributor record must have the Admin identity.");
            }
            if (hasGuestIdentity) {
                throw new IllegalArgumentException("Only the Guest contributor record can have the Guest identity");
            }
        } else {
            if (hasAdminIdentity) {
                throw new IllegalArgumentException("Only the Admin contributor record can have the Admin identity");
            }
            if (hasGuestIdentity) {
                throw new IllegalArgumentException("Only the Guest contributor record can have the Guest identity");
            }
        }

        // No user id check here, because every user id in the list was already checked and trimmed
        // above.
        validateContributorName(contributorRecordWorkingCopy.getName());
        validateContributorEmail(contributorRecordWorkingCopy.getEmailAddress());


        normalizeContributorRecordNameAndEmail(contributorRecordWorkingCopy);
    }

    /**
     * True only for an archived Admin or Guest; archiving any other contributor passes this check.
     */
    private static boolean isArchivingAdminOrGuest(IContributor contributor) {
        if (contributor.getItemId().equals(Contributor.ADMIN_UUID)
                || contributor.getItemId().equals(Contributor.GUEST_UUID)) {
            if (contributor.isArchived()) {
                return true;
            }
        }
        return false;
    }
    /**
     * Blankness is tested on the trimmed name but the pattern is searched in the untrimmed one; a
     * bad character raises the checked InvalidContributorNameException, while null or blank raises
     * IllegalArgumentException.
     */
    private static void validateContributorName(String name) throws InvalidContributorNameException {
        /* name must not be null or empty */
        if (name == null) {
            throw new IllegalArgumentException("Contributor name must not be null");
        }
        if (name.trim().length() == 0) {
            throw new IllegalArgumentException("Invalid Contributor Name. Contributor name must not be empty");
        }

        // check against pattern
        if (INVALID_USER_NAME_PATTERN.matcher(name).find()) {
            throw new InvalidContributorNameException(Messages.getClientString("ContributorUtils.UserNameHasInvalidCharacters"));
        }
    }

    /**
     * Returns the trimmed user id, e.g. "  bob " becomes "bob"; the record overload stores this
     * result, while the IContributor overload only uses it as a check.
     */
    private static String checkUserIdArg(String userId) {
        /* user id must not be null or empty */
        if (userId == null) {
            throw new IllegalArgumentException("Contributor userId must not be null.");
        }
        userId = userId.trim();
        if (userId.length() == 0) {
            throw new IllegalArgumentException("Invalid Contributor User Id. Contributor userId must not be empty");
        }
        return userId;
    }

    /**
     * Rejects only null or blank input; the address format is not checked.
     */
    private static void validateContributorEmail(String emailAddress) {
        /* email address must not be null or empty */
        if (emailAddress == null) {
            throw new IllegalArgumentException("Contributor Email address must not be null");
        }
        if (emailAddress.trim().length() == 0) {
            throw new IllegalArgumentException("Invalid Contributor Email address. Contributor Email address must not be empty");
        }
    }

    /**
     * The caller owns the contributor when any authenticated identity has an id equal to its UUID;
     * a null or empty list means not the owner, so permission is then required.
     */
    private static boolean isOwner(UUID contributor, List<IContributorIdentity> authenticatedUser)
    {
    	if (authenticatedUser != null)
    	{
    		for(IContributorIdentity owner: authenticatedUser)
    		{
    			if (owner.getId().equals(contributor) )
    			{
    				return true;
    			}
    		}
    	}
    	return false;
    }
    
    private static void assertPermission(String permissionString,IPermissionService permissionService) throws PermissionDeniedException
    {
        permissionService.assertPermission(permissionString);

    }
    
    /**
     * Writes back trimmed values; the validation before it has already rejected null fields.
     */
    private static void normalizeContributorNameUserIdAndEmail(IContributor contributor) {
        contributor.setName(contributor.getName().trim());
        contributor.setUserId(contributor.getUserId().trim());
        contributor.setEmailAddress(contributor.getEmailAddress().trim());
    }

    /**
     * User ids are not handled here, because the record overload trimmed each one during its
     * permission stage.
     */
    private static void normalizeContributorRecordNameAndEmail(IContributorRecord contributor) {
        contributor.setName(contributor.getName().trim());
        contributor.setEmailAddress(contributor.getEmailAddress().trim());
    }

}

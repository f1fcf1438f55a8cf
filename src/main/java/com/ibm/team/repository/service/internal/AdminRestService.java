/*
 * Carries out user administration requests: contributor records are saved through the item
 * service, registry users, passwords and groups go through the user registry, and licenses go
 * through the license admin service. Most operations first assert the JazzAdmins permission, and
 * JSON text parameters are read with parseStrings and parseArray. A contributor's item id is its
 * identity, so a change first finds the owning contributor record with an SQL lookup run inside a
 * transaction, then saves a working copy of that record. Password resets and test mails go through
 * the mailer service, which must have mail enabled.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IContributorIdentity;
import com.ibm.team.repository.common.IContributorRecord;
import com.ibm.team.repository.common.IContributorUserId;
import com.ibm.team.repository.common.IExternalGroup;
import com.ibm.team.repository.common.IExternalUser;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.ILicenseAdminService2;
import com.ibm.team.repository.common.ItemNotFoundException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.UnknownUserException;
import com.ibm.team.repository.common.json.JSONArray;
import com.ibm.team.repository.common.model.ContributorRecord;
import com.ibm.team.repository.common.model.query.BaseContributorQueryModel.ContributorQueryModel;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.service.IPermissionService;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IMailerService;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.IServerQueryService;
import com.ibm.team.repository.service.internal.dto.ContributorDTO;
import com.ibm.team.repository.service.internal.dto.CreateContributorResultDTO;
import com.ibm.team.repository.service.internal.dto.DtoFactory;
import com.ibm.team.repository.service.internal.dto.RepoItem;
import com.ibm.team.repository.service.internal.dto.ResultSetDTO;
import com.ibm.team.repository.service.internal.dto.StatusCode;
import com.ibm.team.repository.service.internal.dto.StatusDTO;
import com.ibm.team.repository.service.internal.dto.UserRegistryInfoDTO;
import com.ibm.team.repository.service.internal.nls.Messages;
import com.ibm.team.repository.service.userregistry.provider.IUserRegistry;
import com.ibm.team.repository.service.userregistry.provider.IUserRegistryProvider;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.mail.MessagingException;

/**
 * User administration over REST: contributors are the repository's contributor records, their users, passwords and
 * groups those of the user registry. Changes need the JazzAdmins role.
 */
public class AdminRestService extends AbstractService implements IAdminRestService {

	/**
	 * Serves both as the permission asserted before changes and as the registry group whose
	 * membership of the ADMIN user getAllowAdminAccess reports.
	 */
	private static final String ADMIN_GROUP = "JazzAdmins"; //$NON-NLS-1$
	/**
	 * Compared exactly with contributors' user ids to hide the admin and guest users in
	 * getContributors.
	 */
	private static final String ADMIN_USER_ID = "ADMIN"; //$NON-NLS-1$
	private static final String GUEST_USER_ID = "GUEST"; //$NON-NLS-1$

	/**
	 * Delegates to the permission service's assertion for the JazzAdmins group; callers run it
	 * before they change anything.
	 */
	private void assertAdmin() throws TeamRepositoryException {
		getService(IPermissionService.class).assertPermission(ADMIN_GROUP);
	}

	private IUserRegistry getRegistry() throws TeamRepositoryException {
		return getService(IUserRegistryProvider.class).getRegistry();
	}

	/**
	 * Null or blank text gives an empty list; otherwise each element of the JSON array becomes its
	 * String.valueOf text, so ["JazzUsers", 3] gives "JazzUsers" and "3".
	 */
	private static List<String> parseStrings(String json) {
		List<String> result = new ArrayList<String>();
		if (json == null || json.trim().length() == 0) {
			return result;
		}
		for (Object value : parseArray(json)) {
			result.add(String.valueOf(value));
		}
		return result;
	}

	/**
	 * Text whose reading throws an IOException, or that reads as something other than an array
	 * (such as an object), ends in an IllegalArgumentException naming the text.
	 */
	private static JSONArray parseArray(String json) {
		try {
			Object parsed = JSONArray.parse(new StringReader(json));
			if (parsed instanceof JSONArray) {
				return (JSONArray) parsed;
			}
		} catch (IOException e) {
			// not JSON: reported below
		}
		throw new IllegalArgumentException(NLS.bind(Messages.getServerString("AdminRestService.NotAJsonArray"), json)); //$NON-NLS-1$
	}

	/**
	 * Creates the contributor, or with <code>itemId</code> changes that contributor: the name, e-mail address and
	 * archived flag given, and the groups if <code>jsonRoles</code> is given.
	 */
	public CreateContributorResultDTO postContributor(ParmsPostContributor parms) throws TeamRepositoryException {
		assertAdmin();
		// Without an item id a new contributor is made; roles and licenses are parsed first, so
		// malformed JSON stops the request before anything is saved.
		if (parms.itemId == null) {
			return createContributor(parms, parseStrings(parms.jsonRoles), parseStrings(parms.jsonLicenses));
		}
		UUID contributorId = UUID.valueOf(parms.itemId);
		IRepositoryItemService items = getService(IRepositoryItemService.class);
		// The item id is the contributor's identity, so the record owning it is found, fetched
		// completely, and changed on its working copy.
		ContributorRecord record = (ContributorRecord) items.fetchItem(recordHandle(contributorId), IRepositoryItemService.COMPLETE).getWorkingCopy();
		// Only the fields given are changed; a null archived leaves the flag as it was.
		if (parms.name != null) {
			record.setName(parms.name);
		}
		if (parms.emailAddress != null) {
			record.setEmailAddress(parms.emailAddress);
		}
		if (parms.archived != null) {
			record.setArchived(parms.archived.booleanValue());
		}
		items.saveItem(record);
		// The registry user is updated only when roles are given and repoOnly is not true; it
		// receives the record's name and address, changed or not, and a blank roles text counts as
		// no groups.
		if (parms.jsonRoles != null && !Boolean.TRUE.equals(parms.repoOnly)) {
			List<String> roles = parseStrings(parms.jsonRoles);
			// The record's first user id is taken as its registry user id.
			String userId = ((IContributorUserId) record.getUserIds().get(0)).getUserId();
			getRegistry().updateExternalUser(userId, record.getName(), record.getEmailAddress(), roles.toArray(new String[roles.size()]));
		}
		// The licenses given are asked for on each change too, the same way as for a new
		// contributor.
		return result(contributorId, ((IContributorUserId) record.getUserIds().get(0)).getUserId(), parseStrings(parms.jsonLicenses));
	}

	/**
	 * Saves the contributor record and, unless only the repository's contributor is asked for, the registry user
	 * in the groups; then asks the license service for each license. A user id that a contributor or registry
	 * user already has is refused before anything is changed.
	 */
	private CreateContributorResultDTO createContributor(ParmsPostContributor parms, List<String> roles, List<String> licenses)
			throws TeamRepositoryException {
		// A null repoOnly counts as false, so by default the registry user is made as well.
		boolean repoOnly = Boolean.TRUE.equals(parms.repoOnly);
		// The user id is checked before the record exists, so a taken id leaves nothing saved.
		String userId = newUserId(parms.userId, repoOnly);
		ContributorRecord record = (ContributorRecord) IContributorRecord.ITEM_TYPE.createItem();
		record.setName(parms.name);
		record.setEmailAddress(parms.emailAddress);
		record.setContextId(IContext.PUBLIC);
		record.setArchived(Boolean.TRUE.equals(parms.archived));
		// A fresh UUID becomes the contributor's identity and the id returned to the caller;
		// recordHandle later finds the record from this identity.
		UUID contributorId = UUID.generate();
		record.getIdentities().add(IContributorIdentity.FACTORY.create(contributorId));
		record.getUserIds().add(IContributorUserId.FACTORY.create(userId));
		// The record is saved before the registry user is added, and the password goes only to the
		// registry.
		getService(IRepositoryItemService.class).saveItem(record);
		if (!repoOnly) {
			getRegistry().addExternalUser(userId, parms.password, parms.name, parms.emailAddress, roles.toArray(new String[roles.size()]));
		}

		return result(contributorId, userId, licenses);
	}

	/**
	 * @return the user id, trimmed
	 * @throws IllegalArgumentException if it is missing, or a contributor or (unless only the repository's
	 *             contributor is asked for) a registry user already has it
	 */
	private String newUserId(String userId, boolean repoOnly) throws TeamRepositoryException {
		if (userId == null || userId.trim().length() == 0) {
			throw new IllegalArgumentException(Messages.getServerString("AdminRestService.MissingUserId")); //$NON-NLS-1$
		}
		// The trimmed id is the one checked and stored, so " ann " and "ann" collide.
		userId = userId.trim();
		// The contributor lookup always runs; the registry is asked only when a registry user is
		// to be made, and a registry that doesn't know the id answers null through registryUser.
		if (getService(IInternalContributorService.class).fetchContributorItemIdByUserId(userId) != null
				|| (!repoOnly && registryUser(userId) != null)) {
			throw new IllegalArgumentException(NLS.bind(Messages.getServerString("AdminRestService.UserExists"), userId)); //$NON-NLS-1$
		}
		return userId;
	}

	/**
	 * The contributor's id and a warning for each license the license service did not grant.
	 */
	private CreateContributorResultDTO result(UUID contributorId, String userId, List<String> licenses) throws TeamRepositoryException {
		CreateContributorResultDTO result = DtoFactory.eINSTANCE.createCreateContributorResultDTO();
		result.setContributorId(contributorId);
		// A handle with no state id, built from the contributor id, is what the license service
		// receives.
		IContributorHandle handle = (IContributorHandle) IContributor.ITEM_TYPE.createItemHandle(contributorId, null);
		for (String license : licenses) {
			// Each refused license adds one warning naming the license and user id, and granted
			// ones add nothing, so licenses ["a", "b"] with b refused give a single warning.
			if (!getService(ILicenseAdminService2.class).assignLicense(handle, license)) {
				StatusDTO status = DtoFactory.eINSTANCE.createStatusDTO();
				status.setCode(StatusCode.WARNING_LITERAL);
				status.setMessage(NLS.bind(Messages.getServerString("AdminRestService.LicenseNotGranted"), license, userId)); //$NON-NLS-1$
				result.getLicenseAssignmentResults().add(status);
			}
		}
		return result;
	}

	/**
	 * @return the registry's user, or null if the registry does not hold it
	 */
	private IExternalUser registryUser(String userId) throws TeamRepositoryException {
		// Only UnknownUserException is read as absence; other registry failures propagate.
		try {
			return getRegistry().fetchUser(userId);
		} catch (UnknownUserException e) {
			return null;
		}
	}

	/**
	 * Each element of <code>jsonUserInfo</code> is an object with the fields of {@link ParmsPostContributor};
	 * <code>jsonRoles</code> and <code>jsonLicenses</code> may be arrays.
	 *
	 * @return the item ids of the new contributors, as a JSON array
	 */
	public String postMultipleNewContributors(ParmsPostMultipleContributors parms) throws TeamRepositoryException {
		assertAdmin();
		// every user id is checked before any user is created
		List<Map<?, ?>> users = new ArrayList<Map<?, ?>>();
		Set<String> userIds = new HashSet<String>();
		// Each element must be a JSON object; its user id is checked against stored contributors,
		// against the registry unless repoOnly, and against ids earlier in this request.
		for (Object element : parseArray(parms.jsonUserInfo)) {
			if (!(element instanceof Map)) {
				throw new IllegalArgumentException(NLS.bind(Messages.getServerString("AdminRestService.NotAJsonArray"), parms.jsonUserInfo)); //$NON-NLS-1$
			}
			Map<?, ?> user = (Map<?, ?>) element;
			// repoOnly must be the JSON value true; a missing user id reaches newUserId as null
			// and is refused.
			String userId = newUserId((String) user.get("userId"), Boolean.TRUE.equals(user.get("repoOnly"))); //$NON-NLS-1$ //$NON-NLS-2$
			// Catches repeats within the request, such as two elements with user id "ann", which
			// neither store holds yet.
			if (!userIds.add(userId)) {
				throw new IllegalArgumentException(NLS.bind(Messages.getServerString("AdminRestService.UserExists"), userId)); //$NON-NLS-1$
			}
			users.add(user);
		}
		StringBuilder ids = new StringBuilder("["); //$NON-NLS-1$
		// Creates each contributor in order; archived is not read from the element, so
		// contributors made here are never archived.
		for (Map<?, ?> user : users) {
			ParmsPostContributor contributor = new ParmsPostContributor();
			contributor.userId = (String) user.get("userId"); //$NON-NLS-1$
			contributor.name = (String) user.get("name"); //$NON-NLS-1$
			contributor.emailAddress = (String) user.get("emailAddress"); //$NON-NLS-1$
			contributor.password = (String) user.get("password"); //$NON-NLS-1$
			contributor.repoOnly = (Boolean) user.get("repoOnly"); //$NON-NLS-1$
			// Roles and licenses may come as JSON arrays inside the object or as JSON text; see
			// strings.
			CreateContributorResultDTO result = createContributor(contributor, strings(user.get("jsonRoles")), strings(user.get("jsonLicenses"))); //$NON-NLS-1$ //$NON-NLS-2$
			// A comma goes before every id but the first, since the buffer holds only "[" until
			// one is appended, giving ["id1","id2"].
			ids.append(ids.length() > 1 ? ",\"" : "\"").append(result.getContributorId().getUuidValue()).append('"'); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return ids.append(']').toString();
	}

	/**
	 * A list is taken element by element; any other value is read as a string of JSON, with null
	 * giving an empty list.
	 */
	private static List<String> strings(Object value) {
		if (value instanceof List) {
			List<String> result = new ArrayList<String>();
			for (Object element : (List<?>) value) {
				result.add(String.valueOf(element));
			}
			return result;
		}
		return parseStrings((String) value);
	}

	/**
	 * @return the contributor's item id
	 * @throws UncheckedRepositoryException if the caller is no administrator or the contributor can't be changed
	 */
	public String postArchiveUser(ParmsPostArchiveUser parms) {
		// A null archived unarchives the contributor; the id returned is the one given, as its
		// UUID string.
		try {
			assertAdmin();
			UUID contributorId = UUID.valueOf(parms.itemId);
			IRepositoryItemService items = getService(IRepositoryItemService.class);
			ContributorRecord record = (ContributorRecord) items.fetchItem(recordHandle(contributorId), IRepositoryItemService.COMPLETE).getWorkingCopy();
			record.setArchived(Boolean.TRUE.equals(parms.archived));
			items.saveItem(record);
			return contributorId.getUuidValue();
		} catch (TeamRepositoryException e) {
			throw new UncheckedRepositoryException(e);
		}
	}

	/**
	 * One JDBC step, run on the connection of the transaction that read opens.
	 */
	private interface Statement<E> {
		E run(Connection connection) throws SQLException;
	}

	/**
	 * Runs the step through the transaction service, passing true as its first argument, and turns
	 * an SQLException into a TeamRepositoryException.
	 */
	private <E> E read(final Statement<E> statement) throws TeamRepositoryException {
		return getService(IInternalTransactionService.class).runInTransaction(true, new IRepositoryRunnable<E>() {
			public E run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				try {
					return statement.run(((IRdbRepositoryDataMediator) mediator).getTxConnection());
				} catch (SQLException e) {
					throw new TeamRepositoryException(e);
				}
			}
		});
	}

	/**
	 * The handle of the contributor record that holds the contributor's identity.
	 */
	private IItemHandle recordHandle(final UUID contributorId) throws TeamRepositoryException {
		UUID recordId = read(new Statement<UUID>() {
			public UUID run(Connection connection) throws SQLException {
				// The identities table links each contributor id (ID) to the record that holds it
				// (PARENTID).
				try (PreparedStatement select = connection.prepareStatement("SELECT PARENTID FROM REPOSITORY.CONTRIBUTORRECORD_IDENTITIES WHERE ID = ?")) { //$NON-NLS-1$
					select.setString(1, contributorId.getUuidValue());
					try (ResultSet rows = select.executeQuery()) {
						// Only the first row counts; the value is trimmed so padding in the column
						// doesn't reach UUID.valueOf, and no row gives null.
						return rows.next() ? UUID.valueOf(rows.getString(1).trim()) : null;
					}
				}
			}
		});
		if (recordId == null) {
			throw new IllegalArgumentException(NLS.bind(Messages.getServerString("AdminRestService.UnknownContributor"), contributorId.getUuidValue())); //$NON-NLS-1$
		}
		return IContributorRecord.ITEM_TYPE.createItemHandle(recordId, null);
	}

	/**
	 * @return the contributors the query service finds, read through the item service
	 */
	private List<ContributorDTO> readContributors() throws TeamRepositoryException {
		// Queries every contributor with no parameters, then fetches them completely through the
		// permission-aware fetch; only the retrieved items become DTOs.
		IItemHandle[] found = getService(IServerQueryService.class).queryItems(IItemQuery.FACTORY.newInstance(ContributorQueryModel.ROOT), new Object[0])
				.toHandleArray();
		List<ContributorDTO> result = new ArrayList<ContributorDTO>();
		for (IItem item : getService(IRepositoryItemService.class).fetchItemsPermissionAware(found, IRepositoryItemService.COMPLETE).getRetrievedItems()) {
			result.add(toDTO((IContributor) item));
		}
		return result;
	}

	private static ContributorDTO toDTO(IContributor contributor) {
		ContributorDTO dto = DtoFactory.eINSTANCE.createContributorDTO();
		// Item and state ids are stored as their UUID strings.
		dto.setItemId(contributor.getItemId().getUuidValue());
		dto.setStateId(contributor.getStateId().getUuidValue());
		dto.setUserId(contributor.getUserId());
		dto.setName(contributor.getName());
		dto.setEmailAddress(contributor.getEmailAddress());
		dto.setArchived(contributor.isArchived());
		return dto;
	}

	/**
	 * Matches the search term anywhere in the search field (the name unless <code>userId</code> or
	 * <code>emailAddress</code> is named), ignoring case; sorts by the <code>sortBy</code> field (the name by
	 * default), <code>desc</code> reversing; pages are counted from 0.
	 */
	public ResultSetDTO getContributors(final ParmsGetContributors parms) throws TeamRepositoryException {
		assertAdmin();
		// filterOutUsers is a JSON array of user ids, matched exactly.
		List<String> filteredOut = parseStrings(parms.filterOutUsers);
		List<ContributorDTO> matches = new ArrayList<ContributorDTO>();
		// A null term becomes "", which every field contains, so then only the hide flags and null
		// fields narrow the list.
		String term = parms.searchTerm == null ? "" : parms.searchTerm.toLowerCase(Locale.ENGLISH); //$NON-NLS-1$
		for (ContributorDTO contributor : readContributors()) {
			String userId = contributor.getUserId();
			boolean admin = ADMIN_USER_ID.equals(userId);
			boolean guest = GUEST_USER_ID.equals(userId);
			// hideAdminGuest hides both ADMIN and GUEST; hideArchivedUsers and onlyArchivedUsers
			// together leave nothing.
			if (((parms.hideAdmin || parms.hideAdminGuest) && admin) || ((parms.hideGuest || parms.hideAdminGuest) && guest)
					|| (parms.hideArchivedUsers && contributor.isArchived()) || (parms.onlyArchivedUsers && !contributor.isArchived())
					|| filteredOut.contains(userId)) {
				continue;
			}
			String field = field(contributor, parms.searchField);
			// A contributor whose search field is null, such as one without an e-mail address when
			// searching by it, never matches.
			if (field != null && field.toLowerCase(Locale.ENGLISH).contains(term)) {
				matches.add(contributor);
			}
		}
		// A null sort field compares as the text "null"; equal keys keep their read order, since
		// Collections.sort is stable.
		Comparator<ContributorDTO> order = Comparator.comparing(dto -> String.valueOf(field(dto, parms.sortBy)), String.CASE_INSENSITIVE_ORDER);
		Collections.sort(matches, "desc".equalsIgnoreCase(parms.sortOrder) ? order.reversed() : order); //$NON-NLS-1$

		ResultSetDTO result = DtoFactory.eINSTANCE.createResultSetDTO();
		// The count is of all matches, taken before paging.
		result.setCount(matches.size());
		// Without pageSize everything is one page; with 25 matches, pageSize 10 and pageNum 2,
		// from is 20 and elements 20 to 24 are returned.
		int size = parms.pageSize == null ? matches.size() : parms.pageSize.intValue();
		int from = parms.pageNum == null ? 0 : parms.pageNum.intValue() * size;
		for (int i = Math.max(from, 0); i < Math.min(from + size, matches.size()); i++) {
			result.getElements().add((RepoItem) matches.get(i));
		}
		return result;
	}

	/**
	 * Any other name, null included, selects the name.
	 */
	private static String field(ContributorDTO contributor, String name) {
		return IContributor.USERID_PROPERTY.equals(name) ? contributor.getUserId()
				: IContributor.EMAIL_ADDRESS_PROPERTY.equals(name) ? contributor.getEmailAddress() : contributor.getName();
	}

	/**
	 * @return the contributor with its groups in the user registry
	 */
	public ContributorDTO getContributorByUUID(ParmsUUID parms) throws TeamRepositoryException {
		UUID contributorId = UUID.valueOf(parms.uuid);
		assertAdmin();
		ContributorDTO contributor;
		try {
			contributor = toDTO((IContributor) getService(IRepositoryItemService.class).fetchItem(IContributor.ITEM_TYPE.createItemHandle(contributorId, null),
					IRepositoryItemService.COMPLETE));
		} catch (ItemNotFoundException e) {
			// A missing contributor surfaces as an IllegalArgumentException naming the uuid as
			// given.
			throw new IllegalArgumentException(NLS.bind(Messages.getServerString("AdminRestService.UnknownContributor"), parms.uuid)); //$NON-NLS-1$
		}
		// Groups are read from the registry by the contributor's user id and added to its roles.
		contributor.getRoles().addAll(Arrays.asList(getRegistry().fetchGroupsForUser(contributor.getUserId())));
		return contributor;
	}

	/**
	 * One group per name in IPermissionService.ALL_GROUPS, in that order, each printing as its
	 * name; no permission is asserted and the registry isn't consulted.
	 */
	public IExternalGroup[] getAllRoles() throws TeamRepositoryException {
		IExternalGroup[] groups = new IExternalGroup[IPermissionService.ALL_GROUPS.length];
		for (int i = 0; i < groups.length; i++) {
			final String name = IPermissionService.ALL_GROUPS[i];
			groups[i] = new IExternalGroup() {
				public String getName() {
					return name;
				}

				@Override
				public String toString() {
					return name;
				}
			};
		}
		return groups;
	}

	public UserRegistryInfoDTO getUserRegistryInfo() throws TeamRepositoryException {
		IUserRegistry registry = getRegistry();
		UserRegistryInfoDTO info = DtoFactory.eINSTANCE.createUserRegistryInfoDTO();
		info.setQueryable(registry.isQueryable());
		info.setWritable(registry.isWriteable());
		info.getReadOnlyAttributes().addAll(Arrays.asList(registry.listAllReadOnlyAttributes()));
		return info;
	}

	/**
	 * The user may change the own password; an administrator any. The old password must match either way.
	 */
	public void postUserPassword(ParmsPostUserPassword parms) throws TeamRepositoryException {
		// A null user id, or one other than the current user's, needs the JazzAdmins permission.
		if (parms.userId == null || !parms.userId.equals(TeamServiceContext.getCurrent().getUserid())) {
			assertAdmin();
		}
		getRegistry().changePassword(parms.userId, parms.oldPassword, parms.newPassword);
	}

	/**
	 * Sets a new password and mails it to the addresses.
	 */
	public void postResetPassword(ParmsResetPassword parms) throws TeamRepositoryException {
		assertAdmin();
		// Mail being enabled is checked before the reset, so a disabled mailer stops the request
		// before the password changes.
		boolean mail = parms.emailAddresses != null && parms.emailAddresses.length > 0;
		if (mail) {
			assertMailEnabled();
		}
		String password = getRegistry().resetPassword(parms.userId);
		if (mail) {
			// All addresses go in one comma-joined recipient string; the body carries the user id
			// and the new password the registry returned.
			sendMail(String.join(",", parms.emailAddresses), Messages.getServerString("AdminRestService.ResetPasswordSubject"), //$NON-NLS-1$ //$NON-NLS-2$
					NLS.bind(Messages.getServerString("AdminRestService.ResetPasswordBody"), parms.userId, password)); //$NON-NLS-1$
		}
	}

	private void sendMail(String to, String subject, String content) throws TeamRepositoryException {
		// Checked again here, since postSendTestEmail reaches this method without its own check.
		assertMailEnabled();
		IMailerService mailer = getService(IMailerService.class);
		try {
			mailer.sendMail(mailer.getDefaultSender(), to, subject, content, null);
		} catch (MessagingException e) {
			throw new TeamRepositoryException(NLS.bind(Messages.getServerString("AdminRestService.MailFailed"), to), e); //$NON-NLS-1$
		}
	}

	private void assertMailEnabled() throws TeamRepositoryException {
		if (!getService(IMailerService.class).isMailEnabled()) {
			throw new TeamRepositoryException(Messages.getServerString("AdminRestService.MailDisabled")); //$NON-NLS-1$
		}
	}

	public String getAllowAdminAccess() throws TeamRepositoryException {
		assertAdmin();
		// Reports "true" or "false" for whether the ADMIN user is in the registry's JazzAdmins
		// group.
		return String.valueOf(getRegistry().isMember(ADMIN_USER_ID, ADMIN_GROUP));
	}

	public void postRemoveAdminRoles() throws TeamRepositoryException {
		assertAdmin();
		getService(IUserRegistryProvider.class).disableAdminUser();
	}

	/**
	 * Gives each contributor the name and e-mail address the registry holds for its user, where it holds one.
	 */
	public void postPerformUserSynchronization() throws TeamRepositoryException {
		assertAdmin();
		IRepositoryItemService items = getService(IRepositoryItemService.class);
		for (ContributorDTO contributor : readContributors()) {
			// Contributors the registry doesn't know are left as they are.
			IExternalUser user = registryUser(contributor.getUserId());
			if (user == null) {
				continue;
			}
			// The registry's first non-blank value wins, else the contributor's own value, else
			// "".
			String name = first(user.getFullNames(), contributor.getName());
			String emailAddress = first(user.getEmailAddresses(), contributor.getEmailAddress());
			// The record is fetched and saved only when the name or address differs.
			if (!name.equals(contributor.getName()) || !emailAddress.equals(contributor.getEmailAddress())) {
				ContributorRecord record = (ContributorRecord) items.fetchItem(recordHandle(UUID.valueOf(contributor.getItemId())), IRepositoryItemService.COMPLETE)
						.getWorkingCopy();
				record.setName(name);
				record.setEmailAddress(emailAddress);
				items.saveItem(record);
			}
		}
	}

	private static String first(List<String> values, String otherwise) {
		for (String value : values) {
			if (value != null && value.trim().length() > 0) {
				// Returned untrimmed; only blankness is judged on the trimmed value.
				return value;
			}
		}
		return otherwise == null ? "" : otherwise; //$NON-NLS-1$
	}

	public void postSendTestEmail(ParmsEmailAddress parms) throws TeamRepositoryException {
		assertAdmin();
		// A blank address is refused before mail being enabled is checked.
		if (parms.emailAddress == null || parms.emailAddress.trim().length() == 0) {
			throw new IllegalArgumentException(Messages.getServerString("AdminRestService.MissingEmailAddress")); //$NON-NLS-1$
		}
		sendMail(parms.emailAddress, Messages.getServerString("AdminRestService.TestEmailSubject"), //$NON-NLS-1$
				Messages.getServerString("AdminRestService.TestEmailBody")); //$NON-NLS-1$
	}
}

/*
 * Keeps the server's friends as rows of the OAUTH_FRIENDS table and hands them to callers as
 * IFriend values and DTOs. Every read goes through readFriends, which loads all rows in title
 * order inside a read-only transaction and returns an empty list while the table does not exist;
 * lookups and filters then scan that list in memory. Writes run in their own transactions through
 * run, and only an insert creates the table. Friend maps an IFriend to statement parameters and
 * back, in the column order COLUMNS fixes.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.jfs.app.discovery.utils.RootServicesUtil;
import com.ibm.team.jfs.app.friendsconfig.FriendsConfig;
import com.ibm.team.jfs.app.friendsconfig.IFriend;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.internal.dto.DtoFactory;
import com.ibm.team.repository.service.internal.dto.FriendDTO;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The server's trusted friends, kept in the repository database (table OAUTH_FRIENDS, made on the
 * first change). Every friend kept is trusted and enabled.
 */
public class FriendsService extends AbstractService implements IInternalFriendsService {

	private static final String TABLE = "OAUTH_FRIENDS"; //$NON-NLS-1$
	/**
	 * readFriends reads by position and Friend.setValues binds by position in this order, so the
	 * three must change together.
	 */
	private static final String COLUMNS = "CONSUMER_KEY, ID, TITLE, ROOTSERVICES, CONSUMER_SECRET, INTERNAL"; //$NON-NLS-1$

	private interface Statement<E> {
		E run(Connection connection) throws SQLException;
	}

	/**
	 * Runs the statement on the connection of a new transaction, read-only or not, and turns any
	 * SQLException into a TeamRepositoryException so callers see one failure type.
	 */
	private <E> E run(boolean readOnly, final Statement<E> statement) throws TeamRepositoryException {
		return getService(IInternalTransactionService.class).runInTransaction(readOnly, new IRepositoryRunnable<E>() {
			public E run(IRepositoryDataMediator mediator) throws TeamRepositoryException {
				try {
					return statement.run(((IRdbRepositoryDataMediator) mediator).getTxConnection());
				} catch (SQLException e) {
					throw new TeamRepositoryException(e);
				}
			}
		});
	}

	private static boolean tableExists(Connection connection) throws SQLException {
		// Asks the database metadata for a table of that name in the connection's current schema;
		// any matching row means it exists.
		try (ResultSet tables = connection.getMetaData().getTables(null, connection.getSchema(), TABLE, null)) {
			return tables.next();
		}
	}

	private static void createTableIfMissing(Connection connection) throws SQLException {
		if (!tableExists(connection)) {
			try (java.sql.Statement create = connection.createStatement()) {
				// CONSUMER_KEY is the primary key, so the database itself also refuses a second
				// row with the same key.
				create.execute("CREATE TABLE " + TABLE + " (CONSUMER_KEY VARCHAR(256) NOT NULL PRIMARY KEY, ID VARCHAR(256), " //$NON-NLS-1$ //$NON-NLS-2$
						+ "TITLE VARCHAR(1024), ROOTSERVICES VARCHAR(2048) NOT NULL, CONSUMER_SECRET VARCHAR(1024), INTERNAL SMALLINT NOT NULL)"); //$NON-NLS-1$
			}
		}
	}

	private List<IFriend> readFriends() throws TeamRepositoryException {
		return run(true, connection -> {
			List<IFriend> friends = new ArrayList<IFriend>();
			// A missing table means no friend was ever added, so reads return an empty list rather
			// than fail.
			if (!tableExists(connection)) {
				return friends;
			}
			try (PreparedStatement select = connection.prepareStatement("SELECT " + COLUMNS + " FROM " + TABLE + " ORDER BY TITLE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					ResultSet rows = select.executeQuery()) {
				while (rows.next()) {
					// INTERNAL is stored as a SMALLINT; any nonzero value reads as true.
					friends.add(new Friend(rows.getString(1), rows.getString(2), rows.getString(3), URI.create(rows.getString(4)),
							rows.getString(5), rows.getInt(6) != 0));
				}
			}
			return friends;
		});
	}

	@Override
	public void addNewFriend(IFriend newFriend) throws IOException, TeamRepositoryException, URISyntaxException {
		// Validation reads friends in its own transaction before the insert's transaction starts.
		testAddFriend(newFriend);
		final Friend friend = new Friend(newFriend);
		run(false, connection -> {
			createTableIfMissing(connection);
			try (PreparedStatement insert = connection.prepareStatement("INSERT INTO " + TABLE + " (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?)")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				// Index 1 binds all six values, key first, matching the INSERT column list.
				friend.setValues(insert, 1);
				return insert.executeUpdate();
			}
		});
	}

	/**
	 * A friend can be added when it has a consumer key no other friend has and its root services
	 * document names an OAuth request token URL.
	 */
	@Override
	public void testAddFriend(IFriend friend) throws TeamRepositoryException, IOException {
		if (friend.getOauthConsumerKey() == null || friend.getRootServicesLocation() == null) {
			throw new TeamRepositoryException("A friend needs a consumer key and a root services location"); //$NON-NLS-1$
		}
		// The duplicate check reads every stored friend and compares keys.
		if (getFriendByHostConsumerKey(friend.getOauthConsumerKey()) != null) {
			throw new TeamRepositoryException("A friend with the consumer key \"" + friend.getOauthConsumerKey() + "\" already exists"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Fails with an IOException when the root services document at that location names no
		// OAuth request token URL.
		if (RootServicesUtil.instance(friend.getRootServicesLocation().toString()).getOauthRequestTokenUrl() == null) {
			throw new IOException("No OAuth request token URL in the root services at " + friend.getRootServicesLocation()); //$NON-NLS-1$
		}
	}

	@Override
	public FriendDTO[] getFriends(boolean shouldDeepClone) throws TeamRepositoryException, IOException {
		List<IFriend> friends = readFriends();
		// One DTO per friend, in the title order readFriends gives.
		FriendDTO[] result = new FriendDTO[friends.size()];
		for (int i = 0; i < result.length; i++) {
			IFriend friend = friends.get(i);
			FriendDTO dto = DtoFactory.eINSTANCE.createFriendDTO();
			dto.setId(friend.getId());
			dto.setTitle(friend.getTitle());
			dto.setRootServicesURL(friend.getRootServicesLocation().toString());
			dto.setOAuthConsumerKey(friend.getOauthConsumerKey());
			dto.setOAuthConsumerSecret(friend.getOauthConsumerSecret());
			dto.setInternal(friend.isInternal());
			result[i] = dto;
		}
		return result;
	}

	@Override
	public void removeFriend(final String jsonConsumerKey) throws IOException, TeamRepositoryException {
		// Removing an unknown key, or any key before the table exists, changes nothing and raises
		// no error.
		run(false, connection -> {
			if (!tableExists(connection)) {
				return 0;
			}
			try (PreparedStatement delete = connection.prepareStatement("DELETE FROM " + TABLE + " WHERE CONSUMER_KEY = ?")) { //$NON-NLS-1$ //$NON-NLS-2$
				delete.setString(1, jsonConsumerKey);
				return delete.executeUpdate();
			}
		});
	}

	@Override
	public void updateFriend(IFriend friend) throws TeamRepositoryException, IOException {
		final Friend values = new Friend(friend);
		int updated = run(false, connection -> {
			if (!tableExists(connection)) {
				return 0;
			}
			try (PreparedStatement update = connection.prepareStatement("UPDATE " + TABLE //$NON-NLS-1$
					+ " SET ID = ?, TITLE = ?, ROOTSERVICES = ?, CONSUMER_SECRET = ?, INTERNAL = ? WHERE CONSUMER_KEY = ?")) { //$NON-NLS-1$
				// Index 0 binds id through internal as parameters 1 to 5, leaving the key for
				// parameter 6 in the WHERE clause.
				values.setValues(update, 0);
				update.setString(6, values.key);
				return update.executeUpdate();
			}
		});
		// Unlike removal, an update that touched no row, including when the table is missing, is
		// an error.
		if (updated == 0) {
			throw new TeamRepositoryException("No friend has the consumer key \"" + friend.getOauthConsumerKey() + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	@Override
	public FriendsConfig getFriendsConfig() throws TeamRepositoryException {
		return new FriendsConfig(readFriends());
	}

	@Override
	public IFriend getFriendByHostConsumerKey(String hostConsumerKey) throws TeamRepositoryException {
		// Consumer keys are unique in the table, so at most one friend can match.
		for (IFriend friend : readFriends()) {
			if (friend.getOauthConsumerKey().equals(hostConsumerKey)) {
				return friend;
			}
		}
		return null;
	}

	/**
	 * @param filter text the title or root services location holds (any case); null or empty for all
	 */
	@Override
	public List<IFriend> getFriendsWithFilter(String filter, boolean includeTrusted, boolean includeUntrusted, boolean includeDisabled)
			throws TeamRepositoryException {
		List<IFriend> result = new ArrayList<IFriend>();
		// Without includeTrusted the result is always empty; otherwise the other two flags do not
		// change it.
		if (!includeTrusted) {
			return result;
		}
		// Both sides are lowercased, so the filter "Build" matches the title "Nightly Build"; an
		// empty text is contained in every string, so a null or empty filter keeps all friends.
		String text = filter == null ? "" : filter.toLowerCase(); //$NON-NLS-1$
		for (IFriend friend : readFriends()) {
			if (String.valueOf(friend.getTitle()).toLowerCase().contains(text)
					|| friend.getRootServicesLocation().toString().toLowerCase().contains(text)) {
				result.add(friend);
			}
		}
		return result;
	}

	@Override
	public IFriend getFriendMatchForOauthDomain(String oauthDomain) throws TeamRepositoryException {
		// Builds a FriendsConfig from all stored friends and lets it pick the match.
		return getFriendsConfig().getFriendMatchForOauthDomain(oauthDomain);
	}

	/**
	 * An immutable snapshot of one row, used both for rows read and for values to write.
	 */
	private static final class Friend implements IFriend {
		final String key;
		final String id;
		final String title;
		final URI rootServices;
		final String secret;
		final boolean internal;

		Friend(String key, String id, String title, URI rootServices, String secret, boolean internal) {
			this.key = key;
			this.id = id;
			this.title = title;
			this.rootServices = rootServices;
			this.secret = secret;
			this.internal = internal;
		}

		Friend(IFriend friend) {
			this(friend.getOauthConsumerKey(), friend.getId(), friend.getTitle(), friend.getRootServicesLocation(), friend.getOauthConsumerSecret(),
					friend.isInternal());
		}

		/** Sets the values of the statement from the given index on, the key first unless the index is 0. */
		void setValues(PreparedStatement statement, int index) throws SQLException {
			if (index > 0) {
				statement.setString(index, key);
			}
			statement.setString(index + 1, id);
			statement.setString(index + 2, title);
			statement.setString(index + 3, rootServices.toString());
			statement.setString(index + 4, secret);
			statement.setInt(index + 5, internal ? 1 : 0);
		}

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public URI getRootServicesLocation() {
			return rootServices;
		}

		public String getOauthConsumerKey() {
			return key;
		}

		public String getOauthConsumerSecret() {
			return secret;
		}

		public boolean isInternal() {
			return internal;
		}
	}
}

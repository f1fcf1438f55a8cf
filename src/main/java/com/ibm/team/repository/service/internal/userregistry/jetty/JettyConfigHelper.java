package com.ibm.team.repository.service.internal.userregistry.jetty;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * A parsed copy of the realm text that the servlet container's BASIC sign-in reads: one line per user,
 * <code>&lt;user&gt;: &lt;password&gt;[,&lt;role&gt;...]</code>, read as a properties line. Comment and blank lines are
 * kept as they are; edited users are written back in place, new users at the end.
 */
public class JettyConfigHelper {

	/** Edits a parsed copy of the realm text. */
	public interface ConfigModifier {
		void modify(JettyConfigHelper config);
	}

	/** A user's password and roles. */
	private static final class Entry {
		String password;
		Set<String> roles;

		Entry(String password, Set<String> roles) {
			this.password = password;
			this.roles = roles;
		}
	}

	/** The text's lines; a user's line is null here, it is written from its entry. */
	private final List<String> lines = new ArrayList<String>();
	private final List<String> lineUsers = new ArrayList<String>();
	private final Map<String, Entry> users = new LinkedHashMap<String, Entry>();

	public JettyConfigHelper(String config) throws IOException {
		BufferedReader reader = new BufferedReader(new StringReader(config == null ? "" : config)); //$NON-NLS-1$
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			String trimmed = line.trim();
			String user = null;
			if (trimmed.length() > 0 && trimmed.charAt(0) != '#' && trimmed.charAt(0) != '!') {
				Properties properties = new Properties();
				properties.load(new StringReader(line));
				for (String name : properties.stringPropertyNames()) {
					user = name.trim();
					String value = properties.getProperty(name).trim();
					int comma = value.indexOf(',');
					Set<String> roles = new LinkedHashSet<String>();
					if (comma >= 0) {
						for (String role : value.substring(comma + 1).split(",")) { //$NON-NLS-1$
							if (role.trim().length() > 0) {
								roles.add(role.trim());
							}
						}
						value = value.substring(0, comma).trim();
					}
					users.put(user, new Entry(value, roles));
				}
			}
			lines.add(user == null ? line : null);
			lineUsers.add(user);
		}
	}

	/**
	 * @return the realm text after the modifier edited it
	 */
	public static String modifyConfig(String config, ConfigModifier modifier) throws IOException {
		JettyConfigHelper helper = new JettyConfigHelper(config);
		modifier.modify(helper);
		return helper.getConfig();
	}

	/**
	 * @return the realm text
	 */
	public String getConfig() {
		StringBuilder result = new StringBuilder();
		Set<String> written = new LinkedHashSet<String>();
		for (int i = 0; i < lines.size(); i++) {
			String user = lineUsers.get(i);
			if (user == null) {
				result.append(lines.get(i)).append('\n');
			} else if (users.containsKey(user) && written.add(user)) {
				appendUser(result, user);
			}
		}
		for (String user : users.keySet()) {
			if (written.add(user)) {
				appendUser(result, user);
			}
		}
		return result.toString();
	}

	private void appendUser(StringBuilder result, String user) {
		Entry entry = users.get(user);
		result.append(user).append(": ").append(entry.password); //$NON-NLS-1$
		for (String role : entry.roles) {
			result.append(',').append(role);
		}
		result.append('\n');
	}

	public Set<String> getAllUsers() {
		return new LinkedHashSet<String>(users.keySet());
	}

	public boolean userExists(String userId) {
		return users.containsKey(userId);
	}

	/**
	 * @return the user's roles, or null for a user the text does not hold
	 */
	public Set<String> getRoles(String userId) {
		Entry entry = users.get(userId);
		return entry == null ? null : entry.roles;
	}

	/**
	 * @throws IllegalArgumentException for a user the text does not hold
	 */
	public String getPassword(String userId) {
		return getEntry(userId).password;
	}

	/**
	 * Adds the user, or replaces the password and roles of a user the text holds.
	 */
	public void addUser(String userId, String password, Set<String> roles) {
		users.put(userId, new Entry(password, new LinkedHashSet<String>(roles)));
	}

	public void changePassword(String userId, String password) {
		getEntry(userId).password = password;
	}

	public void addUserToRole(String userId, String role) {
		getEntry(userId).roles.add(role);
	}

	public void removeUserFromRole(String userId, String role) {
		getEntry(userId).roles.remove(role);
	}

	public void removeUser(String userId) {
		users.remove(userId);
	}

	private Entry getEntry(String userId) {
		Entry entry = users.get(userId);
		if (entry == null) {
			throw new IllegalArgumentException("Unknown user: " + userId); //$NON-NLS-1$
		}
		return entry;
	}
}

/*
 * Stores users, passwords and group roles in the text configuration held by a TeamRealmProxy, and
 * answers registry queries from it. Lookups and authentication go through the realm's principal,
 * role and authenticate calls. Queries over every user parse the configuration text with a
 * JettyConfigHelper. Each write goes through modifyConfig, which reads the text, lets a
 * ConfigModifier callback edit it, and stores the result back. Most methods hold the realm's
 * monitor, so a read-edit-store cycle is not interleaved with another update.
 */
package com.ibm.team.repository.service.internal.userregistry.jetty;

import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IExternalUser;
import com.ibm.team.repository.common.PermissionDeniedException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UnknownUserException;
import com.ibm.team.repository.common.service.IPermissionService;
import com.ibm.team.repository.service.userregistry.provider.AbstractUserRegistry;

import java.io.IOException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JettyUserRegistry extends AbstractUserRegistry {
    private static String MAGIC_PASSWORD = "password";
    /**
     * Returned by listAllReadOnlyAttributes, which hands back this same array instance on every
     * call.
     */
    private static String[] ATTRIBUTES = { IContributor.USERID_PROPERTY };
    /**
     * List form of the same single attribute, passed to createExternalUser whenever a user object
     * is built.
     */
    private static final List<String> ATTRIBUTES_LIST = new ArrayList<String>(1);
    static {
        ATTRIBUTES_LIST.add(IContributor.USERID_PROPERTY);
    }
    /**
     * Source of the configuration text and principals, and the monitor object for every
     * synchronized block in this class.
     */
    private TeamRealmProxy realm;

    public JettyUserRegistry(TeamRealmProxy realm) {
        this.realm = realm;
    }

    /**
     * Callers hold the realm's lock around this, because reading the old text and storing the new
     * one are two separate realm calls. An IOException from parsing or rewriting is wrapped in a
     * TeamRepositoryException, and the stored config is left untouched.
     */
    private final void modifyConfig(JettyConfigHelper.ConfigModifier modifier) throws TeamRepositoryException {
        String config = realm.getConfig();
        try {
            String newConfig = JettyConfigHelper.modifyConfig(config, modifier);
            realm.setConfig(newConfig);
        } catch (IOException e) {
            throw new TeamRepositoryException ("An error occurred while updating the Jetty user configuration,", e);
        }
    }

    /**
     * Duplicate group names collapse, so {"dev","dev","admin"} becomes a two-element set. A null
     * array throws NullPointerException in the loop.
     */
    private Set<String> arrayToSet (String...elements) {
        Set<String> set = new HashSet<String>();
        for (String element : elements) {
            set.add(element);
        }
        return set;
    }

    /**
     * Writes the user with the given password and groups straight into the config, without first
     * checking whether the id already exists.
     */
    @Override
    public void addExternalUser(final String userId, final String password, String name, String emailAddress, final String[] groups,
            boolean passwordIsDigested) throws TeamRepositoryException {
        synchronized(realm) {
            modifyConfig(new JettyConfigHelper.ConfigModifier() {
                @Override
                public void modify(JettyConfigHelper config) {
                    config.addUser(userId, password, arrayToSet(groups));
                }
            });
        }
    }

    /**
     * An unknown id fails in findUser with UnknownUserException before any password check. A null
     * result from authenticate means the old password was wrong, and the config is rewritten only
     * after both checks pass.
     */
    @Override
    public void changePassword(final String userId, final String oldPassword, final String password, boolean passwordIsDigested) throws TeamRepositoryException {
        synchronized(realm) {
            findUser(userId);
            if (realm.authenticate(userId, oldPassword, null) == null) {
                throw new PermissionDeniedException("Password incorrect");
            }
            modifyConfig(new JettyConfigHelper.ConfigModifier() {
                @Override
                public void modify(JettyConfigHelper config) {
                    config.changePassword(userId, password);
                }
            });
        }
    }

    /**
     * The existence check comes first, so a role is never attached to an id the realm does not
     * know.
     */
    @Override
    public void addToGroup(final String userId, final String groupName) throws TeamRepositoryException {
        synchronized(realm) {
            findUser(userId);
            modifyConfig(new JettyConfigHelper.ConfigModifier() {
                @Override
                public void modify(JettyConfigHelper config) {
                    config.addUserToRole(userId, groupName);
                }
            });
        }
    }

    /**
     * Never returns null, because a missing principal raises UnknownUserException instead. The
     * lock is reentrant, so calling this from methods that already hold it is fine.
     */
    private Principal findUser(String userId) throws UnknownUserException {
        synchronized(realm) {
            Principal user = realm.getPrincipal(userId);
            if (user == null) {
                throw new UnknownUserException (userId);
            }
            return user;
        }
    }

    /**
     * The generated password is stored and also returned in plain form, since the caller has no
     * other way to learn it.
     */
    @Override
    public String resetPassword(final String userId) throws TeamRepositoryException {
        synchronized(realm) {
            findUser(userId);
            final String newPassword = generatePassword(8);
            modifyConfig(new JettyConfigHelper.ConfigModifier() {
                @Override
                public void modify(JettyConfigHelper config) {
                    config.changePassword(userId, newPassword);
                }
            });
            return newPassword;
        }
    }

    /**
     * Only groups listed in IPermissionService.ALL_GROUPS are tested; other roles in the config
     * are never reported. No findUser check is made here, so the principal passed to isUserInRole
     * may be null.
     */
    @Override
    public String[] fetchGroupsForUser(String userId) throws TeamRepositoryException {
        synchronized(realm) {
            List<String> result = new ArrayList<String>(4);
            Principal user = realm.getPrincipal(userId);
            for (String roleName : IPermissionService.ALL_GROUPS) {
                if (realm.isUserInRole(user, roleName)) {
                    result.add(roleName);
                }
            }
            return result.toArray(new String[result.size()]);
        }
    }

    /**
     * The display name comes from the principal's getName; an unknown id raises
     * UnknownUserException from findUser.
     */
    @Override
    public IExternalUser fetchUser(String userId) throws TeamRepositoryException {
        synchronized(realm) {
            Principal user = findUser(userId);
            if (user != null) {
                return createExternalUser(userId, user.getName(), null, ATTRIBUTES_LIST);
            }
            return null;
        }
    }

    @Override
    public IExternalUser[] findUsersByAnyName(String name) throws TeamRepositoryException {
        return findUsersByName(name, true);
    }

    @Override
    public IExternalUser[] findUsersByName(String name) throws TeamRepositoryException {
        return findUsersByName(name, false);
    }

    /**
     * Matching is case-sensitive and uses the raw user id as both id and display name. With ids
     * "admin" and "badge" and name "ad", prefix mode returns only admin, while anyname mode
     * returns both. An empty name matches every user.
     */
    private IExternalUser[] findUsersByName(String name, boolean anyname) throws TeamRepositoryException {
        List<IExternalUser> result = new ArrayList<IExternalUser>();
        synchronized(realm) {
            Set<String> userIds;
            try {
                String config = realm.getConfig();
                JettyConfigHelper helper = new JettyConfigHelper(config);
                userIds = helper.getAllUsers();
            } catch (IOException e) {
                throw new TeamRepositoryException ("An error occurred while reading the Jetty user configuration,", e);
            }
            for (String id : userIds) {
                if (anyname) {
                    if (id.contains(name)) {
                        result.add(createExternalUser(id, id, null, ATTRIBUTES_LIST));
                    }
                } else {
                    if (id.startsWith(name)) {
                        result.add(createExternalUser(id, id, null, ATTRIBUTES_LIST));
                    }

                }
            }
        }
        return result.toArray(new IExternalUser[result.size()]);
    }

    /**
     * Unknown users raise UnknownUserException rather than returning false.
     */
    @Override
    public boolean isMember(String userId, String groupName) throws TeamRepositoryException {
        synchronized(realm) {
            Principal user = findUser(userId);
            return realm.isUserInRole(user, groupName);
        }
    }

    @Override
    public boolean isQueryable() {
        return true;
    }

    @Override
    public boolean isWriteable() {
        return true;
    }

    @Override
    public String[] listAllReadOnlyAttributes() throws TeamRepositoryException {
        return ATTRIBUTES;
    }

    /**
     * No existence check, so the effect for an unknown id depends on JettyConfigHelper.removeUser.
     */
    @Override
    public void removeExternalUser(final String userId) throws TeamRepositoryException {
        synchronized(realm) {
            modifyConfig(new JettyConfigHelper.ConfigModifier() {
                @Override
                public void modify(JettyConfigHelper config) {
                    config.removeUser(userId);
                }
            });
        }
    }

    @Override
    public void removeFromGroup(final String userId, final String groupName) throws TeamRepositoryException {
        synchronized(realm) {
            findUser(userId);
            modifyConfig(new JettyConfigHelper.ConfigModifier() {
                @Override
                public void modify(JettyConfigHelper config) {
                    config.removeUserFromRole(userId, groupName);
                }
            });
        }
    }

    /**
     * A user known to the realm but present in the config keeps its current password, and its
     * entry is rewritten with the given groups. If the config has no entry for it, the user is
     * added through the inherited overload with a password generated with argument 8. IOException
     * is rethrown with only its message.
     */
    @Override
    public void updateExternalUser(final String userId, String name, String emailAddress, final String[] groups)
            throws TeamRepositoryException {
        synchronized(realm) {
            findUser(userId);
            try {
                if (new JettyConfigHelper(realm.getConfig()).userExists(userId))
                modifyConfig(new JettyConfigHelper.ConfigModifier() {
                    @Override
                    public void modify(JettyConfigHelper config) {
                        String password = config.getPassword(userId);
                        config.addUser(userId, password, arrayToSet(groups));
                    }
                });
                else {
                    // The user is not in the config yet: add it with a generated password.
                    addExternalUser(userId, generatePassword(8), name, emailAddress, groups);
                }
            } catch (IOException ex) {
                throw new TeamRepositoryException(ex.getMessage());
            }
        }
    }

    /**
     * Only verifies that the user exists; nothing in the configuration changes.
     */
    @Override
    public void updateExternalUser2(String userId, String name, String emailAddress) throws TeamRepositoryException {
        synchronized(realm) {
            findUser(userId);
        }
    }

    /**
     * Returns true exactly when the realm's authenticate call returns a non-null result.
     */
    @Override
    public boolean validateUserCredentials(String userId, String password) {
        boolean valid = false;
        synchronized(realm) {
            Object authAttempt = realm.authenticate(userId, password, null);

            if (authAttempt != null) {
                valid = true;
            }
        }

        return valid;
    }

    /**
     * This method reads the configuration without taking the realm's lock. An
     * IllegalArgumentException from the helper yields null instead of an error.
     */
    @Override
    public String getPassword(String userId) throws TeamRepositoryException {
        String password = null;
        try {
            password = new JettyConfigHelper(realm.getConfig()).getPassword(userId);
        } catch (IllegalArgumentException e) {
            // Ignore
        } catch (IOException e) {
            throw new TeamRepositoryException(e.getMessage());
        }
        return password;
    }

    /**
     * Every user is checked for membership first, and the page is cut afterwards, so results
     * follow the iteration order of getAllUsers.
     */
    @Override
    public IExternalUser[] fetchUsersInRole(String groupName, int start, int pageSize) throws TeamRepositoryException {
        List<IExternalUser> users = new ArrayList<IExternalUser>();
        synchronized(realm) {
            Set<String> userIds;
            try {
                String config = realm.getConfig();
                JettyConfigHelper helper = new JettyConfigHelper(config);
                userIds = helper.getAllUsers();
            } catch (IOException e) {
                throw new TeamRepositoryException ("An error occurred while reading the Jetty user configuration,", e);
            }
            for (String userId : userIds) {
                Principal user = findUser(userId);
                if (user != null && realm.isUserInRole(user, groupName)) {
                    users.add(createExternalUser(userId, user.getName(), null, ATTRIBUTES_LIST));
                }
            }
        }
        // With 5 members, start 3 and pageSize 4, end is 7 and is clipped to 5, returning members
        // 3 and 4. A negative start, or a start of 5 or more, gives an empty array.
        int end = start + pageSize;
        List<IExternalUser> subList = null;
        if (start >= 0 && start < users.size()) {
            subList = users.subList(start, end < users.size() ? end : users.size());
        } else {
            subList = new ArrayList<IExternalUser>();
        }
        return subList.toArray(new IExternalUser[subList.size()]);
    }

}

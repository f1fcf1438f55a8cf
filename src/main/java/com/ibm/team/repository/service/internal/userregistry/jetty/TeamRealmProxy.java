package com.ibm.team.repository.service.internal.userregistry.jetty;

import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.Principal;
import java.util.Set;

import javax.servlet.ServletRequest;

import org.eclipse.jetty.security.AbstractLoginService.UserPrincipal;
import org.eclipse.jetty.util.security.Credential;

/**
 * The realm behind the servlet container's BASIC sign-in, as the user registry sees it: the realm file's text, read on
 * each call and replaced whole when written (the container's login service reads the file again when it changed).
 * Passwords are checked as the container checks them, through Jetty's {@link Credential}.
 */
public class TeamRealmProxy {

	private final File realmFile;

	public TeamRealmProxy(File realmFile) {
		this.realmFile = realmFile;
	}

	public synchronized String getConfig() throws TeamRepositoryException {
		try {
			return new String(Files.readAllBytes(realmFile.toPath()), StandardCharsets.ISO_8859_1);
		} catch (IOException e) {
			throw new TeamRepositoryException("Failed to read the realm file " + realmFile, e); //$NON-NLS-1$
		}
	}

	/**
	 * Writes the text to a file beside the realm file, then moves it over the realm file, so a reader sees either
	 * text whole.
	 */
	public synchronized void setConfig(String config) throws IOException {
		Path target = realmFile.toPath();
		Path temp = Files.createTempFile(target.toAbsolutePath().getParent(), realmFile.getName(), ".tmp"); //$NON-NLS-1$
		try {
			Files.write(temp, config.getBytes(StandardCharsets.ISO_8859_1));
			Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		} finally {
			Files.deleteIfExists(temp);
		}
	}

	/**
	 * @param request not consulted; the realm file alone decides
	 * @return the user's principal if the credentials match the user's password, otherwise null
	 */
	public synchronized Principal authenticate(String userId, Object credentials, ServletRequest request) {
		UserPrincipal user = getPrincipal(userId);
		return user != null && user.authenticate(credentials) ? user : null;
	}

	/**
	 * @return the principal of the user, or null if the realm does not hold the user
	 */
	public synchronized UserPrincipal getPrincipal(String userId) {
		JettyConfigHelper config = parse();
		return config.userExists(userId) ? new UserPrincipal(userId, Credential.getCredential(config.getPassword(userId))) : null;
	}

	/**
	 * @return whether the realm lists the role for the user; false for a null principal
	 */
	public synchronized boolean isUserInRole(Principal user, String role) {
		if (user == null) {
			return false;
		}
		Set<String> roles = parse().getRoles(user.getName());
		return roles != null && roles.contains(role);
	}

	private JettyConfigHelper parse() {
		try {
			return new JettyConfigHelper(getConfig());
		} catch (IOException | TeamRepositoryException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
}

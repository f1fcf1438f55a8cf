package com.ibm.team.repository.service.mapping.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.mapping.IServerRenameProgressService;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps the progress of this server's rename. A rename is pending while the mapping event file
 * (<code>mappingEvent.txt</code> in the work folder, holding the URL of the team server's mapping
 * event feed) exists; the rename clears the flag when it ends.
 */
public class ServerRenameProgressService extends AbstractService implements IServerRenameProgressService, IInternalServerRenameProgressService {

	private static final String WORK_FOLDER_PROPERTY = "com.ibm.team.repository.server.workFolder"; //$NON-NLS-1$

	static final String MAPPING_EVENT_FILE = "mappingEvent.txt"; //$NON-NLS-1$

	private final AtomicBoolean inProgress = new AtomicBoolean();

	@Override
	protected void activate() {
		super.activate();
		inProgress.set(getMappingEventFile().isFile());
	}

	private File getMappingEventFile() {
		return new File(System.getProperty(WORK_FOLDER_PROPERTY, "."), MAPPING_EVENT_FILE); //$NON-NLS-1$
	}

	public boolean isServerRenameInProgress() throws TeamRepositoryException {
		return inProgress.get();
	}

	public void setServerRenameInProgress(boolean isInProgress) throws TeamRepositoryException {
		inProgress.set(isInProgress);
	}

	public String getURLMappingServiceURL() throws TeamRepositoryException {
		File file = getMappingEventFile();
		if (!file.isFile()) {
			return null;
		}
		try {
			String url = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
			return url.length() == 0 ? null : url;
		} catch (IOException e) {
			throw new TeamRepositoryException(file.getAbsolutePath(), e);
		}
	}

	public void deleteMappingEventFile() {
		getMappingEventFile().delete();
	}
}

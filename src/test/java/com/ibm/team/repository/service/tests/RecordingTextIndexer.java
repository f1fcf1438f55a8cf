package com.ibm.team.repository.service.tests;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.migration.textindex.ITextIndexer;
import com.ibm.team.repository.service.AbstractService;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A text indexer of the tests' own bundle: appends each call to the system property
 * <code>test.textIndexer.calls</code>; one named "failing..." throws instead of answering.
 */
public class RecordingTextIndexer extends AbstractService implements ITextIndexer {

	public static final String CALLS = "test.textIndexer.calls"; //$NON-NLS-1$

	private String name;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public IStatus preRebuildTextIndex() throws TeamRepositoryException {
		return record("pre:"); //$NON-NLS-1$
	}

	public IStatus rebuildTextIndex() throws TeamRepositoryException {
		return record("rebuild:"); //$NON-NLS-1$
	}

	private IStatus record(String step) throws TeamRepositoryException {
		System.setProperty(CALLS, System.getProperty(CALLS, "") + step + name + " "); //$NON-NLS-1$ //$NON-NLS-2$
		if (name.startsWith("failing")) { //$NON-NLS-1$
			throw new TeamRepositoryException("broken on purpose"); //$NON-NLS-1$
		}
		return Status.OK_STATUS;
	}
}

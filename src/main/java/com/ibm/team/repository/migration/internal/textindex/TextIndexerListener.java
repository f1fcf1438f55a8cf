package com.ibm.team.repository.migration.internal.textindex;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IStatus;

/**
 * Records the begin and end of each indexer's pre-rebuild and rebuild in the log; an end whose
 * status is missing or not OK is logged as an error.
 */
public class TextIndexerListener {

    public static final TextIndexerListener INSTANCE = new TextIndexerListener();

    private static final Log LOGGER = LogFactory.getLog(TextIndexerListener.class);

    private TextIndexerListener() {
    }

    public void fireBeginPreRebuildIndexEvent(String name) {
        LOGGER.info("Preparing the text index rebuild of " + name); //$NON-NLS-1$
    }

    public void fireEndPreRebuildIndexEvent(String name, IStatus status) {
        logEnd("Prepared the text index rebuild of ", name, status); //$NON-NLS-1$
    }

    public void fireBeginRebuildIndexEvent(String name) {
        LOGGER.info("Rebuilding the text index of " + name); //$NON-NLS-1$
    }

    public void fireEndRebuildIndexEvent(String name, IStatus status) {
        logEnd("Rebuilt the text index of ", name, status); //$NON-NLS-1$
    }

    private void logEnd(String what, String name, IStatus status) {
        if (status != null && status.isOK()) {
            LOGGER.info(what + name);
        } else {
            LOGGER.error(what + name + ": " + (status == null ? "no status" : status.getMessage()), //$NON-NLS-1$ //$NON-NLS-2$
                    status == null ? null : status.getException());
        }
    }
}

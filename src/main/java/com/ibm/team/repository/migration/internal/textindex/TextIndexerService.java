/*
 * Rebuilds text indexes by running every indexer the registry returns for the requested mode, in
 * two passes: first each indexer's preRebuildTextIndex, then each one's rebuildTextIndex. Each
 * call is wrapped in begin and end events on TextIndexerListener.INSTANCE. The end event is fired
 * from a finally block, with whatever status resulted. A TeamRepositoryException becomes an ERROR
 * status so that the loop goes on to the next indexer. The no-argument rebuildTextIndex runs the
 * offline mode.
 */
package com.ibm.team.repository.migration.internal.textindex;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.migration.internal.nls.Messages;
import com.ibm.team.repository.migration.textindex.ITextIndexer;
import com.ibm.team.repository.migration.textindex.ITextIndexerService;
import com.ibm.team.repository.service.AbstractService;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class TextIndexerService extends AbstractService implements ITextIndexerService {
    
    @Override
    public void rebuildTextIndexes(boolean onlineIndexing) throws TeamRepositoryException {
        List<ITextIndexer> textIndexers = TextIndexerRegistry.INSTANCE.getTextIndexers(onlineIndexing);
        // With no indexers the method returns before any listener event is fired.
        if (textIndexers == null || textIndexers.size() == 0) {
            return;
        }

        // Every indexer finishes its pre-rebuild step before any indexer starts its rebuild.
        preRebuildTextIndex(textIndexers);
        doRebuildTextIndices(textIndexers);
    }

	/**
	 * Invokes the text indexers, and fires corresponding extended accounting
	 * events.
	 */
	private void preRebuildTextIndex(List<ITextIndexer> textIndexers)
			throws TeamRepositoryException {
		for (ITextIndexer textIndexer : textIndexers) {
			String name = getName(textIndexer);
			// Stays null if something other than TeamRepositoryException escapes; the end event
			// then gets a null status and the exception stops the loop.
			IStatus status = null;
			try {
				TextIndexerListener.INSTANCE.fireBeginPreRebuildIndexEvent(name);
				status = textIndexer.preRebuildTextIndex();
			} catch (TeamRepositoryException e) {
				String message = Messages.getServerString("TextIndexerService.ErrorRunningPreRebuildTextIndex"); //$NON-NLS-1$
				status = createStatus(message, e);
			} finally {
				TextIndexerListener.INSTANCE.fireEndPreRebuildIndexEvent(name,
						status);
			}
		}

	}
    
    /**
     * Invokes the text indexers, and fires corresponding extended accounting events. 
     */
    private void doRebuildTextIndices(List<ITextIndexer> textIndexers)
            throws TeamRepositoryException {
        for (ITextIndexer textIndexer : textIndexers) {
            String name = getName(textIndexer);
            IStatus status = null;
            try {
                TextIndexerListener.INSTANCE.fireBeginRebuildIndexEvent(name);
                status = textIndexer.rebuildTextIndex();
            } catch (TeamRepositoryException e) {
                String message = Messages.getServerString("_NoId.TextIndexerService.ErrorRebuildingTextIndex"); //$NON-NLS-1$
                status = createStatus(message, e);
            } finally {
                TextIndexerListener.INSTANCE.fireEndRebuildIndexEvent(name, status);
            }
        }
    }
    
    /**
     * Falls back to the implementation's class name when no name was set, so listener events
     * always carry a non-null label.
     */
    private String getName(ITextIndexer indexer) {
        String name = indexer.getName();
        if (name != null) {
            return name;
        }
        return indexer.getClass().getName();
    }

    private IStatus createStatus(String message, Throwable e) {
        // Uses the same plug-in id as the registry's PLUGIN_ID.
        return new Status(IStatus.ERROR, "com.ibm.team.repository.service", message, e);
    }

    /**
     * Rebuilds the text indexes offline.
     */
    @Override
    public void rebuildTextIndex() throws TeamRepositoryException {
        // false selects offline indexing.
        TextIndexerService.this.rebuildTextIndexes(false);
    }

}

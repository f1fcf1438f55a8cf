package com.ibm.team.repository.migration.textindex;

import com.ibm.team.repository.common.TeamRepositoryException;

/**
 * Rebuilds the text indexes with the indexers contributed to the "reindexer" extension point.
 */
public interface ITextIndexerService {

    /**
     * Runs the pre-rebuild of every indexer for the mode, then the rebuild of every one.
     *
     * @param onlineIndexing true for the indexers of online indexing, false for offline
     */
    void rebuildTextIndexes(boolean onlineIndexing) throws TeamRepositoryException;

    /**
     * Rebuilds the text indexes offline.
     */
    void rebuildTextIndex() throws TeamRepositoryException;
}

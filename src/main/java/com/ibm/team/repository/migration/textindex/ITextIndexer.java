package com.ibm.team.repository.migration.textindex;

/**
 * Rebuilds the text index of a component. Contributed through the "reindexer" extension point of
 * com.ibm.team.repository.service.
 */
public interface ITextIndexer {

    /**
     * Sets the name given to the indexer in its extension.
     */
    void setName(String name);
}

package com.ibm.team.repository.migration.textindex;

import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.IStatus;

/**
 * Rebuilds the text index of a component. Contributed through the "reindexer" extension point of
 * com.ibm.team.repository.service.
 */
public interface ITextIndexer {

    /**
     * Sets the name given to the indexer in its extension.
     */
    void setName(String name);

    /**
     * @return the name given to the indexer in its extension, possibly <code>null</code>
     */
    String getName();

    /**
     * Prepares the rebuild; every indexer has prepared before any indexer rebuilds.
     *
     * @return how it went
     */
    IStatus preRebuildTextIndex() throws TeamRepositoryException;

    /**
     * Rebuilds the component's text index.
     *
     * @return how it went
     */
    IStatus rebuildTextIndex() throws TeamRepositoryException;
}

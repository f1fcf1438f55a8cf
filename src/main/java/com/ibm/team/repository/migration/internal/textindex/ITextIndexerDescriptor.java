package com.ibm.team.repository.migration.internal.textindex;

import com.ibm.team.repository.common.transport.registry.IExtensionServiceElementDescriptor;
import com.ibm.team.repository.migration.textindex.ITextIndexer;

/**
 * Describes a text indexer contributed to the "reindexer" extension point.
 */
public interface ITextIndexerDescriptor {

    /**
     * @return the descriptor of the extension service implementing the indexer
     */
    IExtensionServiceElementDescriptor<ITextIndexer> getExtensionServiceElementDescriptor();

    /**
     * @return the name attribute, possibly <code>null</code>
     */
    String getNameAttribute();

    /**
     * @param onlineIndexing true for online indexing, false for offline indexing
     * @return true when the indexer supports that mode
     */
    boolean isSupportedIndexingMode(boolean onlineIndexing);
}

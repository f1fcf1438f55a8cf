package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.service.internal.db.filestorage.StoredContent;

import java.io.IOException;

/**
 * Takes the bytes out of a piece of stored content that was read with its stream.
 */
public interface IStoredContentExtractor {

	void extract(StoredContent content) throws IOException;
}

package com.ibm.team.projectmove.internal.service.impl;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.marshal.MarshallingException;
import com.ibm.team.repository.common.internal.marshal.impl.EObjectMigrationMarshaller;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;

import org.apache.http.entity.ContentProducer;

/**
 * The body of an item posted to the target repository: the item marshalled as XML, followed by the
 * contents it holds that were not sent before.
 */
class ItemContentProducer implements ContentProducer {

	private final IItem item;

	private final Set<UUID> exportedContentIds;

	private final ContentProducer2 contentProducer;

	private final Set<UUID> newlyExportedContentIds;

	/**
	 * @param isCurrent whether the item is the current state; the target reads it from the item
	 * @param context the source handler's context of the copy, not written
	 * @param projectAreasToMove the project areas moved, not written
	 */
	ItemContentProducer(IItem item, boolean isCurrent, Object context, List<IItemHandle> projectAreasToMove, Set<UUID> exportedContentIds,
			ContentProducer2 contentProducer, Set<UUID> newlyExportedContentIds) {
		this.item = item;
		this.exportedContentIds = exportedContentIds;
		this.contentProducer = contentProducer;
		this.newlyExportedContentIds = newlyExportedContentIds;
	}

	public void writeTo(OutputStream out) throws IOException {
		try {
			new EObjectMigrationMarshaller().marshalObjectToOutputStream(item, out, StandardCharsets.UTF_8);
			contentProducer.writeContents(item, out, exportedContentIds, newlyExportedContentIds);
		} catch (MarshallingException e) {
			throw new IOException(e);
		} catch (TeamRepositoryException e) {
			throw new IOException(e);
		}
	}
}

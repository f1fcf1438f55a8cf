package com.ibm.team.projectmove.internal.service.impl;

import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.IContentService;
import com.ibm.team.repository.service.internal.IInternalContentService;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;

/**
 * Writes the stored contents an item holds, after the item in the body posted to the target
 * repository: per content a line <code>--content &lt;id&gt;</code>, then its bytes.
 */
class ContentProducer2 {

	private final IContentService contentService;

	private final IInternalContentService internalContentService;

	ContentProducer2(IContentService contentService, IInternalContentService internalContentService) {
		this.contentService = contentService;
		this.internalContentService = internalContentService;
	}

	/**
	 * Writes each stored content of the item that is in neither set, and adds it to the newly
	 * exported ones.
	 */
	void writeContents(IItem item, OutputStream out, Set<UUID> exportedContentIds, Set<UUID> newlyExportedContentIds)
			throws IOException, TeamRepositoryException {
		for (Iterator<EObject> contents = ((EObject) item).eAllContents(); contents.hasNext();) {
			EObject next = contents.next();
			if (!(next instanceof IContent)) {
				continue;
			}
			IContent content = (IContent) next;
			UUID contentId = content.getContentId();
			if (exportedContentIds.contains(contentId) || newlyExportedContentIds.contains(contentId)
					|| !internalContentService.contentExists(contentId)) {
				continue;
			}
			out.write(("\n--content " + contentId.getUuidValue() + '\n').getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
			contentService.retrieveContent(content, out);
			newlyExportedContentIds.add(contentId);
		}
	}
}

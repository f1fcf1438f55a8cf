/*
 * Saves newly created items for repository initialization through a delegate
 * IRepositoryItemService and records each saved item's id. Each add method stamps the caller's
 * sentinel UUID as the item id, requires the context id to be set and non-null, saves the item,
 * and then adds the id string to a static set that every instance shares. getItemsCreated returns
 * that set. A contributor is rebuilt as a ContributorRecord before saving, so its identity carries
 * the sentinel id.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IContributorIdentity;
import com.ibm.team.repository.common.IContributorUserId;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Auditable;
import com.ibm.team.repository.common.model.Contributor;
import com.ibm.team.repository.common.model.ContributorRecord;
import com.ibm.team.repository.common.model.RepositoryFactory;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.model.SimpleItem;
import com.ibm.team.repository.service.IContentService;
import com.ibm.team.repository.service.IRepositoryInitializerContext;
import com.ibm.team.repository.service.IRepositoryItemService;

import java.util.Collection;
import java.util.HashSet;

import org.eclipse.emf.ecore.EObject;

/**
 * This implementation does not set any context IDs or process any aspects of the
 * RepositoryInitializeContext apart from saving and storing newly created items.
 */
public class RepositoryInitalizerContext2 implements IRepositoryInitializerContext {
    
    /**
     * Every save goes to this service; the content service is only stored and handed back by
     * getContentService.
     */
    private IRepositoryItemService trueService;
    private IContentService contentService;
    /**
     * Static, so ids accumulate across all instances. As a HashSet, saving the same sentinel twice
     * leaves one entry, and nothing in this class removes entries.
     */
    private static final Collection<String> itemIdsCreated = new HashSet<String>(11);
    
    
    /**
     * Methods will delegate saving to trueService.
     * @param trueService
     */
    public RepositoryInitalizerContext2(IRepositoryItemService trueService, IContentService contentService,
            String componentId) {
        this.trueService = trueService;
        this.contentService = contentService;
    }

    /**
     * The sentinel is set before checkContext, so if the context check throws, the item keeps the
     * new id but is neither saved nor recorded.
     */
    public void addNewAuditable(Auditable newItem, UUID sentinel) throws TeamRepositoryException {
        newItem.setItemId(sentinel);
        checkContext(newItem);
        // For a contributor, its archived flag, context id, details, email and name are copied
        // into a fresh record. The identity is built from getItemId, which is already the
        // sentinel, and the user id is added as a user-id entry.
        if (newItem instanceof IContributor) {
            // Make sure the ID is set as the id and not wrapped by another identity
            Contributor c = (Contributor) newItem;
            ContributorRecord cr = RepositoryFactory.eINSTANCE.createContributorRecord();
            cr.initNew();
            cr.setArchived(c.isArchived());
            cr.setContextId(c.getContextId());
            cr.setDetails(c.getDetails());
            cr.setEmailAddress(c.getEmailAddress());
            cr.setName(c.getName());
            cr.getIdentities().add(IContributorIdentity.FACTORY.create(c.getItemId()));
            cr.getUserIds().add(IContributorUserId.FACTORY.create(c.getUserId()));
            newItem = cr;
        }
        // The id is recorded only after saveItem returns; if saveItem throws, nothing is recorded.
        trueService.saveItem(newItem);
        storeItemCreated(sentinel);
    }

    public void addNewSimpleItem(SimpleItem newItem, UUID sentinel) throws TeamRepositoryException {
        newItem.setItemId(sentinel);
        checkContext(newItem);
        trueService.saveItem(newItem);
        storeItemCreated(sentinel);
    }

    private void storeItemCreated(UUID itemID) {
        itemIdsCreated.add(itemID.getUuidValue());
    }

    /**
     * Returns the live static set rather than a copy, so callers see later additions.
     */
    public static Collection getItemsCreated() {
        return itemIdsCreated;
    }

    public IContentService getContentService() throws TeamRepositoryException {
        return contentService;
    }

    /**
     * Two checks must both pass: eIsSet must report the context-id feature as set, and
     * getContextId must be non-null. Each failure throws with its own message.
     */
    private void checkContext(IItem item) throws TeamRepositoryException {
        // Object is being saved with the service instance.  Check here if the
        // context ID is set
        EObject eObject = (EObject) item.getAdapter(EObject.class);
        if (!eObject.eIsSet(RepositoryPackage.eINSTANCE.getItem_ContextId()))
            throw new TeamRepositoryException("Context id must be set"); //$NLS-1$
        UUID contextId = item.getContextId();
        if (contextId == null)
            throw new TeamRepositoryException("Context id must not be null"); //$NLS-1$
    }

}

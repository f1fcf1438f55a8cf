package com.ibm.team.repository.service.internal.util;

import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.IContributorHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.util.ItemUtil;
import com.ibm.team.repository.common.model.Auditable;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.ManagedItem;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.mapping.IJPIMappingService;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Copies from a working copy of an item to a copy that can be saved using persistence service direct access.
 */
@SuppressWarnings("unchecked")
public class PreSaveCopier {
    /**
     * Logs warnings for required persistent features left without a value after copying; these
     * never reject the save.
     */
    private static final Log logger = LogFactory.getLog(PreSaveCopier.class);

    /**
     * Copies a working copy into a new item for saving. Each source feature may be redirected to a
     * different target feature, and features the working copy leaves unset may be filled from the
     * saved predecessor. The base copier is a map from source objects to their copies.
     */
    private class PreSaveCopierImpl extends EcoreUtil.Copier {
        private static final long serialVersionUID = 1L;

        private final EObject ePred;
        private final EObject eRootObject;
        private final Collection<IContent> foundContent;

        /**
         * The feature pair being copied by the current super call; getTarget returns toFeature
         * while fromFeature is active.
         */
        private EStructuralFeature fromFeature;
        private EStructuralFeature toFeature;

        /**
         * Constructor
         * @param predecessorState
         * @param workingCopy
         * @param foundContent
         */
        public PreSaveCopierImpl(IItem predecessorState, IItem workingCopy, Collection<IContent> foundContent) {
            this.ePred = (EObject)predecessorState;
            this.eRootObject = (EObject)workingCopy;
            this.foundContent = foundContent;
        }

        /**
         * @return the saved item
         * @throws TeamRepositoryException
         */
        public Item copy() throws TeamRepositoryException {
            // Registered before any feature is copied, so that references back to the root resolve
            // to this copy.
            EObject copyEObject = createCopy(eRootObject);
            put(eRootObject, copyEObject);

            // copy first level structure features for which there is a target
            EClass eClass = eRootObject.eClass();
            int size = eClass.getFeatureCount();
            for (int i = 0; i < size; i++) {
                EStructuralFeature eFromFeature = eClass.getEStructuralFeature(i);
                EStructuralFeature eToFeature = getPreSaveCopyTarget(eClass, eFromFeature);
                if (eToFeature != null) {
                    // copy it, from the predecessor object or this object
                    EObject from;
                    // The working copy wins; the predecessor only fills features the working copy
                    // leaves unset.
                    if (eRootObject.eIsSet(eFromFeature)) {
                        from = eRootObject;
                    } else if (ePred != null && ePred.eIsSet(eFromFeature)) {
                        from = ePred;
                    } else {
                        // feature should be set before we use it.
                        if (eToFeature == RepositoryPackage.eINSTANCE.getAuditable_Predecessor()) {
                            // this one can be unset
                            copyEObject.eSet(eToFeature, null);
                            continue;
                        } else if (eToFeature == RepositoryPackage.eINSTANCE.getAuditable_MergePredecessor()) {
                            // this one can be unset
                            copyEObject.eSet(eToFeature, null);
                            continue;
                        } else if (eToFeature == RepositoryPackage.eINSTANCE.getSimpleItem_Predecessor()) {
                            // this one can be unset
                            copyEObject.eSet(eToFeature, null);
                            continue;
                        } else if (eToFeature.isRequired()) {
                            final String msg = NLS
                                    .bind("All persistent features must be set; feature \"{0}\" is not;\n {1}", eFromFeature.getName(), eRootObject
                                            .toString());
                            TeamRepositoryException ex = new TeamRepositoryException(msg);
                            ex.setData(eRootObject);
                            throw ex;
                        } else {
                            // some other safe non-required feature - just copy as if set
                            from = eRootObject;
                        }
                    }
                    // Non-containment references are skipped here. copyReferences handles them
                    // once every contained object has a copy to point at.
                    if (eFromFeature instanceof EAttribute) {
                        copyAttribute((EAttribute)eFromFeature, from, copyEObject);
                    } else {
                        EReference eReference = (EReference)eFromFeature;
                        if (eReference.isContainment()) {
                            copyContainment(eReference, from, copyEObject);
                        }
                    }
                }
            }
            // Must run after all containment copies exist, because reference copying looks each
            // referent up in the map built above.
            copyProxyURI(eRootObject, copyEObject);
            // referenced items must exist before we use them.
            super.copyReferences();
            Item copy = (Item)copyEObject;
            return copy;
        }

        /**
         * (non-API)
         * 
         * Overriding EcoreUtil.Copier.copyAttribute to support feature to feature copying.
         * @param eAttribute the source attribute.
         * @param eObject the object containing that attribute.
         * @param copyEObject the object receiving the copy.
         */
        protected void copyAttribute(EAttribute eAttribute, EObject eObject, EObject copyEObject) {
            // Some features are mapped to null (state id, modified, modifiedBy, raw predecessors).
            // Those are skipped here and set by the outer copy methods.
            EStructuralFeature target = getPreSaveCopyTarget(eObject.eClass(), eAttribute);
            if(target == null)
                return;
            if (eAttribute == RepositoryPackage.eINSTANCE.getHelper_InternalId()) {
                Object internalId = eObject.eGet(eAttribute);
                // An existing internal id is kept across saves. For example, a second save reuses
                // the first save's id.
                if (internalId == null) {
                    // generate one if this is the first save for an item.
                    internalId = UUID.generate();
                }
                // always set it
                copyEObject.eSet(eAttribute, internalId);
            } else {
                // The previous pair is saved and restored because a super call may recurse into
                // nested objects and replace it.
                EStructuralFeature oldFrom = this.fromFeature;
                EStructuralFeature oldTo = this.toFeature;
                this.fromFeature = eAttribute;
                this.toFeature = target;
                super.copyAttribute(eAttribute, eObject, copyEObject);
                this.fromFeature = oldFrom;
                this.toFeature = oldTo;
                
            }
            // only warns, so save requests are not rejected
            validateFeatureIsSet(eObject, copyEObject, eAttribute, target);
        }

        /**
         * Warns only when the target is required, still unset, persistent on both sides and has no
         * default value. The exception is built just to give the log a stack trace and is never
         * thrown.
         */
        private void validateFeatureIsSet(EObject fromObject, EObject toObject, EStructuralFeature fromFeature, EStructuralFeature toFeature) {
            // check that copied required features have a value
            if (! toFeature.isRequired()) {
                return; // ok
            }
            // ok, it's required
            if (toObject.eIsSet(toFeature)) {
                return;
            }
            // is it a persistent feature we correspond to?
            if (!ItemUtil.isPersistent(fromObject.eClass(), fromFeature)) {
                return;
            }
            if (!ItemUtil.isPersistent(toObject.eClass(), toFeature)) {
                return;
            }
            if (toFeature.getDefaultValue() != null) {
                return;
            }
            final String msg = NLS.bind("Feature \"{0}.{1}\" should be set", toObject.eClass().getName(), toFeature.getName());
            IllegalStateException ex = new IllegalStateException(msg);
            logger.warn(msg, ex);
        }

        /**
         * Overriding EcoreUtil.Copier.getTarget to support feature to feature copying
         * @param structuralFeature the structural feature to get the target feature for
         * @return the target feature
         */
        protected EStructuralFeature getTarget(EStructuralFeature structuralFeature) {
            // This is only valid inside a copy call that has set fromFeature. Any other feature
            // means the redirection is out of step, and the public copy methods rethrow that as a
            // TeamRepositoryException.
            if (structuralFeature != this.fromFeature) {
                throw new IllegalStateException("Expected feature '" + this.fromFeature.getName() + "', not '" + structuralFeature.getName() + '\'');
            }
            return this.toFeature;
        }

        /**
         * (non-API)
         * 
         * Overriding EcoreUtil.Copier.copyContainment to support feature to feature copying.
         * @param eReference the reference with the given containment source feature
         * @param eObject the owner of the specified source feature.
         * @param copyEObject the owner of the specified target feature.
         */
        protected void copyContainment(EReference eReference, EObject eObject, EObject copyEObject) {
            EStructuralFeature target = getPreSaveCopyTarget(eObject.eClass(), eReference);
            if(target == null) {
                return;
            }
            // Content referenced by containment is recorded in the caller's collection before
            // being copied.
            EClass refType = ItemUtil.getTargetClassIfFacade(eReference);
            if (refType == RepositoryPackage.eINSTANCE.getContent()) {
                rememberContent(eObject, eReference);
            }
            EStructuralFeature oldFrom = this.fromFeature;
            EStructuralFeature oldTo = this.toFeature;
            this.fromFeature = eReference;
            this.toFeature = target;
            super.copyContainment(eReference, eObject, copyEObject);
            this.fromFeature = oldFrom;
            this.toFeature = oldTo;
            // check copied required features that correspond to eReferences of this containment feature have a value; warn if not
            validateFeatureIsSet(eObject, copyEObject, eReference, target);
        }

        @SuppressWarnings("unchecked")
        private void rememberContent(EObject eObject, EReference eReference) {
            if (! eObject.eIsSet(eReference)) {
                // optional
                return;
            }
            // All content in a many-valued feature is added as-is; the collection decides what
            // happens to duplicates.
            if (eReference.isMany()) {
                List<IContent> contentRefs = (List<IContent>)eObject.eGet(eReference);
                foundContent.addAll(contentRefs);
            } else {
                IContent contentRef = (IContent)eObject.eGet(eReference);
                if (contentRef != null) {
                    foundContent.add(contentRef);
                }
            }
        }

        /**
         * (non-API)
         * 
         * Overriding EcoreUtil.Copier.copyReference to support feature to feature copying.
         * 
         * @param eReference the reference
         * @param eObject source referent from which to copy attribute values
         * @param copyEObject target referent to which to copy and assign attribute values
         */
        protected void copyReference(EReference eReference, EObject eObject, EObject copyEObject) {
            EStructuralFeature target = getPreSaveCopyTarget(eObject.eClass(), eReference);
            if(target == null)
                return;
            EObject from;
            // Only the root falls back to the predecessor. Contained objects always copy their own
            // references, even when unset.
            if (eObject != eRootObject) {
                from = eObject;
            } else if (eObject.eIsSet(eReference)) {
                from = eObject;
            } else if (ePred == null) {
                from = eObject;
            } else {
                // use the predecessor
                from = ePred;
            }
            EStructuralFeature oldFrom = this.fromFeature;
            EStructuralFeature oldTo = this.toFeature;
            this.fromFeature = eReference;
            this.toFeature = target;
            super.copyReference(eReference, from, copyEObject);
            this.fromFeature = oldFrom;
            this.toFeature = oldTo;
            // check copied required features that correspond to eReferences of this non-containment feature have a value; warn if not
            validateFeatureIsSet(eObject, copyEObject, eReference, target);
        }

        /**
         * (non-API)
         * @param key
         * @return the possibly-previously-created equivalent.
         */
        @Override
        public EObject get(Object key) {
            if (key == null) {
                return null;
            } else if (key instanceof Item) {
                // Referenced items are first looked up by item id. Otherwise the copy refers to
                // the item's handle, never to the full item.
                Item referencedItem = (Item)key;
                // because the working copy may already have been copied, use the itemId to find the item
                IItemHandle result = (IItemHandle)super.get(referencedItem.getItemId());
                if (result != null) {
                    return (EObject)result;
                }
                // otherwise refer to the item by its handle
                result = referencedItem.getItemHandle();
                return (EObject)result;
            } else if (key instanceof ItemHandle) {
                // create a fresh handle of the same type and item id
                ItemHandle handle = (ItemHandle)key;
                IItemType type = handle.getItemType();
                // A new handle is created for every lookup, so the copy never shares handle
                // objects with the source.
                IItemHandle result = type.createItemHandle(handle.getItemId(), null);
                return (EObject)result;
            } else {
                Object result = super.get(key);
                if (result != null) {
                    return (EObject)result;
                }
                // no equivalent found
                return null;
            }
        }
    }

    /**
     * This maps from source features to target features. 'null' means no target/ignore. This is an identity hash map for speed.
     */
    private final Map<EStructuralFeature, EStructuralFeature> preSaveCopyTargets;

    /**
     * @param eClass
     * @param feature
     * @return the target structural feature--or null if none.
     */
    protected EStructuralFeature getPreSaveCopyTarget(EClass eClass, EStructuralFeature feature) {
        // A null from get is ambiguous. containsKey separates "mapped to no target" from "not yet
        // decided".
        EStructuralFeature targetFeature = preSaveCopyTargets.get(feature);
        if (targetFeature == null) {
            if (preSaveCopyTargets.containsKey(feature)) {
                // mapped to null
                return null;
            }
            // not in the map
            if (ItemUtil.isStateExtensionsFeature(feature)) {
                // depends on the class, so not cached
                if (ItemUtil.allowsStateExtensions(eClass)) {
                    return feature; // copy it
                }
                return null;
            } else if (! ItemUtil.isPersistent(eClass, feature)) {
                // not in the map && not a persistent feature && not a system state extension feature  => do not copy
                targetFeature = null;
            } else {
                targetFeature = feature;
            }
            // Cached by feature alone, so the first class queried for a feature decides the result
            // for all classes.
            preSaveCopyTargets.put(feature, targetFeature);
        }
        return targetFeature;
    }

    /**
     * Constructor
     */
    public PreSaveCopier() {
        // Identity map, so the keys are the exact feature instances from RepositoryPackage.
        preSaveCopyTargets = new IdentityHashMap<EStructuralFeature, EStructuralFeature>();

        // don't copy stateId, it is set when copying
        preSaveCopyTargets.put(RepositoryPackage.eINSTANCE.getItemHandle_StateId(), null);

        // don't copy modified and modifier here; they are set when copying
        preSaveCopyTargets.put(RepositoryPackage.eINSTANCE.getItem_Modified(), null);
        preSaveCopyTargets.put(RepositoryPackage.eINSTANCE.getItem_ModifiedBy(), null);

        // working copy predecessors are copied to the saved predecessor features
        preSaveCopyTargets.put(RepositoryPackage.eINSTANCE.getAuditable_WorkingCopyPredecessor(), RepositoryPackage.eINSTANCE.getAuditable_Predecessor());
        preSaveCopyTargets.put(RepositoryPackage.eINSTANCE.getAuditable_WorkingCopyMergePredecessor(),
                RepositoryPackage.eINSTANCE.getAuditable_MergePredecessor());
        // Predecessors set directly on the working copy are ignored. Only the working-copy
        // predecessor features feed these targets.
        preSaveCopyTargets.put(RepositoryPackage.eINSTANCE.getAuditable_Predecessor(), null);
        preSaveCopyTargets.put(RepositoryPackage.eINSTANCE.getAuditable_MergePredecessor(), null);

        preSaveCopyTargets.put(RepositoryPackage.eINSTANCE.getSimpleItem_Predecessor(), null);
    }

    /**
     * @param predecessorState
     * @param workingCopy
     * @param foundContent
     * @param modified
     * @param modifiedBy
     * @return the copied item
     * @throws TeamRepositoryException
     */
    public Item copy(IItem predecessorState, IItem workingCopy, Collection<IContent> foundContent, Timestamp modified,
            IContributorHandle modifiedBy) throws TeamRepositoryException {
        return copy(predecessorState, workingCopy, foundContent, modified, modifiedBy, false, null, null, null);
    }

    /**
     * <p>
     * Note: this is not thread-safe: only allocate one per request.</p>
     * 
     * @param predecessorState
     * @param workingCopy
     * @param foundContent
     * @param modified
     * @param modifiedBy
     * @return the copied item
     * @throws TeamRepositoryException
     */
    public Item copy(IItem predecessorState, IItem workingCopy, Collection<IContent> foundContent, Timestamp modified,
            IContributorHandle modifiedBy, boolean isRewrite, Connection connection, IJPIMappingService mappingService,
            IComponentMetadataProviderManagerService cmpms) throws TeamRepositoryException {
        if (workingCopy == null) {
            throw new InternalRepositoryException("null workingCopy!");
        }
        if (foundContent == null) {
            throw new InternalRepositoryException("null foundContent!");
        }
        if (modified == null) {
            throw new InternalRepositoryException("null modified!");
        }
        if (modifiedBy == null) {
            throw new InternalRepositoryException("null modifiedBy!");
        }
        // make a fresh handle
        modifiedBy = (IContributorHandle)modifiedBy.getItemType().createItemHandle(modifiedBy.getItemId(), null);
        // A null predecessor is allowed for unmanaged items and for new managed items only.
        if (predecessorState == null) {
            // without a predecessor, a managed item must be new
            if (! workingCopy.isUnmanaged()) {
                if (!(((ManagedItem)workingCopy).isNewItem())) {
                    throw new InternalRepositoryException("Expected a new item");
                }
            }
        } else {
            if (predecessorState.isWorkingCopy()) {
                throw new InternalRepositoryException("Expected a saved predecessor");
            }
            // The predecessor must be a saved state of the same item.
            if (! predecessorState.sameItemId(workingCopy)) {
                throw new InternalRepositoryException("Expected same itemId");
            }
        }
        if (! workingCopy.isComplete()) {
            long now = System.currentTimeMillis();
        }

        // Mismatched feature redirection surfaces as IllegalStateException and is rethrown
        // wrapped, carrying the working copy.
        try {
            PreSaveCopierImpl copier = new PreSaveCopierImpl(predecessorState, workingCopy, foundContent);
            Item copy = copier.copy();
            // State id, modified and modifiedBy are set after copying because the feature map
            // excludes them from the copy.
            UUID requestedStateId = workingCopy.getRequestedStateId();
            if (requestedStateId != null) {
                copy.setStateId(requestedStateId);
            } else {
                copy.setStateId(UUID.generate());
            }
            copy.setModified(modified);
            copy.setModifiedBy(modifiedBy);
            if (copy instanceof ManagedItem) {
                ((ManagedItem)copy).fixDerivedProperties();
            }
            // Rewriting and derived-property fixes happen before the copy is made immutable and
            // protected.
            if (isRewrite) {
                ItemURLRewriter.rewriteItemAndPopulateQueryableJPIMapping(copy, mappingService, true, cmpms, connection);
            }
            copy.setWorkingCopy(false);
            copy.setImmutable(true);
            copy.protect();
            if (! copy.isComplete()) {
                TeamRepositoryException ex = new TeamRepositoryException(NLS.bind("Copy should be complete: {0}", copy, new String[]{}));
                ex.setData(copy);
                throw ex;
            }
            return copy;
        } catch (IllegalStateException ex) {
            TeamRepositoryException ex2 = new TeamRepositoryException(ex);
            ex2.setData(workingCopy);
            throw ex2;
        }
    }

    /**
     * for updates
     * 
     * @param predecessorState
     * @param workingCopy
     * @param foundContent
     * @param modified
     * @param modifiedBy
     * @param stateId the state id to use
     * @return the copied item
     * @throws TeamRepositoryException
     */
    public Item copyForUpdate(IItem predecessorState, IItem workingCopy, Collection<IContent> foundContent, Timestamp modified,
            IContributorHandle modifiedBy, UUID stateId) throws TeamRepositoryException {
        return copyForUpdate(predecessorState, workingCopy, foundContent, modified, modifiedBy, stateId, false, null, null, null);
    }

    /**
     * <p>
     * Note: this is not thread-safe: only allocate one per request.</p>
     * 
     * @param predecessorState
     * @param workingCopy
     * @param foundContent
     * @param modified
     * @param modifiedBy
     * @param stateId the state id to use
     * @return the copied item
     * @throws TeamRepositoryException
     */
    public Item copyForUpdate(IItem predecessorState, IItem workingCopy, Collection<IContent> foundContent, Timestamp modified,
            IContributorHandle modifiedBy, UUID stateId, boolean isRewrite, Connection connection, IJPIMappingService mappingService, IComponentMetadataProviderManagerService cmpms) throws TeamRepositoryException {
        if (workingCopy == null) {
            throw new InternalRepositoryException("null workingCopy!");
        }
        if (foundContent == null) {
            throw new InternalRepositoryException("null foundContent!");
        }
        if (modified == null) {
            throw new InternalRepositoryException("null modified!");
        }
        if (modifiedBy == null) {
            throw new InternalRepositoryException("null modifiedBy!");
        }
        try {
            PreSaveCopierImpl copier = new PreSaveCopierImpl(predecessorState, workingCopy, foundContent);
            Item copy = copier.copy();
            copy.setStateId(stateId);
            copy.setModified(modified);
            copy.setModifiedBy(modifiedBy);
            // Overrides the copied predecessor with the predecessor's state id, or null when there
            // is none.
            if (copy.isAuditable()) {
                UUID predecessorUUID = predecessorState == null ? null : predecessorState.getStateId();
                ((Auditable)copy).setPredecessor(predecessorUUID);
            }
            if (copy instanceof ManagedItem) {
                ((ManagedItem)copy).fixDerivedProperties();
            }
            if (isRewrite) {
                ItemURLRewriter.rewriteItemAndPopulateQueryableJPIMapping(copy, mappingService, true, cmpms, connection);
            }
            copy.setWorkingCopy(false);
            copy.setImmutable(true);
            copy.protect();
            if (! copy.isComplete()) {
                TeamRepositoryException ex = new TeamRepositoryException(NLS.bind("Copy should be complete: {0}", copy, new String[]{}));
                ex.setData(copy);
                throw ex;
            }
            return copy;
        } catch (IllegalStateException ex) {
            TeamRepositoryException ex2 = new TeamRepositoryException(ex);
            ex2.setData(workingCopy);
            throw ex2;
        }
    }

}

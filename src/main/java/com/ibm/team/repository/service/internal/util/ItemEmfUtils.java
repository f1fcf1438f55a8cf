package com.ibm.team.repository.service.internal.util;

import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.util.ItemUtil;
import com.ibm.team.repository.common.model.Helper;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.RepositoryPackage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class ItemEmfUtils {

    public static final ItemEmfUtils INSTANCE = new ItemEmfUtils();

    /**
     * Determine if the specified eclass type is of a base type.
     * <p>
     * This method returns true if the type is abstract, if it is one of the pre-defined abstract classes, or if it has subclasses in the same package. Otherwise it returns false.
     * 
     * @param type
     * @return true if the eclass type is of an abstract/base type.
     */
    public boolean isBaseClass(EClass type) {
        if (type == null)
            return false;
        if (type.isAbstract() || (type == RepositoryPackage.eINSTANCE.getAuditable()) || (type == RepositoryPackage.eINSTANCE.getAuditableHandle()) || (type == RepositoryPackage.eINSTANCE.getUnmanagedItem())
                || (type == RepositoryPackage.eINSTANCE.getUnmanagedItemHandle()) || (type == RepositoryPackage.eINSTANCE.getSimpleItem()) || (type == RepositoryPackage.eINSTANCE.getSimpleItemHandle())
                || hasSubclassesInSamePackage(type))
            return true;
        return false;
    }

    /**
     * Checks if the specified class is a base class of another class in the same package
     * 
     * @param type
     *            the specified class.
     * @return true if such a class exists in the same package.
     */
    public boolean hasSubclassesInSamePackage(EClass type) {
        EPackage pkg = type.getEPackage();
        @SuppressWarnings("unchecked")
        List<EClassifier> classifiers = pkg.getEClassifiers();
        EClassifier classifier = null;
        for (int i = 0; i < classifiers.size(); i++) {
            classifier = classifiers.get(i);
            if (classifier instanceof EClass && ItemUtil.isSubclass(type, (EClass) classifier))
                return true;
        }
        return false;
    }

    /**
     * Check if the specified item has only persistent values.
     * <p>
     * This method checks the the item to see if it contains only persistent attributes and references set. Any non-persistent features set to a non-default value cause the method to return false.
     * 
     * @param item
     *            the item
     * @return true if the specified object has only persistent values.
     */
    public static boolean hasOnlyPersistentValues(Item item) {
        final EObject eObject = (EObject) item.getAdapter(EObject.class);
        boolean result = hasOnlyPersistentValues(eObject);
        return result;
    }

    public static boolean hasOnlyPersistentValues(EObject eObject) {
        final EClass eClass = eObject.eClass();
        final List<EStructuralFeature> persistentFeatures = ItemUtil.getPersistentStructuralFeatures(eClass);
        final List<EAttribute> allAttributes = eClass.getEAllAttributes();
        for (EAttribute attribute : allAttributes) {
            if (persistentFeatures.contains(attribute))
                continue;
            if (attribute == RepositoryPackage.eINSTANCE.getItemHandle_Immutable())
                continue;
            if (attribute == RepositoryPackage.eINSTANCE.getItem_WorkingCopy())
                continue;
            if (!eObject.eIsSet(attribute))
                continue;
            return false;
        }

        final List<EReference> allReferences = eObject.eClass().getEAllReferences();
        for (EReference reference : allReferences) {
            if (!persistentFeatures.contains(reference)) {
                if (eObject.eIsSet(reference))
                    return false;
            } else {
                if (reference.isMany()) {
                    @SuppressWarnings("unchecked")
                    final List<EObject> values = (List<EObject>) eObject.eGet(reference);
                    for (EObject referent : values) {
                        if (!hasOnlyPersistentValues(referent))
                            return false;
                    }
                } else {
                    final EObject referent = (EObject) eObject.eGet(reference);
                    if (referent != null && !hasOnlyPersistentValues(referent))
                        return false;
                }
            }
        }
        return true;
    }

    public static Item copyPersistent(Item item) {
        final EObject eObject = (EObject) item.getAdapter(EObject.class);
        final EcoreUtil.Copier copier = new PersistentCopier();
        EObject result = copier.copy(eObject);
        copier.copyReferences();
        return (Item) result;
    }

    @SuppressWarnings("unchecked")
    public static <T extends EObject> T copyPersistent(T eObject) {
        final EcoreUtil.Copier copier = new PersistentCopier();
        EObject result = copier.copy(eObject);
        copier.copyReferences();
        return (T) result;
    }

    public static EObject copyPersistentExceptInternalId(EObject eObject) {
        final EcoreUtil.Copier copier = new PersistentCopierExceptInternalId();
        EObject result = copier.copy(eObject);
        copier.copyReferences();
        return result;
    }

    /**
     * Mutates the specified object to ensure that no items (other than facades) are owned by this object. Unowned items are put into the specified <code>sharedRefContainmentList</code>.
     * 
     * @param root
     * @param sharedRefContainmentList
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void dissolveAndBundleReferences(EObject root, List sharedRefContainmentList) {
        Set<EObject> sharedRefBag = new HashSet<EObject>();
        Map<EObject, EObject> visited = new HashMap<EObject, EObject>();
        Set<EObject> visitedValues = new HashSet<EObject>();
        dissolve(root, sharedRefBag, visited, visitedValues, -1, -1);
        if (sharedRefContainmentList != null)
            sharedRefContainmentList.addAll(sharedRefBag);
    }

    /**
     * Mutates the specified object to ensure that no items (other than facades) are owned by this object. This method only dissolves top navigable references. For example facades which are on an item
     * are not made into items_by_state.
     * <p>
     * Unowned items are put into the specified <code>sharedRefContainmentList</code>.
     * 
     * @param root
     * @param sharedRefContainmentList
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void dissolveAndBundleReferencesDepthZero(EObject root, List sharedRefContainmentList) {
        Set<EObject> sharedRefBag = new HashSet<EObject>();
        Map<EObject, EObject> visited = new HashMap<EObject, EObject>();
        Set<EObject> visitedValues = new HashSet<EObject>();
        dissolve(root, sharedRefBag, visited, visitedValues, -1, 0);
        if (sharedRefContainmentList != null)
            sharedRefContainmentList.addAll(sharedRefBag);
    }

    @SuppressWarnings("unchecked")
    private void dissolve(EObject eObject, Set<EObject> sharedRefBag, Map<EObject, EObject> visited, Set<EObject> visitedValues, int depth, int maxDepth) {
        final List<EReference> references = eObject.eClass().getEAllReferences();
        for (int i = 0; i < references.size(); i++)
            dissolve(eObject, references.get(i), sharedRefBag, visited, visitedValues, depth, maxDepth);
    }

    @SuppressWarnings("unchecked")
    private void dissolve(EObject eObject, EReference reference, Set<EObject> sharedRefBag, Map<EObject, EObject> visited, Set<EObject> visitedValues, int depth, int maxDepth) {
        if (ItemUtil.isStateExtensionsFeature(reference))
            return;
        if (reference.isTransient() && reference.isDerived())
            return;
        // Skip generated references back to the impl
        final EClass refType = ItemUtil.getTargetClassIfFacade(reference);
        if (refType == EcorePackage.eINSTANCE.getEPackage())
            return;
        if (EcorePackage.eINSTANCE.getEClassifier().isSuperTypeOf(refType))
            return;
        if (EcorePackage.eINSTANCE.getEStructuralFeature().isSuperTypeOf(refType))
            return;

        final Object value = eObject.eGet(reference);
        if (value == null)
            return;

        if (visitedValues.contains(value))
            return;

        final boolean isHandle = ItemUtil.isHandle(reference);
        final boolean isContainment = reference.isContainment();

        EObject dissolved = null;

        if (reference.isMany()) {
            final List<EObject> children = (List<EObject>) value;
            for (int i = 0; i < children.size(); i++) {
                int childmaxDepth = maxDepth;
                EObject child = children.get(i);
                if (child != null) {
                    int nextDepth = (isHandle) ? depth + 1 : depth;
                    dissolved = dissolveReferencedObject(child, isHandle, isContainment, sharedRefBag, visited, visitedValues, nextDepth, childmaxDepth);
                    if (dissolved != null && dissolved != child)
                        children.set(i, dissolved);
                }
            }
        } else {
            int nextDepth = (isHandle) ? depth + 1 : depth;
            dissolved = dissolveReferencedObject((EObject) value, isHandle, isContainment, sharedRefBag, visited, visitedValues, nextDepth, maxDepth);
            if (dissolved != null && dissolved != value)
                eObject.eSet(reference, dissolved);
        }
    }

    private EObject dissolveReferencedObject(EObject eObject, boolean isHandle, boolean isContainment, Set<EObject> sharedRefBag, Map<EObject, EObject> visited,
            Set<EObject> visitedValues, int depth, int maxDepth) {
        // detect shared references
        EObject visitedCopy = visited.get(eObject);
        EObject result = visitedCopy;
        boolean traverse = false;
        if (isContainment) {
            if (visitedCopy == null) {
                result = eObject;
                traverse = true;
            }
        } else {
            // If we have previously replaced the value, don't replace it again
            if (visitedCopy == null && isHandle && depth >= maxDepth) {
                result = (EObject) ItemUtil.newItemHandle((ItemHandle) eObject, true);
                sharedRefBag.add(result);
            } else if (visitedCopy == null || !isHandle) {
                result = EcoreUtil.copy(eObject);
                traverse = true;
                sharedRefBag.add(result);
            }
        }
        if (result != visitedCopy) {
            visited.put(eObject, result);
            visitedValues.add(result);
        }
        if (traverse)
            dissolve((EObject) result, sharedRefBag, visited, visitedValues, depth, maxDepth);
        return result;
    }

    private static class PersistentCopier extends EcoreUtil.Copier {
        private static final long serialVersionUID = 1L;

        public PersistentCopier() {
            super();
        }

        @Override
        protected void copyAttribute(EAttribute eAttribute, EObject eObject, EObject copyEObject) {
            if (eAttribute.isTransient() || eAttribute.isDerived())
                return;
            super.copyAttribute(eAttribute, eObject, copyEObject);
        }

        @Override
        protected void copyContainment(EReference eReference, EObject eObject, EObject copyEObject) {
            if (eReference.isTransient() || eReference.isDerived())
                return;
            super.copyContainment(eReference, eObject, copyEObject);
        }

        @Override
        protected void copyReference(EReference eReference, EObject eObject, EObject copyEObject) {
            if (eReference.isTransient() || eReference.isDerived())
                return;
            super.copyReference(eReference, eObject, copyEObject);
        }
    }

    private static class PersistentCopierExceptInternalId extends PersistentCopier {
        private static final long serialVersionUID = 1L;

        private static final EAttribute INTERNAL_ID = RepositoryPackage.eINSTANCE.getHelper_InternalId();

        public PersistentCopierExceptInternalId() {
            super();
        }

        @Override
        protected void copyAttribute(EAttribute eAttribute, EObject eObject, EObject copyEObject) {
            if (eAttribute == INTERNAL_ID)
                return;
            super.copyAttribute(eAttribute, eObject, copyEObject);
        }

    }

    /**
     * Return the annotation detail value for the given detail key from the annotation with the specified source. If the annotation or the detail is not set, the default value is returned.
     * 
     * @param element
     * @param source
     * @param detail
     * @param defaultValue
     * @return the annotation detail value for the given detail key from the annotation with the specified source, or the default value if it is not set.
     */
    public static String getAnnotationDetail(EModelElement element, String source, String detail, String defaultValue) {
        EAnnotation annotation = element.getEAnnotation(source);
        if (annotation == null) {
            return defaultValue;
        }
        String value = annotation.getDetails().get(detail);
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

    public static void setIdOfAllHelpers(Item itemToBeSaved, boolean force) {
        EObject object = (EObject) itemToBeSaved.getAdapter(EObject.class);
        TreeIterator<EObject> iterator = object.eAllContents();
        EObject child = null;
        while (iterator.hasNext()) {
            child = iterator.next();
            if (child instanceof Helper) {
                Helper helper = (Helper) child;
                if (force || helper.getInternalId() == null) {
                    helper.setInternalId(UUID.generate());
                }
            }
        }
    }

    public static void clearHelperIds(EObject object) {
        ItemUtil.clearHelperIds(object);
    }

    private ItemEmfUtils() {
    }
}

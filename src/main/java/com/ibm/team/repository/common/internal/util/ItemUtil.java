package com.ibm.team.repository.common.internal.util;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.IType;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Helper;
import com.ibm.team.repository.common.model.ItemHandle;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.model.RepositoryPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Helpers for item classes, handles and the annotations of model features. An item type is named
 * in the database by its package namespace URI and class name joined with a dot, for example
 * <code>com.ibm.team.repository.Contributor</code>.
 */
public final class ItemUtil {

	/**
	 * The storage size class of a string attribute, from the <b>dbStringSize</b> detail of its
	 * <b>teamAttribute</b> annotation; SMALL when not given.
	 */
	public enum StringSize {
		SMALL, MEDIUM, LARGE
	}

	private static final String TEAM_CLASS = "teamClass"; //$NON-NLS-1$
	private static final String TEAM_ATTRIBUTE = "teamAttribute"; //$NON-NLS-1$
	private static final String QUERYABLE_PROPERTY = "queryableProperty"; //$NON-NLS-1$
	private static final String FACADE_FOR_CLASS = "facadeForClass"; //$NON-NLS-1$
	private static final String DB_STRING_SIZE = "dbStringSize"; //$NON-NLS-1$
	private static final String URL = "url"; //$NON-NLS-1$
	private static final String STATE_EXTENSIONS_SUFFIX = "Extensions"; //$NON-NLS-1$

	private ItemUtil() {
	}

	/**
	 * @return whether the class is a handle class: an item handle class that is not an item class
	 */
	public static boolean isHandle(EClass eClass) {
		return RepositoryPackage.Literals.ITEM_HANDLE.isSuperTypeOf(eClass) && !RepositoryPackage.Literals.ITEM.isSuperTypeOf(eClass);
	}

	/**
	 * @return whether the reference points to handles
	 */
	public static boolean isHandle(EReference reference) {
		return isHandle(getTargetClassIfFacade(reference));
	}

	/**
	 * @return the item type of an item class or of its handle class, or null
	 */
	public static ItemType itemTypeFor(EClass eClass) {
		return ItemType.getItemType(eClass);
	}

	/**
	 * @return a new handle of the item type
	 */
	public static ItemHandle createItemHandle(ItemType itemType, UUID itemId, UUID stateId) {
		return (ItemHandle) itemType.createItemHandle(itemId, stateId);
	}

	/**
	 * @return whether the value of the feature of the class is stored: it is not transient,
	 *         volatile or derived
	 */
	public static boolean isPersistent(EClass eClass, EStructuralFeature feature) {
		return !feature.isTransient() && !feature.isVolatile() && !feature.isDerived();
	}

	/**
	 * @return the names of the properties every fetch of an item of the type returns, even when
	 *         other properties are asked for: its item id, state id and context id (which the
	 *         read check needs)
	 */
	public static List<String> getMinimalPropertyNames(ItemType itemType) {
		List<String> names = new ArrayList<String>(3);
		names.add(RepositoryPackage.Literals.ITEM_HANDLE__ITEM_ID.getName());
		names.add(RepositoryPackage.Literals.ITEM_HANDLE__STATE_ID.getName());
		names.add(RepositoryPackage.Literals.ITEM__CONTEXT_ID.getName());
		return names;
	}

	/**
	 * @return the names of the properties a fetch of an item of the type may ask for: its stored
	 *         features
	 */
	public static List<String> getValidFetchPropertyNames(ItemType itemType) {
		List<String> names = new ArrayList<String>();
		for (EStructuralFeature feature : getPersistentStructuralFeatures(itemType.getItemClass())) {
			names.add(feature.getName());
		}
		return names;
	}

	/**
	 * @return whether items of the class hold state extension features
	 */
	public static boolean allowsStateExtensions(EClass eClass) {
		for (EStructuralFeature feature : eClass.getEAllStructuralFeatures()) {
			if (isStateExtensionsFeature(feature)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The state extension features are fetched together: when the property names ask for one of
	 * them, the others are added.
	 * 
	 * @param properties property names, or null for all properties
	 * @return the property names with all state extension features added when one is asked for;
	 *         null when <code>properties</code> is null
	 */
	public static String[] expandPropertiesForStateExtensions(IItemType itemType, String[] properties) {
		if (properties == null) {
			return null;
		}
		EClass eClass = ((ItemType) itemType).getItemClass();
		List<String> extensionNames = new ArrayList<String>();
		for (EStructuralFeature feature : eClass.getEAllStructuralFeatures()) {
			if (isStateExtensionsFeature(feature)) {
				extensionNames.add(feature.getName());
			}
		}
		List<String> result = new ArrayList<String>(Arrays.asList(properties));
		boolean asked = false;
		for (String property : properties) {
			asked |= extensionNames.contains(property);
		}
		if (asked) {
			for (String name : extensionNames) {
				if (!result.contains(name)) {
					result.add(name);
				}
			}
		}
		return result.toArray(new String[result.size()]);
	}

	/**
	 * @return the class of the items of the item type
	 */
	public static EClass getTypeEClass(ItemType itemType) {
		return itemType.getItemClass();
	}

	/**
	 * @return the class of the handles of the item type
	 */
	public static EClass getHandleEClass(IItemType itemType) {
		return ((ItemType) itemType).getHandleClass();
	}

	/**
	 * @return the class of the items of the item type
	 */
	public static EClass getItemEClass(ItemType itemType) {
		return itemType.getItemClass();
	}

	public static String itemType2String(EClass eClass) {
		return eClass.getEPackage().getNsURI() + '.' + eClass.getName();
	}

	public static String itemType2String(IType type) {
		return type.getNamespaceURI() + '.' + type.getName();
	}

	/**
	 * @return the name of the item type for messages, as nsURI.Name
	 */
	public static String typeToName(IItemType type) {
		return itemType2String(type);
	}

	/**
	 * The inverse of {@link #itemType2String(IType)}.
	 * 
	 * @return the item type, or null if its package is not loaded or has no such item type
	 */
	public static ItemType string2ItemType(String itemTypeString) {
		int dot = itemTypeString.lastIndexOf('.');
		if (dot <= 0) {
			return null;
		}
		return (ItemType) IItemType.IRegistry.INSTANCE.getItemType(itemTypeString.substring(dot + 1), itemTypeString.substring(0, dot));
	}

	/**
	 * References are often typed by a facade class, an interface standing for a class of the same
	 * package named by the <b>facadeForClass</b> detail of its <b>teamClass</b> annotation.
	 * 
	 * @return that class for a facade, otherwise the reference type itself
	 */
	public static EClass getTargetClassIfFacade(EReference reference) {
		EClass type = reference.getEReferenceType();
		String target = getAnnotationDetail(type, TEAM_CLASS, FACADE_FOR_CLASS);
		if (target != null && type.getEPackage() != null) {
			EClassifier classifier = type.getEPackage().getEClassifier(target);
			if (classifier instanceof EClass) {
				return (EClass) classifier;
			}
		}
		return type;
	}

	/**
	 * @return whether the attribute carries a <b>queryableProperty</b> annotation
	 */
	public static boolean isQueryable(EAttribute attribute) {
		return attribute.getEAnnotation(QUERYABLE_PROPERTY) != null;
	}

	/**
	 * @return whether the attribute holds URLs: its <b>teamAttribute</b> annotation has the detail
	 *         <b>url</b> set to true
	 */
	public static boolean isURLAttribute(EAttribute attribute) {
		return Boolean.parseBoolean(getAnnotationDetail(attribute, TEAM_ATTRIBUTE, URL));
	}

	public static StringSize getStringSize(EAttribute attribute) {
		String size = getAnnotationDetail(attribute, TEAM_ATTRIBUTE, DB_STRING_SIZE);
		return size == null ? StringSize.SMALL : StringSize.valueOf(size);
	}

	/**
	 * @return whether the class is a proper subclass of the type
	 */
	public static boolean isSubclass(EClass type, EClass eClass) {
		return eClass != type && type.isSuperTypeOf(eClass);
	}

	/**
	 * @return the features of the class whose values are stored: all but transient, volatile and
	 *         derived ones
	 */
	public static List<EStructuralFeature> getPersistentStructuralFeatures(EClass eClass) {
		List<EStructuralFeature> result = new ArrayList<EStructuralFeature>();
		for (EStructuralFeature feature : eClass.getEAllStructuralFeatures()) {
			if (!feature.isTransient() && !feature.isVolatile() && !feature.isDerived()) {
				result.add(feature);
			}
		}
		return result;
	}

	/**
	 * @return whether the feature is one of the state extension features an item class may hold,
	 *         named like <code>bigDecimalExtensions</code>
	 */
	public static boolean isStateExtensionsFeature(EStructuralFeature feature) {
		return feature.getEContainingClass() == RepositoryPackage.Literals.ITEM && feature.getName().endsWith(STATE_EXTENSIONS_SUFFIX);
	}

	/**
	 * Unsets the internal id of the object, if it is a helper, and of every helper it contains.
	 */
	public static void clearHelperIds(EObject eObject) {
		if (eObject instanceof Helper) {
			((Helper) eObject).unsetInternalId();
		}
		for (TreeIterator<EObject> contents = eObject.eAllContents(); contents.hasNext();) {
			EObject child = contents.next();
			if (child instanceof Helper) {
				((Helper) child).unsetInternalId();
			}
		}
	}

	/**
	 * @param handle a handle or an item
	 * @param withStateId whether the new handle keeps the state id
	 * @return a new, detached handle to the same item
	 */
	public static ItemHandle newItemHandle(ItemHandle handle, boolean withStateId) {
		ItemType type = ItemType.getItemType(handle.eClass());
		ItemHandle result = (ItemHandle) EcoreUtil.create(type != null ? type.getHandleClass() : handle.eClass());
		result.setItemId(handle.getItemId());
		if (withStateId && handle.getStateId() != null) {
			result.setStateId(handle.getStateId());
		}
		return result;
	}

	private static String getAnnotationDetail(EModelElement element, String source, String key) {
		EAnnotation annotation = element.getEAnnotation(source);
		return annotation == null ? null : annotation.getDetails().get(key);
	}
}

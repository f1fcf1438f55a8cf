package com.ibm.team.repository.common.model;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.queryast.ElementType;
import com.ibm.team.repository.common.internal.queryast.FeaturePath;
import com.ibm.team.repository.common.internal.queryast.QueryastFactory;
import com.ibm.team.repository.common.query.ast.IDynamicItemQueryModel;
import com.ibm.team.repository.common.query.ast.IField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * The type of the items of one concrete item class of a model package. The item class extends
 * {@link Item}; its handle class has the same name followed by "Handle", sits in the same package
 * and extends {@link ItemHandle}. There is one instance per item class.
 */
public final class ItemType implements IItemType {

	private static final String HANDLE_SUFFIX = "Handle"; //$NON-NLS-1$

	/**
	 * The item types met so far, by item class, in the order they were met.
	 */
	private static final Map<EClass, ItemType> TYPES = new LinkedHashMap<EClass, ItemType>();

	/**
	 * The registry behind {@link IItemType.IRegistry#INSTANCE}.
	 */
	public static final IItemType.IRegistry REGISTRY = new IItemType.IRegistry() {

		public IItemType getItemType(String name, String namespaceURI) {
			EPackage ePackage = EPackage.Registry.INSTANCE.getEPackage(namespaceURI);
			if (ePackage == null) {
				return null;
			}
			EClassifier classifier = ePackage.getEClassifier(name);
			return classifier instanceof EClass ? ItemType.getItemType((EClass) classifier) : null;
		}

		public IItemType[] getAllItemTypes() {
			// packages register themselves when initialized; descriptors of packages nobody has
			// loaded yet are left alone
			List<EPackage> packages = new ArrayList<EPackage>();
			for (Object entry : EPackage.Registry.INSTANCE.values().toArray()) {
				if (entry instanceof EPackage) {
					packages.add((EPackage) entry);
				}
			}
			Collections.sort(packages, new Comparator<EPackage>() {
				public int compare(EPackage p1, EPackage p2) {
					return String.valueOf(p1.getNsURI()).compareTo(String.valueOf(p2.getNsURI()));
				}
			});
			synchronized (TYPES) {
				for (EPackage ePackage : packages) {
					for (EClassifier classifier : ePackage.getEClassifiers()) {
						if (classifier instanceof EClass) {
							ItemType.getItemType((EClass) classifier);
						}
					}
				}
				return TYPES.values().toArray(new IItemType[TYPES.size()]);
			}
		}
	};

	private final EClass itemClass;
	private final EClass handleClass;

	private ItemType(EClass itemClass, EClass handleClass) {
		this.itemClass = itemClass;
		this.handleClass = handleClass;
	}

	/**
	 * @param eClass an item class or a handle class
	 * @return the item type of the class, or null if it is neither a concrete item class with a
	 *         handle class nor the handle class of one
	 */
	public static ItemType getItemType(EClass eClass) {
		EClass itemHandle = RepositoryPackage.Literals.ITEM_HANDLE;
		if (eClass == null || !itemHandle.isSuperTypeOf(eClass) || eClass.getEPackage() == null) {
			return null;
		}
		EClass itemClass;
		EClass handleClass;
		String name = eClass.getName();
		if (RepositoryPackage.Literals.ITEM.isSuperTypeOf(eClass)) {
			itemClass = eClass;
			handleClass = asEClass(eClass.getEPackage().getEClassifier(name + HANDLE_SUFFIX));
		} else if (name.endsWith(HANDLE_SUFFIX)) {
			itemClass = asEClass(eClass.getEPackage().getEClassifier(name.substring(0, name.length() - HANDLE_SUFFIX.length())));
			handleClass = eClass;
		} else {
			return null;
		}
		if (itemClass == null || handleClass == null || itemClass.isAbstract() || itemClass.isInterface() || handleClass.isAbstract()
				|| !RepositoryPackage.Literals.ITEM.isSuperTypeOf(itemClass) || !itemHandle.isSuperTypeOf(handleClass)
				|| RepositoryPackage.Literals.ITEM.isSuperTypeOf(handleClass)) {
			return null;
		}
		synchronized (TYPES) {
			ItemType result = TYPES.get(itemClass);
			if (result == null) {
				result = new ItemType(itemClass, handleClass);
				TYPES.put(itemClass, result);
			}
			return result;
		}
	}

	private static EClass asEClass(EClassifier classifier) {
		return classifier instanceof EClass ? (EClass) classifier : null;
	}

	public String getName() {
		return itemClass.getName();
	}

	public String getNamespaceURI() {
		return itemClass.getEPackage().getNsURI();
	}

	/**
	 * @return the class of the items of this type
	 */
	public EClass getItemClass() {
		return itemClass;
	}

	/**
	 * @return whether the item class is abstract; types are only made for concrete classes
	 */
	public boolean isAbstract() {
		return itemClass.isAbstract();
	}

	/**
	 * @return the class of the handles of this type
	 */
	public EClass getHandleClass() {
		return handleClass;
	}

	/**
	 * Adapts to the item class (for EClass) or to this type.
	 */
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter.isInstance(itemClass)) {
			return adapter.cast(itemClass);
		}
		return adapter.isInstance(this) ? adapter.cast(this) : null;
	}

	/**
	 * @return whether the items of this type are auditables, keeping all their states
	 */
	public boolean isAuditable() {
		return RepositoryPackage.Literals.AUDITABLE.isSuperTypeOf(itemClass);
	}

	/**
	 * @return whether the items of this type are simple items, keeping their current state only
	 */
	public boolean isSimple() {
		return RepositoryPackage.Literals.SIMPLE_ITEM.isSuperTypeOf(itemClass);
	}

	/**
	 * @return whether the items of this type are unmanaged items
	 */
	public boolean isUnmanaged() {
		return RepositoryPackage.Literals.UNMANAGED_ITEM.isSuperTypeOf(itemClass);
	}

	public IItemHandle createItemHandle(UUID itemId, UUID stateId) {
		if (itemId == null) {
			throw new IllegalArgumentException("itemId must not be null"); //$NON-NLS-1$
		}
		ItemHandle handle = (ItemHandle) EcoreUtil.create(handleClass);
		handle.setItemId(itemId);
		if (stateId != null) {
			handle.setStateId(stateId);
		}
		return handle;
	}

	/**
	 * @return a new item of this type, initialized by {@link Item#initNew()}
	 */
	public IItem createItem() {
		Item item = (Item) EcoreUtil.create(itemClass);
		item.initNew();
		return item;
	}

	/**
	 * @return the name of the property that identifies an item of the type by name: a
	 *         contributor's user id; <code>null</code> for the other types
	 */
	public String idPropertyName() {
		return itemClass == RepositoryPackage.Literals.CONTRIBUTOR ? RepositoryPackage.Literals.CONTRIBUTOR__USER_ID.getName() : null;
	}

	/**
	 * @return the query model of the items of the type, whose fields are its string and numeric
	 *         attributes
	 */
	public IDynamicItemQueryModel getQueryModel() {
		return new IDynamicItemQueryModel() {
			public IItemType getItemType() {
				return ItemType.this;
			}

			public IField getField(String name) {
				if (!(itemClass.getEStructuralFeature(name) instanceof EAttribute)) {
					return null;
				}
				FeaturePath field = QueryastFactory.eINSTANCE.createFeaturePath(itemClass, name);
				ElementType kind = field.getKind();
				return kind == ElementType.STRING_LITERAL || kind == ElementType.INT_LITERAL ? field : null;
			}
		};
	}

	@Override
	public String toString() {
		return getNamespaceURI() + '.' + getName();
	}
}

/*
 * Holds a product's id, build id, name and version as strings, plus a list of patch references, as
 * an EMF model object. Each string attribute is unsettable. Its setter stores the value and raises
 * a bit in ALL_FLAGS, and its unset method restores the null default and clears that bit. Both
 * send a notification only when eNotificationRequired() reports a listener. The patch list is
 * built on the first getPatches() call and tracks its own set state. The reflective eGet, eSet,
 * eUnset and eIsSet switch on DtoPackage feature ids, delegate to the typed accessors, and pass
 * any other id to HelperImpl.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.common.model.impl.HelperImpl;
import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.PatchInfoDTO;
import com.ibm.team.repository.service.internal.dto.ProductInfoDTO;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Product Info DTO</b></em>'.
 */
public class ProductInfoDTOImpl extends HelperImpl implements ProductInfoDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getId() <em>Id</em>}' attribute.
	 */
	protected static final String ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getId() <em>Id</em>}' attribute.
	 */
	protected String id = ID_EDEFAULT;

	/**
	 * The flag representing whether the Id attribute has been set.
	 */
	protected static final int ID_ESETFLAG = 1 << 1;

	/**
	 * The default value of the '{@link #getBuildId() <em>Build Id</em>}' attribute.
	 */
	protected static final String BUILD_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getBuildId() <em>Build Id</em>}' attribute.
	 */
	protected String buildId = BUILD_ID_EDEFAULT;

	/**
	 * The flag representing whether the Build Id attribute has been set.
	 */
	protected static final int BUILD_ID_ESETFLAG = 1 << 2;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * The flag representing whether the Name attribute has been set.
	 */
	protected static final int NAME_ESETFLAG = 1 << 3;

	/**
	 * The default value of the '{@link #getVersion() <em>Version</em>}' attribute.
	 */
	protected static final String VERSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getVersion() <em>Version</em>}' attribute.
	 */
	protected String version = VERSION_EDEFAULT;

	/**
	 * The flag representing whether the Version attribute has been set.
	 */
	protected static final int VERSION_ESETFLAG = 1 << 4;

	/**
	 * The cached value of the '{@link #getPatches() <em>Patches</em>}' reference list.
	 */
	protected EList<PatchInfoDTO> patches;

	/**
	 * Instances come from DtoFactoryImpl.createProductInfoDTO.
	 */
	protected ProductInfoDTOImpl() {
		super();
	}

	/**
	 * The EClass returned here supplies the metadata that EMF uses for reflective access to this
	 * object's features.
	 */
	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.PRODUCT_INFO_DTO;
	}

	public String getId() {
		return id;
	}

	/**
	 * The old value and the old set state are read before ALL_FLAGS changes, so the notification
	 * can report both. The last argument is true only when this call turns Id from unset to set.
	 * Passing null still marks Id as set: setId(null) on a fresh object leaves getId() null but
	 * makes isSetId() true.
	 */
	public void setId(String newId) {
		String oldId = id;
		id = newId;
		boolean oldIdESet = (ALL_FLAGS & ID_ESETFLAG) != 0;
		ALL_FLAGS |= ID_ESETFLAG;
		// The notification object is built only when someone listens, so a DTO with no adapters
		// allocates nothing per set.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.PRODUCT_INFO_DTO__ID, oldId, id, !oldIdESet));
	}

	/**
	 * Restores the null default and clears the flag. oldIdESet tells listeners whether this call
	 * changed the set state, so a second unset in a row still notifies, with that argument false.
	 */
	public void unsetId() {
		String oldId = id;
		boolean oldIdESet = (ALL_FLAGS & ID_ESETFLAG) != 0;
		id = ID_EDEFAULT;
		ALL_FLAGS &= ~ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.PRODUCT_INFO_DTO__ID, oldId, ID_EDEFAULT, oldIdESet));
	}

	/**
	 * Answers from the flag, not the value, so an explicitly set null reads as set and a never-set
	 * Id reads as unset.
	 */
	public boolean isSetId() {
		return (ALL_FLAGS & ID_ESETFLAG) != 0;
	}

	public String getBuildId() {
		return buildId;
	}

	/**
	 * Same order as setId: capture the old value and flag, store, raise BUILD_ID_ESETFLAG, then
	 * notify.
	 */
	public void setBuildId(String newBuildId) {
		String oldBuildId = buildId;
		buildId = newBuildId;
		boolean oldBuildIdESet = (ALL_FLAGS & BUILD_ID_ESETFLAG) != 0;
		ALL_FLAGS |= BUILD_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.PRODUCT_INFO_DTO__BUILD_ID, oldBuildId, buildId, !oldBuildIdESet));
	}

	/**
	 * Clears BUILD_ID_ESETFLAG and restores null; listeners learn whether it had been set.
	 */
	public void unsetBuildId() {
		String oldBuildId = buildId;
		boolean oldBuildIdESet = (ALL_FLAGS & BUILD_ID_ESETFLAG) != 0;
		buildId = BUILD_ID_EDEFAULT;
		ALL_FLAGS &= ~BUILD_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.PRODUCT_INFO_DTO__BUILD_ID, oldBuildId, BUILD_ID_EDEFAULT, oldBuildIdESet));
	}

	public boolean isSetBuildId() {
		return (ALL_FLAGS & BUILD_ID_ESETFLAG) != 0;
	}

	public String getName() {
		return name;
	}

	/**
	 * A set of null still counts as set, as with the other string attributes.
	 */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		ALL_FLAGS |= NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.PRODUCT_INFO_DTO__NAME, oldName, name, !oldNameESet));
	}

	/**
	 * Resets name to null and clears NAME_ESETFLAG, so isSetName() turns false.
	 */
	public void unsetName() {
		String oldName = name;
		boolean oldNameESet = (ALL_FLAGS & NAME_ESETFLAG) != 0;
		name = NAME_EDEFAULT;
		ALL_FLAGS &= ~NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.PRODUCT_INFO_DTO__NAME, oldName, NAME_EDEFAULT, oldNameESet));
	}

	public boolean isSetName() {
		return (ALL_FLAGS & NAME_ESETFLAG) != 0;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Raises VERSION_ESETFLAG even when the new value equals the old one, and still notifies.
	 */
	public void setVersion(String newVersion) {
		String oldVersion = version;
		version = newVersion;
		boolean oldVersionESet = (ALL_FLAGS & VERSION_ESETFLAG) != 0;
		ALL_FLAGS |= VERSION_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.PRODUCT_INFO_DTO__VERSION, oldVersion, version, !oldVersionESet));
	}

	/**
	 * Restores the null default; the notification carries the prior set state.
	 */
	public void unsetVersion() {
		String oldVersion = version;
		boolean oldVersionESet = (ALL_FLAGS & VERSION_ESETFLAG) != 0;
		version = VERSION_EDEFAULT;
		ALL_FLAGS &= ~VERSION_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.PRODUCT_INFO_DTO__VERSION, oldVersion, VERSION_EDEFAULT, oldVersionESet));
	}

	public boolean isSetVersion() {
		return (ALL_FLAGS & VERSION_ESETFLAG) != 0;
	}

	/**
	 * Creates the list on first call. It holds PatchInfoDTO references rather than contained
	 * children, resolves proxies when elements are read, and keeps its own set state. Creating it
	 * here does not by itself make Patches set.
	 */
	public EList<PatchInfoDTO> getPatches() {
		if (patches == null) {
			patches = new EObjectResolvingEList.Unsettable<PatchInfoDTO>(PatchInfoDTO.class, this, DtoPackage.PRODUCT_INFO_DTO__PATCHES);
		}
		return patches;
	}

	/**
	 * Delegates to the list's own unset, which empties it and marks it unset. With no list yet,
	 * nothing happens and the feature already reads as unset.
	 */
	public void unsetPatches() {
		if (patches != null) ((InternalEList.Unsettable<?>)patches).unset();
	}

	/**
	 * The null check answers false without building the list when getPatches() was never called.
	 */
	public boolean isSetPatches() {
		return patches != null && ((InternalEList.Unsettable<?>)patches).isSet();
	}

	/**
	 * Maps a feature id to its typed getter; resolve and coreType are not consulted for these
	 * features. Reading Patches here creates the list if it does not exist yet.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.PRODUCT_INFO_DTO__ID:
				return getId();
			case DtoPackage.PRODUCT_INFO_DTO__BUILD_ID:
				return getBuildId();
			case DtoPackage.PRODUCT_INFO_DTO__NAME:
				return getName();
			case DtoPackage.PRODUCT_INFO_DTO__VERSION:
				return getVersion();
			case DtoPackage.PRODUCT_INFO_DTO__PATCHES:
				return getPatches();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Each case casts newValue to the feature's type, so a value of the wrong type throws
	 * ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.PRODUCT_INFO_DTO__ID:
				setId((String)newValue);
				return;
			case DtoPackage.PRODUCT_INFO_DTO__BUILD_ID:
				setBuildId((String)newValue);
				return;
			case DtoPackage.PRODUCT_INFO_DTO__NAME:
				setName((String)newValue);
				return;
			case DtoPackage.PRODUCT_INFO_DTO__VERSION:
				setVersion((String)newValue);
				return;
			// Replaces the list's contents rather than the list object, so code holding the list
			// from getPatches() sees the new elements. newValue must be a Collection of
			// PatchInfoDTO.
			case DtoPackage.PRODUCT_INFO_DTO__PATCHES:
				getPatches().clear();
				getPatches().addAll((Collection<? extends PatchInfoDTO>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Each typed unset restores the default and clears the set state; other ids go to HelperImpl.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.PRODUCT_INFO_DTO__ID:
				unsetId();
				return;
			case DtoPackage.PRODUCT_INFO_DTO__BUILD_ID:
				unsetBuildId();
				return;
			case DtoPackage.PRODUCT_INFO_DTO__NAME:
				unsetName();
				return;
			case DtoPackage.PRODUCT_INFO_DTO__VERSION:
				unsetVersion();
				return;
			case DtoPackage.PRODUCT_INFO_DTO__PATCHES:
				unsetPatches();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Set state comes from the flags and from the list itself, never from comparing values with
	 * their defaults.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.PRODUCT_INFO_DTO__ID:
				return isSetId();
			case DtoPackage.PRODUCT_INFO_DTO__BUILD_ID:
				return isSetBuildId();
			case DtoPackage.PRODUCT_INFO_DTO__NAME:
				return isSetName();
			case DtoPackage.PRODUCT_INFO_DTO__VERSION:
				return isSetVersion();
			case DtoPackage.PRODUCT_INFO_DTO__PATCHES:
				return isSetPatches();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy prints only the superclass form.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		// Unset attributes print as <unset>, so an explicit null prints as null. After setId("a")
		// alone, the tail reads (id: a, buildId: <unset>, name: <unset>, version: <unset>).
		// Patches are not printed.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (id: ");
		if ((ALL_FLAGS & ID_ESETFLAG) != 0) result.append(id); else result.append("<unset>");
		result.append(", buildId: ");
		if ((ALL_FLAGS & BUILD_ID_ESETFLAG) != 0) result.append(buildId); else result.append("<unset>");
		result.append(", name: ");
		if ((ALL_FLAGS & NAME_ESETFLAG) != 0) result.append(name); else result.append("<unset>");
		result.append(", version: ");
		if ((ALL_FLAGS & VERSION_ESETFLAG) != 0) result.append(version); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //ProductInfoDTOImpl

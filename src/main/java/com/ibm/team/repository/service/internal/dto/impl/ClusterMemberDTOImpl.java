/*
 * Keeps three optional attributes of a cluster member as an EMF object: a node id string, a URL
 * string and an int status. Each attribute has a value field, a default and one bit in ALL_FLAGS.
 * The typed setters and unsetters change the field and its bit together, then notify any attached
 * adapters. The reflective eGet, eSet, eUnset and eIsSet switch on the feature id and call those
 * typed methods, so both routes keep field and bit in step. toString reads the bits to tell unset
 * features from features set to their default.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.ClusterMemberDTO;
import com.ibm.team.repository.service.internal.dto.DtoPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Cluster Member DTO</b></em>'.
 */
public class ClusterMemberDTOImpl extends EObjectImpl implements ClusterMemberDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getHumanReadableNodeId() <em>Human Readable Node Id</em>}' attribute.
	 */
	protected static final String HUMAN_READABLE_NODE_ID_EDEFAULT = "";

	/**
	 * The cached value of the '{@link #getHumanReadableNodeId() <em>Human Readable Node Id</em>}' attribute.
	 */
	protected String humanReadableNodeId = HUMAN_READABLE_NODE_ID_EDEFAULT;

	/**
	 * The flag representing whether the Human Readable Node Id attribute has been set.
	 */
	protected static final int HUMAN_READABLE_NODE_ID_ESETFLAG = 1 << 0;

	/**
	 * The default value of the '{@link #getUrl() <em>Url</em>}' attribute.
	 */
	protected static final String URL_EDEFAULT = "";

	/**
	 * The cached value of the '{@link #getUrl() <em>Url</em>}' attribute.
	 */
	protected String url = URL_EDEFAULT;

	/**
	 * The flag representing whether the Url attribute has been set.
	 */
	protected static final int URL_ESETFLAG = 1 << 1;

	/**
	 * The default value of the '{@link #getNodeStatus() <em>Node Status</em>}' attribute.
	 */
	protected static final int NODE_STATUS_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getNodeStatus() <em>Node Status</em>}' attribute.
	 */
	protected int nodeStatus = NODE_STATUS_EDEFAULT;

	/**
	 * The flag representing whether the Node Status attribute has been set.
	 */
	protected static final int NODE_STATUS_ESETFLAG = 1 << 2;

	/**
	 * Instances come from DtoFactoryImpl.createClusterMemberDTO.
	 */
	protected ClusterMemberDTOImpl() {
		super();
	}

	/**
	 * Supplies the EClass whose feature ids the reflective switches below use.
	 */
	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.CLUSTER_MEMBER_DTO;
	}

	public String getHumanReadableNodeId() {
		return humanReadableNodeId;
	}

	/**
	 * Stores any string, null included, and marks the feature set even when the value equals the
	 * default, so setHumanReadableNodeId("") still makes isSetHumanReadableNodeId true.
	 */
	public void setHumanReadableNodeId(String newHumanReadableNodeId) {
		String oldHumanReadableNodeId = humanReadableNodeId;
		humanReadableNodeId = newHumanReadableNodeId;
		// The old set state is read before the flag is ORed in. If it were read afterwards it
		// would be true every time, and the notification could not report a first-time set.
		boolean oldHumanReadableNodeIdESet = (ALL_FLAGS & HUMAN_READABLE_NODE_ID_ESETFLAG) != 0;
		ALL_FLAGS |= HUMAN_READABLE_NODE_ID_ESETFLAG;
		// The notification is built only when something is listening. Its last argument is true
		// when this call moved the feature from unset to set.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CLUSTER_MEMBER_DTO__HUMAN_READABLE_NODE_ID, oldHumanReadableNodeId, humanReadableNodeId, !oldHumanReadableNodeIdESet));
	}

	/**
	 * Restores the empty-string default and clears the bit. Calling it on an unset feature still
	 * notifies, with the last argument false.
	 */
	public void unsetHumanReadableNodeId() {
		String oldHumanReadableNodeId = humanReadableNodeId;
		boolean oldHumanReadableNodeIdESet = (ALL_FLAGS & HUMAN_READABLE_NODE_ID_ESETFLAG) != 0;
		humanReadableNodeId = HUMAN_READABLE_NODE_ID_EDEFAULT;
		ALL_FLAGS &= ~HUMAN_READABLE_NODE_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CLUSTER_MEMBER_DTO__HUMAN_READABLE_NODE_ID, oldHumanReadableNodeId, HUMAN_READABLE_NODE_ID_EDEFAULT, oldHumanReadableNodeIdESet));
	}

	public boolean isSetHumanReadableNodeId() {
		return (ALL_FLAGS & HUMAN_READABLE_NODE_ID_ESETFLAG) != 0;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Example: on a fresh object ALL_FLAGS is 0. setUrl(x) ORs in 1 << 1, giving 2, and a later
	 * setNodeStatus(5) ORs in 1 << 2, giving 6.
	 */
	public void setUrl(String newUrl) {
		String oldUrl = url;
		url = newUrl;
		boolean oldUrlESet = (ALL_FLAGS & URL_ESETFLAG) != 0;
		ALL_FLAGS |= URL_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CLUSTER_MEMBER_DTO__URL, oldUrl, url, !oldUrlESet));
	}

	public void unsetUrl() {
		String oldUrl = url;
		boolean oldUrlESet = (ALL_FLAGS & URL_ESETFLAG) != 0;
		url = URL_EDEFAULT;
		ALL_FLAGS &= ~URL_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CLUSTER_MEMBER_DTO__URL, oldUrl, URL_EDEFAULT, oldUrlESet));
	}

	public boolean isSetUrl() {
		return (ALL_FLAGS & URL_ESETFLAG) != 0;
	}

	public int getNodeStatus() {
		return nodeStatus;
	}

	public void setNodeStatus(int newNodeStatus) {
		int oldNodeStatus = nodeStatus;
		nodeStatus = newNodeStatus;
		boolean oldNodeStatusESet = (ALL_FLAGS & NODE_STATUS_ESETFLAG) != 0;
		ALL_FLAGS |= NODE_STATUS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CLUSTER_MEMBER_DTO__NODE_STATUS, oldNodeStatus, nodeStatus, !oldNodeStatusESet));
	}

	/**
	 * After this, getNodeStatus returns 0 just as after setNodeStatus(0), so only isSetNodeStatus
	 * tells the two apart.
	 */
	public void unsetNodeStatus() {
		int oldNodeStatus = nodeStatus;
		boolean oldNodeStatusESet = (ALL_FLAGS & NODE_STATUS_ESETFLAG) != 0;
		nodeStatus = NODE_STATUS_EDEFAULT;
		ALL_FLAGS &= ~NODE_STATUS_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CLUSTER_MEMBER_DTO__NODE_STATUS, oldNodeStatus, NODE_STATUS_EDEFAULT, oldNodeStatusESet));
	}

	public boolean isSetNodeStatus() {
		return (ALL_FLAGS & NODE_STATUS_ESETFLAG) != 0;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.CLUSTER_MEMBER_DTO__HUMAN_READABLE_NODE_ID:
				return getHumanReadableNodeId();
			case DtoPackage.CLUSTER_MEMBER_DTO__URL:
				return getUrl();
			case DtoPackage.CLUSTER_MEMBER_DTO__NODE_STATUS:
				return Integer.valueOf(getNodeStatus());
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Each value is cast to its feature's type. A non-Integer for the status throws
	 * ClassCastException, and null for it throws NullPointerException on unboxing.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.CLUSTER_MEMBER_DTO__HUMAN_READABLE_NODE_ID:
				setHumanReadableNodeId((String)newValue);
				return;
			case DtoPackage.CLUSTER_MEMBER_DTO__URL:
				setUrl((String)newValue);
				return;
			case DtoPackage.CLUSTER_MEMBER_DTO__NODE_STATUS:
				setNodeStatus(((Integer)newValue).intValue());
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.CLUSTER_MEMBER_DTO__HUMAN_READABLE_NODE_ID:
				unsetHumanReadableNodeId();
				return;
			case DtoPackage.CLUSTER_MEMBER_DTO__URL:
				unsetUrl();
				return;
			case DtoPackage.CLUSTER_MEMBER_DTO__NODE_STATUS:
				unsetNodeStatus();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.CLUSTER_MEMBER_DTO__HUMAN_READABLE_NODE_ID:
				return isSetHumanReadableNodeId();
			case DtoPackage.CLUSTER_MEMBER_DTO__URL:
				return isSetUrl();
			case DtoPackage.CLUSTER_MEMBER_DTO__NODE_STATUS:
				return isSetNodeStatus();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy gets only the superclass text. Otherwise a fresh object appends "
	 * (humanReadableNodeId: <unset>, url: <unset>, nodeStatus: <unset>)".
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (humanReadableNodeId: ");
		// The bit decides, not the value, so an id explicitly set to "" prints nothing after the
		// colon, while an unset id prints <unset>.
		if ((ALL_FLAGS & HUMAN_READABLE_NODE_ID_ESETFLAG) != 0) result.append(humanReadableNodeId); else result.append("<unset>");
		result.append(", url: ");
		if ((ALL_FLAGS & URL_ESETFLAG) != 0) result.append(url); else result.append("<unset>");
		result.append(", nodeStatus: ");
		if ((ALL_FLAGS & NODE_STATUS_ESETFLAG) != 0) result.append(nodeStatus); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //ClusterMemberDTOImpl

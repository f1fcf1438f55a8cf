/*
 * Holds one cluster member's reported state as an EMF object with ten unsettable attributes: host
 * name, IP, online flag, service count, uptime, a node id and several memory figures. Each
 * attribute has a value field, a default and one of bits 0 to 9 in ALL_FLAGS. Its typed setter and
 * unsetter change the field and the bit together, then notify attached adapters with the old value
 * and whether the set state changed. The reflective eGet, eSet, eUnset and eIsSet dispatch on the
 * feature id to those typed methods. toString reads the bits to print "<unset>" for features never
 * set or since unset.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.ClusterMemberInfoDTO;
import com.ibm.team.repository.service.internal.dto.DtoPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Cluster Member Info DTO</b></em>'.
 */
public class ClusterMemberInfoDTOImpl extends EObjectImpl implements ClusterMemberInfoDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

	/**
	 * The default value of the '{@link #getHostName() <em>Host Name</em>}' attribute.
	 */
	protected static final String HOST_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getHostName() <em>Host Name</em>}' attribute.
	 */
	protected String hostName = HOST_NAME_EDEFAULT;

	/**
	 * The flag representing whether the Host Name attribute has been set.
	 */
	protected static final int HOST_NAME_ESETFLAG = 1 << 0;

	/**
	 * The default value of the '{@link #getIp() <em>Ip</em>}' attribute.
	 */
	protected static final String IP_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIp() <em>Ip</em>}' attribute.
	 */
	protected String ip = IP_EDEFAULT;

	/**
	 * The flag representing whether the Ip attribute has been set.
	 */
	protected static final int IP_ESETFLAG = 1 << 1;

	/**
	 * The default value of the '{@link #isOnlineState() <em>Online State</em>}' attribute.
	 */
	protected static final boolean ONLINE_STATE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isOnlineState() <em>Online State</em>}' attribute.
	 */
	protected boolean onlineState = ONLINE_STATE_EDEFAULT;

	/**
	 * The flag representing whether the Online State attribute has been set.
	 */
	protected static final int ONLINE_STATE_ESETFLAG = 1 << 2;

	/**
	 * The default value of the '{@link #getActiveServicesCount() <em>Active Services Count</em>}' attribute.
	 */
	protected static final int ACTIVE_SERVICES_COUNT_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getActiveServicesCount() <em>Active Services Count</em>}' attribute.
	 */
	protected int activeServicesCount = ACTIVE_SERVICES_COUNT_EDEFAULT;

	/**
	 * The flag representing whether the Active Services Count attribute has been set.
	 */
	protected static final int ACTIVE_SERVICES_COUNT_ESETFLAG = 1 << 3;

	/**
	 * The default value of the '{@link #getNodeUptime() <em>Node Uptime</em>}' attribute.
	 */
	protected static final long NODE_UPTIME_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getNodeUptime() <em>Node Uptime</em>}' attribute.
	 */
	protected long nodeUptime = NODE_UPTIME_EDEFAULT;

	/**
	 * The flag representing whether the Node Uptime attribute has been set.
	 */
	protected static final int NODE_UPTIME_ESETFLAG = 1 << 4;

	/**
	 * The default value of the '{@link #getMemoryUsage() <em>Memory Usage</em>}' attribute.
	 */
	protected static final int MEMORY_USAGE_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getMemoryUsage() <em>Memory Usage</em>}' attribute.
	 */
	protected int memoryUsage = MEMORY_USAGE_EDEFAULT;

	/**
	 * The flag representing whether the Memory Usage attribute has been set.
	 */
	protected static final int MEMORY_USAGE_ESETFLAG = 1 << 5;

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
	protected static final int HUMAN_READABLE_NODE_ID_ESETFLAG = 1 << 6;

	/**
	 * The default value of the '{@link #getFreeMemory() <em>Free Memory</em>}' attribute.
	 */
	protected static final long FREE_MEMORY_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getFreeMemory() <em>Free Memory</em>}' attribute.
	 */
	protected long freeMemory = FREE_MEMORY_EDEFAULT;

	/**
	 * The flag representing whether the Free Memory attribute has been set.
	 */
	protected static final int FREE_MEMORY_ESETFLAG = 1 << 7;

	/**
	 * The default value of the '{@link #getMaxMemory() <em>Max Memory</em>}' attribute.
	 */
	protected static final long MAX_MEMORY_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getMaxMemory() <em>Max Memory</em>}' attribute.
	 */
	protected long maxMemory = MAX_MEMORY_EDEFAULT;

	/**
	 * The flag representing whether the Max Memory attribute has been set.
	 */
	protected static final int MAX_MEMORY_ESETFLAG = 1 << 8;

	/**
	 * The default value of the '{@link #getTotalMemory() <em>Total Memory</em>}' attribute.
	 */
	protected static final long TOTAL_MEMORY_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getTotalMemory() <em>Total Memory</em>}' attribute.
	 */
	protected long totalMemory = TOTAL_MEMORY_EDEFAULT;

	/**
	 * The flag representing whether the Total Memory attribute has been set.
	 */
	protected static final int TOTAL_MEMORY_ESETFLAG = 1 << 9;

	/**
	 * Instances come from DtoFactoryImpl.createClusterMemberInfoDTO.
	 */
	protected ClusterMemberInfoDTOImpl() {
		super();
	}

	/**
	 * Returns the EClass that defines the feature ids matched in the switches further down.
	 */
	@Override
	protected EClass eStaticClass() {
		return DtoPackage.Literals.CLUSTER_MEMBER_INFO_DTO;
	}

	public String getHostName() {
		return hostName;
	}

	/**
	 * Accepts null. Because HOST_NAME_EDEFAULT is null, setHostName(null) leaves the field looking
	 * as it did on a fresh object, yet it turns bit 0 on, so isSetHostName becomes true.
	 */
	public void setHostName(String newHostName) {
		String oldHostName = hostName;
		hostName = newHostName;
		// This read must come before the OR on the next line. Swapped, every set would look like a
		// repeat, and listeners would never see a first-time set.
		boolean oldHostNameESet = (ALL_FLAGS & HOST_NAME_ESETFLAG) != 0;
		ALL_FLAGS |= HOST_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CLUSTER_MEMBER_INFO_DTO__HOST_NAME, oldHostName, hostName, !oldHostNameESet));
	}

	/**
	 * Returns the field to null and clears bit 0. The UNSET notification's last argument is true
	 * only if the host name was set before this call.
	 */
	public void unsetHostName() {
		String oldHostName = hostName;
		boolean oldHostNameESet = (ALL_FLAGS & HOST_NAME_ESETFLAG) != 0;
		hostName = HOST_NAME_EDEFAULT;
		ALL_FLAGS &= ~HOST_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CLUSTER_MEMBER_INFO_DTO__HOST_NAME, oldHostName, HOST_NAME_EDEFAULT, oldHostNameESet));
	}

	public boolean isSetHostName() {
		return (ALL_FLAGS & HOST_NAME_ESETFLAG) != 0;
	}

	public String getIp() {
		return ip;
	}

	/**
	 * Follows the same order as the other setters: capture the old value, store the new one,
	 * capture the old bit, set bit 1, then notify. There is no equality check, so setting the same
	 * IP again still notifies listeners.
	 */
	public void setIp(String newIp) {
		String oldIp = ip;
		ip = newIp;
		boolean oldIpESet = (ALL_FLAGS & IP_ESETFLAG) != 0;
		ALL_FLAGS |= IP_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CLUSTER_MEMBER_INFO_DTO__IP, oldIp, ip, !oldIpESet));
	}

	/**
	 * Puts the IP back to its null default and clears bit 1. getIp then returns null, so callers
	 * must handle null both here and on a fresh object.
	 */
	public void unsetIp() {
		String oldIp = ip;
		boolean oldIpESet = (ALL_FLAGS & IP_ESETFLAG) != 0;
		ip = IP_EDEFAULT;
		ALL_FLAGS &= ~IP_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CLUSTER_MEMBER_INFO_DTO__IP, oldIp, IP_EDEFAULT, oldIpESet));
	}

	public boolean isSetIp() {
		return (ALL_FLAGS & IP_ESETFLAG) != 0;
	}

	public boolean isOnlineState() {
		return onlineState;
	}

	/**
	 * False is both the default and a real state. A member reported offline and one never reported
	 * look alike through isOnlineState, and only bit 2, read by isSetOnlineState, separates them.
	 */
	public void setOnlineState(boolean newOnlineState) {
		boolean oldOnlineState = onlineState;
		onlineState = newOnlineState;
		boolean oldOnlineStateESet = (ALL_FLAGS & ONLINE_STATE_ESETFLAG) != 0;
		ALL_FLAGS |= ONLINE_STATE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CLUSTER_MEMBER_INFO_DTO__ONLINE_STATE, oldOnlineState, onlineState, !oldOnlineStateESet));
	}

	/**
	 * Writes false back and clears bit 2. The notification carries the prior boolean and the false
	 * default.
	 */
	public void unsetOnlineState() {
		boolean oldOnlineState = onlineState;
		boolean oldOnlineStateESet = (ALL_FLAGS & ONLINE_STATE_ESETFLAG) != 0;
		onlineState = ONLINE_STATE_EDEFAULT;
		ALL_FLAGS &= ~ONLINE_STATE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CLUSTER_MEMBER_INFO_DTO__ONLINE_STATE, oldOnlineState, ONLINE_STATE_EDEFAULT, oldOnlineStateESet));
	}

	public boolean isSetOnlineState() {
		return (ALL_FLAGS & ONLINE_STATE_ESETFLAG) != 0;
	}

	public int getActiveServicesCount() {
		return activeServicesCount;
	}

	/**
	 * Stores any int, negatives included, with no range check, and sets bit 3.
	 */
	public void setActiveServicesCount(int newActiveServicesCount) {
		int oldActiveServicesCount = activeServicesCount;
		activeServicesCount = newActiveServicesCount;
		boolean oldActiveServicesCountESet = (ALL_FLAGS & ACTIVE_SERVICES_COUNT_ESETFLAG) != 0;
		ALL_FLAGS |= ACTIVE_SERVICES_COUNT_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CLUSTER_MEMBER_INFO_DTO__ACTIVE_SERVICES_COUNT, oldActiveServicesCount, activeServicesCount, !oldActiveServicesCountESet));
	}

	public void unsetActiveServicesCount() {
		int oldActiveServicesCount = activeServicesCount;
		boolean oldActiveServicesCountESet = (ALL_FLAGS & ACTIVE_SERVICES_COUNT_ESETFLAG) != 0;
		activeServicesCount = ACTIVE_SERVICES_COUNT_EDEFAULT;
		ALL_FLAGS &= ~ACTIVE_SERVICES_COUNT_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CLUSTER_MEMBER_INFO_DTO__ACTIVE_SERVICES_COUNT, oldActiveServicesCount, ACTIVE_SERVICES_COUNT_EDEFAULT, oldActiveServicesCountESet));
	}

	public boolean isSetActiveServicesCount() {
		return (ALL_FLAGS & ACTIVE_SERVICES_COUNT_ESETFLAG) != 0;
	}

	public long getNodeUptime() {
		return nodeUptime;
	}

	/**
	 * Stores the long unchanged and sets bit 4. No unit or range is enforced here.
	 */
	public void setNodeUptime(long newNodeUptime) {
		long oldNodeUptime = nodeUptime;
		nodeUptime = newNodeUptime;
		boolean oldNodeUptimeESet = (ALL_FLAGS & NODE_UPTIME_ESETFLAG) != 0;
		ALL_FLAGS |= NODE_UPTIME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CLUSTER_MEMBER_INFO_DTO__NODE_UPTIME, oldNodeUptime, nodeUptime, !oldNodeUptimeESet));
	}

	/**
	 * Resets uptime to 0L and clears bit 4, so a reset uptime and an explicit 0 differ only in
	 * isSetNodeUptime.
	 */
	public void unsetNodeUptime() {
		long oldNodeUptime = nodeUptime;
		boolean oldNodeUptimeESet = (ALL_FLAGS & NODE_UPTIME_ESETFLAG) != 0;
		nodeUptime = NODE_UPTIME_EDEFAULT;
		ALL_FLAGS &= ~NODE_UPTIME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CLUSTER_MEMBER_INFO_DTO__NODE_UPTIME, oldNodeUptime, NODE_UPTIME_EDEFAULT, oldNodeUptimeESet));
	}

	public boolean isSetNodeUptime() {
		return (ALL_FLAGS & NODE_UPTIME_ESETFLAG) != 0;
	}

	public int getMemoryUsage() {
		return memoryUsage;
	}

	/**
	 * This attribute is an int, unlike the long free, max and total memory fields. Reflective
	 * callers must therefore pass an Integer here and a Long for those three.
	 */
	public void setMemoryUsage(int newMemoryUsage) {
		int oldMemoryUsage = memoryUsage;
		memoryUsage = newMemoryUsage;
		boolean oldMemoryUsageESet = (ALL_FLAGS & MEMORY_USAGE_ESETFLAG) != 0;
		ALL_FLAGS |= MEMORY_USAGE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CLUSTER_MEMBER_INFO_DTO__MEMORY_USAGE, oldMemoryUsage, memoryUsage, !oldMemoryUsageESet));
	}

	public void unsetMemoryUsage() {
		int oldMemoryUsage = memoryUsage;
		boolean oldMemoryUsageESet = (ALL_FLAGS & MEMORY_USAGE_ESETFLAG) != 0;
		memoryUsage = MEMORY_USAGE_EDEFAULT;
		ALL_FLAGS &= ~MEMORY_USAGE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CLUSTER_MEMBER_INFO_DTO__MEMORY_USAGE, oldMemoryUsage, MEMORY_USAGE_EDEFAULT, oldMemoryUsageESet));
	}

	public boolean isSetMemoryUsage() {
		return (ALL_FLAGS & MEMORY_USAGE_ESETFLAG) != 0;
	}

	public String getHumanReadableNodeId() {
		return humanReadableNodeId;
	}

	/**
	 * Unlike hostName and ip, this feature defaults to "" rather than null, so a fresh object
	 * returns "" from getHumanReadableNodeId. Bit 6 marks it set.
	 */
	public void setHumanReadableNodeId(String newHumanReadableNodeId) {
		String oldHumanReadableNodeId = humanReadableNodeId;
		humanReadableNodeId = newHumanReadableNodeId;
		boolean oldHumanReadableNodeIdESet = (ALL_FLAGS & HUMAN_READABLE_NODE_ID_ESETFLAG) != 0;
		ALL_FLAGS |= HUMAN_READABLE_NODE_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CLUSTER_MEMBER_INFO_DTO__HUMAN_READABLE_NODE_ID, oldHumanReadableNodeId, humanReadableNodeId, !oldHumanReadableNodeIdESet));
	}

	/**
	 * Restores "" and clears bit 6. The UNSET notification reports "" as the new value.
	 */
	public void unsetHumanReadableNodeId() {
		String oldHumanReadableNodeId = humanReadableNodeId;
		boolean oldHumanReadableNodeIdESet = (ALL_FLAGS & HUMAN_READABLE_NODE_ID_ESETFLAG) != 0;
		humanReadableNodeId = HUMAN_READABLE_NODE_ID_EDEFAULT;
		ALL_FLAGS &= ~HUMAN_READABLE_NODE_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CLUSTER_MEMBER_INFO_DTO__HUMAN_READABLE_NODE_ID, oldHumanReadableNodeId, HUMAN_READABLE_NODE_ID_EDEFAULT, oldHumanReadableNodeIdESet));
	}

	public boolean isSetHumanReadableNodeId() {
		return (ALL_FLAGS & HUMAN_READABLE_NODE_ID_ESETFLAG) != 0;
	}

	public long getFreeMemory() {
		return freeMemory;
	}

	/**
	 * Sets bit 7. Example: a fresh object that gets setHostName and then setTotalMemory has
	 * ALL_FLAGS 1 | 512 = 513; this call then adds 128, giving 641.
	 */
	public void setFreeMemory(long newFreeMemory) {
		long oldFreeMemory = freeMemory;
		freeMemory = newFreeMemory;
		boolean oldFreeMemoryESet = (ALL_FLAGS & FREE_MEMORY_ESETFLAG) != 0;
		ALL_FLAGS |= FREE_MEMORY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CLUSTER_MEMBER_INFO_DTO__FREE_MEMORY, oldFreeMemory, freeMemory, !oldFreeMemoryESet));
	}

	public void unsetFreeMemory() {
		long oldFreeMemory = freeMemory;
		boolean oldFreeMemoryESet = (ALL_FLAGS & FREE_MEMORY_ESETFLAG) != 0;
		freeMemory = FREE_MEMORY_EDEFAULT;
		ALL_FLAGS &= ~FREE_MEMORY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CLUSTER_MEMBER_INFO_DTO__FREE_MEMORY, oldFreeMemory, FREE_MEMORY_EDEFAULT, oldFreeMemoryESet));
	}

	public boolean isSetFreeMemory() {
		return (ALL_FLAGS & FREE_MEMORY_ESETFLAG) != 0;
	}

	public long getMaxMemory() {
		return maxMemory;
	}

	/**
	 * Stored independently of free and total memory. Nothing here checks that the figures are
	 * consistent with one another.
	 */
	public void setMaxMemory(long newMaxMemory) {
		long oldMaxMemory = maxMemory;
		maxMemory = newMaxMemory;
		boolean oldMaxMemoryESet = (ALL_FLAGS & MAX_MEMORY_ESETFLAG) != 0;
		ALL_FLAGS |= MAX_MEMORY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CLUSTER_MEMBER_INFO_DTO__MAX_MEMORY, oldMaxMemory, maxMemory, !oldMaxMemoryESet));
	}

	public void unsetMaxMemory() {
		long oldMaxMemory = maxMemory;
		boolean oldMaxMemoryESet = (ALL_FLAGS & MAX_MEMORY_ESETFLAG) != 0;
		maxMemory = MAX_MEMORY_EDEFAULT;
		ALL_FLAGS &= ~MAX_MEMORY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CLUSTER_MEMBER_INFO_DTO__MAX_MEMORY, oldMaxMemory, MAX_MEMORY_EDEFAULT, oldMaxMemoryESet));
	}

	public boolean isSetMaxMemory() {
		return (ALL_FLAGS & MAX_MEMORY_ESETFLAG) != 0;
	}

	public long getTotalMemory() {
		return totalMemory;
	}

	/**
	 * Sets bit 9, the highest flag used, with value 512. All ten flags fit in ALL_FLAGS with room
	 * to spare.
	 */
	public void setTotalMemory(long newTotalMemory) {
		long oldTotalMemory = totalMemory;
		totalMemory = newTotalMemory;
		boolean oldTotalMemoryESet = (ALL_FLAGS & TOTAL_MEMORY_ESETFLAG) != 0;
		ALL_FLAGS |= TOTAL_MEMORY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.CLUSTER_MEMBER_INFO_DTO__TOTAL_MEMORY, oldTotalMemory, totalMemory, !oldTotalMemoryESet));
	}

	/**
	 * Resets to 0L and clears bit 9, notifying with the old long and the default.
	 */
	public void unsetTotalMemory() {
		long oldTotalMemory = totalMemory;
		boolean oldTotalMemoryESet = (ALL_FLAGS & TOTAL_MEMORY_ESETFLAG) != 0;
		totalMemory = TOTAL_MEMORY_EDEFAULT;
		ALL_FLAGS &= ~TOTAL_MEMORY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.CLUSTER_MEMBER_INFO_DTO__TOTAL_MEMORY, oldTotalMemory, TOTAL_MEMORY_EDEFAULT, oldTotalMemoryESet));
	}

	/**
	 * Answers from bit 9 alone, so a total memory explicitly set to 0 still reports true.
	 */
	public boolean isSetTotalMemory() {
		return (ALL_FLAGS & TOTAL_MEMORY_ESETFLAG) != 0;
	}

	/**
	 * The boolean, int and long attributes are boxed with valueOf, and the strings are returned as
	 * stored, possibly null for host name and IP. Ids not matched go to the superclass. resolve
	 * and coreType play no part for these features.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__HOST_NAME:
				return getHostName();
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__IP:
				return getIp();
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__ONLINE_STATE:
				return Boolean.valueOf(isOnlineState());
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__ACTIVE_SERVICES_COUNT:
				return Integer.valueOf(getActiveServicesCount());
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__NODE_UPTIME:
				return Long.valueOf(getNodeUptime());
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__MEMORY_USAGE:
				return Integer.valueOf(getMemoryUsage());
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__HUMAN_READABLE_NODE_ID:
				return getHumanReadableNodeId();
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__FREE_MEMORY:
				return Long.valueOf(getFreeMemory());
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__MAX_MEMORY:
				return Long.valueOf(getMaxMemory());
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__TOTAL_MEMORY:
				return Long.valueOf(getTotalMemory());
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * A value of the wrong wrapper type throws ClassCastException: an Integer passed for node
	 * uptime fails the Long cast even though the number would fit. Null for any of the seven
	 * primitive features throws NullPointerException on unboxing.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__HOST_NAME:
				setHostName((String)newValue);
				return;
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__IP:
				setIp((String)newValue);
				return;
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__ONLINE_STATE:
				setOnlineState(((Boolean)newValue).booleanValue());
				return;
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__ACTIVE_SERVICES_COUNT:
				setActiveServicesCount(((Integer)newValue).intValue());
				return;
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__NODE_UPTIME:
				setNodeUptime(((Long)newValue).longValue());
				return;
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__MEMORY_USAGE:
				setMemoryUsage(((Integer)newValue).intValue());
				return;
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__HUMAN_READABLE_NODE_ID:
				setHumanReadableNodeId((String)newValue);
				return;
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__FREE_MEMORY:
				setFreeMemory(((Long)newValue).longValue());
				return;
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__MAX_MEMORY:
				setMaxMemory(((Long)newValue).longValue());
				return;
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__TOTAL_MEMORY:
				setTotalMemory(((Long)newValue).longValue());
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Goes through the typed unsetters so the field, the bit and the UNSET notification change
	 * together. Other ids go to the superclass.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__HOST_NAME:
				unsetHostName();
				return;
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__IP:
				unsetIp();
				return;
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__ONLINE_STATE:
				unsetOnlineState();
				return;
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__ACTIVE_SERVICES_COUNT:
				unsetActiveServicesCount();
				return;
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__NODE_UPTIME:
				unsetNodeUptime();
				return;
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__MEMORY_USAGE:
				unsetMemoryUsage();
				return;
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__HUMAN_READABLE_NODE_ID:
				unsetHumanReadableNodeId();
				return;
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__FREE_MEMORY:
				unsetFreeMemory();
				return;
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__MAX_MEMORY:
				unsetMaxMemory();
				return;
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__TOTAL_MEMORY:
				unsetTotalMemory();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Reports set state from the bits, exactly as the typed isSet methods do. A feature holding
	 * its default may still answer true.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__HOST_NAME:
				return isSetHostName();
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__IP:
				return isSetIp();
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__ONLINE_STATE:
				return isSetOnlineState();
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__ACTIVE_SERVICES_COUNT:
				return isSetActiveServicesCount();
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__NODE_UPTIME:
				return isSetNodeUptime();
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__MEMORY_USAGE:
				return isSetMemoryUsage();
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__HUMAN_READABLE_NODE_ID:
				return isSetHumanReadableNodeId();
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__FREE_MEMORY:
				return isSetFreeMemory();
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__MAX_MEMORY:
				return isSetMaxMemory();
			case DtoPackage.CLUSTER_MEMBER_INFO_DTO__TOTAL_MEMORY:
				return isSetTotalMemory();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy prints only the superclass text. Otherwise the ten features are appended in
	 * declaration order inside parentheses.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (hostName: ");
		if ((ALL_FLAGS & HOST_NAME_ESETFLAG) != 0) result.append(hostName); else result.append("<unset>");
		result.append(", ip: ");
		if ((ALL_FLAGS & IP_ESETFLAG) != 0) result.append(ip); else result.append("<unset>");
		result.append(", onlineState: ");
		// After setOnlineState(false) this prints "onlineState: false", but on a fresh object it
		// prints "onlineState: <unset>", though the field holds false both times.
		if ((ALL_FLAGS & ONLINE_STATE_ESETFLAG) != 0) result.append(onlineState); else result.append("<unset>");
		result.append(", activeServicesCount: ");
		if ((ALL_FLAGS & ACTIVE_SERVICES_COUNT_ESETFLAG) != 0) result.append(activeServicesCount); else result.append("<unset>");
		result.append(", nodeUptime: ");
		if ((ALL_FLAGS & NODE_UPTIME_ESETFLAG) != 0) result.append(nodeUptime); else result.append("<unset>");
		result.append(", memoryUsage: ");
		if ((ALL_FLAGS & MEMORY_USAGE_ESETFLAG) != 0) result.append(memoryUsage); else result.append("<unset>");
		result.append(", humanReadableNodeId: ");
		// A node id set to "" shows an empty value after the colon, while an unset one shows
		// <unset>.
		if ((ALL_FLAGS & HUMAN_READABLE_NODE_ID_ESETFLAG) != 0) result.append(humanReadableNodeId); else result.append("<unset>");
		result.append(", freeMemory: ");
		if ((ALL_FLAGS & FREE_MEMORY_ESETFLAG) != 0) result.append(freeMemory); else result.append("<unset>");
		result.append(", maxMemory: ");
		if ((ALL_FLAGS & MAX_MEMORY_ESETFLAG) != 0) result.append(maxMemory); else result.append("<unset>");
		result.append(", totalMemory: ");
		if ((ALL_FLAGS & TOTAL_MEMORY_ESETFLAG) != 0) result.append(totalMemory); else result.append("<unset>");
		// Closes the parenthesis opened after the superclass text, so the output reads "(hostName:
		// ..., totalMemory: ...)".
		result.append(')');
		return result.toString();
	}

} //ClusterMemberInfoDTOImpl

/*
 * Carries a server status report as an EMF object: version and build text, an uptime and three
 * memory figures as longs, two boolean switches, several VM description strings, a public URI as
 * text and one contained server-state object. Each of the fifteen features has its own bit in
 * ALL_FLAGS, so a value equal to its default, such as 0, false or null, still differs from one
 * never set. The attribute setters and unset methods change value, bit and notification together.
 * The server-state reference also keeps the child's container link in step through eInverseAdd and
 * eInverseRemove, batching notifications in a NotificationChain, and the reflective eGet, eSet,
 * eUnset and eIsSet route feature ids to the typed methods.
 */
package com.ibm.team.repository.service.internal.dto.impl;

import com.ibm.team.repository.service.internal.dto.DtoPackage;
import com.ibm.team.repository.service.internal.dto.ServerInfoDTO;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Server Info DTO</b></em>'.
 */
public class ServerInfoDTOImpl extends EObjectImpl implements ServerInfoDTO {
	/**
	 * Bit flags recording which unsettable features are set; bit n is feature id n.
	 */
	protected int ALL_FLAGS = 0;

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
	protected static final int VERSION_ESETFLAG = 1 << 0;

	/**
	 * The default value of the '{@link #getUptime() <em>Uptime</em>}' attribute.
	 */
	protected static final long UPTIME_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getUptime() <em>Uptime</em>}' attribute.
	 */
	protected long uptime = UPTIME_EDEFAULT;

	/**
	 * The flag representing whether the Uptime attribute has been set.
	 */
	protected static final int UPTIME_ESETFLAG = 1 << 1;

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
	protected static final int MAX_MEMORY_ESETFLAG = 1 << 2;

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
	protected static final int TOTAL_MEMORY_ESETFLAG = 1 << 3;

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
	protected static final int FREE_MEMORY_ESETFLAG = 1 << 4;

	/**
	 * The default value of the '{@link #isDatabaseAvailable() <em>Database Available</em>}' attribute.
	 */
	protected static final boolean DATABASE_AVAILABLE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isDatabaseAvailable() <em>Database Available</em>}' attribute.
	 */
	protected boolean databaseAvailable = DATABASE_AVAILABLE_EDEFAULT;

	/**
	 * The flag representing whether the Database Available attribute has been set.
	 */
	protected static final int DATABASE_AVAILABLE_ESETFLAG = 1 << 5;

	/**
	 * The default value of the '{@link #getVmInfo() <em>Vm Info</em>}' attribute.
	 */
	protected static final String VM_INFO_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getVmInfo() <em>Vm Info</em>}' attribute.
	 */
	protected String vmInfo = VM_INFO_EDEFAULT;

	/**
	 * The flag representing whether the Vm Info attribute has been set.
	 */
	protected static final int VM_INFO_ESETFLAG = 1 << 6;

	/**
	 * The default value of the '{@link #isUsingRepositoryRoles() <em>Using Repository Roles</em>}' attribute.
	 */
	protected static final boolean USING_REPOSITORY_ROLES_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUsingRepositoryRoles() <em>Using Repository Roles</em>}' attribute.
	 */
	protected boolean usingRepositoryRoles = USING_REPOSITORY_ROLES_EDEFAULT;

	/**
	 * The flag representing whether the Using Repository Roles attribute has been set.
	 */
	protected static final int USING_REPOSITORY_ROLES_ESETFLAG = 1 << 7;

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
	protected static final int BUILD_ID_ESETFLAG = 1 << 8;

	/**
	 * The default value of the '{@link #getJavaVersion() <em>Java Version</em>}' attribute.
	 */
	protected static final String JAVA_VERSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getJavaVersion() <em>Java Version</em>}' attribute.
	 */
	protected String javaVersion = JAVA_VERSION_EDEFAULT;

	/**
	 * The flag representing whether the Java Version attribute has been set.
	 */
	protected static final int JAVA_VERSION_ESETFLAG = 1 << 9;

	/**
	 * The default value of the '{@link #getVmVendor() <em>Vm Vendor</em>}' attribute.
	 */
	protected static final String VM_VENDOR_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getVmVendor() <em>Vm Vendor</em>}' attribute.
	 */
	protected String vmVendor = VM_VENDOR_EDEFAULT;

	/**
	 * The flag representing whether the Vm Vendor attribute has been set.
	 */
	protected static final int VM_VENDOR_ESETFLAG = 1 << 10;

	/**
	 * The default value of the '{@link #getVmName() <em>Vm Name</em>}' attribute.
	 */
	protected static final String VM_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getVmName() <em>Vm Name</em>}' attribute.
	 */
	protected String vmName = VM_NAME_EDEFAULT;

	/**
	 * The flag representing whether the Vm Name attribute has been set.
	 */
	protected static final int VM_NAME_ESETFLAG = 1 << 11;

	/**
	 * The default value of the '{@link #getVmErrorMessage() <em>Vm Error Message</em>}' attribute.
	 */
	protected static final String VM_ERROR_MESSAGE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getVmErrorMessage() <em>Vm Error Message</em>}' attribute.
	 */
	protected String vmErrorMessage = VM_ERROR_MESSAGE_EDEFAULT;

	/**
	 * The flag representing whether the Vm Error Message attribute has been set.
	 */
	protected static final int VM_ERROR_MESSAGE_ESETFLAG = 1 << 12;

	/**
	 * The default value of the '{@link #getPublicURI() <em>Public URI</em>}' attribute.
	 */
	protected static final String PUBLIC_URI_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPublicURI() <em>Public URI</em>}' attribute.
	 */
	protected String publicURI = PUBLIC_URI_EDEFAULT;

	/**
	 * The flag representing whether the Public URI attribute has been set.
	 */
	protected static final int PUBLIC_URI_ESETFLAG = 1 << 13;

	/**
	 * The cached value of the '{@link #getServerState() <em>Server State</em>}' containment reference.
	 */
	protected EObject serverState;

	/**
	 * The flag representing whether the Server State reference has been set.
	 */
	protected static final int SERVER_STATE_ESETFLAG = 1 << 14;

	/**
	 * Instances come from DtoFactoryImpl.createServerInfoDTO.
	 */
	protected ServerInfoDTOImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Names the metaclass whose feature ids every switch below uses; they must match it.
		return DtoPackage.Literals.SERVER_INFO_DTO;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * The old value and old bit are taken before the change so the notification carries both; its
	 * last argument is true only on the first set. Example: on a fresh object ALL_FLAGS is 0,
	 * setVersion("x") makes it 1 and reports a set-state change; a later setVersion(null) keeps
	 * bit value 1 on and reports none.
	 */
	public void setVersion(String newVersion) {
		String oldVersion = version;
		version = newVersion;
		boolean oldVersionESet = (ALL_FLAGS & VERSION_ESETFLAG) != 0;
		ALL_FLAGS |= VERSION_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVER_INFO_DTO__VERSION, oldVersion, version, !oldVersionESet));
	}

	/**
	 * Returns the version to null and clears bit value 1; the reported set-state change is true
	 * only if the version was set, so a second unset reports none.
	 */
	public void unsetVersion() {
		String oldVersion = version;
		boolean oldVersionESet = (ALL_FLAGS & VERSION_ESETFLAG) != 0;
		version = VERSION_EDEFAULT;
		ALL_FLAGS &= ~VERSION_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVER_INFO_DTO__VERSION, oldVersion, VERSION_EDEFAULT, oldVersionESet));
	}

	public boolean isSetVersion() {
		return (ALL_FLAGS & VERSION_ESETFLAG) != 0;
	}

	public long getUptime() {
		return uptime;
	}

	/**
	 * An uptime of 0 is also the default, so bit value 2 alone records whether one was given:
	 * setUptime(0) on a fresh object leaves 0 but makes isSetUptime true and toString print 0
	 * instead of <unset>.
	 */
	public void setUptime(long newUptime) {
		long oldUptime = uptime;
		uptime = newUptime;
		boolean oldUptimeESet = (ALL_FLAGS & UPTIME_ESETFLAG) != 0;
		ALL_FLAGS |= UPTIME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVER_INFO_DTO__UPTIME, oldUptime, uptime, !oldUptimeESet));
	}

	/**
	 * Resets to 0 and clears bit value 2; getUptime then matches a set uptime of 0, so callers
	 * that need the difference use isSetUptime.
	 */
	public void unsetUptime() {
		long oldUptime = uptime;
		boolean oldUptimeESet = (ALL_FLAGS & UPTIME_ESETFLAG) != 0;
		uptime = UPTIME_EDEFAULT;
		ALL_FLAGS &= ~UPTIME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVER_INFO_DTO__UPTIME, oldUptime, UPTIME_EDEFAULT, oldUptimeESet));
	}

	public boolean isSetUptime() {
		return (ALL_FLAGS & UPTIME_ESETFLAG) != 0;
	}

	public long getMaxMemory() {
		return maxMemory;
	}

	/**
	 * Bit value 4 tracks the maximum memory; the value is stored as given, with no check against
	 * the total or free figures, so any long, negative included, is kept.
	 */
	public void setMaxMemory(long newMaxMemory) {
		long oldMaxMemory = maxMemory;
		maxMemory = newMaxMemory;
		boolean oldMaxMemoryESet = (ALL_FLAGS & MAX_MEMORY_ESETFLAG) != 0;
		ALL_FLAGS |= MAX_MEMORY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVER_INFO_DTO__MAX_MEMORY, oldMaxMemory, maxMemory, !oldMaxMemoryESet));
	}

	public void unsetMaxMemory() {
		long oldMaxMemory = maxMemory;
		boolean oldMaxMemoryESet = (ALL_FLAGS & MAX_MEMORY_ESETFLAG) != 0;
		maxMemory = MAX_MEMORY_EDEFAULT;
		ALL_FLAGS &= ~MAX_MEMORY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVER_INFO_DTO__MAX_MEMORY, oldMaxMemory, MAX_MEMORY_EDEFAULT, oldMaxMemoryESet));
	}

	public boolean isSetMaxMemory() {
		return (ALL_FLAGS & MAX_MEMORY_ESETFLAG) != 0;
	}

	public long getTotalMemory() {
		return totalMemory;
	}

	/**
	 * Bit value 8 tracks the total memory, set and reported just like the maximum.
	 */
	public void setTotalMemory(long newTotalMemory) {
		long oldTotalMemory = totalMemory;
		totalMemory = newTotalMemory;
		boolean oldTotalMemoryESet = (ALL_FLAGS & TOTAL_MEMORY_ESETFLAG) != 0;
		ALL_FLAGS |= TOTAL_MEMORY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVER_INFO_DTO__TOTAL_MEMORY, oldTotalMemory, totalMemory, !oldTotalMemoryESet));
	}

	public void unsetTotalMemory() {
		long oldTotalMemory = totalMemory;
		boolean oldTotalMemoryESet = (ALL_FLAGS & TOTAL_MEMORY_ESETFLAG) != 0;
		totalMemory = TOTAL_MEMORY_EDEFAULT;
		ALL_FLAGS &= ~TOTAL_MEMORY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVER_INFO_DTO__TOTAL_MEMORY, oldTotalMemory, TOTAL_MEMORY_EDEFAULT, oldTotalMemoryESet));
	}

	public boolean isSetTotalMemory() {
		return (ALL_FLAGS & TOTAL_MEMORY_ESETFLAG) != 0;
	}

	public long getFreeMemory() {
		return freeMemory;
	}

	/**
	 * Bit value 16 tracks the free memory; the three memory setters are independent, so setting
	 * one never changes another's value or bit.
	 */
	public void setFreeMemory(long newFreeMemory) {
		long oldFreeMemory = freeMemory;
		freeMemory = newFreeMemory;
		boolean oldFreeMemoryESet = (ALL_FLAGS & FREE_MEMORY_ESETFLAG) != 0;
		ALL_FLAGS |= FREE_MEMORY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVER_INFO_DTO__FREE_MEMORY, oldFreeMemory, freeMemory, !oldFreeMemoryESet));
	}

	public void unsetFreeMemory() {
		long oldFreeMemory = freeMemory;
		boolean oldFreeMemoryESet = (ALL_FLAGS & FREE_MEMORY_ESETFLAG) != 0;
		freeMemory = FREE_MEMORY_EDEFAULT;
		ALL_FLAGS &= ~FREE_MEMORY_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVER_INFO_DTO__FREE_MEMORY, oldFreeMemory, FREE_MEMORY_EDEFAULT, oldFreeMemoryESet));
	}

	public boolean isSetFreeMemory() {
		return (ALL_FLAGS & FREE_MEMORY_ESETFLAG) != 0;
	}

	public boolean isDatabaseAvailable() {
		return databaseAvailable;
	}

	/**
	 * false is both the default and a real answer, so bit value 32 tells an explicit false from a
	 * value never given: setDatabaseAvailable(false) leaves the field false but makes
	 * isSetDatabaseAvailable true.
	 */
	public void setDatabaseAvailable(boolean newDatabaseAvailable) {
		boolean oldDatabaseAvailable = databaseAvailable;
		databaseAvailable = newDatabaseAvailable;
		boolean oldDatabaseAvailableESet = (ALL_FLAGS & DATABASE_AVAILABLE_ESETFLAG) != 0;
		ALL_FLAGS |= DATABASE_AVAILABLE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVER_INFO_DTO__DATABASE_AVAILABLE, oldDatabaseAvailable, databaseAvailable, !oldDatabaseAvailableESet));
	}

	/**
	 * Puts the value back to false and clears bit value 32.
	 */
	public void unsetDatabaseAvailable() {
		boolean oldDatabaseAvailable = databaseAvailable;
		boolean oldDatabaseAvailableESet = (ALL_FLAGS & DATABASE_AVAILABLE_ESETFLAG) != 0;
		databaseAvailable = DATABASE_AVAILABLE_EDEFAULT;
		ALL_FLAGS &= ~DATABASE_AVAILABLE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVER_INFO_DTO__DATABASE_AVAILABLE, oldDatabaseAvailable, DATABASE_AVAILABLE_EDEFAULT, oldDatabaseAvailableESet));
	}

	public boolean isSetDatabaseAvailable() {
		return (ALL_FLAGS & DATABASE_AVAILABLE_ESETFLAG) != 0;
	}

	public String getVmInfo() {
		return vmInfo;
	}

	/**
	 * Bit value 64 marks the VM info string; null is stored as given and still counts as set.
	 */
	public void setVmInfo(String newVmInfo) {
		String oldVmInfo = vmInfo;
		vmInfo = newVmInfo;
		boolean oldVmInfoESet = (ALL_FLAGS & VM_INFO_ESETFLAG) != 0;
		ALL_FLAGS |= VM_INFO_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVER_INFO_DTO__VM_INFO, oldVmInfo, vmInfo, !oldVmInfoESet));
	}

	public void unsetVmInfo() {
		String oldVmInfo = vmInfo;
		boolean oldVmInfoESet = (ALL_FLAGS & VM_INFO_ESETFLAG) != 0;
		vmInfo = VM_INFO_EDEFAULT;
		ALL_FLAGS &= ~VM_INFO_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVER_INFO_DTO__VM_INFO, oldVmInfo, VM_INFO_EDEFAULT, oldVmInfoESet));
	}

	public boolean isSetVmInfo() {
		return (ALL_FLAGS & VM_INFO_ESETFLAG) != 0;
	}

	public boolean isUsingRepositoryRoles() {
		return usingRepositoryRoles;
	}

	/**
	 * As with the database switch, bit value 128 keeps an explicit false apart from never set.
	 */
	public void setUsingRepositoryRoles(boolean newUsingRepositoryRoles) {
		boolean oldUsingRepositoryRoles = usingRepositoryRoles;
		usingRepositoryRoles = newUsingRepositoryRoles;
		boolean oldUsingRepositoryRolesESet = (ALL_FLAGS & USING_REPOSITORY_ROLES_ESETFLAG) != 0;
		ALL_FLAGS |= USING_REPOSITORY_ROLES_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVER_INFO_DTO__USING_REPOSITORY_ROLES, oldUsingRepositoryRoles, usingRepositoryRoles, !oldUsingRepositoryRolesESet));
	}

	public void unsetUsingRepositoryRoles() {
		boolean oldUsingRepositoryRoles = usingRepositoryRoles;
		boolean oldUsingRepositoryRolesESet = (ALL_FLAGS & USING_REPOSITORY_ROLES_ESETFLAG) != 0;
		usingRepositoryRoles = USING_REPOSITORY_ROLES_EDEFAULT;
		ALL_FLAGS &= ~USING_REPOSITORY_ROLES_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVER_INFO_DTO__USING_REPOSITORY_ROLES, oldUsingRepositoryRoles, USING_REPOSITORY_ROLES_EDEFAULT, oldUsingRepositoryRolesESet));
	}

	public boolean isSetUsingRepositoryRoles() {
		return (ALL_FLAGS & USING_REPOSITORY_ROLES_ESETFLAG) != 0;
	}

	public String getBuildId() {
		return buildId;
	}

	/**
	 * Bit values 256, 512, 1024, 2048, 4096 and 8192 mark the build id, Java version, VM vendor,
	 * VM name, VM error message and public URI in that order, each set and unset the same way as
	 * the version.
	 */
	public void setBuildId(String newBuildId) {
		String oldBuildId = buildId;
		buildId = newBuildId;
		boolean oldBuildIdESet = (ALL_FLAGS & BUILD_ID_ESETFLAG) != 0;
		ALL_FLAGS |= BUILD_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVER_INFO_DTO__BUILD_ID, oldBuildId, buildId, !oldBuildIdESet));
	}

	public void unsetBuildId() {
		String oldBuildId = buildId;
		boolean oldBuildIdESet = (ALL_FLAGS & BUILD_ID_ESETFLAG) != 0;
		buildId = BUILD_ID_EDEFAULT;
		ALL_FLAGS &= ~BUILD_ID_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVER_INFO_DTO__BUILD_ID, oldBuildId, BUILD_ID_EDEFAULT, oldBuildIdESet));
	}

	public boolean isSetBuildId() {
		return (ALL_FLAGS & BUILD_ID_ESETFLAG) != 0;
	}

	public String getJavaVersion() {
		return javaVersion;
	}

	public void setJavaVersion(String newJavaVersion) {
		String oldJavaVersion = javaVersion;
		javaVersion = newJavaVersion;
		boolean oldJavaVersionESet = (ALL_FLAGS & JAVA_VERSION_ESETFLAG) != 0;
		ALL_FLAGS |= JAVA_VERSION_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVER_INFO_DTO__JAVA_VERSION, oldJavaVersion, javaVersion, !oldJavaVersionESet));
	}

	public void unsetJavaVersion() {
		String oldJavaVersion = javaVersion;
		boolean oldJavaVersionESet = (ALL_FLAGS & JAVA_VERSION_ESETFLAG) != 0;
		javaVersion = JAVA_VERSION_EDEFAULT;
		ALL_FLAGS &= ~JAVA_VERSION_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVER_INFO_DTO__JAVA_VERSION, oldJavaVersion, JAVA_VERSION_EDEFAULT, oldJavaVersionESet));
	}

	public boolean isSetJavaVersion() {
		return (ALL_FLAGS & JAVA_VERSION_ESETFLAG) != 0;
	}

	public String getVmVendor() {
		return vmVendor;
	}

	public void setVmVendor(String newVmVendor) {
		String oldVmVendor = vmVendor;
		vmVendor = newVmVendor;
		boolean oldVmVendorESet = (ALL_FLAGS & VM_VENDOR_ESETFLAG) != 0;
		ALL_FLAGS |= VM_VENDOR_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVER_INFO_DTO__VM_VENDOR, oldVmVendor, vmVendor, !oldVmVendorESet));
	}

	public void unsetVmVendor() {
		String oldVmVendor = vmVendor;
		boolean oldVmVendorESet = (ALL_FLAGS & VM_VENDOR_ESETFLAG) != 0;
		vmVendor = VM_VENDOR_EDEFAULT;
		ALL_FLAGS &= ~VM_VENDOR_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVER_INFO_DTO__VM_VENDOR, oldVmVendor, VM_VENDOR_EDEFAULT, oldVmVendorESet));
	}

	public boolean isSetVmVendor() {
		return (ALL_FLAGS & VM_VENDOR_ESETFLAG) != 0;
	}

	public String getVmName() {
		return vmName;
	}

	public void setVmName(String newVmName) {
		String oldVmName = vmName;
		vmName = newVmName;
		boolean oldVmNameESet = (ALL_FLAGS & VM_NAME_ESETFLAG) != 0;
		ALL_FLAGS |= VM_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVER_INFO_DTO__VM_NAME, oldVmName, vmName, !oldVmNameESet));
	}

	public void unsetVmName() {
		String oldVmName = vmName;
		boolean oldVmNameESet = (ALL_FLAGS & VM_NAME_ESETFLAG) != 0;
		vmName = VM_NAME_EDEFAULT;
		ALL_FLAGS &= ~VM_NAME_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVER_INFO_DTO__VM_NAME, oldVmName, VM_NAME_EDEFAULT, oldVmNameESet));
	}

	public boolean isSetVmName() {
		return (ALL_FLAGS & VM_NAME_ESETFLAG) != 0;
	}

	public String getVmErrorMessage() {
		return vmErrorMessage;
	}

	public void setVmErrorMessage(String newVmErrorMessage) {
		String oldVmErrorMessage = vmErrorMessage;
		vmErrorMessage = newVmErrorMessage;
		boolean oldVmErrorMessageESet = (ALL_FLAGS & VM_ERROR_MESSAGE_ESETFLAG) != 0;
		ALL_FLAGS |= VM_ERROR_MESSAGE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVER_INFO_DTO__VM_ERROR_MESSAGE, oldVmErrorMessage, vmErrorMessage, !oldVmErrorMessageESet));
	}

	public void unsetVmErrorMessage() {
		String oldVmErrorMessage = vmErrorMessage;
		boolean oldVmErrorMessageESet = (ALL_FLAGS & VM_ERROR_MESSAGE_ESETFLAG) != 0;
		vmErrorMessage = VM_ERROR_MESSAGE_EDEFAULT;
		ALL_FLAGS &= ~VM_ERROR_MESSAGE_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVER_INFO_DTO__VM_ERROR_MESSAGE, oldVmErrorMessage, VM_ERROR_MESSAGE_EDEFAULT, oldVmErrorMessageESet));
	}

	public boolean isSetVmErrorMessage() {
		return (ALL_FLAGS & VM_ERROR_MESSAGE_ESETFLAG) != 0;
	}

	public String getPublicURI() {
		return publicURI;
	}

	/**
	 * The public URI is held as plain text; nothing here parses or checks it, so any string, null
	 * included, is accepted and counts as set.
	 */
	public void setPublicURI(String newPublicURI) {
		String oldPublicURI = publicURI;
		publicURI = newPublicURI;
		boolean oldPublicURIESet = (ALL_FLAGS & PUBLIC_URI_ESETFLAG) != 0;
		ALL_FLAGS |= PUBLIC_URI_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVER_INFO_DTO__PUBLIC_URI, oldPublicURI, publicURI, !oldPublicURIESet));
	}

	public void unsetPublicURI() {
		String oldPublicURI = publicURI;
		boolean oldPublicURIESet = (ALL_FLAGS & PUBLIC_URI_ESETFLAG) != 0;
		publicURI = PUBLIC_URI_EDEFAULT;
		ALL_FLAGS &= ~PUBLIC_URI_ESETFLAG;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVER_INFO_DTO__PUBLIC_URI, oldPublicURI, PUBLIC_URI_EDEFAULT, oldPublicURIESet));
	}

	public boolean isSetPublicURI() {
		return (ALL_FLAGS & PUBLIC_URI_ESETFLAG) != 0;
	}

	/**
	 * Returns the contained object, or null when none is held; a null may mean unset or set to
	 * null, which isSetServerState tells apart.
	 */
	public EObject getServerState() {
		return serverState;
	}

	/**
	 * Changes only this side of the containment: stores the new child, turns on bit value 16384
	 * and, when a listener needs it, adds a SET notification to msgs instead of sending it. The
	 * caller must already have fixed the child's container link and must dispatch the returned
	 * chain, as setServerState does.
	 */
	public NotificationChain basicSetServerState(EObject newServerState, NotificationChain msgs) {
		EObject oldServerState = serverState;
		serverState = newServerState;
		boolean oldServerStateESet = (ALL_FLAGS & SERVER_STATE_ESETFLAG) != 0;
		ALL_FLAGS |= SERVER_STATE_ESETFLAG;
		// A notification is itself a chain, so when msgs is null this one starts the chain rather
		// than being added to one.
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, DtoPackage.SERVER_INFO_DTO__SERVER_STATE, oldServerState, newServerState, !oldServerStateESet);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setServerState(EObject newServerState) {
		// Only a different object needs the container handshake; passing the object already held
		// just marks the feature set.
		if (newServerState != serverState) {
			NotificationChain msgs = null;
			// The old child is first told to drop this container, using the negative id EMF gives
			// a containment with no opposite feature; its notifications join msgs.
			if (serverState != null)
				msgs = ((InternalEObject)serverState).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - DtoPackage.SERVER_INFO_DTO__SERVER_STATE, null, msgs);
			// The new child then records this object as its container; in EMF's base behaviour
			// this also removes it from any container it had, since an object has only one
			// container.
			if (newServerState != null)
				msgs = ((InternalEObject)newServerState).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - DtoPackage.SERVER_INFO_DTO__SERVER_STATE, null, msgs);
			// The field and bit change last, and the chain is dispatched once, so listeners get
			// the notifications only after both ends agree.
			msgs = basicSetServerState(newServerState, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else {
			// Same object: no container change, only the bit; the SET carries that object as both
			// old and new value and flags a set-state change only if the feature was unset.
			boolean oldServerStateESet = (ALL_FLAGS & SERVER_STATE_ESETFLAG) != 0;
			ALL_FLAGS |= SERVER_STATE_ESETFLAG;
			if (eNotificationRequired())
				eNotify(new ENotificationImpl(this, Notification.SET, DtoPackage.SERVER_INFO_DTO__SERVER_STATE, newServerState, newServerState, !oldServerStateESet));
		}
	}

	/**
	 * Counterpart of basicSetServerState: nulls the field and clears bit value 16384, queuing an
	 * UNSET into msgs for the caller to dispatch; eInverseRemove also relies on it.
	 */
	public NotificationChain basicUnsetServerState(NotificationChain msgs) {
		EObject oldServerState = serverState;
		serverState = null;
		boolean oldServerStateESet = (ALL_FLAGS & SERVER_STATE_ESETFLAG) != 0;
		ALL_FLAGS &= ~SERVER_STATE_ESETFLAG;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVER_INFO_DTO__SERVER_STATE, oldServerState, null, oldServerStateESet);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * With a child present, the child first drops its container link, then this side is cleared
	 * and the chain sent once; with none, only the bit is cleared and the UNSET carries null as
	 * both values.
	 */
	public void unsetServerState() {
		if (serverState != null) {
			NotificationChain msgs = null;
			msgs = ((InternalEObject)serverState).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - DtoPackage.SERVER_INFO_DTO__SERVER_STATE, null, msgs);
			msgs = basicUnsetServerState(msgs);
			if (msgs != null) msgs.dispatch();
		}
		else {
			boolean oldServerStateESet = (ALL_FLAGS & SERVER_STATE_ESETFLAG) != 0;
			ALL_FLAGS &= ~SERVER_STATE_ESETFLAG;
			if (eNotificationRequired())
				eNotify(new ENotificationImpl(this, Notification.UNSET, DtoPackage.SERVER_INFO_DTO__SERVER_STATE, null, null, oldServerStateESet));
		}
	}

	/**
	 * Read from the bit, so after setServerState(null) on a fresh object this is true though
	 * getServerState returns null.
	 */
	public boolean isSetServerState() {
		return (ALL_FLAGS & SERVER_STATE_ESETFLAG) != 0;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case DtoPackage.SERVER_INFO_DTO__SERVER_STATE:
				return basicUnsetServerState(msgs);
		}
		// Any other id is left to the superclass.
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Longs and booleans are boxed with Long.valueOf and Boolean.valueOf because the result is
		// an Object; the server state is returned as held, and unknown ids go to the superclass.
		switch (featureID) {
			case DtoPackage.SERVER_INFO_DTO__VERSION:
				return getVersion();
			case DtoPackage.SERVER_INFO_DTO__UPTIME:
				return Long.valueOf(getUptime());
			case DtoPackage.SERVER_INFO_DTO__MAX_MEMORY:
				return Long.valueOf(getMaxMemory());
			case DtoPackage.SERVER_INFO_DTO__TOTAL_MEMORY:
				return Long.valueOf(getTotalMemory());
			case DtoPackage.SERVER_INFO_DTO__FREE_MEMORY:
				return Long.valueOf(getFreeMemory());
			case DtoPackage.SERVER_INFO_DTO__DATABASE_AVAILABLE:
				return Boolean.valueOf(isDatabaseAvailable());
			case DtoPackage.SERVER_INFO_DTO__VM_INFO:
				return getVmInfo();
			case DtoPackage.SERVER_INFO_DTO__USING_REPOSITORY_ROLES:
				return Boolean.valueOf(isUsingRepositoryRoles());
			case DtoPackage.SERVER_INFO_DTO__BUILD_ID:
				return getBuildId();
			case DtoPackage.SERVER_INFO_DTO__JAVA_VERSION:
				return getJavaVersion();
			case DtoPackage.SERVER_INFO_DTO__VM_VENDOR:
				return getVmVendor();
			case DtoPackage.SERVER_INFO_DTO__VM_NAME:
				return getVmName();
			case DtoPackage.SERVER_INFO_DTO__VM_ERROR_MESSAGE:
				return getVmErrorMessage();
			case DtoPackage.SERVER_INFO_DTO__PUBLIC_URI:
				return getPublicURI();
			case DtoPackage.SERVER_INFO_DTO__SERVER_STATE:
				return getServerState();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// The numeric features need a non-null Long and the two switches a non-null Boolean, since
		// null fails when unboxed; strings may be null. Setting the server state here goes through
		// setServerState, so the container handshake still runs.
		switch (featureID) {
			case DtoPackage.SERVER_INFO_DTO__VERSION:
				setVersion((String)newValue);
				return;
			case DtoPackage.SERVER_INFO_DTO__UPTIME:
				setUptime(((Long)newValue).longValue());
				return;
			case DtoPackage.SERVER_INFO_DTO__MAX_MEMORY:
				setMaxMemory(((Long)newValue).longValue());
				return;
			case DtoPackage.SERVER_INFO_DTO__TOTAL_MEMORY:
				setTotalMemory(((Long)newValue).longValue());
				return;
			case DtoPackage.SERVER_INFO_DTO__FREE_MEMORY:
				setFreeMemory(((Long)newValue).longValue());
				return;
			case DtoPackage.SERVER_INFO_DTO__DATABASE_AVAILABLE:
				setDatabaseAvailable(((Boolean)newValue).booleanValue());
				return;
			case DtoPackage.SERVER_INFO_DTO__VM_INFO:
				setVmInfo((String)newValue);
				return;
			case DtoPackage.SERVER_INFO_DTO__USING_REPOSITORY_ROLES:
				setUsingRepositoryRoles(((Boolean)newValue).booleanValue());
				return;
			case DtoPackage.SERVER_INFO_DTO__BUILD_ID:
				setBuildId((String)newValue);
				return;
			case DtoPackage.SERVER_INFO_DTO__JAVA_VERSION:
				setJavaVersion((String)newValue);
				return;
			case DtoPackage.SERVER_INFO_DTO__VM_VENDOR:
				setVmVendor((String)newValue);
				return;
			case DtoPackage.SERVER_INFO_DTO__VM_NAME:
				setVmName((String)newValue);
				return;
			case DtoPackage.SERVER_INFO_DTO__VM_ERROR_MESSAGE:
				setVmErrorMessage((String)newValue);
				return;
			case DtoPackage.SERVER_INFO_DTO__PUBLIC_URI:
				setPublicURI((String)newValue);
				return;
			case DtoPackage.SERVER_INFO_DTO__SERVER_STATE:
				setServerState((EObject)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Each id goes to its unset method, so a reflective unset restores the default, clears the
		// bit and, for the server state, detaches the child.
		switch (featureID) {
			case DtoPackage.SERVER_INFO_DTO__VERSION:
				unsetVersion();
				return;
			case DtoPackage.SERVER_INFO_DTO__UPTIME:
				unsetUptime();
				return;
			case DtoPackage.SERVER_INFO_DTO__MAX_MEMORY:
				unsetMaxMemory();
				return;
			case DtoPackage.SERVER_INFO_DTO__TOTAL_MEMORY:
				unsetTotalMemory();
				return;
			case DtoPackage.SERVER_INFO_DTO__FREE_MEMORY:
				unsetFreeMemory();
				return;
			case DtoPackage.SERVER_INFO_DTO__DATABASE_AVAILABLE:
				unsetDatabaseAvailable();
				return;
			case DtoPackage.SERVER_INFO_DTO__VM_INFO:
				unsetVmInfo();
				return;
			case DtoPackage.SERVER_INFO_DTO__USING_REPOSITORY_ROLES:
				unsetUsingRepositoryRoles();
				return;
			case DtoPackage.SERVER_INFO_DTO__BUILD_ID:
				unsetBuildId();
				return;
			case DtoPackage.SERVER_INFO_DTO__JAVA_VERSION:
				unsetJavaVersion();
				return;
			case DtoPackage.SERVER_INFO_DTO__VM_VENDOR:
				unsetVmVendor();
				return;
			case DtoPackage.SERVER_INFO_DTO__VM_NAME:
				unsetVmName();
				return;
			case DtoPackage.SERVER_INFO_DTO__VM_ERROR_MESSAGE:
				unsetVmErrorMessage();
				return;
			case DtoPackage.SERVER_INFO_DTO__PUBLIC_URI:
				unsetPublicURI();
				return;
			case DtoPackage.SERVER_INFO_DTO__SERVER_STATE:
				unsetServerState();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// Set state comes from the bits, not from comparing values with their defaults, so a field
		// set to 0, false or null still reports true.
		switch (featureID) {
			case DtoPackage.SERVER_INFO_DTO__VERSION:
				return isSetVersion();
			case DtoPackage.SERVER_INFO_DTO__UPTIME:
				return isSetUptime();
			case DtoPackage.SERVER_INFO_DTO__MAX_MEMORY:
				return isSetMaxMemory();
			case DtoPackage.SERVER_INFO_DTO__TOTAL_MEMORY:
				return isSetTotalMemory();
			case DtoPackage.SERVER_INFO_DTO__FREE_MEMORY:
				return isSetFreeMemory();
			case DtoPackage.SERVER_INFO_DTO__DATABASE_AVAILABLE:
				return isSetDatabaseAvailable();
			case DtoPackage.SERVER_INFO_DTO__VM_INFO:
				return isSetVmInfo();
			case DtoPackage.SERVER_INFO_DTO__USING_REPOSITORY_ROLES:
				return isSetUsingRepositoryRoles();
			case DtoPackage.SERVER_INFO_DTO__BUILD_ID:
				return isSetBuildId();
			case DtoPackage.SERVER_INFO_DTO__JAVA_VERSION:
				return isSetJavaVersion();
			case DtoPackage.SERVER_INFO_DTO__VM_VENDOR:
				return isSetVmVendor();
			case DtoPackage.SERVER_INFO_DTO__VM_NAME:
				return isSetVmName();
			case DtoPackage.SERVER_INFO_DTO__VM_ERROR_MESSAGE:
				return isSetVmErrorMessage();
			case DtoPackage.SERVER_INFO_DTO__PUBLIC_URI:
				return isSetPublicURI();
			case DtoPackage.SERVER_INFO_DTO__SERVER_STATE:
				return isSetServerState();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass text.
		if (eIsProxy()) return super.toString();

		// Each attribute prints its value when its bit is on and <unset> otherwise, in feature
		// order; the server state is not printed. With only uptime 42 and databaseAvailable false
		// set, the text begins (version: <unset>, uptime: 42, maxMemory: <unset> and later shows
		// databaseAvailable: false.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (version: ");
		if ((ALL_FLAGS & VERSION_ESETFLAG) != 0) result.append(version); else result.append("<unset>");
		result.append(", uptime: ");
		if ((ALL_FLAGS & UPTIME_ESETFLAG) != 0) result.append(uptime); else result.append("<unset>");
		result.append(", maxMemory: ");
		if ((ALL_FLAGS & MAX_MEMORY_ESETFLAG) != 0) result.append(maxMemory); else result.append("<unset>");
		result.append(", totalMemory: ");
		if ((ALL_FLAGS & TOTAL_MEMORY_ESETFLAG) != 0) result.append(totalMemory); else result.append("<unset>");
		result.append(", freeMemory: ");
		if ((ALL_FLAGS & FREE_MEMORY_ESETFLAG) != 0) result.append(freeMemory); else result.append("<unset>");
		result.append(", databaseAvailable: ");
		if ((ALL_FLAGS & DATABASE_AVAILABLE_ESETFLAG) != 0) result.append(databaseAvailable); else result.append("<unset>");
		result.append(", vmInfo: ");
		if ((ALL_FLAGS & VM_INFO_ESETFLAG) != 0) result.append(vmInfo); else result.append("<unset>");
		result.append(", usingRepositoryRoles: ");
		if ((ALL_FLAGS & USING_REPOSITORY_ROLES_ESETFLAG) != 0) result.append(usingRepositoryRoles); else result.append("<unset>");
		result.append(", buildId: ");
		if ((ALL_FLAGS & BUILD_ID_ESETFLAG) != 0) result.append(buildId); else result.append("<unset>");
		result.append(", javaVersion: ");
		if ((ALL_FLAGS & JAVA_VERSION_ESETFLAG) != 0) result.append(javaVersion); else result.append("<unset>");
		result.append(", vmVendor: ");
		if ((ALL_FLAGS & VM_VENDOR_ESETFLAG) != 0) result.append(vmVendor); else result.append("<unset>");
		result.append(", vmName: ");
		if ((ALL_FLAGS & VM_NAME_ESETFLAG) != 0) result.append(vmName); else result.append("<unset>");
		result.append(", vmErrorMessage: ");
		if ((ALL_FLAGS & VM_ERROR_MESSAGE_ESETFLAG) != 0) result.append(vmErrorMessage); else result.append("<unset>");
		result.append(", publicURI: ");
		if ((ALL_FLAGS & PUBLIC_URI_ESETFLAG) != 0) result.append(publicURI); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //ServerInfoDTOImpl

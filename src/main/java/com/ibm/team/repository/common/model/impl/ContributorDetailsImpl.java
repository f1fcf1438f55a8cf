/*
 * Stores a contributor's photo and a map of named extension values, each key holding one value
 * tagged with its type name. Setters put a tag-and-value pair. Every typed check and getter goes
 * through isSet and get, which compare the stored tag first, so reading a key under another type
 * acts as if the key were absent.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.IContent;
import com.ibm.team.repository.common.model.ContributorDetails;
import com.ibm.team.repository.common.model.RepositoryPackage;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;

/**
 * The implementation of the model object '<em><b>Contributor Details</b></em>'.
 */
public class ContributorDetailsImpl extends AuditableImpl implements ContributorDetails {

	/**
	 * Type tags kept in element 0 of each entry and compared with equals in isSet.
	 */
	private static final String BIG_DECIMAL = "bigDecimal", BOOLEAN = "boolean", INT = "int", LARGE_STRING = "largeString", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			LONG = "long", MEDIUM_STRING = "mediumString", STRING = "string", TIMESTAMP = "timestamp"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	/**
	 * Plain field: unlike the EMF features, setting it fires no notification and tracks no set
	 * flag.
	 */
	protected IContent photo;

	/** Each key's type and value; a key has one value of one type. */
	protected final Map<String, Object[]> extensions = new LinkedHashMap<String, Object[]>();

	protected ContributorDetailsImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.CONTRIBUTOR_DETAILS;
	}

	public IContent getPhoto() {
		return photo;
	}

	public void setPhoto(IContent value) {
		photo = value;
	}

	/**
	 * Returns the live key view in first-insertion order; removing a key through it removes that
	 * entry.
	 */
	public Set<String> getExtensionKeys() {
		return extensions.keySet();
	}

	/**
	 * False when the key is missing or tagged with another type; a null value still counts as set,
	 * so setStringExtension("k", null) makes isStringExtensionSet("k") true.
	 */
	private boolean isSet(String type, String key) {
		Object[] extension = extensions.get(key);
		return extension != null && extension[0].equals(type);
	}

	private Object get(String type, String key) {
		return isSet(type, key) ? extensions.get(key)[1] : null;
	}

	public boolean isBigDecimalExtensionSet(String key) {
		return isSet(BIG_DECIMAL, key);
	}

	public BigDecimal getBigDecimalExtension(String key) {
		return (BigDecimal) get(BIG_DECIMAL, key);
	}

	public boolean isBooleanExtensionSet(String key) {
		return isSet(BOOLEAN, key);
	}

	public boolean getBooleanExtension(String key) {
		// False both when unset and when the stored value isn't Boolean.TRUE;
		// isBooleanExtensionSet tells these apart.
		return Boolean.TRUE.equals(get(BOOLEAN, key));
	}

	public boolean isIntExtensionSet(String key) {
		return isSet(INT, key);
	}

	public int getIntExtension(String key) {
		Object value = get(INT, key);
		// Unset yields 0; only isIntExtensionSet tells this from a stored 0.
		return value == null ? 0 : (Integer) value;
	}

	public boolean isLargeStringExtensionSet(String key) {
		return isSet(LARGE_STRING, key);
	}

	public String getLargeStringExtension(String key) {
		return (String) get(LARGE_STRING, key);
	}

	public boolean isLongExtensionSet(String key) {
		return isSet(LONG, key);
	}

	public long getLongExtension(String key) {
		Object value = get(LONG, key);
		return value == null ? 0 : (Long) value;
	}

	public boolean isMediumStringExtensionSet(String key) {
		return isSet(MEDIUM_STRING, key);
	}

	public String getMediumStringExtension(String key) {
		return (String) get(MEDIUM_STRING, key);
	}

	public boolean isStringExtensionSet(String key) {
		return isSet(STRING, key);
	}

	public String getStringExtension(String key) {
		return (String) get(STRING, key);
	}

	public void setStringExtension(String key, String value) {
		// Replaces any earlier entry for the key whatever its type, so a key that held a timestamp
		// then reads as unset for timestamps.
		extensions.put(key, new Object[] { STRING, value });
	}

	public boolean isTimestampExtensionSet(String key) {
		return isSet(TIMESTAMP, key);
	}

	public Timestamp getTimestampExtension(String key) {
		return (Timestamp) get(TIMESTAMP, key);
	}

	public void setTimestampExtension(String key, Timestamp value) {
		extensions.put(key, new Object[] { TIMESTAMP, value });
	}
}

/*
 * Holds the descriptive data of stored content: its id, content type, character encoding, length,
 * line delimiter, delta predecessor and raw hash code. No feature has a separate set bit; each
 * counts as set exactly when its value differs from its default, which is null, 0 or
 * LINE_DELIMITER_NONE. Every setter notifies listeners with old and new values, and reflective
 * unset calls the setter with the default, so unsetting notifies too. Reflective eGet and eSet box
 * and unbox the long length.
 */
package com.ibm.team.repository.common.model.impl;

import com.ibm.team.repository.common.LineDelimiter;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.Content;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.utils.HashCode;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * The implementation of the model object '<em><b>Content</b></em>'.
 */
public class ContentImpl extends HelperImpl implements Content {
	/**
	 * The defaults double as the unset state: eIsSet compares against them and eUnset writes them
	 * back.
	 */
	protected static final UUID CONTENT_ID_EDEFAULT = null;

	protected UUID contentId = CONTENT_ID_EDEFAULT;

	protected static final String CONTENT_TYPE_EDEFAULT = null;

	protected String contentType = CONTENT_TYPE_EDEFAULT;

	protected static final String CHARACTER_ENCODING_EDEFAULT = null;

	protected String characterEncoding = CHARACTER_ENCODING_EDEFAULT;

	/**
	 * A length of 0 is the default, so content whose length is set to 0 reports unset.
	 */
	protected static final long CONTENT_LENGTH_EDEFAULT = 0L;

	protected long contentLength = CONTENT_LENGTH_EDEFAULT;

	/**
	 * Unlike the other defaults this one is not null, so eIsSet compares it with equals.
	 */
	protected static final LineDelimiter LINE_DELIMITER_EDEFAULT = LineDelimiter.LINE_DELIMITER_NONE;

	protected LineDelimiter lineDelimiter = LINE_DELIMITER_EDEFAULT;

	protected static final UUID DELTA_PREDECESSOR_EDEFAULT = null;

	protected UUID deltaPredecessor = DELTA_PREDECESSOR_EDEFAULT;

	protected static final HashCode RAW_HASH_CODE_EDEFAULT = null;

	protected HashCode rawHashCode = RAW_HASH_CODE_EDEFAULT;

	protected ContentImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return RepositoryPackage.Literals.CONTENT;
	}

	public UUID getContentId() {
		return contentId;
	}

	/**
	 * A SET notification goes out even when the new value equals the old one; there is no set bit
	 * to update.
	 */
	public void setContentId(UUID newContentId) {
		UUID oldContentId = contentId;
		contentId = newContentId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONTENT__CONTENT_ID, oldContentId, contentId));
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String newContentType) {
		String oldContentType = contentType;
		contentType = newContentType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONTENT__CONTENT_TYPE, oldContentType, contentType));
	}

	public String getCharacterEncoding() {
		return characterEncoding;
	}

	public void setCharacterEncoding(String newCharacterEncoding) {
		String oldCharacterEncoding = characterEncoding;
		characterEncoding = newCharacterEncoding;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONTENT__CHARACTER_ENCODING, oldCharacterEncoding, characterEncoding));
	}

	public long getContentLength() {
		return contentLength;
	}

	/**
	 * Any long is accepted, negatives included; listeners receive old and new lengths in the
	 * notification.
	 */
	public void setContentLength(long newContentLength) {
		long oldContentLength = contentLength;
		contentLength = newContentLength;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONTENT__CONTENT_LENGTH, oldContentLength, contentLength));
	}

	public LineDelimiter getLineDelimiter() {
		return lineDelimiter;
	}

	public void setLineDelimiter(LineDelimiter newLineDelimiter) {
		LineDelimiter oldLineDelimiter = lineDelimiter;
		lineDelimiter = newLineDelimiter;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONTENT__LINE_DELIMITER, oldLineDelimiter, lineDelimiter));
	}

	public UUID getDeltaPredecessor() {
		return deltaPredecessor;
	}

	public void setDeltaPredecessor(UUID newDeltaPredecessor) {
		UUID oldDeltaPredecessor = deltaPredecessor;
		deltaPredecessor = newDeltaPredecessor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONTENT__DELTA_PREDECESSOR, oldDeltaPredecessor, deltaPredecessor));
	}

	public HashCode getRawHashCode() {
		return rawHashCode;
	}

	public void setRawHashCode(HashCode newRawHashCode) {
		HashCode oldRawHashCode = rawHashCode;
		rawHashCode = newRawHashCode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, RepositoryPackage.CONTENT__RAW_HASH_CODE, oldRawHashCode, rawHashCode));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case RepositoryPackage.CONTENT__CONTENT_ID:
				return getContentId();
			case RepositoryPackage.CONTENT__CONTENT_TYPE:
				return getContentType();
			case RepositoryPackage.CONTENT__CHARACTER_ENCODING:
				return getCharacterEncoding();
			case RepositoryPackage.CONTENT__CONTENT_LENGTH:
				// The long is boxed for the reflective API.
				return Long.valueOf(getContentLength());
			case RepositoryPackage.CONTENT__LINE_DELIMITER:
				return getLineDelimiter();
			case RepositoryPackage.CONTENT__DELTA_PREDECESSOR:
				return getDeltaPredecessor();
			case RepositoryPackage.CONTENT__RAW_HASH_CODE:
				return getRawHashCode();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case RepositoryPackage.CONTENT__CONTENT_ID:
				setContentId((UUID) newValue);
				return;
			case RepositoryPackage.CONTENT__CONTENT_TYPE:
				setContentType((String) newValue);
				return;
			case RepositoryPackage.CONTENT__CHARACTER_ENCODING:
				setCharacterEncoding((String) newValue);
				return;
			case RepositoryPackage.CONTENT__CONTENT_LENGTH:
				// newValue must be a non-null Long, since it is cast and unboxed; null throws
				// NullPointerException.
				setContentLength(((Long) newValue).longValue());
				return;
			case RepositoryPackage.CONTENT__LINE_DELIMITER:
				setLineDelimiter((LineDelimiter) newValue);
				return;
			case RepositoryPackage.CONTENT__DELTA_PREDECESSOR:
				setDeltaPredecessor((UUID) newValue);
				return;
			case RepositoryPackage.CONTENT__RAW_HASH_CODE:
				setRawHashCode((HashCode) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case RepositoryPackage.CONTENT__CONTENT_ID:
				// Unsetting writes the default through the setter, so a notification goes out and
				// eIsSet turns false.
				setContentId(CONTENT_ID_EDEFAULT);
				return;
			case RepositoryPackage.CONTENT__CONTENT_TYPE:
				setContentType(CONTENT_TYPE_EDEFAULT);
				return;
			case RepositoryPackage.CONTENT__CHARACTER_ENCODING:
				setCharacterEncoding(CHARACTER_ENCODING_EDEFAULT);
				return;
			case RepositoryPackage.CONTENT__CONTENT_LENGTH:
				setContentLength(CONTENT_LENGTH_EDEFAULT);
				return;
			case RepositoryPackage.CONTENT__LINE_DELIMITER:
				setLineDelimiter(LINE_DELIMITER_EDEFAULT);
				return;
			case RepositoryPackage.CONTENT__DELTA_PREDECESSOR:
				setDeltaPredecessor(DELTA_PREDECESSOR_EDEFAULT);
				return;
			case RepositoryPackage.CONTENT__RAW_HASH_CODE:
				setRawHashCode(RAW_HASH_CODE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case RepositoryPackage.CONTENT__CONTENT_ID:
				// With a null default this reduces to a null check: a content id set to null
				// reports unset, any non-null id reports set.
				return CONTENT_ID_EDEFAULT == null ? contentId != null : !CONTENT_ID_EDEFAULT.equals(contentId);
			case RepositoryPackage.CONTENT__CONTENT_TYPE:
				return CONTENT_TYPE_EDEFAULT == null ? contentType != null : !CONTENT_TYPE_EDEFAULT.equals(contentType);
			case RepositoryPackage.CONTENT__CHARACTER_ENCODING:
				return CHARACTER_ENCODING_EDEFAULT == null ? characterEncoding != null : !CHARACTER_ENCODING_EDEFAULT.equals(characterEncoding);
			case RepositoryPackage.CONTENT__CONTENT_LENGTH:
				// Example: length 0 reports false, length 42 reports true.
				return contentLength != CONTENT_LENGTH_EDEFAULT;
			case RepositoryPackage.CONTENT__LINE_DELIMITER:
				// A value of LINE_DELIMITER_NONE reports unset; any other delimiter reports set,
				// and so does null, since equals with null fails.
				return LINE_DELIMITER_EDEFAULT == null ? lineDelimiter != null : !LINE_DELIMITER_EDEFAULT.equals(lineDelimiter);
			case RepositoryPackage.CONTENT__DELTA_PREDECESSOR:
				return DELTA_PREDECESSOR_EDEFAULT == null ? deltaPredecessor != null : !DELTA_PREDECESSOR_EDEFAULT.equals(deltaPredecessor);
			case RepositoryPackage.CONTENT__RAW_HASH_CODE:
				return RAW_HASH_CODE_EDEFAULT == null ? rawHashCode != null : !RAW_HASH_CODE_EDEFAULT.equals(rawHashCode);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		// Every field prints directly, null shown as null, because no set bits exist to mark a
		// field <unset>.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (contentId: ");
		result.append(contentId);
		result.append(", contentType: ");
		result.append(contentType);
		result.append(", characterEncoding: ");
		result.append(characterEncoding);
		result.append(", contentLength: ");
		result.append(contentLength);
		result.append(", lineDelimiter: ");
		result.append(lineDelimiter);
		result.append(", deltaPredecessor: ");
		result.append(deltaPredecessor);
		result.append(", rawHashCode: ");
		result.append(rawHashCode);
		result.append(')');
		return result.toString();
	}
}

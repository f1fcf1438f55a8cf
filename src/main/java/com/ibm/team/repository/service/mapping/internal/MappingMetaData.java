package com.ibm.team.repository.service.mapping.internal;

import java.io.Serializable;

/**
 * The etag and last-modified time of the mapping events, kept in a distributed value: the id and
 * modified time of the mapping event saved last, or both <code>null</code> when there is none.
 */
public class MappingMetaData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String itemId;

	private final Long lastModified;

	public MappingMetaData(String itemId, Long lastModified) {
		this.itemId = itemId;
		this.lastModified = lastModified;
	}

	/**
	 * @return the id and modified time of the event saved last, or <code>null</code> when there are
	 *         no events
	 */
	public String getEtag() {
		return itemId == null ? null : itemId + '-' + lastModified;
	}

	/**
	 * @return the time in milliseconds the last event was saved, or <code>null</code>
	 */
	public Long getLastModified() {
		return lastModified;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof MappingMetaData)) {
			return false;
		}
		MappingMetaData other = (MappingMetaData) obj;
		return (itemId == null ? other.itemId == null : itemId.equals(other.itemId))
				&& (lastModified == null ? other.lastModified == null : lastModified.equals(other.lastModified));
	}

	@Override
	public int hashCode() {
		return itemId == null ? 0 : itemId.hashCode();
	}
}

package com.ibm.team.jfs.app.util.jpimapping;

/**
 * Maps URIs starting with the source URI to URIs starting with the target URI. A derived pair was
 * not added itself but follows from chaining added pairs.
 */
public class URIPair {

	public final String sourceUri;
	public final String targetUri;
	public final boolean derived;

	public URIPair(String sourceUri, String targetUri) {
		this(sourceUri, targetUri, false);
	}

	public URIPair(String sourceUri, String targetUri, boolean derived) {
		if (sourceUri == null || targetUri == null) {
			throw new IllegalArgumentException("Both URIs of a pair must be given"); //$NON-NLS-1$
		}
		this.sourceUri = sourceUri;
		this.targetUri = targetUri;
		this.derived = derived;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof URIPair)) {
			return false;
		}
		URIPair other = (URIPair) obj;
		return sourceUri.equals(other.sourceUri) && targetUri.equals(other.targetUri);
	}

	@Override
	public int hashCode() {
		return sourceUri.hashCode() * 31 + targetUri.hashCode();
	}

	@Override
	public String toString() {
		return sourceUri + " -> " + targetUri + (derived ? " (derived)" : ""); //$NON-NLS-1$ //$NON-NLS-2$
	}
}

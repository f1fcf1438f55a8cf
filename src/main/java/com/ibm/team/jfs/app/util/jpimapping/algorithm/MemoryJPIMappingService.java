/*
 * Keeps the mapping pairs in a map keyed by source and converts URIs with them. Both add methods
 * go through add, which checks the pair, re-points pairs whose target is the new source, stores
 * the pair and records every change in one Operations object for the caller to store. Conversion
 * scans every pair for the longest matching prefix. All public methods lock the instance, so adds,
 * reads and the etag see one consistent map, and add and clear also move the last-modified time.
 */
package com.ibm.team.jfs.app.util.jpimapping.algorithm;

import com.ibm.team.jfs.app.util.jpimapping.JPIMappingException;
import com.ibm.team.jfs.app.util.jpimapping.URIPair;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the JPI mapping pairs in memory, one pair per source URI. A URI is converted with the
 * pair whose source (or target, converting back) is the longest prefix of it, compared without
 * regard to case; the prefix must end at a path, query or fragment boundary of the URI.
 */
public class MemoryJPIMappingService implements IMemoryJPIMappingService {

	private final Map<String, URIPair> pairs = new LinkedHashMap<String, URIPair>();
	/**
	 * Starts at construction time, not at when the stored pairs last changed.
	 */
	private long lastModified = System.currentTimeMillis();

	/**
	 * @param existingPairs the pairs to start with, as stored
	 */
	public MemoryJPIMappingService(List<URIPair> existingPairs) {
		// A later stored pair with the same source replaces the earlier one but keeps the earlier
		// one's place in the order.
		for (URIPair pair : existingPairs) {
			pairs.put(pair.sourceUri, pair);
		}
	}

	public synchronized IPersistentUriPairOperations addPair(String sourceUri, String targetUri) throws JPIMappingException {
		Operations operations = new Operations();
		add(sourceUri, targetUri, operations);
		return operations;
	}

	public synchronized IPersistentUriPairOperations addPairs(List<URIPair> newPairs) throws JPIMappingException {
		Operations operations = new Operations();
		for (URIPair pair : newPairs) {
			add(pair.sourceUri, pair.targetUri, operations);
		}
		return operations;
	}

	private void add(String sourceUri, String targetUri, Operations operations) throws JPIMappingException {
		if (sourceUri == null || targetUri == null || sourceUri.length() == 0 || targetUri.length() == 0) {
			throw new JPIMappingException("A mapping needs a source and a target URI"); //$NON-NLS-1$
		}
		if (sourceUri.equals(targetUri)) {
			throw new JPIMappingException("A URI cannot be mapped to itself: " + sourceUri); //$NON-NLS-1$
		}
		// pairs that led to the source now lead to the new target
		for (URIPair pair : new ArrayList<URIPair>(pairs.values())) {
			// The loop reads a copy of the values so the map can be written inside it. Chaining
			// goes one step only: with A->B stored, adding B->C makes A->C derived, but a pair
			// X->A is left alone.
			if (pair.targetUri.equalsIgnoreCase(sourceUri) && !pair.sourceUri.equals(sourceUri)) {
				URIPair chained = new URIPair(pair.sourceUri, targetUri, true);
				pairs.put(chained.sourceUri, chained);
				operations.record(chained, operations.updates);
			}
		}
		URIPair pair = new URIPair(sourceUri, targetUri);
		URIPair old = pairs.put(sourceUri, pair);
		// Example: adding B->C after A->B in one addPairs batch records A->B as an insert, then
		// A->C replaces it in the inserts list, and B->C is inserted.
		operations.record(pair, old == null ? operations.inserts : operations.updates);
		lastModified = System.currentTimeMillis();
	}

	public synchronized boolean hasMappings() {
		return !pairs.isEmpty();
	}

	public synchronized String jpiToUrl(String jpi) {
		return convert(jpi, true);
	}

	public synchronized String urlToJpi(String url) {
		return convert(url, false);
	}

	private String convert(String uri, boolean fromSource) {
		if (uri == null) {
			return null;
		}
		URIPair best = null;
		int bestLength = -1;
		for (URIPair pair : pairs.values()) {
			String prefix = fromSource ? pair.sourceUri : pair.targetUri;
			// The comparison is strict, so of two prefixes of equal length the one earlier in map
			// order wins.
			if (prefix.length() > bestLength && isPrefix(prefix, uri)) {
				best = pair;
				bestLength = prefix.length();
			}
		}
		if (best == null) {
			return uri;
		}
		return (fromSource ? best.targetUri : best.sourceUri) + uri.substring(bestLength);
	}

	private static boolean isPrefix(String prefix, String uri) {
		if (!uri.regionMatches(true, 0, prefix, 0, prefix.length())) {
			return false;
		}
		if (uri.length() == prefix.length() || prefix.endsWith("/")) { //$NON-NLS-1$
			return true;
		}
		char next = uri.charAt(prefix.length());
		return next == '/' || next == '?' || next == '#';
	}

	public synchronized List<URIPair> getAllInternalMappings() {
		return new ArrayList<URIPair>(pairs.values());
	}

	public synchronized void clear() {
		pairs.clear();
		lastModified = System.currentTimeMillis();
	}

	/**
	 * @return the SHA-1 of the pairs, in hexadecimal
	 */
	public synchronized String getMappingsEtag() throws JPIMappingException {
		List<String> sources = new ArrayList<String>(pairs.keySet());
		// Sorting makes the tag independent of insertion order. The zero bytes keep "ab"+"c" apart
		// from "a"+"bc". The derived flag is not hashed.
		Collections.sort(sources);
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1"); //$NON-NLS-1$
			for (String source : sources) {
				digest.update(source.getBytes(StandardCharsets.UTF_8));
				digest.update((byte) 0);
				digest.update(pairs.get(source).targetUri.getBytes(StandardCharsets.UTF_8));
				digest.update((byte) 0);
			}
			StringBuilder tag = new StringBuilder();
			for (byte b : digest.digest()) {
				// Masking gives the unsigned byte, so each byte is two hex digits and the tag is
				// 40 characters.
				tag.append(String.format("%02x", Integer.valueOf(b & 0xff))); //$NON-NLS-1$
			}
			return tag.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new JPIMappingException(e);
		}
	}

	public synchronized String getMappingsLastModified() {
		return DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(lastModified).atOffset(ZoneOffset.UTC));
	}

	private static class Operations implements IPersistentUriPairOperations {

		final List<URIPair> inserts = new ArrayList<URIPair>();
		final List<URIPair> updates = new ArrayList<URIPair>();

		/**
		 * A later change of the same source replaces an earlier one in the same list; a pair first
		 * inserted stays an insert.
		 */
		void record(URIPair pair, List<URIPair> list) {
			// Inserts are searched first, so a source inserted earlier in the batch stays an
			// insert, holding its latest target.
			for (int i = 0; i < inserts.size(); i++) {
				if (inserts.get(i).sourceUri.equals(pair.sourceUri)) {
					inserts.set(i, pair);
					return;
				}
			}
			for (int i = 0; i < updates.size(); i++) {
				if (updates.get(i).sourceUri.equals(pair.sourceUri)) {
					updates.set(i, pair);
					return;
				}
			}
			list.add(pair);
		}

		public List<URIPair> getPairsToInsert() {
			// Read-only views over the live lists, not copies.
			return Collections.unmodifiableList(inserts);
		}

		public List<URIPair> getPairsToUpdate() {
			return Collections.unmodifiableList(updates);
		}
	}
}

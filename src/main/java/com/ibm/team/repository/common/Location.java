package com.ibm.team.repository.common;

import com.ibm.team.repository.common.internal.util.ItemUtil;
import com.ibm.team.repository.common.model.RepositoryPackage;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;

/**
 * The location of a resource of the repository: an item (or one of its states), all items of a
 * type, a virtual or all virtuals of a type. Its URI is
 * 
 * <pre>
 * {repository URI}/resource/item/{type}[/{item id}[/{state id}]][?{query}]
 * {repository URI}/resource/virtual/{type}[/{id}][?{query}]
 * {repository URI}/resource/named/{type}/{name}[?{query}]
 * {repository URI}/resource/path/{type}/{segment}[/{segment}...][?{query}]
 * </pre>
 * 
 * where {type} is the namespace URI of the model and the name of the class joined with a dot,
 * encoded as a path segment. Without a repository URI the location is relative and starts with
 * "/resource". A named location names an item by the property its type names as its identifier
 * (a contributor's user id); a path location names it by a path its component resolves.
 */
public final class Location {

	private static final String RESOURCE = "resource"; //$NON-NLS-1$
	private static final String ITEM = "item"; //$NON-NLS-1$
	private static final String VIRTUAL = "virtual"; //$NON-NLS-1$
	private static final String NAMED = "named"; //$NON-NLS-1$
	private static final String PATH = "path"; //$NON-NLS-1$
	private static final String UTF8 = "UTF-8"; //$NON-NLS-1$

	private final String repoUri;
	private final boolean item;
	private final String typeName;
	private final String id;
	private final String stateId;
	private final Map<String, String[]> queryParms;
	private final String namedId;
	private final String itemPath;

	private Location(String repoUri, boolean item, String typeName, String id, String stateId, Map<String, String[]> queryParms) {
		this(repoUri, item, typeName, id, stateId, queryParms, null, null);
	}

	private Location(String repoUri, boolean item, String typeName, String id, String stateId, Map<String, String[]> queryParms, String namedId,
			String itemPath) {
		this.namedId = namedId;
		this.itemPath = itemPath;
		this.repoUri = repoUri;
		this.item = item;
		this.typeName = typeName;
		this.id = id;
		this.stateId = stateId;
		this.queryParms = queryParms;
	}

	/**
	 * @param repoUri the URI of the repository, or null for a relative location
	 * @return the location of the item, or of the state when the handle has a state id
	 */
	public static Location itemLocation(IItemHandle handle, String repoUri) {
		if (handle == null || handle.getItemId() == null) {
			throw new IllegalArgumentException("handle and item id must not be null"); //$NON-NLS-1$
		}
		UUID state = handle.getStateId();
		return new Location(trimRepoUri(repoUri), true, ItemUtil.itemType2String(handle.getItemType()), handle.getItemId().getUuidValue(),
				state == null ? null : state.getUuidValue(), Collections.<String, String[]> emptyMap());
	}

	/**
	 * Parses a location URI.
	 * 
	 * @throws IllegalArgumentException if the URI is not the URI of a location
	 */
	public static Location location(URI uri) {
		String path = uri.getRawPath();
		String marker = '/' + RESOURCE + '/';
		int start = path == null ? -1 : path.indexOf(marker);
		if (start < 0) {
			throw new IllegalArgumentException("Not a resource location: " + uri); //$NON-NLS-1$
		}
		String repoUri = null;
		if (uri.getScheme() != null) {
			repoUri = uri.getScheme() + "://" + uri.getRawAuthority() + path.substring(0, start); //$NON-NLS-1$
		} else if (start > 0) {
			repoUri = path.substring(0, start);
		}
		String[] segments = path.substring(start + marker.length()).split("/"); //$NON-NLS-1$
		if (segments.length == 3 && NAMED.equals(segments[0])) {
			return new Location(repoUri, true, decode(segments[1]), null, null, parseQuery(uri.getRawQuery()), decode(segments[2]), null);
		}
		if (segments.length >= 3 && PATH.equals(segments[0])) {
			StringBuilder itemPath = new StringBuilder(decode(segments[2]));
			for (int i = 3; i < segments.length; i++) {
				itemPath.append('/').append(decode(segments[i]));
			}
			return new Location(repoUri, true, decode(segments[1]), null, null, parseQuery(uri.getRawQuery()), null, itemPath.toString());
		}
		if (segments.length < 2 || segments.length > 4 || !(ITEM.equals(segments[0]) || VIRTUAL.equals(segments[0]))
				|| VIRTUAL.equals(segments[0]) && segments.length > 3) {
			throw new IllegalArgumentException("Not a resource location: " + uri); //$NON-NLS-1$
		}
		boolean isItem = ITEM.equals(segments[0]);
		String id = segments.length > 2 ? decode(segments[2]) : null;
		String state = segments.length > 3 ? decode(segments[3]) : null;
		if (isItem) {
			// item and state ids must be valid ids
			UUID.valueOfNullable(id);
			UUID.valueOfNullable(state);
		}
		return new Location(repoUri, isItem, decode(segments[1]), id, state, parseQuery(uri.getRawQuery()));
	}

	/**
	 * @param repoUri the URI of the repository of the new location, or null for a relative one
	 * @param query the raw query of the new location, or null to keep the location's
	 * @return the same resource's location in another repository URI
	 */
	public static Location location(Location location, String repoUri, String query) {
		return new Location(trimRepoUri(repoUri), location.item, location.typeName, location.id, location.stateId,
				query == null ? location.queryParms : parseQuery(query), location.namedId, location.itemPath);
	}

	/**
	 * @return whether the location holds a repository URI with a scheme
	 */
	public boolean isAbsolute() {
		return repoUri != null && repoUri.contains("://"); //$NON-NLS-1$
	}

	/**
	 * @return the URI of an absolute location
	 * @throws IllegalStateException if the location is not absolute
	 */
	public URI toAbsoluteUri() {
		if (!isAbsolute()) {
			throw new IllegalStateException("Not an absolute location: " + this); //$NON-NLS-1$
		}
		return URI.create(toString());
	}

	/**
	 * @return the URI of the repository, or null for a relative location
	 */
	public String getRepoUri() {
		return repoUri;
	}

	public boolean isItem() {
		return item;
	}

	/**
	 * @return whether this is the location of all items of a type
	 */
	public boolean isItemCollection() {
		return item && id == null && namedId == null && itemPath == null;
	}

	public boolean isVirtual() {
		return !item;
	}

	/**
	 * @return whether this is the location of all virtuals of a type
	 */
	public boolean isVirtualCollection() {
		return !item && id == null;
	}

	/**
	 * @return the item type of an item location, the virtual type of a virtual location
	 * @throws IllegalArgumentException if the type is not known
	 */
	public IType getType() {
		if (item) {
			IItemType type = ItemUtil.string2ItemType(typeName);
			if (type == null) {
				throw new IllegalArgumentException("Unknown item type: " + typeName); //$NON-NLS-1$
			}
			return type;
		}
		int dot = typeName.lastIndexOf('.');
		EPackage ePackage = dot < 0 ? null : EPackage.Registry.INSTANCE.getEPackage(typeName.substring(0, dot));
		EClassifier classifier = ePackage == null ? null : ePackage.getEClassifier(typeName.substring(dot + 1));
		if (!(classifier instanceof EClass) || !RepositoryPackage.Literals.VIRTUAL.isSuperTypeOf((EClass) classifier)) {
			throw new IllegalArgumentException("Unknown virtual type: " + typeName); //$NON-NLS-1$
		}
		return new VirtualType((EClass) classifier);
	}

	/**
	 * @return the item type of an item location; null for a virtual location
	 */
	public IItemType getItemType() {
		return item ? (IItemType) getType() : null;
	}

	public boolean isNamed() {
		return namedId != null;
	}

	/**
	 * @return the name of a named location
	 */
	public String getNamedId() {
		return namedId;
	}

	public boolean isItemPath() {
		return itemPath != null;
	}

	/**
	 * @return the path of a path location, its segments joined by slashes
	 */
	public String getItemPath() {
		return itemPath;
	}

	/**
	 * @return the handle of the item or state of an item location, or null for a collection or a
	 *         virtual
	 */
	public IItemHandle getItemHandle() {
		if (!item || id == null) {
			return null;
		}
		return ((IItemType) getType()).createItemHandle(UUID.valueOf(id), UUID.valueOfNullable(stateId));
	}

	/**
	 * @return the query parameters, by name
	 */
	public Map<String, String[]> getQueryParms() {
		return queryParms;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		if (repoUri != null) {
			result.append(repoUri);
		}
		String kind = namedId != null ? NAMED : itemPath != null ? PATH : item ? ITEM : VIRTUAL;
		result.append('/').append(RESOURCE).append('/').append(kind).append('/').append(encode(typeName));
		if (namedId != null) {
			result.append('/').append(encode(namedId));
		}
		if (itemPath != null) {
			for (String segment : itemPath.split("/")) { //$NON-NLS-1$
				result.append('/').append(encode(segment));
			}
		}
		if (id != null) {
			result.append('/').append(encode(id));
		}
		if (stateId != null) {
			result.append('/').append(encode(stateId));
		}
		char separator = '?';
		for (Map.Entry<String, String[]> entry : queryParms.entrySet()) {
			for (String value : entry.getValue()) {
				result.append(separator).append(encode(entry.getKey())).append('=').append(encode(value));
				separator = '&';
			}
		}
		return result.toString();
	}

	private static String trimRepoUri(String repoUri) {
		if (repoUri != null && repoUri.endsWith("/")) { //$NON-NLS-1$
			return repoUri.substring(0, repoUri.length() - 1);
		}
		return repoUri;
	}

	private static Map<String, String[]> parseQuery(String rawQuery) {
		if (rawQuery == null || rawQuery.length() == 0) {
			return Collections.emptyMap();
		}
		Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();
		for (String pair : rawQuery.split("&")) { //$NON-NLS-1$
			if (pair.length() == 0) {
				continue;
			}
			int equals = pair.indexOf('=');
			String name = decode(equals < 0 ? pair : pair.substring(0, equals));
			String value = equals < 0 ? "" : decode(pair.substring(equals + 1)); //$NON-NLS-1$
			List<String> list = values.get(name);
			if (list == null) {
				list = new ArrayList<String>(1);
				values.put(name, list);
			}
			list.add(value);
		}
		Map<String, String[]> result = new LinkedHashMap<String, String[]>();
		for (Map.Entry<String, List<String>> entry : values.entrySet()) {
			result.put(entry.getKey(), entry.getValue().toArray(new String[entry.getValue().size()]));
		}
		return Collections.unmodifiableMap(result);
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, UTF8).replace("+", "%20"); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, UTF8);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The type of the virtuals of a class.
	 */
	private static final class VirtualType implements IVirtualType {
		private final EClass eClass;

		VirtualType(EClass eClass) {
			this.eClass = eClass;
		}

		public String getName() {
			return eClass.getName();
		}

		public String getNamespaceURI() {
			return eClass.getEPackage().getNsURI();
		}

		@Override
		public boolean equals(Object obj) {
			return obj instanceof VirtualType && ((VirtualType) obj).eClass == eClass;
		}

		@Override
		public int hashCode() {
			return eClass.hashCode();
		}
	}
}

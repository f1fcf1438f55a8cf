package com.ibm.team.repository.service;

import com.ibm.juno.server.RestRequest;
import com.ibm.team.repository.common.internal.util.ComponentConfigurationRegistry;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class JazzRestResourceUtils {

	/**
	 * Extract the client version data from the server request.
	 * 
	 * @param req
	 *            the server request
	 * @return A map containing the component ID &rarr; Client
	 *         Version mapping.
	 */
	public static Map<String, ClientVersion> getClientVersions(RestRequest req) {
		// The header lists entries as component=version separated by commas. For example, "a =
		// 1.0, b=2" gives a→"1.0" and b→"2". The literal LATEST asks for every registered
		// component version instead.
		String header = req
				.getHeader("X-com-ibm-team-configuration-versions");
		// A request without the header yields an immutable empty map.
		if (header == null)
			return Collections.EMPTY_MAP;
		if (header.equals("LATEST"))
			return getLatestClientVersions();

		String configs[] = header.split(",");
		// sized so all entries fit under the default load factor of 0.75
		int hashmapSize = configs.length * 4 / 3 + 1;

		Map<String, ClientVersion> configMap = new HashMap<String, ClientVersion>(
				hashmapSize);
		for (String config : configs) {
			// An entry without '=' is skipped. If a component appears twice, the later entry replaces
			// the earlier one.
			String parts[] = config.split("=");
			if (parts.length < 2)
				continue;
			configMap.put(parts[0].trim(),
					new ClientVersion(parts[1].trim()));
		}
		return configMap;
	}

	private static Map<String, ClientVersion> latestClientVersions;

	private static Map<String, ClientVersion> getLatestClientVersions() {
		// The map is built from the registry on first use and then kept, unmodifiable, for all
		// later calls.
		if (latestClientVersions == null) {
			Map<String, String> registryVersions = ComponentConfigurationRegistry.INSTANCE
					.getClientCompatibilityMap();
			Map<String, ClientVersion> latestVersions = new HashMap<String, ClientVersion>(
					registryVersions.size() * 4 / 3);
			for (Map.Entry<String, String> e : registryVersions.entrySet()) {
				latestVersions.put(e.getKey(), new ClientVersion(e.getValue()));
			}
			latestClientVersions = Collections.unmodifiableMap(latestVersions);
		}
		return latestClientVersions;
	}

}

package com.ibm.team.repository.service.internal;

import com.ibm.team.jfs.app.http.util.UriUtil;
import com.ibm.team.repository.service.AbstractService;

import java.net.URISyntaxException;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

public class UrlAliasMappingService extends AbstractService implements IUrlAliasMappingService {

	private AtomicReference<Map<String, String>> urlAliasMap = new AtomicReference<Map<String,String>>();
	
	private static String URL_ALIASES_PROPERTY = "url.aliases";
	
	@Override
	protected void activate() {
		super.activate();
		urlAliasMap.set(populateMap());
	}
	
	@Override
	protected void deactivate() {
		urlAliasMap.set(null);
		super.deactivate();
	}
	
	private Map<String, String> populateMap(){
		//sort the TreeMap in reverse order of string length and then case-insensitive for strings of equal length
		//by reversing the return values of the comparator appropriately
		Comparator<String> stringLengthComparator = new Comparator<String>() {
			@Override
			public int compare(String s1, String s2) {
				return 
						s1.length() > s2.length() ? -1 : 
							s1.length() < s2.length() ? 1 :
									String.CASE_INSENSITIVE_ORDER.compare(s1, s2);
			}
		};
				
		Map<String, String> hostnameMap = new TreeMap<String, String>(stringLengthComparator);
		
		String value = getStringConfigProperty(URL_ALIASES_PROPERTY);
		
		if (value != null) {
			String values[] = value.split(";");
			
			for (String keyValuePair : values) {
				// Pairs with no "=" or more than one are skipped, as are pairs with a blank side.
				String keyAndValue[] = keyValuePair.split("=");
				
				if (keyAndValue.length == 2) {
					String hostname = keyAndValue[0];
					String alias = keyAndValue[1];
					if (hostname.trim().length() != 0 && alias.trim().length() != 0) {
						hostnameMap.put(hostname, alias);
						
						// Also put successful normalization of the hostname as an additional mapping
						try {
							// Both the raw and the normalized hostname are stored, so a lookup
							// matches either form.
							hostname = UriUtil.normalize(hostname, false);
							hostnameMap.put(hostname, alias);
						} catch (URISyntaxException e) {
							// ignore bad syntax
						}
					}
				}
			}
			
			return hostnameMap;
		}
		else {
			return hostnameMap;
		}
	}
	
	@Override
	public String getMappedUrlAlias(String urlToLookup){
		
		//normalize the url before looking it up
		try {
			// If normalization fails, the raw URL is used.
			urlToLookup = UriUtil.normalize(urlToLookup, false);
		} catch (URISyntaxException e) {
			// ignore bad syntax
		}
		
		// The map is read once, so a concurrent configurationChanged cannot swap it during the
		// loop.
		Map<String, String> tempURLAliasMap = urlAliasMap.get();
		
		for (String url : tempURLAliasMap.keySet()) {
			if (urlToLookup.startsWith(url)) {
				//replace the part of the url that is being aliased
				return tempURLAliasMap.get(url) + urlToLookup.substring(url.length());
			}
		}
		return urlToLookup;
	}

	@Override
	public boolean doesUrlHaveAlias(String url) {
		// The result is compared with the raw argument, so a URL that only normalization changes
		// also counts as aliased.
		return !getMappedUrlAlias(url).equals(url);
	}
	
	@Override
	protected void configurationChanged() {
		// A complete new map is built before the swap, so readers see either the old map or the
		// new one, never a partial one.
		urlAliasMap.set(populateMap());
	}
	
}

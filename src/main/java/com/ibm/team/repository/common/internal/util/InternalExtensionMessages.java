package com.ibm.team.repository.common.internal.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Holds the source of the locales that extension messages are translated into.
 */
public final class InternalExtensionMessages {

	/**
	 * Supplies the locales of the current request.
	 */
	public interface ILocaleProvider {
		Enumeration<Locale> getLocales();
	}

	private static final InternalExtensionMessages INSTANCE = new InternalExtensionMessages();

	private volatile ILocaleProvider localeProvider;

	private InternalExtensionMessages() {
	}

	public static InternalExtensionMessages getInstance() {
		return INSTANCE;
	}

	public void setLocaleProvider(ILocaleProvider provider) {
		this.localeProvider = provider;
	}

	/**
	 * @return the locales from the provider; the default locale when there is no provider or it
	 *         gives none
	 */
	public Enumeration<Locale> getLocales() {
		ILocaleProvider provider = localeProvider;
		Enumeration<Locale> locales = provider == null ? null : provider.getLocales();
		if (locales == null) {
			return Collections.enumeration(Collections.singletonList(Locale.getDefault()));
		}
		return locales;
	}
}

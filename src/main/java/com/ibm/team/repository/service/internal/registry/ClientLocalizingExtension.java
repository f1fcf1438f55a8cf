package com.ibm.team.repository.service.internal.registry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.InvalidRegistryObjectException;

/**
 * Client side implementation of {@link IExtension} that provides an IExtension which will
 * call back to this {@link ClientLocalizingExtension}'s underlying implementation
 * for most calls but will provide NLS'ed {@link ClientLocalizingConfigurationElement}
 * instances for any IConfigurationElements returned by {@link #getConfigurationElements()}
 * 
 */
public class ClientLocalizingExtension implements IExtension{
	
	protected final IExtension fUnderlying;
	
	private final List<IConfigurationElement> fElements;
	
	/**
	 * Wraps all top-level elements once with this wrapper as parent, so getDeclaringExtension() on
	 * them returns this object rather than the underlying extension.
	 */
	public ClientLocalizingExtension(IExtension underlyingExtension){
		if (underlyingExtension == null){
			throw new IllegalArgumentException("underlyingExtension may not be null"); //$NON-NLS-1$
		} 
		fUnderlying = underlyingExtension;
		
		IConfigurationElement[] underlyingElements = fUnderlying.getConfigurationElements();
		fElements = new ArrayList<IConfigurationElement>();
		for (int i=0; i<underlyingElements.length; i++){
			IConfigurationElement wrappedElement = new ClientLocalizingConfigurationElement(underlyingElements[i],this);
			fElements.add(wrappedElement);
		}
	}

	@Override
	public IConfigurationElement[] getConfigurationElements()
			throws InvalidRegistryObjectException {
		
		// Returns a new array each call, but the wrappers themselves are shared, so locales set on
		// one stay set.
		return fElements.toArray(new IConfigurationElement[fElements.size()]);
	}

	@Override
	public IContributor getContributor() throws InvalidRegistryObjectException {
		//Not an NLSable value
		return fUnderlying.getContributor();
	}

	@Override
	public String getExtensionPointUniqueIdentifier()
			throws InvalidRegistryObjectException {
		//Not an NLSable value
		return fUnderlying.getExtensionPointUniqueIdentifier();
	}

	/**
	 * The label passes through untranslated; only configuration elements are localized.
	 */
	@Override
	public String getLabel() throws InvalidRegistryObjectException {
		return fUnderlying.getLabel();
	}

	@Override
	public String getNamespace() throws InvalidRegistryObjectException {
		return fUnderlying.getNamespace();
	}

	@Override
	public String getNamespaceIdentifier() throws InvalidRegistryObjectException {
		return fUnderlying.getNamespaceIdentifier();
	}

	@Override
	public String getSimpleIdentifier() throws InvalidRegistryObjectException {
		return fUnderlying.getSimpleIdentifier();
	}

	@Override
	public String getUniqueIdentifier() throws InvalidRegistryObjectException {
		return fUnderlying.getUniqueIdentifier();
	}

	@Override
	public boolean isValid() {
		return fUnderlying.isValid();
	}
	
	/**
	 * Calls getLabel(String) through reflection because the underlying class may lack it. Its own
	 * exceptions propagate, with checked ones wrapped in IllegalStateException. Any other failure,
	 * such as the method being absent, falls back to getLabel().
	 */
	public String getLabel(String locale) throws InvalidRegistryObjectException {
		//Locale should already be in string form.
		try{
			// getMethod finds only public methods of the runtime class.
			Method method = fUnderlying.getClass().getMethod("getLabel", String.class); //$NON-NLS-1$
			return (String) method.invoke(fUnderlying, locale);
		} catch (InvocationTargetException e){
			//rethrow what getLabel(String) itself threw
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException){
				throw (RuntimeException)cause;
			} else if (cause instanceof InvalidRegistryObjectException){
				throw (InvalidRegistryObjectException)cause;
			} else {
				throw new IllegalStateException("Only RuntimeException or InvalidRegistryObjectException were expected, but an exception other than those was thrown",cause);  //$NON-NLS-1$
			}
		} catch (Throwable t){
			//The locale-aware getLabel may not be available,
			//so we just ignore any errors and call getLabel()
			return getLabel();
		}
	}


}

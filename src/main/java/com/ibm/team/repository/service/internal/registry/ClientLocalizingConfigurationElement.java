/*
 * Wraps an extension-registry configuration element so that attribute values and element text
 * beginning with "%" are looked up in the contributing bundle's resource bundles. It tries each
 * locale given through setLocales, or else ClientMessages' locales, and then the JVM default
 * locale. The constructor wraps the whole child subtree up front and indexes it both in order and
 * by name, so children are wrappers whose parent is this wrapper. Other members delegate to the
 * wrapped element. The locale-string overloads call the wrapped element's matching methods
 * reflectively and fall back to the translated values.
 */
package com.ibm.team.repository.service.internal.registry;

import com.ibm.team.repository.service.ClientMessages;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Bundle;

/**
 * Client side implementation of IConfigurationElement that translates NLS strings based on
 * ClientMessages' locales, or the locales set through {@link #setLocales(List)}.
 * @see {@link ClientLocalizingExtension}
 * 
 */
public class ClientLocalizingConfigurationElement implements IConfigurationElement {
	
	private final IConfigurationElement fUnderlying;
	private final Object fParent;
	
	/**
	 * Groups the children by element name, and each list keeps the children's original order.
	 */
	private final Map<String, List<IConfigurationElement> >fChildrenByName;
	/**
	 * Holds all children in the order the wrapped element returned them.
	 */
	private final List<IConfigurationElement> fAllChildren;
	
	/**
	 * When null, lookups use ClientMessages' locales. Only this instance uses it, because
	 * setLocales does not reach the child wrappers.
	 */
	private List<Locale> fLocales;
	
	public ClientLocalizingConfigurationElement(IConfigurationElement underlyingElement, Object parent){
		if (underlyingElement == null){
			throw new IllegalArgumentException("underlyingElement may not be null"); //$NON-NLS-1$
		} 
		if (!(parent instanceof IExtension || parent instanceof IConfigurationElement)){
			throw new IllegalArgumentException(NLS.bind("Configuration element parent must be either an extension or configuration element. Was: {0}",parent.getClass())); //$NON-NLS-1$
		}

		fUnderlying = underlyingElement;
		fParent = parent;
		
		fAllChildren = new ArrayList<IConfigurationElement>();
		fChildrenByName = new HashMap<String, List<IConfigurationElement>>();
		
		IConfigurationElement[] underlyingElements = fUnderlying.getChildren();
		
		for(int i=0; i< underlyingElements.length; i++){
			// The recursion builds wrappers for the entire subtree now, so the child set is fixed
			// at construction time.
			IConfigurationElement wrappingElement = new ClientLocalizingConfigurationElement(underlyingElements[i], this);
			String name = wrappingElement.getName();
			List<IConfigurationElement> elements = fChildrenByName.get(name);
			if (elements==null){
				elements = new ArrayList<IConfigurationElement>();
				fChildrenByName.put(name,elements);
			}
			elements.add(wrappingElement);
			fAllChildren.add(wrappingElement);
		}
		
		
	}
	
	private String translate(String key){
		if (key== null) return null;
		// Example: " %label " trims to "%label", and the lookup key becomes "label". A value
		// without a leading "%" is returned in its original untrimmed form.
		String lookupKey = key.trim();
		if (lookupKey.startsWith("%")){ //$NON-NLS-1$
			lookupKey = lookupKey.substring(1).trim();
			if (lookupKey.length() >0){
				Bundle contributingBundle = Platform.getBundle(fUnderlying.getNamespaceIdentifier());
				Enumeration<Locale> locales = getLocales();
				while(locales.hasMoreElements()){
					Locale locale = locales.nextElement();
					// The first locale whose bundle contains the key wins; a missing key moves on
					// to the next locale.
					ResourceBundle bundle = ClientLocalizingExtensionRegistry.getResourceBundle(contributingBundle, locale.toString());
					if (bundle != null){
						try{
							return bundle.getString(lookupKey);
						} catch (MissingResourceException e){
							//ignore
						}
						
					}
				}
				
				//Try the default locale as well
				ResourceBundle bundle = ClientLocalizingExtensionRegistry.getResourceBundle(contributingBundle, Locale.getDefault().toString());
				// The default locale is tried after every listed locale, even if it was already
				// among them.
				if (bundle != null){
					try{
						return bundle.getString(lookupKey);
					} catch (MissingResourceException e){
						//ignore
					}
					
				}
			}
			//wrap the key in '!' to mark the missing localization
			return '!'+ lookupKey + '!';
		} else {
			// Returns the untrimmed original, not lookupKey.
			return key;
		}
	}

	private Enumeration<Locale> getLocales() {
		// The list passed to setLocales is stored by reference, so the caller's later changes
		// affect later lookups.
		if (fLocales != null) return Collections.enumeration(fLocales);
		else return ClientMessages.getLocales();
	}
	
	public void setLocales(List<Locale> locales) {
		fLocales = locales;
	}
	
	@Override
	public Object createExecutableExtension(String propertyName)
			throws CoreException {
		//No NLS in binary fields
		return fUnderlying.createExecutableExtension(propertyName);
	}

	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.IConfigurationElement#getAttribute(java.lang.String)
	 * 
	 * NLS
	 */
	@Override
	public String getAttribute(String name) throws InvalidRegistryObjectException {
		return translate(fUnderlying.getAttribute(name));
	}
	
	/*
	 * Same as getAttribute(String): the value is translated.
	 */
	public String getAttributeAsIs(String name)
			throws InvalidRegistryObjectException {
		return getAttribute(name);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.IConfigurationElement#getAttributeNames()
	 */
	@Override
	public String[] getAttributeNames() throws InvalidRegistryObjectException {
		//No NLS in attribute names
		return fUnderlying.getAttributeNames();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.IConfigurationElement#getChildren()
	 */
	@Override
	public IConfigurationElement[] getChildren()
			throws InvalidRegistryObjectException {
		// Each call returns a new array, so callers cannot alter fAllChildren.
		return fAllChildren.toArray(new IConfigurationElement[fAllChildren.size()]);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.IConfigurationElement#getChildren(java.lang.String)
	 */
	@Override
	public IConfigurationElement[] getChildren(String name)
			throws InvalidRegistryObjectException {
		//No NLS in element names
		List<IConfigurationElement> list = fChildrenByName.get(name);
		// An unknown name yields an empty array, not null.
		if (list != null) return list.toArray(new IConfigurationElement[list.size()]);
		else return new IConfigurationElement[0];
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.IConfigurationElement#getContributor()
	 */
	@Override
	public IContributor getContributor() throws InvalidRegistryObjectException {
		return fUnderlying.getContributor();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.IConfigurationElement#getDeclaringExtension()
	 */
	@Override
	public IExtension getDeclaringExtension()
			throws InvalidRegistryObjectException {
		//Parent may be either an IExtension or IConfigurationElement 
		Object parent = fParent;
		// The constructor only allows an extension or an element as parent, so the walk climbs
		// through the element parents until it reaches the enclosing extension.
		while (parent instanceof IConfigurationElement){
			parent = ((IConfigurationElement)parent).getParent();
		}
		return (IExtension) parent;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.IConfigurationElement#getName()
	 */
	@Override
	public String getName() throws InvalidRegistryObjectException {
		return fUnderlying.getName();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.IConfigurationElement#getNamespace()
	 */
	@Override
	public String getNamespace() throws InvalidRegistryObjectException {
		return fUnderlying.getNamespace();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.IConfigurationElement#getNamespaceIdentifier()
	 */
	@Override
	public String getNamespaceIdentifier()
			throws InvalidRegistryObjectException {
		return fUnderlying.getNamespaceIdentifier();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.IConfigurationElement#getParent()
	 */
	@Override
	public Object getParent() throws InvalidRegistryObjectException {
		// Returns the wrapper's parent, not the wrapped element's own parent.
		return fParent;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.IConfigurationElement#getValue()
	 * NLS Translation
	 */
	@Override
	public String getValue() throws InvalidRegistryObjectException {
		return translate(fUnderlying.getValue());
	}

	/*
	 * Same as getValue(): the value is translated.
	 */
	public String getValueAsIs() throws InvalidRegistryObjectException {
		return getValue();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.IConfigurationElement#isValid()
	 */
	@Override
	public boolean isValid() {
		return fUnderlying.isValid();
	}

	
	public String getValue(String locale) throws InvalidRegistryObjectException {
		//locale should already be in string form.
		try{
			Method method = fUnderlying.getClass().getMethod("getValue", String.class);//$NON-NLS-1$
			// When the wrapped class has no public getValue(String), the Throwable handler below
			// returns the translated getValue(), and the locale argument is ignored.
			return (String) method.invoke(fUnderlying, locale);
		} catch (InvocationTargetException e){
			//rethrow what getValue(String) itself threw
			Throwable cause = e.getCause();
			// Exceptions thrown inside this handler are not caught by the sibling Throwable
			// handler, so failures inside getValue(String) reach the caller unchanged.
			if (cause instanceof RuntimeException){
				throw (RuntimeException)cause;
			} else if (cause instanceof InvalidRegistryObjectException){
				throw (InvalidRegistryObjectException)cause;
			} else {
				throw new IllegalStateException("Only RuntimeException or InvalidRegistryObjectException were expected, but an exception other than those was thrown",cause); //$NON-NLS-1$
			}
		} catch (Throwable t){
			//The locale-aware getValue may not be available,
			//so we just ignore any errors and call getValue()
			return getValue();
		}
	}


	public String getAttribute(String name, String locale)
			throws InvalidRegistryObjectException {
		
		try{
			// Follows the same pattern as getValue(String): it delegates reflectively, rethrows
			// the target's own failure, and otherwise falls back to the translated
			// getAttribute(name).
			Method method = fUnderlying.getClass().getMethod("getAttribute", String.class, String.class);//$NON-NLS-1$
			return (String) method.invoke(fUnderlying, name, locale);
		} catch (InvocationTargetException e){
			//rethrow what getAttribute(String, String) itself threw
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException){
				throw (RuntimeException)cause;
			} else if (cause instanceof InvalidRegistryObjectException){
				throw (InvalidRegistryObjectException)cause;
			} else {
				throw new IllegalStateException("Only RuntimeException or InvalidRegistryObjectException were expected, but an exception other than those was thrown",cause);  //$NON-NLS-1$
			}
		} catch (Throwable t){
			//The locale-aware getAttribute may not be available,
			//so we just ignore any errors and call getAttribute(name)
			return getAttribute(name);
		}
	}
	

	@Override
	public int getHandleId() {
		// The handle id comes from the wrapped element, so the wrapper and the wrapped element
		// share the same id.
		return fUnderlying.getHandleId();
	}
}

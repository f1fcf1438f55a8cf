package com.ibm.team.repository.common.internal.util;

import com.ibm.team.repository.common.IType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * The changes a component declares for the current version of its model, so the server can tell
 * intended model evolutions of an existing database from mistakes. They are children of the
 * <b>component</b> element:
 * <ul>
 * <li><code>&lt;newType instanceClass="..."/&gt;</code>: an item type added to the model, named by
 * the instance class of its EClass;</li>
 * <li><code>&lt;newAttribute instanceClass="..." name="..."/&gt;</code>: an attribute added to a
 * class;</li>
 * <li><code>&lt;nullableAttribute instanceClass="..." name="..."/&gt;</code>: a required attribute
 * that became optional;</li>
 * <li><code>&lt;generalizedAttribute type="..." name="..." formerType="..." formerNamespace="..."/&gt;</code>:
 * an attribute of the class named <b>type</b> that was moved up from the class <b>formerType</b> of
 * the package <b>formerNamespace</b>.</li>
 * </ul>
 */
public class ModelElementDescriptor {

	private final Set<String> newTypes = new HashSet<String>();
	private final Set<String> newAttributes = new HashSet<String>();
	private final Set<String> nullableAttributes = new HashSet<String>();
	private final Map<String, IType> generalizedAttributes = new HashMap<String, IType>();

	/**
	 * @param component a <b>component</b> element
	 */
	ModelElementDescriptor(IConfigurationElement component) {
		for (IConfigurationElement child : component.getChildren()) {
			String name = child.getAttribute("name"); //$NON-NLS-1$
			if ("newType".equals(child.getName())) { //$NON-NLS-1$
				newTypes.add(child.getAttribute("instanceClass")); //$NON-NLS-1$
			} else if ("newAttribute".equals(child.getName())) { //$NON-NLS-1$
				newAttributes.add(key(child.getAttribute("instanceClass"), name)); //$NON-NLS-1$
			} else if ("nullableAttribute".equals(child.getName())) { //$NON-NLS-1$
				nullableAttributes.add(key(child.getAttribute("instanceClass"), name)); //$NON-NLS-1$
			} else if ("generalizedAttribute".equals(child.getName())) { //$NON-NLS-1$
				generalizedAttributes.put(key(child.getAttribute("type"), name), //$NON-NLS-1$
						new TypeName(child.getAttribute("formerNamespace"), child.getAttribute("formerType"))); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	private static String key(String className, String attributeName) {
		return className + '#' + attributeName;
	}

	/**
	 * @param instanceClassName the instance class name of the EClass of the type
	 */
	public boolean hasTypeEvolved(String instanceClassName) {
		return newTypes.contains(instanceClassName);
	}

	/**
	 * @param instanceClassName the instance class name of the EClass declaring the attribute
	 */
	public boolean hasAttributeEvolved(String instanceClassName, String attributeName) {
		return newAttributes.contains(key(instanceClassName, attributeName));
	}

	/**
	 * @param instanceClassName the instance class name of the EClass declaring the attribute
	 */
	public boolean hasAttributeBeenMadeNullable(String instanceClassName, String attributeName) {
		return nullableAttributes.contains(key(instanceClassName, attributeName));
	}

	/**
	 * @param typeName the name of the EClass that declares the attribute now
	 * @return the type that declared the attribute before it was generalized, or null if it was not
	 */
	public IType getNamespaceAndTypeBeforeAttributeWasGeneralized(String typeName, String attributeName) {
		return generalizedAttributes.get(key(typeName, attributeName));
	}

	/**
	 * A type named by its package namespace URI and its name.
	 */
	private record TypeName(String namespaceURI, String name) implements IType {
		public String getName() {
			return name;
		}

		public String getNamespaceURI() {
			return namespaceURI;
		}
	}
}

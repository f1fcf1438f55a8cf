package com.ibm.team.repository.service.internal.query.sqlgen;

import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.IMappingService;
import com.ibm.team.repository.service.internal.rdbmap.AbstractORMap;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;
import com.ibm.team.repository.service.internal.rdbmap.MultivaluedFeatureMap;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * A feature path of a query resolved against the mapping of its root item type: the feature maps
 * that the dotted feature names lead to, starting at the table map of the item type. A path may
 * go into helpers and item references kept in the row of its item (an item reference holds the
 * referenced item id), not into many-valued features or other items' tables.
 */
public class Path {

	private final String path;

	private final ItemTableMap rootMap;

	private final FeatureMap terminal;

	/**
	 * @param path the feature names joined by dots, e.g. "userId" or "modifiedBy.itemId"
	 * @param rootType the item type the path starts from
	 * @throws InternalRepositoryException if the type is not mapped or the path does not lead to
	 *             mapped columns of its table
	 */
	public Path(IMappingService mappingService, String path, IItemType rootType) throws InternalRepositoryException {
		this.path = path;
		this.rootMap = mappingService.getTableMapFor(rootType);
		if (rootMap == null) {
			throw new InternalRepositoryException(NLS.bind("The item type {0} is not mapped to a table", rootType)); //$NON-NLS-1$
		}
		EClass eClass = rootType.getAdapter(EClass.class);
		AbstractORMap container = rootMap;
		FeatureMap featureMap = null;
		for (String segment : path.split("\\.")) { //$NON-NLS-1$
			if (featureMap != null) {
				if (featureMap instanceof MultivaluedFeatureMap || !(featureMap.getFeature() instanceof EReference)) {
					throw new InternalRepositoryException(NLS.bind("The query path {0} cannot go on after {1}", path, //$NON-NLS-1$
							featureMap.getFeature().getName()));
				}
				container = featureMap;
				eClass = ((EReference) featureMap.getFeature()).getEReferenceType();
			}
			EStructuralFeature feature = eClass.getEStructuralFeature(segment);
			featureMap = feature == null ? null : container.getFeatureMap(feature);
			if (featureMap == null) {
				throw new InternalRepositoryException(NLS.bind("The query path {0} names {1}, which is not a stored feature of {2}", //$NON-NLS-1$
						new Object[] { path, segment, eClass.getName() }));
			}
		}
		if (featureMap instanceof MultivaluedFeatureMap) {
			throw new InternalRepositoryException(NLS.bind("The query path {0} ends at a many-valued feature", path)); //$NON-NLS-1$
		}
		this.terminal = featureMap;
	}

	public String getPath() {
		return path;
	}

	/**
	 * @return the table map of the root item type
	 */
	public ItemTableMap getRootTableMap() {
		return rootMap;
	}

	/**
	 * @return the feature map the path ends at
	 */
	public FeatureMap getPathTerminalMap() {
		return terminal;
	}

	/**
	 * @return the columns holding the value of the path: the column of an attribute, or the item
	 *         id column of an item reference
	 * @throws InternalRepositoryException if the path ends at a helper, which has no single value
	 */
	public List<ColumnMap> getColumnMapsForPath() throws InternalRepositoryException {
		FeatureMap valueMap = terminal;
		if (terminal.isItemRef()) {
			valueMap = terminal.getFeatureMap(RepositoryPackage.Literals.ITEM_HANDLE__ITEM_ID);
		}
		ColumnMap column = valueMap == null ? null : valueMap.getFirstAttributeColumn();
		if (column == null) {
			throw new InternalRepositoryException(NLS.bind("The query path {0} has no single value column", path)); //$NON-NLS-1$
		}
		List<ColumnMap> result = new ArrayList<ColumnMap>(1);
		result.add(column);
		return result;
	}

	/**
	 * @return the value column of the path
	 */
	public ColumnMap getColumnMap() throws InternalRepositoryException {
		return getColumnMapsForPath().get(0);
	}

	/**
	 * @return whether the path ends at an attribute holding URLs, which a JPI mapping may translate
	 */
	public boolean isURLStringAttribute() {
		return terminal.isURLStringAttribute();
	}
}

package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.ItemTableMap;
import com.ibm.team.repository.service.internal.rdbmap.MultivaluedFeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.TableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;

/**
 * Collects, while the saver of one table row is built, the columns of its insert statement in
 * parameter order, the literals written instead of parameters, and the savers of its features and
 * collections. The savers of an inlined feature are collected apart, between a push and a pop.
 */
public class WriterCollector {

	private final TableMap map;
	private final EClass eClass;
	private final List<ColumnMap> columnsToSet = new ArrayList<ColumnMap>();
	private final Map<ColumnMap, String> literals = new HashMap<ColumnMap, String>();
	private final LinkedList<List<ISaveFeature>> featureSavers = new LinkedList<List<ISaveFeature>>();
	private final LinkedList<List<ISaveCollection>> collectionSavers = new LinkedList<List<ISaveCollection>>();

	/**
	 * Collects the primary row of the items of the class.
	 */
	public WriterCollector(EClass eClass, ItemTableMap itemTableMap) {
		this(itemTableMap, eClass);
	}

	/**
	 * Collects the rows of the elements of the collection, in the collection's table.
	 */
	public WriterCollector(MultivaluedFeatureMap featureMap) {
		this(featureMap.getChildTableMap(), featureMap.getEReferenceType());
	}

	private WriterCollector(TableMap map, EClass eClass) {
		this.map = map;
		this.eClass = eClass;
		featureSavers.push(new ArrayList<ISaveFeature>());
		collectionSavers.push(new ArrayList<ISaveCollection>());
	}

	/**
	 * @return the map of the table the row is written to
	 */
	public TableMap getMap() {
		return map;
	}

	/**
	 * @return the class of the objects whose rows are written
	 */
	public EClass getEClass() {
		return eClass;
	}

	/**
	 * Adds a column to the insert statement.
	 *
	 * @return the parameter index of the column
	 */
	public int addColumnToSet(ColumnMap column) {
		columnsToSet.add(column);
		return columnsToSet.size();
	}

	public void addColumnsToSet(List<? extends ColumnMap> columns) {
		for (ColumnMap column : columns) {
			addColumnToSet(column);
		}
	}

	public List<ColumnMap> getColumnsToSet() {
		return columnsToSet;
	}

	/**
	 * Writes the SQL literal into the insert statement as the value of the column, which takes no
	 * parameter then.
	 */
	public void addLiteral(ColumnMap column, String literal) {
		literals.put(column, literal);
	}

	/**
	 * @return the literal of the column, or null when a parameter sets it
	 */
	public Object getLiteral(ColumnMap column) {
		return literals.get(column);
	}

	/**
	 * The parameter indexes handed out are positions in the column list, so they match the
	 * statement's parameters only if every column with a literal is in the list and follows all
	 * columns set by parameters.
	 */
	public void checkLiteralConsistency() throws InternalRepositoryException {
		boolean literalSeen = false;
		for (ColumnMap column : columnsToSet) {
			if (literals.containsKey(column)) {
				literalSeen = true;
			} else if (literalSeen) {
				throw new InternalRepositoryException(NLS.bind("The column {0} of {1} is set by a parameter after a column set by a literal", //$NON-NLS-1$
						column.getDbName(), map.getQualifiedName()));
			}
		}
		for (ColumnMap column : literals.keySet()) {
			if (!columnsToSet.contains(column)) {
				throw new InternalRepositoryException(NLS.bind("The column {0} of {1} has a literal but is not set", //$NON-NLS-1$
						column.getDbName(), map.getQualifiedName()));
			}
		}
	}

	public void addFeatureSaver(ISaveFeature saver) {
		featureSavers.peek().add(saver);
	}

	public void addCollectionSaver(ISaveCollection saver) {
		collectionSavers.peek().add(saver);
	}

	/**
	 * @return the savers of the row's own features, in the order added
	 */
	public List<ISaveFeature> getFeatureSavers() {
		return featureSavers.getLast();
	}

	/**
	 * @return the savers of the row's own collections, in the order added
	 */
	public List<ISaveCollection> getCollectionSavers() {
		return collectionSavers.getLast();
	}

	/**
	 * Feature savers added from now until {@link #popEmbeddedSavers()} belong to an inlined feature.
	 */
	public void pushEmbeddedSaversForInlinedFeature() {
		featureSavers.push(new ArrayList<ISaveFeature>());
	}

	/**
	 * Collection savers added from now until {@link #popEmbeddedCollections()} belong to an
	 * inlined feature.
	 */
	public void pushEmbeddedCollectionsForInlinedFeature() {
		collectionSavers.push(new ArrayList<ISaveCollection>());
	}

	/**
	 * @return the feature savers added since the matching push
	 */
	public List<ISaveFeature> popEmbeddedSavers() {
		return featureSavers.pop();
	}

	/**
	 * @return the collection savers added since the matching push
	 */
	public List<ISaveCollection> popEmbeddedCollections() {
		return collectionSavers.pop();
	}
}

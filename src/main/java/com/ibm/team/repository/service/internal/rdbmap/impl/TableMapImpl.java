/*
 * Abstract base for maps that bind part of a model to one database table, holding the table
 * reference (feature 3) and an integer depth (feature 4) and notifying on each change. It gathers
 * the child tables reachable from its feature maps: each multi-valued map contributes its
 * ChildTableMap, and single-valued maps are descended into only when recursing. It also answers
 * inheritance questions from its subclass contributions, returns itself as its table map, and
 * turns the table's primary-key columns into column maps. Subclasses supply the label that
 * toString uses.
 */
package com.ibm.team.repository.service.internal.rdbmap.impl;

import com.ibm.team.repository.service.internal.rdbmap.ChildTableMap;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.MultivaluedFeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.RdbmapPackage;
import com.ibm.team.repository.service.internal.rdbmap.SubclassContributionMap;
import com.ibm.team.repository.service.internal.rdbmap.TableMap;
import com.ibm.team.repository.service.internal.rdbmodel.Column;
import com.ibm.team.repository.service.internal.rdbmodel.Key;
import com.ibm.team.repository.service.internal.rdbmodel.Table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Table Map</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.team.repository.service.internal.rdbmap.impl.TableMapImpl#getTable <em>Table</em>}</li>
 *   <li>{@link com.ibm.team.repository.service.internal.rdbmap.impl.TableMapImpl#getDepth <em>Depth</em>}</li>
 * </ul>
 * </p>
 */
public abstract class TableMapImpl extends AbstractORMapImpl implements TableMap {
	/**
	 * The cached value of the '{@link #getTable() <em>Table</em>}' reference.
	 * @see #getTable()
	 */
	protected Table table;

	/**
	 * The default value of the '{@link #getDepth() <em>Depth</em>}' attribute.
	 * @see #getDepth()
	 */
	protected static final int DEPTH_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getDepth() <em>Depth</em>}' attribute.
	 * @see #getDepth()
	 */
	protected int depth = DEPTH_EDEFAULT;

	protected TableMapImpl() {
		super();
	}

    @Override
    protected EClass eStaticClass() {
        return RdbmapPackage.Literals.TABLE_MAP;
    }

	@Override
	public Table getTable() {
		// Same lazy proxy resolution as the other references: the resolved table replaces the
		// field, and RESOLVE is sent only when it differs.
		if (table != null && table.eIsProxy()) {
			InternalEObject oldTable = (InternalEObject)table;
			table = (Table)eResolveProxy(oldTable);
			if (table != oldTable) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldTable, table));
			}
		}
		return table;
	}

	public Table basicGetTable() {
		return table;
	}

	@Override
	public void setTable(Table newTable) {
		Table oldTable = table;
		table = newTable;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldTable, table));
	}

	@Override
	public int getDepth() {
		return depth;
	}

	@Override
	public void setDepth(int newDepth) {
		// Accepts any int without a range check, and notifies with the old and new values.
		int oldDepth = depth;
		depth = newDepth;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldDepth, depth));
	}

	@Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 3:
				if (resolve) return getTable();
				return basicGetTable();
			case 4:
				// Depth is boxed because the reflective API returns Object.
				return new Integer(getDepth());
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
    public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 3:
				setTable((Table)newValue);
				return;
			case 4:
				// newValue must be an Integer; a null value fails on unboxing.
				setDepth(((Integer)newValue).intValue());
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
    public void eUnset(int featureID) {
		switch (featureID) {
			case 3:
				setTable((Table)null);
				return;
			case 4:
				// Resets depth to 0, so afterwards eIsSet reports false. A depth explicitly set to
				// 0 is indistinguishable from unset.
				setDepth(DEPTH_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
    public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 3:
				return table != null;
			case 4:
				return depth != DEPTH_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
    public String toString() {
		// Builds for example "ItemTableMapImpl((depth: 2)LABEL<-->PATH)" from the runtime EClass
		// name, the subclass label and the table's db path; a table must be set.
		StringBuffer sb = new StringBuffer(eClass().getName());
        sb.append("Impl(");
        sb.append("(depth: ");
		sb.append(depth);
        sb.append(')');
        sb.append(getMapToStringLabel());
        sb.append("<-->");
        sb.append(getTable().getDbPath());
        sb.append(')');
        return sb.toString();
	}
	protected abstract String getMapToStringLabel();
	
    @Override
    public String getQualifiedName() {
		return  getTable().getQualifiedName();
	}
    /**
     * @see com.ibm.team.repository.service.internal.rdbmap.TableMap#getDbName()
     */
    @Override
    public String getDbName() {
        return getTable().getDbName();
    }
    /**
     * @see com.ibm.team.repository.service.internal.rdbmap.TableMap#withAllChildTables(EClass, boolean)
     */
	@Override
	public List<TableMap> withAllChildTables(EClass clazz, boolean recurse) {
        // This map always comes first, followed by child tables in the order collectChildTables
        // finds them among the feature maps returned for clazz.
        List<TableMap> tables = new ArrayList<TableMap>();
        tables.add(this);
        List<ChildTableMap> childTables = new ArrayList<ChildTableMap>();
        collectChildTables(childTables, recurse, getFeatureMaps(clazz));
        tables.addAll(childTables);
        return tables;

	}
   
    /**
	 * Add the child tables of this map's feature maps; when recursing, also those
	 * reached through nested child tables and inlined (single-valued) links.
	 */
	private void collectChildTables(List<ChildTableMap> aList, boolean recurse) {
        // Starts from all of this map's feature maps, not from those of one class.
        List<FeatureMap> maps = getFeatureMaps();
        collectChildTables(aList, recurse, maps);
	}

    private void collectChildTables(List<ChildTableMap> aList, boolean recurse, List<FeatureMap> maps) {
        for (Iterator<FeatureMap> it = maps.iterator();it.hasNext();) {
            FeatureMap child = it.next();
            // A multi-valued feature map is assumed to be a MultivaluedFeatureMap that owns a
            // child table. Example: for maps [A many, B single containing C many] with recurse
            // true, the list gets A's table, A's descendants, then C's table and its descendants.
            // With recurse false it gets only A's table.
            if (child.isMany()) {
                ChildTableMap childTableMap = ((MultivaluedFeatureMap)child).getChildTableMap();
                aList.add(childTableMap);
                if (recurse) {
                    // Recursion into the child table goes through its own collectAllChildTables,
                    // so its descendants follow it directly in the list.
                    childTableMap.collectAllChildTables(aList);
                }
            }
            else if (recurse) {
                // inlined link, need to look for nested many links
                collectChildTables(aList, recurse, child.getFeatureMaps());
            }
        }
    }
    /**
     * @see com.ibm.team.repository.service.internal.rdbmap.TableMap#collectAllChildTables(java.util.List)
     */
	@Override
	public void collectAllChildTables(List<ChildTableMap> aList) {
		collectChildTables(aList, true);
	}
    /**
     * @see com.ibm.team.repository.service.internal.rdbmap.TableMap#collectChildTables(java.util.List)
     */
	@Override
	public void collectChildTables(List<ChildTableMap> aList) {
		collectChildTables(aList, false);
	}


    @Override
    public void collectSubclassChildTables(List<ChildTableMap> aList, EClass clazz) {
        // When clazz has no subclass contribution, the list is left unchanged.
        SubclassContributionMap subclassMap = getContributionForSubclass(clazz);
        if (subclassMap == null) {
            return;
        }
        List<FeatureMap> maps = subclassMap.getFeatureMaps();
        // Non-recursive: only the direct child tables of the subclass's own multi-valued maps are
        // added, and inlined links are not descended.
        collectChildTables(aList, false, maps);
    }

    @Override
    public boolean isInheritanceHierarchy() {
        // A table counts as an inheritance hierarchy as soon as it has at least one subclass
        // contribution.
        return ! getSubclassContributions().isEmpty();
    }

    @Override
    public ColumnMap getInheritanceDiscriminatorColumn() {
        return findColumnByKind(1);
    }

    @Override
    public TableMap getTableMap() {
        // A table map is its own table map; subclass contributions reach it by delegating to their
        // parent.
        return this;
    }


    @Override
    public List getPrimaryKeyColumns() {
        // Requires a table with a primary key. The result has one column map per key column, in
        // the key's column order.
        Key primKey = getTable().getPrimaryKey();
        List cols = primKey.getColumns();
        List result = new ArrayList(cols.size());
        for (int i = 0; i < cols.size(); i++) {
        	result.add(columnMapFor((Column) cols.get(i)));
        }
        return result;
    }

    @Override
    public boolean isRequiredInTable() {
        // Always true, in contrast to subclass contributions, which report false.
        return true;
    }

} // TableMapImpl

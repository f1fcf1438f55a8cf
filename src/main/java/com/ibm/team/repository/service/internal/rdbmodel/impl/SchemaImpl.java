/*
 * Schema of the database model, owning tables and views through two containment lists. The
 * opposites of those lists are the schema references on Table and View, each at feature 3. Both
 * lists are created lazily, and adding to them calls back into the child with feature 3 so the
 * child's schema link is set. eInverseAdd and eInverseRemove let the child side change these lists
 * directly, without another inverse call. Lookup by logical name and qualified-name formatting
 * both build on the tables list.
 */
package com.ibm.team.repository.service.internal.rdbmodel.impl;

import com.ibm.team.repository.service.internal.rdbmodel.RdbPackage;
import com.ibm.team.repository.service.internal.rdbmodel.Schema;
import com.ibm.team.repository.service.internal.rdbmodel.Table;
import com.ibm.team.repository.service.internal.rdbmodel.View;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Schema</b></em>'.
 * Feature ids: 2 = tables (opposite: Table feature 3), 3 = views (opposite: View feature 3).
 */
public class SchemaImpl extends DbElementImpl implements Schema {
    /**
     * This stays null until getTables first creates it, and eIsSet treats that as unset.
     */
    protected EList<Table> tables;

    protected EList<View> views;

    protected SchemaImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return RdbPackage.Literals.SCHEMA;
    }

    @Override
    public EList<Table> getTables() {
        if (tables == null) {
            // The list is owned under feature 2 with inverse feature 3 on Table. Adding a table
            // makes this schema its container.
            tables = new EObjectContainmentWithInverseEList<Table>(Table.class, this, 2, 3);
        }
        return tables;
    }

    @Override
    public EList<View> getViews() {
        if (views == null) {
            // Views use owner feature 3 and inverse feature 3 on View.
            views = new EObjectContainmentWithInverseEList<View>(View.class, this, 3, 3);
        }
        return views;
    }

    /**
     * The first table whose logical name equals the given one, ignoring case; null if none.
     */
    @Override
    public Table getTable(String logicalName) {
        // This is a linear scan in list order, so among names that differ only in case, the first
        // wins. For example, "Items" matches "ITEMS". A null argument throws a
        // NullPointerException, and tables with a null logical name never match.
        for (Table table : getTables()) {
            if (logicalName.equalsIgnoreCase(table.getLogicalName())) {
                return table;
            }
        }
        return null;
    }

    @Override
    public String getQualifiedName(Table table) {
        // This uses the given table's db name without checking that the table belongs to this
        // schema. Schema "REPO" and table "ITEMS" give "REPO.ITEMS", and a null name prints as
        // "null".
        return getDbName() + '.' + table.getDbName();
    }

    @SuppressWarnings("unchecked")
    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
        case 2:
            // basicAdd inserts without calling back into the table, whose container link is set by
            // its own side.
            return ((InternalEList<InternalEObject>)(InternalEList<?>)getTables()).basicAdd(otherEnd, msgs);
        case 3:
            return ((InternalEList<InternalEObject>)(InternalEList<?>)getViews()).basicAdd(otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
        case 2:
            // basicRemove drops the table without calling back into it, because the table side
            // started the removal.
            return ((InternalEList<?>)getTables()).basicRemove(otherEnd, msgs);
        case 3:
            return ((InternalEList<?>)getViews()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 2:
            return getTables();
        case 3:
            return getViews();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 2:
            getTables().clear();
            // Clearing detaches every current table before the new ones are added. newValue must
            // be a Collection of Table.
            getTables().addAll((Collection<? extends Table>)newValue);
            return;
        case 3:
            getViews().clear();
            getViews().addAll((Collection<? extends View>)newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 2:
            // Clearing the list detaches every table from this schema.
            getTables().clear();
            return;
        case 3:
            getViews().clear();
            return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 2:
            // An empty or never-created list counts as unset.
            return tables != null && !tables.isEmpty();
        case 3:
            return views != null && !views.isEmpty();
        }
        return super.eIsSet(featureID);
    }

} //SchemaImpl

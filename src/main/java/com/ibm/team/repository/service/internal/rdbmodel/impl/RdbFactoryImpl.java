/*
 * Factory that builds the database model objects, either through typed create methods or
 * reflectively from a class's classifier id. init prefers a factory already registered under the
 * package's namespace URI and builds a new one only when none is registered or the lookup throws.
 * Every object it creates is new, with no container and default feature values.
 */
package com.ibm.team.repository.service.internal.rdbmodel.impl;

import com.ibm.team.repository.service.internal.rdbmodel.Column;
import com.ibm.team.repository.service.internal.rdbmodel.Index;
import com.ibm.team.repository.service.internal.rdbmodel.Key;
import com.ibm.team.repository.service.internal.rdbmodel.RdbFactory;
import com.ibm.team.repository.service.internal.rdbmodel.RdbPackage;
import com.ibm.team.repository.service.internal.rdbmodel.Schema;
import com.ibm.team.repository.service.internal.rdbmodel.Table;
import com.ibm.team.repository.service.internal.rdbmodel.View;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 */
public class RdbFactoryImpl extends EFactoryImpl implements RdbFactory {
    /**
     * Creates the default factory implementation, or returns the one registered for the package.
     */
    public static RdbFactory init() {
        try {
            // If the registered factory is not an RdbFactory, the cast throws. The catch logs this
            // and falls back to a fresh factory.
            RdbFactory theRdbFactory = (RdbFactory)EPackage.Registry.INSTANCE.getEFactory(RdbPackage.eNS_URI);
            if (theRdbFactory != null) {
                return theRdbFactory;
            }
        } catch (Exception exception) {
            EcorePlugin.INSTANCE.log(exception);
        }
        return new RdbFactoryImpl();
    }

    public RdbFactoryImpl() {
        super();
    }

    @Override
    public EObject create(EClass eClass) {
        // The classifier ids are those of RdbPackageImpl. Id 0 is the abstract DbElement, so it
        // falls to the default and throws, like any unknown id.
        switch (eClass.getClassifierID()) {
        case 1:
            return createSchema();
        case 2:
            return createTable();
        case 3:
            return createColumn();
        case 4:
            return createKey();
        case 5:
            return createIndex();
        case 6:
            return createView();
        default:
            throw new IllegalArgumentException("The class '" + eClass.getName() //$NON-NLS-1$
                    + "' is not a valid classifier"); //$NON-NLS-1$
        }
    }

    @Override
    public Schema createSchema() {
        // A new schema is detached. To place a table or view, the caller must add it to a schema,
        // or to a table for columns, keys and indices.
        SchemaImpl schema = new SchemaImpl();
        return schema;
    }

    @Override
    public Table createTable() {
        TableImpl table = new TableImpl();
        return table;
    }

    @Override
    public Column createColumn() {
        ColumnImpl column = new ColumnImpl();
        return column;
    }

    @Override
    public Key createKey() {
        KeyImpl key = new KeyImpl();
        return key;
    }

    @Override
    public Index createIndex() {
        IndexImpl index = new IndexImpl();
        return index;
    }

    @Override
    public View createView() {
        ViewImpl view = new ViewImpl();
        return view;
    }

    @Override
    public RdbPackage getRdbPackage() {
        // The result is the package this factory is attached to, cast to the model's package type.
        return (RdbPackage)getEPackage();
    }

} //RdbFactoryImpl

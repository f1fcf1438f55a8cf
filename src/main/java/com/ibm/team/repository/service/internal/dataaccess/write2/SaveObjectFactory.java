/*
 * Static builders that turn table-mapping metadata into write plans. They walk a list of feature
 * maps, register each needed column in a WriterCollector and record an ISaveFeature or
 * ISaveCollection. A scalar attribute maps to one column, and a scalar reference opens a nested
 * saver scope filled either with the referenced item's id and type columns or, recursively, with
 * its inlined features. A multivalued feature gets its own collector and INSERT for its child
 * table, wrapped in a row generator. createInsertStatement then renders a collector's ordered
 * columns as an INSERT whose values are placeholders, literals or a hashing expression from the
 * database provider.
 */
package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.dataaccess.IDataAccessConstants;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.MultivaluedFeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.SingleValuedFeatureMap;

import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;

public class SaveObjectFactory implements IDataAccessConstants {

    /**
     * Used to find the nested feature map that holds a referenced item's id.
     */
    final static EAttribute ITEM_ID_ATTR =
        RepositoryPackage.eINSTANCE.getItemHandle_ItemId();
    static final EAttribute STATE_ID_ATTR =
        RepositoryPackage.eINSTANCE.getItemHandle_StateId();

    /**
     * Protected so subclasses such as SaveItemFactory can extend it; the builders themselves are
     * static.
     */
    protected SaveObjectFactory() {}


    /**
     * Creates the ISaveFeature and ISaveCollection for the top-level feature maps
     * In other words, the declared features of an {Item}Table or {Helper}Table.
     *
     * @throws InternalRepositoryException
     */
    public static void createSaveEObjectFeatures(WriterCollector collector, IDbProvider provider, boolean useUrlHashes)
        throws InternalRepositoryException
    {
        // The top-level feature maps are those the collector's table map returns for the
        // collector's EClass.
        List features = collector.getMap().getFeatureMaps(collector.getEClass());
        createSaveEObjectFeatures(features, collector, provider, useUrlHashes);
    }

    /**
     * Creates the ISaveFeature and ISaveCollection for the nested features of
     * single valued features.
     * @param inlinedHelper
     * @throws InternalRepositoryException
     */
    public static void createSaveEObjectFeatures(
        SingleValuedFeatureMap inlinedHelper, WriterCollector parentCollector,
        IDbProvider provider, boolean useUrlHashes
        ) throws InternalRepositoryException
    {
        List features=inlinedHelper.getFeatureMaps();
        createSaveEObjectFeatures(features, parentCollector, provider, useUrlHashes);
    }

    /**
     * Creates the ISaveFeatures and ISaveCollections for the given List of FeatureMaps.
     * Both top level FeatureMaps and nested FeatureMaps for single valued attributes
     * make use of this method.
     * @param featureMaps
     * @param collector
     * @throws InternalRepositoryException
     */
    private static void createSaveEObjectFeatures(List featureMaps, WriterCollector collector, IDbProvider provider, boolean useUrlHashes) throws InternalRepositoryException {
        FeatureMap featureMap=null;
        ISaveCollection collectionSaver=null;
        ISaveFeature featureSaver=null;
        // Savers are added in feature-map order, which fixes the parameter order used when rows
        // are written.
        for (int i = 0; i < featureMaps.size(); i++)
        {
            featureMap=(FeatureMap)featureMaps.get(i);
            //  If multivalued feature ...
            if (featureMap.isMany()) {
                collectionSaver = createSaveCollection((MultivaluedFeatureMap) featureMap, provider, useUrlHashes);
                collector.addCollectionSaver(collectionSaver);
            } else {
                featureSaver = createSaveScalarFeature((SingleValuedFeatureMap)featureMap,collector,provider, useUrlHashes);
                collector.addFeatureSaver(featureSaver);
            }
        }
    }


    /**
     * @throws InternalRepositoryException
     *
     */
    protected static ISaveFeature createSaveScalarFeature(SingleValuedFeatureMap featureMap, WriterCollector collector, IDbProvider provider, boolean useUrlHashes) throws InternalRepositoryException
    {
        // Kind value 0 is the attribute case; every other value is treated as a reference or
        // inlined object.
        switch (featureMap.getKind().getValue()) {
        case 0: // attribute
            return createSaveScalarAttribute(featureMap, collector);
        default:
            return createSaveScalarReference(featureMap, collector,provider, useUrlHashes);
        }
    }


    private static ISaveFeature createSaveScalarReference(SingleValuedFeatureMap featureMap, WriterCollector collector, IDbProvider provider, boolean useUrlHashes) throws InternalRepositoryException
    {
        // Savers added between these pushes and the pops below go into nested lists, which become
        // the children of the SaveEmbeddedEObject instead of the parent's savers.
        collector.pushEmbeddedSaversForInlinedFeature();
        collector.pushEmbeddedCollectionsForInlinedFeature();
        // Kinds 1 to 3 store only the referenced item's id column, and other kinds recurse into
        // the nested feature maps of the inlined object.
        switch (featureMap.getKind().getValue()) {
        case 1:
            // fall through;
        case 2:
            // fall through;
        case 3:
            FeatureMap nestedItemId = featureMap.getFeatureMap(ITEM_ID_ATTR);
            // The index returned for the column is the position the saver uses when it binds its
            // value.
            int index = collector.addColumnToSet(nestedItemId.getFirstAttributeColumn());
            ISaveFeature saveItemId = SaveFeatureFactory.createSaveAttribute(nestedItemId, index);
            collector.addFeatureSaver(saveItemId);
            // For an abstract reference type the concrete type is also stored, in the reference's
            // discriminator column, by a SaveItemType saver.
            if (featureMap.isAbstractReferenceType()) {
                ColumnMap discriminator = featureMap.getReferenceDiscriminatorColumn();
                index = collector.addColumnToSet(discriminator);
                ISaveFeature saveType = new SaveItemType(discriminator, index);
                collector.addFeatureSaver(saveType);
            }
            break;
        default:
            createSaveEObjectFeatures(featureMap, collector, provider, useUrlHashes);
            break;
        }
        List featureSavers = collector.popEmbeddedSavers();
        List collectionSavers = collector.popEmbeddedCollections();
        return new SaveEmbeddedEObject((SingleValuedFeatureMap)featureMap, featureSavers, collectionSavers);
    }


    /**
     * @param featureMap
     * @param collector
     * @throws InternalRepositoryException
     */
    private static ISaveFeature createSaveScalarAttribute(FeatureMap featureMap, WriterCollector collector)
        throws InternalRepositoryException
    {
        // Registers the attribute's first column and ties the new saver to the index returned for
        // it.
        int index = collector.addColumnToSet(featureMap.getFirstAttributeColumn());
        return SaveFeatureFactory.createSaveAttribute(featureMap, index);
    }



    /**
     * @param featureMap
     * @throws InternalRepositoryException
     */
    public static ISaveCollection createSaveCollection(MultivaluedFeatureMap featureMap, IDbProvider provider, boolean useUrlHashes) throws InternalRepositoryException
    {
        IRowGenerator generator = createSaveCollectionGenerator(featureMap, provider, useUrlHashes);
        return new SaveCollection(featureMap, generator);
    }

    /**
     * @param featureMap
     * @throws InternalRepositoryException
     */
    public static IRowGenerator createSaveCollectionGenerator(MultivaluedFeatureMap featureMap, IDbProvider provider, boolean useUrlHashes) throws InternalRepositoryException
    {
        // Kind 0 throws UnsupportedOperationException, kinds 1 to 3 get a handle generator, kind 4
        // a helper generator, and any other value throws IllegalArgumentException.
        switch (featureMap.getKind().getValue()) {
        case 0: // attribute
            throw new UnsupportedOperationException("Need to support multivalued attributes.");
        case 1:
            // fall through;
        case 2:
            // fall through;
        case 3:
            return createSaveHandleCollectionGenerator(featureMap, provider, useUrlHashes);
        case 4:

            return createSaveHelperCollectionGenerator(featureMap, provider, useUrlHashes);
        default:
            throw new IllegalArgumentException("Unknown feature kind.");
        }
    }

    /**
     * @param featureMap
     * @throws InternalRepositoryException
     */
    private static IRowGenerator createSaveHandleCollectionGenerator(
        MultivaluedFeatureMap featureMap, IDbProvider provider, boolean useUrlHashes)
        throws InternalRepositoryException
    {
        // A fresh collector keeps the child table's columns apart from the parent item's insert
        // statement.
        WriterCollector collector = new WriterCollector(featureMap);
            addAllColumns(featureMap, collector);
            String stmt=createInsertStatement(collector, provider, useUrlHashes);
            IRowGenerator generator=new HandleRowGenerator(featureMap, stmt);
            return generator;
    }

    private static void addAllColumns(MultivaluedFeatureMap featureMap, WriterCollector collector)
        throws InternalRepositoryException
    {
        // Adds the collection's own columns, then every column of each child feature map for the
        // collector's EClass, in that order.
        List columns=featureMap.getColumnMaps();
        collector.addColumnsToSet(columns);
        List childMaps=featureMap.getFeatureMaps(collector.getEClass());
        FeatureMap childMap=null;
        for (int i = 0; i < childMaps.size(); i++) {
            childMap=(FeatureMap)childMaps.get(i);
            collector.addColumnsToSet(childMap.getColumnMaps());
        }
    }

    private static IRowGenerator createSaveHelperCollectionGenerator(
        MultivaluedFeatureMap nestedCollectionFeature, IDbProvider provider,
        boolean useUrlHashes)
        throws InternalRepositoryException
    {
        WriterCollector collector=new WriterCollector(nestedCollectionFeature);
        ColumnMap parentKey=nestedCollectionFeature.getChildTableMap().getParentKeyColumn();
        // The parent key column is always added first; the root and position columns are optional,
        // and each index stays -1 when its column is absent.
        int parentIdIndex = collector.addColumnToSet(parentKey);
        ColumnMap rootColumn=nestedCollectionFeature.getChildTableMap().getRootKeyColumn();
        int rootIdIndex = -1;
        if (rootColumn != null)
            rootIdIndex = collector.addColumnToSet(rootColumn);
        int positionIndex = -1;
        ColumnMap positionColumn=nestedCollectionFeature.getChildTableMap().getPositionColumn();
        if (positionColumn != null)
            positionIndex = collector.addColumnToSet(positionColumn);
        // The helper's own features are added after the key columns, so their indexes follow
        // parent, root and position.
        createSaveEObjectFeatures(collector, provider, useUrlHashes);
        String sql=createInsertStatement(collector, provider, useUrlHashes);
        IRowGenerator generator=new HelperRowGenerator(sql, nestedCollectionFeature,
            collector.getFeatureSavers(), collector.getCollectionSavers(),
                parentIdIndex, rootIdIndex, positionIndex );
        return generator;
    }

    protected static String createInsertStatement(WriterCollector collector, IDbProvider provider, boolean useUrlHashes)
        throws InternalRepositoryException
    {
        // Literal consistency is checked before any SQL text is produced.
        collector.checkLiteralConsistency();
        List columnsToSet=collector.getColumnsToSet();
        StringBuffer stmt=new StringBuffer(128);

        // Example: columns A and B on table T, with literal 7 registered for B, give "INSERT INTO
        // T (A, B) VALUES (?, 7)".
        stmt.append("INSERT INTO ").
            append(collector.getMap().getQualifiedName()).
                append(" ").append("(");
        boolean first=true;
        for (int i = 0; i < columnsToSet.size(); i++)
        {
            String columnName=((ColumnMap)columnsToSet.get(i)).getDbName();
            if (!first)
                stmt.append(", ");
            else
                first=false;
            stmt.append(columnName);
        }
        // now do the values
        stmt.append(") VALUES (");
        first=true;
        ColumnMap aCol=null;
        String literal=null;
        for (int i = 0; i < columnsToSet.size(); i++)
        {
            aCol=(ColumnMap)columnsToSet.get(i);
            literal=(String)collector.getLiteral(aCol);
            if (!first)
                stmt.append(", ");
            else
                first=false;

            // The hashing check comes first, so a column that needs hashing gets the provider's
            // expression around a placeholder even when it also has a literal.
            if (useUrlHashes && isURLColumnThatNeedsHashing(aCol)) {
                final String convertToHashSql = provider.getSqlConvertToHash("?", true);
                stmt.append(convertToHashSql);

            } else if (literal==null)
                stmt.append("?");
            else
                stmt.append(literal);
        }
        stmt.append(")");
        return stmt.toString();
    }

    private static boolean isURLColumnThatNeedsHashing(ColumnMap aCol) {
        // Only a column contained in a FeatureMap can need hashing; a column with no container or
        // another kind of container never does.
        EObject container = aCol.eContainer();
        if (container == null) {
            return false;
        }
        if (!(container instanceof FeatureMap)) {
            return false;
        }
        FeatureMap aFeature = (FeatureMap)container;
        return aFeature.isURLStringAttributeToHash();
    }

}

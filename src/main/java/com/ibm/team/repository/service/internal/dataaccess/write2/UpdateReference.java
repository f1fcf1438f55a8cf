package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.model.RepositoryPackage;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.dataaccess.IRowReceiver;
import com.ibm.team.repository.service.internal.dataaccess.ItemTypesToDBIDs;
import com.ibm.team.repository.service.internal.rdbmap.ColumnMap;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * An updater for a complex structure that exists as a sub-structure of another object.
 * For example, an updater of an Address feature of a Contact.
 */
public class UpdateReference extends UpdateObject
{

  private FeatureMap featureMap;

  public UpdateReference(FeatureMap featureMap, IDbProvider provider, boolean useUrlHashes) throws InternalRepositoryException
  {
    // A feature map that is neither a helper reference nor an item reference makes construction
    // throw IllegalArgumentException.
    super(featureMap.getFeatureMaps(), getRefIdFeature(featureMap), provider, useUrlHashes);
    this.featureMap = featureMap;
  }

  private static EStructuralFeature getRefIdFeature(FeatureMap featureMap)
  {
    if (featureMap.isHelperRef())
    {
      return RepositoryPackage.eINSTANCE.getHelper_InternalId();
    } else if (featureMap.isItemRef())
    {
      return RepositoryPackage.eINSTANCE.getItemHandle_ItemId();
    } else
    {
      throw new IllegalArgumentException("Cannot get the id feature of a non-reference feature.");
    }
  }

  @Override
  public void update(RowChange change, EObject oldObject, EObject newObject, UUID newRootId, IRowReceiver rr) throws TeamRepositoryException
  {
    // If the new object is present, its columns are diffed. If it is gone, nested collection rows
    // are deleted and the columns are nulled. If both are absent, nothing happens.
    if (newObject != null)
    {
      super.update(change, oldObject, newObject, newRootId, rr);
      // add a column to update the reference discriminator
      // if necessary
      ColumnMap discriminatorMap = featureMap.getReferenceDiscriminatorColumn();
      if (discriminatorMap != null)
      {
        // collect info to generate change
        // get the new class discriminator
        // and get the old only if there is an old object
        boolean needsChange = true;
        // The discriminator column stores the DB id of the referenced object's concrete class, so
        // a changed subclass is recorded even if no attribute changed.
        Integer newDiscriminator = ItemTypesToDBIDs.INSTANCE.getDBID(newObject.eClass());
        Integer oldDiscriminator = null;
        if (oldObject != null)
        {
          oldDiscriminator = ItemTypesToDBIDs.INSTANCE.getDBID(oldObject.eClass());
          // skip if there wasn't a change
          if (oldDiscriminator.equals(newDiscriminator))
          {
            needsChange = false;
          }
        }
        if (needsChange)
        {
          // The EInt type is given explicitly because the old value may be null.
          change.addColumn(new ColumnChange(discriminatorMap, EcorePackage.eINSTANCE.getEInt(), oldDiscriminator, newDiscriminator));
        }
      }
    } else if (oldObject != null)
    {
      // delete children's children
      deleteCollections(oldObject, rr);
      // all of the attribute columns need to be nulled
      nullOutFeatures(change, oldObject);
    }
  }

  @Override
  protected void nullOutFeatures(RowChange change, EObject oldObject)
  {
    super.nullOutFeatures(change, oldObject);
    ColumnMap discriminatorColumm = featureMap.getReferenceDiscriminatorColumn();
    if (discriminatorColumm != null)
    {
      // Once the reference is removed, its discriminator is set to null as well.
      change.addColumn(new ColumnChange(discriminatorColumm, EcorePackage.eINSTANCE.getEInt(), null, null));
    }
  }

  public EStructuralFeature getFeature()
  {
    return featureMap.getFeature();
  }
}

/*
 * Computes the changes that turn an old object into a new one. The constructor sorts the object's
 * feature maps into three lists: plain attributes compared value by value, single references
 * handled by UpdateReference, and multivalued features handled by UpdateCollection or, when a
 * position column exists, UpdateSortedCollection. update writes attribute and reference column
 * changes into the caller's RowChange, while collections send their own rows straight to the row
 * receiver. deleteCollections and nullOutFeatures walk the same lists to clear an old object's
 * dependent rows and columns. The lists are filled only in the constructor.
 */
package com.ibm.team.repository.service.internal.dataaccess.write2;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.dataaccess.IRowReceiver;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.MultivaluedFeatureMap;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class UpdateObject
{

  /**
   * Feature maps that are neither multivalued nor references; their columns live in the same row
   * as the object.
   */
  private List<FeatureMap> attributes;

  /**
   * Their column changes are added to the parent's RowChange rather than to a row of their own.
   */
  private List<UpdateReference> nestedReferences;

  /**
   * One updater per multivalued feature; each produces its own rows in a child table.
   */
  private List<UpdateCollection> collections;

  /**
   * Also handed to every collection updater as its parent id feature, so the collection reads the
   * parent's key through it.
   */
  private EStructuralFeature idFeature;

  /**
   * Construct an instance capable of updating a particular feature map list.
   * @param features Feature maps to update
   */
  public UpdateObject(List<FeatureMap> features, EStructuralFeature idFeature, IDbProvider provider, boolean useUrlHashes) throws InternalRepositoryException
  {
    this.idFeature = idFeature;
    // idFeature has to be set before this call because the collection updaters are built with it.
    addFeaturesToUpdate(features, provider, useUrlHashes);
  }

  protected EStructuralFeature getIdFeature()
  {
    return idFeature;
  }

  private void addFeaturesToUpdate(List<FeatureMap> features, IDbProvider provider, boolean useUrlHashes) throws InternalRepositoryException
  {
    attributes = new ArrayList<FeatureMap>();
    nestedReferences = new ArrayList<UpdateReference>();
    collections = new ArrayList<UpdateCollection>();
    for (FeatureMap featureMap : features)
    {
      // Checked first, so a multivalued reference becomes a collection, not a nested reference.
      if (featureMap.isMany())
      {
        // collection can be sorted or unsorted
        MultivaluedFeatureMap mvFeature = (MultivaluedFeatureMap) featureMap;
        if (mvFeature.getPositionColumn() != null)
        {
          collections.add(new UpdateSortedCollection(mvFeature, idFeature, provider, useUrlHashes));
        } else
        {
          collections.add(new UpdateCollection(mvFeature, idFeature, provider, useUrlHashes));
        }
      } else if (featureMap.isHelperRef() || featureMap.isItemRef())
      {
        nestedReferences.add(new UpdateReference(featureMap, provider, useUrlHashes));
      } else
      {
        attributes.add(featureMap);
      }
    }
  }

  /**
   * Generate changes required to move the existing object to be the new object.
   */
  public void update(RowChange change, EObject oldObject, EObject newObject, UUID newRootId, IRowReceiver rr) throws TeamRepositoryException
  {
    // create changes for the attributes of the object
    for (FeatureMap attributeFeature : attributes)
    {
      EStructuralFeature feature = attributeFeature.getFeature();
      // A null old object means every attribute whose new value is not null becomes a change.
      Object oldValue = (oldObject != null ? oldObject.eGet(feature) : null);
      Object newValue = newObject.eGet(feature);
      addChangeIfDifferent(change, attributeFeature, oldValue, newValue);
    }
    // create changes that are nested in the dependent objects
    for (UpdateReference referenceUpdater : nestedReferences)
    {
      EStructuralFeature feature = referenceUpdater.getFeature();
      // get the old and new values
      EObject oldValue = (oldObject != null ? (EObject) oldObject.eGet(feature) : null);
      EObject newValue = (EObject) newObject.eGet(feature);
      // The reference updater is given possibly null old and new values and decides between
      // updating, nulling out, or doing nothing.
      referenceUpdater.update(change, oldValue, newValue, newRootId, rr);
    }
    for (UpdateCollection collection : collections)
    {
      // Collections receive the whole parent objects and read the list feature themselves.
      collection.update(oldObject, newObject, newRootId, rr);
    }
  }
  
  public void deleteCollections(EObject oldObject, IRowReceiver rr) throws TeamRepositoryException
  {
    // References are walked so that collections nested inside them are deleted too; attribute
    // columns need no work because they vanish with the row.
    for (UpdateReference referenceUpdater : nestedReferences)
    {
      Object oldRef = oldObject.eGet(referenceUpdater.getFeature());
      if (oldRef != null)
      {
        referenceUpdater.deleteCollections((EObject) oldRef, rr);
      }
    }
    for (UpdateCollection collection : collections)
    {
      collection.delete(oldObject, rr);
    }
  }

  /**
   * Make a change indicating that all the feature maps and references in the object have been nulled out. 
   */
  protected void nullOutFeatures(RowChange change, EObject oldObject)
  {
    // Attributes already null are skipped, so only columns that actually held a value are set to
    // null.
    for (FeatureMap attributeMap : attributes)
    {
      Object oldValue = oldObject.eGet(attributeMap.getFeature());
      if (oldValue != null)
      {
        change.addColumn(new ColumnChange(attributeMap, oldValue, null));
      }
    }
    for (UpdateReference reference : nestedReferences)
    {
      Object oldRef = oldObject.eGet(reference.getFeature());
      if (oldRef != null)
      {
        // Recurses so the referenced object's own columns are nulled in the same RowChange.
        reference.nullOutFeatures(change, (EObject) oldRef);
      }
    }
  }
  
  /**
   * Example: old "a" and new "a" as distinct instances are equal, so nothing is added; old "a" and
   * new null adds a change to null, and old null and new "a" adds a change to "a".
   */
  private void addChangeIfDifferent(RowChange change, FeatureMap featureMap, Object oldValue, Object newValue)
  {
    // objects are the same object
    if (oldValue == newValue) return;
    // or objects are not null and are the same value 
    if ((oldValue != null && newValue != null) && newValue.equals(oldValue)) return;
    change.addColumn(new ColumnChange(featureMap, oldValue, newValue));
  }

}

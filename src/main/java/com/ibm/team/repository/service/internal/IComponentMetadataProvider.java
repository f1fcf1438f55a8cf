package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.service.internal.dataaccess.IMediatorService;
import com.ibm.team.repository.service.internal.rdbmap.FeatureMap;
import com.ibm.team.repository.service.internal.rdbmap.SchemaMap;
import com.ibm.team.repository.service.internal.rdbmap.TableMap;
import com.ibm.team.repository.service.internal.verticalRegistry.IRepositoryInitializer;
import com.ibm.team.repository.service.internal.verticalRegistry.MappingException;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * Interface for an object that knows about the model items for a particular component and how
 * they are mapped to the database.
 */
public interface IComponentMetadataProvider {
    /**
     * Returns the mapping file associated with the metadata provider.
     * @throws MappingException.
     * @return
     */
    public SchemaMap getSchemaMap() throws MappingException;

    /**
     * Kept separate from getSchemaMap and covers the custom tables only. Like that method, it can
     * fail with MappingException.
     */
    public SchemaMap getSchemaMapForCustomTables() throws MappingException;
    
    /**
     * Unlike the schema-map getters, this declares no checked exception.
     */
    public String[] getObsoleteCustomTableNames();
    
    /**
     * Returns the version of the component.
     * @return
     */
    public String getComponentVersion();
    
    /**
     * Returns the initializer for the package;
     * @return
     */
    public IRepositoryInitializer getInitializer();

    /**
     * Returns the EPackage instance for the package;
     * @return
     */
    public EPackage getEPackage();
    
    /**
     * Gets the Mediator Service for the given type
     * @param eClass The Class for the Service we want
     * @return the mediator service for the type
     */
    public IMediatorService getMediatorService(EClass eClass);
    
    /**
     * Gets the java.net.URI for the component.
     * @return the URI
     */
    public String getJavaURI();

    /**
     * Drop all mediator services created by this object 
     * @see IComponentMetadataProvider#getMediatorService(EClass)
     */
    public void clearMediatorServices();
    
    /**
     * Adds and removes dynamic (conditional) indexes as necessary.
     * 
     * @param mapping
     * @param indexes
     * @throws InternalRepositoryException
     */
    public void updateConditionalIndexes(TableMap mapping, FeatureMap indexes) throws InternalRepositoryException;
}

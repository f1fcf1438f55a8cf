package com.ibm.team.repository.migration.internal.blackboard.impl;

import com.ibm.team.repository.common.IHelper;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.marshal.MarshalFactory;
import com.ibm.team.repository.common.internal.marshal.MarshallerType;
import com.ibm.team.repository.common.internal.marshal.MarshallingException;
import com.ibm.team.repository.common.internal.marshal.impl.EObjectMarshaller;
import com.ibm.team.repository.common.internal.marshal.impl.TimestampMarshaller;
import com.ibm.team.repository.common.internal.marshal.impl.UUIDMarshaller;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.migration.blackboard.IDynamicElement;
import com.ibm.team.repository.migration.blackboard.IDynamicItemHandle;
import com.ibm.team.repository.migration.blackboard.PropertyNotFoundException;
import com.ibm.team.repository.migration.internal.blackboard.ArbitraryProperties;
import com.ibm.team.repository.migration.internal.blackboard.BlackboardFactory;
import com.ibm.team.repository.migration.internal.blackboard.BlackboardPackage;
import com.ibm.team.repository.migration.internal.blackboard.ReferenceCollection;
import com.ibm.team.repository.migration.internal.nls.Messages;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EcoreEMap;

/**
 * 
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Arbitrary Properties</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ibm.team.repository.migration.internal.blackboard.impl.ArbitraryPropertiesImpl#getProperties
 * <em>Properties</em>}</li>
 * </ul>
 * </p>
 * 
 */
public class ArbitraryPropertiesImpl extends EObjectImpl implements ArbitraryProperties
{
    
    private static final String NLS_BOOLEAN_VALUE_MUST_NOT_BE_NULL = "ArbitraryPropertiesImpl.BooleanValueMustNotBeNull"; //$NON-NLS-1$
    private static final String NLS_DOUBLE_VALUE_MUST_NOT_BE_NULL = "ArbitraryPropertiesImpl.DoubleValueMustNotBeNull"; //$NON-NLS-1$
    private static final String NLS_LONG_VALUE_MUST_NOT_BE_NULL = "ArbitraryPropertiesImpl.LongValueMustNotBeNull"; //$NON-NLS-1$
    private static final String NLS_INTEGER_VALUE_MUST_NOT_BE_NULL = "ArbitraryPropertiesImpl.IntegerValueMustNotBeNull"; //$NON-NLS-1$
    private static final String NLS_PROPERTY_NOT_PRESENT_IN_DYNAMIC_ITEM = "ArbitraryPropertiesImpl.PropertyNotPresentInDynamicItem"; //$NON-NLS-1$

    private static final String NLS_PROPERTY_NAME_MUST_NOT_BE_NULL = "ArbitraryPropertiesImpl.PropertyNameMustNotBeNull"; //$NON-NLS-1$
    
    private static EObjectMarshaller eObjectMarshaller;
    private static TimestampMarshaller timestampMarshaller;
    private static UUIDMarshaller uuidMarshaller;
    
    static
    {
        initializeMarshallers();
    }
    
    private static void initializeMarshallers()
    {
        
        timestampMarshaller = (TimestampMarshaller) MarshalFactory.eINSTANCE.getMarshaller(Timestamp.class);
        uuidMarshaller = (UUIDMarshaller) MarshalFactory.eINSTANCE.getMarshaller(MarshallerType.UUID_LITERAL);
        
        eObjectMarshaller = (EObjectMarshaller) MarshalFactory.eINSTANCE.getMarshaller(MarshallerType.MIGRATION_LITERAL); 
   
    }
    
    /**
     * The cached value of the '{@link #getProperties() <em>Properties</em>}'
     * map. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @see #getProperties()
     * @generated
     * @ordered
     */
    protected EMap properties;

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    protected ArbitraryPropertiesImpl()
    {
        super();
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    protected EClass eStaticClass()
    {
        return BlackboardPackage.Literals.ARBITRARY_PROPERTIES;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @SuppressWarnings("unchecked")
    public EMap getProperties()
    {
        if (properties == null)
        {
            properties = new EcoreEMap(BlackboardPackage.Literals.ELEMENT_PROPERTY,
                    ElementPropertyImpl.class, this, 0);
        }
        return properties;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
        switch (featureID)
        {
        case 0:
            if (coreType) return getProperties();
            else return getProperties().map();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue)
    {
        switch (featureID)
        {
        case 0:
            ((EStructuralFeature.Setting) getProperties()).set(newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public void eUnset(int featureID)
    {
        switch (featureID)
        {
        case 0:
            getProperties().clear();
            return;
        }
        super.eUnset(featureID);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    @Override
    public boolean eIsSet(int featureID)
    {
        switch (featureID)
        {
        case 0:
            return properties != null && !properties.isEmpty();
        }
        return super.eIsSet(featureID);
    }

    protected String getProperty(String propertyName)
    {

        if (propertyName == null || propertyName.length() == 0)
        {
            throw new IllegalStateException(Messages
                    .getServerString(NLS_PROPERTY_NAME_MUST_NOT_BE_NULL));
        }
        
       @SuppressWarnings("unchecked")
		EMap<String,String> properties = getProperties();

        if (!properties.containsKey(propertyName))
        {
            String message = NLS.bind(Messages
                    .getServerString(NLS_PROPERTY_NOT_PRESENT_IN_DYNAMIC_ITEM),
                    propertyName);
            throw new PropertyNotFoundException(message);
        }

        return properties.get(propertyName);

    }
    
    public String getString(String propertyName)
    {
        return getProperty(propertyName);
    }
    
    public int getInt(String propertyName)
    {
        String propertyValue = getProperty(propertyName);
        
        if (propertyValue == null) 
        {
            throw new RuntimeException(Messages
                    .getServerString(NLS_INTEGER_VALUE_MUST_NOT_BE_NULL));
        }
        
        return Integer.valueOf(propertyValue);
    }
    
    public long getLong(String propertyName)
    {
        String propertyValue = getProperty(propertyName);
        
        if (propertyValue == null) 
        {
            throw new RuntimeException(Messages
                    .getServerString(NLS_LONG_VALUE_MUST_NOT_BE_NULL));
        }
        
        return Long.valueOf(propertyValue);
    }
    
    public double getDouble(String propertyName)
    {
        String propertyValue = getProperty(propertyName);
        
        if (propertyValue == null) 
        {
            throw new RuntimeException(Messages
                    .getServerString(NLS_DOUBLE_VALUE_MUST_NOT_BE_NULL));
        }
        
        return Double.valueOf(propertyValue);
    }
    
    public boolean getBoolean(String propertyName)
    {
        String propertyValue = getProperty(propertyName);
        
        if (propertyValue == null) 
        {
            throw new RuntimeException(Messages
                    .getServerString(NLS_BOOLEAN_VALUE_MUST_NOT_BE_NULL));
        }
        
        return Boolean.valueOf(propertyValue);
    }
    
    public Timestamp getTimestamp(String propertyName)
    {
        String propertyValue = getProperty(propertyName);
        
        if (propertyValue == null) 
        {
            return null;
        }
        
        return (Timestamp) timestampMarshaller.demarshalObjectFromString(propertyValue);
    }

    public UUID getUUID(String propertyName)
    {
        String propertyValue = getProperty(propertyName);
        
        if (propertyValue == null) 
        {
            return null;
        }
        
        return (UUID) uuidMarshaller.demarshalObjectFromString(propertyValue);
    }
    
    public void setString(String propertyName, String propertyValue)
    {
        @SuppressWarnings("unchecked")
		EMap<String,String> properties = getProperties();
        
        properties.put(propertyName, propertyValue);
    }
    
    public void setBoolean(String propertyName, boolean propertyValue)
    {
        setString(propertyName, String.valueOf(propertyValue));
    }

    public void setInt(String propertyName, int intValue)
    {
        setString(propertyName, String.valueOf(intValue));
    }
    
    public void setLong(String propertyName, long longValue)
    {
        setString(propertyName, String.valueOf(longValue));
    }
    
    public void setDouble(String propertyName, double doubleValue)
    {
        setString(propertyName, String.valueOf(doubleValue));
    }
    
    public void setUUID(String propertyName, UUID uuidValue)
    {
        if (uuidValue == null) 
        {
            setString(propertyName, null);
            return;
        }
        
        setString(propertyName, uuidMarshaller.marshalObjectToString(uuidValue));
    }
    
    public void setTimestamp(String propertyName, Timestamp timestampValue)
    {
        if (timestampValue == null) 
        {
            setString(propertyName, null);
            return;
        }
        
        setString(propertyName, timestampMarshaller.marshalObjectToString(timestampValue));
    }
        
    public IItemHandle getReferencedItem(String propertyName)
    {
        Object object = getReferencedObject(propertyName);
        return (IItemHandle) object;
    }
    
    public IDynamicItemHandle getDynamicReferencedItem(String propertyName)
    {
        Object object = getReferencedObject(propertyName);
        return (IDynamicItemHandle) object;
    }
    
    public IHelper getReferencedHelper(String propertyName)
    {
        Object object = getReferencedObject(propertyName);
        return (IHelper) object;
    }
       
    public IDynamicElement getDynamicReferencedHelper(String propertyName)
    {
        Object object = getReferencedObject(propertyName);
        return (IDynamicElement) object;
    }
        
    protected Object getReferencedObject(String propertyName)
    {
        ReferenceCollection referenceCollection = getReferenceCollection(propertyName);
        if (referenceCollection == null) return null;
        
        return referenceCollection.getItems().get(0);
    }
    
    protected ReferenceCollection getReferenceCollection(String propertyName)
    {
        EObject eObject = deserializeObject(propertyName);
        
        if (eObject == null)
        {
            return null;
        }
        
        if (!eObject.eClass().equals(
                        BlackboardPackage.eINSTANCE.getReferenceCollection()))
        {
            throw new PropertyNotFoundException(
                    Messages
                            .getServerString("ArbitraryPropertiesImpl.PropertyValueMustBeAList"));
        }

        return (ReferenceCollection) eObject;
    }
    
    private EObject deserializeObject(String propertyName)
    {
        String propertyValue = getProperty(propertyName);

        if (propertyValue == null)
        {
            return null;
        }

        ByteArrayInputStream stream = null;
        try
        {
            stream = new ByteArrayInputStream(propertyValue.getBytes(EObjectMarshaller.UTF8_ENCODING));
        }
        catch (UnsupportedEncodingException e)
        {
            stream = new ByteArrayInputStream(propertyValue.getBytes());
        }

        try
        {
            return (EObject) eObjectMarshaller.demarshalInputStreamToObject(stream);
        }
        catch (MarshallingException e)
        {
            throw new RuntimeException(e);
        }
    }
    
    public List<IItemHandle> getReferencedItems(String propertyName)
    {
        List<?> objects = getReferencedObjects(propertyName);
        if (objects == null) return null;

        List<IItemHandle> itemHandles = new ArrayList<IItemHandle>(objects
                .size());
        
        for (Object object : objects)
        {
            itemHandles.add((IItemHandle) object);
        }

        return itemHandles;
    }
    
    public List<IDynamicItemHandle> getDynamicReferencedItems(String propertyName)
    {
        List<?> objects = getReferencedObjects(propertyName);
        if (objects == null) return null;

        List<IDynamicItemHandle> itemHandles = new ArrayList<IDynamicItemHandle>(objects
                .size());
        
        for (Object object : objects)
        {
            itemHandles.add((IDynamicItemHandle) object);
        }

        return itemHandles;
    }
    
    public List<IHelper> getReferencedHelpers(String propertyName)
    {
        List<?> objects = getReferencedObjects(propertyName);
        if (objects == null) return null;

        List<IHelper> helpers = new ArrayList<IHelper>(objects
                .size());
        
        for (Object object : objects)
        {
            helpers.add((IHelper) object);
        }

        return helpers;
    }
    
    public List<IDynamicElement> getDynamicReferencedHelpers(String propertyName)
    {
        List<?> objects = getReferencedObjects(propertyName);
        if (objects == null) return null;

        List<IDynamicElement> dynamicElements = new ArrayList<IDynamicElement>(objects
                .size());
        
        for (Object object : objects)
        {
            dynamicElements.add((IDynamicElement) object);
        }

        return dynamicElements;
    }
    
    private List<?> getReferencedObjects(String propertyName)
    {
        
        String propertyValue = getProperty(propertyName);
        
        // null value for the property means no list was set, so return null
        // length == 0 for the property, means we have a 0 length list
        // anything else means we return the content of the reference collection from the deserialized property value
        if (propertyValue != null && propertyValue.length() == 0) return new ArrayList(0);
        
        ReferenceCollection collection = getReferenceCollection(propertyName);
        if (collection == null) return null;

        List objects = new ArrayList(collection.getItems().size());
        
        for (Object object : collection.getItems())
        {
            objects.add(object);
        }
        
        return objects;
    }
      
    public void setReferencedItem(String propertyName, IItemHandle itemHandle)
    {
        setReferencedObject(propertyName, (EObject) itemHandle);
    }
    
    public void setDynamicReferencedItem(String propertyName, IDynamicItemHandle dynamicItemHandle)
    {
        setReferencedObject(propertyName, (EObject) dynamicItemHandle);
    }
    
    public void setReferencedHelper(String propertyName, IHelper helper)
    {
        setReferencedObject(propertyName, (EObject) helper);
    }
    
    public void setDynamicReferencedHelper(String propertyName, IDynamicElement dynamicHelper)
    {
        setReferencedObject(propertyName, (EObject) dynamicHelper);
    }
    
    public void setReferencedItems(String propertyName, List<IItemHandle> itemHandles)
    {
        setReferencedObjects(propertyName, itemHandles);
    }
    
    public void setReferencedHelpers(String propertyName, List<IHelper> helpers)
    {
        setReferencedObjects(propertyName, helpers);
    }
    
    public void setDynamicReferencedItems(String propertyName, List<IDynamicItemHandle> itemHandles)
    {
        setReferencedObjects(propertyName, itemHandles);
    }
    
    public void setDynamicReferencedHelpers(String propertyName, List<IDynamicElement> dynamicHelpers)
    {
        setReferencedObjects(propertyName, dynamicHelpers);
    }
    
    private void setReferencedObject(String propertyName, EObject eObject)
    {
        if (eObject == null)
        {
            setString(propertyName, null);
            return;
        }
        
        ReferenceCollection refCollection = BlackboardFactory.eINSTANCE.createReferenceCollection();
        refCollection.getItems().add(eObject);
        
        setReferencedCollectionValue(propertyName, refCollection);
        
    }
    
    private void setReferencedObjects(String propertyName, List<?> objects)
    {
        if (objects == null) 
        {
            setString(propertyName, null);
            return;
        }
        
        ReferenceCollection refCollection = BlackboardFactory.eINSTANCE.createReferenceCollection();
        for (Object object : objects)
        {
            refCollection.getItems().add(object);
        }
        
        setReferencedCollectionValue(propertyName, refCollection);
    }
    
    private void setReferencedCollectionValue(String propertyName, ReferenceCollection refCollection)
    {
        try {
            String value = eObjectMarshaller.marshalObjectToString(refCollection);  
            setString(propertyName, value);
        } catch (MarshallingException e) {
            return;
        }
    }
    
} // ArbitraryPropertiesImpl

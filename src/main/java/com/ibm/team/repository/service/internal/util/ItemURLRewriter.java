/*
 * Rewrites the URL-valued attributes of an item's EMF object into JPI form using the mapping
 * service, then runs any value rewriter registered for the item's type. A recursive walk rewrites
 * URL attributes and descends into contained objects, sharing one map that collects JPI to URL
 * pairs for queryable attributes. When queryable mappings are requested, each collected pair is
 * inserted as a row through the row receiver for the given connection. Rewriter failures are
 * logged and rethrown as an internal repository exception.
 */
package com.ibm.team.repository.service.internal.util;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.internal.util.ItemUtil;
import com.ibm.team.repository.common.model.Item;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.dataaccess.IRow;
import com.ibm.team.repository.service.internal.dataaccess.IRowReceiver;
import com.ibm.team.repository.service.internal.nls.Messages;
import com.ibm.team.repository.service.mapping.IJPIMappingService;
import com.ibm.team.repository.service.mapping.IRepositoryItemURLRewriter;
import com.ibm.team.repository.service.mapping.internal.RepositoryItemURLRewriterRegistry;
import com.ibm.team.repository.service.mapping.internal.util.QueryablePropertyRow;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class ItemURLRewriter
{
	private static Log LOGGER = LogFactory.getLog(ItemURLRewriter.class);

	/**
	 * Plain rewrite with no queryable mappings; the null connection and metadata service are not
	 * used on this path.
	 */
	public static void rewriteItem(final IItem item, final IJPIMappingService jpiMappingService)
		throws TeamRepositoryException
	{
		rewriteItemAndPopulateQueryableJPIMapping(item, jpiMappingService, false, null, null);
	}
	
	/**
	 * Rewrite URL in the item and populate new JPI to repository item mapping for queryable fields of the item when updateQueryableMapping is true
	 * 
	 * @param item
	 * @param jpiMappingService IJPIMappingService instance
	 * @param updateQueryableMapping if true, then new JPI to repository item mapping will be created for the queryable fields
	 * @param cmpms IComponentMetadataProviderManagerService instance
	 * @param connection
	 * @throws TeamRepositoryException
	 */
	public static void rewriteItemAndPopulateQueryableJPIMapping(final IItem item, final IJPIMappingService jpiMappingService, boolean updateQueryableMapping, IComponentMetadataProviderManagerService cmpms, Connection connection)
			throws TeamRepositoryException
	{
		// This early return also skips the value rewriter, so without mappings the item is left
		// entirely unchanged.
		if (jpiMappingService == null || jpiMappingService.hasMappings() == false)
			return;

		if ( updateQueryableMapping ) 
		{
			// Both branches rewrite the attributes in place; only this one also persists the
			// queryable pairs.
			updateItemURLsAndPopulateQueryableJPIMappings(item, connection, jpiMappingService, cmpms);
		}
		else 
		{
		    updateItemURLs(item, jpiMappingService);
		}
        // Call value rewriters
        IItemType itemType = item.getItemType();
        String itemTypeString = ItemUtil.itemType2String(itemType);
        // The registry is keyed by the item type's string form, and the rewriter runs after the
        // URL attributes are rewritten, so it sees JPI values.
        final IRepositoryItemURLRewriter<IItem> rewriter = RepositoryItemURLRewriterRegistry.INSTANCE.getItemValueRewriter((itemTypeString));
        if (rewriter != null)
        {
            try
            {
                rewriter.rewriteItemOnSave(jpiMappingService, item);
            }
            catch (TeamRepositoryException e)
            {
                String rewriterName = rewriter.getClass().getName();
                String message = NLS.bind(Messages.getServerString("RdbRepositoryDataMediator.URLRewriterFailed"), rewriterName); //$NON-NLS-1$
                LOGGER.error(message);
                // The message names the failing rewriter class, and the original exception is kept
                // as the cause.
                throw new InternalRepositoryException(message, e);
            }
        }
	}
	
	/**
	 * Update repository item's queryable fields and new JPI to repository item mapping
	 * 
	 * @param item 
	 * @param connection
	 * @param mappingService IJPIMappingService instance
	 * @param cmpms IComponentMetadataProviderManagerService instance
	 * @throws TeamRepositoryException
	 */
	private static void updateItemURLsAndPopulateQueryableJPIMappings(IItem item, Connection connection, IJPIMappingService mappingService, IComponentMetadataProviderManagerService cmpms) throws TeamRepositoryException
	{
	    // Keyed by JPI, so if two queryable URLs map to the same JPI, only the URL seen last is
	    // kept and a single row is written.
	    Map<String, String> jpiMappingsToAdd = new HashMap<String, String>(3);
        EObject eObject = (EObject) item.getAdapter(EObject.class);
        doUpdateItemURLs(eObject, mappingService, jpiMappingsToAdd);
               
        // When no queryable attribute held a URL, no row receiver is looked up and nothing is
        // written.
        if (jpiMappingsToAdd.size() == 0)
        {
            return;
        }
        
        for (String jpi : jpiMappingsToAdd.keySet())
        {
            String url = jpiMappingsToAdd.get(jpi);
            IRow row = new QueryablePropertyRow((Item)item, jpi, url);
            // The receiver is looked up once per row, and each distinct JPI produces one insert.
            IRowReceiver.Locator.getRowReceiver(connection, cmpms.getMediatorDependencies()).receiveInsert(row);
        }
	}
	
	/**
	 * Update repository item's queryable fields
	 * 
	 * @param item
	 * @param mappingService IJPIMappingService instance
	 * @throws TeamRepositoryException
	 */
	private static void updateItemURLs(IItem item, IJPIMappingService mappingService)
			throws TeamRepositoryException {
	    Map<String, String> jpiMappingsToAdd = new HashMap<String, String>(3);
        EObject eObject = (EObject) item.getAdapter(EObject.class);
        doUpdateItemURLs(eObject, mappingService, jpiMappingsToAdd);		
	}
	
	/**
	 * Rewrites this object's URL attributes in place, then recurses through containment
	 * references, adding queryable pairs to the shared map.
	 */
	private static void doUpdateItemURLs(EObject eObject, IJPIMappingService mappingService, Map<String, String> jpiMappingsToAdd) throws TeamRepositoryException
	{
	    EClass eClass = eObject.eClass();
        for (EAttribute attribute : eClass.getEAllAttributes())
        {
            // Unset attributes are skipped, so defaults are never rewritten, and only attributes
            // flagged as URLs are considered.
            if (!eObject.eIsSet(attribute) || ItemUtil.isURLAttribute(attribute) == false)
            {
                continue;
            }
            String url = (String)eObject.eGet(attribute);
            // Null, empty or whitespace-only values such as "  " are skipped before the mapping
            // service is called.
            if (url == null || url.trim().length() == 0)
            {
                continue;
            }
            String jpi = mappingService.urlToJpi(url);
            if ( ! jpi.equalsIgnoreCase(url)) 
            {
                eObject.eSet(attribute, jpi);
            }
            // The pair is recorded even when the JPI equals the URL and the attribute was not
            // changed.
            if (ItemUtil.isQueryable(attribute)) 
            {
                jpiMappingsToAdd.put(jpi, url);
            }
        }
                
        for (EReference reference : eClass.getEAllReferences())
        {
            // Only containment references are followed, so objects that are merely referenced,
            // including other items, are not rewritten.
            if (!eObject.eIsSet(reference) || reference.isContainment() == false)
            {
                continue;
            }
            
            Object value = eObject.eGet(reference);
            if (value == null)
            {
                continue;
            }
            // Every child in a many-valued containment is visited with the same map, so pairs from
            // all depths end up in one collection.
            if (reference.isMany()) {
                @SuppressWarnings("unchecked")
                List<Object> objectValues = (List<Object>)value;
                for (Object objectValue : objectValues) {
                    EObject childEObject = (EObject)objectValue;
                    doUpdateItemURLs(childEObject, mappingService, jpiMappingsToAdd);
                }
            } else { 
                EObject childEObject = (EObject)value;
                doUpdateItemURLs(childEObject, mappingService, jpiMappingsToAdd);
            }
        }		
	}
}

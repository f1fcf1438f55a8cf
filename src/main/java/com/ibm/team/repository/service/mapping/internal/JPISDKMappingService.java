/*
 * Keeps URI pairs (a JPI and its URL) in an in-memory mapping layer that is filled once from the
 * JPIMAPPING table and then answers every lookup and change. The only instance is made by
 * getInstance, whose constructor runs load; load reads every row in a repository transaction and
 * hands the resulting pairs to a new MemoryJPIMappingService. Every public mapping method then
 * delegates to that memory object, so nothing in this class writes pairs back to the database. The
 * memory object is the state that all callers of the single instance share.
 */
package com.ibm.team.repository.service.mapping.internal;

import com.ibm.team.jfs.app.util.jpimapping.IJPIMappingService;
import com.ibm.team.jfs.app.util.jpimapping.JPIMappingException;
import com.ibm.team.jfs.app.util.jpimapping.URIPair;
import com.ibm.team.jfs.app.util.jpimapping.algorithm.IMemoryJPIMappingService;
import com.ibm.team.jfs.app.util.jpimapping.algorithm.IPersistentUriPairOperations;
import com.ibm.team.jfs.app.util.jpimapping.algorithm.MemoryJPIMappingService;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.IInternalPrimitiveTransactionService;
import com.ibm.team.repository.service.internal.IRdbRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryRunnable;
import com.ibm.team.repository.service.internal.dataaccess.FetchRows;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class JPISDKMappingService implements IJPIMappingService {

    /**
     * The braces are resolved to real column and table names by the mediator's query rewriter
     * before the query runs, and the column order (JPI first, URL second) is what processRow
     * relies on.
     */
    private static String SELECT_JPI_MAPPINGS = "Select {JPI}, {URL} From {REPOSITORY.JPIMAPPING}"; //$NON-NLS-1$
    
    
    private IMemoryJPIMappingService memoryJPIMappingService;
       
    private IInternalPrimitiveTransactionService transactionService;
    
    /**
     * Static, so one lock covers creation of the single instance for the whole class.
     */
    private static Object lock = new Object();
    private static JPISDKMappingService impl;
    
    
    /**
     * Private, so instances come only from getInstance; the mapping table is read here, once per
     * instance, and a failing query makes construction throw.
     */
    private JPISDKMappingService(IInternalPrimitiveTransactionService transactionService) throws TeamRepositoryException
    {
        this.transactionService = transactionService;
        load();
    }
    
    /**
     * Only the first call builds the instance with its transaction service; later calls return
     * that same instance and ignore the argument they pass.
     */
    public static JPISDKMappingService getInstance (IInternalPrimitiveTransactionService transactionService) throws TeamRepositoryException
    {
        synchronized (lock) {
            if (impl == null) {
                impl = new JPISDKMappingService(transactionService);
            }
        }
        return impl;
    }
    
    /**
     * Returns the memory layer's persistent-operations object for the new pair; this method itself
     * does not write to the database.
     */
    public IPersistentUriPairOperations add(String sourceUri, String targetUri) throws JPIMappingException {
        return memoryJPIMappingService.addPair(sourceUri, targetUri);
    }

    public IPersistentUriPairOperations addMappings(List<URIPair> newMappings) throws JPIMappingException {
        return memoryJPIMappingService.addPairs(newMappings);
    }

    public boolean hasMappings() throws JPIMappingException {
        return memoryJPIMappingService.hasMappings();
    }

    public String jpiToUrl(String jpi) throws JPIMappingException {
        return memoryJPIMappingService.jpiToUrl(jpi);
    }

    public String urlToJpi(String url) throws JPIMappingException {
        return memoryJPIMappingService.urlToJpi(url);
    }

    public List<URIPair> getAllInternalMappings() throws JPIMappingException {
        return memoryJPIMappingService.getAllInternalMappings();
    }

    /**
     * Empties only the in-memory mappings; the database table is not touched here.
     */
    public void clear() throws TeamRepositoryException {
        memoryJPIMappingService.clear();        
    }

    //Load the memory layer with the RDB mappings
    protected void load() throws TeamRepositoryException
    {
        // Replaces the memory layer with a fresh one, so mappings added only in memory since the
        // last load are dropped.
        List<URIPair> existingPairs = queryForJPIMappings();
        memoryJPIMappingService = new MemoryJPIMappingService(existingPairs);        
    }  
    
    private List<URIPair> queryForJPIMappings() throws TeamRepositoryException
    {       
        // The transaction's mediator is cast to the relational form because reading the table
        // needs its JDBC connection, provider and query rewriter.
        List<URIPair> existingPairs = transactionService.runInTransaction(true, new IRepositoryRunnable<List<URIPair>>(){
            @Override
            public List<URIPair> run(IRepositoryDataMediator txMediator) throws TeamRepositoryException
            {
                List<URIPair> existingPairs = new ArrayList<URIPair>();
                
                IRdbRepositoryDataMediator mediator = (IRdbRepositoryDataMediator)txMediator;
                Connection connection = mediator.getTxConnection();
                final IDbProvider dbProvider = mediator.getProvider();
                
                String query = mediator.getQueryRewriter().rewriteQuery(SELECT_JPI_MAPPINGS);
                FetchRows fetcher;
                
                try {
                    fetcher = new FetchRows(connection, query, null) {
                        @Override
                        protected void processRow() throws InternalRepositoryException, SQLException {
                            // Column indexes are 1-based JDBC positions: 1 is the JPI and 2 is the
                            // URL. Both go through the provider's output conversion before they
                            // are paired.
                            String jpi = dbProvider.convertOutputStringData(this.getString(1));
                            String url = dbProvider.convertOutputStringData(this.getString(2));
                            URIPair pair = new URIPair(jpi, url);
                            existingPairs.add(pair);
                        }                 
                    };

               } catch (SQLException e) {
                  // Only a failure while building the fetcher is wrapped here; errors during
                  // execute propagate as they are thrown.
                  throw new InternalRepositoryException("Cannot load JPIMappings", e);
               }

               fetcher.execute();
                                
               return existingPairs;               
            }            
        }); 
       // The list is empty when the table has no rows, and the memory layer is still built from
       // it.
       return existingPairs;
    }

    public String getMappingsEtag() throws JPIMappingException {
        return memoryJPIMappingService.getMappingsEtag();
    }

    public String getMappingsLastModified() throws JPIMappingException {
        return memoryJPIMappingService.getMappingsLastModified();
    }

        
    

}

/*
 * Runs item and data queries on the server. Each public entry point converts the parameters, casts
 * the query to an AstQuery, logs and validates it, and then runs the work through the internal
 * primitive transaction service. Some paths also limit the query to a set of context ids. Inside
 * the runnable, the result is fetched either as QueryFetchRows or as an Object[][], depending on
 * the current transaction type. The result is wrapped, and its duration and parameter count are
 * recorded in per-type counters. Those counters exist only between activate and deactivate, so
 * queries need an activated service.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.queryast.AstQuery;
import com.ibm.team.repository.common.query.IDataQuery;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.query.IQuery;
import com.ibm.team.repository.common.query.IQueryResult;
import com.ibm.team.repository.common.service.IQueryService;
import com.ibm.team.repository.service.IDataQueryResult;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.IPrimitiveTransactionService;
import com.ibm.team.repository.service.IServerQueryService;
import com.ibm.team.repository.service.internal.counters.ICounterService;
import com.ibm.team.repository.service.internal.counters.IIntegralRangeCounter;
import com.ibm.team.repository.service.internal.dataaccess.QueryFetchRows;

import java.util.List;

public class ServerQueryService extends AbstractQueryService implements IServerQueryService, IQueryService {

    /**
     * executeItemQuery and doQueryData throw these as IllegalArgumentException when the query or
     * the converted parameter array is null.
     */
    private final static String QUERY_IS_NULL_ERROR = "Query parameter cannot be null.";
    private final static String PARAMETERS_ARE_NULL_ERROR = "Query parameters cannot be null.";

    /**
     * The group and the two names key the range counters, so item and data queries are tallied
     * separately under one group.
     */
    private static final String PROCESSING_GROUP = "Query Processing";
    private static final String ITEM_NAME = "Item Queries";
    private static final String DATA_NAME = "Data Queries";

    /**
     * Set in activate and set to null in deactivate. The record methods dereference them without a
     * check.
     */
    private Counters itemCounters;
    private Counters dataCounters;

    /**
     * Decides whether a query is read-access-controlled, which is the only case where queryData
     * and queryItems try the context shortcut.
     */
    private ReadAccessHelper readAccessHelper  = new ReadAccessHelper();


    @Override
    public IDataQueryResult queryData(IDataQuery query, Object[] parms) throws TeamRepositoryException {
        // The property defaults to "true". The comparison is exact and case-sensitive, so "false"
        // or even "TRUE" turns the shortcut off.
        String optimizeUsingNewQueryAPI = System.getProperty("com.ibm.team.repository.optimizeQueryPerfUsingNewAPI", Boolean.TRUE.toString());
        if(optimizeUsingNewQueryAPI.equals(Boolean.TRUE.toString()) && readAccessHelper.isReadAccessControlled(query)) {
            // With at most three user and public contexts, for example two, the contexts are
            // passed into the query. With four or more, the query runs with null contexts instead.
            UUID[] userContexts = getUserAndPublicContexts();
            // Only a small number of contexts is passed into the query itself
            if(userContexts.length <= 3 ) {
                return queryDataInContext(query, parms, userContexts);
            }
        }
        return doQueryData(query, parms, null);
    }

    @Override
    public IDataQueryResult queryDataInContext(IDataQuery dataQuery, Object[] parms, UUID[] contextIds) throws TeamRepositoryException {
        // The caller's ids pass through constructContextIdArray before reaching the query, and the
        // result, not the original array, is what the query receives.
        UUID[] newContextIds = constructContextIdArray(contextIds);
        return doQueryData(dataQuery, parms, newContextIds);
    }


    @Override
    public IItemQueryResult queryItems(IItemQuery query, Object[] parms) throws TeamRepositoryException {
        String optimizeUsingNewQueryAPI = System.getProperty("com.ibm.team.repository.optimizeQueryPerfUsingNewAPI", Boolean.TRUE.toString());
        // Same gate as queryData: the property must be exactly "true" and the query must be
        // read-access-controlled.
        if(optimizeUsingNewQueryAPI.equals(Boolean.TRUE.toString()) && readAccessHelper.isReadAccessControlled(query)){
            UUID[] userAndPublicContexts = getUserAndPublicContexts();
            // Only a small number of contexts is passed into the query itself
            if(userAndPublicContexts.length <= 3 ) {
                return queryItemsInContext(query, parms, userAndPublicContexts);
            }
        }
        return executeItemQuery(query, parms, null, null);
    }

    @Override
    public IItemQueryResult queryItemsInContext(final IItemQuery itemQuery,Object[] parameters, final UUID[] contextIds) throws TeamRepositoryException {
        UUID[] newContextIds = constructContextIdArray(contextIds);
        return  executeItemQuery(itemQuery, parameters, newContextIds, null);
    }

    @Override
    public IItemQueryResult queryItemsPermissionsUnAware(final IItemQuery itemQuery,Object[] parameters) throws TeamRepositoryException  {
        // Passes Boolean.FALSE as overrideReadAccessControl, where the other item paths pass null.
        // The value is handed unchanged down to serverPerformQuery or performQuery.
        return  executeItemQuery(itemQuery, parameters, null, Boolean.FALSE);
    }


    @Override
    public IItemQueryResult uncommittedQueryItems(final IItemQuery query, final Object[] parms) throws TeamRepositoryException {
        // checkValidTransaction(1) runs before any conversion or validation. The block then runs
        // through runReadUncommittedTransaction rather than runInTransaction, with null contexts
        // and a null override.
        getService(IPrimitiveTransactionService.class).checkValidTransaction(1);
        final Object[] parameters = convertParms(parms);
        final AstQuery astQuery = (AstQuery)query;

        logQuery(astQuery, parameters);
        computeAndValidateInputArgs(astQuery);
        validateQueryElementsOfSameRoot(astQuery);
        // Computed before the runnable runs, so it reflects the caller's transaction type and not
        // the transaction the runnable executes in.
        final boolean inTransaction = isInTransaction();

        IRepositoryRunnable<IItemQueryResult> block = new IRepositoryRunnable<IItemQueryResult>() {
            @Override
            public IItemQueryResult run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
                IItemQueryResult result = doExecuteItemQuery(astQuery, parameters, null, null, txMediator, inTransaction);
                return result;
            }
        };
        IItemQueryResult finalResult = getInternalPrimitiveTransactionService().runReadUncommittedTransaction(block);
        return finalResult;
    }

    private IItemQueryResult executeItemQuery(final IItemQuery query, final Object[] parms, final UUID[] contextIds, final Boolean overrideReadAccessControl ) throws TeamRepositoryException {
        final Object[] parameters = convertParms(parms);
        final AstQuery astQuery = (AstQuery)query;

        logQuery((AstQuery) query, parms);
        if (query == null)
            throw new IllegalArgumentException(QUERY_IS_NULL_ERROR);
        if (parameters == null)
            throw new IllegalArgumentException(PARAMETERS_ARE_NULL_ERROR);
        computeAndValidateInputArgs(astQuery);
        validateQueryElementsOfSameRoot(astQuery);
        final boolean inTransaction = isInTransaction();
        // The anonymous runnable captures the final locals. The whole fetch, the result wrapping
        // and the counter update all happen inside the transaction.
        IItemQueryResult finalResult = getInternalPrimitiveTransactionService().runInTransaction(true, new IRepositoryRunnable<IItemQueryResult>() {
                        @Override
                        public IItemQueryResult run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
                            IItemQueryResult result = doExecuteItemQuery(astQuery, parameters, contextIds, overrideReadAccessControl, txMediator, inTransaction);
                            return result;
                        }
                    });                 
        return finalResult;
    }

    private IItemQueryResult doExecuteItemQuery(final AstQuery query, final Object[] parameters, final UUID[] contextIds, final Boolean overrideReadAccessControl, IRepositoryDataMediator txMediator, boolean inTransaction) throws TeamRepositoryException{
        // The timing covers the fetch and the wrapping of the result in ItemQueryResult, and
        // nothing before the runnable started.
        long start = now();
        IItemQueryResult result;
        // When the caller had a transaction of a type other than 1, rows come back as
        // QueryFetchRows. Otherwise they come back as a plain Object[][]. ItemQueryResult accepts
        // either, together with the query's return type.
        if (inTransaction) {
            QueryFetchRows data = serverPerformQuery(query, parameters, contextIds, overrideReadAccessControl, txMediator);
            result = new ItemQueryResult(data, query.getReturnType());
        } else {
            Object[][] data = performQuery(query, parameters, contextIds, overrideReadAccessControl, txMediator);
            result = new ItemQueryResult(data, query.getReturnType());
        }
        long duration = now() - start;
        // Passes the converted parameter array, whose length becomes the parameter count.
        recordItemCounters(duration, parameters, result);
        return result;
    }



    @Override
    public IDataQueryResult uncommittedQueryData(final IDataQuery query, final Object[] parms) throws TeamRepositoryException {
        getService(IPrimitiveTransactionService.class).checkValidTransaction(1);
        final Object[] parameters = convertParms(parms);
        final AstQuery astQuery = (AstQuery)query;

        logQuery(astQuery, parameters);

        // Column names are taken from the AST before validation and handed through to
        // DataQueryResult alongside the rows.
        final List names = getNamesFrom(astQuery);
        computeAndValidateInputArgs(astQuery);
        validateQueryElementsOfSameRoot(astQuery);
        final boolean inTransaction = isInTransaction();

        IRepositoryRunnable<IDataQueryResult> block = new IRepositoryRunnable<IDataQueryResult>() {
            @Override
            public IDataQueryResult run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
                IDataQueryResult result = doExecuteDataQuery(astQuery, names, parameters, null, null, txMediator, inTransaction);
                return result;
            }
        };
        // As in uncommittedQueryItems, the data query runs read-uncommitted with null contexts and
        // no override.
        IDataQueryResult finalResult = getInternalPrimitiveTransactionService().runReadUncommittedTransaction(block);  
        return finalResult;
    }

    private IDataQueryResult doQueryData(final IDataQuery query, final Object[] parms, final UUID[] contextIds) throws TeamRepositoryException {
        final Object[] parameters = convertParms(parms);
        final AstQuery astQuery = (AstQuery)query;

        logQuery(astQuery, parms);

        // Names are extracted and the query is validated before the null checks, so those calls
        // see the query even when the parameters are null.
        final List names = getNamesFrom(astQuery);
        computeAndValidateInputArgs(astQuery);
        validateQueryElementsOfSameRoot(astQuery);

        if (query == null)
            throw new IllegalArgumentException(QUERY_IS_NULL_ERROR);
        if (parameters == null)
            throw new IllegalArgumentException(PARAMETERS_ARE_NULL_ERROR);

        final boolean inTransaction = isInTransaction();

        IDataQueryResult finalResult = getInternalPrimitiveTransactionService().runInTransaction(true, new IRepositoryRunnable<IDataQueryResult>() {
                        @Override
                        public IDataQueryResult run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
                            // Receives the original IDataQuery, which is the same object as
                            // astQuery. The override is always null on this path.
                            IDataQueryResult result = doExecuteDataQuery(query, names, parameters, contextIds, null, txMediator, inTransaction);
                            return result;
                        }
                    });
        return finalResult;
    }

    private IDataQueryResult doExecuteDataQuery(final IDataQuery query, final List names, final Object[] parameters, final UUID[] contextIds, final Boolean overrideReadAccessControl, IRepositoryDataMediator txMediator, boolean inTransaction) throws TeamRepositoryException {
        long start = now();
        IDataQueryResult dataQueryResult;
        // Chooses the fetch the same way as doExecuteItemQuery. The rows, the query and the names
        // together build the DataQueryResult.
        if (inTransaction) {
            QueryFetchRows result = serverPerformQuery(query, parameters, contextIds, overrideReadAccessControl, txMediator);
            dataQueryResult = new DataQueryResult(result, query, names);
        } else {
            Object[][] result = performQuery(query, parameters, contextIds, overrideReadAccessControl, txMediator);
            dataQueryResult = new DataQueryResult(result, query, names);
        }
        long duration = now() - start;
        recordDataCounters(duration, parameters, dataQueryResult);
        return dataQueryResult;
    }


    @Override
    protected void activate() {
        // Stores this service's log in a static field of AbstractQueryResult, so every query
        // result shares whichever log the latest activation set.
        AbstractQueryResult.LOG = getLog();
        // Each Counters instance creates three range counters, so activation registers six in
        // total.
        ICounterService counterService = super.getService(ICounterService.class);
        itemCounters = new Counters(counterService, ITEM_NAME);
        dataCounters = new Counters(counterService, DATA_NAME);
    }

    @Override
    protected void deactivate() {
        itemCounters = null;
        dataCounters = null;
    }



    /**
     * Records the duration and parameters.length. The total-rows counter receives 0 on every call,
     * and aResult is not read.
     */
    private void recordItemCounters(long durationMs, Object[] parameters, IQueryResult aResult) {
        itemCounters.recordQueryCounters(durationMs, parameters.length, 0);
    }

    private void recordDataCounters(long durationMs, Object[] parameters, IQueryResult aResult) {
        dataCounters.recordQueryCounters(durationMs, parameters.length, 0);
    }

    /**
     * Groups the three range counters for one query type, named "Duration", "Parameter Count" and
     * "Total Rows", under PROCESSING_GROUP. The same service both creates and updates them.
     */
    private static class Counters {
        final ICounterService svc;

        final IIntegralRangeCounter durationRange;
        final IIntegralRangeCounter numParametersRange;
        final IIntegralRangeCounter totalRowsRange;

        Counters(ICounterService svc, String queryType) {
            this.svc = svc;
            this.durationRange = svc.createIntegralRangeCounter(PROCESSING_GROUP, queryType, "Duration");
            this.numParametersRange =  svc.createIntegralRangeCounter(PROCESSING_GROUP, queryType, "Parameter Count");
            this.totalRowsRange =  svc.createIntegralRangeCounter(PROCESSING_GROUP, queryType, "Total Rows");
        }

        /**
         * Updates all three counters in a fixed order. For example, a 12 ms query with 3
         * parameters adds 12, 3 and 0.
         */
        void recordQueryCounters(long durationMs, int numParameters, int totalRows) {
            svc.updateIntegralRangeCounter(durationRange, durationMs);
            svc.updateIntegralRangeCounter(numParametersRange, numParameters);
            svc.updateIntegralRangeCounter(totalRowsRange, totalRows);
        }
    }

    protected QueryFetchRows serverPerformQuery(IQuery query, Object[] parameters, UUID[] contextIds, Boolean overrideReadAccessControl, IRepositoryDataMediator txMediator) throws TeamRepositoryException {
        // Parameters are rechecked against the AST's declared parameter types, and the returned
        // array replaces the argument before it is sent.
        parameters = validateParameterTypes( ((AstQuery)query).getParameterTypes(), parameters);
        // Logged with the mediator before the fetch, so the log entry precedes the query run
        // against it.
        logQueryWithDeferredWrites(query, txMediator);
        return txMediator.serverQueryData(getComponentMetadataProviderManagerService(), getMappingService(), ((AstQuery)query), parameters, overrideReadAccessControl, contextIds);
    }


    /**
     * Returns true for any transaction type except 1. For example, type 0 or 2 gives true, and
     * type 1 gives false.
     */
    private boolean isInTransaction() {
        int txType = getService(IPrimitiveTransactionService.class).currentTransactionType();
        if (txType != 1) {
            return true;
        } else {
            return false;
        }
    }
}

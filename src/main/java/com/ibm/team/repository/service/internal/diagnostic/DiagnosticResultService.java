/*
 * Reads, prepares, saves and deletes stored diagnostic test results. Each result is a repository
 * item keyed by test id, and also by cluster node id when the test's registered descriptor scopes
 * it to a node. Each lookup builds an item query on the result query model and runs it through the
 * server query service. It then fetches the full items from the repository item service, closing
 * the query cursor in a finally block. Whether a test is node-scoped is decided per call from the
 * diagnostic registry, and that choice sets both the query filter and the node id stamped on new
 * items. getResultEmptyWorkingCopy supplies a cleared or new working copy, and saveResult persists
 * one.
 */
package com.ibm.team.repository.service.internal.diagnostic;

import static com.ibm.team.repository.service.diagnostic.diagnostictests.query.BaseDiagnosticTestResultItemQueryModel.DiagnosticTestResultItemQueryModel.ROOT;

import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.query.IDataQuery;
import com.ibm.team.repository.common.query.IDataRow;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.common.query.ast.IPredicate;
import com.ibm.team.repository.common.query.ast.IStringInputArg;
import com.ibm.team.repository.common.service.IQueryService;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IDataQueryResult;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.IItemQueryResult;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.IServerQueryService;
import com.ibm.team.repository.service.diagnostic.IDiagnosticTestResult;
import com.ibm.team.repository.service.diagnostic.IDiagnosticTestResultHandle;
import com.ibm.team.repository.service.diagnostic.diagnostictests.DiagnosticTestResultItem;
import com.ibm.team.repository.service.diagnostic.diagnostictests.DiagnosticTestResultItemHandle;
import com.ibm.team.repository.service.diagnostic.diagnostictests.DiagnostictestsPackage;
import com.ibm.team.repository.service.diagnostic.diagnostictests.query.BaseDiagnosticTestResultItemQueryModel.DiagnosticTestResultItemQueryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A service responsible for providing access to diagnostic results.
 */
public class DiagnosticResultService extends AbstractService implements IDiagnosticResultService {

    /**
     * System property key. When it is set, its value replaces the cluster node id that getNodeId
     * assigns to node-scoped tests.
     */
    private static final String TEST_OVERRIDE_NODE_ID = "com.ibm.team.repository.service.internal.diagnostic.DiagnosticResultService.nodeId.testing.only";

    /**
     * Item type resolved from the registry by the model class name and namespace. It is used to
     * create a new result item when none is stored yet.
     */
    private static final IItemType DIAGNOSTIC_TEST_RESULT_ITEM_TYPE = IItemType.IRegistry.INSTANCE
            .getItemType(DiagnostictestsPackage.eINSTANCE.getDiagnosticTestResultItem().getName(), "com.ibm.team.diagnostictests");

    public DiagnosticResultService() {
        super();
    }

    /**
     * Looks the result up by test id alone, with no node filter. If several stored items share the
     * id, getPersistedResult throws instead of picking one; if nothing is stored, the result is
     * null.
     */
    public DiagnosticTestResultItem getResult(String id) throws TeamRepositoryException {
        if (id == null) {
            throw new IllegalArgumentException("testId must not be null");
        }
        DiagnosticTestResultItem item = getPersistedResult(id);
        return item;
    }
    
    public List<DiagnosticTestResultItem> getAllResultsForTest(String id)  throws TeamRepositoryException {
        // A node-scoped test can have one stored result per node, so all of them are returned.
        if (isNodeScopedTest(id)) {
            return getNodeScopedPersistedResultForAllNodes(id);
        }
        
        DiagnosticTestResultItem item = getClusterScopedPersistedResult(id);
        // The list holds exactly one element, which is null when no cluster-scoped result is
        // stored.
        List<DiagnosticTestResultItem> returnList = new ArrayList<DiagnosticTestResultItem>(1);
        returnList.add(item);
        return returnList;
    }

    public DiagnosticTestResultItem getResultForThisNode(String testId) throws TeamRepositoryException {
        // For a node-scoped test the match uses both the test id and this node's id; otherwise the
        // test id alone identifies the single cluster-wide result.
        if (isNodeScopedTest(testId)) {
            return getNodeScopedPersistedResultForThisNode(testId);
        }
        
        return getClusterScopedPersistedResult(testId);
    }

    private DiagnosticTestResultItem getNodeScopedPersistedResultForThisNode(String testId) throws TeamRepositoryException {
        // Goes through getNodeId so the testing override applies here too, matching the node id
        // that new items were stamped with.
        String nodeId = getNodeId(testId);
        
        DiagnosticTestResultItemQueryModel model = ROOT;
        IItemQuery query = IItemQuery.FACTORY.newInstance(model);
        IStringInputArg testIdArg = query.newStringArg();
        IPredicate testIdPredicate = model.testId()._eq(testIdArg);
        IStringInputArg nodeIdArg = query.newStringArg();
        IPredicate nodeIdPredicate = model.nodeId()._eq(nodeIdArg);
        
        query.filter(testIdPredicate._and(nodeIdPredicate));
        
        // Parameters bind in the order the string args were created: test id first, node id
        // second.
        IItemQueryResult result = getServerQueryService().queryItems(query, new Object[] {testId, nodeId});
        
        try {
            return getSingleQueryResult(result, testId);
        } finally {
            // The cursor is closed even when getSingleQueryResult throws on duplicate rows.
            result.close();
        }
    }

    private DiagnosticTestResultItem getClusterScopedPersistedResult(String testId) throws TeamRepositoryException {
        DiagnosticTestResultItemQueryModel model = ROOT;
        IItemQuery query = IItemQuery.FACTORY.newInstance(model);
        IStringInputArg testIdArg = query.newStringArg();
        query.filter(model.testId()._eq(testIdArg));
        
        IItemQueryResult result = getServerQueryService().queryItems(query, new Object[] {testId});
        
        try {
            return getSingleQueryResult(result, testId);
        } finally {
            result.close();
        }
    }

    private DiagnosticTestResultItem getSingleQueryResult(IItemQueryResult result, String testId)
            throws TeamRepositoryException {
        // No row means nothing is stored, which is reported as null rather than as an error.
        if (!result.hasNext()) {
            return null;
        }
        DiagnosticTestResultItemHandle handle = (DiagnosticTestResultItemHandle) result.nextHandle();
        // A second row breaks the one-result-per-key rule. The full item is fetched while the
        // caller still holds the cursor open.
        if (result.hasNext()) {
            throw new TeamRepositoryException("more than one test result with id " + testId);
        }
        DiagnosticTestResultItem testResult = (DiagnosticTestResultItem) getRepositoryItemService().fetchItem(handle,
                IRepositoryItemService.COMPLETE);
        return testResult;
    }

    private List<DiagnosticTestResultItem> getNodeScopedPersistedResultForAllNodes(String testId)
            throws TeamRepositoryException {
        DiagnosticTestResultItemQueryModel model = ROOT;
        IItemQuery query = IItemQuery.FACTORY.newInstance(model);
        IStringInputArg testIdArg = query.newStringArg();
        query.filter(model.testId()._eq(testIdArg));
        
        IItemQueryResult result = getServerQueryService().queryItems(query, new Object[] {testId});
        
        IItemHandle[] resultHandles;
        try {
            if (!result.hasNext()) {
                // Collections.emptyList is immutable, so callers cannot add to this return value.
                return Collections.emptyList();
            }
            // Handles are copied into an array so the cursor can be closed before the batch fetch
            // below.
            resultHandles = result.toHandleArray();
        } finally {
            result.close();
        }
        
        // All handles are fetched in one batch, and each item is cast because this query model
        // only matches result items.
        IItem[] resultItems = getRepositoryItemService().fetchItems(resultHandles, IRepositoryItemService.COMPLETE);
        List<DiagnosticTestResultItem> resultList = new ArrayList<DiagnosticTestResultItem>(resultItems.length);
        for (IItem resultItem : resultItems) {
            resultList.add((DiagnosticTestResultItem) resultItem);
        }
        
        return resultList;
    }



    public List<DiagnosticTestResultItem> getAllResults() throws TeamRepositoryException {
        List<DiagnosticTestResultItem> results = new ArrayList<DiagnosticTestResultItem>(10);
        DiagnosticTestResultItemQueryModel model = ROOT;
        IItemQuery query = IItemQuery.FACTORY.newInstance(model);

        // With no filter and no parameters, every stored result across all tests and nodes comes
        // back. Each full item is fetched one at a time while the cursor stays open.
        IItemQueryResult queryResult = getServerQueryService().queryItems(query, IQueryService.EMPTY_PARAMETERS);
        try {
            while (queryResult.hasNext()) {
                DiagnosticTestResultItemHandle handle = (DiagnosticTestResultItemHandle) queryResult.nextHandle();
                DiagnosticTestResultItem testResult = (DiagnosticTestResultItem) getRepositoryItemService()
                        .fetchItem(handle, IRepositoryItemService.COMPLETE);
                results.add(testResult);
            }
            return results;
        } finally {
            queryResult.close();
        }
    }

    public DiagnosticTestResultItem getResultEmptyWorkingCopy(String testId) throws TeamRepositoryException {
        if (testId == null) {
            throw new IllegalArgumentException("testId must not be null");
        }
        
        DiagnosticTestResultItem item = getResultForThisNode(testId);
        if (item == null) {
            // When nothing is stored, a fresh item is created and stamped with the test id, the
            // node id (null for cluster-scoped tests) and the public context.
            item = (DiagnosticTestResultItem) DIAGNOSTIC_TEST_RESULT_ITEM_TYPE.createItem();
            item.setTestId(testId);
            String nodeId = getNodeId(testId);
            item.setNodeId(nodeId);
            item.setContextId(IContext.PUBLIC);
        } else {
            // A working copy is taken so the fetched item is not edited directly. The status
            // fields are reset so values from an earlier run do not carry into the next save.
            item = (DiagnosticTestResultItem) item.getWorkingCopy();
            // ensure values are cleared
            item.setStatus(null);
            item.setShortStatusDescription(null);
            item.setLongStatusDescription(null);
            item.setExecutionTime(null);
        }
        return item;
    }

    public IDiagnosticTestResult saveResult(IDiagnosticTestResult workingCopy) throws TeamRepositoryException {
        if (workingCopy == null) {
            throw new IllegalArgumentException("workingCopy must not be null");
        }
        // Only the concrete item type gets this default; other implementations are saved
        // unchanged.
        if (workingCopy instanceof DiagnosticTestResultItem) {
            DiagnosticTestResultItem itemWorkingCopy = (DiagnosticTestResultItem) workingCopy;
            if (itemWorkingCopy.getShortStatusDescription() == null) {
                // A null short description is filled with fixed placeholder text before saving.
                itemWorkingCopy.setShortStatusDescription("ignored");
            }
        }
        return getRepositoryItemService().saveItem(workingCopy);
    }

    public void deleteResult(IDiagnosticTestResultHandle handle) throws TeamRepositoryException {
        if (handle == null) {
            throw new IllegalArgumentException("Diagnostic test result handle must not be null");
        }
        getRepositoryItemService().deleteItem(handle);
    }

    public boolean doAnyResultsExist() throws TeamRepositoryException {
        DiagnosticTestResultItemQueryModel model = ROOT;
        IDataQuery query = IDataQuery.FACTORY.newInstance(model);

        // Selecting only a count means exactly one row with one integer column is expected back.
        query.select(query.count());

        IDataQueryResult countResult = getServerQueryService().queryData(query, IQueryService.EMPTY_PARAMETERS);
        int numRecords;
        try {
            // Zero rows or more than one row are both reported as repository exceptions.
            if (!countResult.hasNext()) {
                throw new TeamRepositoryException("Expected a result from query");
            }
            IDataRow row = countResult.nextDataRow();
            numRecords = row.getInt(0);
            if (countResult.hasNext()) {
                throw new TeamRepositoryException("Did not expect multiple results from query");
            }
        } finally {
            countResult.close();
        }
                
        // For example, a count of 3 returns true and a count of 0 returns false.
        if (numRecords > 0) {
            return true;
        }
        return false;
    }
    
    private boolean isNodeScopedTest(String id) {
        DiagnosticDescriptor descriptor = DiagnosticRegistry.INSTANCE.getDescriptionForId(id);
        // A test id with no registered descriptor is treated as cluster-scoped.
        if (descriptor == null) {
            return false;
        }
        
        if (descriptor.getClusterPolicy() == DiagnosticDescriptor.ClusterPolicy.SCOPED_TO_NODE) {
            return true;
        }
        
        return false;
    }
    
    private String getNodeId(String id) {
        if (isNodeScopedTest(id)) {
            // When the override property is set, it takes precedence over the real node id.
            String testOverrideNodeId = System.getProperty(TEST_OVERRIDE_NODE_ID);
            if (testOverrideNodeId != null) {
                return testOverrideNodeId;
            }
            return getDistributedOperationService().humanReadableNodeId();
        }
        
        // Cluster-scoped tests get a null node id, which is the value stored on their items.
        return null;
    }
    
    private DiagnosticTestResultItem getPersistedResult(String id) throws TeamRepositoryException {
        DiagnosticTestResultItemQueryModel model = ROOT;
        IItemQuery query = IItemQuery.FACTORY.newInstance(model);
        IStringInputArg arg = query.newStringArg();
        query.filter(model.testId()._eq(arg));
        
        IItemQueryResult result = getServerQueryService().queryItems(query, new Object[] {id});
        
        DiagnosticTestResultItemHandle handle;
        // The handle is read and the cursor closed before the full item is fetched. Two stored
        // results with the same id cause an exception.
        try {
            if (!result.hasNext()) {
                return null;
            }
            handle = (DiagnosticTestResultItemHandle) result.nextHandle();
            if (result.hasNext()) {
                throw new TeamRepositoryException("more than one test result with id " + id);
            }
        } finally {
            result.close();
        }
        DiagnosticTestResultItem testResult = (DiagnosticTestResultItem) getRepositoryItemService().fetchItem(handle,
                IRepositoryItemService.COMPLETE);
        return testResult;
    }

    /**
     * Services are looked up on every call, not cached in fields.
     */
    private IServerQueryService getServerQueryService() {
        return (IServerQueryService) getService(IServerQueryService.class);
    }

    private IRepositoryItemService getRepositoryItemService() {
        return (IRepositoryItemService) getService(IRepositoryItemService.class);
    }

    private IDistributedOperationService getDistributedOperationService() {
        return (IDistributedOperationService) getService(IDistributedOperationService.class);
    }

}

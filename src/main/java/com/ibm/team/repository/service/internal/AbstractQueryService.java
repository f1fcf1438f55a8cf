/*
 * Provides the shared query plumbing for repository query services: parameter checking and
 * conversion, context-id arrays, logging, and checks over a query's syntax tree. performQuery
 * first checks the parameters against the query's declared type codes, rewriting item types to
 * database ids, then optionally warns about pending deferred writes, and finally hands the query
 * to the transaction mediator. The AST checks walk the tree with the nested QueryASTIterator,
 * which follows both contained and cross-referenced nodes from the query model package. Subclasses
 * reach collaborating services through getService.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.repository.common.IContext;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.IItemType;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.IReadOnlyContextManagerService;
import com.ibm.team.repository.common.internal.queryast.AggregateFunction;
import com.ibm.team.repository.common.internal.queryast.AggregateFunctionType;
import com.ibm.team.repository.common.internal.queryast.AstQuery;
import com.ibm.team.repository.common.internal.queryast.ElementType;
import com.ibm.team.repository.common.internal.queryast.Exists;
import com.ibm.team.repository.common.internal.queryast.FeaturePath;
import com.ibm.team.repository.common.internal.queryast.InputArg;
import com.ibm.team.repository.common.internal.queryast.Literal;
import com.ibm.team.repository.common.internal.queryast.NumericScalarFunction;
import com.ibm.team.repository.common.internal.queryast.PseudoVariable;
import com.ibm.team.repository.common.internal.queryast.QueryastPackage;
import com.ibm.team.repository.common.internal.queryast.ScalarFunction;
import com.ibm.team.repository.common.internal.queryast.SelectionElement;
import com.ibm.team.repository.common.model.ItemType;
import com.ibm.team.repository.common.query.IQuery;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IPrimitiveTransactionService;
import com.ibm.team.repository.service.internal.dataaccess.ItemTypesToDBIDs;
import com.ibm.team.repository.service.internal.rdb.ItemsModifiedByTxnAndQueried;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.AbstractTreeIterator;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

public abstract class AbstractQueryService extends AbstractService {
  /**
   * Shared debug logger used by logQuery to trace query strings and their parameters.
   */
  protected static Logger ejbQlLogger = Logger.getLogger("ejbQlLogger");

  protected long now() {
    return System.currentTimeMillis();
  }

  /**
   * Runs the query through the mediator and turns its list of rows into a two-dimensional array,
   * one inner array per result row.
   */
  protected Object[][] performQuery(
      IQuery query,
      Object[] parameters,
      UUID[] contextIds,
      Boolean overrideReadAccessControl,
      IRepositoryDataMediator txMediator)
      throws TeamRepositoryException {
    // Must run before the mediator call: it rejects mistyped arguments and replaces ItemType
    // arguments in the same array with their database ids.
    parameters = validateParameterTypes(((AstQuery) query).getParameterTypes(), parameters);
    logQueryWithDeferredWrites(query, txMediator);
    IComponentMetadataProviderManagerService cmpms = getComponentMetadataProviderManagerService();
    IMappingService mappingService = getMappingService();
    AstQuery astQuery = (AstQuery) query;
    List<Object[]> result =
        null;
    result = txMediator.queryData(cmpms, mappingService, astQuery, parameters, overrideReadAccessControl, contextIds);
    return result.toArray(new Object[result.size()][]);
  }

  protected IComponentMetadataProviderManagerService getComponentMetadataProviderManagerService() {
    return (IComponentMetadataProviderManagerService)
        getService(IComponentMetadataProviderManagerService.class);
  }

  protected IMappingService getMappingService() {
    return (IMappingService) getService(IMappingService.class);
  }

  /**
   * Builds the user contexts followed by the public contexts, minus IContext.PUBLIC itself; for
   * example, two user contexts and public contexts {PUBLIC, P1} give {U1, U2, P1}.
   */
  protected UUID[] getUserAndPublicContexts() throws TeamRepositoryException {
    IReadOnlyContextManagerService service =
        (IReadOnlyContextManagerService) getService(IReadOnlyContextManagerService.class);
    UUID[] userContexts = service.getUserContexts();
    UUID[] publicContexts = service.getPublicContexts();
    List<UUID> userAndPublicContexts =
        new ArrayList<UUID>(Math.max(userContexts.length + publicContexts.length - 1, 0));
    for (UUID userContext : userContexts) {
      userAndPublicContexts.add(userContext);
    }
    for (UUID publicContext : publicContexts) {
      // skip the public context itself
      if (publicContext.equals(IContext.PUBLIC)) {
        continue;
      }
      userAndPublicContexts.add(publicContext);
    }
    return (UUID[]) userAndPublicContexts.toArray(new UUID[userAndPublicContexts.size()]);
  }

  // a typed query parameter can be either of the specified type, or an item
  // type, or an item handle
  protected Object[] validateParameterTypes(int[] parameterTypes, Object[] parameters)
      throws TeamRepositoryException {
    if (parameters == null) {
      throw new TeamRepositoryException("Null parameters array submitted to query.");
    }

    if (parameterTypes == null) {
      throw new TeamRepositoryException("Null parameter types provided to query.");
    }
    int count = 0;
    // Walks the declared types, not the arguments, so surplus arguments are only caught by the
    // count check after the loop.
    while (count < parameterTypes.length) {
      // Unknown codes yield null, so such a parameter passes only if it is an item handle or an
      // ItemType.
      String typeName = getTypeName(parameterTypes[count]);
      if (count >= parameters.length) {
        throw new TeamRepositoryException(
            "Insufficient number of parameters provided to query.");
      }
      // Null arguments skip the type check and are accepted for any declared type.
      if (parameters[count]==null)
          {
          ++count;
          continue;
          }
      Class parameterClass = parameters[count].getClass();
      if (!((parameters[count] instanceof IItemHandle)
          || (parameters[count] instanceof ItemType)
          || isInstanceOf(parameterClass, typeName))) {
        throw new TeamRepositoryException(
            NLS.bind(
                "Incorrectly typed parameter submitted to query; Parameter {0} was {1} but {2} was expected",
                Integer.valueOf(count),
                new Object[] {parameterClass, typeName}));
      }
      if (parameters[count] instanceof ItemType) {
        ItemType aType = (ItemType) parameters[count];
        if (aType.isAbstract()) {
          throw new InternalRepositoryException(
              NLS.bind(
                  "The IItemType parameter ''{0}'' cannot be used as the argument to an _isTypeOf predicate because ''{0}'' is an abstract type",
                  aType.getName(),
                  new Object[] {}));
        }
        // The ItemType argument is replaced by its integer database id, which changes the caller's
        // array.
        int i = ItemTypesToDBIDs.INSTANCE.getDBID(aType);
        parameters[count] = new Integer(i);
      }
      ++count;
    }
    // After the loop count equals parameterTypes.length, so this fires when extra arguments were
    // passed; with two declared types and three arguments it reports 2 parameters but 3 arguments.
    if (count != parameters.length) {
      throw new TeamRepositoryException(
          NLS.bind(
              "There were {0} query parameters, but {1} arguments were passed into the query.",
              Integer.valueOf(count),
              new Object[] {Integer.valueOf(parameters.length)}));
    }
    return parameters;
  }

  /**
   * Matches by class name rather than by loaded class, recursing through superclasses and every
   * implemented interface, so an argument whose class implements the expected interface anywhere
   * up its hierarchy is accepted.
   */
  private boolean isInstanceOf(Class clazz, String expectedTypeName) {
    String className = clazz.getName();
    if (className.equals(expectedTypeName)) {
      return true;
    }
    Class superClass = clazz.getSuperclass();
    if ((superClass != null) && isInstanceOf(superClass, expectedTypeName)) {
      return true;
    }
    Class[] interfaces = clazz.getInterfaces();
    for (int i = 0; i < interfaces.length; i++) {
      if (isInstanceOf(interfaces[i], expectedTypeName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Translates the declared parameter type codes 0 to 7 into the class names that
   * validateParameterTypes checks against.
   */
  private String getTypeName(int typeCode) {
    switch (typeCode) {
      case 0:
        return Integer.class.getName();
      case 1:
        return Boolean.class.getName();
      case 2:
        return String.class.getName();
      case 3:
        return Timestamp.class.getName();
      case 4:
        return UUID.class.getName();
      case 5:
        return BigDecimal.class.getName();
      case 6:
        return Long.class.getName();
      case 7:
        return IItemType.class.getName();
      default:
        return null;
    }
  }

  /**
   * Diagnostic that only runs when the logQueryWithDeferredWrites config property is true; it
   * visits the transaction's pending changes and warns when any saved or deleted item relates to
   * this query.
   */
  protected void logQueryWithDeferredWrites(IQuery query, IRepositoryDataMediator txMediator) {
    Boolean logQueryWithDeferredWrites = getBooleanConfigProperty("logQueryWithDeferredWrites");
    if (Boolean.TRUE.equals(logQueryWithDeferredWrites)) {
      ItemsModifiedByTxnAndQueried pcv = new ItemsModifiedByTxnAndQueried(query, null, null);
      txMediator.visitPendingChanges(pcv);
      if (pcv.getItemsSaved().size() > 0
          || pcv.getItemsDeleted().size() > 0) {
        StringBuilder buf = new StringBuilder(512);
        buf.append("Query applies to Item Type(s) that have pending (deferred) changes");
        buf.append("\n    query=\n");
        if (query instanceof AstQuery) {
          AstQuery ast = (AstQuery) query;
          String s = ast.toJavaString();
          // The Java rendering of an AST query is indented line by line under the header; other
          // queries are written with toString.
          append(buf, s.trim(), "        ");
        } else {
          buf.append(query.toString());
        }
        buf.append("\n    number of saved Items=");
        buf.append(pcv.getItemsSaved().size());
        buf.append("\n    number of deleted Items=");
        buf.append(pcv.getItemsDeleted().size());
        String msg = buf.toString();
        getLog().warn(msg);
      }
    }
  }

  /**
   * Splits on Unix or Windows line endings, drops blank lines, and writes each remaining line on
   * its own line behind the given indent.
   */
  private static void append(StringBuilder buf, String lines, String lead) {
    String[] array = lines.split("\\r?\\n");
    for (String line : array) {
      if (line == null || line.trim().length() == 0) {
        continue;
      }
      buf.append('\n');
      buf.append(lead);
      buf.append(line);
    }
  }

  /**
   * Produces "namespaceURI#name", used in the error messages of the root-type check.
   */
  protected String getQualifiedItemTypeName(IItemType itemType) {
    return new StringBuilder().append(itemType.getNamespaceURI()).append('#').append(itemType.getName()).toString();
  }

  protected IInternalPrimitiveTransactionService getInternalPrimitiveTransactionService() {
    return getService(IInternalPrimitiveTransactionService.class);
  }

  protected IPrimitiveTransactionService getPrimitiveTransactionService() {
    return getService(IPrimitiveTransactionService.class);
  }

  /**
   * Returns a new array; item handles become their item ids and EMF enumerators become their
   * integer values, while everything else, including null, is copied as is.
   */
  protected Object[] convertParms(Object[] parms) {
    Object[] converted = new Object[parms.length];
    for (int i = 0; i < parms.length; ++i) {
      if (parms[i] instanceof IItemHandle) {
        converted[i] = ((IItemHandle) parms[i]).getItemId();
      } else if (parms[i] instanceof Enumerator) {
        converted[i] = ((Enumerator) parms[i]).getValue();
      } else {
        converted[i] = parms[i];
      }
    }
    return converted;
  }

  /**
   * Yields one selection name per select-list element, in select-list order.
   */
  protected List getNamesFrom(AstQuery aQuery) {
    Iterator it = aQuery.getSelectList().iterator();
    List aList = new ArrayList();
    while (it.hasNext()) {
      SelectionElement each = (SelectionElement) it.next();
      aList.add(each.toSelectionNameString());
    }
    return aList;
  }

  /**
   * Collects the input args used in the query and checks that they are numbered without gaps.
   */
  protected void computeAndValidateInputArgs(AstQuery astQuery) {
    boolean inputArgPresent = false;
    // The iterator follows cross-references too, so one InputArg object can be visited several
    // times.
    for (QueryASTIterator iterator = new QueryASTIterator(astQuery); iterator.hasNext(); ) {
      EObject object = iterator.next();
      if (object instanceof InputArg) {
        InputArg inputArg = (InputArg) object;
        // the same input arg may be reached more than once
        InputArg existingInputArg =
            (InputArg) astQuery.getInputArgs().get(String.valueOf(inputArg.getNum()));
        // Keys are the argument numbers as strings; the first InputArg seen for a number is kept.
        if (null == existingInputArg) {
          astQuery.getInputArgs().put(String.valueOf(inputArg.getNum()), inputArg);
        }
        inputArgPresent = true;
      }
    }
    // If there are input args, check there is no gap
    if (inputArgPresent) {
      // With n distinct numbers collected, the keys "1" to "n" must all be present; for arguments
      // numbered 1 and 3 the size is 2, key "2" is missing, and the check throws.
      EMap inputArgs = astQuery.getInputArgs();
      int inputArgSize = inputArgs.size();
      for (int i = 0; i < inputArgSize; ++i) {
        if (!inputArgs.containsKey(String.valueOf(i + 1))) {
          throw new IllegalArgumentException(
              "There are gaps in query input arguments. All the input arguments created are not used in the query.");
        }
      }
    }
  }

  /**
   * Validate query element which are links to other items cannot belong to different roots
   *
   * @param astQuery
   */
  protected void validateQueryElementsOfSameRoot(AstQuery astQuery) {
    // Every FeaturePath outside an Exists must be rooted at the query's root item type; the first
    // mismatch throws IllegalArgumentException.
    for (QueryASTIterator iterator = new QueryASTIterator(astQuery); iterator.hasNext(); ) {
      EObject object = iterator.next();
      if (object instanceof FeaturePath) {
        FeaturePath featurePath = (FeaturePath) object;
        IItemType pathItemType = featurePath.getPathRootItemType();
        // The query's own target path is always allowed, whatever its root.
        if (astQuery.getTargetPath() == featurePath || // This is NOT a real user defined field.
          pathItemType.equals(astQuery.getRootItemType())) {  // good
          continue;
        }
        String pattern = "Query elements must belong to the same root item type - Query Root Item Type : ''{0}'', Field root item type : ''{1}''.";
        String message =
          NLS.bind(
            pattern,
            getQualifiedItemTypeName(astQuery.getReturnItemType()),
            new Object[] {getQualifiedItemTypeName(pathItemType)});
        // If the path root item type is not the same as root item type
        // throw exception
        throw new IllegalArgumentException(message);
      }
      else
      if (object instanceof Exists)
      {
          // Skips the children of the Exists node just returned, so paths inside it may use other
          // root types.
          iterator.prune(); // don't look inside an Exists()
      }
    }
  }

  /**
   * Dispatches on the element kind; anything that is not a literal, feature path, scalar function
   * or pseudo variable is treated as an aggregate function and cast as such.
   */
  private int getQueryDataType(SelectionElement selectionElement) {
    if (selectionElement instanceof Literal) {
      Literal literal = (Literal) selectionElement;
      return getQueryDataType(literal.getKind());
    } else if (selectionElement instanceof FeaturePath) {
      FeaturePath astField = (FeaturePath) selectionElement;
      return getQueryDataType(astField.getKind());
    } else if (selectionElement instanceof ScalarFunction) {
      return getQueryDataType((ScalarFunction) selectionElement);
    } else if (selectionElement instanceof PseudoVariable) {
      return getQueryDataType((PseudoVariable) selectionElement);
    }
    return getQueryDataType((AggregateFunction) selectionElement);
  }

  /**
   * Maps an element kind to a data type code; values outside 0 to 7 fall back to 2, the same code
   * as kind 0.
   */
  private int getQueryDataType(ElementType elementType) {

    switch (elementType.getValue()) {
      case 0:
        return 2;
      case 1:
        return 3;
      case 2:
        return 0;
      case 3:
        return 0;
      case 4:
        return 4;
      case 5:
        return 6;
      case 6:
        return 5;
      case 7:
        return 1;
    }
    return 2;
  }

  private int getQueryDataType(ScalarFunction scalarFunction) {
    if (scalarFunction instanceof NumericScalarFunction) {
      return 0;
    }
    return 2;
  }

  private int getQueryDataType(PseudoVariable aVariable) {
    return 0;
  }

  /**
   * COUNT yields 0 regardless of its field; other aggregates take the code of the field they
   * aggregate.
   */
  private int getQueryDataType(AggregateFunction aggregateFunction) {
    if (aggregateFunction.getFunction().equals(AggregateFunctionType.COUNT_LITERAL)) {
      return 0;
    }
    return getQueryDataType(aggregateFunction.getField());
  }

  /**
   * Does nothing unless debug logging is enabled; parameters are numbered from 1 and joined with
   * commas, as in "parm 1: a, parm 2: b".
   */
  protected void logQuery(AstQuery query, Object[] parameters) {
    if (ejbQlLogger.isDebugEnabled()) {
      ejbQlLogger.debug(query.getQueryString());
      if (parameters.length > 0) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < parameters.length; ++i) {
          String pattern = "parm {0}: {1}";
          b.append(NLS.bind(pattern, Integer.valueOf(i + 1), new Object[] {parameters[i]}));
          if (i < (parameters.length - 1)) {
            b.append(", ");
          }
        }
        ejbQlLogger.debug(b);
      }
    }
  }

  /**
   * Builds PUBLIC, then the current contributor identities, then the given ids; with 3 identities
   * and 2 ids the length is 6 and the ids are copied to offset 6 - 2 = 4, right after the
   * identities.
   */
  protected UUID[] constructContextIdArray(UUID[] contextIds) {
    UUID[] identities = TeamServiceContext.getCurrent().getContributorIdentities();

    int newlength = contextIds.length + identities.length + 1;

    UUID[] newContextIds = new UUID[newlength];
    newContextIds[0] = IContext.PUBLIC;
    System.arraycopy(
        identities, 0, newContextIds, 1, identities.length);
    System.arraycopy(
        contextIds,
        0,
        newContextIds,
        newContextIds.length - contextIds.length,
        contextIds.length);
    return newContextIds;
  }

  /**
   * Tree iterator over a query AST whose children are a node's cross-referenced objects followed
   * by its contained objects, restricted to the query model package; the same node can therefore
   * be returned more than once.
   */
  private static class QueryASTIterator extends AbstractTreeIterator<EObject> {

    private static final long serialVersionUID = -6732673551630887532L;

    public QueryASTIterator(EObject object) {
      super(object);
    }

    /**
     * Non-EObject values have no children, which ends the descent at that point.
     */
    protected Iterator<? extends EObject> getChildren(final Object object) {
      if (object instanceof EObject) {
        final List<EObject> results = new ArrayList<>();
        final EObject eObject = (EObject) object;
        addAllASTReferences(results, eObject.eCrossReferences());
        addAllASTReferences(results, eObject.eContents());
        return results.iterator();
      }
      final List<EObject> emptyList = Collections.emptyList();
      return emptyList.iterator();
    }

    private void addAllASTReferences(final List<EObject> results, final List<EObject> allCrossReferences) {
      for (final EObject crossReference : allCrossReferences) {
        // Compares the package by identity, so objects from any other EMF package, such as item
        // types or attributes, are not walked into.
        if (crossReference.eClass().getEPackage()==QueryastPackage.eINSTANCE) {
          results.add(crossReference);
        }
      }
    }
  }
}

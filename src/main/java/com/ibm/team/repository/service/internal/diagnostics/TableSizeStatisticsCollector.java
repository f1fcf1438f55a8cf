/*
 * Counts the rows of every table in the schemas of the registered component packages and keeps a
 * bounded history of those counts. latest() takes a snapshot: allTables walks the packages in
 * dependency order and collects each schema's qualified table names. Each name is then counted
 * with select count(*) on the current pooled connection, and the snapshot is appended to fHistory,
 * trimmed to historySize. first, last, get and createTimeSeries only read that history. The
 * artifactNameFrom family parses a DDL statement to pull out the name of the object it creates or
 * alters.
 */
package com.ibm.team.repository.service.internal.diagnostics;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.IComponentService;
import com.ibm.team.repository.service.db.provider.ISchema;
import com.ibm.team.repository.service.db.provider.ITable;
import com.ibm.team.repository.service.internal.IComponentMetadataProviderManagerService;
import com.ibm.team.repository.service.internal.db.util.DataSet;
import com.ibm.team.repository.service.internal.db.util.TableSizes;
import com.ibm.team.repository.service.internal.query.crud.util.VapStringReader;
import com.ibm.team.repository.service.internal.rdb.IConnectionPoolService;
import com.ibm.team.repository.service.internal.rdb.IConnectionRunnable;
import com.ibm.team.repository.service.internal.util.EMFPackageUtil;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EPackage;

public class TableSizeStatisticsCollector {
  
  private static final String SELECT_COUNT = "select count(*) from ";
  
  /**
   * Static and public, so changing it affects every collector; false means the print sorts by
   * size.
   */
  public static boolean SORT_BY_NAME = false; // by default lets sort by size
  
  /**
   * Raw list of TableSizes snapshots, oldest at index 0 and newest at the end.
   */
  private final List fHistory = new ArrayList();
  
  private final IComponentMetadataProviderManagerService cmpms;
  private final IComponentService componentService;
  private final IConnectionPoolService connectionPoolService;

  /**
   * A value of zero or less turns the history off; latest() still returns a fresh snapshot.
   */
  public int historySize = 10; // number of snapshots kept in the history

  public TableSizeStatisticsCollector(IComponentMetadataProviderManagerService cmpms, 
      IComponentService componentService, IConnectionPoolService connectionPoolService) {
    this.cmpms = cmpms;
    this.componentService = componentService;
    this.connectionPoolService= connectionPoolService;
  }
  
  public void setHistorySize(int historySize) {
    this.historySize = historySize;
  }
  
  public int getHistorySize() {
      return historySize;
  }
  
  public void printTabDelimitedTableSizes(PrintStream out) throws TeamRepositoryException {
    // Each print takes a new snapshot through latest(), so it also adds an entry to the history.
    if (SORT_BY_NAME) latest().printTabDelimitedOnSortByName(out);
    else              latest().printTabDelimitedOnSortBySize(out);
  }

  private List<String> allTables() throws TeamRepositoryException {
    List<String> tableNames = new ArrayList<String>();
    EPackage[] sorted = getAllPackagesSorted(false);
    for (int i = 0; i < sorted.length; i++) {
      // The schema is looked up by the package's namespace URI, and the names it yields are
      // schema-qualified.
      ISchema schema = getSchema(sorted[i].getNsURI());
      for (Iterator it = schema.getTables().iterator(); it.hasNext();) {
        ITable table = (ITable) it.next();
        tableNames.add(table.getQualifiedName());
      }
    }
    return tableNames;
  }
  
  
  private ISchema getSchema(String packageNsUri) throws TeamRepositoryException {
    return cmpms.getSchema(packageNsUri);
  }
  
  
  private EPackage[] getAllPackagesSorted(boolean rootFirst) {
    Collection verticalPackages = componentService.getComponentPackages();
    EPackage[] sorted = 
      (EPackage[])EMFPackageUtil.INSTANCE.asDependencySortedArray(
          (EPackage[])verticalPackages.toArray(new EPackage[verticalPackages.size()]),
          rootFirst);
    return sorted;
  }
  
  
  /**
   * Worked case: "create table S.T (a int)" reads "create", then "table", then nextSQLElementName
   * returns "S.T", stopping at the space before "(". "create unique index N on T" returns "N".
   */
  public String artifactNameFrom(String aCreate) {
    VapStringReader aReader = new VapStringReader(aCreate);
    aReader.skipSpaces();
    String token = aReader.gatherUntil(' ');
    if ((token.equalsIgnoreCase("create")) || (token.equalsIgnoreCase("alter"))) {
      aReader.skipChar(" ");
      token  = aReader.gatherUntil(' ');
      if ((token.equalsIgnoreCase("table")) || (token.equalsIgnoreCase("tablespace"))
          || (token.equalsIgnoreCase("view")) || (token.equalsIgnoreCase("index"))) {
        aReader.skipSpaces();
        return nextSQLElementName(aReader, false);       
      }
      else if (token.equalsIgnoreCase("unique")) {
        aReader.skipSpaces();
        token  = aReader.gatherUntil(' ');
        if (token.equalsIgnoreCase("index")) {
          aReader.skipSpaces();
          return nextSQLElementName(aReader, false);
        }
      }
      // Reached when the word after create or alter is not a known object kind, or when "unique"
      // is not followed by "index"; the whole statement goes into the message.
      String msg = NLS.bind("Unexpected token \"{0}\" in statement => {1}", token, new Object[] {aCreate});
      throw new RuntimeException(msg);
    }
    else 
      throw new RuntimeException("unexpected token = > " + token);
  }
  
  /**
   * Joins dotted name chunks. After each chunk, a following character that is not ',', ' ' or '('
   * (normally '.') is copied and another chunk is read, so "A.B.C" comes back whole.
   */
  public String nextSQLElementName(VapStringReader aReader, boolean columnFlag) {
    StringBuffer aBuffer = new StringBuffer();

    while (true) {
      nextDottedNameChunkOn(aReader, aBuffer);
      char ch = aReader.peek();
      if ((ch == ',') || (ch == ' ') || (ch == '(')) break;
      else 
        aBuffer.append(aReader.next());
    }
    return aBuffer.toString();
  }

  
    /**
     * A double-quoted chunk is taken as one piece, so dots or spaces inside quotes do not end it.
     * The return value is the whole buffer so far, not just this chunk.
     */
    public String nextDottedNameChunkOn(VapStringReader aReader, StringBuffer aBuffer) {
    if (aReader.peek() == '"') {
      aBuffer.append(aReader.nextDoubleQuotedChunk());
    }
    else {
      // read until we see a char meaning... end of statement/token
      final String charsMeaningEOT = " ,.(";
      aBuffer.append(aReader.gatherUntil(charsMeaningEOT));
    }
    return aBuffer.toString();
  }
  

  /**
   * normalize artifact names to all upper case unless delimited
   */
  public String normalize(String aName) {
    // aName must be non-empty, because charAt(0) throws on an empty string.
    if (aName.charAt(0) != '"') return aName.toUpperCase();
    return aName;
  }

  /**
   * Each call takes a new snapshot. Once the history holds historySize entries or more, the oldest
   * are dropped so the newest can be appended.
   */
  public TableSizes latest() throws TeamRepositoryException {
    TableSizes aTS = snapshotTableSizes();
    if (historySize > 0) {
      // A loop rather than a single removal, so a lowered historySize trims several entries.
      // Example: historySize 3 with 5 stored removes 3 entries, leaving 2, and the append brings
      // it back to 3.
      while (history().size() >= historySize) {
        history().remove(0);
      }
      history().add(aTS);
    }
    return aTS;
  }

  public List history() {
    return fHistory;
  }

  public TableSizes last() {
    if (history().isEmpty()) return null;
    return (TableSizes) history().get(history().size() - 1);
  }

  public TableSizes first() {
    if (history().isEmpty()) return null;
    return (TableSizes) history().get(0);
  }

  public TableSizes get(int i) {
    // An index outside 0..size-1 returns null instead of throwing.
    if (!((i > -1) && (i < history().size()))) return null;
    return (TableSizes) history().get(i);
  }

  /**
   * Each table is counted in its own withCurrentConnection call, and the rows are added to the
   * snapshot's DataSet in allTables order.
   */
  private TableSizes snapshotTableSizes() throws TeamRepositoryException {
    TableSizes aTS = new TableSizes();
    for (Iterator it = allTables().iterator(); it.hasNext();) {
      doTableSize((String) it.next(), aTS.data());
    }
    return aTS;
  }

  public void doTableSize(final String tableName, final DataSet aDS)  throws TeamRepositoryException {
    getConnectionPoolService().withCurrentConnection(
        new IConnectionRunnable<Object>() {
          @Override
          public Object run(Connection txConnection) throws TeamRepositoryException {
            try {
              addTableSize(txConnection, tableName, aDS);
              return null;
            }
            catch (SQLException e) {
              // The SQLException is wrapped so it can leave through the runnable's
              // TeamRepositoryException signature.
              throw new TeamRepositoryException(e);
            }
          }
        });
  }
  
  private IConnectionPoolService getConnectionPoolService() {
    return connectionPoolService;
  }

  
  private void addTableSize(Connection c, String tableName, DataSet aDS) throws SQLException {
    StringBuffer b = new StringBuffer();
    // The table name is put into the SQL text because JDBC cannot bind identifiers as parameters.
    b.append(SELECT_COUNT).append(tableName);
    PreparedStatement ps = c.prepareStatement(b.toString());
    try {
      ResultSet rs = ps.executeQuery();
      try {
        // count(*) always returns exactly one row, so the result of next() is not checked.
        rs.next();
        final Object[] anArray = new Object[2];
        anArray[0] = tableName;
        // Each row added is [table name, Integer count].
        anArray[1] = rs.getInt(1);
        aDS.add(anArray);
      }
      finally {
        rs.close();
      }
    }
    finally {
      ps.close();
    }
  }
  
  /**
   * The columns are "time" followed by the first snapshot's table names. Every snapshot's data is
   * sorted on column 0 and its column 1 of counts is copied by position. Each snapshot must
   * therefore have at least as many rows as the first has table names. Returns null when the
   * history is empty.
   */
  public DataSet createTimeSeries() {
    if (history().isEmpty()) return null;
    Iterator it = history().iterator();
    List cols = new ArrayList();
    cols.add("time");
    cols.addAll(first().tableNames());
    DataSet aDS = new DataSet("sizes over time", cols);
    for (it = history().iterator(); it.hasNext();) {
      Object[] row = new Object[cols.size()]; 
      TableSizes each = (TableSizes) it.next();
      DataSet sorted = each.data().toSortedDataSet(0);
      row[0] = each.created().toString();
      List aCol = sorted.columnAt(1);
      for (int i = 0; i < cols.size()-1; i++) row[i+1] = aCol.get(i);
      aDS.add(row);
    }
    return aDS;
  }

}

/*
 * Builds a text report of the database's current locks. fetchDBLockStatus runs its work through
 * the internal transaction service, takes the JDBC connection of that transaction and hands it to
 * showLockTable. showLockTable asks the active database provider for its lock queries, runs each
 * one on that connection and joins the formatted, localized results into one string.
 */
package com.ibm.team.repository.service.internal.diagnostics;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.IInternalTransactionService;
import com.ibm.team.repository.service.internal.IRdbRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryDataMediator;
import com.ibm.team.repository.service.internal.IRepositoryRunnable;
import com.ibm.team.repository.service.internal.db.util.JdbcDB;
import com.ibm.team.repository.service.internal.nls.Messages;
import com.ibm.team.repository.service.internal.rdb.RepositoryDatabase;

import java.sql.SQLException;

public class FetchDBLockStatusService extends AbstractService implements IFetchDBLockStatusService
{

    @Override
    public String fetchDBLockStatus() throws TeamRepositoryException {
        return getInternalTransactionService().runInTransaction(true, new IRepositoryRunnable<String>() {
            public String run(IRepositoryDataMediator txMediator) throws TeamRepositoryException {
                // The cast assumes the transaction mediator is the relational kind, because only
                // that kind exposes the transaction's JDBC connection; any other mediator makes
                // the cast throw ClassCastException.
                final IRdbRepositoryDataMediator rdbMediator = (IRdbRepositoryDataMediator)txMediator;
                return showLockTable(new JdbcDB(rdbMediator.getTxConnection()));
            }
        });
    }

    private IInternalTransactionService getInternalTransactionService() {
        return (IInternalTransactionService) getService(IInternalTransactionService.class);
    }

   /**
    * show the contents of the lock table(s)
    */
   private String showLockTable(JdbcDB jdbc) throws TeamRepositoryException
   {
       IDbProvider provider = RepositoryDatabase.getCurrentDatabase().getDbProvider();
       String[] lockQueries = provider.getLockTableQueries();
       // A provider with no lock queries gets a single "not available" message instead of an empty
       // report.
       if (lockQueries.length == 0)
       {
           return Messages.getServerString("FetchDBLockStatusService.InfoNotAvailable");
       }
       StringBuilder builder = new StringBuilder(1000);
       for (String query : lockQueries) {
           try {
               String lockTable = jdbc.executeQuery(query);
               // An empty result is replaced by the "no locks" text, so every query still yields a
               // visible section.
               if (lockTable.length() == 0) {
                   lockTable = Messages.getServerString("FetchDBLockStatusService.InfoNoLocks");
               }
               // The query text fills placeholder {0} and the result fills {1} of the localized
               // message.
               String msg = NLS.bind(Messages.getServerString("FetchDBLockStatusService.InfoQueryLockMessage"), query, new Object[] { lockTable });
               builder.append(msg);
           } catch (SQLException e) {
               // The first failing query ends the whole report, and the sections already built for
               // earlier queries are dropped.
               throw new TeamRepositoryException(Messages.getServerString("FetchDBLockStatusService.ErrorLockTableCreate"), e);
           }
       }
       if (lockQueries.length == 0) {
           builder.append(Messages.getServerString("FetchDBLockStatusService.InfoNotAvailable"));
       }
       return builder.toString();
   }
}

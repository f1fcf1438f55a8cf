/*
 * Collects candidate URLs from the database into one UrlPrefixSet that is built in the constructor
 * and shared by both query methods, so URLs from every call pile up in the same set. execute reads
 * the first column of a provider-generated query over a given table and URL column.
 * executeForAuditableLinks runs its own union query over the source and target references of
 * auditable links. In both, each row is converted by the provider and added with a tag naming its
 * origin. getCollectedUrls returns whatever the set holds from the calls made so far.
 */
package com.ibm.team.repository.service.mapping.internal.util;

import com.ibm.team.jfs.app.util.jpimapping.UrlPrefixSet;
import com.ibm.team.jfs.app.util.renameurlprovider.URLInfo;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.db.provider.IDbProvider;
import com.ibm.team.repository.service.internal.MediatorDependencies;
import com.ibm.team.repository.service.mapping.IJPIMappingService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public class PotentialMappingURLCollector extends AbstractQueryableJPIMappingHelper {
    
    /**
     * Never reset, so calling the execute methods on several tables gathers all their URLs
     * together.
     */
    private UrlPrefixSet urlPrefixSet;
    private IDbProvider dbProvider;
    private IJPIMappingService jpiMappingService;

    public PotentialMappingURLCollector(MediatorDependencies mediatorDependencies, Collection<String> ignorePrefixes, String urlDescription) {
        dbProvider = mediatorDependencies.getDbProvider();
        jpiMappingService = mediatorDependencies.getJPIMappingService();
        urlPrefixSet = new UrlPrefixSet(ignorePrefixes,urlDescription);
    }
    
    public List<URLInfo> getCollectedUrls() {
        return urlPrefixSet.getPrefixes();
    }

    @Override
    public void execute(Connection connection, MediatorDependencies mediatorDependencies, String tableQualifiedName, String urlColumn) throws TeamRepositoryException {
            // The provider builds a different statement depending on whether any JPI mappings
            // exist yet.
            String sql = dbProvider.getStatementForPotentialJPIs(tableQualifiedName, urlColumn, jpiMappingService.hasMappings());
            // The query is rewritten before it is prepared, and the rewritten text is what appears
            // in any exception raised below.
            sql = mediatorDependencies.getQueryRewriter().rewriteQuery(sql);
            
            PreparedStatement ps;
            
            try {
    	        ps = connection.prepareStatement(sql);
            } catch (SQLException e1) {
    	        // Failures are wrapped with the SQL text so the failing statement can be
    	        // identified.
    	        throw new InternalRepositoryException(sql,e1);
            }
            ResultSet rs = null ;
            
            try {            
            	rs = ps.executeQuery() ;
            	while(rs.next()) {
            		String jpi = dbProvider.convertOutputStringData(rs.getString(1));
            		// Only the first column is read, and each value goes into the shared set
            		// tagged "normalLink".
            		urlPrefixSet.addUrl(jpi, "normalLink");
            	}
            } catch (Exception e) {
    	        throw new InternalRepositoryException(sql, e);
            } finally {
            	closeResultSet(rs);
    	        closePreparedStatement(ps);
            }
    }
	
	public void executeForAuditableLinks(Connection connection, MediatorDependencies mediatorDependencies) throws TeamRepositoryException {
        // The literals are converted the same way as stored string data before they are bound, so
        // the LIKE comparisons match the stored form.
        String http = dbProvider.convertInputStringData("http%");
        String ftp = dbProvider.convertInputStringData("ftp%");
        String textualReference = dbProvider.convertInputStringData("com.ibm.team.workitem.linktype.textualReference");
        
        String sql = null;
        // When mappings exist, link references are joined to the mapping table so the mapped URL
        // is returned instead of the raw reference.
        if (jpiMappingService.hasMappings()) {
	        // With URL hashes, the join uses JPI_SHA1 and the prefix filter uses URL_TRUN instead
	        // of the full URL column.
	        if (dbProvider.needsUrlHashes()) {
	            sql = "select {B.URL} "+
	                  "\tfrom {LINKS.AuditableLink A}, {REPOSITORY.QUERYABLE_JPI_MAPPING B}"+
	                  "\twhere {A.sourceRef.uri}={B.JPI_SHA1} and ({B.URL_TRUN} like ? or {B.URL_TRUN} like ?) "+
	                  "\tand {A.name} <> ? "+
	                  "union all "+
	                  "select {D.URL} "+
	                  "\tfrom {LINKS.AuditableLink C}, {REPOSITORY.QUERYABLE_JPI_MAPPING D} "+
	                  "\twhere {C.targetRef.uri}={D.JPI_SHA1}"+
	                  "\tand ({D.URL_TRUN} like ? or {D.URL_TRUN} like ?) "+
	                  "\tand {C.name} <> ? "
	                  ;
	        } else {
	            sql = "select {B.URL} "+
	                  "\tfrom {LINKS.AuditableLink A}, {REPOSITORY.QUERYABLE_JPI_MAPPING B}"+
	                  "\twhere {A.sourceRef.uri}={B.JPI} and ({B.URL} like ? or {B.URL} like ?) "+
	                  "\tand {A.name} <> ? "+
	                  "union all "+
	                  "select {D.URL} "+
	                  "\tfrom {LINKS.AuditableLink C}, {REPOSITORY.QUERYABLE_JPI_MAPPING D} "+
	                  "\twhere {C.targetRef.uri}={D.JPI}"+
	                  "\tand ({D.URL} like ? or {D.URL} like ?) "+
	                  "\tand {C.name} <> ? "
	                  ;
	        }
        } else {
            // Without mappings, the raw target and source URIs of the links are read directly.
            // UNION ALL keeps duplicates, so a URI that appears on both ends is added twice.
            sql = "select {A.targetRef.uri} "+
                  "\tfrom {LINKS.AuditableLink A}"+
                  "\twhere ({A.targetRef.uri} like ? or {A.targetRef.uri} like ?) "+
                  "\tand {A.name} <> ? "+
                  "union all "+
                  "select {B.sourceRef.uri} "+
                  "\tfrom {LINKS.AuditableLink B} "+
                  "\twhere ({B.sourceRef.uri} like ? or {B.sourceRef.uri} like ?) "+
                  "\tand {B.name} <> ? "
                  ;
        }
        
        sql = mediatorDependencies.getQueryRewriter().rewriteQuery(sql);
        
        PreparedStatement ps;
        
        try {
	        ps = connection.prepareStatement(sql);
            // All three query shapes use six placeholders in the same order: http, ftp, the
            // excluded link name, then the same three again for the second half of the union.
            ps.setString(1, http);
            ps.setString(2, ftp);
            ps.setString(3, textualReference);
            ps.setString(4, http);
            ps.setString(5, ftp);
            ps.setString(6, textualReference);
        } catch (SQLException e1) {
	        throw new InternalRepositoryException(sql,e1);
        }
        ResultSet rs = null ;
        
        try {            
        	rs = ps.executeQuery() ;
        	while(rs.next()) {
        		String jpi = dbProvider.convertOutputStringData(rs.getString(1));
        		// Values from this query are tagged "auditableLink" to tell them apart from those
        		// added by execute.
        		urlPrefixSet.addUrl(jpi, "auditableLink");
        	}
        } catch (Exception e) {
	        throw new InternalRepositoryException(sql, e);
        } finally {
        	closeResultSet(rs);
	        closePreparedStatement(ps);
        }
}
	
	/**
	 * Returns false because this helper works with plain URLs and not with URL hashes.
	 */
	@Override
	public boolean isHelperForHashURLs() throws TeamRepositoryException {
		return false;
	}

}

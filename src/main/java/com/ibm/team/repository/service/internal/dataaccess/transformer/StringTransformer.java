/*
 * Reads a text column and hands it to the current database's provider for output conversion before
 * returning it. SQL NULL yields null without consulting the database.
 */
package com.ibm.team.repository.service.internal.dataaccess.transformer;

import com.ibm.team.repository.service.internal.IRepositoryDatabase;
import com.ibm.team.repository.service.internal.rdb.RepositoryDatabase;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Transform a SQL string column to a String
 * 
 */
public class StringTransformer extends AbstractPropertyTransformer {

    public StringTransformer(String featurePath, int columnNumber) {
        super(featurePath, columnNumber);
    }

    public Object transformToObject(ResultSet resultSet) throws SQLException {
        return transformToObject(resultSet, columnNumber);
    }

    public Object transformToObject(ResultSet resultSet, int columnNumber)
            throws SQLException {
        String value = resultSet.getString(columnNumber);
        if (resultSet.wasNull()) {
            // Returning before the lookup means a NULL column needs no current database.
            return null;
        }
        // The database is looked up on each call, so one must be current whenever a non-null value
        // is read.
        IRepositoryDatabase db = RepositoryDatabase.getCurrentDatabase();
        return db.getDbProvider().convertOutputStringData(value);
    }

}

/*
 * Passes a column through unchanged as whatever Java object the JDBC driver returns for it, with
 * no null check or conversion.
 */
package com.ibm.team.repository.service.internal.dataaccess.transformer;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * transform a SQL column to an Object
 * 
 */
public class ObjectTransformer extends AbstractPropertyTransformer {

    public ObjectTransformer(String featurePath, int columnNumber) {
        super(featurePath, columnNumber);
    }

    public Object transformToObject(ResultSet resultSet) throws SQLException {
        return transformToObject(resultSet, columnNumber);
    }

    public Object transformToObject(ResultSet resultSet, int columnNumber)
            throws SQLException {
        Object value = resultSet.getObject(columnNumber);
        // SQL NULL comes back as null from getObject, so callers receive null for it.
        return value;
    }

}

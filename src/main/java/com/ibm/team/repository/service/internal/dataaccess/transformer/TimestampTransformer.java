/*
 * Returns a timestamp column as a JDBC Timestamp unchanged, or null when the column is SQL NULL.
 */
package com.ibm.team.repository.service.internal.dataaccess.transformer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Transform a column to a Timestamp (SQL column)
 * 
 */
public class TimestampTransformer extends AbstractPropertyTransformer {

    public TimestampTransformer(String featurePath, int columNumber) {
        super(featurePath, columNumber);
    }

    public Object transformToObject(ResultSet resultSet) throws SQLException {
        return transformToObject(resultSet, columnNumber);
    }

    public Object transformToObject(ResultSet resultSet, int columnNumber)
            throws SQLException {
        Timestamp value = resultSet.getTimestamp(columnNumber);
        if (resultSet.wasNull()) {
            return null;
        }
        // The driver's Timestamp is returned as is, so callers get java.sql.Timestamp rather than
        // a converted date type.
        return value;
    }
}

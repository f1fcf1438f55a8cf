/*
 * Parses a UUID stored as text into the repository's UUID type. SQL NULL yields null.
 */
package com.ibm.team.repository.service.internal.dataaccess.transformer;

import com.ibm.team.repository.common.UUID;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * transform a UUID in SQL string column to a UUID
 */
public class UUIDTransformer extends AbstractPropertyTransformer {

    public UUIDTransformer(String featurePath, int columnNumber) {
        super(featurePath, columnNumber);
    }

    public Object transformToObject(ResultSet resultSet) throws SQLException {
        return transformToObject(resultSet, columnNumber);
    }

    public Object transformToObject(ResultSet rs, int columnNumber) throws SQLException {
        String rawValue = rs.getString(columnNumber);
        if (rawValue != null) {
            // The fully qualified name refers to the same repository UUID type imported above, not
            // java.util.UUID.
            com.ibm.team.repository.common.UUID value = com.ibm.team.repository.common.UUID.valueOf(rawValue);
            return value;
        }
        return null;
    }

}

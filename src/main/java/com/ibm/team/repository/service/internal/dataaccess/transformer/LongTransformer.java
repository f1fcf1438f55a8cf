/*
 * Reads a long column into a Long and rejects SQL NULL with InvalidPropertyException naming the
 * feature path.
 */
package com.ibm.team.repository.service.internal.dataaccess.transformer;

import com.ibm.team.repository.common.util.NLS;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Transform a SQL long column to a Long
 * 
 */
public class LongTransformer extends AbstractPropertyTransformer {

    public LongTransformer(String featurePath, int columnNumber) {
        super(featurePath, columnNumber);
    }

    public Object transformToObject(ResultSet resultSet) throws SQLException {
        return transformToObject(resultSet, columnNumber);
    }

    public Object transformToObject(ResultSet resultSet, int columnNumber)
            throws SQLException {
        long value = resultSet.getLong(columnNumber);
        // getLong reports NULL as 0, so without this check a missing value would come back as 0L.
        if (resultSet.wasNull()) {
            throw new InvalidPropertyException(NLS.bind(
                    "Long property \"{0}\" value is null.", featurePath));
        }
        return new Long(value);
    }
}

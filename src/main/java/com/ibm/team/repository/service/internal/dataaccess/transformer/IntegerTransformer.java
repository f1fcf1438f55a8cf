/*
 * Reads an int column into an Integer and rejects SQL NULL with InvalidPropertyException naming
 * the feature path.
 */
package com.ibm.team.repository.service.internal.dataaccess.transformer;

import com.ibm.team.repository.common.util.NLS;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * transform a SQL int column to a Integer
 * 
 */
public class IntegerTransformer extends AbstractPropertyTransformer {

    public IntegerTransformer(String featurePath, int columnNumber) {
        super(featurePath, columnNumber);
    }

    public Object transformToObject(ResultSet resultSet) throws SQLException {
        return transformToObject(resultSet, columnNumber);
    }

    public Object transformToObject(ResultSet resultSet, int columnNumber)
            throws SQLException {
        int value = resultSet.getInt(columnNumber);
        // getInt reports NULL as 0, so this check keeps a missing value from being read as zero.
        if (resultSet.wasNull()) {
            throw new InvalidPropertyException(NLS.bind(
                    "Integer property \"{0}\" value is null.", featurePath));
        }
        return new Integer(value);
    }
}

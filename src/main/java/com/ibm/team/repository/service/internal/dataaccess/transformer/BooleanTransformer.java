/*
 * Reads a boolean column into a Boolean and treats SQL NULL as an error, since the feature must
 * always have a value.
 */
package com.ibm.team.repository.service.internal.dataaccess.transformer;

import com.ibm.team.repository.common.util.NLS;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * transform SQL boolean column to a Boolean.
 * 
 */
public class BooleanTransformer extends AbstractPropertyTransformer {

    public BooleanTransformer(String featurePath, int columnNumber) {
        super(featurePath, columnNumber);
    }

    @Override
    public Object transformToObject(ResultSet resultSet) throws SQLException {
        return transformToObject(resultSet, columnNumber);
    }

    @Override
    public Object transformToObject(ResultSet resultSet, int columnNumber) throws SQLException {
        boolean value= resultSet.getBoolean(columnNumber);
        // getBoolean yields false for SQL NULL, so without wasNull a missing value would silently
        // become Boolean.FALSE.
        if (resultSet.wasNull()) {
            throw new InvalidPropertyException(NLS.bind("Boolean property \"{0}\" value is null.", featurePath));
        }
        return Boolean.valueOf(value);
    }
}

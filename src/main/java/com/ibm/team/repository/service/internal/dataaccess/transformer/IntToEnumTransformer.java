/*
 * Maps an integer column to the instance of the enum literal whose value equals it. SQL NULL
 * yields null rather than an error.
 */
package com.ibm.team.repository.service.internal.dataaccess.transformer;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;

/**
 * Maps a database int value to the enum literal with that value
 * 
 */
public class IntToEnumTransformer extends AbstractEnumTransformer {

    public IntToEnumTransformer(String featurePath, int columnNumber,
            EEnum eEnum) {
        super(featurePath, columnNumber, eEnum);
    }

    public Object transformToObject(ResultSet resultSet) throws SQLException {
        return transformToObject(resultSet, columnNumber);
    }

    public Object transformToObject(ResultSet resultSet, int columnNumber)
            throws SQLException {
        int value = resultSet.getInt(columnNumber);
        // wasNull is needed because getInt returns 0 for NULL, which could otherwise match a
        // literal with value 0.
        if (resultSet.wasNull()) {
            return null;
        }
        // Lookup is by the literal's integer value; for example, a stored 2 selects the literal
        // declared with value 2.
        EEnumLiteral enumLiteral = eEnum.getEEnumLiteral(value);
        Object instance = enumLiteral.getInstance();
        return instance;
    }
}

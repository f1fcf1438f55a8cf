/*
 * Maps a text column to the instance of the enum literal it names, using the EEnum given at
 * construction. SQL NULL yields null.
 */
package com.ibm.team.repository.service.internal.dataaccess.transformer;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;

/**
 * Enums mapped to strings in DB.
 * 
 */
public class StringToEnumTransformer extends AbstractEnumTransformer {

    public StringToEnumTransformer(String featurePath, int columnNumber,
            EEnum eEnum) {
        super(featurePath, columnNumber, eEnum);
    }

    public Object transformToObject(ResultSet resultSet) throws SQLException {
        return transformToObject(resultSet, columnNumber);
    }

    public Object transformToObject(ResultSet resultSet, int columnNumber)
            throws SQLException {
        String value = resultSet.getString(columnNumber);
        if (resultSet.wasNull()) {
            return null;
        }
        // The String overload of getEEnumLiteral matches on the literal's name, so the stored text
        // must equal that name exactly.
        EEnumLiteral enumLiteral = eEnum.getEEnumLiteral(value);
        Object instance = enumLiteral.getInstance();
        return instance;
    }
}

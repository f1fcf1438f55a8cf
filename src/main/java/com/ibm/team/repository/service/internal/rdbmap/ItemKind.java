package com.ibm.team.repository.service.internal.rdbmap;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>Item Kind</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 * @model
 * @generated
 */
public enum ItemKind implements Enumerator {
    /**
     * The '<em><b>AUDITABLE</b></em>' literal object.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #AUDITABLE_LITERAL
     * @model name="AUDITABLE"
     * @generated
     * @ordered
     */
    AUDITABLE_LITERAL(0, "AUDITABLE", "AUDITABLE"),

    /**
     * The '<em><b>UNMANAGED</b></em>' literal object.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #UNMANAGED_LITERAL
     * @model name="UNMANAGED"
     * @generated
     * @ordered
     */
    UNMANAGED_LITERAL(1, "UNMANAGED", "UNMANAGED"),

    /**
     * The '<em><b>SIMPLE</b></em>' literal object.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #SIMPLE_LITERAL
     * @model name="SIMPLE"
     * @generated
     * @ordered
     */
    SIMPLE_LITERAL(2, "SIMPLE", "SIMPLE");

    /**
     * The '<em><b>AUDITABLE</b></em>' literal value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #AUDITABLE_LITERAL
     * @generated
     * @ordered
     */
    public static final int AUDITABLE = 0;

    /**
     * The '<em><b>UNMANAGED</b></em>' literal value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #UNMANAGED_LITERAL
     * @generated
     * @ordered
     */
    public static final int UNMANAGED = 1;

    /**
     * The '<em><b>SIMPLE</b></em>' literal value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #SIMPLE_LITERAL
     * @generated
     * @ordered
     */
    public static final int SIMPLE = 2;

    /**
     * An array of all the '<em><b>Item Kind</b></em>' enumerators.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    private static final ItemKind[] VALUES_ARRAY =
        new ItemKind[] {
                              AUDITABLE_LITERAL,
                              UNMANAGED_LITERAL,
                              SIMPLE_LITERAL,
                          };

    /**
     * A public read-only list of all the '<em><b>Item Kind</b></em>' enumerators.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public static final List<ItemKind> VALUES = Collections.unmodifiableList( Arrays.asList( VALUES_ARRAY ) );

    /**
     * Returns the '<em><b>Item Kind</b></em>' literal with the specified literal value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param literal the literal.
     * @return the matching enumerator or <code>null</code>.
     * @generated
     */
    public static ItemKind get( String literal ) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            ItemKind result = VALUES_ARRAY[i];
            if (result.toString().equals( literal )) {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns the '<em><b>Item Kind</b></em>' literal with the specified name.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param name the name.
     * @return the matching enumerator or <code>null</code>.
     * @generated
     */
    public static ItemKind getByName( String name ) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            ItemKind result = VALUES_ARRAY[i];
            if (result.getName().equals( name )) {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns the '<em><b>Item Kind</b></em>' literal with the specified integer value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the integer value.
     * @return the matching enumerator or <code>null</code>.
     * @generated
     */
    public static ItemKind get( int value ) {
        switch (value) {
        case AUDITABLE: return AUDITABLE_LITERAL;
        case UNMANAGED: return UNMANAGED_LITERAL;
        case SIMPLE: return SIMPLE_LITERAL;
        }
        return null;
    }

    /**
     * The literal value of the enumerator.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    private final int value;

    /**
     * The name of the enumerator.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    private final String name;

    /**
     * The literal of the enumerator.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    private final String literal;

    /**
     * Creates an instance of the enumerator.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    private ItemKind( int value, String name, String literal ) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * Returns the literal value of the enumerator, which is its int value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public int getValue() {
      return value;
    }

    /**
     * Returns the name of the enumerator.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public String getName() {
      return name;
    }

    /**
     * Returns the literal value of the enumerator, which is its string representation.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public String getLiteral() {
      return literal;
    }

    /**
     * Returns the literal value of the enumerator, which is its string representation.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public String toString() {
        return literal;
    }
    
} //ItemKind

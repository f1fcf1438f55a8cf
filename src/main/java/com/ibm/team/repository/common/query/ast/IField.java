package com.ibm.team.repository.common.query.ast;

/**
 * A field of a query model: a value of the items of the query, which a data query can select.
 */
public interface IField {
}

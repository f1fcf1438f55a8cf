package com.ibm.team.repository.common.transport;

/**
 * Marks a class whose public fields carry the parameters of a modelled REST operation, one field per request
 * parameter of the same name.
 */
public interface IParameterWrapper {
}

package com.ibm.team.repository.common;

/**
 * The result of assigning a license to a contributor, as carried in contributor creation results.
 */
public interface ILicenseAssignmentResultDTO {
}

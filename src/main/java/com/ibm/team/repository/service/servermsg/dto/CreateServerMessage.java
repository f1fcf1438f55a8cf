/*
 * Carries the input for creating a server message: level, description, subtype and a start and end
 * date, exposed through plain getters and setters. Both dates pass through the ISO8601DTZ date
 * filter when serialized. Nothing here checks that start precedes end or that any field is set.
 */
package com.ibm.team.repository.service.servermsg.dto;

import com.ibm.juno.core.annotation.BeanProperty;
import com.ibm.juno.core.filters.DateFilter;
import com.ibm.team.repository.service.servermsg.ServerMessageLevel;

import java.util.Date;

public class CreateServerMessage {
	private ServerMessageLevel level;
	private String description;
	private String subType;
	private java.util.Date startDate;
	private java.util.Date endDate;
	
	/**
	 * Leaves every field null, so a bean framework can create the object this way and then fill it
	 * through the setters.
	 */
	public CreateServerMessage() {
		super();
	}
	
	public CreateServerMessage(ServerMessageLevel level, String description,
			String subType, java.util.Date startDate, java.util.Date endDate) {
		super();
		this.level = level;
		this.description = description;
		this.subType = subType;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	public ServerMessageLevel getLevel() {
		return level;
	}
	public void setLevel(ServerMessageLevel level) {
		this.level = level;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getSubType() {
		return subType;
	}
	public void setSubType(String subType) {
		this.subType = subType;
	}
	
	@BeanProperty(filter=DateFilter.ISO8601DTZ.class)
	public java.util.Date getStartDate() {
		return startDate;
	}
	public void setStartDate(java.util.Date startDate) {
		this.startDate = startDate;
	}
	@BeanProperty(filter=DateFilter.ISO8601DTZ.class)
	public java.util.Date getEndDate() {
		return endDate;
	}
	public void setEndDate(java.util.Date endDate) {
		this.endDate = endDate;
	}
}

/*
 * Describes, as an EMF model object, one service call in progress: its service and method, start
 * time, stack trace, calling user and executing thread. For each of its ten attributes it declares
 * the usual EMF get, set, unset and isSet quadruple.
 */
package com.ibm.team.repository.service.internal.dto;

import org.eclipse.emf.ecore.EObject;

public interface ActiveServiceDTO extends EObject {	
	
	String getService();	
	void setService(String value);			
	/**
	 * Following EMF's unsettable-feature convention, unset clears the value back to its default,
	 * and isSet reports whether a value was explicitly assigned.
	 */
	void unsetService();	
	boolean isSetService();	
    
	String getMethod();		
	void setMethod(String value);		
	void unsetMethod();		
	boolean isSetMethod();
	
	/**
	 * The start time and thread id are primitive longs, so isSet is the only way to tell "never
	 * assigned" apart from an assigned zero.
	 */
	long getStartTime();		
	void setStartTime(long value);		
	void unsetStartTime();		
	boolean isSetStartTime();
	
	String getStacktrace();		
	void setStacktrace(String value);		
	void unsetStacktrace();		
	boolean isSetStacktrace();

	String getUserId();		
	void setUserId(String value);		
	void unsetUserId();		
	boolean isSetUserId();
	
	long getThreadId();	
	void setThreadId(long value);		
	void unsetThreadId();		
	boolean isSetThreadId();

	String getServiceId();		
	void setServiceId(String value);		
	void unsetServiceId();		
	boolean isSetServiceId();
	
	String getUserName();		
	void setUserName(String value);		
	void unsetUserName();		
	boolean isSetUserName();
	
	String getItemId();		
	void setItemId(String value);		
	void unsetItemId();		
	boolean isSetItemId();

	String getThreadName();	
	void setThreadName(String value);		
	void unsetThreadName();		
	boolean isSetThreadName();	

}

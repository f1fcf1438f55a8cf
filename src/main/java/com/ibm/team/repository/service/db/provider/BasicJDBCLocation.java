/*
 * Maps between a database location string and its named parts using ${name} templates.
 * parseLocationString walks the parsing template along the string, storing each named variable
 * through the matching bean setter (user, host, port, schema and so on), each numeric variable in
 * a positional chunk list, and dropping ${*}. The assemble methods go the other way, filling a
 * template from the bean getters, the chunk list or a Properties object to give the JDBC URL, a
 * unique location, a masked form or a custom string. Values come from parsing or from the setters.
 */
package com.ibm.team.repository.service.db.provider;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.util.NLS;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class BasicJDBCLocation implements IJDBCLocation {
	/**
	 * Variables made only of digits are positional chunks, not bean properties.
	 */
	private static final String NUMERIC_PATERN = "^\\d+$"; //$NON-NLS-1$

	/**
	 * A ${*} variable consumes text during parsing but its value is discarded.
	 */
	private static final String STRING_ANY = "*";

	private static final String EMPTY_STRING = "";

	private static final boolean DEFAULT_CASE_SENSITIVE = true;

	private String parsingTemplate;
	
	private Properties properties;
	
	
	private String jdbcStringTemplate;

	private String uniqueLocationTemplate;
	
	private String maskedLocationTemplate;

	/**
	 * Set by parseLocationString and returned as is by assemble when it is given a null template.
	 */
	private String locationString;

	
	
	/*
	 * 	 Parsable properties
	 */
	private String user;
	private String path;
	private String password;
	private String absolutePath;
	private String relativePath;
	private String address;
	private String host;
	private String port;
	private String schema;
	private String vendor;


	/**
	 * With no templates, every assembling getter returns the stored location string, which is null
	 * until a string is parsed.
	 */
	public BasicJDBCLocation() {
		this(null, null, null, null);
	}

	public BasicJDBCLocation(String parsingTemplate) throws TeamRepositoryException {
		this(parsingTemplate, null, null, null);		
	}

	
	public BasicJDBCLocation(String parsingTemplate, String jdbcStringTemplate, String uniqueLocationTemplate, String maskedLocationTemplate) {
		this.parsingTemplate=parsingTemplate;
		this.jdbcStringTemplate = jdbcStringTemplate;
		this.uniqueLocationTemplate = uniqueLocationTemplate;
		this.maskedLocationTemplate = maskedLocationTemplate;
	}

	public BasicJDBCLocation(Properties properties, String parsingTemplate, String jdbcStringTemplate, String uniqueLocationTemplate, String maskedLocationTemplate) {
		this(parsingTemplate, jdbcStringTemplate, uniqueLocationTemplate, maskedLocationTemplate);
		this.properties = properties;
	}

	
	/**
	 * Parses at once, so the parsing template must not be null; a string that does not fit the
	 * template makes construction fail with TeamRepositoryException.
	 */
	public BasicJDBCLocation(String locationString, String parsingTemplate, String jdbcStringTemplate, String uniqueLocationTemplate, String maskedLocationTemplate) throws TeamRepositoryException {
		this(parsingTemplate, jdbcStringTemplate, uniqueLocationTemplate, maskedLocationTemplate);
		parseLocationString(locationString);
		
	} 

	public BasicJDBCLocation(String locationString, Properties properties, String parsingTemplate, String jdbcStringTemplate, String uniqueLocationTemplate, String maskedLocationTemplate) throws TeamRepositoryException {
		this(properties, parsingTemplate, jdbcStringTemplate, uniqueLocationTemplate, maskedLocationTemplate);
		parseLocationString(locationString);
		
	} 
	
	
	public String getJDBCString() throws TeamRepositoryException {
		return assemble(getJdbcStringTemplate());
	}

	public String getMaskedLocationString() throws TeamRepositoryException {
		return assemble(getMaskedLocationTemplate());
	}
	
	/**
	 * Passes no Properties, so a variable that is neither a bean property nor a number throws even
	 * when strict is false.
	 */
	public String getCustomString(String template, boolean strict) throws TeamRepositoryException {
		return assemble(template, null, strict);
	}

	public String getCustomString(String template, Properties properties, boolean strict) throws TeamRepositoryException {
		return assemble(template, properties, strict);
	}

	public String getUniqueLocationString() throws TeamRepositoryException {
		return assemble(getUniqueLocationTemplate());
	}

	
	public String getJdbcStringTemplate() {
		return jdbcStringTemplate;
	}


	public void setJdbcStringTemplate(String jdbcStringTemplate) {
		this.jdbcStringTemplate = jdbcStringTemplate;
	}


	public String getMaskedLocationTemplate() {
		return maskedLocationTemplate;
	}


	public void setMaskedLocationTemplate(String maskedLocationTemplate) {
		this.maskedLocationTemplate = maskedLocationTemplate;
	}

	
	
	public String getParsingTemplate() {
		return parsingTemplate;
	}


	public void setParsingTemplate(String parsingTemplate) {
		this.parsingTemplate = parsingTemplate;
	}

	
	public void setUniqueLocationTemplate(String uniqueLocationTemplate) {
		this.uniqueLocationTemplate = uniqueLocationTemplate;
	}


	public String getUniqueLocationTemplate() {
		return uniqueLocationTemplate;
	}


	public String getLocationString() {
		return locationString;
	}

	
	 
	
	public Properties getProperties() {
		return properties;
	}


	public void setProperties(Properties properties) {
		this.properties = properties;
	}


	/**
	 * Only the chunk list is reset; bean fields from an earlier parse keep their values unless
	 * this template sets them again.
	 */
	public void parseLocationString(String locationString) throws TeamRepositoryException {
		this.locationString=locationString;
		chunks.clear();
		parse(locationString, getParsingTemplate());
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getAbsolutePath() {
		return absolutePath;
	}

	public void setAbsolutePath(String fullPath) {
		this.absolutePath = fullPath;
	}

	public String getRelativePath() {
		return relativePath;
	}

	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Numeric variable values in parsing order; assemble uses the variable's number as the index,
	 * so they read back correctly only when numbered 0, 1, 2 in parsing order. Initialized before
	 * any constructor body runs, so constructors can parse.
	 */
	private List<String> chunks = new ArrayList<String>(10);

	/**
	 * Compares names ignoring case against the runtime class, so ${HOST} finds host and subclass
	 * properties are found as well; null when none matches.
	 */
	protected PropertyDescriptor findDescriptor(String sProp)
			throws IntrospectionException {
		PropertyDescriptor pds[] = Introspector.getBeanInfo(getClass())
				.getPropertyDescriptors();
		for (int i = 0; i < pds.length; i++) {
			if (pds[i].getName().equalsIgnoreCase(sProp)) {
				return pds[i];
			}
		}
		return null;
	}

	protected void parse(String locationString, String template)
	throws TeamRepositoryException {
		// parts[0] is the literal text before the first variable; each later part holds a variable
		// name, a closing brace and the literal separator that follows it.
		String []parts=template.split("\\$\\{"); //$NON-NLS-1$
		int currentLocation = 0;
		for (int i=0;i<parts.length;i++) {
			String actualValue=null;
			int index=parts[i].indexOf('}');
			if (index>-1 && i>0){
				String pattern=parts[i].substring(0, index);
				String after=parts[i].substring(index+1);
				// Once the string is used up, every remaining variable gets an empty value.
				if (currentLocation>=locationString.length()) {
					currentLocation= locationString.length();
					actualValue=EMPTY_STRING;
				} else {
					int endOfActualValueIndex=-1; 
					endOfActualValueIndex = match(locationString, currentLocation, after);
					// A variable with no separator after it, or whose separator never appears,
					// takes the rest of the string.
					if (EMPTY_STRING.equals(after) || endOfActualValueIndex<0) {
						endOfActualValueIndex=locationString.length();
						actualValue=locationString.substring(currentLocation, endOfActualValueIndex);
						currentLocation=endOfActualValueIndex+after.length();
					} else if (endOfActualValueIndex==currentLocation && currentLocation>0){
						//Previous variable ends with same separator, so we need to go forward to the next separator
						actualValue=EMPTY_STRING;
						
						// Here the separator starts exactly where this value would begin. The loop
						// steps one separator length at a time and stops at the first separator
						// that is not directly adjacent, taking the text up to it; if no later
						// separator exists, the value stays empty and the position does not move.
						if (after.length()>0) {
							for (int loc=currentLocation;loc<locationString.length();loc+=after.length()) {
								int nextMatch=match(locationString, loc+1, after);
								if (nextMatch<0) break;
								if (nextMatch!=loc+after.length()) {
									endOfActualValueIndex=nextMatch;
									actualValue=locationString.substring(currentLocation, endOfActualValueIndex);
									currentLocation=nextMatch+after.length();
									break;
								}
							}
						}
					}  else {
						actualValue=locationString.substring(currentLocation, endOfActualValueIndex);
						currentLocation=endOfActualValueIndex+after.length();
						
					}
				}
				if (!STRING_ANY.equals(pattern)){
					if (pattern.matches(NUMERIC_PATERN)){
						chunks.add(actualValue);
					}
					else{
						populate(pattern, actualValue);
					}							
				}

			}
			else {
				//The starting string must match the beginning of string
				int length= parts[i].length();
				// The leading literal must equal the start of the string, and a string shorter
				// than it fails at once.
				if (length>0 && (locationString.length()<length || !locationString.substring(currentLocation, length).equals(parts[i]))){
					throw new TeamRepositoryException(
							NLS.bind("Failed to parse the template \"{0}\".", template, new Object[0])  //$NON-NLS-1$
					);
				}
				else {
					currentLocation+=length;
				}
			}

		}
	}

	/**
	 * Returns the index of the separator at or after the given position, or -1; in
	 * case-insensitive mode both strings are upper-cased before searching.
	 */
	private int match(String locationString, int currentLocation, String after) {
		int endOfActualValueIndex;
		if (isCaseSensitive()){
			endOfActualValueIndex=locationString.indexOf(after, currentLocation);
		} else {
			endOfActualValueIndex= locationString.toUpperCase().indexOf(after.toUpperCase(), currentLocation);
		}
		return endOfActualValueIndex;
	}
	
	protected String assemble(String template) throws TeamRepositoryException {
		return assemble(template, getProperties(), false);
	}
	
	
	/**
	 * Each variable is filled from a chunk or from substitute; a null value throws when strict and
	 * otherwise becomes empty, and the literal after the brace is copied unchanged.
	 */
	protected String assemble(String template, Properties properties, boolean strict) throws TeamRepositoryException {
		if (template==null) return locationString;
		StringBuffer sb=new StringBuffer(10);
		String []parts=template.split("\\$\\{"); //$NON-NLS-1$
		for (int i=0;i<parts.length;i++) {
			int index=parts[i].indexOf('}');
			if (index>-1 && i>0){
				String pattern=parts[i].substring(0, index);
				String substituteVal=null;
				if (pattern.matches(NUMERIC_PATERN)){
					// A number past the end of the chunk list makes get throw
					// IndexOutOfBoundsException.
					substituteVal=chunks.get(Integer.parseInt(pattern));
				}
				else{
					substituteVal=substitute(pattern, properties);
				}
				if (substituteVal==null && strict){
					throw new TeamRepositoryException(
							NLS.bind("Failed to assemble the template \"{0}\".", template, new Object[0])  //$NON-NLS-1$
					);
				}
				sb.append(substituteVal==null?EMPTY_STRING:substituteVal);
				if (index<parts[i].length()-1){
					sb.append(parts[i].substring(index+1));
				}					
			}
			else {
				sb.append(parts[i]);
			}
		}
		return sb.toString();
	}

	/**
	 * Finds the bean property with findDescriptor and calls its setter with the parsed text; an
	 * unknown name, or a failure in introspection or in the setter, becomes
	 * TeamRepositoryException.
	 */
	protected void populate(String pattern, String actualValue)
	throws TeamRepositoryException {
		PropertyDescriptor pd=null;

		
		String failedToParseTemplateMessage="Failed to parse the template for variable \"{0}\".";  //$NON-NLS-1$
		try {
			pd=findDescriptor(pattern);
		} catch (IntrospectionException e) {
			throw new TeamRepositoryException(
					NLS.bind(failedToParseTemplateMessage, pattern, new Object[0])  //$NON-NLS-1$
			,e);
		}
		
		if (pd==null){
			throw new TeamRepositoryException(
					NLS.bind(failedToParseTemplateMessage, pattern, new Object[0])  //$NON-NLS-1$
			);
		}
		

		Method m=pd.getWriteMethod();
		String failedToExecuteSetterMethodMessage="Failed to execute the setter method for \"{0}\" property.";  //$NON-NLS-1$

		try {
			m.invoke(this, new Object[]{actualValue});
		} catch (IllegalArgumentException e) {
			throw new TeamRepositoryException(
					NLS.bind(failedToExecuteSetterMethodMessage, pattern, new Object[0])  //$NON-NLS-1$
			,e);
		} catch (IllegalAccessException e) {
			throw new TeamRepositoryException(
					NLS.bind(failedToExecuteSetterMethodMessage, pattern, new Object[0])  //$NON-NLS-1$
					,e);
		} catch (InvocationTargetException e) {
			throw new TeamRepositoryException(
					NLS.bind(failedToExecuteSetterMethodMessage, pattern, new Object[0])  //$NON-NLS-1$
			,e);
		}
	}

	
	/**
	 * Bean properties win over the given Properties: a name that is not a bean property is looked
	 * up in properties, and throws only when properties is null. The getter result is cast to
	 * String.
	 */
	protected String substitute(String pattern, Properties properties)
			throws TeamRepositoryException {

		PropertyDescriptor pd;
		String variableValue=null;

		
		pd=null;
		
		try {
			pd = findDescriptor(pattern);
		} catch (IntrospectionException e) {
			throw new TeamRepositoryException(
					NLS.bind("Failed to assemble the template for variable \"{0}\".", pattern, new Object[0])  //$NON-NLS-1$
			,
			e);
		}
		
		if (pd == null) {
			if (properties!=null){
				return properties.getProperty(pattern);
			}
			throw new TeamRepositoryException(
					NLS.bind("Failed to assemble the template for variable \"{0}\".", pattern, new Object[0])  //$NON-NLS-1$
			);

		}

		Method m = pd.getReadMethod();
		
		String message="Failed to execute the getter method for \"{0}\" property.";  //$NON-NLS-1$
		try {
			variableValue=(String)m.invoke(this, new Object[]{});
		} catch (IllegalArgumentException e) {
			throw new TeamRepositoryException(
					NLS.bind(message, pattern, new Object[0])  //$NON-NLS-1$
			,e);
		} catch (IllegalAccessException e) {
			throw new TeamRepositoryException(
					NLS.bind(message, pattern, new Object[0])  //$NON-NLS-1$
					,e);
		} catch (InvocationTargetException e) {
			throw new TeamRepositoryException(
					NLS.bind(message, pattern, new Object[0])  //$NON-NLS-1$
			,e);
		}
		return variableValue;
	}

	/**
	 * Read by match; true means separators must match case exactly.
	 */
	private boolean caseSensitive=DEFAULT_CASE_SENSITIVE;
	
	public boolean isCaseSensitive() {
		return caseSensitive;
	}

	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}


	
}

package com.ibm.team.repository.service.feed.internal;

import com.ibm.team.repository.common.model.Contributor;
import com.ibm.team.repository.service.feed.IFeedPerson;

/**
 * A default implementation of an Atom feed person. 
 * 
 * This class has package-visible constructors and methods. 
 * Public methods are documented in the IFeedPerson interface 
 * and Javadoc is not replicated here.
 * 
 * @see com.ibm.team.repository.service.feed.IFeedPerson
 */
class FeedPerson implements IFeedPerson {

	/****************************************************************
	 * constructors and public interface methods
	 ***************************************************************/
	
	FeedPerson() {
		return;
	}
	
	FeedPerson(Contributor contributor) {
		// A null contributor gives a person with no fields, and toAtom then writes only the
		// wrapper element.
		if (contributor == null){
			_name = null;
			_email = null;
		} else {
			// An empty name or email is stored as null, so toAtom leaves out that child element
			// instead of writing an empty one. setName and setEmail do no such mapping.
			if ((contributor.getName() != null) 
					&& (contributor.getName().length() > 0)){
				_name = contributor.getName();
			} else {
				_name = null;
			}
			if ((contributor.getEmailAddress() != null) 
					&& (contributor.getEmailAddress().length() > 0)){
				_email = contributor.getEmailAddress();
			} else {
				_email = null;
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.feed.IFeedPerson#setName(java.lang.String)
	 */
	public void setName(String name) {
		_name = name;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.feed.IFeedPerson#getName()
	 */
	public String getName(){
		return _name;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.feed.IFeedPerson#setEmail(java.lang.String)
	 */
	public void setEmail(String email) {
		_email = email;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.feed.IFeedPerson#getEmail()
	 */
	public String getEmail() {
		return _email;
	}
	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.feed.IFeedPerson#setUri(java.lang.String)
	 */
	public void setUri(String uri) {
		_uri = uri;

	}
	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.feed.IFeedPerson#getUri()
	 */
	public String getUri() {
		return _uri;
	}
	
	/**
	 * Persons are compared by name only; the email and uri
	 * attributes are ignored, consistent with hashCode().
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FeedPerson rhs = (FeedPerson) obj;
		
		// Two persons with no name are equal, whatever their email or uri.
		if ((_name == null) && (rhs._name == null)){
			return true;
		}
		
		if ((_name == null) || (rhs._name == null)){
			return false;
		}
		
		return _name.equals(rhs._name);
	}
	
	/**
	 * Hash code is based on the name only.
	 */
	@Override
	public int hashCode() {
		// A null name hashes to 0, which keeps hashing in step with equals for nameless persons.
		if (_name == null) {
			return 0;
		} else {
			return _name.hashCode();
		}
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		// "unspecified" is only a placeholder element name for display output.
		return XMLFormatter.format(toAtom("unspecified"));
	}
	
	/****************************************************************
	 * package-visible methods
	 *****************************************************************/
	
	/**
	 * Generate an Atom person construct wrapped in the given element.
	 */
	String toAtom(String elementName) {
		// The element name forms both the opening and the closing tag. String.format would print a
		// null name as "null".
		if (elementName == null) {
			throw new IllegalArgumentException("elementName must not be null");
		}
		if (elementName.length() == 0) {
			throw new IllegalArgumentException("elementName must not have a length of zero");
		}
		StringBuffer buf = new StringBuffer(256);
		buf.append(String.format("<%s>", elementName));

		// Children are written in the order name, email, uri, each only when it is non-null.
		if (_name != null) {
			buf.append(String.format("<name>%s</name>",
					FeedUtils.quote(_name)));
		}	
		if (_email != null) {
			buf.append(String.format("<email>%s</email>",
					FeedUtils.quote(_email)));
		}
		if (_uri != null){
			buf.append(String.format(
					"<uri>%s</uri>", FeedUtils.quote(_uri)));
		}
		buf.append(String.format("</%s>", elementName));
		return buf.toString();
	}
	
	String toRSS(String elementName)  {
		
		if (elementName == null) {
			throw new IllegalArgumentException("elementName must not be null");
		}
		if (elementName.length() == 0) {
			throw new IllegalArgumentException("elementName must not have a length of zero");
		}
		StringBuffer buf = new StringBuffer(256);
		buf.append(String.format("<%s>", elementName));
		// The RSS form holds only the email; name and uri are dropped. With no email the element
		// is empty: toRSS("author") gives "<author></author>".
		if (_email != null){
			buf.append(FeedUtils.quote(_email));
		} 
		buf.append(String.format("</%s>", elementName));
		return buf.toString();
		
	}


	/****************************************************************
	 * private data and methods
	 ***************************************************************/
	
	
	/**
	 * The name of the person, corporation or similar entity. This is 
	 * a required attribute in ATOM.
	 */
	private String _name = null;

	/**
	 * The email of the person, corporation or similar entity. This is
	 *  an optional attribute in ATOM.
	 */
	private String _email = null;  
	
	/**
	 * The IRI reference for the person, corporation or similar entity. 
	 * This is an optional attribute in ATOM.
	 */
	private String _uri = null;

}

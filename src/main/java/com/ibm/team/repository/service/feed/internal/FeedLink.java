package com.ibm.team.repository.service.feed.internal;

import com.ibm.team.repository.service.feed.IFeedLink;

/**
 * A default implementation of an ATOM link. 
 * 
 *  This class has package-visible constructors and methods. The 
 *  public interface methods are documented in the IFeedLink 
 *  interface and Javadoc is not replicated here. 
 * 
 * @see com.ibm.team.repository.service.feed.IFeedLink
 */
class FeedLink implements IFeedLink {
	
	/****************************************************************
	 *  interface methods  
	 ***************************************************************/
		
	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.feed.IFeedLink#setRelation(com.ibm.team.repository.service.feed.IFeedLink.Relation)
	 */
	public void setRelation(Relation rel) {
		// The setters accept null, which clears the attribute so that toAtom leaves it out.
		_relation = rel;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.feed.IFeedLink#setMediaType(java.lang.String)
	 */
	public void setMediaType(String type) {
		_type = type;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.feed.IFeedLink#setLanguage(java.lang.String)
	 */
	public void setLanguage(String lang) {
		_lang = lang;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.feed.IFeedLink#setTitle(java.lang.String)
	 */
	public void setTitle(String title) {
		_title = title;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.feed.IFeedLink#setLength(java.lang.String)
	 */
	public void setLength(String length) {
		_length = length;
	}

	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.feed.IFeedLink#getHref()
	 */
	public String getHref() {
		return _href;
	}

	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.feed.IFeedLink#getLanguage()
	 */
	public String getLanguage() {
		return _lang;
	}

	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.feed.IFeedLink#getLength()
	 */
	public String getLength(){
		return _length;
	}

	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.feed.IFeedLink#getMediaType()
	 */
	public String getMediaType(){
		return _type;
	}

	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.feed.IFeedLink#getRelation()
	 */
	public Relation getRelation() {
		return _relation;
	}

	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.feed.IFeedLink#getTitle()
	 */
	public String getTitle(){
		return _title;
	}


	/****************************************************************
	 * package-visible constructors and methods
	****************************************************************/
	
	
	/**
	 * Default constructor. 
	 * @param href IRI reference, must not be null
	 */
	FeedLink(String href) {
		
		// This check sets up the non-null href that equals, hashCode and both serializers rely on.
		if (href == null) {
			throw new IllegalArgumentException("href must not be null");
		} 

		_href = href;
	}
	
	
	/**
	 * Test for equality is performed first by comparing the link
	 * references and then by comparing the link relations. All
	 * other attributes are ignored.
	 * 
	 * @return true if the object passed in has a link reference and a 
	 *              link relation equal to this object. false otherwise.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FeedLink rhs = (FeedLink) obj;
		// _href is final and the constructor rejects null, so it needs no null check here or in
		// hashCode.
		if (!_href.equals(rhs._href))
			return false;
		
		// Two links with no relation are equal when their hrefs match. A link with a relation
		// never equals one without.
		if ((_relation == null) && (rhs._relation == null)){
			return true;
		}
		
		if ((_relation == null) || (rhs._relation == null)){
			return false;
		}
		
		return _relation.equals(rhs._relation); 
	}
	
	/**
	 * Hash code is based on the link reference, not the link relation.
	 */
	@Override
	public int hashCode() {
		// Only href is hashed, so links that are equal always hash alike. Links that differ only
		// in relation share a hash but stay unequal.
		return _href.hashCode();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		// This is the formatted Atom form and is meant for display only.
		return XMLFormatter.format(toAtom());
	}
	
	
	/****************************************************************
	 * private data and methods
	 ***************************************************************/
	/**
	 * Generate a string representation of this link, suitable for 
	 * use in an Atom feed document. The text returned contains 
	 * attributes but it is not XML "pretty-printed" or "formatted"
	 * in any way. 
	 */
	String toAtom() {
		StringBuffer buf = new StringBuffer(256);
		buf.append("<link ");
		
		//rel is optional in ATOM	
		if (_relation != null) {
			buf.append(String.format("rel=\"%s\" ", _relation));
		}
		
		// all remaining attributes are optional
		if (_type != null) {
			buf.append(String.format("type=\"%s\" ", FeedUtils.quote(_type)));
		}
		if (_lang != null) {
			buf.append(String.format("hreflang=\"%s\" ", FeedUtils.quote(_lang)));
		}
		if (_title != null) {
			buf.append(String.format("title=\"%s\" ", FeedUtils.quote(_title)));
		}
		if (_length != null) {
			buf.append(String.format("length=\"%s\" ", FeedUtils.quote(_length)));
		}
		// href is a required attribute in ATOM
		buf.append(String.format("href=\"%s\" ", 
				FeedUtils.quote(_href)));
		buf.append("/>");
		return buf.toString();
		}
	
	/**
	 * Generate a string representation of this link, suitable for 
	 * use in an RSS feed document. The text returned contains no
	 * attributes, and no formatting.
	 */
	String toRSS() {
		StringBuffer buf = new StringBuffer(256);
		// The RSS form carries only the href as element text. Relation, type, language, title and
		// length are dropped.
		buf.append("<link>");
		buf.append(FeedUtils.quote(_href));
		buf.append("</link>");
		return buf.toString();
	}
	
	/**
	 * The IRI reference of the link. This is a required attribute
	 * in ATOM.
	 */
	private final String _href;

	/**
	 * The type of link. This is optional and may be null.
	 */
	private IFeedLink.Relation _relation;
	
	/**
	 * The internet media type of the link. 
	 */
	private String _type;
	
	/**
	 * The language of the resource reference.
	 */
	private String _lang;
	
	/**
	 * The human readable information about the link in text format. 
	 */
	private String _title;
	
	/**
	 * The length of the resource identified by the href attribute, 
	 * in octets.
	 */
	private String _length;

}

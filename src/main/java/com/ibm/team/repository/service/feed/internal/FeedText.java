package com.ibm.team.repository.service.feed.internal;

import com.ibm.team.repository.service.feed.IFeedText;

/**
 * 
 * A default implementation of the IFeedText interface. 
 * 
 * This class has package-visible APIs. The public methods 
 * are documented in the IFeedText interface 
 * and Javadoc is not replicated here.
 * 
 * @see com.ibm.team.repository.service.feed.IFeedText
 */
public class FeedText implements IFeedText {

	/****************************************************************
	 * public interface methods are supported in the IFeedText interface 
	 ***************************************************************/
	
	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.feed.IFeedText#getType()
	 */
		public Type getType() {
		return _type;
	}

	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.feed.IFeedText#getText()
	 */
	public String getText() {
		return _text;
	}

	/* (non-Javadoc)
	 * @see com.ibm.team.repository.service.feed.IFeedText#setText(java.lang.String)
	 */
	public void setText(String text) {
		if (text == null) {
			throw new IllegalArgumentException("text must not be null");
		} 	
		_text = text;
	}

	/**
	 * @see com.ibm.team.repository.service.feed.IFeedText#setType(com.ibm.team.repository.service.feed.IFeedText.Type)
	 */
	public void setType(Type type) {
		if (type == null) {
			throw new IllegalArgumentException("type must not be null");
		} 	
		_type = type;
	}

	/**
	 * Two text constructs are equal if both text and type are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FeedText rhs = (FeedText) obj;
		// Text and type are never null, because the constructor and both setters reject null, so
		// they need no null checks.
		if ((getText().equals(rhs.getText())) 
				&& (getType().equals(rhs.getType()))){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Hash code is based on the text only.
	 */
	@Override
	public int hashCode() {
		// Only the text is hashed. Equal objects share their text, so this agrees with equals; the
		// same text with different types just shares a hash.
		return getText().hashCode();
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString(){
		return XMLFormatter.format(toAtom("unspecified"));
	}
	
	/****************************************************************
	 * package-visible constructors
	 ***************************************************************/
	
	
	/**
	 * Default constructor. 
	 * @param text the text. This must not be null.
	 * @param type the type of a text construct. This may be null.  
	 *             If it is null it will be set to HTML.
	 */
	FeedText(String text, IFeedText.Type type){
		
		if (text == null) {
			throw new IllegalArgumentException("text must not be null");
		}
		
		_text = text;
		
		// Here a null type falls back to HTML, while setType rejects null. Both paths keep _type
		// non-null.
		if (type != null) {
			_type = type;
		} else {
			_type = Type.HTML;
		}
	}
	
	/**
	 * A constructor that sets the type to the default of HTML.
	 * @param text
	 */
	protected FeedText(String text){
		// This delegates so that the HTML default is decided in one constructor.
		this(text, Type.HTML);
	}
	
	/****************************************************************
	 * package-visible methods
	 ***************************************************************/

	/**
	 * Generate a string representation of this text construct, suitable for 
	 * use in an ATOM feed document. The text returned contains all 
	 * tags, attributes and the content, it is not XML "pretty-printed"
	 * or "formatted" in any way. 
	 */
	String toAtom(String elementName) {
		// The element name forms both tags, so null and empty names are rejected before anything
		// is built.
		if (elementName == null) {
			throw new IllegalArgumentException("elementName must not be null");
		}
		if (elementName.length() == 0) {
			throw new IllegalArgumentException("elementName must not have a length of zero");
		}
		
		StringBuffer buf = new StringBuffer(256);
		buf.append(String.format("<%s ", elementName));
		
		buf.append(String.format("type=\"%s\">", _type));
		
		// An XHTML construct is wrapped in a single xhtml div that declares its own namespace, so
		// the content carries that binding with it.
		if (_type == Type.XHTML){
			buf.append("<xhtml:div xmlns:xhtml=\"http://www.w3.org/1999/xhtml\">");
		}
		buf.append(FeedUtils.quote(_text));
		if (_type == Type.XHTML){
			buf.append("</xhtml:div>");
		}
		buf.append(String.format("</%s>", elementName));
		
		return buf.toString();
	}
	
	/**
	 * Generate a string representation of this text construct, suitable for 
	 * use in an RSS feed document. The text returned contains no
	 * tags or attributes and no formatting.
	 * 
	 * @return a text representation of a text construct
	 *         suitable for use in an RSS feed. 
	 */
	String toRSS(){
		// With a null element name the result is the quoted text with no tags. The RSS form
		// ignores the type.
		return toRSS(null);
	}

	/**
	 * Same as toRSS(), wrapped in the given element if it is not null.
	 */
	String toRSS(String elementName) {

		StringBuffer buf = new StringBuffer(256);
		
		// Unlike toAtom, a null element name is allowed here and means no wrapper.
		if (elementName != null) {
			buf.append(String.format("<%s>", elementName));
		}

		buf.append(FeedUtils.quote(_text));

		if (elementName != null) {
			buf.append(String.format("</%s>", elementName));
		}
		
		return buf.toString();
	}
	
	/****************************************************************
	 * private data and methods
	 ***************************************************************/
	
	/**
	 * The kind of text construct.
	 */
	private Type _type;
	
	/**
	 * The text.
	 */
	private String _text;
}

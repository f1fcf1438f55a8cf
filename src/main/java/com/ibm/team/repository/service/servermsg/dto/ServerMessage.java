/*
 * Describes one server message: its URI, level, text, subtype, active period, item and contributor
 * identities and an active flag, serialized as the serverMessage XML element. The four-argument
 * constructor derives the URI from a public base URI and the item id. toPre403 copies every field
 * into the nested Pre403 subclass. That subclass's date getters replace the ISO8601DTZ filter with
 * DateToLongFilter, so the same message serializes its dates as millisecond numbers.
 */
package com.ibm.team.repository.service.servermsg.dto;

import com.ibm.juno.core.BeanContext;
import com.ibm.juno.core.ClassType;
import com.ibm.juno.core.annotation.BeanProperty;
import com.ibm.juno.core.filter.PojoFilter;
import com.ibm.juno.core.filters.DateFilter;
import com.ibm.juno.core.parser.ParseException;
import com.ibm.juno.core.xml.annotation.Xml;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.service.servermsg.ServerMessageLevel;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;

@Xml(elementName="serverMessage")
public class ServerMessage {
	static public class Pre403 extends ServerMessage {
		/**
		 * Converts a Date to its epoch-millisecond value and back. For example, a Date one and a
		 * half seconds after the epoch becomes 1500, and 1500 turns back into that Date. Both
		 * methods dereference or unbox their argument, so they need non-null input.
		 */
		static public class DateToLongFilter extends PojoFilter<Date, Long> {

			@Override
			public Long filter(Date o, BeanContext beanContext) {
				return o.getTime();
			}

			@Override
			public Date unfilter(Long o, ClassType<?> hint,
					BeanContext beanContext) throws ParseException {
				return new Date(o);
			}
			
		}
		
		public Pre403() {
			super();
		}
		
		/**
		 * Copies the ten fields one by one into a new object; the Date, URI and UUID references
		 * themselves are shared with the source.
		 */
		public Pre403(ServerMessage source) {
			this.uri = source.uri;
			this.description = source.description;
			this.subType = source.subType;
			this.startDate = source.startDate;
			this.endDate = source.endDate;
			
			this.itemId = source.itemId;
			this.level = source.level;
			this.contributorId = source.contributorId;
			this.contributorUserId = source.contributorUserId;
			this.active = source.active;
		}
		
		@Override
		@BeanProperty(filter=DateToLongFilter.class)
		public Date getStartDate() {
			return startDate;
		}
		
		@Override
		@BeanProperty(filter=DateToLongFilter.class)
		public Date getEndDate() {
			return endDate;
		}
	}
	
	protected URI uri;
	protected ServerMessageLevel level;
	protected String description;
	protected String subType;
	protected java.util.Date startDate;
	protected java.util.Date endDate;
	protected UUID itemId;
	protected UUID contributorId;
	protected String contributorUserId;
	protected boolean active;
	
	public ServerMessage() {
		super();
	}
	
	public ServerMessage(String publicURI, UUID itemId, UUID contributorId, String contributorUserId) {
		try {
			// publicURI is concatenated as is, so it needs a trailing slash for the result to read
			// base/serverMessages/uuid, and itemId must be non-null. A malformed result is
			// rethrown as an unchecked exception.
			this.uri = new URI(publicURI+ "serverMessages/"+ itemId.getUuidValue());
		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		}
		// Level, description, subtype and the dates stay null, and active stays false, until they
		// are set through the setters.
		this.itemId = itemId;
		this.contributorId = contributorId;
		this.contributorUserId = contributorUserId;
	}
	
	public ServerMessage.Pre403 toPre403() {
		return new ServerMessage.Pre403(this);
	}
	
	@BeanProperty(beanUri=true)
	public URI getUri() {
		return uri;
	}
	
	public void setUri(URI uri) {
		this.uri = uri;
	}
	
	public UUID getItemId() {
		return itemId;
	}
	public void setItemId(UUID itemId) {
		this.itemId = itemId;
	}
	public ServerMessageLevel getLevel() {
		return level;
	}
	public void setLevel(ServerMessageLevel level) {
		this.level = level;
	}
	public UUID getContributorId() {
		return contributorId;
	}
	public void setContributorId(UUID contributorId) {
		this.contributorId = contributorId;
	}
	public String getContributorUserId() {
		return contributorUserId;
	}
	public void setContributorUserId(String contributorUserId) {
		this.contributorUserId = contributorUserId;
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

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}

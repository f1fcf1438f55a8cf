/*
 * Holds a snapshot of server messages as an array, together with a creation time and an expiry
 * time, and serializes it as the activeServerMessages XML element with ISO8601DTZ-filtered dates.
 * toPre403 builds the nested Pre403 subclass. That subclass copies both times and converts every
 * item through ServerMessage.toPre403, so the same data serializes with dates as epoch-millisecond
 * numbers instead.
 */
package com.ibm.team.repository.service.servermsg.dto;

import com.ibm.juno.core.annotation.BeanProperty;
import com.ibm.juno.core.filters.DateFilter;
import com.ibm.juno.core.xml.annotation.Xml;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@Xml(elementName="activeServerMessages")
public class ActiveServerMessages {

	static public class Pre403 extends ActiveServerMessages {
		/**
		 * Hides the inherited items field: getItems and setItems in this subclass use this array,
		 * while the inherited array keeps whatever the superclass constructor set.
		 */
		private ServerMessage.Pre403[] items;
		
		public Pre403() {
			super();
		}
		
		public Pre403(ActiveServerMessages source) {
			this.createTime = source.createTime;
			this.expireTime = source.expireTime;
			// source.items and each of its elements must be non-null, since the length is read and
			// every element is dereferenced; order is kept index for index.
			this.items = new ServerMessage.Pre403[source.items.length];
			for (int i=0; i<source.items.length; i++) {
				items[i] = source.items[i].toPre403();
			}
		}
		
		@BeanProperty(filter=ServerMessage.Pre403.DateToLongFilter.class)
		@Override
		public Date getCreateTime() {
			return createTime;
		}
		
		@BeanProperty(filter=ServerMessage.Pre403.DateToLongFilter.class)
		@Override
		public Date getExpireTime() {
			return expireTime;
		}
		
		@Override
		public ServerMessage.Pre403[] getItems() {
			return items;
		}

		public void setItems(ServerMessage.Pre403[] items) {
			this.items = items;
		}
	}
	
	protected Date createTime;
	protected Date expireTime;
	protected ServerMessage items[];
	
	public ActiveServerMessages() {
		this(Collections.<ServerMessage>emptyList(), null, null);
	}
	
	public ActiveServerMessages(List<ServerMessage> items, Timestamp createTime, Timestamp expireTime) {
		// The list must be non-null; its order is kept, and an empty list gives a zero-length
		// array, which the no-argument constructor relies on.
		this.items = items.toArray(new ServerMessage[items.size()]);
		this.createTime = createTime;
		this.expireTime = expireTime;
	}
	
	
	public Pre403 toPre403() {
		return new Pre403(this);
	}
	
	@BeanProperty(filter=DateFilter.ISO8601DTZ.class)
	public Date getCreateTime() {
		return createTime;
	}
	
	
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	
	@BeanProperty(filter=DateFilter.ISO8601DTZ.class)
	public Date getExpireTime() {
		return expireTime;
	}
	
	public void setExpireTime(Date expireTime) {
		this.expireTime = expireTime;
	}
	
	public ServerMessage[] getItems() {
		return items;
	}
	
	public void setItems(ServerMessage[] items) {
		this.items = items;
	}
}

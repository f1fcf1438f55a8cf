/*
 * Supplies a current time in milliseconds that never falls behind the latest value recorded in a
 * distributed map. The map is shared by every TimeService that uses the same map name, so servers
 * with skewed clocks hand out non-decreasing times once the map holds a value. activate must run
 * before getCurrentTimeMillis, because it obtains the map.
 */
package com.ibm.team.repository.service.internal;

import com.ibm.team.jfs.app.distributed.IDistributedMap;
import com.ibm.team.jfs.app.distributed.LongValueSerializer;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.AbstractService;
import com.ibm.team.repository.service.IDistributedOperationService;
import com.ibm.team.repository.service.ITimeService;
import com.ibm.team.repository.service.internal.nls.Messages;

import java.sql.Timestamp;

public class TimeService extends AbstractService implements ITimeService {

	private static final String KEY = "lastTime";  //$NON-NLS-1$
	
	private IDistributedOperationService.IDistributedMap<String, Long> distributedMap;
	
	@Override
	protected void activate() {
		super.activate();
		
		IDistributedOperationService service= getService(IDistributedOperationService.class);
		try {
			// The map is named after this class, so all instances share the single entry under
			// KEY. A lookup failure aborts activation with an unchecked exception.
			distributedMap= service.getStringKeyedMap(TimeService.class.getName(), (IDistributedMap.Serializer) new LongValueSerializer());
		} catch (TeamRepositoryException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void deactivate() {
		distributedMap= null;
		super.deactivate();
	}
	
	@Override
	public long getCurrentTimeMillis() throws TeamRepositoryException {
		try {
			long localTimeMillis;
			do {
				localTimeMillis = System.currentTimeMillis();
				// If the stored value is ahead of the local clock it is returned as is: local 1000
				// with stored 1005 gives 1005. If the local clock is ahead, the local time is
				// returned and the stored value is advanced with a compare-and-replace whose
				// outcome does not affect the result.
				Long lastDistributedTime = distributedMap.get(KEY);
				if (lastDistributedTime != null) {
					long lastDistributedTimeMillis = (long)(Long)lastDistributedTime;
					if (localTimeMillis == lastDistributedTimeMillis) {
						return localTimeMillis;
					}
					if (localTimeMillis < lastDistributedTimeMillis) {
						return lastDistributedTimeMillis;
					}
					distributedMap.replace(KEY, lastDistributedTime, localTimeMillis);
					return localTimeMillis;
				}
			} while (distributedMap.putIfAbsent(KEY, localTimeMillis) != null);
			
			return localTimeMillis;
		} catch (Exception e) {
			throw new TeamRepositoryException(Messages.getClientString("TimeService_ErrorSynchronzingTime"), e);
		}
	}

	@Override
	public Timestamp getCurrentTimestamp() throws TeamRepositoryException {
		long currentTime = getCurrentTimeMillis();
		return new Timestamp(currentTime);
	}
	
}

/*
 * Mutable holder for one queued session event, filled field by field by SessionCollector and read
 * back when collected.
 */
package welvilio.com.welvilio.agent.android.harvest;

import java.util.Map;

final  class SessionEntry
{
	String sessionId = "";
	String sessionName = "";
	Map params;
	long callTime = 0L;

	private SessionEntry(SessionCollector collector)
	{
	}

	SessionEntry(SessionCollector collector, byte marker)
	{
		this(collector);
	}
}

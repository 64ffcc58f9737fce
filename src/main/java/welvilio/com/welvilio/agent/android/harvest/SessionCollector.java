/*
 * Singleton queue of session events that the upload path drains. addSession and
 * addSessionWithParams stamp each event with microseconds since agent start and append it to one
 * of two synchronized lists. collectSessions snapshots and clears both lists and turns each entry
 * into a Session protobuf builder with the current device state. It encodes any parameters as a
 * JSON string and adds the number collected to a persisted counter. Plain events always come
 * before events with parameters in the returned list.
 */
package welvilio.com.welvilio.agent.android.harvest;

import android.content.SharedPreferences;
import android.os.SystemClock;

import com.welvilio.agent.android.Agent;
import welvilio.com.welvilio.agent.android.AgentImpl;
import com.welvilio.sdk.proto.PBSDKData$Session;
import com.welvilio.sdk.proto.PBSDKData$Session$Builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import welvilio.logging.LogFactory;
import welvilio.logging.Logger2;

public final class SessionCollector
{
	/**
	 * Preferences and their editor are fetched once at class initialization and shared by all
	 * calls.
	 */
	private static SharedPreferences prefs = HarvestData.getPreferences();
	private static SharedPreferences.Editor prefsEditor = prefs.edit();
	private static SessionCollector instance;
	private Logger2  log = LogFactory.getLogger();
	private List sessionEvents;
	private List sessionEventsWithParams;
	private SessionCollector()
	{
		sessionEvents = Collections.synchronizedList(new ArrayList());
		sessionEventsWithParams = Collections.synchronizedList(new ArrayList());
	}

	public static SessionCollector getInstance()
	{
		
	    if (instance == null)
	        instance = new SessionCollector();
	       
	    return instance;
	    
	}

	public final void addSession(String paramString1, String paramString2)
	{
		// Null and empty id or name both become the empty string, so a plain event is never
		// dropped.
		String str1 = "";
		if ((paramString1 != null) && (paramString1.length() > 0))
			str1 = paramString1;
		String str2 = "";
		if ((paramString2 != null) && (paramString2.length() > 0))
			str2 = paramString2;
		SessionEntry localSessionEntry = new SessionEntry(this, (byte)0);
		localSessionEntry.sessionId = str1;
		localSessionEntry.sessionName = str2;
		// Example: agent started at uptime 2000 ms and called at 2350 ms gives 350000 µs.
		localSessionEntry.callTime = ((SystemClock.uptimeMillis() - AgentImpl.getInstance().getStartUptime()) * 1000L);
		sessionEvents.add(localSessionEntry);
	}

	/**
	 * An empty or null id drops the event; the name and map are kept as given, and a null map is
	 * collected with no parameters.
	 */
	public final void addSessionWithParams(String paramString1, String paramString2, Map paramMap)
	{
		if ((paramString1 == null) || (paramString1.length() <= 0))
			return;
		SessionEntry localSessionEntry = new SessionEntry(this, (byte)0);
		localSessionEntry.sessionId = paramString1;
		localSessionEntry.sessionName = paramString2;
		localSessionEntry.params = paramMap;
		// Call time uses the agent config's start uptime, converted to microseconds.
		localSessionEntry.callTime = ((SystemClock.uptimeMillis() - Agent.getImpl().getAgentConfig().getStartUptime()) * 1000L);
		sessionEventsWithParams.add(localSessionEntry);
	}

	public final ArrayList collectSessions()
	{
		ArrayList localArrayList = new ArrayList();
	
		List localEvents;
		// Copy and clear happen under the list's own monitor, so no event added concurrently is
		// lost between the two or iterated while the list changes.
		synchronized (sessionEvents)
		{
			localEvents = new ArrayList(sessionEvents);
			sessionEvents.clear();
		}
		Iterator iterator = localEvents.iterator();
	
		while(true)
		{
			if(!iterator.hasNext())
				break;
			SessionEntry localSessionEntry = (SessionEntry)iterator.next();
			PBSDKData$Session$Builder session = PBSDKData$Session.newBuilder();
			session.setSessionId(localSessionEntry.sessionId);
			session.setSessionName(localSessionEntry.sessionName);
			session.setCallTimeUs(localSessionEntry.callTime);
			// Device state is read at collection time, not when the event was added.
			session.setDeviceStateInfo(StateMonitor.getInstance().getDevState());
			localArrayList.add(session);
			if(AgentImpl.debug)
				log.info("Session { id='" + session.getSessionId() + "' name='" + session.getSessionName() + "' time='" + session.getCallTimeUs() + "' }");
		}	
		List localEventsWithParams;
		synchronized (sessionEventsWithParams)
		{
			localEventsWithParams = new ArrayList(sessionEventsWithParams);
			sessionEventsWithParams.clear();
		}
		iterator = localEventsWithParams.iterator();
		while(true)
		{
			if(!iterator.hasNext())
				break;
			SessionEntry localSessionEntry = (SessionEntry)iterator.next();
			PBSDKData$Session$Builder session = PBSDKData$Session.newBuilder();
			session.setSessionId(localSessionEntry.sessionId);
			session.setSessionName(localSessionEntry.sessionName);
			session.setCallTimeUs(localSessionEntry.callTime);			
			// A null map yields an empty JSON object, so such events carry a Kv of "{}".
			Map localMap = localSessionEntry.params != null ? localSessionEntry.params : Collections.emptyMap();
			JSONObject jsonParams = new JSONObject();
			Object localObject;
			for (Iterator localIterator = localMap.entrySet().iterator(); localIterator.hasNext(); ) 
			{
				Map.Entry localEntry = (Map.Entry)localIterator.next();
				String str = (String)localEntry.getKey();
				localObject = localEntry.getValue();
				// Values other than String or Number are stored as their toString text; a null
				// value is stored as JSON null.
				if (localObject == null)
					localObject = JSONObject.NULL;
				else if (!((localObject instanceof String)) && !((localObject instanceof Number)))
					localObject = localObject.toString();
				try 
				{
					jsonParams.put(str, localObject);
				} 
				catch (JSONException e) 
				{
					// A failing put is logged and that key is skipped; the rest of the map is
					// still encoded.
					log.error("event param error", e);
					e.printStackTrace();
				}
			
			}
			session.setKv(jsonParams.toString());
			session.setDeviceStateInfo(StateMonitor.getInstance().getDevState());
			localArrayList.add(session);
			if(AgentImpl.debug)
				log.info("Session { id='" + session.getSessionId() + "' name='" + session.getSessionName() + "' kv='" + session.getKv() + "'time='" + session.getCallTimeUs() + "' }");
		}
		// Both lists were cleared when copied, so events added during collection wait for the next call.
		// Keeps a running total of sessions reported across calls in shared preferences.
		int i = prefs.getInt("welvilio_agent_count", 0);
		// Example: a stored count of 7 and 3 collected sessions store 10.
		prefsEditor.putInt("welvilio_agent_count", i + localArrayList.size());
		prefsEditor.commit();
		return localArrayList;
	}

}

/*
 * Records method entry and exit events into in-memory lists for timing. enter and enterDetailed
 * open a MethodRecord on the calling or a given thread and register the thread under an
 * id_name_index key. exit closes the first matching open record, sets its end time and moves it to
 * the finished list. Record times are microseconds since agent start. Both paths do nothing unless
 * the agent has started and the sampler is running. Entry calls and timed exit calls also store
 * the last-activity timestamp that the sampler reads to decide when to stop.
 */
package welvilio.com.welvilio.agent.android.harvest;

import android.os.Process;
import android.os.SystemClock;

import welvilio.logging.LogFactory;
import welvilio.logging.Logger2;
import welvilio.com.welvilio.agent.android.AgentImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class MethodTracer 
{
	private static final Logger2 log = LogFactory.getLogger();
	/**
	 * Last traced activity time in the same milliseconds passed to enter and exit, guarded by lock
	 * and read by CpuMemorySampler.
	 */
	private static long timestamp;
	private static List activeRecords = Collections.synchronizedList(new ArrayList());
	private static List finishedRecords = Collections.synchronizedList(new ArrayList());
	/**
	 * Maps id_name_index keys to the first ThreadInfo seen for each.
	 */
	private static Map threadRecords = Collections.synchronizedMap(new HashMap());
	/**
	 * Final segments of a slash-separated method name that get replace-on-reentry handling in
	 * removeLifecycleRecord.
	 */
	private static List lifecycleMethods = Arrays.asList(new String[] { "onCreate", "onCreateView", "onStart", "onResume" });
	private static Lock lock = new ReentrantLock();
	private static AgentImpl agent = AgentImpl.getInstance();
	
	public static long getTimestamp()
	{
		lock.lock();
		try 
		{
			return timestamp;
		} finally 
		{
			lock.unlock();
		}
	}

	private static void setTimestamp(long paramLong)
	{
		lock.lock();
		timestamp = paramLong;
		lock.unlock();
	}

	/**
	 * Stores paramLong as the timestamp even before the agent check; a zero here is replaced in
	 * enterDetailed with the current uptime once the agent has started.
	 */
	public static synchronized void enter(long paramLong, String paramString1, String paramString2, int paramInt1, int paramInt2)
	{
		setTimestamp(paramLong);
		enterDetailed(paramLong, paramString1, paramString2, paramInt1, paramInt2, "");
	}

	public static synchronized void enterDetailed(long paramLong, String paramString1, String paramString2, int paramInt1, int paramInt2, String paramString3)
	{
		log.debug("enter: " + paramString1);
		if (!agent.isStarted())
		{
			log.debug("Agent not start");
			return;
		}
		// A zero time means now, and the shared timestamp is updated to match.
		if (paramLong == 0L)
		{
			paramLong = SystemClock.uptimeMillis();
			setTimestamp(paramLong);
		}
		if (!CpuMemorySampler.getInstance().isRunning())
		{
			log.debug("Sampler is paused");
			return;
		}
		long curtimestamp = toRelativeMicros(paramLong);
		// Times at or before agent start are clamped to 1000 µs, so a record never starts at zero
		// or below.
		if (curtimestamp <= 0L)
			curtimestamp = 1000L;
		int id = Process.myTid();
		// A nonzero paramInt1 overrides the calling thread's id, so the event is filed under that
		// thread.
		if (paramInt1 != 0)
			id = paramInt1;
		log.debug("enter: " + paramString1 + "-" + paramString2 + "-" + id + "-" + paramInt2 + "-" + paramString3);
			MethodRecord record = new MethodRecord(paramString1, id, curtimestamp, 0L, paramString3);
		if (!MethodTracer.activeRecords.contains(record))
		{
			removeLifecycleRecord(record);
			activeRecords.add(record);
			String str = id + "_" + paramString2 + "_" + paramInt2;
			ThreadInfo localThreadInfo = new ThreadInfo(id, paramString2, paramInt2);
			// Only the first ThreadInfo for a key is kept; later entries with the same id, name
			// and index leave it unchanged.
			if (!threadRecords.keySet().contains(str))
				threadRecords.put(str, localThreadInfo);
		}
	}

	public static synchronized void exit(String methodname, int paramInt, long paramLong)
	{
		log.debug("exit: " + methodname);
		
		if (!agent.isStarted())
		{
			log.debug("Agent not start");
			return;
		}
		
		if (!CpuMemorySampler.getInstance().isRunning())
		{
			log.debug("Sampler is paused");
			return;
		}
		
		// End time defaults to now; a nonzero paramLong replaces it and also becomes the shared
		// timestamp.
		long l = toRelativeMicros(SystemClock.uptimeMillis());
		if (paramLong != 0L)
		{
			setTimestamp(paramLong);
			l = toRelativeMicros(paramLong);
		}
		log.debug("exit: " + methodname + "-" + paramInt);
		
		boolean bool = false;
	
		Iterator localIterator = activeRecords.iterator();
		while(localIterator.hasNext())
		{
			MethodRecord methodrecord = (MethodRecord)localIterator.next();
			// Only the oldest open record with the same name and thread is closed, so repeated
			// open calls of one method close in the order they were opened.
			if ((!methodrecord.methodName.equals(methodname)) || (methodrecord.threadId != paramInt))
				continue;
			// keep the duration from being zero
			if (methodrecord.startTime == l)
				l += 999L;
			methodrecord.endTime = l;
			// Removal goes through the list, not the iterator, and is followed at once by break,
			// because the fail-fast iterator would throw on its next call.
			activeRecords.remove(methodrecord);
			finishedRecords.add(methodrecord);
			bool = true;
			break;
		}

		if (!bool)
			log.debug("Can not find the record while the method endding!" + methodname);
	}

	// For lifecycle methods, drops an open record of the same method on the same thread
	private static boolean removeLifecycleRecord(MethodRecord paramMethodRecord)
	{
		// Example: a name ending in /onResume has last segment onResume, which matches; a name
		// with no slash is compared whole.
		String[] arrayOfString = paramMethodRecord.methodName.split("/");
		int i = arrayOfString.length;
		String str = arrayOfString[(i - 1)];
		if (lifecycleMethods.contains(str))
		{
			Iterator localIterator = MethodTracer.activeRecords.iterator();
			MethodRecord localMethodRecord;
			do
			{
				// Returns true for a lifecycle method even when no earlier open record was found.
				if (!localIterator.hasNext())
					return true;
				localMethodRecord = (MethodRecord)localIterator.next();
			}
			while ((!localMethodRecord.methodName.equals(paramMethodRecord.methodName)) || (localMethodRecord.threadId != paramMethodRecord.threadId));
			MethodTracer.activeRecords.remove(localMethodRecord);
			return true;
		}
		return false;
	}

	private static long toRelativeMicros(long paramLong)
	{
		// Example: start uptime 1000 ms and paramLong 1500 ms give 500000 µs.
		return (paramLong - AgentImpl.getInstance().getStartUptime()) * 1000L;
	}

}

/*
 * Holds a traced thread's id, name and index; MethodTracer keeps one per distinct id, name and
 * index key.
 */
package welvilio.com.welvilio.agent.android.harvest;

final class ThreadInfo  
{
	int threadId;
	String threadName;
	int index;

	private long startTime;
	private long endTime;

	ThreadInfo(int threadId, String threadName, int index)
	{
		this.threadId = threadId;
		this.threadName = threadName;
		this.index = index;
		this.startTime = 0L;
		this.endTime = 0L;
	}

}

/*
 * Holds one traced method call: name, thread id, start and end in relative microseconds, and extra
 * text; endTime stays 0 until exit sets it.
 */
package welvilio.com.welvilio.agent.android.harvest;

final class MethodRecord 
{
	String methodName;
	long startTime;
	long endTime;
	int threadId;
	String extra;

	MethodRecord(String methodName, int threadId, long startTime, long endTime, String extra)
	{
		this.threadId = threadId;
		this.methodName = methodName;
		this.startTime = startTime;
		this.endTime = 0L;
		this.extra = extra;
	}
}

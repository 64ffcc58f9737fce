/*
 * Assembles one UploadData protobuf builder from the agent's collectors. It adds the pending crash
 * log, monitor time, device info, activity results and network results, plus queued sessions and
 * action results when enabled. A static lock makes builds run one at a time across all instances.
 * Sessions are drained as they are read, so each build takes those queued since the previous one.
 * Failures inside the build are logged and whatever was filled so far is returned.
 */
package welvilio.com.welvilio.agent.android.harvest;

import android.os.SystemClock;

import com.welvilio.agent.android.Agent;
import com.welvilio.agent.android.AgentCore;
import welvilio.com.welvilio.agent.android.AgentImpl;
import com.welvilio.sdk.proto.PBSDKData$ActionActivityResult$Builder;
import com.welvilio.sdk.proto.PBSDKData$CrashLog$Builder;
import com.welvilio.sdk.proto.PBSDKData$NetResult$Builder;
import com.welvilio.sdk.proto.PBSDKData$Session$Builder;
import com.welvilio.sdk.proto.PBSDKTransfer$UploadData;
import com.welvilio.sdk.proto.PBSDKTransfer$UploadData$Builder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import welvilio.crash.CrashInfo;
import welvilio.logging.LogFactory;
import welvilio.logging.Logger2;
import welvilio.net.NetResultCollector;

public final class UploadDataBuilder 
{
	private static final Logger2 log = LogFactory.getLogger();
	private AgentCore agent;
	private HarvestData dataProvider;
	private boolean hasSessions;
	/**
	 * Static, so every new instance overwrites the value all instances use.
	 */
	private static DeviceInformation deviceInfo;
	private static Lock uploadLock = new ReentrantLock();

	public UploadDataBuilder()
	{	
		this.agent = Agent.getImpl();
		this.dataProvider = this.agent.getHarvestData();
		deviceInfo =  this.dataProvider.getDeviceInformation(); 
		// The session setting is read once here, so a later config change takes effect only in a
		// new instance.
		this.hasSessions = this.agent.getAgentConfig().isSessionEnabled();
	}

	public final PBSDKTransfer$UploadData$Builder buildUploadData(boolean includeActivities, boolean includeSessions)
	{	
		uploadLock.lock();
		
		if (AgentImpl.debug) 
		{
			log.info("****************************************************************************");
			log.info("************************** print UploadData infos **************************");
			log.info("****************************************************************************");
		}
		
		PBSDKTransfer$UploadData$Builder uploaddata = PBSDKTransfer$UploadData.newBuilder();
		
		if(this.agent == null)		
			this.agent = Agent.getImpl();
		else
		{
			try
			{
				PBSDKData$CrashLog$Builder localBuilder = CrashInfo.takePendingBuilder();
				if(localBuilder != null)
					uploaddata.setCrashInfos(localBuilder);
	
				uploaddata.setStatmainid("");
				
				// Monitor time starts as uptime milliseconds since the app config's monitor start.
				long servertime = SystemClock.uptimeMillis() - this.dataProvider.getAppConfig().getMonitorStartUptime();	
				log.debug("monitorTimeMsFromClient 00 : " + servertime);
				
				long relaruntime = SystemClock.uptimeMillis() - AgentImpl.getInstance().getStartUptime();
				long realtime =  SystemClock.elapsedRealtime() - AgentImpl.getInstance().getStartElapsedRealtime();
			
				// add the time the device spent asleep when the gap is large
				if((realtime - relaruntime) > 10000)
				{
					// Example: 50000 ms of uptime and 80000 ms of elapsed realtime since agent
					// start differ by 30000 > 10000, adding 29000 ms; a difference of 8000 adds
					// nothing.
					servertime += ((realtime - relaruntime) - 1000);
				}	
				log.debug("monitorTimeMsFromClient 11 : " + servertime);	
				uploaddata.setMonitorTime(servertime);
					
				if (AgentImpl.debug) 
				{
					log.info("statmainid { " + uploaddata.getStatmainid() + " }");
					log.info("monitorTime { " + uploaddata.getMonitorTime() + " }");
				}
				uploaddata.setDevInfo(deviceInfo.buildDevInfo());
				// Activity results are always requested; the flag is passed on for the collector
				// to act on.
				uploaddata.setActivityResults(this.agent.getActivityCollector().collectResults(includeActivities));
				// Sessions and action results are sent only when requested and the config and the
				// runtime session switch are both on.
				if(includeSessions && this.hasSessions && this.dataProvider.getSessionSwitch().isEnabled())
				{
					// When any condition is off, collectSessions is not called and queued sessions
					// stay for a later build.
					ArrayList result = SessionCollector.getInstance().collectSessions();
					Iterator iterator = result.iterator();	
					while(iterator.hasNext())
					{
						PBSDKData$Session$Builder session = (PBSDKData$Session$Builder) iterator.next();
						uploaddata.addSessions(session);
					}
					// Action results take includeActivities as their flag, not includeSessions.
					ArrayList<PBSDKData$ActionActivityResult$Builder> actionResult = ActionCollector.getInstance().collectResults(includeActivities);
					Iterator<PBSDKData$ActionActivityResult$Builder> iterator2 = actionResult.iterator();
					while(iterator2.hasNext())
					{
						PBSDKData$ActionActivityResult$Builder actionActivity = (PBSDKData$ActionActivityResult$Builder) iterator2.next();
						uploaddata.addActionActivityResult(actionActivity);
					}
				}
				// Network results are added on every build, regardless of the two flags.
				ArrayList<PBSDKData$NetResult$Builder> result2 = NetResultCollector.getInstance().takeResults();
				Iterator iterator2 = result2.iterator();
				while(iterator2.hasNext())
				{
					PBSDKData$NetResult$Builder netResult = (PBSDKData$NetResult$Builder) iterator2.next();
					uploaddata.addNetResults(netResult);
				}
			}
			catch(Exception e)
			{
				// The exception is logged and the partly filled builder is still returned.
				log.error("BRSDK-UD",e);
			}
			finally 
			{
				// Unlocking in finally releases the static lock even when the build fails.
				uploadLock.unlock();
			}
				
		}
			
		return uploaddata;
	}

}

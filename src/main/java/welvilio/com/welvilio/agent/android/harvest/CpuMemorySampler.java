/*
 * Lazily created singleton Runnable that, while switched on, takes one memory and CPU sample per
 * run and appends it to a shared list under a lock. start() switches sampling on, and run()
 * switches it off once a page has ended and page or traced-method activity has gone quiet. It
 * judges this from ActivityInfo and MethodTracer timestamps. MethodTracer reads isRunning() and
 * ignores enter and exit calls while sampling is off.
 */
package welvilio.com.welvilio.agent.android.harvest;

import android.os.SystemClock;

import welvilio.com.welvilio.agent.android.util.NamedThreadFactory;
import welvilio.logging.LogFactory;
import welvilio.logging.Logger2;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.sdk.proto.PBSDKData$MemoryCpuInfo$Builder;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class CpuMemorySampler implements Runnable
{
	private static final Logger2 log = LogFactory.getLogger();
	private static CpuMemorySampler instance;
	/**
	 * Guards samples; run() appends under it, and any reader of the list must take it too.
	 */
	private static Lock samplesLock = new ReentrantLock();
	private static ArrayList samples;
	private static ArrayList pendingSamples;
	private ScheduledFuture future = null;
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("Sampler"));
	private final AtomicBoolean running = new AtomicBoolean(false);

	private CpuMemorySampler()
	{
		samples = new ArrayList();
		pendingSamples = new ArrayList();
	}

	public static CpuMemorySampler getInstance()
	{
		
	    if (instance == null)
	        instance = new CpuMemorySampler();
	       
	    return instance;
	    
	}

	/**
	 * Takes a one-off sample for the given time from a fresh collector; it is not added to
	 * samples.
	 */
	public static PBSDKData$MemoryCpuInfo$Builder collectSample(long paramLong)
	{
		return new MemoryCpuCollector().collectAt(paramLong);
	}
	
	private void stop() 
	{
		if (this.running.get()) 
		{
			this.running.set(false);
		}
	}

	public final void start() 
	{
		if (!this.running.get()) 
		{
			this.running.set(true);
		}
	}

	public final boolean isRunning() 
	{
		return this.running.get();
	}
	
	@Override
	public final void run() 
	{
		
		try
		{
			// A stopped sampler returns without work on every run until start() is called again.
			if (running.get()) 
			{
				long PTstamp = ActivityInfo.getPTstamp();
				long MTstamp = MethodTracer.getTimestamp();
				long current = SystemClock.uptimeMillis();	
			
				// stop sampling once the page or the traced methods have been idle too long
				if (ActivityInfo.isViewEnd())
				{	
					// With no traced method yet (MTstamp 0) sampling continues. Both timestamps
					// are compared against uptimeMillis, so they must be on that clock. Example:
					// PTstamp 10000, MTstamp 9800, current 10600 gives 600 > 500 and stops.
					if(MTstamp > 0)
					{
						if(PTstamp > MTstamp)
						{
							if((current - PTstamp) > 500)
							{
								log.debug("current - PTstamp > 500");
								stop();
								return;
							}
						}
						else
						{
							// Here the last traced method is at least as recent as the page, so a
							// 500 ms gap since it stops sampling; otherwise a page timestamp older
							// than 60000 ms does.
							if((current - MTstamp) > 500)
							{
								log.debug("current - MTstamp > 500");
								stop();
								return;
							}
							else if((current - PTstamp) > 60000)
							{
								log.debug("current - PTstamp > 60000");
								stop();
								return;
							}
						}
						
					}
				}
			
				// The sample is taken outside the lock so only the list append holds it.
				PBSDKData$MemoryCpuInfo$Builder builder = new MemoryCpuCollector().collect();		
				samplesLock.lock();
				try
				{
					samples.add(builder);
				}
				finally
				{
					samplesLock.unlock();
				}	
			}
			
		}
		catch (Exception exception)
		{
			// Any exception is logged and swallowed, leaving running unchanged so the next run
			// tries again.
			log.error("Caught exception while running the sampler", exception);
		}
	}
}

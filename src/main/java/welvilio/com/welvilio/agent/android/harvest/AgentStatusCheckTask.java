/*
 * Runnable that, when the agent status holder reports the agent as not active, sends an empty
 * message with code 5 to the agent's UI handler.
 */
package welvilio.com.welvilio.agent.android.harvest;

import com.welvilio.agent.android.Agent;

import welvilio.lifecycle.AgentStatusHolder;

public final class AgentStatusCheckTask implements Runnable
{
	@Override
	public final void run() 
	{
		if(!AgentStatusHolder.getInstance().isActive())
			Agent.getImpl().getUiHandler().sendEmptyMessage(5);
	}

}

package welvilio.com.welvilio.agent.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class AgentHandler extends Handler {
  private AgentImpl agent;

  AgentHandler(AgentImpl agent, Looper looper) {
    super(looper);
    this.agent = agent;

  }

  /**
   * Messages 0 and 1 wait for initThread to finish, because the tracker and handlers are set up
   * there. All other codes are ignored.
   */
  @Override
  public final void handleMessage(Message message) {
    super.handleMessage(message);
    switch (message.what) {
      default:
        return;
      case 0:
        AgentImpl.log.debug("RESUME_ACTIVITY");

        String str = (String) message.obj;
        try {

          this.agent.initThread.join();
          this.agent.activityTracker.getTracker()
              .welvilioOnResume(str);
          return;
        } catch (Exception exception) {
          AgentImpl.log.error("BRSDK-AAI", exception);
        }
        return;
      case 1:
        AgentImpl.log.debug("PAUSE_ACTIVITY");
        // The pause bundle must carry "name" and "time". A missing "time" reads as 0.
        Bundle data = message.getData();
        String str1 = data.getString("name");
        long l = data.getLong("time");
        try {
          this.agent.initThread.join();
          this.agent.activityTracker.getTracker()
              .welvilioOnPause(str1, l);
        } catch (Exception exception) {

          AgentImpl.log.error("BRSDK-AAI", exception);
        }
        break;



    }
  }
}

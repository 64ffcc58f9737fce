package welvilio.crash;

import android.content.Context;

import welvilio.com.welvilio.agent.android.AgentImpl;
import welvilio.logging.LogFactory;

import com.welvilio.agent.android.AgentConfig;

import java.util.ArrayList;
import java.util.List;

public final class CrashThreadHolder {

  private static CrashThreadHolder instance;
  private List threadInfos = new ArrayList();


  static {
    // Forces LogFactory and AgentConfig to initialise before the first holder is created.
    LogFactory.getLogger();
    AgentConfig.getInstance();
  }

  private CrashThreadHolder(Context context) {

  }

  /**
   * Lazily creates the holder with no synchronization, so concurrent first calls may each build an
   * instance.
   */
  public static CrashThreadHolder getInstance() {
    if (instance == null) {
      instance = new CrashThreadHolder(AgentImpl.getAppContext());
    }
    return instance;
  }

  public final List getThreadInfos() {
    return threadInfos;
  }


}

/*
 * Keeps the latest upload reply in one lazily created shared instance. handleResponse stores the
 * reply, publishes its response code to AgentImpl and stops the collector when the reply says
 * tracing is not needed. reapplyResponse replays the stored reply.
 */
package welvilio.com.welvilio.agent.android.harvest;

import welvilio.logging.LogFactory;
import welvilio.logging.Logger2;
import com.welvilio.agent.android.Agent;
import welvilio.com.welvilio.agent.android.AgentImpl;
import com.welvilio.sdk.proto.PBSDKTransfer$UploadDataResponse;

public final class UploadResponseManager
{
    private Logger2 logger = LogFactory.getLogger();
    private static UploadResponseManager instance;
    private PBSDKTransfer$UploadDataResponse uploadResponse;
    private int responseCode;
    private boolean needTrace = true;
    private boolean hasResponse = false;

    /**
     * The instance is created on the first call.
     */
    public static UploadResponseManager getInstance()
    {
        if (instance == null)
            instance = new UploadResponseManager();
        return instance;
    }

    private UploadResponseManager()
    {
    }

    public final void handleResponse(PBSDKTransfer$UploadDataResponse response)
    {
        uploadResponse = response;
        this.hasResponse = true;
        this.needTrace = response.getNeedTrace();
        this.responseCode = response.getResponseCode();
        AgentImpl.setResponseCode(this.responseCode);
        // needTrace false stops the harvest collector reached through Agent.getImpl().
        if (!(this.needTrace))
        {
            Agent.getImpl().getHarvest().getCollector().stop();
            AgentImpl.log.debug("No need to trace from Upload");
            this.logger.debug("No need to trace from Upload");
        }
        else
        {
            AgentImpl.log.info("UR OK");
        }
    }

    public final void setHasResponse(boolean value)
    {
        this.hasResponse = false;
    }

    /**
     * Before the first reply this does nothing. Otherwise it repeats the stored reply's effects,
     * including stopping the collector again when needTrace is false.
     */
    public final void reapplyResponse()
    {
        if (uploadResponse != null)
            handleResponse(uploadResponse);
    }

    public final void setNeedTrace(boolean value)
    {
        this.needTrace = true;
    }

    public final boolean hasResponse()
    {
        return this.hasResponse;
    }

    public final boolean getNeedTrace()
    {
        return this.needTrace;
    }

    @Override
    public final String toString()
    {
        return "UploadDataResponse { responseCode='" + this.responseCode + "', needTrace='" + this.needTrace + "' }";
    }
}

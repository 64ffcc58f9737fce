/*
 * Queues upload records, trims each record's interaction data to the view it describes, wraps the
 * records into upload requests and sends them. Records added by addData wait in pendingDatas.
 * sendDataList or uploadSingleData prunes them and puts request builders into pendingRequests.
 * sendRequests builds those into requestsToSend, serializes them and hands the bytes to the
 * Harvester's upload client. The reply then goes to UploadResponseManager. Each of the three lists
 * has its own lock. uploadByTrigger works on a copy of the pending records and removes only the
 * records it sent.
 */
package welvilio.com.welvilio.agent.android.harvest;

import welvilio.com.welvilio.agent.android.NetworkChecker;
import welvilio.logging.LogFactory;
import welvilio.logging.Logger2;
import com.welvilio.agent.android.AgentConfig;
import welvilio.com.welvilio.agent.android.AgentImpl;
import com.welvilio.agent.android.util.NativeTcpPing;
import com.welvilio.sdk.proto.PBSDKData$ActionActivityResult$Builder;
import com.welvilio.sdk.proto.PBSDKData$InteractResult$Builder;
import com.welvilio.sdk.proto.PBSDKData$MemoryCpuInfo$Builder;
import com.welvilio.sdk.proto.PBSDKData$MethodInfo$Builder;
import com.welvilio.sdk.proto.PBSDKData$NetResult$Builder;
import com.welvilio.sdk.proto.PBSDKData$ThreadInfo$Builder;
import com.welvilio.sdk.proto.PBSDKTransfer$SDKResponse;
import com.welvilio.sdk.proto.PBSDKTransfer$UploadData$Builder;
import com.welvilio.sdk.proto.PBSDKTransfer$UploadDataRequest;
import com.welvilio.sdk.proto.PBSDKTransfer$UploadDataRequest$Builder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class DataUploader
{
    private Logger2 logger = LogFactory.getLogger();
    private AgentConfig agentConfig;
    /**
     * Records added by addData and waiting for uploadByTrigger; guarded by pendingDataLock.
     */
    private ArrayList pendingDatas;
    /**
     * Request builders from sendDataList and uploadSingleData; sendRequests builds them into
     * requestsToSend and then empties this list.
     */
    private ArrayList pendingRequests;
    /**
     * Built requests waiting for the network checks. They stay here when sendRequests returns
     * early for lack of network, so the next call sends them along with newer ones.
     */
    private ArrayList requestsToSend;
    private Harvester uploadSender;
    /**
     * When false, sendDataList strips sessions and action activity results from each record; the
     * value is also copied into every request's isActionTrace flag.
     */
    private boolean actionTrace;
    /**
     * The three locks are static, so every DataUploader instance shares them.
     */
    private static Lock pendingRequestLock = new ReentrantLock();
    private static Lock sendQueueLock = new ReentrantLock();
    private static Lock pendingDataLock = new ReentrantLock();
    /**
     * Simple method names that checkActivityName treats as activity lifecycle methods; they are
     * compared with the part of a method name after its last "/".
     */
    private static List lifecycleMethodNames = Arrays.asList(new String[]{"onCreate", "onCreateView", "onStart", "onResume"});
    // microseconds
    private int timeThreshold = 300000;

    /**
     * actionTrace starts true, so sessions and action results are kept until setActionTrace(false)
     * is called.
     */
    public DataUploader(AgentConfig config, Harvester sender)
    {
        agentConfig = config;
        pendingDatas = new ArrayList();
        pendingRequests = new ArrayList();
        requestsToSend = new ArrayList();
        uploadSender = sender;
        actionTrace = true;
    }

    // Logs the data when its lifecycle methods belong to a different activity than the recorded one
    private void checkActivityName(PBSDKTransfer$UploadData$Builder dataBuilder)
    {
        // All reads go through a clone, so the record passed in is not changed here.
        PBSDKTransfer$UploadData$Builder copy = (PBSDKTransfer$UploadData$Builder)dataBuilder.clone();
        // Keeps the part after the last dot, e.g. "a.b.MainActivity" gives "MainActivity".
        String[] activityNameParts = copy.getActivityResultsBuilder().getActivityBuilder().getActivityName().split("\\.");
        String activitySimpleName = activityNameParts[(activityNameParts.length - 1)];
        List methodInfos = copy.getInteractBuilder().getMethodInfosBuilderList();
        // With no method samples there is nothing to compare and nothing is logged.
        if ((methodInfos == null) || (methodInfos.size() <= 0))
            return;
        ArrayList ownerNames = new ArrayList();
        Iterator methodIterator = methodInfos.iterator();
        while (methodIterator.hasNext())
        {
            PBSDKData$MethodInfo$Builder methodInfo = (PBSDKData$MethodInfo$Builder)methodIterator.next();
            // The first "/" segment is taken as the owner and the last as the method, e.g.
            // "MainActivity/onCreate" gives owner "MainActivity" and method "onCreate".
            String[] methodNameParts = methodInfo.getName().split("/");
            String methodSimpleName = methodNameParts[(methodNameParts.length - 1)];
            if (lifecycleMethodNames.contains(methodSimpleName))
                ownerNames.add(methodNameParts[0]);
        }
        // A record with method samples but no lifecycle method among them is logged whole as an
        // error.
        if (ownerNames.size() == 0)
        {
            logger.error("-------------------------ERROR-----ERROR-----ERROR----------------------------");
            logger.error(copy.build().toString());
            logger.error("------------------------------------------------------------------------------");
            return;
        }
        int mismatch = 0;
        Iterator ownerIterator = ownerNames.iterator();
        // One owner that differs from the activity's simple name is enough; the loop stops at the
        // first mismatch.
        while (ownerIterator.hasNext())
        {
            String ownerName = (String)ownerIterator.next();
            if (!ownerName.equals(activitySimpleName))
            {
                mismatch = 1;
                break;
            }
        }
        if (mismatch != 0)
        {
            logger.error("-------------------------ERROR-----ERROR-----ERROR----------------------------");
            logger.error(copy.build().toString());
            logger.error("------------------------------------------------------------------------------");
        }
    }

    // Drops interaction samples that do not belong to the current view before upload
    private void pruneInteractData(PBSDKTransfer$UploadData$Builder dataBuilder)
    {
        List netResults = dataBuilder.getNetResultsBuilderList();
        List methodInfos = dataBuilder.getInteractBuilder().getMethodInfosBuilderList();
        List threads = dataBuilder.getInteractBuilder().getThreadsBuilderList();
        List memoryCpuInfos = dataBuilder.getInteractBuilder().getMemoryCpuInfoBuilderList();
        PBSDKData$InteractResult$Builder interactBuilder = dataBuilder.getInteractBuilder();
        // The recorded view start, read before any change; it is replaced later only by an earlier
        // createTime.
        long activityStartTime = dataBuilder.getActivityResultsBuilder().getActivityBuilder().getStartTimeUs();
        ArrayList threadIds = new ArrayList();
        if (interactBuilder != null)
        {
            // The interaction is kept only when both method and memory/CPU samples exist;
            // otherwise the else below clears it.
            if ((methodInfos != null) && (methodInfos.size() > 0) && (memoryCpuInfos != null) && (memoryCpuInfos.size() > 0))
            {
                long createTime = 0L;
                long startTime = 0L;
                long resumeTime = 0L;
                // For each marker the start of the last matching method wins. "/onCreate" also
                // matches "/onCreateView", so that method can set createTime too.
                for (int i = 0; i < methodInfos.size(); i++)
                {
                    PBSDKData$MethodInfo$Builder methodInfo = (PBSDKData$MethodInfo$Builder)methodInfos.get(i);
                    if (methodInfo.getName().contains("/onCreate"))
                        createTime = methodInfo.getStartTimeUs();
                    if (methodInfo.getName().contains("/onStart"))
                        startTime = methodInfo.getStartTimeUs();
                    if (methodInfo.getName().contains("/onResume"))
                        resumeTime = methodInfo.getStartTimeUs();
                }

                // Without an onCreate match the view start falls back to onStart, then onResume.
                // For example, create 0, start 0 and resume 5000 give createTime 5000. If none
                // matched, createTime stays 0 and no method counts as older than the view.
                long fallbackTime;
                if (startTime != 0L)
                    fallbackTime = startTime;
                else
                    fallbackTime = resumeTime;
                if (createTime == 0L)
                    createTime = fallbackTime;
                // The latest memory/CPU sample start, found by scanning every sample rather than
                // relying on list order.
                long lastSampleTime = ((PBSDKData$MemoryCpuInfo$Builder)memoryCpuInfos.get(0)).getStartTimeUs();
                for (int i = 0; i < memoryCpuInfos.size(); i++)
                {
                    PBSDKData$MemoryCpuInfo$Builder memoryCpuInfo = (PBSDKData$MemoryCpuInfo$Builder)memoryCpuInfos.get(i);
                    if (memoryCpuInfo.getStartTimeUs() > lastSampleTime)
                        lastSampleTime = memoryCpuInfo.getStartTimeUs();
                }
                // Collects the recorded thread ids; methods on threads outside this set are
                // candidates for removal below.
                Iterator threadIterator = threads.iterator();
                while (threadIterator.hasNext())
                {
                    PBSDKData$ThreadInfo$Builder threadInfo = (PBSDKData$ThreadInfo$Builder)threadIterator.next();
                    threadIds.add(Long.valueOf(threadInfo.getTid()));
                }
                // A request is slow when its DNS, connect, SSL and response times together exceed
                // timeThreshold and it ended before the last sample. For example,
                // 100000+50000+0+200000 = 350000 exceeds 300000. Finding one slow request selects
                // the else branch, which keeps methods whatever their duration.
                boolean hasSlowRequest = false;
                Iterator netIterator = netResults.iterator();
                while (netIterator.hasNext())
                {
                    PBSDKData$NetResult$Builder netResult = (PBSDKData$NetResult$Builder)netIterator.next();
                    if (((long)(netResult.getDnsTimeUs() + netResult.getConnectTimeUs() + netResult.getSsltimeUs() + netResult.getResponseTimeUs()) > this.timeThreshold) && (netResult.getEndTimeUs() < lastSampleTime))
                    {
                        hasSlowRequest = true;
                        break;
                    }
                }
                // With no slow request, the interaction survives only if some method runs longer
                // than the threshold.
                if (!hasSlowRequest)
                {
                    // Maps each method's index to the method taking longer than the threshold,
                    // highest index first, so the later removals leave the other indices valid.
                    TreeMap longMethods = new TreeMap(Collections.reverseOrder());
                    for (int m = 0; m < methodInfos.size(); m++)
                    {
                        PBSDKData$MethodInfo$Builder methodInfo = (PBSDKData$MethodInfo$Builder)methodInfos.get(m);
                        // A method that started before the view's create time belongs to the
                        // previous view and is dropped.
                        if (methodInfo.getStartTimeUs() < createTime)
                        {
                            // Removes from the same list the loop is indexing, so m steps back to
                            // the element that shifted into its place.
                            dataBuilder.getInteractBuilder().removeMethodInfos(m--);
                            logger.error("remove method started from former view");
                        }
                        else if (methodInfo.getEndTimeUs() - methodInfo.getStartTimeUs() > this.timeThreshold)
                        {
                            // m is the position after earlier removals in this loop, which is the
                            // position the removal pass below uses.
                            longMethods.put(Integer.valueOf(m), methodInfo);
                        }
                    }

                    // If no method exceeds the threshold, the whole interaction is dropped, even
                    // though shorter methods remain.
                    if (longMethods.size() <= 0)
                    {
                        dataBuilder.clearInteract();
                    }
                    else
                    {
                        // Shorter methods are kept here; only long methods on unrecorded threads
                        // are removed.
                        Iterator indexIterator = longMethods.keySet().iterator();
                        while (indexIterator.hasNext())
                        {
                            int index = ((Integer)indexIterator.next()).intValue();
                            // A long method whose thread id is not among the recorded threads is
                            // removed by its stored index.
                            if (!threadIds.contains(((PBSDKData$MethodInfo$Builder)longMethods.get(index)).getTid()))
                                dataBuilder.getInteractBuilder().removeMethodInfos(index);
                        }
                        // If no method survived, the else clears the interaction.
                        List remainingMethods = dataBuilder.getInteractBuilder().getMethodInfosBuilderList();
                        if ((remainingMethods != null) && (remainingMethods.size() > 0))
                        {
                            // Moves the view start back when onCreate began earlier. For example,
                            // a recorded 2000000 and a createTime of 1950000 give 1950000, so
                            // samples taken from onCreate on are kept.
                            if ((createTime != 0L) && (createTime < activityStartTime))
                                dataBuilder.getActivityResultsBuilder().getActivityBuilder().setStartTimeUs(createTime);
                            long viewStartTime = dataBuilder.getActivityResultsBuilder().getActivityBuilder().getStartTimeUs();
                            // Drops memory/CPU samples that start before the view start, which may
                            // have just been adjusted.
                            for (int i1 = 0; i1 < memoryCpuInfos.size(); i1++)
                            {
                                PBSDKData$MemoryCpuInfo$Builder memoryCpuInfo = (PBSDKData$MemoryCpuInfo$Builder)memoryCpuInfos.get(i1);
                                if (memoryCpuInfo.getStartTimeUs() < viewStartTime)
                                    dataBuilder.getInteractBuilder().removeMemoryCpuInfo(i1--);
                            }
                            int memoryCpuInfoCount = dataBuilder.getInteractBuilder().getMemoryCpuInfoCount();
                            int methodInfosCount = dataBuilder.getInteractBuilder().getMethodInfosCount();
                            // Compares the last remaining sample with the end of the last method
                            // in list order. If that sample starts earlier, its start is moved to
                            // the method's end, so the samples reach the end of the methods.
                            long lastMemoryCpuTime = dataBuilder.getInteractBuilder().getMemoryCpuInfoBuilder(memoryCpuInfoCount - 1).getStartTimeUs();
                            long lastMethodEndTime = dataBuilder.getInteractBuilder().getMethodInfos(methodInfosCount - 1).getEndTimeUs();
                            if (lastMemoryCpuTime < lastMethodEndTime)
                                dataBuilder.getInteractBuilder().getMemoryCpuInfoBuilder(memoryCpuInfoCount - 1).setStartTimeUs(lastMethodEndTime);
                        }
                        else
                        {
                            dataBuilder.clearInteract();
                        }
                    }
                }
                else
                {
                    // With a slow request there is no duration filter. Methods are dropped only
                    // for starting before createTime or, in the next loop, for running on a thread
                    // not in threadIds.
                    for (int m = 0; m < methodInfos.size(); m++)
                    {
                        PBSDKData$MethodInfo$Builder methodInfo = (PBSDKData$MethodInfo$Builder)methodInfos.get(m);
                        if (methodInfo.getStartTimeUs() < createTime)
                        {
                            dataBuilder.getInteractBuilder().removeMethodInfos(m--);
                            logger.error("remove method started from former view");
                        }
                    }

                    for (int m = 0; m < methodInfos.size(); m++)
                        if (!threadIds.contains(((PBSDKData$MethodInfo$Builder)methodInfos.get(m)).getTid()))
                            dataBuilder.getInteractBuilder().removeMethodInfos(m--);
                    // The rest mirrors the no-slow-request branch: adjust the view start, drop
                    // earlier samples, align the last sample, or clear the interaction if no
                    // method remains.
                    List remainingMethods = dataBuilder.getInteractBuilder().getMethodInfosBuilderList();
                    if ((remainingMethods != null) && (remainingMethods.size() > 0))
                    {
                        if ((createTime != 0L) && (createTime < activityStartTime))
                            dataBuilder.getActivityResultsBuilder().getActivityBuilder().setStartTimeUs(createTime);
                        long viewStartTime = dataBuilder.getActivityResultsBuilder().getActivityBuilder().getStartTimeUs();
                        for (int n = 0; n < memoryCpuInfos.size(); n++)
                        {
                            PBSDKData$MemoryCpuInfo$Builder memoryCpuInfo = (PBSDKData$MemoryCpuInfo$Builder)memoryCpuInfos.get(n);
                            if (memoryCpuInfo.getStartTimeUs() < viewStartTime)
                                dataBuilder.getInteractBuilder().removeMemoryCpuInfo(n--);
                        }
                        int memoryCpuInfoCount = dataBuilder.getInteractBuilder().getMemoryCpuInfoCount();
                        int methodInfosCount = dataBuilder.getInteractBuilder().getMethodInfosCount();
                        long lastMemoryCpuTime = dataBuilder.getInteractBuilder().getMemoryCpuInfoBuilder(memoryCpuInfoCount - 1).getStartTimeUs();
                        long lastMethodEndTime = dataBuilder.getInteractBuilder().getMethodInfos(methodInfosCount - 1).getEndTimeUs();
                        if (lastMemoryCpuTime < lastMethodEndTime)
                            dataBuilder.getInteractBuilder().getMemoryCpuInfoBuilder(memoryCpuInfoCount - 1).setStartTimeUs(lastMethodEndTime);
                    }
                    else
                    {
                        dataBuilder.clearInteract();
                    }
                }
            }
            else
            {
                dataBuilder.clearInteract();
            }
        }
        // checkActivityName only logs and leaves dataBuilder unchanged.
        checkActivityName(dataBuilder);
        // Every record is stamped with the current session's stat main id, whichever branch ran
        // above.
        SessionInfo sessionInfo = uploadSender.getSessionInfo();
        dataBuilder.setStatmainid(sessionInfo.getStatMainId());
        long baseTime = sessionInfo.getBaseTime();
        // A monitor time of a different magnitude is relative and is shifted by the base time
        if (String.valueOf(dataBuilder.getMonitorTime()).length() != String.valueOf(baseTime).length())
        {
            dataBuilder.setMonitorTime(dataBuilder.getMonitorTime() + baseTime);
            dataBuilder.setConMonitorTime(baseTime);
        }
    }

    /**
     * Prunes one record and queues it as its own request; nothing happens while the agent is not
     * running. Unlike sendDataList, it keeps sessions and action results even when actionTrace is
     * false.
     */
    private void uploadSingleData(PBSDKTransfer$UploadData$Builder dataBuilder)
    {
        if (AgentImpl.getInstance().isRunning())
        {
            PBSDKTransfer$UploadDataRequest$Builder requestBuilder = PBSDKTransfer$UploadDataRequest.newBuilder();
            logger.debug("*****************************************uploading single data*****************************************");
            pruneInteractData(dataBuilder);
            requestBuilder.addDatas(dataBuilder);
            requestBuilder.setIsActionTrace(actionTrace);
            addRequest(requestBuilder);
        }
    }

    /**
     * Returns the shared list itself, not a copy; the lock is held only while the field is read.
     */
    private ArrayList getPendingRequests()
    {
        pendingRequestLock.lock();
        try
        {
            ArrayList requests = pendingRequests;
            return requests;
        }
        finally
        {
            pendingRequestLock.unlock();
        }
    }

    /**
     * Returns the shared list itself, like getPendingRequests.
     */
    private ArrayList getRequestsToSend()
    {
        sendQueueLock.lock();
        try
        {
            ArrayList requests = requestsToSend;
            return requests;
        }
        finally
        {
            sendQueueLock.unlock();
        }
    }

    /**
     * Triggers 1 to 4 are logged as exit, background, timer and immediate; any other value queues
     * and sends nothing. Triggers 1 and 2 send without the TCP probe, while 3 and 4 ask
     * sendRequests to probe. Any exception is logged and not rethrown.
     */
    public final void uploadByTrigger(int trigger)
    {
        try
        {
            // Copies the pending records under the lock, so records added during the upload stay
            // queued. Only the copied ones are removed afterwards.
            ArrayList savedDatas = new ArrayList();
            pendingDataLock.lock();
            try
            {
                savedDatas.addAll(pendingDatas);
            }
            finally
            {
                pendingDataLock.unlock();
            }
            if (savedDatas.size() > 0)
            {
                logger.debug("****************************uploading saved data****************************");
                switch (trigger)
                {
                case 1:
                    AgentImpl.log.info("UPLOAD_EXIT");
                    // Saved records are queued before the final exit record, so they are sent
                    // first in the same sendRequests call.
                    sendDataList(savedDatas, false);
                    UploadDataBuilder exitDataBuilder = new UploadDataBuilder();
                    uploadSingleData(exitDataBuilder.buildUploadData(true, true));
                    removePendingDatas(savedDatas);
                    sendRequests(false);
                    break;
                case 2:
                    AgentImpl.log.info("UPLOAD_BACKGROUND");
                    // For background, the last saved record's first action result is marked as a
                    // quit.
                    sendDataList(savedDatas, true);
                    removePendingDatas(savedDatas);
                    sendRequests(false);
                    break;
                case 3:
                    AgentImpl.log.info("UPLOAD_TIMER");
                    sendDataList(savedDatas, false);
                    removePendingDatas(savedDatas);
                    sendRequests(true);
                    break;
                case 4:
                    AgentImpl.log.info("UPLOAD_IMDTLY");
                    sendDataList(savedDatas, false);
                    removePendingDatas(savedDatas);
                    sendRequests(true);
                }
            }
            else
            {
                logger.debug("****************************uploading single data****************************");
                // With nothing saved, a fresh record is built. The flags passed to buildUploadData
                // differ by trigger: (true, true) for exit and background, (false, false) for
                // timer and (false, true) for immediate.
                UploadDataBuilder singleDataBuilder = new UploadDataBuilder();
                switch (trigger)
                {
                case 1:
                    AgentImpl.log.info("UPLOAD_EXIT");
                    uploadSingleData(singleDataBuilder.buildUploadData(true, true));
                    sendRequests(false);
                    break;
                case 2:
                    AgentImpl.log.info("UPLOAD_BACKGROUND");
                    uploadSingleData(singleDataBuilder.buildUploadData(true, true));
                    sendRequests(false);
                    break;
                case 3:
                    AgentImpl.log.info("UPLOAD_TIMER");
                    uploadSingleData(singleDataBuilder.buildUploadData(false, false));
                    sendRequests(true);
                    break;
                case 4:
                    AgentImpl.log.info("UPLOAD_IMDTLY");
                    uploadSingleData(singleDataBuilder.buildUploadData(false, true));
                    sendRequests(true);
                }
            }
        }
        catch (Exception exception)
        {
            logger.logException("BRSDK-UDReq", exception);
        }
    }

    /**
     * Records are only stored here; pruning happens when they are sent.
     */
    public final void addData(PBSDKTransfer$UploadData$Builder dataBuilder)
    {
        pendingDataLock.lock();
        try
        {
            pendingDatas.add(dataBuilder);
        }
        catch (Exception exception)
        {
            logger.logException("BRSDK-UDReq", exception);
        }
        finally
        {
            pendingDataLock.unlock();
        }
    }

    public final void addRequest(PBSDKTransfer$UploadDataRequest$Builder requestBuilder)
    {
        pendingRequestLock.lock();
        try
        {
            pendingRequests.add(requestBuilder);
        }
        finally
        {
            pendingRequestLock.unlock();
        }
    }

    /**
     * Puts every record into a single request, pruning each first. An empty list still queues a
     * request with no records. With markLastAsQuit, only the first action activity result of the
     * last record is marked as a quit.
     */
    public final void sendDataList(ArrayList datas, boolean markLastAsQuit)
    {
        if (AgentImpl.getInstance().isRunning())
        {
            PBSDKTransfer$UploadDataRequest$Builder requestBuilder = PBSDKTransfer$UploadDataRequest.newBuilder();
            int size = datas.size();
            logger.debug("datas size = " + size);
            for (int j = 0; j < datas.size(); j++)
            {
                PBSDKTransfer$UploadData$Builder dataBuilder = (PBSDKTransfer$UploadData$Builder)datas.get(j);
                pruneInteractData(dataBuilder);
                if ((markLastAsQuit) && (j == size - 1))
                {
                    List actionActivityResults = dataBuilder.getActionActivityResultBuilderList();
                    if ((actionActivityResults != null) && (actionActivityResults.size() > 0))
                        ((PBSDKData$ActionActivityResult$Builder)actionActivityResults.get(0)).setIsQuit(true);
                }
                // Without action tracing, sessions and action activity results are stripped after
                // pruning, just before the record is added.
                if (!(actionTrace))
                {
                    logger.debug("clear sessions and actionActivityResult " + dataBuilder.getMonitorTime());
                    dataBuilder.clearSessions();
                    dataBuilder.clearActionActivityResult();
                }
                requestBuilder.addDatas(dataBuilder);
            }
            requestBuilder.setIsActionTrace(actionTrace);
            addRequest(requestBuilder);
        }
    }

    public final void setActionTrace(boolean actionTrace)
    {
        this.actionTrace = actionTrace;
    }

    public final boolean getActionTrace()
    {
        return actionTrace;
    }

    /**
     * Empties the request builders once sendRequests has built them.
     */
    public final void clearPendingRequests()
    {
        pendingRequestLock.lock();
        try
        {
            if (pendingRequests.size() > 0)
                pendingRequests.clear();
        }
        finally
        {
            pendingRequestLock.unlock();
        }
    }

    /**
     * Builds the pending requests into the send queue, then checks the network. It serializes the
     * queue, empties it, uploads the bytes and passes the reply to UploadResponseManager.
     */
    public final void sendRequests(boolean checkNetwork)
    {
        PBSDKTransfer$SDKResponse response = null;
        ArrayList requestBuilders = new ArrayList();
        // Works on a copy of the pending builders; each built request enters requestsToSend under
        // sendQueueLock.
        requestBuilders.addAll(getPendingRequests());
        if (requestBuilders.size() > 0)
        {
            Iterator builderIterator = requestBuilders.iterator();
            while (builderIterator.hasNext())
            {
                PBSDKTransfer$UploadDataRequest$Builder requestBuilder = (PBSDKTransfer$UploadDataRequest$Builder)builderIterator.next();
                PBSDKTransfer$UploadDataRequest request = requestBuilder.build();
                sendQueueLock.lock();
                try
                {
                    requestsToSend.add(request);
                }
                finally
                {
                    sendQueueLock.unlock();
                }
            }
            clearPendingRequests();
        }
        // Without network, the function returns with requests still in requestsToSend; the next
        // call sends them.
        if (!(StateMonitor.getInstance().isNetworkAvailable()))
        {
            logger.warn("No network access or not available, upload next time");
            return;
        }
        ArrayList dataNeedToSendList = getRequestsToSend();
        logger.debug("dataNeedToSendList size = " + dataNeedToSendList.size());
        NetworkChecker networkChecker = agentConfig.getNetworkChecker();
        // With checkNetwork, a TCP probe through NativeTcpPing is added. If the probe fails, the
        // function returns and sends handler message 8 unless the checker is already running. If
        // it succeeds and the checker is running, message 9 is sent.
        if (checkNetwork)
            if (!NativeTcpPing.getInstance().isNetAvailable())
            {
                logger.warn("Network poor, start checking network timely");
                if ((networkChecker != null) && (!networkChecker.isChecking()))
                    agentConfig.getHandler().sendEmptyMessage(8);
                return;
            }
            else if ((networkChecker != null) && (networkChecker.isChecking()))
            {
                agentConfig.getHandler().sendEmptyMessage(9);
            }
        ArrayList payloads = new ArrayList();
        try
        {
            Iterator requestIterator = getRequestsToSend().iterator();
            while (requestIterator.hasNext())
            {
                PBSDKTransfer$UploadDataRequest request = (PBSDKTransfer$UploadDataRequest)requestIterator.next();
                payloads.add(request.toByteArray());
            }
            // The queue is emptied after serializing and before the upload call, so requests whose
            // upload throws are not queued again.
            sendQueueLock.lock();
            try
            {
                if (requestsToSend.size() > 0)
                    requestsToSend.clear();
            }
            finally
            {
                sendQueueLock.unlock();
            }
            response = uploadSender.getUploadClient().upload(payloads, false);
        }
        catch (Exception exception)
        {
            logger.logException("BRSDK-UDReq", exception);
            logger.error("Exception , return");
            AgentImpl.log.error("Upload exception , return");
            return;
        }
        payloads.clear();
        // A null reply leaves the previous response state in UploadResponseManager unchanged.
        if (response == null)
        {
            logger.error("receive dataReponse null!!!!!!!!!!!");
            AgentImpl.log.error("receive dataReponse null!!!!!!!!!!!");
            return;
        }
        UploadResponseManager.getInstance().handleResponse(response.getUploadDataResponse());
    }

    /**
     * Returns the shared list itself; the lock covers only the read of the field.
     */
    public final ArrayList getPendingDatas()
    {
        pendingDataLock.lock();
        try
        {
            ArrayList datas = pendingDatas;
            return datas;
        }
        finally
        {
            pendingDataLock.unlock();
        }
    }

    public final void clearPendingDatas()
    {
        pendingDataLock.lock();
        try
        {
            if (pendingDatas.size() > 0)
                pendingDatas.clear();
        }
        catch (Exception exception)
        {
            logger.logException("BRSDK-UDReq", exception);
        }
        finally
        {
            pendingDataLock.unlock();
        }
    }

    /**
     * removeAll drops every pending element equal to any sent record, matching by equals.
     */
    private void removePendingDatas(ArrayList sentDatas)
    {
        pendingDataLock.lock();
        try
        {
            pendingDatas.removeAll(sentDatas);
        }
        finally
        {
            pendingDataLock.unlock();
        }
    }

    @Override
    public final String toString()
    {
        // Lists only the pending records, not the queued requests.
        return "UploadDataRequest { datas='" + this.pendingDatas.toString() + "' }";
    }
}

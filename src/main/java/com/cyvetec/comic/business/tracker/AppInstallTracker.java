/*
 * Reports app install and activation events through the shared KKTrackAgent singleton: each method
 * fetches the agent's model for one EventType, writes its fields, then asks the agent to track
 * that event. The model is never passed to the track call, so the fields must be written on the
 * agent-held instance before tracking.
 */
package com.cyvetec.comic.business.tracker;

import android.content.Context;

import com.cyvetec.comic.manager.Client;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.AppActivationModel;
import com.cyvetec.library.tracker.entity.AppInstallModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

public final class AppInstallTracker {

    public static void trackAppInstall(final Context context, final boolean isUpdate){
        AppInstallModel InstallModel = KKTrackAgent.getInstance().getModel(EventType.AppInstall);
        // IsUpdate comes from the caller, while Startup is set to true on every call whatever
        // isUpdate is.
        InstallModel.IsUpdate = isUpdate;
        InstallModel.Startup = true;
        // Channel is read from the static Client.channel value at the moment of the call.
        InstallModel.Channel = Client.channel;
        KKTrackAgent.getInstance().trackInstall(context);
    }

    public static void trackAppActivation(Context context, boolean isNewVersionUpdate) {
        // Follows the same pattern as trackAppInstall: fill the agent-held AppActivation model
        // first, then call track for that event type.
        AppActivationModel activationModel =  KKTrackAgent.getInstance().getModel(EventType.AppActivation);
        activationModel.IsNewVersionUpdate = isNewVersionUpdate;
        KKTrackAgent.getInstance().track(context, EventType.AppActivation);
    }

}

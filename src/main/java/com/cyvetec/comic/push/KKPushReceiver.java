/*
 * Receives broadcasts from the push library and routes each one by its action. A registration
 * broadcast hands the new id to KKPushUtil. An arriving message is parsed by MessageHandler and
 * may restart polling. A notification click is parsed, tracked and then sent to MessageHandler,
 * which opens the matching screen. This receiver only reads the extras and chooses the branch.
 */
package com.cyvetec.comic.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvetec.comic.push.entity.KKPushMessage;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.WakeLock;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ClickPushMessageModel;
import com.cyvetec.library.tracker.entity.ReadMyMessageModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

public class KKPushReceiver extends BroadcastReceiver {
    public KKPushReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The wake lock is taken before any check, so it is acquired even when the intent is null
        // or the action matches no branch.
        WakeLock.acquire(context);

        if (null != intent) {
            String action = intent.getAction();
            if ("com.kuaikuai.push.REGISTER_ID".equals(action)) {
                KKPushUtil.setRegisterId(intent.getStringExtra("key_register_id"));
            } else if ("com.kuaikuai.push.PUSH_MESSAGE".equals(action)) {
                String push_msg_json = intent.getStringExtra("key_kkpush_msg");
                LogUtil.logDebug("KKPUSH arrive msg: " + push_msg_json);
                KKPushMessage message = MessageHandler.parseMessage(push_msg_json);
                if (null != message) {
                    message.logAll();
                    MessageHandler.startPollingService(context, message);
                }
            } else if ("com.kuaikuai.push.CLICK_PUSH_NOTIFICATION".equals(action)) {
                String push_type = intent.getStringExtra("key_kkpush_type");
                String push_msg_json = intent.getStringExtra("key_kkpush_noti_msg");
                LogUtil.logDebug("KKPUSH From: " + push_type + " click msg: " + push_msg_json);
                KKPushMessage message = MessageHandler.parseMessage(push_msg_json);
                if (null == message) {
                    // When the click payload can't be parsed, the app is launched only if the type
                    // extra is "1"; any other type does nothing at all.
                    if ("1".equals(push_type)) {
                        CommonUtil.launchApp(context);
                    }
                } else {
                    // Tracking reads the message's action type, target id and title, and dispatch
                    // then opens the screen for that same action type.
                    trackClickPush(context, message);
                    message.logAll();
                    MessageHandler.dispatchClickAction(context, message);
                }
            }
        }
    }

    // 推送点击打点
    private void trackClickPush(Context context, KKPushMessage message) {
        // Fields are filled on the model the tracker holds for this event type, and track then
        // sends that model under the same type.
        ClickPushMessageModel clickModel = KKTrackAgent.getInstance().getModel(EventType.ClickPushMessage);
        clickModel.TargetPage = ClickPushMessageModel.getTargetPage(message.actionType);
        // Type 3 fills the comic fields and type 2 the topic fields, matching the comic and topic
        // routes in MessageHandler; other types set only the target page.
        if (message.actionType == 3) {
            clickModel.ComicID = message.targetId;
            clickModel.ComicName = message.targetTitle;
        } else if (message.actionType == 2) {
            clickModel.TopicID = message.targetId;
            clickModel.TopicName = message.targetTitle;
        }
        // Types 7 and 14 also mark the read-message event as triggered from the push page and set
        // the tab name; 7 pairs with the tab MessageHandler opens at index 0, and 14 with index 1.
        if (message.actionType == 7) {
            ((ReadMyMessageModel) KKTrackAgent.getInstance().getModel(EventType.ReadMyMessage)).TriggerPage = "PushMessagePage";
            clickModel.MyMessagePageTabName = "\u8bc4\u8bba";
        } else if (message.actionType == 14) {
            ((ReadMyMessageModel) KKTrackAgent.getInstance().getModel(EventType.ReadMyMessage)).TriggerPage = "PushMessagePage";
            clickModel.MyMessagePageTabName = "\u901a\u77e5";
        }
        KKTrackAgent.getInstance().track(context, EventType.ClickPushMessage);
    }
}

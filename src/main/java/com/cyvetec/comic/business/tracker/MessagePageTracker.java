/*
 * Copies a notice's details from a MessagePageTrack into the agent's ReadNotice model and sends it
 * with the application context. The caller fills the public fields of MessagePageTrack first; a
 * null track fails on the first field read.
 */
package com.cyvetec.comic.business.tracker;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadNoticeModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

public final class MessagePageTracker {

    public static void trackReadNotice(MessagePageTrack messagePageTrack) {
        ReadNoticeModel readNoticeModel = KKTrackAgent.getInstance().getModel(EventType.ReadNotice);
        readNoticeModel.NoticeName = messagePageTrack.noticeName;
        readNoticeModel.MessageID = messagePageTrack.messageId;
        readNoticeModel.MessageOrder = messagePageTrack.messageOrder;
        readNoticeModel.MessageTime = messagePageTrack.messageTime;
        readNoticeModel.NoticeSource = messagePageTrack.noticeSource;
        // The application instance serves as the context, so callers need no Context of their own.
        KKTrackAgent.getInstance().track(KKMHApp.getInstance(), EventType.ReadNotice);
    }

    /**
     * Plain holder for one notice's details; fields left unset are copied as null or zero.
     */
    public static class MessagePageTrack {

        public String noticeName;
        public long messageId;
        public int messageOrder;
        public String messageTime;
        public String noticeSource;
    }
}

/*
 * Opens a screen chosen by the page's topage, totype and optional todata fields. Hybrid or h5
 * types go to CommonHybridActivity, the mall page goes to WebViewActivity, and native pages go to
 * topic or comic screens. Only errors send a reply, so a successful navigation leaves the callback
 * unanswered.
 */
package com.cyvetec.comic.hybrid.event;

import com.cyvetec.comic.hybrid.CommonHybridActivity;
import com.cyvetec.comic.hybrid.EventProcessor;
import com.cyvetec.comic.ui.TopicDetailActivity;
import com.cyvetec.comic.ui.WebViewActivity;
import com.cyvetec.comic.util.CommonUtil;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.Utility;

import org.json.JSONObject;

public final class Forward extends Event {

    public Forward(EventProcessor processor) {
        super(processor);
    }

    @Override
    void handle(String callbackId, JSONObject param) {
        try {
            // Both fields are required: getString throws when either is missing, and the catch
            // below answers with errno 1.
            String toPage = param.getString("topage");
            String toType = param.getString("totype");
            JSONObject toData = param.optJSONObject("todata");
            // A progress_bar value of 1 turns the progress bar on; a missing todata or any other
            // value leaves it off.
            int progress = toData != null ? toData.optInt("progress_bar") : 0;
            boolean hasProgress = progress == 1;
            if ("hybrid".equals(toType) || "h5".equals(toType)) {
                CommonHybridActivity.start(processor.getContext(), "", toPage, toType, hasProgress);
            } else {
                // Checked before the type, so topage mall opens the web view whatever non-hybrid
                // totype is given.
                if ("mall".equals(toPage)) {
                    WebViewActivity.start(processor.getContext(), toPage, hasProgress);
                } else if ("native".equals(toType)) {
                    if (Utility.matches("^loadtopic/[012]$", toPage)) {
                        // 打开漫小编等专辑
                        String topicTypeStr = toPage.substring(toPage.length() - 1);
                        openTopic(toData, topicTypeStr);
                    } else if ("loadcomicdetail".equals(toPage)) {
                        // 打开漫画
                        openComic(toData);
                    } else if ("loadfeeddetail".equals(toPage)) {
                        // 打开话题
                        openFeed(toData);
                    } else if ("loadauthor".equals(toPage)) {
                        // 打开作者详情
                        openAuthor(toData);
                    } else if ("finding/search".equals(toPage)) {
                        // 搜索
                        search(toData);
                    }
                } else {
                    String message = "can not recognise the totype";
                    reply(callbackId, Event.buildResult(null, 1, message));
                }
            }
        } catch (Exception e) {
            String message = e.toString();
            reply(callbackId, Event.buildResult(null, 1, message));

            if (LogUtil.debugEnabled) {
                e.printStackTrace();
            }
        }
    }

    private void openTopic(JSONObject param, String topicTypeStr) throws Exception {
        // Only topic type 2 is flagged as coming from a link; types 0 and 1 pass 0.
        int fromLinkUrl = "2".equals(topicTypeStr) ? 1 : 0;
        // todata must hold an id; a null todata or a missing id throws, and handle replies with
        // the error.
        long topicId = param.getLong("id");
        TopicDetailActivity.start(processor.getContext(), topicId, fromLinkUrl);
    }

    private void openComic(JSONObject param) throws Exception {
        long comicId = param.getLong("id");
        CommonUtil.openComic(processor.getContext(), comicId, "");
    }

    // 暂未实现
    private void openFeed(JSONObject param) {}

    private void openAuthor(JSONObject param) {}

    // 暂时没用
    public void search(JSONObject param) {}

}

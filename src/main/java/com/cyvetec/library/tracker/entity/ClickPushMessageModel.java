/*
 * Holds the fields for a click on a push message: the target page plus comic, topic, author and
 * message-tab details. Callers assign these public fields directly. The static getTargetPage turns
 * a numeric action code into the page name a caller can store in TargetPage.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**
 * eventName： ClickPushMessage        中文：点击推送消息
 */
public class ClickPushMessageModel extends BaseModel {

    public String TargetPage = "无法获取";                //目标页面,取值为：首页、漫画页、专题页、我的消息页面
    public long ComicID = 0;                        //漫画ID
    public String ComicName = "无法获取";                //漫画名称
    public long TopicID = 0;                        //专题ID
    public String TopicName = "无法获取";                //专题名称
    public String Category = "无法获取";                //专题标签
    public long AuthorID = 0;                        //作者ID
    public String NickName = "无法获取";                    //作者昵称
    public String MyMessagePageTabName = "无法获取";            //我的消息页签名称
    public String NoticeName = "无法获取";                //通知源

    public ClickPushMessageModel(EventType eventName) {
        super(eventName);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }

    /**
     * Maps an action code to a page name through a switch with no other state. Codes 2, 3 and 6
     * each map to their own name, and 7 and 8 both fall through to "MyMessagePage". Any other
     * code, for example 1 or 0, takes the default and yields the empty string, not null and not
     * the field's placeholder.
     */
    public static String getTargetPage(int action) {
        String target;
        switch (action) {
            case 2:
                target = "TopicPage";
                break;
            case 3:
                target = "ComicPage";
                break;
            case 6:
                target = "HomePage";
                break;
            case 7:
            case 8:
                target = "MyMessagePage";
                break;
            default:
                target = "";
        }
        return target;
    }
}

/*
 * Builds a bottom share sheet and hands the picked platform to the OnekeyShare library, filling
 * that platform's share parameters from a ShareInfo and a style number. Style 1 shares a comic,
 * adds a second row with subscribe and shortcut actions, and reports each share to the server.
 * Style 2 shares a fixed app recommendation, and style 3 shares a title and description.
 * shareWithStyle must start first: it resets shareImagePath and starts the cover download, then
 * shows the dialog. Clicking a platform opens OnekeyShare, whose callback picks one fill method by
 * platform name. The two path fields are written on background threads and read later in that
 * callback.
 */
package com.cyvetec.comic.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.business.shortcut.ShortCutManager;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.ui.listener.OnClickListener;
import com.cyvetec.comic.ui.view.CustomDialog;
import com.cyvetec.comic.util.ImageUtil;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.Utility;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ShareComicModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.library.ui.view.linearlistview.LinearListView;
import com.cyvetec.library.ui.view.linearlistview.LinearListView.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareManager {
    /**
     * Created lazily by getInstance and kept for the life of the process, so the launcher icon
     * file is written once per process.
     */
    private static ShareManager instance;

    /**
     * Writes the launcher icon to a file on a worker thread, so a fallback share image exists when
     * no cover image can be used.
     */
    private ShareManager() {
        new Thread(){
            @Override
            public void run() {
                Bitmap bitmap = ImageUtil.drawableToBitmap(KKMHApp.getInstance().getResources().getDrawable(R.drawable.ic_launcher));
                shareIconPath = ImageUtil.saveBitmapToFile(KKMHApp.getInstance(), bitmap);
                // The bitmap is needed only to write the file, so it is recycled as soon as
                // saveBitmapToFile returns.
                bitmap.recycle();
            }
        }.start();
    }

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    /**
     * Plain sharing uses style 1, the comic layout with the subscribe and shortcut row.
     */
    public void share(Context context, ShareInfo shareInfo) {
        shareWithStyle(context, shareInfo, 1);
    }

    /**
     * Local file of the downloaded cover, reset to empty on each shareWithStyle call so an older
     * cover is not reused.
     */
    String shareImagePath;
    /**
     * Local file of the launcher icon, filled by the constructor's thread and used when no cover
     * file exists.
     */
    String shareIconPath;

    /**
     * The download runs while the dialog is open, so the cover is usually on disk by the time a
     * platform is picked; if it is not, the share callback falls back to the icon.
     */
    public void shareWithStyle(final Context ctx, final ShareInfo info, final int style) {
        shareImagePath = "";
        new Thread(){
            @Override
            public void run() {
                // With a null info or an empty cover URL nothing is downloaded, shareImagePath
                // stays empty, and the icon is used later.
                if(info != null && !TextUtils.isEmpty(info.coverImageUrl)){
                    shareImagePath = ImageUtil.downloadImageToFile(KKMHApp.getInstance(), info.coverImageUrl);
                }
            };
        }.start();
        showShareDialog(ctx, info, style);
    }

    /**
     * The title and text set here are defaults; the per-platform fill methods can override them
     * inside the callback, just before the share is sent.
     */
    private void showOneKeyShare(final Context ctx, String platformName, final ShareInfo info, final int style) {
        OnekeyShare oks = new OnekeyShare();
        // An empty name leaves OnekeyShare with no fixed platform; the dialog always passes a
        // non-empty name.
        if (!TextUtils.isEmpty(platformName)) {
            oks.setPlatform(platformName);
        }

        // Any style other than 1, 2 or 3 sets no title. In style 1 the comic prefix is shown only
        // when showComicPrefix is true.
        switch (style) {
            case 1:
                oks.setTitle((info.showComicPrefix ? "最近发现一部超好看的漫画：" : "") + info.title);
                break;
            case 2:
                oks.setTitle("嘿！推荐下载星绘！");
                break;
            case 3:
                oks.setTitle(info.title);
                break;
        }
        // Only style 3 uses the caller's description as the body; styles 1 and 2 share one fixed
        // promotional line.
        if(style == 3){
            oks.setText(info.description);
        } else {
            oks.setText("星绘！一分钟一个超赞故事！！");
        }

        // The callback runs at share time, once per platform, so it reads shareImagePath as it is
        // then rather than as it was when the dialog opened.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Assigning the field, not a local, means later shares in this session also use
                // the icon until shareWithStyle resets it.
                if(TextUtils.isEmpty(shareImagePath)){
                    shareImagePath = shareIconPath;
                }
                if (Wechat.NAME.equals(platform.getName())) { // 好友
                    fillWechatParams(platform, paramsToShare, style, info);
                } else if (WechatMoments.NAME.equals(platform.getName())) { // 朋友圈
                    fillWechatMomentsParams(platform, paramsToShare, style, info);
                } else if (SinaWeibo.NAME.equals(platform.getName())) { // 微博
                    fillWeiboParams(platform, paramsToShare, style, info);
                } else if (QZone.NAME.equals(platform.getName()) || QQ.NAME.equals(platform.getName())) {
                    fillQzoneParams(platform, paramsToShare, style, info);
                }
            }

        });

        oks.show(ctx);
    }

    /**
     * Each case sends a web page share. Style 1 links the comic and reports a share with type 2;
     * style 2 links the fixed mobile site with fixed text; style 3 links info.url.
     */
    private void fillWechatParams(Platform platform, Platform.ShareParams paramsToShare, int style, ShareInfo info) {
        switch (style) {
            case 1:
                paramsToShare.setUrl(info.url);
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setImagePath(shareImagePath);
                trackShare(info, 2);
                break;
            case 2:
                paramsToShare.setUrl("http://www.comic-site.example/m/");
                paramsToShare.setText("一分钟一个超好玩图片！简直是等车、睡前、蹲坑必备神器！！");
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setImagePath(shareImagePath);
                break;
            case 3:
                paramsToShare.setUrl(info.url);
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setImagePath(shareImagePath);
                break;
        }
    }

    /**
     * Same shape as the WeChat method, with its own fixed style 2 text; style 1 reports a share
     * with type 3.
     */
    final void fillWechatMomentsParams(Platform platform, Platform.ShareParams paramsToShare, int style, ShareInfo info) {
        switch (style) {
            case 1:
                paramsToShare.setUrl(info.url);
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setImagePath(shareImagePath);
                trackShare(info, 3);
                break;
            case 2:
                paramsToShare.setUrl("http://www.comic-site.example/m/");
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setText("发现一个蹲坑神器APP叫 星绘！建议大家下来看！");
                paramsToShare.setImagePath(shareImagePath);
                break;
            case 3:
                paramsToShare.setUrl(info.url);
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setImagePath(shareImagePath);
                break;
        }
    }

    /**
     * Weibo gets the link inside the text rather than as a separate URL field in styles 1 and 2.
     */
    final void fillWeiboParams(Platform platform, Platform.ShareParams paramsToShare, int style, ShareInfo info) {
        switch (style) {
            case 1:
                // An empty comicTitle keeps the default title set in showOneKeyShare.
                if (!TextUtils.isEmpty(info.comicTitle))
                    paramsToShare.setTitle(info.comicTitle);
                paramsToShare.setImagePath(shareImagePath);
                // With showComicPrefix false the text begins with the attribution, followed by the
                // short link made from info.url by getShortLintk.
                paramsToShare.setText((info.showComicPrefix ? "最近发现一部超好看的漫画：" + info.title
                        + "，和我一起来看吧～" : "") + "（来自@星绘 ）" + " 完整内容戳：" + platform.getShortLintk(info.url, false));
                trackShare(info, 1);
                break;
            case 2:
                paramsToShare
                        .setText("发现了@星绘 这个APP，一分钟一个超好玩图片！消磨无聊时光～简直是等车、睡前、蹲坑必备神器！！推荐大家下载星绘！！http://www.comic-site.example/m/");
                paramsToShare.setImagePath(shareImagePath);
                break;
            case 3:
                paramsToShare.setTitle(info.title);
                paramsToShare.setText(info.description);
                paramsToShare.setUrl(info.url);
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setImagePath(shareImagePath);
                break;
        }

    }

    /**
     * QQ and QZone take the link through setTitleUrl plus a site name and site URL; style 1
     * reports a share with type 5.
     */
    final void fillQzoneParams(Platform platform, Platform.ShareParams paramsToShare, int style, ShareInfo info) {
        switch (style) {
            case 1:
                paramsToShare.setTitleUrl(info.url);
                paramsToShare.setImagePath(shareImagePath);
                paramsToShare.setSite("星绘");
                paramsToShare.setSiteUrl("http://comic-site.example/");
                trackShare(info, 5);
                break;
            case 2:
                paramsToShare.setUrl("http://www.comic-site.example/m/");
                paramsToShare.setText("一分钟一个超好玩图片！简直是等车、睡前、蹲坑必备神器！！");
                paramsToShare.setTitleUrl("http://www.comic-site.example/m/"); // 标题的超链接
                paramsToShare.setImagePath(shareImagePath);
                paramsToShare.setSite("星绘");
                paramsToShare.setSiteUrl("http://comic-site.example/");
                break;
            case 3:
                paramsToShare.setTitleUrl(info.url);
                // In style 3 the description is passed as the site name and info.url as the site
                // URL.
                paramsToShare.setSite(info.description);
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setImagePath(shareImagePath);
                paramsToShare.setSiteUrl(info.url);
                break;
        }
    }

    /**
     * Only the style 1 branches call this, so only comic shares are reported. The type code picks
     * both the platform label and the value sent to shareComic.
     */
    private void trackShare(ShareInfo info, int type) {
        ShareComicModel shareComicModel = KKTrackAgent.getInstance().
                getModel(EventType.ShareComic);
        // Shares are always reported as coming from the comic page, whichever screen opened the
        // dialog.
        shareComicModel.TriggerPage = "ComicPage";
        if (info != null) {
            shareComicModel.ComicID = info.comicId;
            shareComicModel.ComicName = info.comicTitle;
            shareComicModel.TopicID = info.topicId;
            shareComicModel.TopicName = info.topicTitle;
            shareComicModel.AuthorID = info.authorId;
            shareComicModel.NickName = info.authorNickname;
        }
        // getPlatformName returns empty for codes outside 1, 2, 3 and 5, so for example a type of
        // 4 leaves SharePlatform as the model already had it.
        if (!TextUtils.isEmpty(getPlatformName(type)))
            shareComicModel.SharePlatform = getPlatformName(type);
        // When the signed-in user has no ID, the client identity is used as the user ID, so both
        // IDs sent can be the same.
        String userId = KKAccountManager.getInstance().getSignUserInfo(KKMHApp.getInstance()).getId();
        if (TextUtils.isEmpty(userId)) {
            userId = Client.identity;
        }
        String data = KKTrackAgent.getInstance().createServerTrackData(shareComicModel, userId, Client
                .identity);
        // The model is removed after its data string is built, so the next share event starts from
        // a fresh model.
        KKTrackAgent.getInstance().removeModel(EventType.ShareComic);
        // Both callbacks are empty, so the result of the report never reaches the user and a
        // failed report is not retried.
        KKMHApp.getRestClient().shareComic(info.comicId, type, data, new Callback<EmptyDataResponse>() {
            @Override
            public void onResponse(Call<EmptyDataResponse> call, Response<EmptyDataResponse> response) {
            }

            @Override
            public void onFailure(Call<EmptyDataResponse> call, Throwable t) {
            }

        });
    }

    /**
     * Maps share type codes to tracking labels: 1 Weibo, 2 WeChat, 3 WeChat Moments, 5 QQ, which
     * QZone shares too.
     */
    private String getPlatformName(int type) {
        String platformName = "";
        switch (type) {
            case 1:
                platformName = "微博";
                break;
            case 2:
                platformName = "微信";
                break;
            case 3:
                platformName = "微信朋友圈";
                break;
            case 5:
                platformName = "QQ";
                break;
        }
        return platformName;
    }

    /**
     * Builds the sheet from share_layout, anchored to the bottom with a slide animation, and
     * closes it on an outside touch or the cancel button.
     */
    private void showShareDialog(final Context ctx, final ShareInfo info, final int style) {
        final CustomDialog.Builder builder = CustomDialog.Builder
                .create(ctx, R.layout.share_layout)
                .setGravity(Gravity.BOTTOM)
                .setCanceledOnTouchOutside(true)
                .setWindowAnimations(R.style.slide_bottom_anim)
        ;

        builder.setChildClickListener(R.id.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        // share_items
        LinearListView shareItemLLv = (LinearListView) builder.findChildView(R.id.share_items);
        // The list order sets the order on screen; each item's platform name is what
        // showOneKeyShare later receives.
        List<ShareItem> items = new ArrayList<ShareItem>();
        items.add(new ShareItem(R.drawable.share_weibo_button, R.string.share_2_weibo, SinaWeibo.NAME));
        items.add(new ShareItem(R.drawable.share_weixin_button, R.string.share_2_wechat, Wechat.NAME));
        items.add(new ShareItem(R.drawable.share_qq_button, R.string.share_2_qq, QQ.NAME));
        items.add(new ShareItem(R.drawable.share_qzone_button, R.string.share_2_qzone, QZone.NAME));
        items.add(new ShareItem(R.drawable.share_circlefriends_button, R.string.share_2_friend_circle, WechatMoments.NAME));

        final ShareItemAdapter adapter = new ShareItemAdapter(ctx, items);
        shareItemLLv.setAdapter(adapter);
        shareItemLLv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                ShareItem item = adapter.getShareItem(position);
                // Platform items dismiss the dialog after launching OnekeyShare; empty filler
                // items are ignored and leave it open.
                if (item != null && !item.isEmptyItem()) {
                    if (!TextUtils.isEmpty(item.platformName)) {
                        showOneKeyShare(ctx, item.platformName, info, style);
                    }
                    builder.dismiss();
                }
            }
        });

        // Only style 1 shows the second row, with its divider made visible.
        if (style == 1) {
            // second_view_line
            builder.findChildView(R.id.second_view_line).setVisibility(View.VISIBLE);

            // share_items_fav
            LinearListView favItemLLv = (LinearListView) builder.findChildView(R.id.share_items_fav);
            List<ShareItem> favItems = new ArrayList<ShareItem>();
            // A null favourite means the state is unknown, so the subscribe item is left out and
            // the shortcut item moves to position 0.
            if (info != null && info.favourite != null) {
                favItems.add(new ShareItem(info.favourite ? R.drawable.share_subscribed_button
                        : R.drawable.share_subscribe_button, info.favourite ? R.string.action_cancel_fav : R.string.action_fav, "SUBSCRIBE"));
            }
            favItems.add(new ShareItem(R.drawable.share_shortcut_button, R.string.share_2_short_cut, "SHORTCUT"));
            // Three filler items pad the row; isEmptyItem makes clicks on them do nothing, and
            // bind draws no text or icon for them.
            favItems.add(new ShareItem(R.drawable.share_empty_item, R.string.share_2_empty, "EMPTY"));
            favItems.add(new ShareItem(R.drawable.share_empty_item, R.string.share_2_empty, "EMPTY"));
            favItems.add(new ShareItem(R.drawable.share_empty_item, R.string.share_2_empty, "EMPTY"));
            final ShareItemAdapter adapterFav = new ShareItemAdapter(ctx, favItems);
            favItemLLv.setAdapter(adapterFav);
            favItemLLv.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(LinearListView parent, View view, int position, long id) {
                    ShareItem item = adapterFav.getShareItem(position);
                    if (item != null && !item.isEmptyItem()) {
                        if (!TextUtils.isEmpty(item.platformName)) {
                            if ("SUBSCRIBE".equals(item.platformName)) {
                                // Subscribe is delegated to the host when it implements
                                // OnClickListener; it receives the row position, 0 because
                                // subscribe is always first when present.
                                if(ctx instanceof OnClickListener){
                                    ((OnClickListener)ctx).onClick(position);
                                }
                            } else if ("SHORTCUT".equals(item.platformName)) {
                                // The shortcut is made from the same ShareInfo, so a null info is
                                // passed through as is.
                                ShortCutManager.getInstance().createShortcut(info);
                            }

                        }
                        builder.dismiss();
                    }
                }
            });
        }
        // The listeners are attached before build, so they are in place when the dialog appears.
        builder.build();
    }

    /**
     * Plain data for one share; each constructor fills only some fields, and the rest keep Java
     * defaults of null, 0 or false.
     */
    public static class ShareInfo {

        /**
         * Defaults to true, so only the five-argument constructor turns off the comic prefix in
         * the style 1 and Weibo texts.
         */
        public boolean showComicPrefix = true;
        public String title;
        public String url;
        public String coverImageUrl;
        public long comicId;
        public String comicTitle;
        /**
         * Boxed so null can mean the favourite state is unknown, which hides the subscribe item.
         */
        public Boolean favourite;
        public long topicId;
        public String verticalImageUrl;
        public String topicTitle;
        public long authorId;
        public String authorNickname;
        public String description;

        /**
         * Fills the comic, topic and author fields from a detail response, and both title and
         * topicTitle take the topic title. A missing topic or author leaves those fields unset.
         */
        public ShareInfo(ComicDetailResponse rs) {
            if (rs.getTopic() != null) {
                title = rs.getTopic().getTitle();
            }
            url = rs.getUrl();
            coverImageUrl = rs.getCover_image_url();
            comicId = rs.getId();
            comicTitle = rs.getTitle();
            favourite = rs.is_favourite();
            topicId = rs.getTopicId();
            if (rs.getTopic() != null) {
                verticalImageUrl = rs.getTopic().getVerticalImageUrl();
                topicTitle = rs.getTopic().getTitle();
                if (rs.getTopic().getUser() != null) {
                    authorId = rs.getTopic().getUser().getId();
                    authorNickname = rs.getTopic().getUser().getNickname();
                }
            }
        }

        /**
         * For comic shares without the prefix; description, favourite and topic fields stay unset.
         */
        public ShareInfo(String title, String url, String coverImageUrl, long comicId, String comicTitle) {
            this.title = title;
            this.url = url;
            this.coverImageUrl = coverImageUrl;
            this.comicId = comicId;
            this.comicTitle = comicTitle;
            this.showComicPrefix = false;
        }

        /**
         * For style 3 content; comicId stays 0 and favourite stays null.
         */
        public ShareInfo(String title, String url, String imgUrl, String desc) {
            this.title = title;
            this.url = url;
            this.coverImageUrl = imgUrl;
            this.description = desc;
        }


        /**
         * Maps the keys title, link, imgUrl and desc to title, url, coverImageUrl and description.
         * A null or empty object returns null without trying to read it.
         */
        public static ShareInfo parse(JSONObject jsonObj) {
            ShareInfo shareInfo = null;
            if (jsonObj != null && jsonObj.length() != 0) {
                try {
                    shareInfo = new ShareInfo(jsonObj.getString("title"),
                            jsonObj.getString("link"),
                            jsonObj.getString("imgUrl"),
                            jsonObj.getString("desc"));
                } catch (Exception e) {
                    // a missing key leaves the result null
                    if (LogUtil.debugEnabled) {
                        e.printStackTrace();
                    }
                }
            }
            return shareInfo;
        }
    }

    /**
     * One cell of the sheet; platformName is either a OnekeyShare platform name or one of the
     * action names SUBSCRIBE, SHORTCUT or EMPTY.
     */
    class ShareItem {
        int iconRes;
        int textRes;
        String platformName;

        public ShareItem(int iconRDrawable, int textRes, String platformName) {
            this.iconRes = iconRDrawable;
            this.textRes = textRes;
            this.platformName = platformName;
        }

        /**
         * An item counts as empty when its name is null or empty, or is the filler name "EMPTY".
         */
        public boolean isEmptyItem() {
            return TextUtils.isEmpty(platformName) || "EMPTY".equals(platformName);
        }
    }

    /**
     * Adapter shared by both rows; each cell is a single TextView with the icon drawn above its
     * text.
     */
    class ShareItemAdapter extends BaseAdapter {
        private List<ShareItem> items;
        private Context context;

        public ShareItemAdapter(Context ctx, List<ShareItem> items) {
            this.context = ctx;
            this.items = items;
        }

        @Override
        public int getCount() {
            // The count comes from Utility.sizeOf on the list given to the constructor, which the
            // adapter keeps as the same object.
            return Utility.sizeOf(items);
        }

        @Override
        public Object getItem(int pos) {
            return getShareItem(pos);
        }

        public ShareItem getShareItem(int pos) {
            // Click handlers and getView check the result for null before using it.
            return Utility.getSafe(items, pos);
        }

        @Override
        public long getItemId(int arg0) {
            // The position is used as the ID, since items have no other key.
            return arg0;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup arg2) {
            // The inflated root is itself the TextView, so the holder keeps the root cast to
            // TextView rather than looking up a child.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_share, arg2, false);
                ViewHolder vh = new ViewHolder();
                vh.textView = (TextView) convertView;
                convertView.setTag(vh);
            }

            // A convertView passed in by the list is reused with its holder tag, and bind then
            // overwrites its text and icon.
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder != null) {
                ShareItem shareItem = getShareItem(pos);
                if (shareItem != null) {
                    viewHolder.bind(shareItem);
                }
            }

            return convertView;
        }

        private class ViewHolder {
            TextView textView;

            public void bind(ShareItem shareItem) {
                // The icon goes in the top slot, so it sits above the label; empty items skip both
                // setters.
                if (!shareItem.isEmptyItem()) {
                    textView.setText(shareItem.textRes);
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, shareItem.iconRes, 0, 0);
                }
            }
        }
    }

}

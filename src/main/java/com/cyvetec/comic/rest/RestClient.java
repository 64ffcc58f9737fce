package com.cyvetec.comic.rest;

import android.text.TextUtils;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.account.manager.KKAccountManager;
import com.cyvetec.comic.business.tracker.FeedPageTracker;
import com.cyvetec.comic.business.tracker.NetAcceleratorTracker;
import com.cyvetec.comic.business.tracker.bean.KKAdvTrack;
import com.cyvetec.comic.db.model.ComicReadModel;
import com.cyvetec.comic.db.model.FeedModel;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.manager.NetAcceleratorManager;
import com.cyvetec.comic.network.NetConstants;
import com.cyvetec.comic.rest.model.API.AddFeedResponse;
import com.cyvetec.comic.rest.model.API.AdvertisementResponse;
import com.cyvetec.comic.rest.model.API.AllRepliesResponse;
import com.cyvetec.comic.rest.model.API.AllUsablePayResponse;
import com.cyvetec.comic.rest.model.API.AuthorListResponse;
import com.cyvetec.comic.rest.model.API.ComicResponse;
import com.cyvetec.comic.rest.model.API.ComicTitleUpdateResponse;
import com.cyvetec.comic.rest.model.API.CommentResponse;
import com.cyvetec.comic.rest.model.TopicDetail;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.API.ConfigResponse;
import com.cyvetec.comic.rest.model.API.EditProfileResponse;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.API.FavAuthorResponse;
import com.cyvetec.comic.rest.model.API.FavComicResponse;
import com.cyvetec.comic.rest.model.API.FavTimelineResponse;
import com.cyvetec.comic.rest.model.API.FeedbackResponse;
import com.cyvetec.comic.rest.model.API.FeedDetailResponse;
import com.cyvetec.comic.rest.model.API.FeedListResponse;
import com.cyvetec.comic.rest.model.API.HomeNavigationResponse;
import com.cyvetec.comic.rest.model.API.HotWordsResponse;
import com.cyvetec.comic.rest.model.API.HybridResourceResponse;
import com.cyvetec.comic.rest.model.API.LaunchBGDispatchResponse;
import com.cyvetec.comic.rest.model.API.MessageNotiResponse;
import com.cyvetec.comic.rest.model.API.MixFindInfoResponse;
import com.cyvetec.comic.rest.model.API.PopWindownResponse;
import com.cyvetec.comic.rest.model.API.PostCommentResponse;
import com.cyvetec.comic.rest.model.API.PushInfoResponse;
import com.cyvetec.comic.rest.model.API.QiniuKeyResponse;
import com.cyvetec.comic.rest.model.API.RSAResponse;
import com.cyvetec.comic.rest.model.API.ReviewDetailResponse;
import com.cyvetec.comic.rest.model.API.ReviewListResponse;
import com.cyvetec.comic.rest.model.API.SearchCategoryResponse;
import com.cyvetec.comic.rest.model.API.SearchRecommendTopicsResponse;
import com.cyvetec.comic.rest.model.API.TimelinePollingResponse;
import com.cyvetec.comic.rest.model.API.TopicListResponse;
import com.cyvetec.comic.rest.model.HybridResource;
import com.cyvetec.comic.rest.model.ReviewLenLimit;
import com.cyvetec.comic.rest.model.SignUserInfo;
import com.cyvetec.comic.rest.model.User;
import com.cyvetec.comic.util.UmengAnalyticsHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.mato.sdk.instrumentation.OkHttp3Instrumentation;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The app's REST client over KKService. Asynchronous calls take a retrofit2.Callback; the few
 * synchronous ones run on the caller's (worker) thread. It is rebuilt on login and logout with
 * the session cookie ("session=...", or empty/null when logged out).
 */
public class RestClient {
    /**
     * The API host root with a trailing "/", chosen by NetConstants.
     */
    public static String BASE_URL = NetConstants.API_BASE_URL;

    /**
     * The content type of every text part that text() builds.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    /**
     * Shared by the envelope converter and postAdvTracks, so both see the same Gson settings.
     */
    private final Gson gson = new Gson();
    private final String sessionToken;
    private final String identity;
    private final KKService service;

    /**
     * sessionToken is the whole Cookie header value and identity is the X-Device value; a null or
     * empty one leaves its header out.
     */
    public RestClient(String sessionToken, String identity) {
        this.sessionToken = sessionToken;
        this.identity = identity;
        // Re-read so a client built after NetConstants.init() uses the host chosen there. This
        // also updates the static field for every reader.
        BASE_URL = NetConstants.API_BASE_URL;
        // Only the connect timeout is set; read and write keep OkHttp's defaults.
        OkHttpClient client = OkHttp3Instrumentation.newOkHttpClientBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new SessionInterceptor())
                .build();
        service = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(EnvelopeConverterFactory.create(gson))
                .build()
                .create(KKService.class);
    }

    /**
     * Adds the session cookie, device identity, user agent and muid to each request, as
     * network/Connection does, and hands a Set-Cookie from the server to the account store so
     * later requests carry the new session.
     */
    final class SessionInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            // header() replaces any value of the same name set on the original request.
            if (!TextUtils.isEmpty(sessionToken))
                builder.header("Cookie", sessionToken);
            if (!TextUtils.isEmpty(identity))
                builder.header("X-Device", identity);
            if (!TextUtils.isEmpty(Client.userAgent))
                builder.header("User-Agent", Client.userAgent);
            // Called before deviceIdHash is read. OkHttp's header() throws on a null value, so
            // deviceIdHash must be set by then.
            Client.ensureIdentity();
            builder.header("Muid", Client.deviceIdHash);

            // Timed around proceed(), which returns once the headers arrive; reading the body is
            // not counted.
            long start = System.currentTimeMillis();
            okhttp3.Response response;
            try {
                response = chain.proceed(builder.build());
            } catch (IOException e) {
                // A network failure is tracked as unsuccessful with code 0, then rethrown so
                // Retrofit reports it to onFailure.
                UmengAnalyticsHelper.trackNetTime(KKMHApp.getInstance(), start, false, 0);
                throw e;
            }
            // the request time feeds the network accelerator's check for a slow network, its
            // result report and the net-time events
            long duration = System.currentTimeMillis() - start;
            NetAcceleratorManager.getInstance().checkRequestTime(duration);
            NetAcceleratorTracker.getInstance().recordDuration(duration);
            // isSuccessful() is true only for codes 200 to 299.
            UmengAnalyticsHelper.trackNetTime(KKMHApp.getInstance(), start, response.isSuccessful(), response.code());
            // Only a response that sets a cookie reaches the account store; other responses leave
            // the session as it is.
            if (response.header("Set-Cookie") != null) {
                KKAccountManager.getInstance().syncSessionCookie(KKMHApp.getInstance(), response);
            }
            return response;
        }
    }

    /**
     * A text part; null stays null so Retrofit leaves the part out.
     */
    private static RequestBody text(Object value) {
        // Numbers are sent as their decimal text, e.g. opType 3 as "3".
        return value == null ? null : RequestBody.create(TEXT, String.valueOf(value));
    }

    // region config / account / push

    public void activateDevice(String muid, String appType, int opType, String platform, String systemVersion,
                               String model, String version, Callback<EmptyDataResponse> callback) {
        service.postActivate(text(muid), text(appType), text(opType), text(platform), text(systemVersion),
                text(model), text(version)).enqueue(callback);
    }

    public void getConfig(Callback<ConfigResponse> callback) {
        service.getConfig().enqueue(callback);
    }

    public void getUserInfo(long userId, Callback<SignUserInfo> callback) {
        service.getAccountInfo(userId).enqueue(callback);
    }

    public void sendCode(String phone, String reason, Callback<EmptyDataResponse> callback) {
        service.sendCode(text(phone), text(reason)).enqueue(callback);
    }

    public void phoneVerify(String phone, String code, Callback<EmptyDataResponse> callback) {
        service.phoneVerify(text(phone), text(code)).enqueue(callback);
    }

    public void phoneSignup(String nickname, String password, String saEvent, Callback<EmptyDataResponse> callback) {
        service.phoneSignup(text(nickname), text(password), text(saEvent)).enqueue(callback);
    }

    /**
     * The session cookie the server sets here reaches the account store through the
     * SessionInterceptor.
     */
    public void phoneSignin(String phone, String password, String saEvent, Callback<SignUserInfo> callback) {
        service.phoneSignin(text(phone), text(password), text(saEvent)).enqueue(callback);
    }

    public void signup(String saEvent, String oauthProvider, String oauthUid, String oauthToken, String oauthAppId,
                       Callback<SignUserInfo> callback) {
        service.signup(text(saEvent), text(oauthProvider), text(oauthUid), text(oauthToken), text(oauthAppId))
                .enqueue(callback);
    }

    public void resetPwd(String password, Callback<EmptyDataResponse> callback) {
        service.resetPwd(text(password)).enqueue(callback);
    }

    public void getAuthorInfo(long userId, String saEvent, Callback<User> callback) {
        service.getUserDetail(userId, saEvent).enqueue(callback);
    }

    public void editProfile(String nickname, RequestBody avatar, String updateRemindFlag, String avatarUrl,
                            String replyRemindFlag, String saEvent, Callback<EditProfileResponse> callback) {
        service.updateAccount(text(nickname), avatar, text(updateRemindFlag), text(avatarUrl),
                text(replyRemindFlag), text(saEvent)).enqueue(callback);
    }

    public void requestUpgrade(Callback<RSAResponse> callback) {
        service.checkVestUpgrade().enqueue(callback);
    }

    public void uploadPushInfo(String aliasId, String partnerId, String platform, String registerId, String tags,
                               String muid, Callback<PushInfoResponse> callback) {
        service.postPushInfo(text(aliasId), text(partnerId), text(platform), text(registerId), text(tags),
                text(muid)).enqueue(callback);
    }

    public void pollTimeline(long startTime, long maxSince, Callback<TimelinePollingResponse> callback) {
        service.getTimelinePolling(startTime, maxSince).enqueue(callback);
    }

    /**
     * Blocks the calling thread and throws IOException on a network failure. A non-2xx answer
     * still returns a Response, with a null body.
     */
    public Response<HomeNavigationResponse> getHomeNavigation() throws IOException {
        return service.getHomeNavigationResource().execute();
    }

    /**
     * Synchronous, like getHomeNavigation.
     */
    public Response<LaunchBGDispatchResponse> getLaunchBGDispatch() throws IOException {
        return service.getLaunchBGResource().execute();
    }

    /**
     * Null when the request fails or the server sends no resource.
     */
    public HybridResource getHybridResource() {
        try {
            // body() is null for a non-2xx answer, which also ends in null here.
            HybridResourceResponse body = service.getHybridResourceResponse().execute().body();
            return body == null ? null : body.getHybridResource();
        } catch (IOException e) {
            return null;
        }
    }

    public void uploadAppinfo(String uid, String nickname, String imei, String dataKey, String dataSecret,
                              Callback<EmptyDataResponse> callback) {
        service.uploadAppinfo(text(uid), text(nickname), text(imei), text(dataKey), text(dataSecret)).enqueue(callback);
    }

    public void requestPopWindow(Callback<PopWindownResponse> callback) {
        service.getPopWindow().enqueue(callback);
    }

    public void postFeedback(String content, String device, String os, String resolution, String version,
                             String contact, Callback<FeedbackResponse> callback) {
        service.postFeedback(text(content), text(device), text(os), text(resolution), text(version),
                text(contact)).enqueue(callback);
    }

    /**
     * payTypes: the pay types the app can pay with, comma-separated.
     */
    public void getPayType(String payTypes, Callback<AllUsablePayResponse> callback) {
        service.getPayType(text(payTypes)).enqueue(callback);
    }

    // endregion

    // region ads / tracking

    public void getOpeningAdvertisement(int openCount, String kkAddr, Callback<AdvertisementResponse> callback) {
        service.openingShow(text(openCount), text(kkAddr)).enqueue(callback);
    }

    public void getAwakeAdvertisement(int openCount, Callback<AdvertisementResponse> callback) {
        service.wakeShow(text(openCount)).enqueue(callback);
    }

    public void trackOpeningAdvertisements(String clickAdvs, String showAdvs, Callback<EmptyDataResponse> callback) {
        service.trackOpeningAdv(text(clickAdvs), text(showAdvs)).enqueue(callback);
    }

    /**
     * Sends the three track lists as one stat_json object {click_advs, show_advs, landing_advs}.
     * Null when the request fails.
     */
    public EmptyDataResponse postAdvTracks(List<KKAdvTrack> clickAdvs, List<KKAdvTrack> showAdvs,
                                           List<KKAdvTrack> landingAdvs) {
        JsonObject stat = new JsonObject();
        // A null list becomes JSON null in its field.
        stat.add("click_advs", gson.toJsonTree(clickAdvs));
        stat.add("show_advs", gson.toJsonTree(showAdvs));
        stat.add("landing_advs", gson.toJsonTree(landingAdvs));
        try {
            // Sent as one text part, e.g.
            // {"click_advs":[...],"show_advs":[...],"landing_advs":[...]}.
            return service.trackBannerAdv(text(stat.toString())).execute().body();
        } catch (IOException e) {
            // A non-2xx answer also yields null, since body() is then null.
            return null;
        }
    }

    public void reportEvent(int type, String os, String muid, int appId, String pName,
                            Callback<EmptyDataResponse> callback) {
        // This overload is chosen by an int fourth argument (appId). A String there (url) picks
        // the one below, which goes to a different endpoint.
        service.trackDistributionEvent(type, os, muid, appId, pName).enqueue(callback);
    }

    public void reportEvent(int type, String os, String muid, String url, String from,
                            Callback<EmptyDataResponse> callback) {
        service.trackADExposureOrVisit(type, os, muid, url, from).enqueue(callback);
    }

    // endregion

    // region comics

    public void getDayComics(long timestamp, long since, int gender, String saEvent, Callback<ComicResponse> callback) {
        service.getRecommendComicsByDay(timestamp, since, gender, saEvent).enqueue(callback);
    }

    public void likeComic(long comicId, String saEvent, Callback<EmptyDataResponse> callback) {
        // Liking sends saEvent as a text part; the cancel calls below pass it as a plain value.
        service.likeComic(comicId, text(saEvent)).enqueue(callback);
    }

    public void cancelLikeComic(long comicId, String saEvent, Callback<EmptyDataResponse> callback) {
        // cancelLikeComic and unlikeComic make the same request.
        service.disLikeComic(comicId, saEvent).enqueue(callback);
    }

    public void unlikeComic(long comicId, String saEvent, Callback<EmptyDataResponse> callback) {
        service.disLikeComic(comicId, saEvent).enqueue(callback);
    }

    public void shareComic(long comicId, int channel, String saEvent, Callback<EmptyDataResponse> callback) {
        service.statisticForward(comicId, text(channel), text(saEvent)).enqueue(callback);
    }

    /**
     * Sends the read records as the view_rate JSON array. Only @Expose fields go out, so the local
     * row id of ComicReadModel stays on the device. Null when the request fails.
     */
    public EmptyDataResponse uploadReadRecords(List<ComicReadModel> readRecords) {
        // A fresh Gson per call, because the shared one would also send fields without @Expose.
        String viewRate = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(readRecords);
        try {
            return service.uploadComicRead(text(viewRate)).execute().body();
        } catch (IOException e) {
            return null;
        }
    }

    public void getComicDetail(long comicId, String saEvent, Callback<ComicDetailResponse> callback) {
        service.getComicDetail(comicId, saEvent).enqueue(callback);
    }

    public void getTopicDetail(long topicId, int sort, String saEvent, Callback<TopicDetail> callback) {
        service.getTopicDetail(topicId, sort, saEvent).enqueue(callback);
    }

    public void getComicComments(String order, long comicId, int since, String saEvent, Callback<CommentResponse> callback) {
        // order and comicId swap places here, because the service takes comicId first.
        service.getComicComments(comicId, since, order, saEvent).enqueue(callback);
    }

    // endregion

    // region comments

    public void getFeedComments(long feedId, String order, int since, int limit, String saEvent,
                                Callback<CommentResponse> callback) {
        // "feed" picks the target type on the shared comment endpoint; comic comments use calls of
        // their own.
        service.getComments("feed", feedId, order, since, limit, saEvent).enqueue(callback);
    }

    public void postFeedComment(long feedId, String content, String saEvent, Callback<PostCommentResponse> callback) {
        service.addComment("feed", feedId, text(content), text(saEvent)).enqueue(callback);
    }

    public void postComicComment(long comicId, String content, String saEvent, Callback<PostCommentResponse> callback) {
        // Comic comments go to postComment, not to addComment with a comic type.
        service.postComment(comicId, text(content), text(saEvent)).enqueue(callback);
    }

    public void replyComment(long commentId, String content, String saEvent, Callback<PostCommentResponse> callback) {
        service.replyComment(commentId, text(content), text(saEvent)).enqueue(callback);
    }

    public void likeComicComment(long commentId, String saEvent, Callback<EmptyDataResponse> callback) {
        // likeComicComment, likeFeedComment and likeComment all make the same request.
        service.likeComment(commentId, text(saEvent)).enqueue(callback);
    }

    public void likeFeedComment(long commentId, String saEvent, Callback<EmptyDataResponse> callback) {
        service.likeComment(commentId, text(saEvent)).enqueue(callback);
    }

    public void likeComment(long commentId, String saEvent, Callback<EmptyDataResponse> callback) {
        service.likeComment(commentId, text(saEvent)).enqueue(callback);
    }

    public void removeComicCommentLike(long commentId, String saEvent, Callback<EmptyDataResponse> callback) {
        // removeComicCommentLike, removeFeedCommentLike and removeCommentLike all make the same
        // request.
        service.disLikeComment(commentId, saEvent).enqueue(callback);
    }

    public void removeFeedCommentLike(long commentId, String saEvent, Callback<EmptyDataResponse> callback) {
        service.disLikeComment(commentId, saEvent).enqueue(callback);
    }

    public void removeCommentLike(long commentId, String saEvent, Callback<EmptyDataResponse> callback) {
        service.disLikeComment(commentId, saEvent).enqueue(callback);
    }

    /**
     * targetType: CommentReply.TYPE_TARGET_COMIC or TYPE_TARGET_FEED.
     */
    public void deleteComment(long commentId, int targetType, String saEvent, Callback<EmptyDataResponse> callback) {
        service.delComment(commentId, text(targetType), text(saEvent)).enqueue(callback);
    }

    public void deleteFavorite(long commentId, int targetType, String saEvent, Callback<EmptyDataResponse> callback) {
        // Makes the same delComment request as deleteComment, with the same meaning for commentId
        // and targetType.
        service.delComment(commentId, text(targetType), text(saEvent)).enqueue(callback);
    }

    public void getAllReplies(int since, String saEvent, Callback<AllRepliesResponse> callback) {
        service.getRepliesTimeline(since, saEvent).enqueue(callback);
    }

    // endregion

    // region favourites / follow timeline

    public void favTopic(long topicId, String saEvent, Callback<EmptyDataResponse> callback) {
        service.addFavTopic(topicId, text(saEvent)).enqueue(callback);
    }

    public void followTopic(long topicId, String saEvent, Callback<EmptyDataResponse> callback) {
        // Same request as favTopic.
        service.addFavTopic(topicId, text(saEvent)).enqueue(callback);
    }

    public void removeFavTopic(long topicId, String saEvent, Callback<EmptyDataResponse> callback) {
        service.delFavTopic(topicId, saEvent).enqueue(callback);
    }

    public void getFavTopics(int offset, int limit, String saEvent, Callback<TopicListResponse> callback) {
        service.getFavTopics(offset, limit, saEvent).enqueue(callback);
    }

    public void fetchFavComics(int offset, int limit, String saEvent, Callback<FavComicResponse> callback) {
        service.getFavComics(offset, limit, saEvent).enqueue(callback);
    }

    public void favComic(long comicId, String saEvent, Callback<EmptyDataResponse> callback) {
        service.addFavComic(comicId, text(saEvent)).enqueue(callback);
    }

    public void deleteFavComic(long comicId, String saEvent, Callback<EmptyDataResponse> callback) {
        service.delFavComic(comicId, saEvent).enqueue(callback);
    }

    public void getFavTimeline(int since, String saEvent, Callback<FavTimelineResponse> callback) {
        service.getFavTimeline(since, saEvent).enqueue(callback);
    }

    // endregion

    // region topics / discovery / search / reviews

    public void getMixFindInfo(int gender, String saEvent, Callback<MixFindInfoResponse> callback) {
        service.getMixFindInfo(gender, saEvent).enqueue(callback);
    }

    public void getCategoryTopics(int tag, int since, int count, int gender, int sort, String saEvent,
                                  Callback<SearchCategoryResponse> callback) {
        service.getCategoryTagTopics(tag, since, count, gender, sort, saEvent).enqueue(callback);
    }

    public void requestSearchCategory(int since, int tag, int count, int gender, int sort, String saEvent,
                                      Callback<SearchCategoryResponse> callback) {
        // since comes before tag in this signature, but the service takes tag first, as in
        // getCategoryTopics.
        service.getCategoryTagTopics(tag, since, count, gender, sort, saEvent).enqueue(callback);
    }

    public void getTopicList(String action, int offset, int limit, String saEvent, int style,
                             Callback<TopicListResponse> callback) {
        service.getMixTopics(action, offset, limit, saEvent, style).enqueue(callback);
    }

    /**
     * The ids go out as one comma-separated topic_ids value.
     */
    public void getComicTitleUpdates(long[] topicIds, Callback<ComicTitleUpdateResponse> callback) {
        StringBuilder ids = new StringBuilder();
        // {12, 34, 56} becomes "12,34,56"; an empty array sends an empty value.
        for (int i = 0; i < topicIds.length; i++) {
            if (i > 0)
                ids.append(',');
            ids.append(topicIds[i]);
        }
        service.getTopicComicTitleUpdateInfo(ids.toString()).enqueue(callback);
    }

    public void searchTopics(String keyword, int offset, int limit, Callback<TopicListResponse> callback) {
        service.searchTopic(keyword, offset, limit).enqueue(callback);
    }

    public void searchAuthors(String keyword, int offset, int limit, Callback<AuthorListResponse> callback) {
        service.searchAuthors(keyword, offset, limit).enqueue(callback);
    }

    public void getSearchRecommendTopics(String keyword, int since, int count,
                                         Callback<SearchRecommendTopicsResponse> callback) {
        service.getSearchRecommendTopics(keyword, since, count).enqueue(callback);
    }

    public void getHotWords(int since, int count, Callback<HotWordsResponse> callback) {
        service.getHotWords(since, count).enqueue(callback);
    }

    public void postTopicClick(long topicId, Callback<EmptyDataResponse> callback) {
        service.hintSearchTopicResult(topicId).enqueue(callback);
    }

    public void reportHotWordClick(long topicId, Callback<EmptyDataResponse> callback) {
        // Same request as postTopicClick.
        service.hintSearchTopicResult(topicId).enqueue(callback);
    }

    public void getTopicReviews(long topicId, long since, int limit, Callback<ReviewListResponse> callback) {
        service.getTopicReviews(topicId, since, limit).enqueue(callback);
    }

    public void getReviewLenLimit(Callback<ReviewLenLimit> callback) {
        service.getReviewLenLimit().enqueue(callback);
    }

    public void addReview(long topicId, String content, Callback<ReviewDetailResponse> callback) {
        service.contributeReview(topicId, text(content)).enqueue(callback);
    }

    public void updateReview(long reviewId, String content, Callback<ReviewDetailResponse> callback) {
        service.updateReview(reviewId, text(content)).enqueue(callback);
    }

    public void deleteReview(long reviewId, Callback<EmptyDataResponse> callback) {
        service.deleteReview(reviewId).enqueue(callback);
    }

    public void likeReview(long reviewId, String saEvent, Callback<EmptyDataResponse> callback) {
        service.likeReview(reviewId, saEvent).enqueue(callback);
    }

    public void unlikeReview(long reviewId, String saEvent, Callback<EmptyDataResponse> callback) {
        service.unLikeReview(reviewId, saEvent).enqueue(callback);
    }

    // endregion

    // region feeds / community

    /**
     * catalogType: 1 newest, 2 hottest, 3 one author's feeds (uid is then the author).
     */
    public void getFeedList(String uid, long since, int page, int catalogType, String saEvent,
                            Callback<FeedListResponse> callback) {
        service.getFeeds(uid, since, page, catalogType, saEvent).enqueue(callback);
    }

    public void getAuthorFeeds(String uid, long since, int page, int catalogType, String saEvent,
                               Callback<FeedListResponse> callback) {
        // Same request as getFeedList; with catalogType 3, uid is the author.
        service.getFeeds(uid, since, page, catalogType, saEvent).enqueue(callback);
    }

    public void getSubscribeFeeds(long since, String saEvent, Callback<FeedListResponse> callback) {
        service.getFollowingFeeds(since, saEvent).enqueue(callback);
    }

    public void getFeedDetail(long feedId, Callback<FeedDetailResponse> callback) {
        service.getFeedDetail(feedId).enqueue(callback);
    }

    /**
     * content is the Feed.Content JSON of the draft; sa_event is its AddFeedSuccess event.
     */
    public void addFeed(FeedModel feed, Callback<AddFeedResponse> callback) {
        // text() leaves each null FeedModel field out of the form.
        service.addFeed(text(feed.userId), text(feed.feedType), text(feed.toJson()), text(feed.relatedTopicId),
                text(feed.linkName), text(feed.relatedLink), text(feed.linkPlatform),
                text(FeedPageTracker.createAddFeedSuccessData(feed))).enqueue(callback);
    }

    public void deleteFeed(String uid, long feedId, Callback<EmptyDataResponse> callback) {
        service.deleteFeed(text(uid), text(feedId)).enqueue(callback);
    }

    public void getQiniuKey(String uid, Callback<QiniuKeyResponse> callback) {
        // uid fills both parameters of the request.
        service.getQiniuKey(uid, uid).enqueue(callback);
    }

    public void likeFeed(long feedId, String saEvent, Callback<EmptyDataResponse> callback) {
        // "feed" picks the target type on the shared like endpoint; unlikeFeed passes saEvent as a
        // plain value.
        service.doLike("feed", feedId, text(saEvent)).enqueue(callback);
    }

    public void unlikeFeed(long feedId, String saEvent, Callback<EmptyDataResponse> callback) {
        service.disLike("feed", feedId, saEvent).enqueue(callback);
    }

    /**
     * relation: 1 follows the author, 0 unfollows.
     */
    public void subscribe(int relation, String uid, String authorId, String saEvent, Callback<EmptyDataResponse> callback) {
        service.updateFollowingAuthor(text(relation), text(uid), text(authorId), text(saEvent)).enqueue(callback);
    }

    public void followUser(int relation, String uid, String authorId, String saEvent, Callback<EmptyDataResponse> callback) {
        // subscribe, followUser and updateFavAuthor make the same request.
        service.updateFollowingAuthor(text(relation), text(uid), text(authorId), text(saEvent)).enqueue(callback);
    }

    public void updateFavAuthor(int relation, String uid, String authorId, String saEvent, Callback<EmptyDataResponse> callback) {
        service.updateFollowingAuthor(text(relation), text(uid), text(authorId), text(saEvent)).enqueue(callback);
    }

    public void getFavAuthorList(long since, long uid, String saEvent, Callback<FavAuthorResponse> callback) {
        service.getFollowedAuthors(since, uid, saEvent).enqueue(callback);
    }

    public void getNotiMessages(long startTime, long since, int limit, String saEvent,
                                Callback<MessageNotiResponse> callback) {
        service.getMessageNoti(startTime, since, limit, saEvent).enqueue(callback);
    }

    // endregion
}

/*
 * Declares the app's HTTP API as Retrofit endpoints, each method binding one request (verb, path,
 * query values or multipart parts) to a typed response model. Retrofit generates the
 * implementation from these annotations. Calling a method only creates a Call; nothing is sent
 * until the caller executes or enqueues it, and a Call runs once. Paths beginning with "/" resolve
 * from the host root of the base URL, while those without it (the v2/review, v2/like and
 * phone_web_hot_update ones) are appended to the base URL's own path. Many calls carry an sa_event
 * value, and overloads without it hit the same path.
 */
package com.cyvetec.comic.rest;

import com.cyvetec.comic.rest.model.API.AddFeedResponse;
import com.cyvetec.comic.rest.model.API.AdvertisementResponse;
import com.cyvetec.comic.rest.model.API.AllRepliesResponse;
import com.cyvetec.comic.rest.model.API.AllUsablePayResponse;
import com.cyvetec.comic.rest.model.API.AuthorListResponse;
import com.cyvetec.comic.rest.model.API.AuthorTopicResponse;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.API.ComicResponse;
import com.cyvetec.comic.rest.model.API.ComicTitleUpdateResponse;
import com.cyvetec.comic.rest.model.API.CommentResponse;
import com.cyvetec.comic.rest.model.API.ConfigResponse;
import com.cyvetec.comic.rest.model.API.CreatePayOrderResponse;
import com.cyvetec.comic.rest.model.API.EditProfileResponse;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.comic.rest.model.API.FavAuthorResponse;
import com.cyvetec.comic.rest.model.API.FavComicResponse;
import com.cyvetec.comic.rest.model.API.FavTimelineResponse;
import com.cyvetec.comic.rest.model.API.FeedCountResponse;
import com.cyvetec.comic.rest.model.API.FeedDetailResponse;
import com.cyvetec.comic.rest.model.API.FeedListResponse;
import com.cyvetec.comic.rest.model.API.FeedbackResponse;
import com.cyvetec.comic.rest.model.API.HomeNavigationResponse;
import com.cyvetec.comic.rest.model.API.HotTopicResponse;
import com.cyvetec.comic.rest.model.API.HotWordsResponse;
import com.cyvetec.comic.rest.model.API.HybridResourceResponse;
import com.cyvetec.comic.rest.model.API.LaunchBGDispatchResponse;
import com.cyvetec.comic.rest.model.API.MessageNotiResponse;
import com.cyvetec.comic.rest.model.API.MixFindInfoResponse;
import com.cyvetec.comic.rest.model.API.PopWindownResponse;
import com.cyvetec.comic.rest.model.API.PostCommentResponse;
import com.cyvetec.comic.rest.model.API.PushInfoResponse;
import com.cyvetec.comic.rest.model.API.QiniuKeyResponse;
import com.cyvetec.comic.rest.model.API.QueryPayOrderResponse;
import com.cyvetec.comic.rest.model.API.RSAResponse;
import com.cyvetec.comic.rest.model.API.RecommendAppResponse;
import com.cyvetec.comic.rest.model.API.ReviewDetailResponse;
import com.cyvetec.comic.rest.model.API.ReviewListResponse;
import com.cyvetec.comic.rest.model.API.SearchCategoryResponse;
import com.cyvetec.comic.rest.model.API.SearchRecommendTopicsResponse;
import com.cyvetec.comic.rest.model.API.TimelinePollingResponse;
import com.cyvetec.comic.rest.model.API.TopicListResponse;
import com.cyvetec.comic.rest.model.ReviewLenLimit;
import com.cyvetec.comic.rest.model.SignUserInfo;
import com.cyvetec.comic.rest.model.TopicDetail;
import com.cyvetec.comic.rest.model.User;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface KKService {
    /**
     * Each part is a RequestBody built by the caller and is written as a form-data part named by
     * its annotation. Retrofit skips a part whose value is null, but OkHttp will not build a
     * multipart body with no parts, so at least one value must be non-null.
     */
    @Multipart
    @POST("/v1/activate")
    Call<EmptyDataResponse> postActivate(@Part("muid") RequestBody muid,
        @Part("app_type") RequestBody appType,
        @Part("op_type") RequestBody opType,
        @Part("platform") RequestBody platform,
        @Part("system_version") RequestBody systemVersion,
        @Part("model") RequestBody model,
        @Part("version") RequestBody version);

    /**
     * All reading progress travels in one view_rate part, so its string format is decided entirely
     * by the caller.
     */
    @Multipart
    @POST("/v1/comics/view_rate")
    Call<EmptyDataResponse> uploadComicRead(@Part("view_rate") RequestBody str);

    /**
     * Five identity and key values go as separate multipart parts; nothing in this declaration
     * transforms them.
     */
    @Multipart
    @POST("/v2/app/up_app_infos")
    Call<EmptyDataResponse> uploadAppinfo(@Part("uid") RequestBody uid, @Part("nickname") RequestBody nickname,
                                          @Part("IMEI") RequestBody imei, @Part("data_key") RequestBody dataKey,
                                          @Part("data_secret") RequestBody dataSecret);

    /**
     * The int version code and the channel go as query parameters; a null channel is left out of
     * the URL.
     */
    @GET("/v2/app/upgrade")
    Call<RSAResponse> checkUpdate(@Query("version") int code, @Query("channel") String channel);

    /**
     * Takes no parameters and parses into the same RSAResponse model as checkUpdate.
     */
    @GET("/v2/app/android_vest_upgrade")
    Call<RSAResponse> checkVestUpgrade();

    @POST("/v1/oauth/signup")
    @Multipart
    Call<SignUserInfo> signup(@Part("sa_event") RequestBody saEvent, @Part("oauth_provider") RequestBody oauth_provider,
                              @Part("oauth_uid") RequestBody oauth_uid, @Part("oauth_token") RequestBody oauth_token,
                              @Part("oauth_app_id") RequestBody oauth_app_id);

    @GET("/v1/account/signout")
    Call<EmptyDataResponse> signout();

    /**
     * 获取指定漫画信息
     *
     * @param comicId 漫画id
     */
    @GET("/v2/comic/{comic_id}")
    Call<ComicDetailResponse> getComicDetail(@Path("comic_id") long comicId);

    /**
     * Same endpoint as the one-argument form; a null saEvent drops the query, giving an identical
     * URL.
     */
    @GET("/v2/comic/{comic_id}")
    Call<ComicDetailResponse> getComicDetail(@Path("comic_id") long comicId, @Query("sa_event") String saEvent);

    /**
     * since is a path segment, not a query: comic 42 with since 0 requests
     * /v1/comics/42/comments/0, with order and sa_event appended as query values.
     */
    @GET("/v1/comics/{comic_id}/comments/{since}")
    Call<CommentResponse> getComicComments(@Path("comic_id") long comicId, @Path("since") int since, @Query("order") String order, @Query("sa_event") String saEvent);

    /**
     * Adding uses POST with a multipart sa_event, while delFavComic removes with DELETE on the
     * same path, so a toggle must pick the verb.
     */
    @Multipart
    @POST("/v1/comics/{comic_id}/fav")
    Call<EmptyDataResponse> addFavComic(@Path("comic_id") long comicId, @Part("sa_event") RequestBody saEvent);

    /**
     * A DELETE here carries no body, so any extra data must go in the query, as the two-argument
     * delFavComic further down does.
     */
    @DELETE("/v1/comics/{comic_id}/fav")
    Call<EmptyDataResponse> delFavComic(@Path("comic_id") long comicId);

    /**
     * Mirrors addFavComic: POST to like, DELETE on the same path to undo.
     */
    @Multipart
    @POST("/v1/comics/{comic_id}/like")
    Call<EmptyDataResponse> likeComic(@Path("comic_id") long comicId, @Part("sa_event") RequestBody saEvent);

    /**
     * The undo call sends sa_event as a query string, since this DELETE has no parts.
     */
    @DELETE("/v1/comics/{comic_id}/like")
    Call<EmptyDataResponse> disLikeComic(@Path("comic_id") long comicId, @Query("sa_event") String saEvent);

    /**
     * Takes no paging values, unlike getComicComments.
     */
    @GET("/v1/comics/{comic_id}/hot_comments")
    Call<CommentResponse> getHotComments(@Path("comic_id") long comicId);

    /**
     * The list id is fixed in the path; only offset and limit vary between pages.
     */
    @GET("/v1/topic_lists/1")
    Call<HotTopicResponse> getHotTopics(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取话题列表
     * @param offset
     * @param limit
     */
    @GET("/v1/topics")
    Call<TopicListResponse> getTopics(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * 获取话题根据标签
     * @param offset
     * @param limit
     */
    @GET("/v1/topics")
    Call<TopicListResponse> getTagTopics(@Query("offset") int offset, @Query("limit") int limit,@Query("tag") String tag);

    /**
     * 搜索
     * @param keyword
     */
    @GET("/v1/topics/search")
    Call<TopicListResponse> searchTopic(@Query("keyword") String keyword, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Pages with keyword, offset and limit like searchTopic, against the authors search path.
     */
    @GET("/v1/authors/search")
    Call<AuthorListResponse> searchAuthors(@Query("keyword") String keyword, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * This v2 search pages with since and count instead of offset and limit.
     */
    @GET("/v2/topic/search/recommend")
    Call<SearchRecommendTopicsResponse> getSearchRecommendTopics(@Query("keyword") String keyword, @Query("since") int since, @Query("count") int count);

    /**
     * The first argument, named topic_id, is sent as the author_id query value; since is a long
     * here, while the other since/count searches take an int.
     */
    @GET("/v2/topic/search/by_author")
    Call<AuthorTopicResponse> getAuthorTopicResponse(@Query("author_id") long topic_id, @Query("since") long since, @Query("count") int count);

    @GET("/v2/topic/search/hot_word")
    Call<HotWordsResponse> getHotWords(@Query("since") int since, @Query("count") int count);

    /**
     * 手机验证
     * @param phone
     * @param code
     */
    @Multipart
    @POST("/v1/phone/verify")
    Call<EmptyDataResponse> phoneVerify(@Part("phone") RequestBody phone, @Part("code") RequestBody code);

    /**
     * 手机验证码获取
     * @param phone
     * @param reason
     */
    @Multipart
    @POST("/v1/phone/send_code")
    Call<EmptyDataResponse> sendCode(@Part("phone") RequestBody phone, @Part("reason") RequestBody reason);

    /**
     * Only the new password is sent; there is no phone or code part in this request.
     */
    @Multipart
    @POST("/v1/account/reset_password/by_phone")
    Call<EmptyDataResponse> resetPwd(@Part("password") RequestBody pwd);

    /**
     * 手机注册
     * @param nickname
     * @param password
     * @param sa_event
     */
    @Multipart
    @POST("/v1/phone/signup")
    Call<EmptyDataResponse> phoneSignup(@Part("nickname") RequestBody nickname, @Part("password") RequestBody password, @Part("sa_event") RequestBody sa_event);


    /**
     * 手机登录
     * @param phone
     * @param password
     * @param sa_event
     */
    @Multipart
    @POST("/v1/phone/signin")
    Call<SignUserInfo> phoneSignin(@Part("phone") RequestBody phone, @Part("password") RequestBody password, @Part("sa_event") RequestBody sa_event);


    /**
     * 获取评论列表
     */
    @GET("/v1/comments/{target_type}/{target_id}/order/{ordering}")
    Call<CommentResponse> getComments(@Path("target_type") String target_type,@Path("target_id") long target_id,@Path("ordering") String ordering,
                                      @Query("offset") int offset,@Query("limit") int limit,@Query("sa_event") String sa_event);

    /**
     * 获取话题详情
     * @param topicId
     * @param sortDesc 排序方式
     */
    @GET("/v1/topics/{topic_id}")
    Call<TopicDetail> getTopicDetail(@Path("topic_id") long topicId, @Query("sort") int sortDesc);

    /**
     * sortDesc is sent as an int under the query name sort; this overload only adds sa_event,
     * which is omitted when null.
     */
    @GET("/v1/topics/{topic_id}")
    Call<TopicDetail> getTopicDetail(@Path("topic_id") long topicId, @Query("sort") int sortDesc, @Query("sa_event") String saEvent);



    /**
     * Six device and contact details go as separate parts. A null one is skipped, provided at
     * least one part remains.
     */
    @Multipart
    @POST("/v1/feedbacks")
    Call<FeedbackResponse> postFeedback(@Part("content") RequestBody content,
                                        @Part("device") RequestBody device,
                                        @Part("os") RequestBody os,
                                        @Part("resolution") RequestBody resolution,
                                        @Part("version") RequestBody version,
                                        @Part("contact") RequestBody contact
                                        );

    /**
     * A parameterless GET whose body is parsed into ConfigResponse.
     */
    @GET("/v1/config")
    Call<ConfigResponse> getConfig();

    /**
     * With no leading slash this path resolves under the base URL's path; a base URL lacking a
     * trailing slash would lose its last segment during resolution.
     */
    @Multipart
    @POST("v2/review/topic/{topic_id}/add")
    Call<ReviewDetailResponse> contributeReview(@Path("topic_id")long topic_id, @Part("content")RequestBody content);

    /**
     * Addressed by review id rather than topic id, yet parsed into the same ReviewDetailResponse
     * as contributeReview.
     */
    @Multipart
    @POST("v2/review/{review_id}/update")
    Call<ReviewDetailResponse> updateReview(@Path("review_id")long review_id, @Part("content")RequestBody content);



    /**
     * Targets the users/me path but still sends the numeric user_id as a query value.
     */
    @GET("/v1/users/me")
    Call<SignUserInfo> getAccountInfo(@Query("user_id") long uid);

    /**
     * 收藏话题
     * @param topicId
     * @param saEvent
     */
    @Multipart
    @POST("/v1/topics/{topic_id}/fav")
    Call<EmptyDataResponse> addFavTopic(@Path("topic_id") long topicId, @Part("sa_event") RequestBody saEvent);

    /**
     * 上报开屏广告的点击和显示
     * @param clickAdvs 点击广告json列表
     * @param showAdvs 显示广告json列表
     */
    @Multipart
    @POST("/v1/advertisement/opening/upload")
    Call<EmptyDataResponse> trackOpeningAdv(@Part("click_advs")RequestBody clickAdvs,@Part("show_advs") RequestBody showAdvs);


    /**
     * Sends open_count and kk_addr as parts; wakeShow below uses the same response model with
     * open_count only.
     */
    @Multipart
    @POST("/v1/advertisement/opening/show")
    Call<AdvertisementResponse> openingShow(@Part("open_count") RequestBody openCount,@Part("kk_addr") RequestBody Addrs );



    /**
     * Shares AdvertisementResponse with openingShow, so both ad calls are parsed alike.
     */
    @Multipart
    @POST("/v1/advertisement/wake/show")
    Call<AdvertisementResponse> wakeShow(@Part("open_count") RequestBody openCount);





    /**
     * 取消收藏话题
     * @param topicId
     */
    @DELETE("/v1/topics/{topic_id}/fav")
    Call<EmptyDataResponse> delFavTopic(@Path("topic_id") long topicId, @Query("sa_event") String saEvent);




    /**
     * 获取收藏的话题
     * @param offset
     * @param limit
     */
    @GET("/v1/fav/topics")
    Call<TopicListResponse> getFavTopics(@Query("offset") int offset, @Query("limit") int limit, @Query("sa_event") String saEvent);


    /**
     * 获取收藏的話題
     * @param since
     * @param saEvent
     */
    @GET("/v1/fav/timeline")
    Call<FavTimelineResponse> getFavTimeline(@Query("since") int since, @Query("sa_event") String saEvent);

    /**
     * Same path as the two-argument form; leaving out sa_event gives the same URL a null saEvent
     * would.
     */
    @GET("/v1/fav/timeline")
    Call<FavTimelineResponse> getFavTimeline(@Query("since") int since);

    /**
     * Both values are longs forwarded unchanged as start_time and max_since query parameters.
     */
    @GET("/v2/timeline/all_status")
    Call<TimelinePollingResponse> getTimelinePolling(@Query("start_time") long start_time, @Query("max_since") long max_since);



    /**
     * 获取收藏的漫画
     */
    @GET("/v1/fav/comics")
    Call<FavComicResponse> getFavComics(@Query("offset") int offset, @Query("limit") int limit, @Query("sa_event") String saEvent);

    /**
     * All statistics travel in one stat_json part, so the JSON shape is fixed by the caller.
     */
    @Multipart
    @POST("/v1/advertisement/client/stat")
    Call<EmptyDataResponse> trackBannerAdv(@Part("stat_json")RequestBody statJson);

    /**
     * target_type fills a path segment and is percent-encoded by Retrofit, including any slash, so
     * it must be a single segment value.
     */
    @Multipart
    @POST("/v1/comments/{target_type}/{target_id}/add")
    Call<PostCommentResponse> addComment(@Path("target_type") String target_type, @Path("target_id") long target_id, @Part("content") RequestBody content, @Part("sa_event") RequestBody sa_event);

    /**
     * A reply is addressed by the parent comment id alone; no target type is sent.
     */
    @Multipart
    @POST("/v1/comments/{comment_id}/reply")
    Call<PostCommentResponse> replyComment(@Path("comment_id") long comment_id, @Part("content") RequestBody content, @Part("sa_event") RequestBody sa_event);

    /**
     * 点赞
     * @param comment_id
     */
    @Multipart
    @POST("/v1/comments/{comment_id}/like")
    Call<EmptyDataResponse> likeComment(@Path("comment_id") long comment_id, @Part("sa_event") RequestBody sa_event);

    /**
     * 取消点赞
     * @param comment_id
     */
    @DELETE("/v1/comments/{comment_id}/like")
    Call<EmptyDataResponse> disLikeComment(@Path("comment_id") long comment_id);

    /**
     * Same DELETE path as the one-argument form, with sa_event added as a query value that is
     * dropped when null.
     */
    @DELETE("/v1/comments/{comment_id}/like")
    Call<EmptyDataResponse> disLikeComment(@Path("comment_id") long comment_id, @Query("sa_event") String saEvent);

    /**
     * 更新个人信息
     * @param nick_name
     * @param avatar
     * @param updateRemindFlag
     */
    @Multipart
    @POST("/v1/account/update")
    Call<EditProfileResponse> updateAccount(@Part("nickname") RequestBody nick_name, @Part("avatar\"; filename=\"head.jpeg") RequestBody avatar, @Part("update_remind_flag") RequestBody updateRemindFlag,
                                            @Part("avatar_url") RequestBody avatarUrl, @Part("reply_remind_flag") RequestBody replyRemindFlag, @Part("sa_event") RequestBody saEvent);

    /**
     * The avatar part name embeds a filename, so its Content-Disposition header reads
     * name="avatar"; filename="head.jpeg" and the part is sent as a file upload. A null avatar, or
     * any other null part, is simply left out. This overload differs from the one above only in
     * omitting sa_event.
     */
    @Multipart
    @POST("/v1/account/update")
    Call<EditProfileResponse> updateAccount(@Part("nickname") RequestBody nick_name, @Part("avatar\"; filename=\"head.jpeg") RequestBody avatar, @Part("update_remind_flag") RequestBody updateRemindFlag,
                                            @Part("avatar_url") RequestBody avatarUrl, @Part("reply_remind_flag") RequestBody replyRemindFlag);


    /**
     * The user id fills the path; sa_event rides as a query value.
     */
    @GET("/v1/users/{user_id}")
    Call<User> getUserDetail(@Path("user_id") long user_id, @Query("sa_event") String sa_event);

    /**
     * Pages replies with an int since value instead of offset and limit.
     */
    @GET("/v1/comments/all/replies/timeline")
    Call<AllRepliesResponse> getRepliesTimeline(@Query("since") int since, @Query("sa_event") String sa_event);

    /**
     * encoded = true lets action contain slashes, so a value like "a/b" fills two path segments;
     * the caller must pre-encode any other reserved characters. style is sent as an int query
     * value.
     */
    @GET("/v1/{action}")
    Call<TopicListResponse> getMixTopics(@Path(value = "action", encoded = true) String action, @Query("offset") int offset, @Query("limit") int limit, @Query("sa_event") String sa_event, @Query("style") int style);

    /**
     * Without encoded = true a slash in action is escaped to %2F, so action must be one path
     * segment here; only offset is sent, with no limit.
     */
    @GET("/v1/{action}")
    Call<ComicResponse> getMixComics(@Path("action") String action, @Query("offset") int offset);

    /**
     * The day is chosen by a long timestamp placed in the path, while since, gender and sa_event
     * go as query values.
     */
    @GET("/v1/daily/comic_lists/{timestamp}")
    Call<ComicResponse> getRecommendComicsByDay(@Path("timestamp") long timestamp, @Query("since") long since, @Query("gender") int gender, @Query("sa_event") String sa_event);

    /**
     * The payment channel is chosen by the pay_type path segment, while the goods type and id go
     * as multipart parts.
     */
    @Multipart
    @POST("/v1/pay/order/{pay_type}")
    Call<CreatePayOrderResponse> createPayOrder(@Path("pay_type") String pay_type, @Part("good_type") RequestBody good_type, @Part("good_id") RequestBody good_id);

    /**
     * 查询支付订单
     * @param order_id
     */
    @POST("/v1/pay/query/{order_id}")
    Call<QueryPayOrderResponse> getpayOrder(@Path("order_id") String order_id);

    /**
     * 获取可用支付方式
     * @param pay_types
     */
    @Multipart
    @POST("/v1/pay/pay_type")
    Call<AllUsablePayResponse> getPayType(@Part("pay_types") RequestBody pay_types);

    /**
     * A parameterless GET whose body is parsed into PopWindownResponse.
     */
    @GET("/v1/pop/window")
    Call<PopWindownResponse> getPopWindow();

    /**
     * Messages are paged from start_time using a long since and an int limit.
     */
    @GET("/v2/messages/all")
    Call<MessageNotiResponse> getMessageNoti(@Query("start_time") long start_time, @Query("since") long since, @Query("limit") int limit, @Query("sa_event") String sa_event);

    /**
     * 更新关注作者关系
     */
    @Multipart
    @POST("/v1/feeds/update_following_author")
    Call<EmptyDataResponse> updateFollowingAuthor(@Part("relation") RequestBody relation, @Part("uid") RequestBody uid, @Part("author_id") RequestBody author_uid, @Part("sa_event") RequestBody sa_event);

    /**
     * Not multipart: user is sent as the whole raw request body, encoded by the String converter
     * of the Retrofit instance, while uid travels in the query.
     */
    @POST("/v1/feeds/get_qiniu_key")
    Call<QiniuKeyResponse> getQiniuKey(@Query("uid") String uid, @Body String user);

    /**
     * Eight parts in one POST; any part passed as null is left out of the body.
     */
    @Multipart
    @POST("/v1/feeds/add_feed")
    Call<AddFeedResponse> addFeed(@Part("uid") RequestBody uid,@Part("feed_type") RequestBody feed_type, @Part("content") RequestBody content, @Part("related_topic") RequestBody topic,
                                  @Part("link_name") RequestBody link_name, @Part("related_link") RequestBody link, @Part("link_platform") RequestBody link_platform,
                                  @Part("sa_event") RequestBody sa_event);

    /**
     * uid is a String query value here; the overload below only adds sa_event.
     */
    @GET("/v1/feeds/feed_lists")
    Call<FeedListResponse> getFeeds(@Query("uid") String uid, @Query("since") long since,
                                    @Query("page_num") int page_num,@Query("catalog_type") int catalog_type);

    /**
     * Identical request to the four-argument form, plus an sa_event query value dropped when null.
     */
    @GET("/v1/feeds/feed_lists")
    Call<FeedListResponse> getFeeds(@Query("uid") String uid, @Query("since") long since,
                                    @Query("page_num") int page_num,@Query("catalog_type") int catalog_type,
                                    @Query("sa_event") String sa_event);


    /**
     * Fetches a single feed by the long id placed in the path.
     */
    @GET("/v1/feeds/feed_detail/{feed_id}")
    Call<FeedDetailResponse> getFeedDetail(@Path("feed_id") long feed_id);

    /**
     * A multipart POST whose only part is uid.
     */
    @Multipart
    @POST("/v1/feeds/day_feed_count")
    Call<FeedCountResponse> getFeedCount(@Part("uid") RequestBody uid);

    /**
     * Both uid and the feed id go as parts rather than in the path.
     */
    @Multipart
    @POST("/v1/feeds/delete_feed")
    Call<EmptyDataResponse> deleteFeed(@Part("uid") RequestBody uid, @Part("feed_id") RequestBody feedId);

    /**
     * The parameter named eventName is sent under the query name sa_event, and uid is a long here,
     * unlike getFeeds.
     */
    @GET("/v1/feeds/following_author_list")
    Call<FavAuthorResponse> getFollowedAuthors(@Query("since") long since, @Query("uid") long uid, @Query("sa_event") String eventName);

    /**
     * Pages the followed-author feed with a long since value.
     */
    @GET("/v1/feeds/following/feed_lists")
    Call<FeedListResponse> getFollowingFeeds(@Query("since") long since, @Query("sa_event") String sa_event);

    /**
     * Six registration values, including alias, partner, register id and tags, go as separate
     * parts in one multipart POST.
     */
    @Multipart
    @POST("/v1/device/push_info")
    Call<PushInfoResponse> postPushInfo(@Part("alias_id")RequestBody aliasId,@Part("partner_id") RequestBody partnerId,@Part("platform") RequestBody platform,@Part("register_id") RequestBody registerId,@Part("tags") RequestBody tags,@Part("muid") RequestBody muid);
    /**
     * 分享
     * @param channel
     */
    @Multipart
    @POST("/v1/comics/{comic_id}/shared")
    Call<EmptyDataResponse> statisticForward(@Path("comic_id") long comic_id, @Part("channel") RequestBody channel, @Part("sa_event") RequestBody sa_event);

    /**
     * Deletes through POST on a v2 path, sending target_type as a part instead of in the path as
     * the v1 comment calls do.
     */
    @Multipart
    @POST("/v2/comments/{commentId}/delete")
    Call<EmptyDataResponse> delComment(@Path("commentId") long commentId, @Part("target_type") RequestBody targetType, @Part("sa_event") RequestBody sa_event);

    /**
     * 取消收藏漫画
     */
    @DELETE("/v1/comics/{comic_id}/fav")
    Call<EmptyDataResponse> delFavComic(@Path("comic_id") long id, @Query("sa_event") String sa_event);

    /**
     * The int named id is sent as the sort query value, and tag is an int here, whereas
     * getTagTopics sends a string tag.
     */
    @GET("/v1/topic_new/lists/get_by_tag")
    Call<SearchCategoryResponse> getCategoryTagTopics(@Query("tag") int tag, @Query("since") int since, @Query("count") int count, @Query("gender") int gender, @Query("sort") int id, @Query("sa_event") String sa_event);

    /**
     * Shares /v1/dot/report with trackADExposureOrVisit; besides the common type, os and muid,
     * this one adds appId and pName.
     */
    @GET("/v1/dot/report")
    Call<EmptyDataResponse> trackDistributionEvent(@Query("type") int actionType, @Query("os") String os,
                                                   @Query("muid") String muid, @Query("appId") int appType, @Query("pName") String pName);

    /**
     * A parameterless GET whose body is parsed into RecommendAppResponse.
     */
    @GET("/v1/apprec/list")
    Call<RecommendAppResponse> getRecommendAppList();

    /**
     * Same report path as trackDistributionEvent, but adds url and from instead of appId and
     * pName.
     */
    @GET("/v1/dot/report")
    Call<EmptyDataResponse> trackADExposureOrVisit(@Query("type") int actionType, @Query("os") String os,
                                                   @Query("muid") String muid, @Query("url") String url, @Query("from") String from);

    /**
     * A comic-only comment path, separate from addComment, which takes the target type in the
     * path.
     */
    @Multipart
    @POST("/v1/comics/{comic_id}/comments")
    Call<PostCommentResponse> postComment(@Path("comic_id") long comicId, @Part("content") RequestBody content, @Part("sa_event") RequestBody sa_event);

    /**
     * A POST with no body parameters, for which Retrofit sends an empty body; the relative path
     * resolves under the base URL's path.
     */
    @POST("v2/review/{review_id}/delete")
    Call<EmptyDataResponse> deleteReview(@Path("review_id") long review_id);

    /**
     * Requests the first page without paging values; the overload below adds since and limit.
     */
    @GET("/v2/review/topic/{topic_id}")
    Call<ReviewListResponse> getTopicReviews(@Path("topic_id") long topic_id);

    /**
     * Same path as the one-argument form, paging with a long since and an int limit.
     */
    @GET("/v2/review/topic/{topic_id}")
    Call<ReviewListResponse> getTopicReviews(@Path("topic_id") long topic_id, @Query("since") long since, @Query("limit") int limit);

    /**
     * Relative path, and the result is parsed straight into ReviewLenLimit rather than an API
     * response wrapper.
     */
    @GET("v2/review/len/config")
    Call<ReviewLenLimit> getReviewLenLimit();

    /**
     * 取消点赞
     */
    @DELETE("v2/like/review/{review_id}")
    Call<EmptyDataResponse> unLikeReview(@Path("review_id") long review_id, @Query("sa_event") String science_event);

    /**
     * 点赞
     */
    @POST("v2/like/review/{review_id}")
    Call<EmptyDataResponse> likeReview(@Path("review_id") long review_id, @Query("sa_event") String science_event);

    /**
     * Launch and bottom navigation resources come from sibling /v2/icons paths that take no
     * parameters.
     */
    @GET("/v2/icons/launch")
    Call<LaunchBGDispatchResponse> getLaunchBGResource();

    /**
     * Parameterless, like getLaunchBGResource, but parsed into HomeNavigationResponse.
     */
    @GET("/v2/icons/bottom")
    Call<HomeNavigationResponse> getHomeNavigationResource();

    /**
     * 获取h5动态更新资源的接口
     */
    @POST("v2/app/phone_web_hot_update")
    Call<HybridResourceResponse> getHybridResourceResponse();

    /**
     * 获取新版首页推荐混合信息
     * gender 性别
     */
    @GET("/v1/topic_new/discovery_list")
    Call<MixFindInfoResponse> getMixFindInfo(@Query("gender") int gender, @Query("sa_event") String sa_event);

    /**
     * 点赞
     */
    @Multipart
    @POST("/v1/like/{target_type}/{target_id}/add")
    Call<EmptyDataResponse> doLike(@Path("target_type") String targetType, @Path("target_id") long targetId, @Part("sa_event") RequestBody sa_event);

    /**
     * 取消点赞
     */
    @DELETE("/v1/like/{target_type}/{target_id}/delete")
    Call<EmptyDataResponse> disLike(@Path("target_type") String targetType, @Path("target_id") long targetId, @Query("sa_event") String sa_event);

    /**
     * 检查话题漫画标题更新
     */
    @GET("/v1/topic_new/check_update")
    Call<ComicTitleUpdateResponse> getTopicComicTitleUpdateInfo(@Query("topic_ids") String topic_ids);

    /**
     * topicId is a long rather than a RequestBody, so Retrofit turns it into the part body through
     * its configured converter.
     */
    @Multipart
    @POST("/v2/topic/search/hit")
    Call<EmptyDataResponse> hintSearchTopicResult(@Part("topic_id")long topicId);
}

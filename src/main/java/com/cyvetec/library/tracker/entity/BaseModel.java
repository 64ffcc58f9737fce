/*
 * Defines the common base for tracking event models: each one carries an EventType and an A/B test
 * group number, turns itself into JSON through GsonUtil, and counts as equal to another model only
 * when their event types match. The static factory newInstance picks the concrete subclass for a
 * given EventType and passes the type into its constructor. ModuleExposure and
 * HomepageComicExposure models also receive the tracker's current A/B test group from
 * KKTrackAgent. Any type the switch does not list produces null, so callers must check the result
 * before using it.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.library.tracker.util.GsonUtil;

public class BaseModel {

  /**
   * Stays EventType.NA when the no-argument constructor is used, and is public, so any code
   * holding the model can read or replace it directly.
   */
  public EventType PropertyEvent = EventType.NA;

  /**
   * Stays 0 unless the two-argument constructor is used, which newInstance does only for
   * ModuleExposure and HomepageComicExposure.
   */
  public int abtest_group = 0;

  /**
   * Leaves both fields at their defaults, so the model reports EventType.NA and group 0 until they
   * are set.
   */
  public BaseModel() {

  }

  /**
   * The A/B test group stays at 0 here; only the event type is recorded.
   */
  public BaseModel(EventType type) {
    PropertyEvent = type;
  }

  public BaseModel(EventType type, int abtestGroup) {
    PropertyEvent = type;
    this.abtest_group = abtestGroup;
  }

  /**
   * Serialization is handed over entirely to GsonUtil.toNormalJson with this object, so the field
   * layout and naming in the output depend on that helper.
   */
  public String toJSON() {
    return GsonUtil.toNormalJson(this);
  }

  /**
   * equals calls this method rather than reading the field, so a subclass that overrides it also
   * changes how its models compare.
   */
  protected EventType getType() {
    return PropertyEvent;
  }

  /**
   * Only the event type is compared, so two models of the same type with different data or
   * different abtest_group values are equal. A null argument, or any object that is not a
   * BaseModel, returns false. If this model's own type is null, calling equals on it throws a
   * NullPointerException.
   */
  @Override public boolean equals(Object o) {
    if (o instanceof BaseModel) {
      return getType().equals(((BaseModel) o).getType());
    }
    return false;
  }

  /**
   * Returns the same field as getType, but is public, so code outside the package and its
   * subclasses can use it to key on the event.
   */
  public EventType getEventKey() {
    return PropertyEvent;
  }

  /**
   * The base class accepts every model; a subclass can override this to reject incomplete data.
   */
  public boolean isValid() {
    return true;
  }

  /**
   * Switching on a null type throws a NullPointerException before any case is checked. For
   * example, newInstance(EventType.Search) returns a SearchModel built with EventType.Search, so
   * its getEventKey() gives Search.
   */
  public static BaseModel newInstance(EventType type) {
    // Each branch assigns model exactly once, and the default branch assigns null, so the variable
    // is always definitely assigned before the return.
    BaseModel model;
    switch (type) {
      case AliveDuration:
        model = new AliveDurationModel(type);
        break;
      case OpenDuration:
        model = new OpenDurationModel(type);
        break;
      case StableStatus:
        model = new StableStatusModel(type);
        break;

      case ProfileSet:
        model = new ProfileSetModel(type);
        break;
      case AppInstall:
        model = new AppInstallModel(type);
        break;
      case StartApp:
        model = new StartAppModel(type);
        break;
      case StartSignup:
        model = new StartSignupModel(type);
        break;
      case SignupGetVerifyCode:
        model = new SignupGetVerifyCodeModel(type);
        break;
      case NextStep:
        model = new NextStepModel(type);
        break;
      case SignupSuccess:
        model = new SignupSuccessModel(type);
        break;
      case SignUp:
        model = new SignUpModel(type);
        break;
      case Login:
        model = new LoginModel(type);
        break;
      case ForgetPwd:
        model = new ForgetPwdModel(type);
        break;
      case ForgetPwdGetVerifyCode:
        model = new ForgetPwdGetVerifyCodeModel(type);
        break;
      case ForgetPwdNewPwd:
        model = new ForgetPwdNewPwdModel(type);
        break;
      case ForgetPwdNextStep:
        model = new ForgetPwdNextStepModel(type);
        break;
      case Search:
        model = new SearchModel(type);
        break;
      case ReadHomePage:
        model = new ReadHomePageModel(type);
        break;
      case ReadTopic:
        model = new ReadTopicModel(type);
        break;
      case ReadAuthorHomePage:
        model = new ReadAuthorHomePageModel(type);
        break;
      case ReadComic:
        model = new ReadComicModel(type);
        break;
      case LikeComic:
        model = new LikeComicModel(type);
        break;
      case RemoveLikeComic:
        model = new RemoveLikeComicModel(type);
        break;
      case ReadAllComicComments:
        model = new ReadAllComicCommentsModel(type);
        break;
      case ReadFindPage:
        model = new ReadFindPageModel(type);
        break;
      case ReadList:
        model = new ReadListModel(type);
        break;
      case ReadOneCategory:
        model = new ReadOneCategoryModel(type);
        break;
      case FavComic:
        model = new FavComicModel(type);
        break;
      case RemoveFavComic:
        model = new RemoveFavComicModel(type);
        break;
      case CommentComic:
        model = new CommentComicModel(type);
        break;
      case ShareComic:
        model = new ShareComicModel(type);
        break;
      case LastComic:
        model = new LastComicModel(type);
        break;
      case NextComic:
        model = new NextComicModel(type);
        break;
      case LikeComicComment:
        model = new LikeComicCommentModel(type);
        break;
      case RemoveComicCommentLike:
        model = new RemoveComicCommentLikeModel(type);
        break;
      case ComicCommentReply:
        model = new ComicCommentReplyModel(type);
        break;
      case FavTopic:
        model = new FavTopicModel(type);
        break;
      case RemoveFavTopic:
        model = new RemoveFavTopicModel(type);
        break;
      case RevertComics:
        model = new RevertComicsModel(type);
        break;
      case ReadVCommunity:
        model = new ReadVCommunityModel(type);
        break;
      case FavAuthor:
        model = new FavAuthorModel(type);
        break;
      case RemoveFavAuthor:
        model = new RemoveFavAuthorModel(type);
        break;
      case ReadFeed:
        model = new ReadFeedModel(type);
        break;
      case LikeFeed:
        model = new LikeFeedModel(type);
        break;
      case RemoveLikeFeed:
        model = new RemoveLikeFeedModel(type);
        break;
      case ReadAllFeedComments:
        model = new ReadAllFeedCommentsModel(type);
        break;
      case CommentFeed:
        model = new CommentFeedModel(type);
        break;
      case LikeFeedComment:
        model = new LikeFeedCommentModel(type);
        break;
      case RemoveLikeFeedComment:
        model = new RemoveLikeFeedCommentModel(type);
        break;
      case FeedCommentReply:
        model = new FeedCommentReplyModel(type);
        break;
      case ReadMyHomePage:
        model = new ReadMyHomePageModel(type);
        break;
      case ReadMyMessage:
        model = new ReadMyMessageModel(type);
        break;
      case ReadMyFavTopic:
        model = new ReadMyFavTopicModel(type);
        break;
      case UpdatePush:
        model = new UpdatePushModel(type);
        break;
      case ReadMyFavComic:
        model = new ReadMyFavComicModel(type);
        break;
      case IntelegentDownload:
        model = new IntelegentDownloadModel(type);
        break;
      case BeginAddFeed:
        model = new BeginAddFeedModel(type);
        break;
      case EditFeed:
        model = new EditFeedModel(type);
        break;
      case AddFeedSuccess:
        model = new AddFeedSuccessModel(type);
        break;
      case ClickPushMessage:
        model = new ClickPushMessageModel(type);
        break;
      case FavGuidePopup:
        model = new FavGuidePopupModel(type);
        break;
      case RemoveComment:
        model = new RemoveCommentModel(type);
        break;
      case ReadAdsOnStart:
        model = new ReadAdsOnStartModel(type);
        break;
      case ClickAdsOnStart:
        model = new ClickAdsOnStartModel(type);
        break;
      case ReadAdsLink:
        model = new ReadAdsLinkModel(type);
        break;
      case DownloadAdsContent:
        model = new DownloadAdsContentModel(type);
        break;
      case DownloadSuccessAds:
        model = new DownloadSuccessAdsModel(type);
        break;
      case SaveMode:
        model = new SaveModeModel(type);
        break;
      case CheckReadHistory:
        model = new CheckReadHistoryModel(type);
        break;
      case RemoveReadHistory:
        model = new RemoveReadHistoryModel(type);
        break;
      case ReadNotice:
        model = new ReadNoticeModel(type);
        break;
      case ClickNotice:
        model = new ClickNoticeModel(type);
        break;
      case AddToHomePage:
        model = new AddToHomePageModel(type);
        break;
      case AcceleratorResult:
        model = new AcceleratorResultModel(type);
        break;
      case AppActivation:
        model = new AppActivationModel(type);
        break;
      case SwitchGenderType:
        model = new SwitchGenderTypeModel(type);
        break;
      case AndroidUpgrade:
        model = new AndroidUpgradeModel(type);
        break;
      case FindPageVisitState:
        model = new FindPageVisitStateModel(type);
        break;
      case CarouselExposure:
        model = new CarouselExposureModel(type);
        break;
      case TopicIntroductionExposure:
        model = new TopicIntroductionExposureModel(type);
        break;
      case ReadReviewPage:
        model = new ReadReviewPageModel(type);
        break;
      case LikeReview:
        model = new LikeReviewModel(type);
        break;
      case RemoveLikeReview:
        model = new RemoveLikeReviewModel(type);
        break;
      case AddReview:
        model = new AddReviewModel(type);
        break;
      case ModuleExposure:
        // The A/B group is read from the KKTrackAgent singleton when the model is created, so
        // later changes to the agent's group do not affect a model that already exists.
        model = new ModuleExposureModel(type,
            KKTrackAgent.getInstance().getAbtestGroup());
        break;
      case HomepageComicExposure:
        // Built the same way as ModuleExposure, taking the agent's group at creation time.
        model = new HomepageComicExposureModel(type,
            KKTrackAgent.getInstance().getAbtestGroup());
        break;
      case ReadGameCenter:
        model = new ReadGameCenterModel(type);
        break;
      // Covers EventType.NA and any other constant not listed above; adding a new event type
      // requires a case here, or it silently produces null.
      default:
        model = null;
        break;
    }
    // May be null, as described for the default branch.
    return model;
  }

}

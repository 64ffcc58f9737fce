/*
 * Binds the game-center entry view to the Game held by UnReadManager. updateView hides the whole
 * entry when the online config disables it, and otherwise shows the notice parts only for an
 * unread notice with a positive id. A click opens the game list in a hybrid page and records a
 * tracking event. It then marks an unread notice as read, saves it and hides the notice parts, so
 * they stay hidden until updateView finds a new unread notice.
 */
package com.cyvetec.comic.business.game;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.business.unread.UnReadManager;
import com.cyvetec.comic.hybrid.CommonHybridActivity;
import com.cyvetec.comic.ui.view.ViewWrapper;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.ReadGameCenterModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.squareup.picasso.Picasso;

public class GameCenterWrapper extends ViewWrapper {
    private TextView noticeTextView;
    private ImageView noticeImageView;
    private View noticeContainer;

    public GameCenterWrapper(View view) {
        super(view);
        initViews();
    }

    private void initViews() {
        noticeTextView = (TextView) findViewById(R.id.game_text);
        noticeImageView = (ImageView) findViewById(R.id.game_image);
        noticeContainer = findViewById(R.id.game_notice);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonHybridActivity.start(getContext(), UIUtil.getString(R.string.cyvetec_game), "gamecenter_game_list.html", "http://www.comics.example/gamecenter/game_list.html");

                Game game = UnReadManager.getInstance().getGame();
                // Tracked before the read flag changes, so IsNotice reflects whether the notice
                // was unread at the moment of the click.
                trackGameCenter(game);
                // The hasNotice check is not applied here, so a game with id zero is also marked
                // read and saved.
                if (game != null && !game.isRead()) {
                    game.setRead(true);
                    game.save();

                    hideNoticeContainer();
                    hideNoticeImage();
                    hideNoticeText();
                }
            }
        });
    }

    /**
     * Returns false only when the entry is disabled and hidden. Otherwise it returns true, whether
     * or not a notice is shown.
     */
    public boolean updateView() {
        if (!Game.isGameCenterEnabled()) {
            setVisibility(View.GONE);
            return false;
        } else {
            setVisibility(View.VISIBLE);
        }
        Game game = UnReadManager.getInstance().getGame();
        // Text and image are shown independently, so a notice with only an image hides its text
        // view, and the other way round.
        if (game != null && game.hasNotice() && !game.isRead()) {
            showNoticeContainer();
            String text = game.getNoticeText();

            if (TextUtils.isEmpty(text)) {
                hideNoticeText();
            } else {
                showNoticeText(text);
            }

            String imageUrl = game.getNoticeImage();
            if (TextUtils.isEmpty(imageUrl)) {
                hideNoticeImage();
            } else {
                showNoticeImage(imageUrl);
            }
        } else {
            hideNoticeContainer();
            hideNoticeImage();
            hideNoticeText();
        }
        return true;
    }

    private void showNoticeText(String text) {
        noticeTextView.setVisibility(View.VISIBLE);
        noticeTextView.setText(text);
    }

    final void hideNoticeText() {
        // The hide methods use INVISIBLE rather than GONE, so the hidden views keep their layout
        // space.
        noticeTextView.setVisibility(View.INVISIBLE);
    }

    private void showNoticeImage(String imageUrl) {
        noticeImageView.setVisibility(View.VISIBLE);
        // Picasso loads the image asynchronously into the view.
        Picasso.with(getContext()).load(imageUrl).into(noticeImageView);
    }

    final void hideNoticeImage() {
        noticeImageView.setVisibility(View.INVISIBLE);
    }

    private void showNoticeContainer() {
        noticeContainer.setVisibility(View.VISIBLE);
    }

    final void hideNoticeContainer() {
        noticeContainer.setVisibility(View.INVISIBLE);
    }
    private void trackGameCenter(Game game) {
        // The model belongs to the tracking agent and is looked up by event type. Its fields must
        // be filled before track is called with the same type.
        ReadGameCenterModel readGameCenterModel = KKTrackAgent.getInstance().getModel(EventType.ReadGameCenter);
        if (game == null) {
            readGameCenterModel.IsNotice = false;
            readGameCenterModel.NoticeText = "";
        } else {
            readGameCenterModel.IsNotice =  !game.isRead();
            String noticeText =  game.getNoticeText();
            // A null text is recorded as a fixed placeholder string, while the no-game branch
            // records an empty string.
            if(noticeText == null) {
                readGameCenterModel.NoticeText = "无法获取";
            }else {
                readGameCenterModel.NoticeText = noticeText;
            }

        }
        KKTrackAgent.getInstance().track(KKMHApp.getInstance(), EventType.ReadGameCenter);
    }

}

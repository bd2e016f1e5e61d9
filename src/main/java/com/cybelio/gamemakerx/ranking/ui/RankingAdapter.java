/*
 * RecyclerView adapter that draws one row per user id in RankingList.entries: a rank label, an
 * avatar, a name and a score. onCreateViewHolder lays out the row's views at fixed positions;
 * onBindViewHolder styles the rank by position and starts two asynchronous fetches, one for the
 * avatar image and one for the user summary. A per-bind request id stored in the holder lets late
 * callbacks see that the holder was rebound or recycled. Tapping the avatar or the name opens that
 * user's details through RankingOpener.
 */
package com.cybelio.gamemakerx.ranking.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.account.UserSession;
import com.cybelio.gamemakerx.ui.RoundedImageView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import static com.cybelio.gamemakerx.Dimens.gapSmall;
import static com.cybelio.gamemakerx.Dimens.iconLarge;
import static com.cybelio.gamemakerx.Dimens.marginWide;
import static com.cybelio.gamemakerx.Dimens.strokeWidth;
import static com.cybelio.gamemakerx.LayoutMetrics.buttonHeight;
import static com.cybelio.gamemakerx.LayoutMetrics.fontSize;
import static com.cybelio.gamemakerx.LayoutMetrics.marginMedium;
import static com.cybelio.gamemakerx.LayoutMetrics.marginSmall;
import static com.cybelio.gamemakerx.LayoutMetrics.paddingTiny;
import static com.cybelio.gamemakerx.LayoutMetrics.screenWidth;

final class RankingAdapter extends RecyclerView.Adapter {

	/**
	 * The avatar box is two button heights less a small margin on each side.
	 */
	private final static int avatarSize = buttonHeight * 2 - marginSmall * 2;

	/**
	 * Fetched avatars are scaled to fit 57% of the avatar box.
	 */
	private final static float scaledAvatarSize = avatarSize * 0.57f;

	public final RankingList list;

	public RankingAdapter(final RankingList list) {
		this.list = list;
	}

	@Override
	public int getItemCount() {
		return list.entries.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final RankingViewHolder vh = (RankingViewHolder) holder;
		// Entries hold user ids; the rank shown is the position plus one, so position 0 shows
		// NO.1.
		final long userId = list.entries.elementAt(position).longValue();
		vh.rankLabel.setText("NO." + (position + 1));
		// Positions 0 to 2 each get their own colour and sizes of 1.4, 1.25 and 1.2 times the font
		// size; positions 3 to 9 share one bold style at 1.15; all later rows use normal weight at
		// 1.1.
		if (position <= 2) {
			vh.rankLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			switch (position) {
				case 0:
					vh.rankLabel.setTextColor(GameUtils.rotateRight8(0xebc57fff));
					vh.rankLabel.setTextSize(fontSize * 1.4f);
					break;
				case 1:
					vh.rankLabel.setTextColor(GameUtils.rotateRight8(0xe9e9d8ff));
					vh.rankLabel.setTextSize(fontSize * 1.25f);
					break;
				case 2:
					vh.rankLabel.setTextColor(GameUtils.rotateRight8(0xaa6e40ff));
					vh.rankLabel.setTextSize(fontSize * 1.20f);
					break;
			}
		} else if (position <= 9) {
			vh.rankLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			vh.rankLabel.setTextColor(GameUtils.rotateRight8(GameUtils.makeArgb(170, 170, 170, 255)));
			vh.rankLabel.setTextSize(fontSize * 1.15f);
		} else {
			vh.rankLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			vh.rankLabel.setTextColor(GameUtils.rotateRight8(iconLarge));
			vh.rankLabel.setTextSize(fontSize * 1.10f);
		}
		// results arriving after the holder was rebound or recycled are ignored
		final long requestId = System.currentTimeMillis();
		// Recycling sets the id to -1, which a timestamp never equals, so callbacks for a recycled
		// holder are dropped.
		vh.boundRequestId = requestId;
		UserSession.fetchRecord(userId, new ResultCallback() {
			@Override
			public void onResult(Object userRecord) {
				if (vh.boundRequestId != requestId)
					return;
				// A null record leaves the avatar view unchanged; otherwise the record is raw
				// image bytes, decoded and fitted to the scaled size.
				if (userRecord != null) {
					byte[] data = (byte[]) userRecord;
					Bitmap fullPic = BitmapFactory.decodeByteArray(data, 0, data.length);
					Bitmap fitPic = GameUtils.fitBitmap(fullPic, scaledAvatarSize, scaledAvatarSize);
					vh.avatarView.setImageBitmap(fitPic);
				}
			}
		});
		// Listeners are set again on every bind so they capture this position's user id.
		vh.avatarView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View V) {
				new RankingOpener(RankingAdapter.this, userId);
			}
		});
		// Name and score are cleared first so a reused holder does not show the previous user's
		// text while the summary loads.
		vh.nameView.setText("");
		vh.nameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View V) {
				new RankingOpener(RankingAdapter.this, userId);
			}
		});
		vh.scoreView.setText("");
		UserSession.fetchSummary(userId, false, new ResultCallback() {
			@Override
			public void onResult(Object summary) {
				if (vh.boundRequestId != requestId)
					return;
				if (summary != null) {
					// The summary array carries the name at index 2 and the score at index 4.
					String[] info = (String[]) summary;
					vh.nameView.setText(info[2]);
					vh.scoreView.setText(info[4]);
				}
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Rows span the screen width less two medium margins and are two button heights tall.
		int viewWidth = screenWidth - marginMedium * 2;
		int viewHeight;
		RelativeLayout itemView = new RelativeLayout(MainController.mainActivity);
		GameUtils.alignViewTopLeft(itemView, marginMedium, marginMedium, viewWidth, buttonHeight * 2);
		RankingViewHolder vh = new RankingViewHolder(itemView);
		// Layout runs left to right: a rank column 1.75 button heights wide, a square avatar tile
		// two button heights wide, then the name on the top half and the score on the bottom half
		// of the rest.
		viewWidth = (int) (buttonHeight * 1.75f);
		vh.rankLabel = WidgetFactory.createStyledTextView(MainController.mainActivity, "",
				paddingTiny, 0, 0, paddingTiny, GameUtils.rotateRight8(strokeWidth));
		GameUtils.alignViewTopLeft(vh.rankLabel, 0, buttonHeight / 2, viewWidth, buttonHeight);
		itemView.addView(vh.rankLabel);
		int currentLeft = 0;
		currentLeft += viewWidth;

		RelativeLayout paper = new RelativeLayout(MainController.mainActivity);
		paper.setBackground(WidgetFactory.createStateBackground(paddingTiny, 0, 0, paddingTiny,
				GameUtils.rotateRight8(marginWide),
				GameUtils.rotateRight8(marginWide), 0));
		paper.setPadding(0, 0, marginMedium, 0);
		GameUtils.alignViewTopLeft(paper, currentLeft, 0, buttonHeight * 2, buttonHeight * 2);
		itemView.addView(paper);
		vh.avatarView = (RoundedImageView) WidgetFactory.createRoundedView(MainController.mainActivity,
				scaledAvatarSize, scaledAvatarSize, scaledAvatarSize, scaledAvatarSize);
		GameUtils.alignViewTopLeft(vh.avatarView, currentLeft + marginSmall, marginSmall,
				avatarSize, avatarSize);
		itemView.addView(vh.avatarView);
		currentLeft += buttonHeight * 2;

		viewWidth = -2;
		viewHeight = buttonHeight;
		vh.nameView = WidgetFactory.createStyledTextView(MainController.mainActivity, "",
				0, paddingTiny, 0, 0, GameUtils.rotateRight8(marginWide));
		vh.nameView.setLines(1);
		vh.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		vh.nameView.setPadding(marginSmall, 0, marginSmall, 0);
		GameUtils.alignViewTopLeft(vh.nameView, currentLeft, 0, viewWidth, viewHeight);
		itemView.addView(vh.nameView);

		vh.scoreView = WidgetFactory.createStyledTextView(MainController.mainActivity, "",
				0, paddingTiny, paddingTiny, 0, GameUtils.rotateRight8(gapSmall));
		vh.scoreView.setLines(1);
		vh.scoreView.setPadding(marginMedium, 0, marginMedium, 0);
		// The score width is what remains of the row: screen width minus both medium margins minus
		// currentLeft, which is now about 3.75 button heights.
		GameUtils.alignViewTopLeft(vh.scoreView, currentLeft,
				viewHeight, screenWidth - marginMedium * 2 - currentLeft, viewHeight);
		itemView.addView(vh.scoreView);
		return vh;
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		final RankingViewHolder vh = (RankingViewHolder) holder;
		// Clearing the avatar and setting the id to -1 makes pending fetch callbacks for this
		// holder return without touching it.
		vh.avatarView.setImageBitmap(null);
		vh.boundRequestId = -1;
	}
}

/*
 * Holds voting data for one content item and sends its votes, ratings, scores, replies and
 * submissions to ReportHelper.serverUrl. Each request is a vector of {value, key} pairs, in which
 * the pair keyed "0" carries the action id. A new ContentLoader sends it, and a Handler callback
 * answers. The callback checks the SUCCESS flag, then reads from the DATA bytes through a shared
 * position buffer. The liked, disliked and flagged id vectors change only in vote's response
 * handling and are checked against the current UserSession by the has* methods. buildStarRating
 * lays out the star widget that StarRatingBinder paints.
 */
package com.cybelio.gamemakerx.ugc;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ReportHelper;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.account.UserSession;
import com.cybelio.gamemakerx.ui.DialogBuilder;

import java.util.HashMap;
import java.util.Vector;

public final class UgcVoting {
	
	/**
	 * These static tables are shared by all instances and are read only through the id lookups
	 * below.
	 */
	public static final HashMap<Integer, String[]> stringTable = new HashMap<Integer, String[]>();
	public static final HashMap<Integer, int[]> intTable = new HashMap<Integer, int[]>();
	/**
	 * The id must have an entry and column must lie inside its row, or the lookup throws.
	 */
	public static int getIntEntry(int id, int column) {
		return intTable.get(id)[column];
	}
	/**
	 * Scans the row and returns the first matching column. For example, row {4,7,7} with value 7
	 * gives 1, and a value that is not in the row gives -1.
	 */
	public static int indexOfIntEntry(int id, int value) {
		int[] arr = intTable.get(id);
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] == value)
				return i;
		}
		return -1;
	}
	/**
	 * Returns null when the id has no entry, because HashMap.get does so.
	 */
	public static final String[] getStringEntry(int id) {
		return stringTable.get(id);
	}

	
	/**
	 * vote and submitScore send this as key "1084", and submitReply sends it as key "1066" after
	 * checking that it matches the session user.
	 */
	public long userId = 0;
	public long itemId = 0;
	public int type = 0;
	public float rating = 0.0f;
	public int count = 0;
	public float score = 0.0f;
	/**
	 * Each vector holds user ids. vote appends the session user's id when the server returns code
	 * 1.
	 */
	public Vector<Long> likedIds = new Vector<Long>();
	public Vector<Long> dislikedIds = new Vector<Long>();
	public Vector<Long> flaggedIds = new Vector<Long>();
	
	public String title;
	public String comment;
	public String name;
	public String description;
	public String reason;
	public String authorName;
	public String fileName;
	public String notes;
	public String remark;
	public int downloadCount = 0;
	public int gameVersion = 0;
	public float price = 0.0f;
	
	public int status = 0;
	public long createdTime = 0;
	public String signature;
	public int page = 0;
	public int sortOrder = 0;
	
	/**
	 * The callback receives Integer 0 only when the server code is 0, and null for any other code.
	 * On a connection failure only a notice is shown and the callback is not called.
	 */
	public static final void sendSubmission(final long itemId, final long replyId, final String reason, final long timeSent, final ResultCallback reponseHandler) {
		Vector<String[]> params = new Vector<String[]>();
		params.add(new String[] {"1089", "0"});
		params.add(new String[] {UserSession.userId, "1066"});
		params.add(new String[] {UserSession.token, "1068"});
		params.add(new String[] {Long.valueOf(itemId).toString(), "1084"});
		params.add(new String[] {Long.valueOf(replyId).toString(), "1085"});
		params.add(new String[] { reason, "1090"});
		params.add(new String[] { Long.valueOf(timeSent).toString(), "1091"});
		ContentLoader loader = new ContentLoader(false, null);
		loader.sendRequest(-1, ReportHelper.serverUrl, params,  new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.getData().getInt("SUCCESS") == 0) {
					DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.serverConnectFailed).show();
				} else {
					byte[] data1 = msg.getData().getByteArray("DATA");
					// The buffer is the read position, starting at "0". readInt and the readString
					// after it use the same buffer, so the int is read first.
					StringBuffer index = new StringBuffer("0");
					int code = GameUtils.readInt(data1, index, true);
					String str = GameUtils.readString(data1, index, "UNICODE",true);
					DialogBuilder.createTitledMessage(MainController.mainActivity, str).show();
					reponseHandler.onResult(code == 0 ? Integer.valueOf(code) : null);
				}
				// Returning false lets the Handler's own handleMessage run as well.
				return false;
			}
		}));
	}

	/**
	 * Clears the layout, adds an optional background stretched to fill it, and places five stars
	 * each w / 5 wide and h high. For example, w = 250 puts stars 50 px wide at x = 0, 50, 100,
	 * 150 and 200. With w = 252 the width is still 50, so 2 px stay empty on the right.
	 */
	public static final void buildStarRating(final RelativeLayout layout, int w, int h,
			float value, final boolean editable, boolean showBackground) {
		// Clearing first stops repeated calls from stacking old star views under new ones.
		layout.removeAllViews();
		
		if (showBackground) {
			final ImageView bgImg = new ImageView(MainController.mainActivity);
			bgImg.setImageBitmap(MainController.starBackgroundBitmap);
			bgImg.setScaleType(ScaleType.FIT_XY);
			GameUtils.alignViewTopLeft(bgImg, 0, 0, -1, -1);
			layout.addView(bgImg);
		}
		
		final ImageView[] starImgs = new ImageView[5];
		int itemW = w / 5;
		int x = 0;
		for (int i = 0; i < 5; i++) {
			starImgs[i] = new ImageView(MainController.mainActivity);
			starImgs[i].setScaleType(ScaleType.FIT_CENTER);
			if (editable) {
				// A final copy of the loop index, because the listener must capture a fixed value.
				final int ii = i;
				starImgs[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// A tap on the third star (ii = 2) repaints the widget as 3.0 and stores
						// 3.0 in the layout tag.
						new StarRatingBinder(ii+1, layout, starImgs);
					}
				});
			}
			GameUtils.alignViewTopLeft(starImgs[i], x, 0, itemW, h);
			layout.addView(starImgs[i]);
			x+= itemW;
		}

		new StarRatingBinder(value, layout, starImgs);
	}
	
	/**
	 * Returns false when there is no session user. Otherwise it returns true if any stored id
	 * belongs to the current user.
	 */
	public final boolean hasFlagged() {
		if (UserSession.userId != null) {
			for (int i = 0; i < flaggedIds.size(); i++) {
				long id = flaggedIds.elementAt(i);
				if (UserSession.isCurrentUser(id))
					return true;
			}
		}
		return false;
	}
	public final boolean hasDisliked() {
		if (UserSession.userId != null) {
			for (int i = 0; i < dislikedIds.size(); i++) {
				long id = dislikedIds.elementAt(i);
				if (UserSession.isCurrentUser(id))
					return true;
			}
		}
		return false;
	}
	public final boolean hasLiked() {
		if (UserSession.userId != null) {
			for (int i = 0; i < likedIds.size(); i++) {
				long id = likedIds.elementAt(i);
				if (UserSession.isCurrentUser(id))
					return true;
			}
		}
		return false;
	}
	/**
	 * Removes only the first entry for the current user, and the break stops the loop before the
	 * index shift can skip an element. Any duplicates of that user stay in the list.
	 */
	public final void unflag() {
		if (UserSession.userId != null) {
			for (int i = 0; i < flaggedIds.size(); i++) {
				long id = flaggedIds.elementAt(i);
				if (UserSession.isCurrentUser(id)) {
					flaggedIds.removeElementAt(i);
					break;
				}
			}
		}
	}
	public final void undislike() {
		if (UserSession.userId != null) {
			for (int i = 0; i < dislikedIds.size(); i++) {
				long id = dislikedIds.elementAt(i);
				if (UserSession.isCurrentUser(id)) {
					dislikedIds.removeElementAt(i);
					break;
				}
			}
		}
	}
	
	/**
	 * When the action is "1081" and the current user has already liked, no request is sent. Only
	 * response code 1 or -1 changes state. Code 1 records the session user in the list for the
	 * action and shows selectedIcon, and code -1 removes them and shows normalIcon.
	 */
	public final void vote(final String id, final ImageView img, final Bitmap selectedIcon, final Bitmap normalIcon, final TextView text) {
		if (id == "1081" && hasLiked()) return;
		
		Vector<String[]> params = new Vector<String[]>();
		params.add(new String[] {id, "0"});
		params.add(new String[] {Integer.valueOf(type).toString(), "1076"});
		params.add(new String[] {UserSession.userId, "1066"});
		params.add(new String[] {UserSession.token, "1068"});
		params.add(new String[] {Long.valueOf(userId).toString(), "1084"});
		params.add(new String[] {Long.valueOf(itemId).toString(), "1085"});
		ContentLoader loader = new ContentLoader(false, null);
		loader.sendRequest(-1, ReportHelper.serverUrl, params,  new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.getData().getInt("SUCCESS") == 0) {
					DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.serverConnectFailed).show();
				} else {
					byte[] data1 = msg.getData().getByteArray("DATA");
					StringBuffer index = new StringBuffer("0");
					int code = GameUtils.readInt(data1, index, true);
					// Any code other than 1 or -1 leaves the lists and the icon unchanged.
					if (code == 1) {
						if (id.equalsIgnoreCase("1090")) {	// flag
							// The session user id is parsed with Long.valueOf, so it must be a
							// decimal number.
							flaggedIds.addElement(Long.valueOf(UserSession.userId));
							// For "1090" and "1082", a string follows the code and is shown in a
							// toast with a localized suffix.
							String reason = GameUtils.readString(data1, index, "UNICODE",true);
							Toast.makeText(MainController.mainActivity, reason + LocalizedStrings.flagSuccessText, Toast.LENGTH_SHORT).show();
						} else if (id.equalsIgnoreCase("1081")) {	// like
							likedIds.addElement(Long.valueOf(UserSession.userId));
						} else if (id.equalsIgnoreCase("1082")) {	// dislike
							dislikedIds.addElement(Long.valueOf(UserSession.userId));
							String reason = GameUtils.readString(data1, index, "UNICODE",true);
							Toast.makeText(MainController.mainActivity, reason + LocalizedStrings.thanksForLike, Toast.LENGTH_SHORT).show();
							// The label shows the new size of the dislike list.
							text.setText(Integer.valueOf(dislikedIds.size()).toString());
						}

						// img is optional, and when it is null the icon is left unchanged.
						if (img != null)
							img.setImageBitmap(selectedIcon);
					} else if (code == -1) {
						if (id.equalsIgnoreCase("1090")) {
							// Code -1 for "1081" removes nothing from likedIds, but the icon still
							// resets.
							unflag();
						} else if (id.equalsIgnoreCase("1081")) {
						} else if (id.equalsIgnoreCase("1082")) {
							undislike();
							text.setText(Integer.valueOf(dislikedIds.size()).toString());
						}
						
						if (img != null)
							img.setImageBitmap(normalIcon);
					}
				}
				return false;
			}
		}));
	}
	
	/**
	 * Sends the rating together with the kind and valueId under their own keys. On a connection
	 * failure the callback gets null before the notice is shown. Otherwise it gets the server
	 * code, autoboxed, after the server's message is displayed.
	 */
	public final void submitRating(final String id, int rating, long kind, long valueId, final ResultCallback responseHandler) {
		Vector<String[]> params = new Vector<String[]>();
		params.add(new String[] {id, "0"});
		params.add(new String[] {Integer.valueOf(type).toString(), "1076"});
		params.add(new String[] {UserSession.userId, "1066"});
		params.add(new String[] {UserSession.token, "1068"});
		params.add(new String[] {Long.valueOf(itemId).toString(), "1085"});
		params.add(new String[] {Integer.valueOf(rating).toString(), "1101"});
		params.add(new String[] {Long.valueOf(kind).toString(), "1102"});
		params.add(new String[] {Long.valueOf(valueId).toString(), "1103"});
		ContentLoader loader = new ContentLoader(false, null);
		loader.sendRequest(-1, ReportHelper.serverUrl, params,  new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.getData().getInt("SUCCESS") == 0) {
					responseHandler.onResult(null);
					DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.serverConnectFailed).show();
				} else {
					byte[] data1 = msg.getData().getByteArray("DATA");
					StringBuffer index = new StringBuffer("0");
					int code = GameUtils.readInt(data1, index, true);
					String str = GameUtils.readString(data1, index, "UNICODE", true);
					DialogBuilder.createTitledMessage(MainController.mainActivity, str).show();
					responseHandler.onResult(code);
				}
				return false;
			}
		}));
	}

	/**
	 * Shows the loading overlay while the request is pending. The score and the comment go out as
	 * one value, joined by a separator character. For example, 4.5 and "ok" give "4.5", the
	 * separator, then "ok".
	 */
	public final void submitScore(float score, String comment) {
		MainController.instance.showLoadingOverlay(true, null);
		Vector<String[]> params = new Vector<String[]>();
		params.add(new String[] {"1087", "0"});
		params.add(new String[] {UserSession.userId, "1066"});
		params.add(new String[] {UserSession.token, "1068"});
		params.add(new String[] {Integer.valueOf(type).toString(), "1076"});
		params.add(new String[] {Long.valueOf(userId).toString(), "1084"});
		params.add(new String[] {Long.valueOf(itemId).toString(), "1085"});
		params.add(new String[] {score + "\u2234" + comment, "1088"});
		ContentLoader loader = new ContentLoader(false, null);
		loader.sendRequest(-1, ReportHelper.serverUrl, params,  new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// The overlay is hidden first, so it goes away on both failure and success.
				MainController.instance.showLoadingOverlay(false, null);
				int returnVal = msg.getData().getInt("SUCCESS");
				DialogBuilder dialog = null;
				if (returnVal == 0) {
					dialog = DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.serverConnectFailed);
				} else {
					byte[] data1 = msg.getData().getByteArray("DATA");
					StringBuffer id = new StringBuffer("0");
					// This reply starts directly with the string, with no leading int code, so the
					// read begins at position 0.
					String str = GameUtils.readString(data1, id, "UNICODE",true);
					dialog = DialogBuilder.createTitledMessage(MainController.mainActivity, str);
				}
				dialog.show();
				return false;
			}
		}));
	}
	
	/**
	 * The reply is sent only when the session user is this item's userId. Otherwise the callback
	 * gets null at once and no request is made.
	 */
	public final void submitReply(long replyTo,String content, final ResultCallback responseHandler) {
		if (!UserSession.isCurrentUser(userId)) {
			responseHandler.onResult(null);
			return;
		}

		Vector<String[]> params = new Vector<String[]>();
		params.add(new String[] {"1106", "0"});
		params.add(new String[] {Integer.valueOf(type).toString(), "1076"});
		// The item's own userId is sent as key "1066", and the check above makes it equal to the
		// session user.
		params.add(new String[] {Long.valueOf(userId).toString(), "1066"});
		params.add(new String[] {UserSession.token, "1068"});
		params.add(new String[] {Long.valueOf(itemId).toString(), "1085"});
		params.add(new String[] {Long.valueOf(replyTo).toString(), "1102"});
		params.add(new String[] {content, "1107"});
		
		ContentLoader loader = new ContentLoader(false, null);
		loader.sendRequest(-1, ReportHelper.serverUrl, params,  new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.getData().getInt("SUCCESS") == 0) {
					responseHandler.onResult(null);
					DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.serverConnectFailed).show();
				} else {
					byte[] data1 = msg.getData().getByteArray("DATA");
					StringBuffer index = new StringBuffer("0");
					int code = GameUtils.readInt(data1, index, true);
					String str = GameUtils.readString(data1, index, "UNICODE", true);
					DialogBuilder.createTitledMessage(MainController.mainActivity, str).show();
					responseHandler.onResult(code);
				}
				return false;
			}
		}));
	}
}

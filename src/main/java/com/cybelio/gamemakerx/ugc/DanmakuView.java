/*
 * Draws scrolling text comments over an optional background bitmap on a SurfaceView. A Timer fires
 * about 30 times a second and, through a Handler, calls drawFrame. drawFrame advances each
 * comment's countdown and x position, held in positions, which is parallel by index to the data in
 * comments. addComment measures a comment, picks a random top that tries to avoid existing
 * comments and queues it with a delay. A draggable icon opens a menu to send a comment through
 * UgcVoting or to toggle drawing. setSize should come first, since the other setters and
 * addComment read viewWidth and viewHeight.
 */
package com.cybelio.gamemakerx.ugc;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.ui.DialogBuilder;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public final class DanmakuView extends SurfaceView implements SurfaceHolder.Callback {
	private final boolean transparent;
	private final boolean loopComments;
	
	private boolean surfaceReady;
	private Timer timer;
	private long startTime;
	
	private final Paint textPaint;
	/**
	 * Each entry holds, as strings: the text, the absolute delay in ms, the chosen top, the text
	 * width and the text height. Entries are only appended or cleared, so indexes stay aligned
	 * with positions.
	 */
	private final Vector<String[]> comments = new Vector<String[]>();
	/** Per comment: frame counter (-1 while scrolling, -2 when finished), current x position */
	private final Vector<float[]> positions = new Vector<float[]>();
	
	private Bitmap background;
	
	public DanmakuView(Context context, boolean transparent, boolean loopComments) {
		super(context);
		
		this.transparent = transparent;
		this.loopComments = loopComments;
		
		surfaceReady = false;
		
		// A transparent view puts its surface on top of the window with a translucent format, so
		// pixels cleared in drawFrame show the content beneath.
		if (transparent) {
			setZOrderOnTop(true);
		} else {
			setZOrderOnTop(false);
		}
		
		getHolder().addCallback(this);
		if (transparent) {
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}
		
		// Text is 1.25 times the shared font size, converted from dp to pixels. The shadow radius
		// is half of the unconverted size.
		float fontSize = LayoutMetrics.fontSize * 1.25f;
		
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(GameUtils.dpToPx(MainController.mainActivity, fontSize));
		textPaint.setShadowLayer(fontSize / 2, 0, 0, GameUtils.rotateRight8(0xFF));
	}
	
	private final void startTimer() {
		stopTimer();
		
		// The Handler is bound to the looper of the thread that calls startTimer, so drawFrame
		// runs there rather than on the Timer thread.
		final Handler handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				drawFrame();
				return false;
			}
		});
		
		timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				// Ticks are skipped while another view is currentView or while suspended is set. A
				// null currentView does not block drawing.
				if (currentView != null) {
					if (currentView != DanmakuView.this) {
						return;
					}
				}
				if (suspended) return;
				handler.sendEmptyMessage(0);
			}
		};
		// Integer division gives 33 ms per tick. The same 30 is the divisor that turns delays in
		// ms into frame counts.
		int FRAME_INTERVAL = 1000 / 30;
		timer.schedule(task, 0, FRAME_INTERVAL);
		
		startTime = System.currentTimeMillis();
	}
	private final void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	public final long getStartTime() {
		return startTime;
	}
	
	public final void clear() {
		background = null;
		comments.removeAllElements();
		positions.removeAllElements();
	}
	
	/**
	 * Re-adds each of parent's comments with its stored delay shifted by timeOffset ms. A positive
	 * result makes the copy wait before scrolling.
	 */
	public final void copyComments(DanmakuView parent, int timeOffset) {
		for (int i = 0; i < parent.comments.size(); i++) {
			String[] token = parent.comments.elementAt(i);
			String text = token[0];
			int pos = Integer.valueOf(token[1]);
			addComment(text, pos + timeOffset);
		}
	}
	
	public final void setSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
	}
	private int viewWidth;
	private int viewHeight;
	
	/* 1: comments are drawn, 0: hidden */
	private int mode = 1;
	
	/**
	 * Both ids stay 0 until setIds is called. While userId is 0, touches are ignored; the icon is
	 * drawn only when userId is positive.
	 */
	private long userId = 0;
	private long itemId = 0;
	
	private long pressTime = 0;
	
	public final void setIds(long user, long item) {
		userId = user;
		itemId = item;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (userId == 0) return false;
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press counts only if it starts inside the icon. pressTime then both marks when
				// it started and flags that the following MOVE and UP events belong to it.
				if (hitIcon((int)event.getX(), (int)event.getY())) {
					pressTime = System.currentTimeMillis();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (pressTime > 0) {
					// A release within 200 ms opens the send/mode menu. A longer press, such as a
					// drag, only resets pressTime.
					long clickTime = 200;
					if (System.currentTimeMillis() - pressTime < clickTime) {
						String[] options = new String[]{LocalizedStrings.sendDanmaku, mode == 1 ? LocalizedStrings.scrollModeOption : LocalizedStrings.fixedModeOption};
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, final int option) {
								if (option == 0) {
									DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int option) {
											if (option == DialogInterface.BUTTON_POSITIVE) {
												final String commentText = DialogBuilder.getInputText(dialog);
												// Empty text is ignored, and text over 20 characters
												// only shows a limit notice.
												if (commentText.length() > 0) {
													int LIMIT = 20;
													if (commentText.length() > LIMIT) {
														DialogBuilder.createTitledMessage(getContext(), String.format(LocalizedStrings.commentLimitFormat, LIMIT)).show();
													} else {
														// The comment's position is the number of ms since
														// currentView's timer started. After a non-null
														// server response, the comment is added with a
														// negative delay, so it scrolls from the next frame.
														// Its position is still stored for looping: at 4500
														// ms a restart waits 150 frames.
														final int position = (int)(System.currentTimeMillis() - currentView.getStartTime());
														UgcVoting.sendSubmission(userId, itemId, commentText, position, new ResultCallback() {
															public void onResult(Object response) {
																if (response != null) {
																	int commentTimeOffset = -position;
																	addComment(commentText, commentTimeOffset);
																}
															}
														});
													}
												}
											}
										}
									};
									DialogBuilder.createPrompt(MainController.mainActivity, "", listener).show();
								} else if (option == 1) {
									// Switches between drawing comments (1) and hiding them (0);
									// the menu label above reflects the current mode.
									mode = mode == 1 ? 0 : 1;
								}
							}
						};
						DialogBuilder.createUntitledNumberedList(MainController.mainActivity, options, listener).show();
					}
					
					pressTime = 0;
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (pressTime > 0) {
					int x = (int)event.getX();
					int y = (int)event.getY();
					
					// Dragging centers the icon under the finger and clamps it inside the view.
					// With a 60 px icon, a finger at x 10 gives iconX -20, which is clamped to 0.
					iconX = x - UgcCellView.addBulletSize / 2;
					iconY = y - UgcCellView.addBulletSize / 2;
					
					if (iconX < 0) iconX = 0;
					else if (iconX > viewWidth - UgcCellView.addBulletSize) iconX = viewWidth - UgcCellView.addBulletSize;
					
					if (iconY < 0) iconY = 0;
					else if (iconY > viewHeight - UgcCellView.addBulletSize) iconY = viewHeight - UgcCellView.addBulletSize;
					
					return true;
				}
				break;
		}
		
		return false;
	}
	
	private final boolean hitIcon(int x, int y) {
		if (GameUtils.pointInRect(x, y, iconX, iconY, UgcCellView.addBulletSize, UgcCellView.addBulletSize)) {
			return true;
		}
		return false;
	}
	
	/**
	 * In orientation 0 the icon sits at the left margin, otherwise at the right edge. It moves
	 * below the toolbar when ads are not hidden and rewards are enabled.
	 */
	private final void updateIconPosition() {
		int margin = LayoutMetrics.marginMedium * 2;
		if (!MainController.shouldHideAds() && MainController.instance.rewardEnabled) {
			iconX = orientation == 0 ? margin : viewWidth - UgcCellView.addBulletSize - margin;
			
			iconY = MainController.toolbarHeight + LayoutMetrics.paddingSmall + margin;
			
		} else {
			iconX = orientation == 0 ? margin : viewWidth - UgcCellView.addBulletSize - margin;
			
			iconY = margin;
		}
	}
	private int iconX;
	private int iconY;
	
	public static boolean suspended;
	
	public final void drawFrame() {
		Canvas canvas = getHolder().lockCanvas();
		if (canvas == null) {
			return;
		}
		// Without a background, the surface is cleared to transparent each frame.
		if (background != null) {
			canvas.drawBitmap(background, 0, 0, textPaint);
		} else {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		}
		
		if (mode == 1) {
			// Orientation 1 rotates the canvas 90 degrees, so x runs down the view and y is offset
			// by viewWidth. The rotation is undone before the icon is drawn.
			if (orientation == 1) canvas.rotate(90);
			
			boolean allFinished = true;
			for (int commentIndex = 0; commentIndex < comments.size(); commentIndex++) {
				float[] dim = positions.elementAt(commentIndex);
				// Frame state: a positive value counts down the wait, 0 starts scrolling next
				// frame, -1 moves 5 px per frame, and -2 is finished. allFinished stays true
				// only when every comment is finished or there are none.
				if (dim[0] > 0) {
					dim[0]--;
					allFinished = false;
				} else if (dim[0] == 0) {
					dim[0]--;
					allFinished = false;
				} else if (dim[0] == -1) {
					String[] info = comments.elementAt(commentIndex);
					String content = info[0];
					// Whatever their names, index 2 is the top chosen in addComment, index 3 is
					// the text width and index 4 is the text height. The baseline is therefore at
					// top plus height, and a comment finishes once x falls below minus its width.
					int marginRight = Integer.valueOf(info[2]);
					int textHeight = Integer.valueOf(info[3]);
					int baseline = Integer.valueOf(info[4]);
					
					dim[1] -= 5;
					
					canvas.drawText(content, dim[1], marginRight + baseline - (orientation == 1 ? viewWidth : 0), textPaint);
					
					// Will not be dealt with from now on
					if (dim[1] < -textHeight) {
						dim[0] = -2;
					} else {
						allFinished = false;
					}
				}
			}
			// When looping, each comment waits its stored delay divided by 30 frames again and
			// restarts from the far edge (viewWidth, or viewHeight when rotated). With no
			// comments, nothing changes.
			if (allFinished) {
				if (loopComments) {
					for (int i = 0; i < comments.size(); i++) {
						int pos = Integer.valueOf(comments.elementAt(i)[1]);
						float[] dim = positions.elementAt(i);
						dim[0] = pos / 30;
						dim[1] = orientation == 0 ? viewWidth : viewHeight;
					}
				}
			}
			
			if (orientation == 1) canvas.rotate(-90);
		}
		
		if (userId > 0) {
			canvas.drawBitmap(orientation == 0 ? UgcCellView.addBulletBitmap : UgcCellView.addBulletRotatedBitmap, iconX, iconY, textPaint);
		}
		
		getHolder().unlockCanvasAndPost(canvas);
	}
	
	/**
	 * The absolute delay in ms becomes SPEED frames of waiting, so 3000 ms gives 100 frames. The
	 * wait applies only when delay is positive; zero or negative delays start on the next frame.
	 */
	public final void addComment(String comment, int delay) {
		int result = Math.abs(delay);
		
		int SPEED = result / 30;
		
		final Rect rect = new Rect();
		float[] info = new float[4];
		
		float speed = SPEED * 5;
		Paint paint = textPaint;
		paint.getTextBounds(comment, 0, comment.length(), rect);
		int textWidth = rect.width();
		int textHeight = rect.height();
		info[0] = speed;
		int bound = (orientation == 0 ? viewHeight : viewWidth) - textHeight;
		int top = GameUtils.nextRandom(bound);
		info[1] = top;
		info[2] = textWidth;
		info[3] = textHeight;
		
		// Randomly assign the y coordinate, then detect collision and re-assign to avoid collision
		float[] peek = new float[4];
		// At most 100 checks run. Each one tests the candidate array with GameUtils.rectsIntersect
		// against measureComment's array for every stored comment. If the last check collides, the
		// top picked after it is kept without being checked.
		for (int trial = 0; trial < 100; trial++) {
			boolean collision = false;
			for (int i = 0; i < comments.size(); i++) {
				measureComment(i, rect, peek);
				if (GameUtils.rectsIntersect(info, peek)) {
					collision = true;
					break;
				}
			}
			if (collision) {
				bound = (orientation == 0 ? viewHeight : viewWidth) - textHeight;
				top = GameUtils.nextRandom(bound);
				info[1] = top;
			} else {
				break;
			}
		}
		
		int xposition = (int)info[1];
		int width = (int)info[2];
		int height = (int)info[3];
		
		// Only the absolute delay is stored, so every comment waits on a loop restart, even one
		// that started at once.
		String[] token = new String[]{comment, Integer.valueOf(Math.abs(delay)).toString(), Integer.valueOf(xposition).toString(), Integer.valueOf(width).toString(), Integer.valueOf(height).toString()};
		if (orientation == 0) {
			comments.addElement(token);
			
			float top2 = delay > 0 ? SPEED : 0;
			float right = (float)viewWidth;
			float[] dim = new float[]{top2, right};
			positions.addElement(dim);
		} else {
			comments.addElement(token);
			
			float top2 = delay > 0 ? SPEED : 0;
			float right = (float)viewHeight;
			float[] dim = new float[]{top2, right};
			positions.addElement(dim);
		}
	}
	
	/**
	 * Rebuilds the same array layout that addComment tests against: stored delay divided by 30
	 * then times 5, the stored top, and freshly measured width and height. rect is overwritten.
	 */
	private final void measureComment(int commentIndex, Rect rect, float[] info_2) {
		Paint paint = textPaint;
		
		String[] token = comments.elementAt(commentIndex);
		String content = token[0];
		int pos = Integer.valueOf(token[1]);
		int SPEED = pos / 30;
		
		float speed = SPEED * 5;
		paint.getTextBounds(content, 0, content.length(), rect);
		int WIDTH = rect.width();
		int HEIGHT = rect.height();
		info_2[0] = speed;
		int top = Integer.valueOf(token[2]);
		info_2[1] = top;
		info_2[2] = WIDTH;
		info_2[3] = HEIGHT;
	}
	
	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		// One frame is drawn at once. The timer starts a second later, and only if the surface
		// still exists.
		surfaceReady = true;
		drawFrame();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (surfaceReady) {
					startTimer();
				}
			}
		}, 1000);
	}
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		stopTimer();
	}
	
	private int orientation = 0;
	
	public final void setOrientation(int orientation) {
		this.orientation = orientation;
		
		updateIconPosition();
	}
	
	public final void setBitmap(Bitmap bitmap) {
		// Only the first bitmap is kept until clear resets it. A bitmap of a different size is
		// scaled to viewWidth by viewHeight.
		if (background != null) return;
		
		background = bitmap.getWidth() != viewWidth || bitmap.getHeight() != viewHeight ? GameUtils.scaleBitmapTo(bitmap, viewWidth, viewHeight) : bitmap;
	}
	
	/**
	 * Shared by all instances. When set, only this view's timer draws, and submissions measure
	 * their positions from its start time.
	 */
	public static DanmakuView currentView = null;
}

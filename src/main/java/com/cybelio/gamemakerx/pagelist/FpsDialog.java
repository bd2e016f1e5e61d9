/*
 * Modal sheet that previews an animation sheet from an archive at a selectable frame rate. show()
 * saves the render view's mode, container and touch listener, attaches an empty BaseScreen with
 * this dialog as listener, then after a short delay unzips the archive, loads the first .xsp file
 * and starts a Timer that requests a repaint every 1000 / fpsLimit ms. paintContent draws the
 * loaded sheet only once that timer exists. dismiss() cancels the timer, detaches the view and,
 * after a delay, unloads the sheet and restores the saved mode, container and listener, so show
 * must run before dismiss.
 */
package com.cybelio.gamemakerx.pagelist;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cybelio.gamemakerx.BaseScreen;
import com.cybelio.gamemakerx.FileUtil;
import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.Marker;
import com.cybelio.gamemakerx.TouchListener;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import static com.cybelio.gamemakerx.LayoutMetrics.buttonHeight;
import static com.cybelio.gamemakerx.LayoutMetrics.iconSize;
import static com.cybelio.gamemakerx.LayoutMetrics.marginSmall;
import static com.cybelio.gamemakerx.LayoutMetrics.paddingSmall;
import static com.cybelio.gamemakerx.LayoutMetrics.paddingTiny;
import static com.cybelio.gamemakerx.LayoutMetrics.screenHeight;
import static com.cybelio.gamemakerx.LayoutMetrics.screenWidth;

class FpsDialog extends DialogSheet implements TouchListener {

	/**
	 * Captured in show() and put back in dismiss().
	 */
	private int savedRenderMode;

	private BaseScreen savedAnimation;

	private TouchListener savedListener;

	/**
	 * Drives repaints; null until the archive has loaded, which also gates paintContent.
	 */
	private Timer frameTimer;

	private final String archivePath;

	private final BaseScreen previewSheet;

	/**
	 * Static, so the chosen rate carries over to the next dialog in the same process. Example: 60
	 * gives a period of 16 ms, since 1000 / 60 is truncated by integer division.
	 */
	private static int fpsLimit = 60;

	/**
	 * The dialog is three quarters of the screen height wide.
	 */
	private final static int dialogWidth = (int) (screenHeight * 0.75);

	public FpsDialog(Context context, String title, String path) {
		super(context, dialogWidth, null);
		archivePath = path;
		setCancelButtonVisible(false);
		setDoneButtonText(LocalizedStrings.ok);
		// The title takes 60% of the width left after both side margins and four button heights,
		// and is centred horizontally.
		int titleWidth = (int) ((screenWidth - marginSmall * 2 - buttonHeight * 4) * 0.6f);
		TextView titleLabel = WidgetFactory.createTextView(context, title);
		GameUtils.alignViewTopLeft(titleLabel, (screenWidth - titleWidth) / 2, marginSmall, titleWidth, buttonHeight);
		addToButtonBar(titleLabel);
		// Empty BaseScreen used as the render target for the preview; its toggle button is hidden.
		previewSheet = new BaseScreen(context, BaseScreen.ShowMode.NONE, new Marker() {
		});
		previewSheet.toggleButton.setVisibility(View.INVISIBLE);
		GameUtils.alignViewTopLeft(previewSheet.rootLayout, 0, 0, -1, -1);
		addToBody(previewSheet.rootLayout);
		final int cellWidth = (int) (iconSize * 1.5f);
		TextView fpsLabel = WidgetFactory.createPositionedTextView(MainController.mainActivity, "FPS",
				0, 0, cellWidth, iconSize, 0, 0, 0, 0);
		GameUtils.alignViewTopLeft(fpsLabel, 0, paddingSmall, cellWidth, iconSize);
		addToBody(fpsLabel);
		final Button fpsButton = WidgetFactory.createPositionedSelectButton(MainController.mainActivity,
				Integer.valueOf(fpsLimit).toString(),
				cellWidth, paddingSmall, cellWidth, iconSize,
				0, paddingTiny, paddingTiny, 0);
		fpsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View V) {
				// The lowest rate is 10, so 1000 / fpsLimit never divides by zero and the period
				// ranges from 100 ms down to 16 ms.
				final String[] values = new String[] { "10", "20", "30", "40", "50", "60", };
				DialogBuilder.createUntitledNumberedList(MainController.mainActivity, values, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A negative index means no item was picked.
						if (which >= 0) {
							fpsLimit = Integer.valueOf(values[which]);
							fpsButton.setText(values[which]);
							// A Timer's period cannot be changed, so the old timer is cancelled
							// and a new one scheduled at the new rate; this requires the timer
							// created in show() to exist.
							frameTimer.cancel();
							frameTimer = new Timer();
							frameTimer.schedule(new TimerTask() {
								@Override
								public void run() {
									GLRenderView.requestPaint();
								}
							}, 0, 1000 / fpsLimit);
						}
					}
				}).show();
			}
		});
		GameUtils.alignViewTopLeft(fpsButton, cellWidth, paddingSmall, cellWidth, iconSize);
		addToBody(fpsButton);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The timer is still null if the dialog closes before loading finished.
		if (frameTimer != null)
			frameTimer.cancel();
		// The view is detached at once; unloading and restoring the saved container, listener and
		// render mode run 100 ms later on this thread's looper.
		GLRenderView.getInstance().attachTo(null, null);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MainController.OnlineAnimationSheetUnLoad();
				GLRenderView.getInstance().attachTo(savedAnimation, savedListener);
				GLRenderView.getInstance().setRenderMode(savedRenderMode);
			}
		}, 100);
	}

	@Override
	public void show() {
		super.show();
		// Render mode 0 is set for the preview; the previous mode is restored in dismiss().
		savedRenderMode = GLRenderView.getInstance().renderMode;
		GLRenderView.getInstance().setRenderMode(0);
		savedAnimation = GLRenderView.getInstance().container;
		savedListener = GLRenderView.getInstance().renderer;
		GLRenderView.getInstance().attachTo(previewSheet, this);
		// The overlay is shown before the work is posted, so it is visible while unzipping and
		// loading run 100 ms later on the same looper.
		MainController.instance.showLoadingOverlay(true, LocalizedStrings.loading);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The archive is extracted to an unzip folder under the temp directory, which is
				// deleted again once the sheet is loaded.
				String untarDir = LocalizedStrings.tempDir + "unzip/";
				File zipFile = new File(untarDir);
				zipFile.mkdirs();
				FileUtil.unzip(archivePath, untarDir);
				String[] innerFiles = zipFile.list();
				// only the first animation sheet in the archive is loaded
				for (int i = 0; i < innerFiles.length; i++) {
					if (!innerFiles[i].endsWith(".xsp"))
						continue;
					String animationFile = untarDir + innerFiles[i];
					MainController.OnlineAnimationSheetLoad(animationFile);
					break;
				}
				// The extracted files are removed right after loading, so the loader must have
				// read everything it needs by then.
				FileUtil.deleteDirectory(untarDir);
				MainController.instance.showLoadingOverlay(false, null);
				// Creating the timer last also turns on drawing in paintContent.
				frameTimer = new Timer();
				frameTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						GLRenderView.requestPaint();
					}
				}, 0, 1000 / fpsLimit);
			}
		}, 100);
	}

	@Override
	public void paintContent() {
		// Nothing is drawn until show()'s posted task has loaded the sheet and created the timer.
		if (frameTimer != null)
			MainController.OnlineAnimationSheetPaint();
	}

	/**
	 * Touch input to the render view is ignored while the preview is attached.
	 */
	@Override
	public void touchesBegan(int id, float x, float y, int tapCount) {
	}

	@Override
	public void touchesEnded(int id, float x, float y, int tapCount) {
	}

	@Override
	public void touchesMoved(int id, float x, float y, float startX, float startY, int tapCount, float spotDiff, float deltaX, float deltaY, float deltaFact) {
	}

	@Override
	public void touchesCancelled(int id, float x, float y, int tapCount) {
	}
}

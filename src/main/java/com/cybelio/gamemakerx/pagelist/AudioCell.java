/*
 * Page-browser cells whose items are play/stop buttons for the sound stored in each page. A click
 * stops whatever is playing, makes that page the only selection and asks loadPageContent for it;
 * when the result arrives and the button is still the current one, playSound plays the returned
 * file with a new MediaPlayer. The fields player and currentPlayButton are shared by every button
 * of the cell, so at most one sound plays and at most one button shows the stop icon. Completion
 * or a playback error puts that button back to its play state.
 */
package com.cybelio.gamemakerx.pagelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.pages.PageBrowserView;
import com.cybelio.gamemakerx.soundpanel.SoundPanel;
import com.cybelio.gamemakerx.ugc.UgcCellView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import static com.cybelio.gamemakerx.LayoutMetrics.paddingTiny;

public abstract class AudioCell extends PageBrowserView {

	/**
	 * The button whose sound is loading or playing, or null; it is the one put back to the play
	 * icon on completion, on error, or when another button starts.
	 */
	private ImageView currentPlayButton;

	/**
	 * The one player shared by all buttons of this cell; null when nothing is playing.
	 */
	private MediaPlayer player;

	// 0 while the selected page loads, -1 once its sound has been handed to playSound.
	private int loadState = -1;

	/**
	 * Any previous player is stopped and released first. Errors while preparing or starting are
	 * printed, the player released and the current button reset.
	 */
	private void playSound(final String soundFile) {
		try {
			if (player != null) {
				player.stop();
				player.release();
				player = null;
			}
			player = new MediaPlayer();
			player.setLooping(false);
			// On natural end the player is released, the current button returns to play, and the
			// temporary directory is emptied.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					player.stop();
					player.release();
					player = null;
					currentPlayButton.setTag(new Integer(0));
					currentPlayButton.setImageBitmap(SoundPanel.instance.playIcon);
					currentPlayButton = null;
					GameUtils.deleteContents(LocalizedStrings.tempDir);
				}
			});
			// prepare() is synchronous, so this call blocks until the file is ready and start()
			// then begins at once.
			player.setDataSource(soundFile);
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
			if (player != null) {
				player.release();
				player = null;
			}
			if (currentPlayButton != null) {
				currentPlayButton.setTag(new Integer(0));
				currentPlayButton.setImageBitmap(SoundPanel.instance.playIcon);
				currentPlayButton = null;
			}
		}
	}

	public AudioCell(Context context, int cellLimit, String dir, boolean topAlign) {
		super(context, true, cellLimit, dir, topAlign);
	}

	@Override
	protected Bitmap getHintBitmap() {
		return UgcCellView.look1Bitmap;
	}

	@Override
	public View createItemView(long cellId) {
		// cell ids are folderIndex * 10000 + pageIndex
		int folderIndex = (int) cellId / 10000;
		// Example: cellId 30012 gives folderIndex 3 and pageIndex 12.
		int pageIndex = (int) cellId % 10000;
		FrameLayout container = new FrameLayout(getContext());
		FrameLayout.LayoutParams fillParent = new FrameLayout.LayoutParams(-1, -1);
		// A rounded frame showing the canvas background sits under the button, and both fill the
		// container.
		ImageView playFrame = WidgetFactory.createRoundedView(getContext(), 0, 0, paddingTiny, paddingTiny);
		playFrame.setImageBitmap(MainController.canvasBackgroundBitmap);
		final ImageView playButton = WidgetFactory.createRoundedView(getContext(), 0, 0, paddingTiny, paddingTiny);
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View V) {
				// Any playing sound is stopped before either branch, so clicking the playing
				// button stops it and clicking another button switches to that one.
				if (player != null) {
					player.stop();
					player.release();
					player = null;
				}
				// the tag holds 1 while this button is playing, 0 otherwise
				if (((Integer) playButton.getTag()).intValue() == 0) {
					playButton.setTag(new Integer(1));
					playButton.setImageBitmap(SoundPanel.instance.stopIcon);
					// Another button that was playing is switched back to its play icon before
					// this one becomes current.
					if (currentPlayButton != null) {
						currentPlayButton.setTag(new Integer(0));
						currentPlayButton.setImageBitmap(SoundPanel.instance.playIcon);
						currentPlayButton = null;
					}
					currentPlayButton = playButton;
					// The page becomes the only selection, with loadState 0 while loading. The
					// callback, unless this play was stopped meanwhile, sets -1 after playSound returns.
					loadState = 0;
					selection.removeAllElements();
					results.removeAllElements();
					selection.addElement(new int[] { folderIndex, pageIndex });
					loadPageContent(folderIndex, pageIndex, new ResultCallback() {
						@Override
						public void onResult(Object result) {
							// A click on another button, or a stop in between, changes
							// currentPlayButton, so a late result for this button is dropped.
							if (currentPlayButton != playButton) {
								return;
							}
							// The load result is an array whose second element is the sound file
							// path.
							String zipFile = (String) ((Object[]) result)[1];
							playSound(zipFile);
							loadState = -1;
						}
					});
				} else {
					// The player was already released above; clearing currentPlayButton makes any
					// pending load result be ignored.
					playButton.setTag(new Integer(0));
					playButton.setImageBitmap(SoundPanel.instance.playIcon);
					currentPlayButton = null;
					MainController.instance.showLoadingOverlay(false, null);
				}
			}
		});
		// New buttons start in the not-playing state that the click handler reads from the tag.
		playButton.setTag(new Integer(0));
		playButton.setImageBitmap(SoundPanel.instance.playIcon);
		container.addView(playFrame, fillParent);
		container.addView(playButton, fillParent);
		return container;
	}

}

/*
 * Turns the works held by a WorkListView into RecyclerView rows whose widgets are built and
 * positioned in code, and wires each row's controls to launching, starting, rating, deleting and
 * sharing a work. onCreateViewHolder lays every widget out with absolute offsets and records
 * textHeight and itemWidth, which onBindViewHolder reuses to realign the name text.
 * onBindViewHolder fills a WorkViewHolder from one SaveFile and ends with updateHolderState, which
 * switches the controls that depend on whether a local ROM copy exists. Rating goes through
 * showRewardResult and then, via a prompt, submitRating; each shows the loading overlay before its
 * request and hides it in the response handler. The play, update and share buttons write the
 * static WorkListView.sequence and selectedHolder before calling launchWork.
 */
package com.cybelio.gamemakerx.play.work;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.gamemakerx.ActionListener;
import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.BaseScreen;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ReportHelper;
import com.cybelio.gamemakerx.behavior.editor.SceneEditView;
import com.cybelio.gamemakerx.store.StoreView;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.util.Map;
import java.util.Vector;

/**
 * The adapter keeps no copy of the works; every count, bind and recycle reads dataSource.works as
 * it stands at that moment.
 */
public class WorkViewAdapter extends RecyclerView.Adapter
{
	//Store the references of the actual games
	public final WorkListView dataSource;
	/**
	 * Pixel height of the name row, from dpToPx of 1.6 times the base font size; it stays 0 until
	 * the first onCreateViewHolder call, and onBindViewHolder relies on that call having run
	 * first.
	 */
	private int textHeight;
	/**
	 * Row width in pixels: the screen width minus marginMedium on each side, also set in
	 * onCreateViewHolder.
	 */
	private int itemWidth;
	/**
	 * Holds the value most recently returned by getItemCount.
	 */
	private int itemCount;

	/**
	 * Constructor of WorkViewAdapter
	 * @param anWorkListView: The list view holding the actual works.
	 */
	public WorkViewAdapter(final WorkListView anWorkListView)
	{
		// Keeps a reference to the list view, so changes to its works vector show up on the next
		// count or bind.
		this.dataSource = anWorkListView;
	}
	//Launch the work in the selected mode
	private final void launchWork(final SaveFile save, final int aSequence)
	{
		// The body runs only from the license check's onDone callback; if onDone is never called,
		// nothing is launched.
		MainController.instance.runLicenseCheck(new ActionListener()
		{
			@Override
			public void onDone()
			{
				//to play the work
				MainController.instance.saveFile = save;
				MainController.instance.sceneIndex = aSequence;
				StoreView.instance.forwardInput(MainController.instance.sceneIndex);
				MainController.instance.saveFile = null;
				// new Handler() binds to the looper of the thread running onDone, so the
				// interstitial ad is shown on that thread about 500 ms later.
				new Handler().postDelayed(new Runnable()
				{
					public void run()
					{
						MainController.instance.showInterstitialAd();
					}
				}, 500);
			}
		});
	}
	//Submit the rating for the work
	public static final void submitRating(final String aWorkId, final int aCount)
	{
		//Show the loading overlay
		MainController.instance.showLoadingOverlay(true, null);
		//Prepare the request
		final Vector<String[]> arguments = new Vector<String[]>();
		// Each entry pairs a value with a key code; the third entry sends the rating as decimal
		// text, so a rating of 4 is sent as "4".
		arguments.add(new String[]{"1028", "0"});
		arguments.add(new String[]{aWorkId, "1020"});
		arguments.add(new String[]{Integer.valueOf(aCount).toString(), "1029"});
		//Send the request
		new ContentLoader(false, null).sendRequest(-1, ReportHelper.serverUrl, arguments, new Handler(new Handler.Callback()
		{
			// Runs when ContentLoader delivers its response, on the looper of the thread that
			// called submitRating.
			@Override
			public boolean handleMessage(Message aMsg)
			{
				try
				{
					//Hide the loading overlay
					MainController.instance.showLoadingOverlay(false, null);
					// Bundle.getInt returns 0 when the key is missing, so a reply without SUCCESS
					// is treated as a failure too.
					int status = aMsg.getData().getInt("SUCCESS");
					if (status == 0)
					{
						//Notify the failure
						DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.serverConnectFailed).show();
					}
					else
					{
						//Show the dialog to notify that the rating is sent.
						DialogBuilder.createTitledMessage(MainController.mainActivity, LocalizedStrings.ratingSuccess).show();
					}
				}
				catch (Exception e)
				{
					// The overlay is hidden before any dialog is built, so an exception thrown
					// after that only prints a stack trace and shows no dialog.
					e.printStackTrace();
				}
				// Returning false lets the Handler go on to its own handleMessage as well.
				return false;
			}
		}));
	}
	//Request the reward result and ask for a rating
	public static final void showRewardResult(final boolean aCheckRewardOnly, final String aWorkId, final float aScale, final float anOpacity, final int anIndex)
	{
		//Show the loading overlay
		MainController.instance.showLoadingOverlay(true, null);
		//Prepare the request
		final Vector<String[]> arguments = new Vector<String[]>();
		// Same request format as submitRating, but without a rating value.
		arguments.add(new String[]{"1027", "0"});
		arguments.add(new String[]{aWorkId, "1020"});
		//Send the request
		new ContentLoader(false, null).sendRequest(-1, ReportHelper.serverUrl, arguments, new Handler(new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message aMsg)
			{
				try
				{
					//Hide the loading overlay
					MainController.instance.showLoadingOverlay(false, null);
					//Process the result
					int status = aMsg.getData().getInt("SUCCESS");
					if (status == 0)
					{
						//Notify the failure
						DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.serverConnectFailed).show();
					}
					else
					{
						//Get the appending amount of points
						StringBuffer buffer = new StringBuffer("0");
						// The awarded point count is the integer GameUtils.readInt reads from the
						// response DATA bytes, with a buffer that starts as "0".
						byte[] data = aMsg.getData().getByteArray("DATA");
						int appendedPoint = GameUtils.readInt(data, buffer, true);
						//Check for additional dialogs
						if (aCheckRewardOnly == false || appendedPoint < 1)
						{
							//Ask the user for the rating.
							final String message = (appendedPoint >= 1 ? String.format(LocalizedStrings.rewardPointsFormat, appendedPoint, anOpacity, anIndex) : String.format(LocalizedStrings.firstRatingPrompt, new Float(aScale).toString(), anOpacity, anIndex));
							// The prompt is skipped only when aCheckRewardOnly is true and at
							// least one point was awarded. For example, check-only with 3 points
							// shows nothing, while 0 points always asks for a rating using
							// firstRatingPrompt with aScale as text.
							DialogBuilder.createPrompt(MainController.mainActivity, message, new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface aDialog, int anWhich)
								{
									// Only the positive button is handled; dismissing or any other
									// button does nothing.
									if (anWhich == DialogInterface.BUTTON_POSITIVE)
									{
										try
										{
											//Ensure the input.
											int value = Integer.valueOf(DialogBuilder.getInputText(aDialog));
											// Accepts 1 to 5 inclusive. Input "6" falls through to
											// the error dialog, and "abc" does too, after
											// Integer.valueOf throws and the exception is caught.
											if (value >= 1 && value <= 5)
											{
												//Submit the rating.
												WorkViewAdapter.submitRating(aWorkId, value);
												// Returning here is what keeps wrongRatingFormat
												// from showing after a valid rating.
												return;
											}
										}
										catch (Exception e)
										{
											e.printStackTrace();
										}
										//Show the failed message
										DialogBuilder.createTitledMessage(MainController.mainActivity, LocalizedStrings.wrongRatingFormat).show();
									}
								}
							}).show();
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				return false;
			}
		}));
	}
	//Start the selected work.
	public final void startWork(final String aWorkId, final float aScore, final float anOpacity, final int aSequence)
	{
		// The overlay stays up on the success path; within this method only the failed-version
		// branch hides it.
		MainController.instance.showLoadingOverlay(true, LocalizedStrings.loading);
		//Run the process without blocking the display.
		new Handler().postDelayed(new Runnable()
		{
			// The 10 ms post hands control back to the looper first, so the overlay request is
			// processed before the ROM check and load start.
			public void run()
			{
				//Check the version of the ROM
				String path = LocalizedStrings.cacheGameDir + aWorkId + "/";
				// A result of 0 means the ROM version was rejected; the ROM folder is cacheGameDir
				// plus the work id plus a slash.
				final int version = MainController.instance.RomCheckRomVersionLegal(path + "romversion.dat");
				if (version == 0)
				{
					//Show the failed message.
					MainController.instance.showLoadingOverlay(false, null);
					DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.invalidRomText).show();
				}
				else
				{
					//Load the ROM
					MainController.loadRom(path, 0, 0);
					//Read the logo orientation of the scenes.
					MainController.RomGetLogoOrient(MainController.RomGetActiveRomVersion(path + "/romversion.dat"), path + "scenes/scenes.dat");
					// rewardEnabled chooses the show mode the editor view is created with.
					final SceneEditView view = new SceneEditView(MainController.mainActivity, 0, (MainController.instance.rewardEnabled ? BaseScreen.ShowMode.ALLWITH_SHOW : BaseScreen.ShowMode.NONE));
					//Prepare the view
					view.onEnter();
					//Run the engine after the view is initialized
					new Handler().postDelayed(new Runnable()
					{
						public void run()
						{
							// The game starts 100 ms after onEnter so that it runs on a view that
							// has already been set up.
							view.startGame(4, aWorkId, aScore, anOpacity, aSequence, 0, 0, 0);
						}
					}, 100);
				}
			}
		}, 10);
	}
	//Update the display of the item.
	public final void updateHolderState(final WorkViewHolder aViewHolder, final SaveFile aSaveFile)
	{
		//Get the version of the local ROM and show or hide the features
		float version = WorkListView.readLocalVersion(aSaveFile.owner);
		// A positive version means a local ROM copy was found; 0 or less is treated as not
		// downloaded.
		if (version > 0)
		{
			//Got the version from local
			aViewHolder.playButton.setVisibility(Button.INVISIBLE);
			aViewHolder.startButton.setVisibility(Button.VISIBLE);
			aViewHolder.versionText.setVisibility(TextView.VISIBLE);
			// A local version of 1.5 is shown as "v1.5".
			aViewHolder.versionText.setText("v" + version);
			aViewHolder.updateButton.setVisibility(Button.VISIBLE);
			//Show the update function for new version only.
			aViewHolder.updateButton.setEnabled((version == aSaveFile.scale ? false : true));
			aViewHolder.deleteIcon.setVisibility(ImageView.VISIBLE);
		}
		else
		{
			//Still not downloaded
			aViewHolder.playButton.setVisibility(Button.VISIBLE);
			aViewHolder.startButton.setVisibility(Button.INVISIBLE);
			aViewHolder.versionText.setVisibility(TextView.INVISIBLE);
			aViewHolder.updateButton.setVisibility(Button.INVISIBLE);
			aViewHolder.deleteIcon.setVisibility(ImageView.INVISIBLE);
		}
		//Control the share button
		if (aSaveFile.modified == true)
		{
			// The share button follows the item's modified flag, the same flag that shows
			// selectedOverlay.
			aViewHolder.shareButton.setVisibility(Button.VISIBLE);
		}
		else
		{
			aViewHolder.shareButton.setVisibility(Button.INVISIBLE);
		}
	}
	/**
	 * Holders are reused, so every view state and every listener is set again here, or a row would
	 * keep the previous item's values and actions.
	 */
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder aViewHolder, final int aSequence)
	{
		//Cast to the holder of the work
		final WorkViewHolder viewHolder = (WorkViewHolder)aViewHolder;
		//Get the registered game by the sequence
		final SaveFile item = dataSource.works.elementAt(aSequence);
		//Parse the data.
		item.parseSpec();
		//Note the sequence
		viewHolder.position = aSequence;
		//Show the name of the work
		String workName = GameUtils.getValueOrFirst(item.properties);
		if (workName == null || workName.length() == 0)
		{
			//Pick any version of the work name
			for (Map.Entry<String, String> set : item.properties.entrySet())
			{
				String value = set.getValue();
				if (value != null && value.length() > 0)
				{
					workName = value;
					break;
				}
			}
		}
		// A name "Quest" with scale 2.0 is shown as "Quest v2.0".
		viewHolder.nameText.setText(workName + " v" + item.scale);
		//Check and create the author page if necessary.
		if (item.footer.length() > 0)
		{
			// The author icon appears only when footer is non-empty, and tapping it opens footer
			// as a URL.
			viewHolder.authorIcon.setVisibility(Button.VISIBLE);
			viewHolder.authorIcon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View aView)
				{
					MainController.openURL(item.footer);
				}
			});
			//Adjust the location of name display if necessary
			GameUtils.alignViewTopLeft(viewHolder.nameText, 0, LayoutMetrics.marginSmall, itemWidth - textHeight, textHeight);
		}
		else
		{
			// The name is realigned in both branches because a reused holder may come from a row
			// that had the opposite author state.
			viewHolder.authorIcon.setVisibility(Button.INVISIBLE);
			//Adjust the location of name display if necessary
			GameUtils.alignViewTopLeft(viewHolder.nameText, 0, LayoutMetrics.marginSmall, itemWidth, textHeight);
		}
		//Show the subtitle
		String languageCode = GameUtils.getValueOrFirst(item.settings);
		// Same fallback as for the name: if the chosen value is null or empty, the first non-empty
		// value in iteration order is used.
		if (languageCode == null || languageCode.length() == 0)
		{
			//Pick any version of the subtitle
			for (Map.Entry<String, String> set : item.settings.entrySet())
			{
				String value = set.getValue();
				if (value != null && value.length() > 0)
				{
					languageCode = value;
					break;
				}
			}
		}
		viewHolder.subtitleText.setText(languageCode);
		//Show the description
		viewHolder.descriptionText.setText(item.header);
		//Show other infos
		viewHolder.infoText.setText(LocalizedStrings.updateDateLabel + item.firstToken + "." + item.secondToken + "." + item.thirdToken);
		// height is shown as the player count, followed by the localized suffix.
		viewHolder.scoreText.setText(item.height + LocalizedStrings.playersSuffix);
		//Load the cached thumbnail.
		if (item.preview == null)
		{
			//Also cache this icon
			item.preview = dataSource.loadCachedIcon(aSequence);
		}
		// preview is loaded only when missing and is cached on the item; onViewRecycled clears it
		// again.
		viewHolder.thumbnail.setImageBitmap(item.preview);
		viewHolder.selectedOverlay.setVisibility((item.modified == true ? ImageView.VISIBLE : ImageView.INVISIBLE));
		//Reset all of the stars first
		for (int i = 0; i < 5; i++)
		{
			// All five stars are reset first so a reused holder never keeps stars from a higher
			// score.
			viewHolder.stars[i].setImageBitmap(MainController.star1Bitmap);
		}
		//Update the score display
		int highestIntScore = (int)item.opacity;
		for (int i = 0; i < highestIntScore; i++)
		{
			viewHolder.stars[i].setImageBitmap(MainController.star2Bitmap);
		}
		float rest = item.opacity - highestIntScore;
		// A remainder of 0.5 or more fills the next star: partly as a rule, fully only on the
		// fifth star when it reaches 0.7. So 4.8 shows five full stars, 4.6 shows a partial fifth
		// star, and 2.4 shows just two full stars.
		if (rest >= 0.5f)
		{
			//Show the partial of the score
			viewHolder.stars[highestIntScore].setImageBitmap(highestIntScore == 4 && rest >= 0.7f ? MainController.star2Bitmap : MainController.star3Bitmap);
		}
		viewHolder.rateIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View aView)
			{
				// Opened from the star strip with aCheckRewardOnly false, so a successful reply
				// always leads to the rating prompt.
				WorkViewAdapter.showRewardResult(false, item.owner, item.scale, item.opacity, item.index);
			}
		});
		//Mapping actions to the action buttons.
		viewHolder.startButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View aView)
			{
				// Start runs the downloaded ROM directly, with no license check.
				startWork(item.owner, item.scale, item.opacity, item.index);
			}
		});
		viewHolder.playButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View aView)
			{
				//Set the mode and remember the holder
				WorkListView.sequence = 0;
				WorkListView.selectedHolder = viewHolder;
				// aSequence is the adapter position captured at bind time and becomes
				// MainController's sceneIndex.
				launchWork(item, aSequence);
			}
		});
		viewHolder.updateButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View aView)
			{
				//Set the mode and remember the holder
				WorkListView.sequence = 0;
				WorkListView.selectedHolder = viewHolder;
				// Update runs the same flow as play, with mode 0.
				launchWork(item, aSequence);
			}
		});
		viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				//Show a dialog to make sure the deletion.
				DialogBuilder.createAlert(MainController.mainActivity, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Only the positive button deletes; any other choice leaves the files as
						// they are.
						if (which == DialogInterface.BUTTON_POSITIVE)
						{
							//Execute the deletion
							try
							{
								// Removes the work's cached folder and then refreshes only this
								// row, which then reads no local version and shows the play state.
								GameUtils.deleteRecursive(LocalizedStrings.cacheGameDir + item.owner);
								//Update the download state
								updateHolderState(viewHolder, item);
							}
							catch (final Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}).show();
			}
		});
		viewHolder.shareButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View aView)
			{
				//Set the mode and remember the holder
				WorkListView.sequence = 1;
				WorkListView.selectedHolder = viewHolder;
				launchWork(item, aSequence);
			}
		});
		//Initial the display of button states
		updateHolderState(viewHolder, item);
	}
	
	/**
	 * Widgets are stacked top to bottom in one RelativeLayout, with yWork tracking the running top
	 * offset in pixels.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup aViewGroup, final int aType)
	{
		//Create the text box
		final float oneUnitFontSize = LayoutMetrics.fontSize * 1.0f;
		// Three text sizes, at 1.0, 1.2 and 1.6 times the base font size, used for the detail,
		// subtitle and name rows.
		final float twoUnitFontSize = LayoutMetrics.fontSize * 1.2f;
		final float threeUnitFontSize = LayoutMetrics.fontSize * 1.6f;
		textHeight = GameUtils.dpToPx(MainController.mainActivity, threeUnitFontSize);
		int twoUnitHeight = GameUtils.dpToPx(MainController.mainActivity, twoUnitFontSize);
		int oneUnitHeight = GameUtils.dpToPx(MainController.mainActivity, oneUnitFontSize);
		// For example, a screen width of 1080 with a marginMedium of 24 gives a width of 1032.
		itemWidth = LayoutMetrics.screenWidth - LayoutMetrics.marginMedium * 2;
		// The thumbnail keeps a 16:9 ratio: 1032 × 9 / 16 = 580.5, truncated to 580.
		int thumbnailHeight = (int)(itemWidth * 9.0f / 16.0f);
		//Create the view
		RelativeLayout blockLayout = new RelativeLayout(MainController.mainActivity);
		blockLayout.setBackground(WidgetFactory.createStateBackground(LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(538976511), GameUtils.rotateRight8(538976511), 0));
		final WorkViewHolder viewHolder = new WorkViewHolder(blockLayout);
		//Create the name and author for this work.
		int interiorHeight = textHeight + LayoutMetrics.marginSmall * 2;
		// Every later view is placed relative to this running offset, so reordering the blocks
		// means moving their yWork increments with them.
		int yWork = 0;
		RelativeLayout interiorLayout = new RelativeLayout(MainController.mainActivity);
		interiorLayout.setBackground(WidgetFactory.createStateBackground(LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0, 0, GameUtils.rotateRight8(Dimens.marginWide), GameUtils.rotateRight8(Dimens.marginWide), 0));
		GameUtils.alignViewTopLeft(interiorLayout, 0, yWork, itemWidth, interiorHeight);
		blockLayout.addView(interiorLayout);
		//Show the author only if the footer is provided.
		viewHolder.authorIcon = WidgetFactory.createNamedIconButton(MainController.mainActivity, "author_icon.png", 0, LayoutMetrics.paddingTiny, 0, 0);
		// The author icon is a square with the header band's height, placed against the right
		// edge.
		GameUtils.alignViewTopLeft(viewHolder.authorIcon, itemWidth - interiorHeight, yWork, interiorHeight, interiorHeight);
		blockLayout.addView(viewHolder.authorIcon);
		//Create fields for this work.
		viewHolder.nameText = WidgetFactory.createTrimmedTextView(MainController.mainActivity, "");
		viewHolder.nameText.setGravity(Gravity.CENTER);
		viewHolder.nameText.setTextSize((int)(threeUnitFontSize * 0.9f));
		// The name leaves room for the author icon on the right; onBindViewHolder widens or
		// narrows it again per item.
		GameUtils.alignViewTopLeft(viewHolder.nameText, 0, yWork + LayoutMetrics.marginSmall, itemWidth - interiorHeight, textHeight);
		blockLayout.addView(viewHolder.nameText);
		// Moves below the header band of textHeight plus two small margins.
		yWork += interiorHeight;
		//Subtitle
		viewHolder.subtitleText = WidgetFactory.createTrimmedTextView(MainController.mainActivity, "");
		viewHolder.subtitleText.setGravity(Gravity.CENTER);
		viewHolder.subtitleText.setTextSize((int)(twoUnitFontSize * 0.9f));
		GameUtils.alignViewTopLeft(viewHolder.subtitleText, 0, yWork + LayoutMetrics.marginSmall, itemWidth, twoUnitHeight * 2);
		blockLayout.addView(viewHolder.subtitleText);
		// The subtitle is given two lines of the middle text size, plus small margins above and
		// below.
		yWork += LayoutMetrics.marginSmall * 2 + (twoUnitHeight * 2);
		//Interior description
		final int unitWidth = itemWidth / 3;
		viewHolder.descriptionText = WidgetFactory.createTrimmedTextView(MainController.mainActivity, "");
		viewHolder.descriptionText.setGravity(Gravity.CENTER);
		viewHolder.descriptionText.setTextSize((int)(oneUnitFontSize * 0.9f));
		// Description, info and score share one row as three equal columns; a width of 1032 gives
		// 344 each.
		GameUtils.alignViewTopLeft(viewHolder.descriptionText, 0, yWork, unitWidth, oneUnitHeight);
		blockLayout.addView(viewHolder.descriptionText);
		viewHolder.infoText = WidgetFactory.createTrimmedTextView(MainController.mainActivity, "");
		viewHolder.infoText.setGravity(Gravity.CENTER);
		viewHolder.infoText.setTextSize((int)(oneUnitFontSize * 0.9f));
		GameUtils.alignViewTopLeft(viewHolder.infoText, unitWidth, yWork, unitWidth, oneUnitHeight);
		blockLayout.addView(viewHolder.infoText);
		viewHolder.scoreText = WidgetFactory.createTrimmedTextView(MainController.mainActivity, "");
		viewHolder.scoreText.setGravity(Gravity.CENTER);
		viewHolder.scoreText.setTextSize((int)(oneUnitFontSize * 0.9f));
		GameUtils.alignViewTopLeft(viewHolder.scoreText, unitWidth * 2, yWork, unitWidth, oneUnitHeight);
		blockLayout.addView(viewHolder.scoreText);
		yWork += LayoutMetrics.marginSmall + oneUnitHeight;
		viewHolder.thumbnail = new ImageView(MainController.mainActivity);
		viewHolder.thumbnail.setImageBitmap(MainController.canvasBackgroundBitmap);
		viewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
		GameUtils.alignViewTopLeft(viewHolder.thumbnail, 0, yWork, itemWidth, thumbnailHeight);
		blockLayout.addView(viewHolder.thumbnail);
		//Overlap to indicate the state of selection
		viewHolder.selectedOverlay = new ImageView(MainController.mainActivity);
		viewHolder.selectedOverlay.setImageBitmap(MainController.openSourceBitmap);
		viewHolder.selectedOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
		GameUtils.alignViewTopLeft(viewHolder.selectedOverlay, 0, yWork, itemWidth, thumbnailHeight);
		// Added after the thumbnail and covering the same rectangle, so it is drawn on top of it.
		blockLayout.addView(viewHolder.selectedOverlay);
		//Interior icon and stars.
		int unitSize = thumbnailHeight / 10;
		viewHolder.rateIcon = new ImageView(MainController.mainActivity);
		viewHolder.rateIcon.setImageBitmap(MainController.starBackgroundBitmap);
		viewHolder.rateIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		// One unit is a tenth of the thumbnail height; with 580 that is 58, so the rate icon is
		// 348 × 58, with the stars along its left side.
		GameUtils.alignViewTopLeft(viewHolder.rateIcon, 0, yWork, 6 * unitSize, unitSize);
		blockLayout.addView(viewHolder.rateIcon);
		viewHolder.stars = new ImageView[5];
		for (int i = 0; i < 5; i++)
		{
			viewHolder.stars[i] = new ImageView(MainController.mainActivity);
			viewHolder.stars[i].setScaleType(ImageView.ScaleType.FIT_XY);
			// Star i starts i units from the left, so the five stars cover the first five of the
			// rate icon's six units.
			GameUtils.alignViewTopLeft(viewHolder.stars[i], i * unitSize, yWork, unitSize, unitSize);
			blockLayout.addView(viewHolder.stars[i]);
		}
		// Moves below the thumbnail to the button row.
		yWork += LayoutMetrics.marginSmall + thumbnailHeight;
		//Create the buttons
		float unitButtonWidth = (itemWidth - LayoutMetrics.marginSmall * 4.0f) / 10.0f;
		// Button widths are tenths of the row width after four small margins; xButton moves right
		// as each button is placed.
		float xButton = LayoutMetrics.paddingSmall;
		//Play button
		viewHolder.playButton = WidgetFactory.createSimpleButton(MainController.mainActivity, "");
		// The play button is iconSize narrower than the start button at the same x.
		GameUtils.alignViewTopLeft(viewHolder.playButton, (int)xButton, yWork, (int)(3 * unitButtonWidth - LayoutMetrics.iconSize), LayoutMetrics.iconSize);
		blockLayout.addView(viewHolder.playButton);
		//Start button
		viewHolder.startButton = WidgetFactory.createSimpleButton(MainController.mainActivity, "");
		GameUtils.alignViewTopLeft(viewHolder.startButton, (int)xButton, yWork, (int)(3 * unitButtonWidth), LayoutMetrics.iconSize);
		blockLayout.addView(viewHolder.startButton);
		//Version
		viewHolder.badge = new ImageView(MainController.mainActivity);
		viewHolder.badge.setImageBitmap(MainController.startBitmap);
		// The badge ends where the version text starts, 1.5 units past the row's left padding.
		GameUtils.alignViewTopLeft(viewHolder.badge, (int)(xButton + 1.5f * unitButtonWidth - LayoutMetrics.iconSize), yWork, LayoutMetrics.iconSize, LayoutMetrics.iconSize);
		blockLayout.addView(viewHolder.badge);
		viewHolder.versionText = WidgetFactory.createTrimmedTextView(MainController.mainActivity, "");
		viewHolder.versionText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		GameUtils.alignViewTopLeft(viewHolder.versionText, (int)(xButton + 1.5f * unitButtonWidth), yWork, (int)(1.5f * unitButtonWidth), LayoutMetrics.iconSize);
		blockLayout.addView(viewHolder.versionText);
		//Update button
		xButton = xButton + (LayoutMetrics.paddingSmall + 3 * unitButtonWidth);
		viewHolder.updateButton = WidgetFactory.createSimpleButton(MainController.mainActivity, LocalizedStrings.update);
		GameUtils.alignViewTopLeft(viewHolder.updateButton, (int)xButton, yWork, (int)(2 * unitButtonWidth), LayoutMetrics.iconSize);
		blockLayout.addView(viewHolder.updateButton);
		//Delete button
		xButton = xButton + ((2 * unitButtonWidth) + LayoutMetrics.paddingSmall);
		viewHolder.deleteIcon = WidgetFactory.createStyledDeleteIconView(MainController.mainActivity, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
		// The delete icon is one unit wide, but the next x moves on by two units, leaving a gap
		// before share.
		GameUtils.alignViewTopLeft(viewHolder.deleteIcon, (int)xButton, yWork, (int)(unitButtonWidth), LayoutMetrics.iconSize);
		blockLayout.addView(viewHolder.deleteIcon);
		//Share button
		xButton = xButton + (2 * unitButtonWidth);
		viewHolder.shareButton = WidgetFactory.createSimpleButton(MainController.mainActivity, LocalizedStrings.shareText);
		GameUtils.alignViewTopLeft(viewHolder.shareButton, (int)xButton, yWork, (int)(3 * unitButtonWidth), LayoutMetrics.iconSize);
		blockLayout.addView(viewHolder.shareButton);
		// The final yWork becomes the full height of the row.
		yWork += LayoutMetrics.iconSize + LayoutMetrics.paddingSmall;
		//Adjust the window
		GameUtils.alignViewTopLeft(blockLayout, LayoutMetrics.marginMedium, LayoutMetrics.marginMedium, itemWidth, yWork);
		return viewHolder;
	}
	@Override
	public void onViewRecycled(final RecyclerView.ViewHolder aViewHolder)
	{
		//Release the image
		WorkViewHolder viewHolder = (WorkViewHolder)aViewHolder;
		// Checks the stored position first because the works vector may have shrunk since the
		// bind; clearing preview makes the next bind reload the icon through loadCachedIcon.
		if (viewHolder.position < dataSource.works.size())
		{
			dataSource.works.elementAt(viewHolder.position).preview = null;
		}
	}
	@Override
	public int getItemCount()
	{
		//Count the works until the first one without properties
		if (dataSource.works == null)
		{
			// A missing works vector is shown as an empty list.
			itemCount = 0;
		}
		else
		{
			// Runs on every count, so asking for the item count may also change dataSource.works.
			dataSource.removeMissingWorks();
			// Only the leading items with properties are counted; with property sizes 3, 2, 0, 4
			// the count is 2, and the fourth item is never shown.
			int count = 0;
			for (int i = 0; i < dataSource.works.size(); i++)
			{
				if (dataSource.works.elementAt(i).properties.size() > 0)
				{
					count ++;
				}
				else
				{
					break;
				}
			}
			itemCount = count;
		}
		return itemCount;
	}
}

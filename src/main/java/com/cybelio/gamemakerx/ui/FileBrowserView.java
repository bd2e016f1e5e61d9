/*
 * Shows a full-screen browser for picking files or a folder. It is added to MainController and
 * handles back presses while it is open. show builds a path bar, a scrolling entry list, a
 * selected-items panel in multi-select mode and an OK/Cancel bar. reloadEntries then asks the
 * subclass's listFiles for the names and directory flags of the current folder, and adds a row for
 * each entry that passes the extension filters and the ignore list. The current folder is getRoot
 * followed by the names in pathStack: folder rows push a name, path tabs pop back, and both
 * rebuild the bar and the list. Selections are kept in the parallel vectors selectedPaths and
 * selectedFlags, and OK passes them to the FolderCallback before closing.
 */
package com.cybelio.gamemakerx.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cybelio.gamemakerx.BackPressListener;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ResultCallback;

import java.util.Vector;

/**
 * Subclasses supply only the root and the folder listing; one instance can be shown again and
 * again, because each show call clears and rebuilds all child views and state.
 */
public abstract class FileBrowserView extends RelativeLayout implements BackPressListener {

	/**
	 * Set on each show call: true gives checkboxes and a selected-items panel, false gives radio
	 * buttons with at most one selected path.
	 */
	private boolean multiSelect;
	/**
	 * The last listing stored by the listFiles callback; rows are built from the message's own
	 * copy of these arrays.
	 */
	private String[] fileNames;
	private Boolean[] dirFlags;
	/**
	 * Folder names below getRoot, outermost first; empty means the root itself.
	 */
	private final Vector<String> pathStack = new Vector<String>();
	private LinearLayout folderList;
	private HorizontalScrollView tabScroll;
	private ScrollView selectedScroll;
	/**
	 * Full paths chosen so far, kept index-aligned with selectedFlags, so a removal from one must
	 * remove the same index from the other.
	 */
	private Vector<String> selectedPaths = new Vector<String>();
	private Vector<Boolean> selectedFlags = new Vector<Boolean>();
	/**
	 * Allowed file extensions without the dot, matched ignoring case; when null no file passes and
	 * OK returns the current folder.
	 */
	private String[] filters;
	/**
	 * Back handler that closeBrowser gives back to MainController.
	 */
	private final BackPressListener listener;
	private final Bitmap openIcon;
	/**
	 * Entry names hidden from the list, compared ignoring case; may be null.
	 */
	private String[] ignoreNames;
	/**
	 * Radio button shown as selected in single-select mode, kept so a new choice can clear it;
	 * cleared on every reload because its row is removed.
	 */
	private Button selectedButton;
	private final Bitmap pictureIcon;
	private final Bitmap musicIcon;
	private final Bitmap fontIcon;
	private final Bitmap unknownIcon;
	/**
	 * Raised on every reload so that a listing arriving for an older reload is dropped.
	 */
	private int listingGeneration;

	/**
	 * Loads the five row icons from assets once; every row reuses these bitmaps.
	 */
	public FileBrowserView(Context context, BackPressListener listener) {
		super(context);
		this.listener = listener;
		setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMedium));
		openIcon = GameUtils.loadAssetBitmap(context, "open_icon.png");
		pictureIcon = GameUtils.loadAssetBitmap(context, "icon_picture.png");
		musicIcon = GameUtils.loadAssetBitmap(context, "icon_music.png");
		fontIcon = GameUtils.loadAssetBitmap(context, "icon_font.png");
		unknownIcon = GameUtils.loadAssetBitmap(context, "icon_unknow.png");
	}

	/**
	 * Clears the list and requests the current folder's entries. The result is passed through a
	 * Handler, so rows are added on the looper thread that called this method.
	 */
	private void reloadEntries() {
		folderList.removeAllViews();
		selectedButton = null;
		final String currentFolder = getCurrentFolder();
		// A stale result is skipped by this check. Example: reloads 3 and 4 start, result 3
		// arrives while listingGeneration is 4, so it is ignored.
		final int generation = ++listingGeneration;
		final Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (generation != listingGeneration)
					return false;
				final Object[] values = (Object[]) msg.obj;
				final String[] fileNames = (String[]) values[0];
				final Boolean[] dirFlags = (Boolean[]) values[1];
				// fileNames and dirFlags are parallel arrays carried by the message from the
				// callback below, so index i describes one entry.
				for (int i = 0; i < fileNames.length; i++) {
					// currentFolder already ends with '/', so root/a/ plus b.png gives
					// root/a/b.png.
					final String path = currentFolder + fileNames[i];
					// Directories always pass; files pass only when their extension is in filters,
					// and then only if their name is not in ignoreNames.
					if (matchesFilter(path, dirFlags[i], filters)) {
						boolean ignore = false;
						if (ignoreNames != null)
							for (int j = 0; j < ignoreNames.length; j++) {
								if (fileNames[i].equalsIgnoreCase(ignoreNames[j])) {
									ignore = true;
									break;
								}
							}
						if (!ignore)
							addFileRow(path, fileNames[i], dirFlags[i]);
					}

				}
				return false;
			}
		});
		// The callback only stores the arrays and forwards the same Object[] as the message
		// object, so no views are touched inside the callback itself.
		listFiles(currentFolder, new ResultCallback() {
			@Override
			public void onResult(Object result) {
				final Object[] values = (Object[]) result;
				fileNames = (String[]) values[0];
				dirFlags = (Boolean[]) values[1];
				handler.sendMessage(handler.obtainMessage(0, values));
			}
		});
	}

	/**
	 * Implementations must call callback.onResult with an Object[] whose element 0 is a String[]
	 * of names and element 1 a Boolean[] of directory flags of the same length.
	 */
	public abstract void listFiles(final String folder, final ResultCallback callback);

	/**
	 * getCurrentFolder appends '/' after this value.
	 */
	public abstract String getRoot();

	/**
	 * Replaces the bar with one tab per pathStack entry; the root itself gets no tab.
	 */
	private final void rebuildPathBar() {
		tabScroll.removeAllViews();
		final LinearLayout list = new LinearLayout(getContext());
		tabScroll.addView(list, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		int x = 0;
		for (int i = 0; i < pathStack.size(); i++)
			x = addPathButton(list, pathStack.elementAt(i), x, i);
		// x is now the summed width of all tabs. The scroll is posted so that it runs on a later
		// pass of the message loop, after the new tabs are attached, and it scrolls toward the end
		// so the deepest folder stays in view.
		final int scrollX = x;
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				tabScroll.smoothScrollTo(scrollX, 0);
			}
		});

	}

	/**
	 * Rebuilds the multi-select panel from selectedPaths. It is only reached in multi-select mode,
	 * the only mode in which selectedScroll is created.
	 */
	private void rebuildSelectedList() {
		selectedScroll.removeAllViews();
		final LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		selectedScroll.addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < selectedPaths.size(); i++) {
			// Fixed when the row is built; the panel is rebuilt after every removal, so indices
			// stay in step with the vectors.
			final int rowIndex = i;
			final String path = selectedPaths.elementAt(rowIndex);
			final boolean isDirectory = selectedFlags.elementAt(rowIndex);
			// Shows only the last path segment, e.g. root/a/b.png gives b.png.
			final String[] parts = path.split("/");
			final String name = parts[parts.length - 1];
			// Button height with a small margin above and below; the divider takes the last 2
			// pixels.
			final int rowHeight = LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall * 2;
			// icon
			final RelativeLayout row = new RelativeLayout(getContext());
			int x = LayoutMetrics.marginSmall;
			final ImageView icon = WidgetFactory.createRoundedView(getContext(), LayoutMetrics.paddingTiny,
					LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
			final int y = LayoutMetrics.marginSmall;
			icon.setImageBitmap(iconFor(path, isDirectory));
			GameUtils.alignViewTopLeft(icon, x, y, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
			row.addView(icon);
			x += LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;
			{
				final TextView text = WidgetFactory.createTrimmedTextView(getContext(), name);
				GameUtils.alignViewTopLeft(text, x, LayoutMetrics.marginSmall, LayoutMetrics.screenWidth - x * 2,
						LayoutMetrics.buttonHeight);
				row.addView(text);
			}
			{

				ImageView deleteBtn = WidgetFactory.createDeleteIconView(getContext());
				deleteBtn.setSelected(selectedPaths.indexOf(path) < 0 ? false : true);
				GameUtils.layoutViewWithRules(deleteBtn, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL,
						LayoutMetrics.marginSmall, 0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
				row.addView(deleteBtn);
				deleteBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removes the same index from both vectors, then rebuilds this panel and
						// the file list so the matching checkbox is drawn unchecked.
						selectedPaths.removeElementAt(rowIndex);
						selectedFlags.removeElementAt(rowIndex);
						rebuildSelectedList();
						reloadEntries();
					}
				});
			}
			// dividing line
			final LinearLayout line = new LinearLayout(getContext());
			line.setBackgroundColor(GameUtils.rotateRight8(0x000000ff));
			line.setBackgroundColor(GameUtils.rotateRight8(0x555555ff));
			GameUtils.alignViewTopLeft(line, LayoutMetrics.marginMedium, rowHeight - 2, LayoutMetrics.screenWidth
					- LayoutMetrics.marginMedium * 2, 2);
			row.addView(line);
			layout.addView(row, LayoutParams.MATCH_PARENT, rowHeight);

		}
	}

	/**
	 * Always ends with '/'. Example: root R and stack [a, b] give R/a/b/, and an empty stack gives
	 * R/.
	 */
	private final String getCurrentFolder() {
		final StringBuffer currentFolder = new StringBuffer();
		currentFolder.append(getRoot());
		currentFolder.append("/");
		for (int i = 0; i < pathStack.size(); i++) {
			currentFolder.append(pathStack.elementAt(i));
			currentFolder.append("/");
		}
		return currentFolder.toString();
	}

	/**
	 * Builds one list row: icon, trimmed name, then a folder arrow or a selection control on the
	 * right, and a divider along the bottom.
	 */
	private final void addFileRow(final String path, final String name, final boolean isDirectory) {
		final int rowHeight = LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall * 2;
		// icon
		final RelativeLayout row = new RelativeLayout(getContext());
		int x = LayoutMetrics.marginSmall;
		final ImageView icon = WidgetFactory.createRoundedView(getContext(), LayoutMetrics.paddingTiny,
				LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
		final int y = LayoutMetrics.marginSmall;
		icon.setImageBitmap(iconFor(path, isDirectory));
		GameUtils.alignViewTopLeft(icon, x, y, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
		row.addView(icon);
		x += LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;
		{
			final TextView text = WidgetFactory.createTrimmedTextView(getContext(), name);
			// A folder with this name, matched ignoring case, gets larger bold text in its own
			// colour.
			if (name.equalsIgnoreCase("GM_CREATIVE_GEAR")) {
				text.setTextSize(LayoutMetrics.fontSize * 1.2f);
				text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				text.setTextColor(GameUtils.rotateRight8(0x3289ffff));
			}
			GameUtils.alignViewTopLeft(text, x, LayoutMetrics.marginSmall, LayoutMetrics.screenWidth - x * 2,
					LayoutMetrics.buttonHeight);
			row.addView(text);
		}
		// Folder rows only navigate: the row and the arrow both push the name and reload, and no
		// selection control is added for them.
		if (isDirectory) {
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pathStack.addElement(name);
					rebuildPathBar();
					reloadEntries();
				}
			};
			// arrow
			final ImageView imageView = new ImageView(getContext());
			imageView.setImageBitmap(MainController.functionButtonBitmap);
			GameUtils.layoutViewWithRules(imageView, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL, LayoutMetrics.marginSmall,
					0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
			row.addView(imageView);
			row.setOnClickListener(listener);
			imageView.setOnClickListener(listener);
		} else {
			// checkbox
			final Button checkBox;
			View.OnClickListener listener;
			if (multiSelect) {
				checkBox = WidgetFactory.createCheckboxButton(getContext());
				// Starts checked when the path is already in selectedPaths, so choices survive
				// navigating away and back.
				checkBox.setSelected(selectedPaths.indexOf(path) < 0 ? false : true);
				GameUtils.layoutViewWithRules(checkBox, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL, LayoutMetrics.marginSmall,
						0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
				row.addView(checkBox);
				listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unchecking removes the path and its flag at the same index; checking
						// appends both. The panel is rebuilt either way.
						if (checkBox.isSelected()) {
							checkBox.setSelected(false);
							int index = selectedPaths.indexOf(path);
							selectedPaths.removeElementAt(index);
							selectedFlags.removeElementAt(index);
						} else {
							checkBox.setSelected(true);
							selectedPaths.addElement(path);
							selectedFlags.addElement(isDirectory);
						}
						rebuildSelectedList();
					}
				};
			} else {
				// Single select: the vectors hold at most one entry, and the radio showing it is
				// remembered in selectedButton.
				checkBox = WidgetFactory.createRadioButton(getContext());
				checkBox.setSelected(selectedPaths.indexOf(path) < 0 ? false : true);
				if (checkBox.isSelected())
					selectedButton = checkBox;
				GameUtils.layoutViewWithRules(checkBox, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL, LayoutMetrics.marginSmall,
						0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
				row.addView(checkBox);
				listener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping a radio that is already selected does nothing. Otherwise the
						// previous radio is cleared and both vectors are replaced by this one
						// path.
						if (!checkBox.isSelected()) {
							if (selectedButton != null)
								selectedButton.setSelected(false);
							selectedButton = checkBox;
							checkBox.setSelected(true);
							selectedPaths.removeAllElements();
							selectedFlags.removeAllElements();
							selectedPaths.addElement(path);
							selectedFlags.addElement(isDirectory);
						}
					}
				};
			}
			checkBox.setOnClickListener(listener);
			// Tapping anywhere on the row acts like tapping its control.
			row.setOnClickListener(listener);
		}
		// dividing line
		final LinearLayout line = new LinearLayout(getContext());
		line.setBackgroundColor(GameUtils.rotateRight8(0x000000ff));
		line.setBackgroundColor(GameUtils.rotateRight8(0x555555ff));
		GameUtils.alignViewTopLeft(line, LayoutMetrics.marginMedium, rowHeight - 2, LayoutMetrics.screenWidth
				- LayoutMetrics.marginMedium * 2, 2);
		row.addView(line);
		folderList.addView(row, LayoutParams.MATCH_PARENT, rowHeight);
	}

	/**
	 * Adds one path tab followed by an arrow image and returns x plus the tab's width; x is used
	 * only for that sum, so the caller gets the total width.
	 */
	private final int addPathButton(LinearLayout parent, final String name, int x, final int index) {

		final Button tabButton = new Button(getContext());
		tabButton.setText(name);
		tabButton.setAllCaps(false);
		tabButton.setGravity(Gravity.CENTER);
		tabButton.setPadding(0, 0, 0, 0);
		// setStateListAnimator exists only from API 21; null removes the default press elevation.
		if (Build.VERSION.SDK_INT >= 21)
			tabButton.setStateListAnimator(null);
		// Background colour changes while pressed. The text colour list uses one colour when
		// enabled, pressed or not, and another when disabled.
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed },
				new ColorDrawable(GameUtils.rotateRight8(Dimens.padMicro)));
		states.addState(new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed },
				new ColorDrawable(GameUtils.rotateRight8(Dimens.padTiny)));
		Drawable[] layers = { states };
		tabButton.setBackground(new LayerDrawable(layers));
		int[][] stateSet = { { android.R.attr.state_enabled, -android.R.attr.state_pressed },
				{ android.R.attr.state_enabled, android.R.attr.state_pressed }, { -android.R.attr.state_enabled } };
		int color[] = { GameUtils.rotateRight8(Dimens.iconLarge), GameUtils.rotateRight8(Dimens.iconLarge),
				GameUtils.rotateRight8(Dimens.iconSmall) };
		tabButton.setTextColor(new ColorStateList(stateSet, color));
		tabButton.setTextSize(LayoutMetrics.fontSize);
		tabButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pops entries until only index remain. Example: stack [a, b, c] and the tab at
				// index 1 give count 2, leaving [a].
				final int count = pathStack.size() - index;
				for (int i = 0; i < count; i++)
					pathStack.removeElementAt(pathStack.size() - 1);
				rebuildPathBar();
				reloadEntries();
			}
		});
		// Margin plus measured text width plus arrow width; the button gets all but the arrow's
		// width, and the arrow sits at its right edge.
		final int w = LayoutMetrics.marginSmall + (int) tabButton.getPaint().measureText(name)
				+ MainController.functionButtonBitmap.getWidth();

		final RelativeLayout row = new RelativeLayout(getContext());
		parent.addView(row, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		GameUtils.alignViewTopLeft(tabButton, 0, 0, w - MainController.functionButtonBitmap.getWidth(),
				LayoutMetrics.buttonHeight);
		row.addView(tabButton);

		// Icon
		final ImageView imageView = new ImageView(getContext());
		imageView.setBackgroundColor(GameUtils.rotateRight8(Dimens.padTiny));
		imageView.setImageBitmap(MainController.functionButtonBitmap);
		// Centres the arrow vertically, e.g. button height 48 and bitmap height 32 give y = 8.
		final int y = (LayoutMetrics.buttonHeight - MainController.functionButtonBitmap.getHeight()) / 2;
		GameUtils.alignViewTopLeft(imageView, w - MainController.functionButtonBitmap.getWidth(), y,
				MainController.functionButtonBitmap.getWidth(), MainController.functionButtonBitmap.getHeight());
		row.addView(imageView);
		return x + w;
	}

	/**
	 * Needs a three-letter extension: the fourth character from the end must be '.'. So a.png
	 * matches, while a.jpeg, a.ai or ".png" alone fall back to unknownIcon.
	 */
	private final Bitmap iconFor(String path, boolean isDir) {
		try {
			if (isDir)
				return openIcon;
			else if (path.length() > 4 && path.charAt(path.length() - 4) == '.') {
				final String extension = path.substring(path.length() - 3);
				if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg")
						|| extension.equalsIgnoreCase("bmp"))
					return pictureIcon;
				else if (extension.equalsIgnoreCase("wav") || extension.equalsIgnoreCase("mp3")
						|| extension.equalsIgnoreCase("mid"))
					return musicIcon;
				else if (extension.equalsIgnoreCase("ttf") || extension.equalsIgnoreCase("otf"))
					return fontIcon;
				else
					return unknownIcon;

			} else
				return unknownIcon;
		} catch (Exception e) {
			e.printStackTrace();
			return unknownIcon;
		}
	}

	/**
	 * Gives back the previous back handler, detaches the view and hides it; show adds it again
	 * when getParent is null.
	 */
	private void closeBrowser() {
		MainController.instance.backHandler = listener;
		MainController.instance.removeChildView(FileBrowserView.this);
		setVisibility(View.INVISIBLE);
	}

	/**
	 * Compares the text after the last '.' with each filter, ignoring case. Example: x.b.PNG with
	 * filters {png} passes, and a name with no dot fails.
	 */
	private final boolean matchesFilter(String name, boolean isDirectory, String[] filters) {
		if (isDirectory)
			return true;
		if (filters == null)
			return false;
		final String[] parts = name.split("\\.");
		if (parts.length < 2)
			return false;
		for (int i = 0; i < filters.length; i++)
			if (parts[parts.length - 1].equalsIgnoreCase(filters[i]))
				return true;
		return false;

	}

	/**
	 * Same as show with no ignored names.
	 */
	public final void showFiltered(boolean multiSelect, String[] filters, FolderCallback callback) {
		show(multiSelect, filters, null, callback);
	}

	public final void show(boolean multiSelect, String[] filters, String[] ignoreNames, final FolderCallback callback) {
		// Back presses come here until closeBrowser restores listener.
		MainController.instance.backHandler = this;
		if (getParent() == null)
			MainController.instance.addView(this);
		bringToFront();
		setVisibility(View.VISIBLE);
		int y = 0, w, h;
		this.multiSelect = multiSelect;
		this.filters = filters;
		this.ignoreNames = ignoreNames;
		removeAllViews();
		pathStack.removeAllElements();
		selectedPaths = new Vector<String>();
		selectedFlags = new Vector<Boolean>();
		// tab scroll
		tabScroll = new HorizontalScrollView(getContext());
		tabScroll.setBackgroundColor(GameUtils.rotateRight8(Dimens.padTiny));
		addView(tabScroll, LayoutMetrics.screenWidth, LayoutMetrics.buttonHeight);
		// Runs after pathStack is emptied, so the bar starts with no tabs.
		rebuildPathBar();
		// selected area
		final int selectedHeight = multiSelect ? LayoutMetrics.cellStride + LayoutMetrics.buttonHeight
				+ LayoutMetrics.marginSmall * 2 : 0;
		// bottom button bar area
		final int sectionHeight = LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall * 2;
		// folder list area
		final int copyrightHeight = LayoutMetrics.screenHeight - LayoutMetrics.buttonHeight - selectedHeight - sectionHeight;
		// folder view
		final ScrollView folderScroll = new ScrollView(getContext());
		folderScroll.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMediumAlias));
		y = LayoutMetrics.buttonHeight;
		h = copyrightHeight;
		GameUtils.alignViewTopLeft(folderScroll, 0, y, LayoutMetrics.screenWidth, h);
		addView(folderScroll);
		// folder view content
		this.folderList = new LinearLayout(getContext());
		folderList.setOrientation(LinearLayout.VERTICAL);
		folderScroll.addView(folderList, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// folderList must exist first because reloadEntries adds its rows to it.
		reloadEntries();
		// separating line
		final LinearLayout line = new LinearLayout(getContext());
		line.setBackgroundColor(GameUtils.rotateRight8(0x000000ff));
		h = 2;
		// y is still the tab bar height, so this line runs along the top of the folder list.
		GameUtils.alignViewTopLeft(line, 0, y, LayoutMetrics.screenWidth, h);
		addView(line);
		
		// selected list area
		if (multiSelect) {
			selectedScroll = new ScrollView(getContext());
			selectedScroll.setBackgroundColor(GameUtils.rotateRight8(Dimens.marginWide));
			w = LayoutMetrics.screenWidth;
			h = selectedHeight;
			// Offset sectionHeight from the bottom so the panel sits just above the button bar.
			GameUtils.layoutViewWithRules(selectedScroll, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM, 0, sectionHeight, w, h);
			addView(selectedScroll);
		}
		// line
		LinearLayout line2 = new LinearLayout(getContext());
		line2.setBackgroundColor(GameUtils.rotateRight8(0x000000ff));
		// Sits 2 pixels below the top of the selected panel, or below the top of the button bar
		// when selectedHeight is 0.
		GameUtils.layoutViewWithRules(line2, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM, 0, selectedHeight + sectionHeight - 2,
				LayoutMetrics.screenWidth, 2);
		addView(line2);
		// bottom buttons
		final int buttonWidth = (int) (LayoutMetrics.buttonHeight * 2f);
		final RelativeLayout layout = new RelativeLayout(getContext());
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// consumes clicks on the bar
			}
		});
		layout.setBackgroundColor(GameUtils.rotateRight8(Dimens.padSmall));
		GameUtils.layoutViewWithRules(layout, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM, 0, 0, -1,
				sectionHeight);
		addView(layout);
		// done button
		// x: quarter screen width to center
		Button btn = WidgetFactory.createSimpleButton(getContext(), LocalizedStrings.ok);
		GameUtils.alignViewTopLeft(btn, LayoutMetrics.screenWidth / 4 - buttonWidth / 2, LayoutMetrics.marginSmall,
				buttonWidth, LayoutMetrics.buttonHeight);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With filters and nothing selected, OK only closes. Without filters, the callback
				// gets a one-element vector holding the current folder, which ends in '/'.
				if (FileBrowserView.this.filters != null) {
					if (selectedPaths.size() > 0)
						callback.onFolderChosen(selectedPaths);
				} else {
					// use current folder if filters is null
					Vector<String> folder = new Vector<String>();
					folder.addElement(getCurrentFolder());
					callback.onFolderChosen(folder);
				}
				// Closes after the callback, whether or not it was called.
				closeBrowser();
			}
		});
		layout.addView(btn);
		// cancel button
		// x: (3/4 to right)
		btn = WidgetFactory.createSimpleButton(getContext(), LocalizedStrings.cancel);
		GameUtils.alignViewTopLeft(btn, LayoutMetrics.screenWidth / 4 * 3 - buttonWidth / 2,
				LayoutMetrics.marginSmall, buttonWidth, LayoutMetrics.buttonHeight);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeBrowser();
			}
		});
		layout.addView(btn);
		// line
		LinearLayout line3 = new LinearLayout(getContext());
		line3.setBackgroundColor(GameUtils.rotateRight8(0x000000ff));
		// Runs along the top edge of the button bar.
		GameUtils.layoutViewWithRules(line3, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM, 0, sectionHeight - 2,
				LayoutMetrics.screenWidth, 2);
		addView(line3);
	}

	/**
	 * Back always closes without choosing anything, and returns false.
	 */
	@Override
	public boolean backPressed() {
		closeBrowser();
		return false;
	}
}

package com.cybelio.gamemakerx.imageeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.WidgetFactory;
import com.cybelio.gamemakerx.ui.reorder.ThumbPanel;

/**
 * The Class ImageThumbPanel.
 */
class ImageThumbPanel extends ThumbPanel
{
	/** The folder. */
	final ImageFolderView folder;

	/**
	 * Instantiates a new image thumb panel.
	 *
	 * @param folder the folder view
	 * @param context the context
	 * @param mode the mode
	 * @param bit_selectable the bit_selectable
	 * @param bit_button the bit_button
	 * @param bit_add the bit_add
	 * @param bit_rightToleft the bit_right to left
	 */
	ImageThumbPanel(ImageFolderView folder, Context context, int mode, boolean bit_selectable, boolean bit_button, boolean bit_add, boolean bit_rightToleft)
	{
		// Thumb indices here are relative to the selected folder. Each method adds
		// getSelectedFolderFirstContentIndex to reach an entry index.
		super(context, mode, bit_selectable, bit_button, bit_add, bit_rightToleft);

		this.folder = folder;
	}

	/**
	 * On add requested.
	 */
	@Override
	protected void onAddRequested()
	{
		String[] options = new String[2];

		// Option order matches AddImageListener: 0 import, 1 online resources.
		options[0] = LocalizedStrings.localFile + " (" + LocalizedStrings.supportedFormatsLabel + ": .png .jpg)";
		options[1] = LocalizedStrings.onlineResource;

		String title = LocalizedStrings.addImageTitle;

		(DialogBuilder.createNumberedList(getContext(), title, options, new AddImageListener(this))).show();
	}

	/**
	 * Gets the thumb view.
	 *
	 * @param index the index
	 * @return the thumb view
	 */
	@Override
	public View getThumbView(int index)
	{
		FrameLayout frameLayout = new FrameLayout(getContext());

		FrameLayout.LayoutParams layoutParams_ = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

		ImageView graphicsOverlay = WidgetFactory.createRoundedView(getContext(), 0, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
		graphicsOverlay.setImageBitmap(MainController.canvasBackgroundBitmap);

		ImageView yourImageView = WidgetFactory.createRoundedView(getContext(), 0, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
		int spriteIndex = index + folder.getSelectedFolderFirstContentIndex();
		Bitmap bitmap = folder.getImage(spriteIndex);
		yourImageView.setImageBitmap(bitmap);

		// Added in this order so the image draws on top of the background bitmap.
		frameLayout.addView(graphicsOverlay, layoutParams_);
		frameLayout.addView(yourImageView, layoutParams_);

		return frameLayout;
	}

	/**
	 * Gets the thumb name.
	 *
	 * @param index the index
	 * @return the thumb name
	 */
	@Override
	public String getThumbName(int index)
	{
		int pos = index + folder.getSelectedFolderFirstContentIndex();

		// The label shows the entry index across all folders, not the position within the folder.
		return pos + ": " + folder.getName(pos);
	}

	/**
	 * Gets the thumb count.
	 *
	 * @return the thumb count
	 */
	@Override
	public int getThumbCount()
	{
		return folder.getSelectedFolderContentCount();
	}

	/**
	 * On touch.
	 *
	 * @param order the order
	 * @param mode the mode
	 */
	@Override
	public void onTouch(int[] order, int mode)
	{
		// order permutes only the selected folder, and every other entry keeps its place. For a
		// folder starting at 3 with order {1,0}, order_ becomes {0,1,2,4,3,...}.
		int order_[] = new int[folder.entries.size()];

		for (int i = 0; i < order_.length; i++)
			order_[i] = i;

		for (int i = 0; i < order.length; i++)
			order_[i + folder.getSelectedFolderFirstContentIndex()] = order[i] + folder.getSelectedFolderFirstContentIndex();

		folder.reorderImages(order_, null);

		folder.thumbPanel.refresh();
	}

	/**
	 * On item selected.
	 *
	 * @param index the index
	 */
	@Override
	public void onItemSelected(int index)
	{
		(new SpriteCanvasView(getContext())).openImage(index + folder.getSelectedFolderFirstContentIndex());
	}

	/**
	 * On item clicked.
	 *
	 * @param index the index
	 */
	@Override
	public void onItemClicked(int index)
	{
		// Option order must match the which values handled in ThumbMenuListener.
		String[] thumbOptions_ = new String[6];

		thumbOptions_[0] = LocalizedStrings.rename;
		thumbOptions_[1] = LocalizedStrings.insert;
		thumbOptions_[2] = LocalizedStrings.replace;
		thumbOptions_[3] = LocalizedStrings.export;
		thumbOptions_[4] = LocalizedStrings.moveTo;
		thumbOptions_[5] = LocalizedStrings.deleteLabel;

		(DialogBuilder.createUntitledNumberedList(getContext(), thumbOptions_, new ThumbMenuListener(this, index + folder.getSelectedFolderFirstContentIndex()))).show();
	}
}

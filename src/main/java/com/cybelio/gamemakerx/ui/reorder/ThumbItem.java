/*
 * A single thumbnail cell holding a horizontal row, made of a name label and an optional action
 * button, with an optional extra view placed below it. The constructor sizes the row to width x
 * height and picks its padding and background from the owning panel's mode. When selection is
 * enabled, setSelected rebuilds the row, giving the label a shorter width and showing the button
 * only while the item is selected. Positions are not stored: they are asked from the panel for the
 * item's current position.
 */
package com.cybelio.gamemakerx.ui.reorder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.GridItemView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class ThumbItem extends GridItemView
{
	private final ThumbPanel panel;
	private TextView label;

	private LinearLayout.LayoutParams selectedLabelParams, labelParams;

	private Button button;
	private LinearLayout.LayoutParams buttonParams;

	private LinearLayout rowLayout;
	
	private View extraView;
	
	public ThumbItem(Context context, ThumbPanel panel, int index, int width, int height, String name, View extra)
	{
		// The last argument is true only in default-picker mode.
		super(context, panel.getContentsView(), index, panel.mode == ThumbPanel.MODE_DEFAULT_PICKER);

		this.panel = panel;

		label = WidgetFactory.createTrimmedTextView(context, name);
		
		// Grid mode gets no label padding. The other modes use 13 or 8 pixels on each side.
		if (panel.mode == ThumbPanel.MODE_IMAGE_PICKER)
			label.setPadding(13,0,13,0);
		else if (panel.mode == ThumbPanel.MODE_DEFAULT_PICKER)
			label.setPadding(8,0,8,0);

		// When a button is shown, the selected label gives up one row height of width for it. For
		// example, width 200 and height 40 give a 160-wide label.
		if (panel.isButtonEnabled())
			selectedLabelParams = new LinearLayout.LayoutParams(width - height, height);
		else
			selectedLabelParams = new LinearLayout.LayoutParams(width, height);
		
		labelParams = new LinearLayout.LayoutParams(width, height);
		
		LinearLayout.LayoutParams curParams;
		
		if (panel.isSelectionEnabled())
		{
			// Colors pair with the states below by position: the first is used when enabled and
			// selected, the second when enabled and not selected.
			int[] colors = new int[]
			  {
				GameUtils.rotateRight8(Dimens.iconLarge), 
				GameUtils.rotateRight8(Dimens.iconMedium)
			  };
			
			int[][] states = new int[][] 
		        {
		          new int[] { android.R.attr.state_enabled, android.R.attr.state_selected },
		          new int[] { android.R.attr.state_enabled, -android.R.attr.state_selected },
		        };			
			
			ColorStateList colorList = new ColorStateList(states, colors);
			
			label.setTextColor(colorList);
			
			// Selectable items start in the unselected layout with a full-width label; setSelected
			// swaps the params later.
			curParams = labelParams;
		}
		else
		{
			label.setTextColor(GameUtils.rotateRight8(Dimens.iconLarge));
			// Without selection the item stays permanently in the selected layout, and the row is
			// marked selected further down.
			curParams = selectedLabelParams;
		}

		if (panel.isButtonEnabled())
		{
			button = new Button(context);
			button.setGravity(Gravity.CENTER);
			button.setPadding(0, 0, 0, 0);

			// setStateListAnimator exists only from Lollipop on; passing null drops the default
			// button press elevation animation.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				button.setStateListAnimator(null);

			button.setBackground(new BitmapDrawable(context.getResources(), MainController.setIconBitmap));
			// The tag lets code holding the button find its owning ThumbItem.
			button.setTag(this);
			
			button.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The clicked index is stored before notifying, so that onItemClicked can read
					// it through getClickedThumbIndex. It uses position at click time, not the
					// constructor's index.
					panel.setClickedThumbIndex(position);
					panel.onItemClicked(position);
				}
			});

			// This is the button's side length, not a padding. For example, height 44 gives 44/1.1
			// = 40.
			int padding = (int)((float)height/1.1f);
			buttonParams = new LinearLayout.LayoutParams(padding, padding);
		}
		
		rowLayout = new LinearLayout(context);

		// A mode outside the three cases leaves the row with no background.
		switch (panel.mode)
		{
		case ThumbPanel.MODE_GRID:
			rowLayout.setBackground(WidgetFactory.createStateBackground(LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0, 0, GameUtils.rotateRight8(Dimens.gapSmall), GameUtils.rotateRight8(Dimens.gapSmall), 0));
			break;
		case ThumbPanel.MODE_DEFAULT_PICKER:
			rowLayout.setBackground(WidgetFactory.buildStateBackground(LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0, 0, GameUtils.rotateRight8(Dimens.gapSmallAlias), GameUtils.rotateRight8(Dimens.gapLarge), 0, false, true));
			break;
		case ThumbPanel.MODE_IMAGE_PICKER:
			BitmapDrawable selected = new BitmapDrawable(context.getResources(), MainController.folderSelectedBitmap);
			BitmapDrawable unselected = new BitmapDrawable(context.getResources(), MainController.folderUnselectedBitmap);

			StateListDrawable stateList = new StateListDrawable();

			// The folder bitmaps switch with the row's selected state, which is driven by
			// setSelected.
			stateList.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_selected}, selected);
			stateList.addState(new int[] { android.R.attr.state_enabled, -android.R.attr.state_selected}, unselected);

			rowLayout.setBackground(stateList);
			break;
		}
		
		// A fixed selected state makes the state-based backgrounds show their selected variant for
		// good.
		if (!panel.isSelectionEnabled())
			rowLayout.setSelected(true);
		
		rowLayout.addView(label, curParams);
		
		if (button != null)
			rowLayout.addView(button, buttonParams);

		GameUtils.alignViewTopLeft(rowLayout, 0, 0, width, height);

		addView(rowLayout);

		if (extra != null)
		{
			// The extra view sits directly below the row at y = height and is square, width x
			// width.
			GameUtils.alignViewTopLeft(extra, 0, height, width, width);

			extra.setTag(this);
			
			addView(extra);
		}

		// This may be null, in which case getView returns null.
		this.extraView = extra;
		
		// reset() runs only after the row and any extra view have been added.
		reset();
	}
	
	public View getView() { return extraView; }
	
	@Override
	public int getXByIndex() { return panel.getThumbX(position); } 

	@Override
	public int getYByIndex() { return panel.getThumbY(position); }

	public void setName(String name)
	{
		label.setText(name);
	}
	
	@Override
	public void setSelected(boolean select)
	{
		// When selection is disabled, the call does nothing at all, not even the superclass
		// update.
		if (panel.isSelectionEnabled())
		{
			// Returning early when the state is unchanged avoids a needless rebuild of the row.
			if (select == rowLayout.isSelected())
				return;
			
			super.setSelected(select);

			// Both children are removed and re-added so that the label comes first with its new
			// params, followed by the button.
			rowLayout.removeView(label);
			if (button != null) rowLayout.removeView(button);
			
			if (select)
			{
				rowLayout.addView(label, selectedLabelParams);
				// The button is re-added only in this branch, so in selection mode it is visible
				// only while the item is selected.
				if (button != null) rowLayout.addView(button, buttonParams);

				if (panel.mode == ThumbPanel.MODE_IMAGE_PICKER)
					label.setPadding(13,0,0,0);
				else if (panel.mode == ThumbPanel.MODE_DEFAULT_PICKER)
					label.setPadding(8,0,0,0);

			}
			else 
			{
				rowLayout.addView(label, labelParams);
				
				if (panel.mode == ThumbPanel.MODE_IMAGE_PICKER)
					label.setPadding(13,0,13,0);
				else if (panel.mode == ThumbPanel.MODE_DEFAULT_PICKER)
					label.setPadding(8,0,8,0);
			}

			label.setSelected(select);

			// The separator is raised first and the item last, so a selected item draws above both
			// the separator and its siblings.
			if (panel.separator != null)
				panel.separator.bringToFront();
			
			bringToFront();
		}
	}
}

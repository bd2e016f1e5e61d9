/*
 * Binds rows of a BehaviorListView to a four-column text row: name, behavior, depth and count.
 * Each row is a String array whose first two cells may carry a leading marker; a marked cell is
 * drawn in a second color with the marker removed. Row holders are built in code with absolute
 * positions, not inflated from a layout.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.WidgetFactory;

class SceneRowAdapter extends RecyclerView.Adapter
{
	public final BehaviorListView model;

	public SceneRowAdapter(BehaviorListView model)
	{
		this.model = model;
	}

	@Override
	public int getItemCount()
	{
		return this.model.rows.size();
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder)
	{
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		String[] rowStrings = model.rows.elementAt(position);
		RowHolder rowHolder = (RowHolder)holder;
		// a leading marker character makes the cell use the highlight color
		if (rowStrings[0].length() >= 1 &&
				rowStrings[0].substring(0,1).equalsIgnoreCase("\u2234"))
		{
			rowHolder.nameView.setTextColor(
					GameUtils.rotateRight8(847904767));
			rowHolder.nameView.setText(rowStrings[0].substring(1));
		}
		else
		{
			rowHolder.nameView.setTextColor(
					GameUtils.rotateRight8(Dimens.iconLarge));
			rowHolder.nameView.setText(rowStrings[0]);
		}
		// The same marker check as the name cell, applied separately to the behavior cell.
		if (rowStrings[1].length() >= 1 &&
				rowStrings[1].substring(0,1).equalsIgnoreCase("\u2234"))
		{
			rowHolder.behaviorView.setTextColor(
					GameUtils.rotateRight8(847904767));
			rowHolder.behaviorView.setText(rowStrings[1].substring(1));
		}
		else
		{
			rowHolder.behaviorView.setTextColor(
					GameUtils.rotateRight8(Dimens.iconLarge));
			rowHolder.behaviorView.setText(rowStrings[1]);
		}
		// Depth and count are never checked for the marker, and the count gets the localized unit
		// appended.
		rowHolder.depthView.setText(rowStrings[2]);
		rowHolder.countView.setText(rowStrings[3] + LocalizedStrings.countUnit);
	}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        int numVisibleColumns = 4;
		// Columns split the screen width evenly. Example: a width of 1080 gives 270-pixel columns
		// at x 0, 270, 540 and 810.
		int rowWidth = LayoutMetrics.screenWidth / numVisibleColumns;
		int rowHeight = LayoutMetrics.iconSize;
		int xAdjust = 0;
		int yAdjust = 0;

		// Views are created with the main activity as context rather than the parent's context.
		RelativeLayout rowLayout = new RelativeLayout(MainController.mainActivity);
		rowLayout.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapSmall));
		// The row spans the full screen width at icon height, shifted down by the small padding.
		GameUtils.alignViewTopLeft(rowLayout,
				xAdjust,
				yAdjust + LayoutMetrics.paddingSmall,
				LayoutMetrics.screenWidth,
				rowHeight);
		RowHolder rh = new RowHolder(rowLayout);

		rh.nameView = WidgetFactory.createTrimmedTextView(MainController.mainActivity, "");
		GameUtils.alignViewTopLeft(rh.nameView, xAdjust, yAdjust, rowWidth, rowHeight);
		rowLayout.addView(rh.nameView);
		// Each column advances the x offset by one column width; the last column needs no advance.
		xAdjust += rowWidth;

		rh.behaviorView = WidgetFactory.createTrimmedTextView(MainController.mainActivity, "");
		GameUtils.alignViewTopLeft(rh.behaviorView, xAdjust, yAdjust, rowWidth, rowHeight);
		rowLayout.addView(rh.behaviorView);
		xAdjust += rowWidth;

		rh.depthView = WidgetFactory.createTrimmedTextView(MainController.mainActivity, "");
		GameUtils.alignViewTopLeft(rh.depthView, xAdjust, yAdjust, rowWidth, rowHeight);
		rowLayout.addView(rh.depthView);
		xAdjust += rowWidth;

		rh.countView = WidgetFactory.createTrimmedTextView(MainController.mainActivity, "");
		GameUtils.alignViewTopLeft(rh.countView, xAdjust, yAdjust, rowWidth, rowHeight);
		rowLayout.addView(rh.countView);

		return rh;
    }
}

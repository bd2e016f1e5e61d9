/*
 * Builds one editable row for a project's list of value pairs and inserts it into container at
 * position. Each row is a horizontal layout with a button showing values[1] that opens
 * RowEditClickListener, a delete icon wired to RowDeleteClickListener, and a spacer. Both
 * listeners keep this builder to reach saveFile, listView, items, container and rowViews.
 */
package com.cybelio.gamemakerx.dialogs;

import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.play.work.SaveFile;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.util.Vector;

class RowBuilder {
	final SaveFile saveFile;
	final ProjectListView listView;
	final LinearLayout container;
	final Vector items;
	final Vector rowViews;

	public RowBuilder(ProjectListView listView, String values[], int position,
			SaveFile saveFile, Vector items, LinearLayout container,
			Vector rowViews) {
		this.listView = listView;
		this.saveFile = saveFile;
		this.items = items;
		this.container = container;
		this.rowViews = rowViews;

		// Sizes follow rowHeight, so with a rowHeight of 100 the button is 200 by 65 and the
		// delete icon 65 by 65.
		int elementHeight = (int) (LayoutMetrics.rowHeight * 0.65f);
		int elementWidth = (int) (LayoutMetrics.rowHeight * 2.0f);

		LinearLayout border = new LinearLayout(listView.getContext());
		border.setGravity(Gravity.CENTER_VERTICAL);

		Button button = WidgetFactory
				.createStyledButton(listView.getContext(), values[1],
								LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny);
		button.setOnClickListener(new RowEditClickListener(this, listView,
				values, button));

		border.addView(button, new LinearLayout.LayoutParams(elementWidth,
				elementHeight));
		ImageView deleteRowIcon = WidgetFactory.createStyledDeleteIconView(listView.getContext(), 0,
				LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
		// The tag keeps the row's item so that its current index can be looked up on delete
		deleteRowIcon.setTag(new Object[] {items.elementAt(position), border});
		deleteRowIcon.setOnClickListener(new RowDeleteClickListener(this,
				listView, deleteRowIcon, border));
		border.addView(deleteRowIcon, new LinearLayout.LayoutParams(
				elementHeight, elementHeight));
		LinearLayout spacingLayout = new LinearLayout(listView.getContext());
		border.addView(spacingLayout, new LinearLayout.LayoutParams(
				LayoutMetrics.spacing, LayoutMetrics.rowHeight));
		// The row's width is the sum of its children, so with a rowHeight of 100 and a spacing of
		// 10 it is 275.
		container.addView(border, position, new LinearLayout.LayoutParams(
				elementWidth + elementHeight + LayoutMetrics.spacing,
				LayoutMetrics.rowHeight));
		// rowViews keeps the row five slots after its container position, so position 0 lands at
		// index 5.
		rowViews.insertElementAt(border, position + 5);
	}
}

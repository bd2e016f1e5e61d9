/*
 * Edits a map-size event element whose settings are a JNIEventValue array in
 * element.iEventValueData. The first eleven slots are fixed properties, shown in the order of
 * propertyNames, and any slots after them are map layers that can be added or removed.
 * resetObjectSelection seeds the eleven fixed slots; layoutDetails draws one labeled value row per
 * slot, a delete icon for each layer and an add-layer icon at the bottom. Adding or removing a
 * layer changes the array, clears the layout and calls layoutDetails again, so every row and every
 * captured layer index is rebuilt from the new array.
 */
package com.cybelio.gamemakerx.create.component.event.elements;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.create.component.event.BehaviorPickerView;
import com.cybelio.gamemakerx.create.component.event.EventElementView;
import com.cybelio.gamemakerx.jniclass.JNIEventElement;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class MapSizeElement extends EventElementView {
	public MapSizeElement(BehaviorPickerView parent, long eventElementID, JNIEventElement element) {
		super(parent, eventElementID, element);
	}

	@Override
	public int getObjectCount() {
		return 1;
	}

	@Override
	public void resetObjectSelection() {
		// Slot order must match propertyNames in layoutDetails. Slot 0 keeps the fresh value as
		// created, slots 1 to 6 and 9 to 10 get the constant 1.0, and slots 7 and 8 get 0.0. No
		// layer slots are created, so a reset map starts with zero layers.
		element.iEventValueData = new JNIEventValue[11];
		element.iEventValueData[0] = MainController.EventValueNew(0);
		element.iEventValueData[1] = MainController.EventValueNew(0);
		element.iEventValueData[1].setNumberConstLongDoubleAt(0, 1.0);
		element.iEventValueData[2] = MainController.EventValueNew(0);
		element.iEventValueData[2].setNumberConstLongDoubleAt(0, 1.0);
		element.iEventValueData[3] = MainController.EventValueNew(0);
		element.iEventValueData[3].setNumberConstLongDoubleAt(0, 1.0);
		element.iEventValueData[4] = MainController.EventValueNew(0);
		element.iEventValueData[4].setNumberConstLongDoubleAt(0, 1.0);
		element.iEventValueData[5] = MainController.EventValueNew(0);
		element.iEventValueData[5].setNumberConstLongDoubleAt(0, 1.0);
		element.iEventValueData[6] = MainController.EventValueNew(0);
		element.iEventValueData[6].setNumberConstLongDoubleAt(0, 1.0);
		element.iEventValueData[7] = MainController.EventValueNew(0);
		element.iEventValueData[7].setNumberConstLongDoubleAt(0, 0.0);
		element.iEventValueData[8] = MainController.EventValueNew(0);
		element.iEventValueData[8].setNumberConstLongDoubleAt(0, 0.0);
		element.iEventValueData[9] = MainController.EventValueNew(0);
		element.iEventValueData[9].setNumberConstLongDoubleAt(0, 1.0);
		element.iEventValueData[10] = MainController.EventValueNew(0);
		element.iEventValueData[10].setNumberConstLongDoubleAt(0, 1.0);
	}

	@Override
	public void updateValues() {
		// no custom updates
	}

	@Override
	public int layoutDetails(final RelativeLayout layout) {
		String[] propertyNames = {"Level", "MapCols", "MapRows", "RoomMinCols", "RoomMaxCols", "RoomMinRows", "RoomMaxRows", "RoomHoleRate", "RoomCircuitRate", "ColsPerGrid", "RowsPerGrid"};
		int nextTop = LayoutMetrics.marginMedium;
		int labelWidth = 2 * LayoutMetrics.buttonHeight;
		// The first loop reads one slot per property name, so the array must hold at least eleven
		// values before layout.
		int fixedLayerCount = propertyNames.length;
		for (int i = 0; i < fixedLayerCount; ++i) {
			int nextLeft = LayoutMetrics.marginMedium;
			TextView labelView = WidgetFactory.createTrimmedStyledTextView(getContext(), propertyNames[i], LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
			GameUtils.alignViewTopLeft(labelView, nextLeft, nextTop, labelWidth, LayoutMetrics.buttonHeight);
			layout.addView(labelView);
			nextLeft += labelWidth;
			layout.addView(new EventValueView(getContext(), null, element.iEventValueData[i], nextLeft, nextTop, LayoutMetrics.screenWidth - nextLeft, LayoutMetrics.buttonHeight));
			nextTop += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		}
		
		// editable layers
		nextTop += LayoutMetrics.marginLarge; // section break
		// Slots from index 11 onward are layers; with 13 values, this loop builds rows labeled
		// MapLayer 0 and MapLayer 1 for slots 11 and 12.
		for (int i = fixedLayerCount; i < element.iEventValueData.length; ++i) {
			int nextLeft = LayoutMetrics.marginMedium;
			// layer label
			TextView labelView = WidgetFactory.createTrimmedStyledTextView(getContext(), "MapLayer " + (i - fixedLayerCount), LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
			GameUtils.alignViewTopLeft(labelView, nextLeft, nextTop, labelWidth, LayoutMetrics.buttonHeight);
			layout.addView(labelView);
			nextLeft += labelWidth;
			// delete button
			final int layerIndex = i;
			ImageView deleteButton = WidgetFactory.createDeleteIconView(getContext());
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes this layer's index and a count of one to GameUtils.removeValues, then
					// redraws from scratch. The layout is repositioned at a top offset of
					// marginMedium + buttonHeight + cellWidth + marginLarge and sized to the new
					// height that layoutDetails returns.
					element.iEventValueData = GameUtils.removeValues(element.iEventValueData, layerIndex, 1);
					layout.removeAllViews();
					int nextTop = LayoutMetrics.marginMedium
						+ LayoutMetrics.buttonHeight
						+ LayoutMetrics.cellWidth
						+ LayoutMetrics.marginLarge;
					int height = layoutDetails(layout);
					GameUtils.alignViewTopLeft(layout, 0, nextTop, LayoutMetrics.screenWidth, height);
				}
			});
			GameUtils.alignViewTopLeft(deleteButton, nextLeft, nextTop, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
			layout.addView(deleteButton);
			nextLeft += LayoutMetrics.buttonHeight;

			layout.addView(new EventValueView(getContext(), null, element.iEventValueData[i], nextLeft, nextTop, LayoutMetrics.screenWidth - nextLeft, LayoutMetrics.buttonHeight));
			nextTop += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		}
		
		// add layer button
		ImageView button = WidgetFactory.createLogoView(getContext(), LayoutMetrics.footerHeight);
		// The add icon is a square, footerHeight on each side, centered horizontally: its left
		// edge is (screenWidth - footerHeight) / 2.
		GameUtils.alignViewTopLeft(button, (LayoutMetrics.screenWidth - LayoutMetrics.footerHeight) / 2, nextTop, LayoutMetrics.footerHeight, LayoutMetrics.footerHeight);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Grows the array by one and fills the new last slot with a value created with
				// argument 1, then rebuilds and repositions the layout the same way the delete
				// handler does.
				element.iEventValueData = GameUtils.resizeValues(element.iEventValueData, element.iEventValueData.length + 1);
				element.iEventValueData[element.iEventValueData.length - 1] = MainController.EventValueNew(1);
				
				layout.removeAllViews();
				int nextTop = LayoutMetrics.marginMedium
					+ LayoutMetrics.buttonHeight
					+ LayoutMetrics.cellWidth
					+ LayoutMetrics.marginLarge;
				int height = layoutDetails(layout);
				GameUtils.alignViewTopLeft(layout, 0, nextTop, LayoutMetrics.screenWidth, height);
			}
		});
		layout.addView(button);
		// Total height: marginMedium, eleven rows of buttonHeight + marginMedium, marginLarge, one
		// such row per layer, then footerHeight + marginMedium for the add icon.
		nextTop += LayoutMetrics.footerHeight + LayoutMetrics.marginMedium;
		
		return nextTop;
	}
}

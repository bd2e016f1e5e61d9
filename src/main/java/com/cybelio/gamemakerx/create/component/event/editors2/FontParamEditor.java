/*
 * Edits a text style for one event element through a single Setup button, which opens
 * TextStyleDialog. The element keeps the style in three arrays: a font name in iStringData[0],
 * four interval and alignment floats in iFloatData, and twelve event values. resetObjectSelection
 * fills these with defaults. The button handler passes them to the dialog, and the dialog's onDone
 * copies the font name and the four floats back, since Java passes those by value.
 */
package com.cybelio.gamemakerx.create.component.event.editors2;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.create.component.event.BehaviorPickerView;
import com.cybelio.gamemakerx.create.component.event.EventElementView;
import com.cybelio.gamemakerx.jniclass.JNIEventElement;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.WidgetFactory;

// clang-format off
public class FontParamEditor extends EventElementView
{

	public FontParamEditor(BehaviorPickerView parent, long eventID,
			JNIEventElement element)
	{
		super(parent, eventID, element);
	}


	@Override
	public int getObjectCount()
	{
		return 1;
	}


	@Override
	public void resetObjectSelection()
	{
		// Index order is horizontal interval, vertical interval, horizontal alignment, vertical
		// alignment. The dialog call and onDone both rely on this mapping.
		element.iFloatData = new float[4];
		element.iFloatData[0] = 0.0f;
		element.iFloatData[1] = 0.0f;
		element.iFloatData[2] = 0.0f;
		element.iFloatData[3] = 0.0f;

		element.iStringData = new String[1];
		// Exactly one string slot, the font name, which the dialog reads and replaces.
		element.iStringData[0] = LocalizedStrings.defaultFontFile; // Font Name

		// Twelve slots. Slot 3 starts at 255, slot 6 at 100, and slots 9 and 10 at -1. Slot 5 is
		// the only one created with EventValueNew(1), and the rest start at 0.
		element.iEventValueData = new JNIEventValue[12];
		element.iEventValueData[0] = MainController.EventValueNew(0);
		element.iEventValueData[1] = MainController.EventValueNew(0);
		element.iEventValueData[2] = MainController.EventValueNew(0);
		element.iEventValueData[3] = MainController.EventValueNew(0);
		element.iEventValueData[3].setNumberConstLongDoubleAt(0, 255);
		element.iEventValueData[4] = MainController.EventValueNew(0);
		element.iEventValueData[5] = MainController.EventValueNew(1);
		element.iEventValueData[6] = MainController.EventValueNew(0);
		element.iEventValueData[6].setNumberConstLongDoubleAt(0, 100);
		element.iEventValueData[7] = MainController.EventValueNew(0);
		element.iEventValueData[7].setNumberConstLongDoubleAt(0, 0);
		element.iEventValueData[8] = MainController.EventValueNew(0);
		element.iEventValueData[8].setNumberConstLongDoubleAt(0, 0);
		element.iEventValueData[9] = MainController.EventValueNew(0);
		element.iEventValueData[9].setNumberConstLongDoubleAt(0, -1);
		element.iEventValueData[10] = MainController.EventValueNew(0);
		element.iEventValueData[10].setNumberConstLongDoubleAt(0, -1);
		element.iEventValueData[11] = MainController.EventValueNew(0);
		element.iEventValueData[11].setNumberConstLongDoubleAt(0, 0);
	}


	@Override
	public int layoutDetails(final RelativeLayout layout)
	{
		int curY = LayoutMetrics.marginMedium;

		final int labelWidth = (int)(2.0f * LayoutMetrics.buttonHeight);

		int curX = LayoutMetrics.marginMedium;

		TextView label = WidgetFactory.createTrimmedStyledTextView(
				getContext(), LocalizedStrings.stringInfo, LayoutMetrics.paddingTiny, 0, 0,
				LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(label, curX, curY, labelWidth,
				LayoutMetrics.buttonHeight);
		layout.addView(label);
		curX += labelWidth;

		Button styleButton = WidgetFactory.createStyledButton(getContext(),LocalizedStrings.setup,0,LayoutMetrics.paddingTiny,LayoutMetrics.paddingTiny,0);
		styleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The arguments are not in array order. Slot 5 and the font name come first, then
				// slot 6, slots 0 to 3, the floats as vertical before horizontal, then slots 7 to
				// 11. Reordering any of them silently swaps fields.
				TextStyleDialog textStyleDlg = new TextStyleDialog(
						getContext(),
						element.iEventValueData[5],
						element.iStringData[0], // Font Name
						element.iEventValueData[6],
						element.iEventValueData[0],
						element.iEventValueData[1],
						element.iEventValueData[2],
						element.iEventValueData[3],
						element.iFloatData[1], // Vertical interval
						element.iFloatData[0], // Horizontal interval
						element.iFloatData[3], // Vertical alignment
						element.iFloatData[2], // Horizontal alignment
						element.iEventValueData[7],
						element.iEventValueData[8],
						element.iEventValueData[9],
						element.iEventValueData[10],
						element.iEventValueData[11],
						new DialogSheetDelegate()
						{
							@Override
							public boolean onDone(DialogSheet s)
							{
								// Only the string and the floats are written back here. The event
								// value objects were handed to the dialog by reference, so onDone
								// does not copy them.
								element.iStringData[0] = ((TextStyleDialog)s).getFontName();
								element.iFloatData[1] = ((TextStyleDialog)s).getVerticalInterval();
								element.iFloatData[0] = ((TextStyleDialog)s).getHorizontalInterval();
								element.iFloatData[3] = ((TextStyleDialog)s).getVerticalAlign();
								element.iFloatData[2] = ((TextStyleDialog)s).getHorizontalAlign();
								return true;
							}

							// Cancelling leaves the font name and floats as they were before the
							// dialog opened.
							@Override
							public void onCancel(DialogSheet s)
							{
							}
						});
				textStyleDlg.show();
			}});
		// The button fills from the label's right edge to one margin short of the screen edge.
		// With screenWidth 1080, buttonHeight 100 and marginMedium 10, curX is 210 and the width
		// is 860.
		GameUtils.alignViewTopLeft(styleButton, curX, curY, LayoutMetrics.screenWidth-curX-LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
		layout.addView(styleButton);

		curY += LayoutMetrics.buttonHeight+LayoutMetrics.marginMedium;

		return curY;
	}


	@Override
	public void updateValues()
	{
		// Nothing to do here.
	}
}

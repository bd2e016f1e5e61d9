/*
 * Edits an element whose value rows depend on one of four modes, chosen by tabs. The chosen mode
 * is stored in element.iLongData[0]. layoutDetails draws the tab bar, records where rows begin in
 * rowTop, then calls buildOptionRows. Clicking an unselected tab runs selectMode, which resets the
 * element's values for that mode through initModeValues and rebuilds the rows in place.
 * buildOptionRows pairs row i with element.iEventValueData[i]. A Color button above the rows
 * writes a picked color into the first four rows.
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
import com.cybelio.gamemakerx.ui.ColorPicker;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

// clang-format off
public class ModeParamEditor extends EventElementView
{
	/**
	 * These two arrays hold the rows currently on screen, so a rebuild can remove them. Each label
	 * and value at the same index belong to one row.
	 */
	private TextView[]      labelViews;
	private EventValueView[] valueViews;
	/**
	 * The y where the colour button and rows start. It is set once by layoutDetails and reused by
	 * every rebuild.
	 */
	private int             rowTop;
	private Button[] modeButtons;
	private Button colorButton;

    /**
     * Static but rebuilt by every constructor, so all instances share the labels from the most
     * recent construction. Mode 0 has 11 rows, mode 1 has 11, mode 2 has 13 and mode 3 has 12.
     * Each count must equal the iEventValueData length that initModeValues allocates for that
     * mode.
     */
    private static String[][] optionLabels;


	public ModeParamEditor(BehaviorPickerView parent, long eventID,
			JNIEventElement element)
	{
		super(parent, eventID, element);
		String[] firstModeLabels = new String[]{
			LocalizedStrings.red,
			LocalizedStrings.green,
			LocalizedStrings.blue,
			LocalizedStrings.alpha,
			LocalizedStrings.thirdValueLabel,
			LocalizedStrings.allModesSixthLabel,
			LocalizedStrings.sixthValueLabel,
			LocalizedStrings.seventhValueLabel,
			LocalizedStrings.eighthValueLabel,
			LocalizedStrings.earlyModesTenthLabel,
			LocalizedStrings.earlyModesEleventhLabel};
		// The second mode shares the first mode's array object, not a copy.
		String[] secondModeLabels = firstModeLabels;
		String[] thirdModeLabels = new String[]{
			LocalizedStrings.red,
			LocalizedStrings.green,
			LocalizedStrings.blue,
			LocalizedStrings.alpha,
			LocalizedStrings.thirdValueLabel,
			LocalizedStrings.allModesSixthLabel,
			LocalizedStrings.sixthValueLabel,
			LocalizedStrings.laterModesEighthLabel,
			LocalizedStrings.laterModesNinthLabel,
			LocalizedStrings.laterModesTenthLabel,
			LocalizedStrings.laterModesEleventhLabel,
			LocalizedStrings.thirdModeTwelfthLabel,
			LocalizedStrings.thirdModeThirteenthLabel};
		String[] fourthModeLabels = new String[]{
			LocalizedStrings.red,
			LocalizedStrings.green,
			LocalizedStrings.blue,
			LocalizedStrings.alpha,
			LocalizedStrings.thirdValueLabel,
			LocalizedStrings.allModesSixthLabel,
			LocalizedStrings.sixthValueLabel,
			LocalizedStrings.laterModesEighthLabel,
			LocalizedStrings.laterModesNinthLabel,
			LocalizedStrings.laterModesTenthLabel,
			LocalizedStrings.laterModesEleventhLabel,
			LocalizedStrings.fourthModeTwelfthLabel};
		optionLabels = new String[4][];
		optionLabels[0] = firstModeLabels;
		optionLabels[1] = secondModeLabels;
		optionLabels[2] = thirdModeLabels;
		optionLabels[3] = fourthModeLabels;
	}


	/**
	 * Discards all previous values and allocates a fresh array sized for the mode. iLongData must
	 * already hold at least one slot. With a mode outside 0 to 3, no new array is allocated and
	 * slots 0 to 6 of the old one are overwritten.
	 */
	private void initModeValues(int requestedMode)
	{
		element.iLongData[0] = requestedMode;
		// Each case allocates the array and fills only the mode-specific tail from slot 7. Modes
		// 0, 1 and 3 set slots 9 and 10 to 100, mode 3 sets slot 11 to 1, and mode 2 leaves its
		// six tail slots at 0.
		switch (requestedMode)
		{
			case 0:
				element.iEventValueData = new JNIEventValue[11];
				element.iEventValueData[7] = MainController.EventValueNew(0);
				element.iEventValueData[8] = MainController.EventValueNew(0);
				element.iEventValueData[9] = MainController.EventValueNew(0);
				element.iEventValueData[9].setNumberConstLongDoubleAt(0, 100);
				element.iEventValueData[10] = MainController.EventValueNew(0);
				element.iEventValueData[10].setNumberConstLongDoubleAt(0, 100);
				break;
			case 1:
				element.iEventValueData = new JNIEventValue[11];
				element.iEventValueData[7] = MainController.EventValueNew(0);
				element.iEventValueData[8] = MainController.EventValueNew(0);
				element.iEventValueData[9] = MainController.EventValueNew(0);
				element.iEventValueData[9].setNumberConstLongDoubleAt(0, 100);
				element.iEventValueData[10] = MainController.EventValueNew(0);
				element.iEventValueData[10].setNumberConstLongDoubleAt(0, 100);
				break;
			case 2:
				element.iEventValueData = new JNIEventValue[13];
				element.iEventValueData[7] = MainController.EventValueNew(0);
				element.iEventValueData[8] = MainController.EventValueNew(0);
				element.iEventValueData[9] = MainController.EventValueNew(0);
				element.iEventValueData[10] = MainController.EventValueNew(0);
				element.iEventValueData[11] = MainController.EventValueNew(0);
				element.iEventValueData[12] = MainController.EventValueNew(0);
				break;
			case 3:
				element.iEventValueData = new JNIEventValue[12];
				element.iEventValueData[7] = MainController.EventValueNew(0);
				element.iEventValueData[8] = MainController.EventValueNew(0);
				element.iEventValueData[9] = MainController.EventValueNew(0);
				element.iEventValueData[9].setNumberConstLongDoubleAt(0, 100);
				element.iEventValueData[10] = MainController.EventValueNew(0);
				element.iEventValueData[10].setNumberConstLongDoubleAt(0, 100);
				element.iEventValueData[11] = MainController.EventValueNew(0);
				element.iEventValueData[11].setNumberConstLongDoubleAt(0, 1);
				break;
		}

		// The shared head, slots 0 to 6, must be filled after the switch because the switch is
		// what creates the array. Slot 3 starts at 255 and slot 5 at 1.
		element.iEventValueData[0] = MainController.EventValueNew(0);
		element.iEventValueData[1] = MainController.EventValueNew(0);
		element.iEventValueData[2] = MainController.EventValueNew(0);
		element.iEventValueData[3] = MainController.EventValueNew(0);
		element.iEventValueData[3].setNumberConstLongDoubleAt(0, 255);
		element.iEventValueData[4] = MainController.EventValueNew(0);
		element.iEventValueData[5] = MainController.EventValueNew(0);
		element.iEventValueData[5].setNumberConstLongDoubleAt(0, 1);
		element.iEventValueData[6] = MainController.EventValueNew(0);
	}


	/**
	 * Clicking the already selected tab does nothing, so its values survive. Any other tab becomes
	 * the only selected one, and that mode's values are reset from scratch. For example, going
	 * from mode 0 to mode 2 drops all eleven values and creates thirteen new ones.
	 */
	private void selectMode(RelativeLayout layout, Button selected)
	{
		int newMode = -1;
		if (!selected.isSelected())
		{
			for (int i = 0; i < modeButtons.length; ++i)
			{
				if (modeButtons[i] == selected)
				{
					newMode = i;
					modeButtons[i].setSelected(true);
				}
				else
					modeButtons[i].setSelected(false);
			}
			initModeValues(newMode);

			View container = layout;
			// Replace the option rows with the ones of the new mode.
			int optionTop = buildOptionRows(layout);

			// Repositions the whole layout to y = 2 × marginSmall + 0.75 × buttonHeight, with a
			// height equal to the bottom of the rebuilt rows.
			GameUtils.alignViewTopLeft(container, 0,
					LayoutMetrics.marginSmall + (int)(0.75f*LayoutMetrics.buttonHeight)+LayoutMetrics.marginSmall,
					LayoutMetrics.screenWidth, optionTop);
		}
	}

	/**
	 * Builds rows for the mode stored in the element, starting at rowTop, and returns the y below
	 * the last row. Calling it again first removes the previous colour button and rows, so
	 * repeated rebuilds do not stack views.
	 */
	private int buildOptionRows(final RelativeLayout layout)
	{
		int curY = rowTop;

		int mode = (int)element.iLongData[0];

		// Remove old views if defined.
		if (labelViews != null)
		{
			for (int i = 0; i < labelViews.length; ++i)
			{
				layout.removeView(labelViews[i]);
				layout.removeView(valueViews[i]);
			}
		}

		// The arrays are sized from the label table. Row i then binds element.iEventValueData[i],
		// so the two lengths must match.
		labelViews = new TextView[optionLabels[mode].length];
		valueViews = new EventValueView[optionLabels[mode].length];

		if (colorButton != null)
			layout.removeView(colorButton);
		// A new colour button is created on every rebuild, so its listener always reads the
		// current valueViews.
		colorButton = WidgetFactory.createSimpleButton(getContext(),LocalizedStrings.color);
		colorButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ColorPicker picker = new ColorPicker(getContext(),new DialogSheetDelegate()
				{
					@Override
					public boolean onDone(DialogSheet s)
					{
					// Each of the first four rows is reduced to one numeric constant. The
					// sub-values from index 1 are removed and entry 0 is set to type 0 holding a
					// component of the picked colour: alpha, red, green and blue for rows 0 to 3
					// in that order. Each view is then refreshed.
					int c = ((ColorPicker)s).getSelectedRGBA();
					valueViews[0].eventValue.removeSubValuesAt(1);
					valueViews[0].eventValue.setValueTypeAt(0,0);
					valueViews[0].eventValue.setNumberConstLongDoubleAt(
							0,GameUtils.getAlpha(c));
					valueViews[0].refresh();
					valueViews[1].eventValue.removeSubValuesAt(1);
					valueViews[1].eventValue.setValueTypeAt(0,0);
					valueViews[1].eventValue.setNumberConstLongDoubleAt(
							0,GameUtils.getRed(c));
					valueViews[1].refresh();
					valueViews[2].eventValue.removeSubValuesAt(1);
					valueViews[2].eventValue.setValueTypeAt(0,0);
					valueViews[2].eventValue.setNumberConstLongDoubleAt(
							0,GameUtils.getGreen(c));
					valueViews[2].refresh();
					valueViews[3].eventValue.removeSubValuesAt(1);
					valueViews[3].eventValue.setValueTypeAt(0,0);
					valueViews[3].eventValue.setNumberConstLongDoubleAt(
							0,GameUtils.getBlue(c));
					valueViews[3].refresh();
					return true;
					}
					@Override
					public void onCancel(DialogSheet s)
					{
					}
				});
				// The picker always opens on 0xFFFFFFFF, not on the current row values.
				picker.setColor(0xFFFFFFFF);
				picker.show();
			}
		});
		GameUtils.alignViewTopLeft(colorButton,
				LayoutMetrics.marginMedium, curY,
				LayoutMetrics.screenWidth-2*LayoutMetrics.marginMedium,
				LayoutMetrics.buttonHeight);
		layout.addView(colorButton);
		curY += LayoutMetrics.marginMedium + LayoutMetrics.buttonHeight;

		final int labelWidth = (int)(2.0f * LayoutMetrics.buttonHeight);
		// Rows are buttonHeight + marginMedium apart. After row 3, the last of the four colour
		// rows, marginLarge is added to separate them from the mode-specific rows.
		for (int i = 0; i < optionLabels[mode].length; i++)
		{
			int curX = LayoutMetrics.marginMedium;

			labelViews[i] = WidgetFactory.createTrimmedStyledTextView(
					getContext(), optionLabels[mode][i], LayoutMetrics.paddingTiny, 0, 0,
					LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
			GameUtils.alignViewTopLeft(labelViews[i], curX, curY, labelWidth,
					LayoutMetrics.buttonHeight);
			layout.addView(labelViews[i]);
			curX += labelWidth;

			valueViews[i] = new EventValueView(getContext(), null, element.iEventValueData[i], curX, curY, LayoutMetrics.screenWidth-curX, LayoutMetrics.buttonHeight);
			layout.addView(valueViews[i]);

			curY += LayoutMetrics.marginMedium + LayoutMetrics.buttonHeight;
			if (i == 3)
				curY += LayoutMetrics.marginLarge;
		}

		return curY;
	}

	@Override
	public int getObjectCount()
	{
		return 1;
	}

	@Override
	public void resetObjectSelection()
	{
		// Two long slots are allocated, and only index 0, the mode, is written here. The element
		// then starts in mode 0.
		element.iLongData = new long[2];

		initModeValues(0);
	}


	@Override
	public int layoutDetails(final RelativeLayout layout)
	{
		layout.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMediumAlias));

		//Create the Mode selection row.
		int curY = LayoutMetrics.marginMedium;
		RelativeLayout modeBar = new RelativeLayout(getContext());
		modeBar.setBackgroundColor(GameUtils.rotateRight8(Dimens.marginWide));
		GameUtils.alignViewTopLeft(modeBar, 0, 0, LayoutMetrics.screenWidth,LayoutMetrics.marginMedium+LayoutMetrics.buttonHeight);
		layout.addView(modeBar);

		int curX = LayoutMetrics.marginMedium;
		// The tabs are 1.75 × buttonHeight wide and spaced one margin apart. With buttonHeight 100
		// and marginMedium 10, they sit at x 10, 195, 380 and 565.
		int tabWidth = (int)(1.75f*LayoutMetrics.buttonHeight);
		Button firstTab = WidgetFactory.createTwoStateButton(getContext(),LocalizedStrings.firstModeTabText,MainController.tabSelectedBitmap,MainController.tabUnselectedBitmap);
		GameUtils.alignViewTopLeft(firstTab, curX, curY,
				tabWidth, LayoutMetrics.buttonHeight);
		layout.addView(firstTab);
		curX += LayoutMetrics.marginMedium + tabWidth;

		Button secondTab = WidgetFactory.createTwoStateButton(getContext(),LocalizedStrings.secondModeTabText,MainController.tabSelectedBitmap,MainController.tabUnselectedBitmap);
		GameUtils.alignViewTopLeft(secondTab, curX, curY,
				tabWidth, LayoutMetrics.buttonHeight);
		layout.addView(secondTab);
		curX += LayoutMetrics.marginMedium + tabWidth;

		Button thirdTab = WidgetFactory.createTwoStateButton(getContext(),LocalizedStrings.thirdModeTabText,MainController.tabSelectedBitmap,MainController.tabUnselectedBitmap);
		GameUtils.alignViewTopLeft(thirdTab, curX, curY,
				tabWidth, LayoutMetrics.buttonHeight);
		layout.addView(thirdTab);
		curX += LayoutMetrics.marginMedium + tabWidth;

		Button fourthTab = WidgetFactory.createTwoStateButton(getContext(),LocalizedStrings.fourthModeTabText,MainController.tabSelectedBitmap,MainController.tabUnselectedBitmap);
		GameUtils.alignViewTopLeft(fourthTab, curX, curY,
				tabWidth, LayoutMetrics.buttonHeight);
		layout.addView(fourthTab);

		this.modeButtons = new Button[4];
		this.modeButtons[0] = firstTab;
		this.modeButtons[1] = secondTab;
		this.modeButtons[2] = thirdTab;
		this.modeButtons[3] = fourthTab;

		// Select one of the modes based on which one is in the loaded element.
		for (int i = 0; i < this.modeButtons.length; ++i)
		{
			// Selects the tab matching the stored mode, so a loaded element reopens on its own
			// mode. Every tab's listener goes through selectMode with the same layout.
			if (i == element.iLongData[0])
				this.modeButtons[i].setSelected(true);
			this.modeButtons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectMode(layout, (Button)v);
				}
			});
		}

		curY += LayoutMetrics.buttonHeight+LayoutMetrics.marginMedium;
		// rowTop = marginMedium + buttonHeight + marginMedium, just below the tabs. It must be set
		// before buildOptionRows, which starts there.
		rowTop = curY;
		return buildOptionRows(layout);
	}


	/**
	 * Row widgets and the colour picker act on the element's value objects as they are edited, so
	 * nothing is copied here.
	 */
	@Override
	public void updateValues()
	{
		// Nothing to do here.
	}
}

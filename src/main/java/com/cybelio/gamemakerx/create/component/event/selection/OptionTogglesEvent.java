/*
 * Lays out an option picker, two checkboxes and a value editor for one event element across four
 * rows, each one button high with medium margins between them. The element's iLongData[0] holds
 * the option index, iLongData[1] the second checkbox (1 or 0), iLongData[2] the first checkbox,
 * and iEventValueData[0] is the value handed to EventValueView. The dropdown and both checkboxes
 * write into the element from their click listeners, which is why updateValues is empty.
 * layoutDetails reads all three longs and the value, so the arrays must already be sized as
 * resetObjectSelection leaves them.
 */
package com.cybelio.gamemakerx.create.component.event.selection;

import android.content.DialogInterface;
import android.view.Gravity;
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
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class OptionTogglesEvent extends EventElementView
{
	private Button dropdownButton;
	private EventValueView valueView;
	private Button firstToggle;
	private Button secondToggle;
	/**
	 * Option labels in dialog order; a position here is the value kept in iLongData[0], so
	 * layoutDetails can only index it with 0..2.
	 */
	private static final String options[] = 
	{
		LocalizedStrings.optionFirst, 
		LocalizedStrings.optionSecond, 
		LocalizedStrings.optionThird
	};
	
	/**
	 * Case-insensitive reverse lookup of a label, tried in array order; -1 means no label matched.
	 */
	private int optionIndex(String s)
	{
		if (s.equalsIgnoreCase(LocalizedStrings.optionFirst)) return 0;
		if (s.equalsIgnoreCase(LocalizedStrings.optionSecond)) return 1;
		if (s.equalsIgnoreCase(LocalizedStrings.optionThird)) return 2;
		
		return -1;
	}

	public OptionTogglesEvent(BehaviorPickerView behaviorView, long elemRef,
			JNIEventElement initElement)
	{
		super(behaviorView, elemRef, initElement);
	}

	@Override
	public int getObjectCount()
	{
		return 1;
	}
	
	@Override
	public void resetObjectSelection()
	{
		// Three zeroed slots: first option selected and both checkboxes off.
		element.iLongData = new long[3];
		element.iLongData[0] = 0;
		element.iLongData[1] = 0;
		element.iLongData[2] = 0;
		element.iEventValueData = new JNIEventValue[1];
		// The single event value comes from MainController.EventValueNew(0) and is the object the
		// value row edits.
		element.iEventValueData[0] = MainController.EventValueNew(0);
	}
	
	@Override
	public void updateValues()
	{
		
	}

	@Override
	public int layoutDetails(RelativeLayout dest)
	{
		int top = LayoutMetrics.marginMedium;
		// Label column of 2.25 button heights; it is reused for the value and second-checkbox
		// labels so their controls start at the same x.
		int labelWidth = (int)(LayoutMetrics.buttonHeight * 2.25f);
		int left = LayoutMetrics.marginMedium;
		
		TextView label0 = WidgetFactory.createTrimmedStyledTextView(this.getContext(),
				LocalizedStrings.optionPrompt, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(label0, left, top, labelWidth, LayoutMetrics.buttonHeight);
		dest.addView(label0);
		left += labelWidth;
		
		// Width left for the dropdown after reserving two label columns, one button height and
		// three margins; with screenWidth 720, buttonHeight 80 and marginMedium 10, labelWidth is
		// 180 and this gives 720 - 360 - 80 - 30 = 250.
		int dropdownWidth = LayoutMetrics.screenWidth - labelWidth * 2 - LayoutMetrics.buttonHeight - LayoutMetrics.marginMedium * 3;
		
		dropdownButton = WidgetFactory.createStyledButton(this.getContext(), 
				options[(int)element.iLongData[0]], 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
		dropdownButton.setTag(new Integer((int)element.iLongData[0]));
		dropdownButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				DialogBuilder.createUntitledNumberedList(getContext(), options, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Negative which values are dialog button constants, not rows, so they
						// leave the option untouched.
						if (which >= 0)
						{
							dropdownButton.setTag(new Integer(optionIndex(options[which])));
							dropdownButton.setText(options[which]);
							element.iLongData[0] = which;
						}
					}
				}).show();
			}
		});
		GameUtils.alignViewTopLeft(dropdownButton, left, top, dropdownWidth, LayoutMetrics.buttonHeight);
		dest.addView(dropdownButton);
		
		top += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		left = LayoutMetrics.marginMedium;
		
		firstToggle = WidgetFactory.createCheckboxButton(this.getContext());
		// Initial state comes from slot 2; only an exact 1 shows as checked.
		firstToggle.setSelected(element.iLongData[2] == 1);
		firstToggle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				firstToggle.setSelected(!firstToggle.isSelected());
				// The view is flipped first and its new state is then stored, so the element
				// always matches what is shown.
				element.iLongData[2] = firstToggle.isSelected() ? 1 : 0;
			}
		});
		GameUtils.alignViewTopLeft(firstToggle, left, top, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
		dest.addView(firstToggle);
		left += LayoutMetrics.buttonHeight;
		
		TextView label1 = WidgetFactory.createTrimmedStyledTextView(this.getContext(),
				LocalizedStrings.toggleCaption, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		// The caption is right-aligned over the rest of the row, placing its text against the
		// right margin rather than beside the checkbox.
		label1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		GameUtils.alignViewTopLeft(label1, left, top, 
				LayoutMetrics.screenWidth - left - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
		dest.addView(label1);
		
		top += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		
		TextView label2 = WidgetFactory.createTrimmedStyledTextView(this.getContext(),
				LocalizedStrings.value, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(label2, LayoutMetrics.marginMedium, top, labelWidth, LayoutMetrics.buttonHeight);
		dest.addView(label2);
		
		// The value view starts at the same x as the second checkbox, and with width screenWidth -
		// labelWidth - marginMedium its right edge lands exactly at screenWidth.
		dest.addView(valueView = new EventValueView(getContext(), null, element.iEventValueData[0],
				LayoutMetrics.marginMedium + labelWidth, top, LayoutMetrics.screenWidth - labelWidth - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight));
		
		top += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		
		TextView label3 = WidgetFactory.createTrimmedStyledTextView(getContext(), 
				LocalizedStrings.secondToggleCaption, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		label3.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		GameUtils.alignViewTopLeft(label3, LayoutMetrics.marginMedium, top, labelWidth, LayoutMetrics.buttonHeight);
		dest.addView(label3);
		left = LayoutMetrics.marginMedium + labelWidth;
		
		secondToggle = WidgetFactory.createCheckboxButton(this.getContext());
		// The second checkbox is stored in slot 1, unlike the first one, which uses slot 2.
		secondToggle.setSelected(element.iLongData[1] == 1);
		secondToggle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				secondToggle.setSelected(!secondToggle.isSelected());
				element.iLongData[1] = secondToggle.isSelected() ? 1 : 0;
			}
		});
		GameUtils.alignViewTopLeft(secondToggle, left, top, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
		dest.addView(secondToggle);
		
		// Bottom of the last row plus a margin, the total height used inside dest.
		return top + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
	}

}

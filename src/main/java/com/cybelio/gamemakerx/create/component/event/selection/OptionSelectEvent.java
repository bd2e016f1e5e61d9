/*
 * Shows one option picker for an event element and keeps the chosen position in the element's
 * first long slot. layoutDetails builds a label and a button showing the current option, and
 * tapping the button opens a numbered list dialog. The pick updates the button and writes the
 * index straight into the element, so updateValues has nothing left to copy.
 */
package com.cybelio.gamemakerx.create.component.event.selection;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.create.component.event.BehaviorPickerView;
import com.cybelio.gamemakerx.create.component.event.EventElementView;
import com.cybelio.gamemakerx.jniclass.JNIEventElement;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class OptionSelectEvent extends EventElementView
{
	private Button dropdownButton;
	/**
	 * Option labels in dialog order; a position in this array is the value stored in iLongData[0],
	 * so reordering it changes what saved indexes mean.
	 */
	private static final String options[] = 
	{
		LocalizedStrings.optionFirst,
		LocalizedStrings.optionSecond,
		LocalizedStrings.optionThird
	};
	
	/**
	 * Maps a label back to its position by case-insensitive comparison, checking in array order,
	 * and returns -1 when the text matches none of the three.
	 */
	private int optionIndex(String s)
	{
		if (s.equalsIgnoreCase(LocalizedStrings.optionFirst)) return 0;
		if (s.equalsIgnoreCase(LocalizedStrings.optionSecond)) return 1;
		if (s.equalsIgnoreCase(LocalizedStrings.optionThird)) return 2;
		
		return -1;
	}

	public OptionSelectEvent(BehaviorPickerView behaviorView, long elemRef,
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
		// A fresh one-slot array selecting option 0; layoutDetails indexes options with this slot,
		// so it must stay within 0..2.
		element.iLongData = new long[1];
		element.iLongData[0] = 0;
	}
	
	@Override
	public void updateValues()
	{
		
	}

	@Override
	public int layoutDetails(RelativeLayout dest)
	{
		int top = LayoutMetrics.marginMedium;
		// The label column is two button heights wide, and the dropdown starts right after it and
		// stretches to one medium margin from the screen's right edge.
		int buttons2Width = (int)(LayoutMetrics.buttonHeight * 2.0f);
		int left = LayoutMetrics.marginMedium;
		
		TextView label0 = WidgetFactory.createTrimmedStyledTextView(this.getContext(),
				LocalizedStrings.optionPrompt, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(label0, left, top, buttons2Width, LayoutMetrics.buttonHeight);
		dest.addView(label0);
		left += buttons2Width;
		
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
						// Negative values are the dialog's button constants rather than list rows,
						// so only a real row changes the selection.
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
		GameUtils.alignViewTopLeft(dropdownButton, left, top, LayoutMetrics.screenWidth - left - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
		dest.addView(dropdownButton);
		
		// The y just below the single row plus a margin, which is the height this method used
		// inside dest.
		return top + LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
	}
}

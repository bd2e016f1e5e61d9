/*
 * Edits one event element through an option picker, a checkbox, a summary line and a checklist of
 * shape tags. layoutDetails builds its rows from the element (iLongData[1] option, iLongData[2]
 * checkbox, iStringData selected tag names) and from the sprite's tag list read through
 * MainController. Unlike the listeners in the other pickers, these never write to the element; the
 * widgets hold the state until updateValues rebuilds iLongData and iStringData from them.
 * updateValues therefore depends on layoutDetails having run, because it reads dropdownButton,
 * toggle and shapeTagButtons.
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
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.create.component.event.BehaviorPickerView;
import com.cybelio.gamemakerx.create.component.event.EventElementView;
import com.cybelio.gamemakerx.jniclass.JNIEventElement;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.util.Vector;

public class ShapeTagSelectEvent extends EventElementView
{
	private Button dropdownButton;
	private Button toggle;
	/**
	 * Set from the constructor's defLocation and written to iLongData[0] on every reset and
	 * update; no widget changes it.
	 */
	private int index;
	/**
	 * Option labels in dialog order; iLongData[1] indexes this array, so it must hold 0..2 when
	 * the layout is built.
	 */
	static final String options[] = 
	{
		LocalizedStrings.optionFirst,
		LocalizedStrings.optionSecond,
		LocalizedStrings.optionThird
	};
	/**
	 * Every tag checkbox made by the latest layout, in row order, each carrying its tag name as
	 * its view tag; updateValues reads selections from here.
	 */
	private final Vector<Button> shapeTagButtons = new Vector<Button>();
	
	/**
	 * Case-insensitive reverse lookup of a label in array order, returning -1 when nothing
	 * matches.
	 */
	private int optionIndex(String s)
	{
		if (s.equalsIgnoreCase(LocalizedStrings.optionFirst)) return 0;
		if (s.equalsIgnoreCase(LocalizedStrings.optionSecond)) return 1;
		if (s.equalsIgnoreCase(LocalizedStrings.optionThird)) return 2;
		
		return -1;
	}

	public ShapeTagSelectEvent(BehaviorPickerView behaviorView, long elemRef, JNIEventElement initElement, int defLocation)
	{
		super(behaviorView, elemRef, initElement);
		
		index = defLocation;
	}

	@Override
	public int getObjectCount()
	{
		return 1;
	}

	@Override
	public void resetObjectSelection()
	{
		// Slot 0 takes the fixed index, while the option and the checkbox both start at zero.
		element.iLongData = new long[3];
		element.iLongData[0] = index;
		element.iLongData[1] = 0;
		element.iLongData[2] = 0;
	}

	@Override
	public int layoutDetails(RelativeLayout dest)
	{
		// Cleared so that a repeated layout does not keep the previous pass's buttons, whose
		// selections would otherwise be added to iStringData again.
		shapeTagButtons.removeAllElements();
		
		int top = LayoutMetrics.marginMedium;
		int buttons2Width = (int)(LayoutMetrics.buttonHeight * 2.0f);
		// Label width beside a checkbox; with screenWidth 720, buttonHeight 80 and marginMedium 10
		// it is 720 - 80 - 20 = 620, so a label starting at x 90 ends at 710, one margin from the
		// edge.
		int paddingWidth = (LayoutMetrics.screenWidth - LayoutMetrics.buttonHeight) - LayoutMetrics.marginMedium * 2;
		int left = LayoutMetrics.marginMedium;
		
		TextView label0 = WidgetFactory.createTrimmedStyledTextView(this.getContext(),
				LocalizedStrings.optionPrompt, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(label0, left, top, buttons2Width, LayoutMetrics.buttonHeight);
		dest.addView(label0);
		left += buttons2Width;
		
		// With the same numbers, 720 - 160 - 20 = 540, and starting at x 170 the dropdown also
		// ends at 710.
		int dropdownWidth = LayoutMetrics.screenWidth - buttons2Width - LayoutMetrics.marginMedium * 2;
		
		dropdownButton = WidgetFactory.createStyledButton(this.getContext(), 
				options[(int)element.iLongData[1]], 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
		// The tag holds the option index as an Integer, and updateValues casts it back, so any new
		// tag value must stay an Integer.
		dropdownButton.setTag(new Integer((int)element.iLongData[1]));
		GameUtils.alignViewTopLeft(dropdownButton, left, top, dropdownWidth, LayoutMetrics.buttonHeight);
		dest.addView(dropdownButton);
		
		top += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		left = LayoutMetrics.marginMedium;
		
		toggle = WidgetFactory.createCheckboxButton(this.getContext());
		// Slot 2 sets only the initial state; the listener flips the view alone, and the element
		// is written in updateValues.
		toggle.setSelected(element.iLongData[2] == 1);
		toggle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				toggle.setSelected(!toggle.isSelected());
			}
		});
		GameUtils.alignViewTopLeft(toggle, left, top, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
		dest.addView(toggle);
		
		left += LayoutMetrics.buttonHeight;
		
		TextView label1 = WidgetFactory.createTrimmedStyledTextView(this.getContext(),
				LocalizedStrings.toggleCaption, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(label1, left, top, paddingWidth, LayoutMetrics.buttonHeight);
		dest.addView(label1);
		
		top += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		
		// The summary repeats the dropdown text plus a suffix across the full screen width from x
		// 0, and the dropdown listener keeps it in sync.
		final TextView summary = WidgetFactory.createTrimmedTextView(this.getContext(), dropdownButton.getText() + LocalizedStrings.summarySuffix);
		GameUtils.alignViewTopLeft(summary, 0, top, LayoutMetrics.screenWidth, LayoutMetrics.buttonHeight);
		dest.addView(summary);
		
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
						if (which >= 0)
						{
							// Tag, button text and summary change together, but the element keeps
							// its old option until updateValues runs.
							dropdownButton.setTag(new Integer(optionIndex(options[which])));
							dropdownButton.setText(options[which]);
							summary.setText(dropdownButton.getText() + LocalizedStrings.summarySuffix);
						}
					}
				}).show();
			}
		});
		
		// One more button height below the summary before the first tag row.
		top += LayoutMetrics.buttonHeight;
		// The tag count is read once, and each name is then fetched by its position.
		int shapeTagCount = MainController.XSpriteGetShapeTagCount();
		
		for (int i = 0; i < shapeTagCount; i++)
		{
			String shapeTag = MainController.XSpriteGetShapeTag(i);
			
			left = LayoutMetrics.marginMedium;
			final Button tagButton = WidgetFactory.createCheckboxButton(this.getContext());
			tagButton.setTag(shapeTag);
			
			GameUtils.alignViewTopLeft(tagButton, 
					left, top, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
			
			// A sprite tag starts checked when any stored name equals it ignoring case; with null
			// iStringData every tag starts unchecked.
			if (element.iStringData != null)
				for (int d = 0; d < element.iStringData.length; d++)
					if (shapeTag.equalsIgnoreCase(element.iStringData[d]))
					{
						tagButton.setSelected(true);
						break;
					}
					
			dest.addView(tagButton);
			
			tagButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					tagButton.setSelected(!tagButton.isSelected());
				}
			});
			
			// Registered so updateValues can collect it; a checkbox left out of this list would
			// never be saved.
			shapeTagButtons.addElement(tagButton);
			
			left += LayoutMetrics.buttonHeight;
			
			TextView tagLabel = WidgetFactory.createTrimmedStyledTextView(this.getContext(),
					shapeTag, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
			GameUtils.alignViewTopLeft(tagLabel, left, top, paddingWidth, LayoutMetrics.buttonHeight);
			dest.addView(tagLabel);
			
			top += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		}
		
		// Stored tags that no longer exist on the sprite are still listed, pre-selected
		if (element.iStringData != null)
			for (int i = 0; i < element.iStringData.length; i++)
			{
				// Each stored name is compared case-insensitively with every current sprite tag,
				// and only a name matching none of them gets its own row below.
				boolean addElement = true;
				String str = element.iStringData[i];
				for (int d = 0; d < shapeTagCount; d++)
					if (str.equalsIgnoreCase(MainController.XSpriteGetShapeTag(d)))
					{
						addElement = false;
						break;
					}
				
				if (addElement)
				{
					left = LayoutMetrics.marginMedium;
					final Button tagButton = WidgetFactory.createCheckboxButton(this.getContext());
					tagButton.setTag(str);
					// These rows always start checked because they come from saved data;
					// unchecking one drops the name at the next updateValues.
					tagButton.setSelected(true);
					
					GameUtils.alignViewTopLeft(tagButton, 
							left, top, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
					
					dest.addView(tagButton);
					
					tagButton.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							tagButton.setSelected(!tagButton.isSelected());
						}
					});
					
					shapeTagButtons.addElement(tagButton);
					
					left += LayoutMetrics.buttonHeight;
					
					TextView tagLabel = WidgetFactory.createTrimmedStyledTextView(this.getContext(),
							str, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
					GameUtils.alignViewTopLeft(tagLabel, left, top, paddingWidth, LayoutMetrics.buttonHeight);
					dest.addView(tagLabel);
					
					// These trailing rows advance by paddingSmall rather than the marginMedium
					// used between the sprite tag rows.
					top += LayoutMetrics.buttonHeight + LayoutMetrics.paddingSmall;
				}
			}
		
		// top already includes the spacing after the last row, so it is the full height used.
		return top;
	}

	@Override
	public void updateValues()
	{
		// Rebuilt with the same three-slot layout as resetObjectSelection, with the values read
		// back from the widgets.
		element.iLongData = new long[3];
		element.iLongData[0] = index;
		element.iLongData[1] = ((Integer)dropdownButton.getTag()).intValue();
		element.iLongData[2] = toggle.isSelected() ? 1 : 0;
		// Names are gathered in row order, sprite tags first and then stored-only names, and
		// unchecked rows are dropped.
		Vector<String> selectedShapeTags = new Vector<String>();
		for (int i = 0; i < shapeTagButtons.size(); i++)
		{
			Button tagBtn = shapeTagButtons.elementAt(i);
			if (tagBtn.isSelected())
				selectedShapeTags.addElement((String)tagBtn.getTag());
		}
		// A fresh array sized to the selection, which is zero-length rather than null when no tag
		// is checked.
		element.iStringData = new String[selectedShapeTags.size()];
		for (int i = 0; i < selectedShapeTags.size(); i++)
			element.iStringData[i] = selectedShapeTags.elementAt(i);
	}

}

/*
 * Edits an event element made of entries, each a pair of values joined by an operator picked from
 * a list. layoutDetails reads the element's long and value arrays and, for each entry, adds a
 * first value row, an operator button with a delete icon, and a second value row; it then adds an
 * add icon at the bottom. The three vectors hold one view per entry in the same order. The
 * operator, delete and add listeners write straight into element, clear the layout and call
 * layoutDetails again, so every change redraws from element. updateValues then rebuilds both
 * arrays from the views.
 */
package com.cybelio.gamemakerx.create.component.event.choice3;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

import java.util.Vector;

/** Event element holding a list of value pairs, each joined by a chosen operator. */
public class BoolChoiceEvent extends EventElementView
{
	/**
	 * These three vectors run in parallel: index i in each belongs to entry i. layoutDetails
	 * clears and refills them together, and updateValues relies on their sizes matching.
	 */
	private final Vector<EventValueView> firstValueViews = new Vector<EventValueView>();
	private final Vector<Button> choiceButtons = new Vector<Button>();
	private final Vector<EventValueView> secondValueViews = new Vector<EventValueView>();

	public BoolChoiceEvent(final BehaviorPickerView parent,long maxHeight,JNIEventElement eventElement) 
	{
		super(parent, maxHeight, eventElement);
	}

	@Override
	public int getObjectCount() { return 0; }

	@Override
	public void resetObjectSelection() { }

	/**
	 * Rebuilds the detail rows from element. iLongData[0] is the entry count n,
	 * iLongData[1..n] hold each entry's operator, and iEventValueData holds 2n values, with entry
	 * i at 2i and 2i+1. For example, 2 entries use 3 longs and 4 values. Returns the total height
	 * used.
	 */
	@Override
	public int layoutDetails(final RelativeLayout layout) 
	{
		firstValueViews.removeAllElements();
		choiceButtons.removeAllElements();
		secondValueViews.removeAllElements();
		int vy = LayoutMetrics.marginMedium;
		if(element.iLongData != null) 
		{
			// Nothing is drawn per entry when iLongData[0] is 0. The loop expects iEventValueData
			// to hold at least 2n values.
			for(int longIndex = 0;longIndex < element.iLongData[0];++longIndex) 
			{
				// Entry i uses values 2i and 2i+1. For example, entry 1 uses values 2 and 3.
				final int compareValueIndex1 = longIndex*2;
				final int compareValueIndex2 = compareValueIndex1 + 1;
				final long[] longData = element.iLongData;
				// Slot 0 holds the entry count, so entry n's operator is at n + 1.
				final int compareType = (int)longData[longIndex + 1];
				final JNIEventValue[] eventValueData = element.iEventValueData;
				final JNIEventValue beginValue = eventValueData[compareValueIndex1];
				final JNIEventValue finalLongIndex1 = eventValueData[compareValueIndex2];
				final EventValueView eventValueView = new EventValueView(getContext(),null,beginValue,0,vy,LayoutMetrics.screenWidth,LayoutMetrics.buttonHeight);
				layout.addView(eventValueView);
				firstValueViews.addElement(eventValueView);
				vy += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
				// Pick compare operator
				final Button button = WidgetFactory.createSimpleButton(getContext(),LocalizedStrings.numericComparisonSymbols[compareType]);
				button.setTag(new Integer(compareType));
				// The x position is (screenWidth - 2*buttonHeight)/2. For example, a width of 400
				// and a buttonHeight of 40 give 160.
				GameUtils.alignViewTopLeft(button,(LayoutMetrics.screenWidth - LayoutMetrics.buttonHeight - LayoutMetrics.buttonHeight) / 2,vy,LayoutMetrics.buttonHeight,LayoutMetrics.buttonHeight);
				// This is a final copy of the operator slot, so the anonymous listeners can
				// capture it. The loop counter itself changes on each pass.
				final int longIndex1 = longIndex + 1;
				button.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View view) 
					{
						DialogBuilder.createUntitledNumberedList(getContext(),LocalizedStrings.numericComparisons,new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								// A negative which is not a list position. Dialog button
								// identifiers are negative, so those clicks are ignored.
								if(which < 0) return;
								button.setTag(new Integer(which));
								button.setText(LocalizedStrings.numericComparisonSymbols[which]);
								// Writing into element as well as the tag keeps the choice when a
								// delete or add redraws from element before updateValues runs.
								element.iLongData[longIndex1] = which;
							}
						}).show();
					}
				});
				layout.addView(button);
				choiceButtons.addElement(button);
				// Delete this entry
				final ImageView deleteImage = WidgetFactory.createStyledDeleteIconView(getContext(),LayoutMetrics.paddingTiny,LayoutMetrics.paddingTiny,LayoutMetrics.paddingTiny,LayoutMetrics.paddingTiny);
				GameUtils.alignViewTopLeft(deleteImage,LayoutMetrics.screenWidth - LayoutMetrics.buttonHeight - LayoutMetrics.marginMedium,vy,LayoutMetrics.buttonHeight,LayoutMetrics.buttonHeight);
				deleteImage.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View view) 
					{
						// Drops this entry's operator slot and lowers the count in slot 0. The
						// indices captured here stay valid because the whole layout is rebuilt
						// right afterwards.
						element.iLongData = GameUtils.removeLongs(element.iLongData,longIndex1,1);
						final long[]  longData = element.iLongData;
						longData[0] -= 1L;
						// The second value (2i+1) is removed before the first, so the earlier
						// removal does not shift index 2i before it is used.
						element.iEventValueData = GameUtils.removeValues(element.iEventValueData,compareValueIndex2,1);
						element.iEventValueData = GameUtils.removeValues(element.iEventValueData,compareValueIndex1,1);
						layout.removeAllViews();
						// The detail layout's top is buttonHeight*0.75 plus medium and small
						// margins. For example, 40*0.75 = 30, plus 8 and 4, gives 34.
						int vy = (int)((float)LayoutMetrics.buttonHeight * 0.75f);
						vy += LayoutMetrics.marginMedium + LayoutMetrics.marginSmall;
						int layoutDetailheight = layoutDetails(layout);
						GameUtils.alignViewTopLeft(layout,0,vy,LayoutMetrics.screenWidth,layoutDetailheight);
					}
				});
				layout.addView(deleteImage);
				vy += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
				// End value
				final EventValueView endValueView = new EventValueView(getContext(),null,finalLongIndex1,0,vy,LayoutMetrics.screenWidth,LayoutMetrics.buttonHeight);
				layout.addView(endValueView);
				secondValueViews.addElement(endValueView);
				// The extra buttonHeight leaves a blank gap before the next entry. Each entry uses
				// 4*buttonHeight + 3*marginMedium in total.
				vy += LayoutMetrics.buttonHeight * 2 + LayoutMetrics.marginMedium;
			}
		}
		// Add button to bottom of layout
		final ImageView logoView = WidgetFactory.createLogoView(getContext(),LayoutMetrics.footerHeight);
		GameUtils.alignViewTopLeft(logoView,(LayoutMetrics.screenWidth - LayoutMetrics.footerHeight) / 2,vy,LayoutMetrics.footerHeight,LayoutMetrics.footerHeight);
		logoView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				if(element.iLongData != null) {
					// Appends an operator slot set to 0 and raises the count. For example, [2,a,b]
					// becomes [3,a,b,0]. A null array starts as [1,0].
					element.iLongData = GameUtils.resizeLongs(element.iLongData,element.iLongData.length + 1);
					final long[] counts = element.iLongData;
					counts[0] += 1L;
					final long[] grownData = element.iLongData;
					grownData[element.iLongData.length - 1] = 0L;
				} 
				else 
				{
					element.iLongData = new long[2];
					element.iLongData[0] = 1L;
					element.iLongData[1] = 0L;
				}
				
				if(element.iEventValueData != null) 
					element.iEventValueData = GameUtils.resizeValues(element.iEventValueData,element.iEventValueData.length + 2);
				else 
					element.iEventValueData = new JNIEventValue[2];
					
				// The two new trailing slots become the new entry's pair of values, matching index
				// 2n and 2n+1.
				element.iEventValueData[element.iEventValueData.length - 2] = MainController.EventValueNew(0);
				element.iEventValueData[element.iEventValueData.length - 1] = MainController.EventValueNew(0);
				layout.removeAllViews();
				int relayoutY = (int)((float)LayoutMetrics.buttonHeight * 0.75f);
				relayoutY += LayoutMetrics.marginMedium + LayoutMetrics.marginSmall;
				int detailHeight = layoutDetails(layout);
				GameUtils.alignViewTopLeft(layout,0,relayoutY,LayoutMetrics.screenWidth,detailHeight);
			}
		});
		layout.addView(logoView);
		// The total is marginMedium + n*(4b+3m) + b + m. For example, n=2, b=40 and m=8 give 424.
		vy += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		return vy;
	}

	@Override
	public void updateValues() 
	{
		// Rebuilds both arrays in the same layout that layoutDetails reads. Each operator comes
		// from its button's tag, and the values come from the two value views.
		element.iLongData = new long[choiceButtons.size() + 1];
		element.iLongData[0] = choiceButtons.size();
		for(int l = 0;l < choiceButtons.size();++l)
			element.iLongData[l + 1] = ((Integer)choiceButtons.elementAt(l).getTag()).intValue();
		element.iEventValueData = new JNIEventValue[choiceButtons.size() * 2];
		for(int l = 0;l < choiceButtons.size();++l) 
		{
			element.iEventValueData[l * 2] = firstValueViews.elementAt(l).eventValue;
			element.iEventValueData[l * 2 + 1] = secondValueViews.elementAt(l).eventValue;
		}
	}
}

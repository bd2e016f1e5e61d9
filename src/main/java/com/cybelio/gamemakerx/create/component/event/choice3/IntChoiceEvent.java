/*
 * Edits an event element holding entries that each pair two values through an operator chosen from
 * a list. layoutDetails draws, for each entry, a first value row, an operator button beside a
 * delete icon, and a second value row, followed by an add icon. The operator, delete and add
 * listeners update element directly and then redraw by clearing the layout and calling
 * layoutDetails again. updateValues writes the views back into the element's arrays. New entries
 * are created with MainController.EventValueNew(1).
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
public class IntChoiceEvent extends EventElementView
{
	/**
	 * These are parallel per-entry vectors kept in the same order. updateValues depends on all
	 * three having the same size.
	 */
	private final Vector<EventValueView> firstValueViews = new Vector<EventValueView>();
	private final Vector<Button> choiceButtons = new Vector<Button>();
	private final Vector<EventValueView> secondValueViews = new Vector<EventValueView>();

  /**
   * Constructs the view.
   */
	public IntChoiceEvent(final BehaviorPickerView parentIn,long maxWidthIn,JNIEventElement eventElementIn) 
	{
    super(parentIn,maxWidthIn,eventElementIn);
  }

  /**
   * Object count unimplemented.
   */
  @Override
  public int getObjectCount() 
  { return 0; }

  /**
   * Reset unimplemented.
   */
  @Override
  public void resetObjectSelection() 
  { }

	/**
	 * Rebuilds the detail rows from element. iLongData[0] is the entry count n,
	 * iLongData[1..n] hold each operator, and iEventValueData holds 2n values, with entry i at 2i
	 * and 2i+1. Returns the height used.
	 */
	@Override
	public int layoutDetails(final RelativeLayout layoutIn) 
	{
		firstValueViews.removeAllElements();
		choiceButtons.removeAllElements();
		secondValueViews.removeAllElements();
		int vy = LayoutMetrics.marginMedium;
		if(element.iLongData != null) 
		{
			// An entry count of 0 draws no rows, leaving only the add icon. The value array must
			// hold 2n values.
			for(int l = 0;(long)l < element.iLongData[0];++l) 
			{
				// Despite the names, these index the value array: entry l uses 2l and 2l+1.
				final int longIndex1 = l*2;
				final int longIndex2 = longIndex1 + 1;
				final long[] longData = element.iLongData;
				// Slot 0 holds the entry count, so entry n's operator is at n + 1.
				final int compareType = (int)longData[l + 1];
				final JNIEventValue[] eventValueData = element.iEventValueData;
				final JNIEventValue beginValue = eventValueData[longIndex1];
				final JNIEventValue finalLongIndex1 = eventValueData[longIndex2];
				// Final copy of entry l's operator slot (l+1) for the listeners, since l itself
				// changes.
				final int longIndex1f = l + 1;
				final EventValueView eventValueView = new EventValueView(getContext(),null,beginValue,0,vy,LayoutMetrics.screenWidth,LayoutMetrics.buttonHeight);
				layoutIn.addView(eventValueView);
				firstValueViews.addElement(eventValueView);
				vy += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
				// Pick compare operator
				final Button button = WidgetFactory.createSimpleButton(getContext(),LocalizedStrings.numericComparisonSymbols[compareType]);
				button.setTag(new Integer(compareType));
				GameUtils.alignViewTopLeft(button,(LayoutMetrics.screenWidth - LayoutMetrics.buttonHeight - LayoutMetrics.buttonHeight) / 2,vy,LayoutMetrics.buttonHeight,LayoutMetrics.buttonHeight);
				button.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View view) 
					{
						DialogBuilder.createUntitledNumberedList(IntChoiceEvent.this.getContext(),LocalizedStrings.numericComparisons,new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								// Negative which values are dialog button identifiers rather than
								// list items, so they are skipped.
								if(which < 0) 
									return;
								button.setTag(new Integer(which));
								button.setText(LocalizedStrings.numericComparisonSymbols[which]);
								// Storing the choice in element keeps it across a redraw from
								// element that happens before updateValues.
								element.iLongData[longIndex1f] = which;
							}
						}).show();
					}
				});
				layoutIn.addView(button);
				choiceButtons.addElement(button);
				// Delete this entry
				final ImageView imageView = WidgetFactory.createStyledDeleteIconView(getContext(),LayoutMetrics.paddingTiny,LayoutMetrics.paddingTiny,LayoutMetrics.paddingTiny,LayoutMetrics.paddingTiny);
				imageView.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View view) 
					{
						// Removes the operator slot and decrements the count, then removes value
						// 2l+1 before 2l so the first removal does not move the second target.
						element.iLongData = GameUtils.removeLongs(element.iLongData,longIndex1f,1);
						final long[]  counts = element.iLongData;
						counts[0] -= 1L;
						element.iEventValueData = GameUtils.removeValues(element.iEventValueData,longIndex2,1);
						element.iEventValueData = GameUtils.removeValues(element.iEventValueData,longIndex1,1);
						layoutIn.removeAllViews();
						// Repositions the detail layout at buttonHeight*0.75 plus medium and small
						// margins, with the height returned by the rebuilt layout.
						int relayoutY = (int)((float)LayoutMetrics.buttonHeight * 0.75f);
						relayoutY += LayoutMetrics.marginMedium + LayoutMetrics.marginSmall;
						int detailHeight = layoutDetails(layoutIn);
						GameUtils.alignViewTopLeft(layoutIn,0,relayoutY,LayoutMetrics.screenWidth,detailHeight);
					}
				});
				GameUtils.alignViewTopLeft(imageView,LayoutMetrics.screenWidth - LayoutMetrics.buttonHeight - LayoutMetrics.marginMedium,vy,LayoutMetrics.buttonHeight,LayoutMetrics.buttonHeight);
				layoutIn.addView(imageView);
				vy += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
				// End value
				final EventValueView eventValueView1 = new EventValueView(getContext(),null,finalLongIndex1,0,vy,LayoutMetrics.screenWidth,LayoutMetrics.buttonHeight);
				layoutIn.addView(eventValueView1);
				secondValueViews.addElement(eventValueView1);
				// Each entry advances vy by 4*buttonHeight + 3*marginMedium, including a spare
				// buttonHeight gap.
				vy += LayoutMetrics.buttonHeight * 2 + LayoutMetrics.marginMedium;
			}
		}
		// Add button to bottom of layout
		final ImageView imageView1 = WidgetFactory.createLogoView(getContext(),LayoutMetrics.footerHeight);
		GameUtils.alignViewTopLeft(imageView1,(LayoutMetrics.screenWidth - LayoutMetrics.footerHeight) / 2,vy,LayoutMetrics.footerHeight,LayoutMetrics.footerHeight);
		imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(element.iLongData != null) {
					// Grows the operator array by one zeroed slot and raises the count. When the
					// array is null it starts as [1,0].
					element.iLongData = GameUtils.resizeLongs(element.iLongData,element.iLongData.length + 1);
					final long[] counts = element.iLongData;
					counts[0] += 1L;
					final long[] grownData = element.iLongData;
					grownData[element.iLongData.length - 1] = 0L;
				} else {
					element.iLongData = new long[2];
					element.iLongData[0] = 1L;
					element.iLongData[1] = 0L;
				}

				if(element.iEventValueData != null) {
					element.iEventValueData = GameUtils.resizeValues(element.iEventValueData,element.iEventValueData.length + 2);
				} else {
					element.iEventValueData = new JNIEventValue[2];
				}

				// Fills the two slots added at the end as the new entry's value pair.
				element.iEventValueData[element.iEventValueData.length - 2] = MainController.EventValueNew(1);
				element.iEventValueData[element.iEventValueData.length - 1] = MainController.EventValueNew(1);
				layoutIn.removeAllViews();
				int relayoutY = (int)((float)LayoutMetrics.buttonHeight * 0.75f);
				relayoutY += LayoutMetrics.marginMedium + LayoutMetrics.marginSmall;
				int detailHeight = layoutDetails(layoutIn);
				GameUtils.alignViewTopLeft(layoutIn,0,relayoutY,LayoutMetrics.screenWidth,detailHeight);
			}
		});
		layoutIn.addView(imageView1);
		// Adds the footer row to the height. Per-entry rows and the initial marginMedium are
		// already counted in vy.
		vy += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		return vy;
	}

	/**
	 * Updates visible values to events data.
	 */
	@Override
	public void updateValues() 
	{
		// Slot 0 is rewritten from the number of buttons, so the stored count always equals the
		// drawn entries.
		element.iLongData = new long[choiceButtons.size() + 1];
		element.iLongData[0] = choiceButtons.size();
		for(int l = 0;l < choiceButtons.size();++l)
			element.iLongData[l + 1] = ((Integer)choiceButtons.elementAt(l).getTag()).intValue();
		element.iEventValueData = new JNIEventValue[choiceButtons.size() * 2];
		for(int l = 0;l < choiceButtons.size();++l) {
			element.iEventValueData[l * 2] = firstValueViews.elementAt(l).eventValue;
			element.iEventValueData[l * 2 + 1] = secondValueViews.elementAt(l).eventValue;
		}
	}
}

/*
 * Edits an event element whose value array holds three fixed values followed by a variable list of
 * pairs, stored as all first entries and then all second entries. layoutDetails draws one row per
 * value, a delete icon beside each pair and an add icon at the bottom. Both icons rebuild the
 * array with GameUtils and then call updateLayout. resetObjectSelection leaves only the three
 * fixed values.
 */
package com.cybelio.gamemakerx.create.component.event.elements;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.create.component.event.BehaviorPickerView;
import com.cybelio.gamemakerx.create.component.event.EventElementView;
import com.cybelio.gamemakerx.jniclass.JNIEventElement;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class ValueListEvent extends EventElementView {

	public ValueListEvent(BehaviorPickerView bpv, long eventId, JNIEventElement eventElem) {
		super(bpv, eventId, eventElem);
	}
	
	@Override
	public int getObjectCount() {
		return 1;
	}
	
	@Override
	public void resetObjectSelection() {
		// After a reset the array has length 3, so layoutDetails computes numItems as 0 and draws
		// no pairs.
		element.iEventValueData = new JNIEventValue[3];
		element.iEventValueData[0] = MainController.EventValueNew(0);
		element.iEventValueData[1] = MainController.EventValueNew(0);
		element.iEventValueData[2] = MainController.EventValueNew(0);
	}

	@Override
	public int layoutDetails(RelativeLayout ll) {
		int y = LayoutMetrics.marginSmall;
		int x = 0;
		final int offX = 0;
		final int offY = 0;
		
		// The first three rows span the full screen width.
		final int rightButt = LayoutMetrics.screenWidth;
		
		ll.addView(new EventValueView(getContext(), null, element.iEventValueData[0], x, y, rightButt, LayoutMetrics.buttonHeight));
		y += LayoutMetrics.buttonHeight;
		ll.addView(new EventValueView(getContext(), null, element.iEventValueData[1], x, y, rightButt, LayoutMetrics.buttonHeight));
		y += LayoutMetrics.buttonHeight;
		ll.addView(new EventValueView(getContext(), null, element.iEventValueData[2], x, y, rightButt, LayoutMetrics.buttonHeight));
		// Adds one extra row height of gap before the pair list.
		y += LayoutMetrics.buttonHeight*2;
		// x becomes the width of the list rows. It leaves room at the right for a delete icon one
		// button high plus two small margins.
		x = LayoutMetrics.screenWidth - LayoutMetrics.marginSmall*2 - LayoutMetrics.buttonHeight;
		
		// after the first three values come all first entries of the pairs, then all second entries
		final int numItems = (element.iEventValueData.length - 3) / 2;
		for (int i = 0; i < numItems; i++) {
			ll.addView(new EventValueView(getContext(), null, element.iEventValueData[3 + i], offX, y, x, LayoutMetrics.buttonHeight));
			y += LayoutMetrics.buttonHeight;
			ll.addView(new EventValueView(getContext(), null, element.iEventValueData[3 + numItems + i], offX, y, x, LayoutMetrics.buttonHeight));
			y += LayoutMetrics.buttonHeight;
			
			// fi and numItems keep the values from when this layout was built, and the listeners
			// below use them.
			final int fi = i;
			ImageView iv = WidgetFactory.createDeleteIconView(getContext());
			iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The second entry is removed first because removing index 3 + fi first would
					// move it down by one. With numItems 2 and fi 0, index 5 goes first, then
					// index 3.
					element.iEventValueData = GameUtils.removeValues(element.iEventValueData, 3 + numItems + fi, 1);
					element.iEventValueData = GameUtils.removeValues(element.iEventValueData, 3 + fi, 1);
					updateLayout();
				}
			});
			// The icon sits right of the rows. y has already passed both rows of the pair, so y -
			// 2h + h/2 centres an icon of height h on the pair.
			GameUtils.alignViewTopLeft(iv, offX + x + LayoutMetrics.marginSmall, offY + y - LayoutMetrics.buttonHeight * 2 + LayoutMetrics.buttonHeight / 2, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
			ll.addView(iv);
			
			y += LayoutMetrics.marginSmall;
		}
		
		y += LayoutMetrics.marginSmall;
		ImageView iv = WidgetFactory.createLogoView(getContext(), LayoutMetrics.buttonHeight);
		iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A new pair defaults to the values 0 and 1.
				JNIEventValue eventValue1 = MainController.EventValueNew(0);
				eventValue1.setNumberConstLongDoubleAt(0, 0.0f);

				JNIEventValue eventValue2 = MainController.EventValueNew(0);
				eventValue2.setNumberConstLongDoubleAt(0, 1.0f);

				// The end slot is filled before the middle one so the end index is still right.
				// Length 7 with numItems 2 becomes [f0, f1, new1, s0, s1, new2] after the fixed
				// three, giving first entries at 3 to 5 and second entries at 6 to 8.
				element.iEventValueData = GameUtils.insertValues(element.iEventValueData, 3 + numItems + numItems, new JNIEventValue[] { eventValue2 });
				element.iEventValueData = GameUtils.insertValues(element.iEventValueData, 3 + numItems, new JNIEventValue[] { eventValue1 });
				updateLayout();
			}
		});
		GameUtils.alignViewTopLeft(iv, (LayoutMetrics.screenWidth - LayoutMetrics.buttonHeight) / 2, y, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
		ll.addView(iv);
		// Returns the y below the add icon plus two small margins.
		y += LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall * 2;
		
		return y;
	}

	@Override
	public void updateValues() {
	}

}

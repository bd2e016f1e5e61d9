/*
 * Fills a layout with one text view for each string in profileItems and highlights the entries
 * that match the team's user name. It clears the layout first, so repeated calls do not pile up
 * entries.
 */
package com.cybelio.gamemakerx.dialogs;

import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.util.Vector;

class LabelListPopulator {
	final TeamInfo info;

	LabelListPopulator(ProjectListView listView, LinearLayout labelListLayout,
			Vector profileItems, TeamInfo info) {
		this.info = info;
		labelListLayout.removeAllViews();
		for (int i = 0; i < profileItems.size(); i++) {
			TextView item = WidgetFactory.createTrimmedTextView(listView
					.getContext(), (String) profileItems.elementAt(i));
			labelListLayout.addView(item);
			// The match ignores case, and every matching entry is drawn bold at 1.05 times the
			// base font size, for example 21 for a size of 20.
			if (((String) profileItems.elementAt(i))
					.equalsIgnoreCase(this.info.userName)) {
				item.setTextSize(LayoutMetrics.fontSize * 1.05f);
				item.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				item.setTextColor(GameUtils.rotateRight8(-572662273));
			}
		}
	}
}

/*
 * Library picker for the add menu. After picking, only the first chosen item is used, and the user
 * is asked for a name, which ImportPickListener uses to create a new type derived from that item.
 * The add and remove callbacks do nothing.
 */
package com.cybelio.gamemakerx.objecteditor;

import android.content.Context;

import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.BackPressListener;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.ObjectPickerLayout;

import java.util.Vector;

class ContentPickerView extends ObjectPickerLayout {
    final CreateMenuListener menu;

    ContentPickerView(CreateMenuListener menu, Context c, BackPressListener callback) {
        super(c, callback);
        this.menu = menu;
    }

    @Override
    public void onItemAdded(long item, int thumbIndex, int scrollIndex, int X) {
    }

    @Override
    public void onItemRemoved(long item) {
    }

    @Override
    public void restoreSelection(Vector<Long> items, Vector<Integer> lastThumbIndices, Vector<Integer> Y, Vector<Integer> widths, Vector<Integer> heights) {
        // An empty selection ends here without a prompt.
        if (items.size() == 0) return;

        String type = menu.editView.getMode() == 0 ? LocalizedStrings.defaultObjectName : LocalizedStrings.defaultLayerName;
        final long lastItem = items.elementAt(0);
        DialogBuilder.createPrompt(getContext(), type, new ImportPickListener(ContentPickerView.this, lastItem)).show();
    }
}

/*
 * Shows an object's property panel inside a dialog sheet that has no cancel button and no scrim.
 * The panel is created once from the object's type and UID and placed in a container added to the
 * sheet body. rebuildPanel can be called again later to redraw it.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.Context;
import android.widget.RelativeLayout;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.options.TilePaletteEditor;
import com.cybelio.gamemakerx.create.component.event.elements.GameObjectPropertyPanel;
import com.cybelio.gamemakerx.jniclass.JNIGameObjectData;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.reorder.MultiTouchScrollView;

public class ObjectEditDialog extends DialogSheet {
    public static final int layoutId = GameObjectPropertyPanel.dialogWidth;
    private final RelativeLayout container;
    public final TilePaletteEditor objectPanel;

    public ObjectEditDialog(Context context, JNIGameObjectData data, DialogSheetDelegate delegate) {
        super(context, layoutId, delegate, false);
        setCancelButtonVisible(false);
        removeScrim();

        this.container = new RelativeLayout(getContext());
        GameUtils.alignViewTopLeft(container, 0, LayoutMetrics.marginMedium, -1, -1);
        addToBody(container);

        objectPanel = new TilePaletteEditor(new MultiTouchScrollView(context), null, data.iType, data.iUID);
        rebuildPanel();
    }

    /**
     * Clears the container and the panel's widget and tool button lists before repopulating, so
     * repeated calls do not keep stale or duplicated entries.
     */
    public final void rebuildPanel() {
        this.container.removeAllViews();
        objectPanel.chooseTilesWidgets.removeAllElements();
        objectPanel.toolButtons.removeAllElements();
        objectPanel.populateToolPanel(false, null, null, this.container, 0);
    }
}

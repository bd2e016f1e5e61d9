package com.cybelio.gamemakerx.create.component.event.choice2;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.create.component.event.BehaviorPickerView;
import com.cybelio.gamemakerx.create.component.event.EventElementView;
import com.cybelio.gamemakerx.jniclass.JNIEventElement;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.util.Vector;

/**
 * Editor for setting properties of the chosen object: a list of entries, each a chosen property
 * and the value it is set to. iLongData[0] is the entry count n, iLongData[1..n] hold each
 * entry's property id, and iEventValueData[i] holds entry i's value.
 */
public class ChoiceEvent extends EventElementView {

    public ChoiceEvent(BehaviorPickerView parent, long id, JNIEventElement ele) {
        super(parent, id, ele);
    }

    @Override
    public int getObjectCount() {
        return 1;
    }

    @Override
    public void resetObjectSelection() {
        // Starts with no entries, so only the add button shows.
        element.iLongData = new long[1];
        element.iLongData[0] = 0;
        element.iEventValueData = new JNIEventValue[0];
    }

    @Override
    public void updateValues() {
        // Every change is written straight into the element.
    }

    /**
     * Property indices of the object in list order: the built-in properties -1 to -14, then the
     * generation properties 0 and up, with the same rows left out as in ObjectParameterSheet.
     */
    private Vector<Integer> listPropertyIndices(long objectType) {
        Vector<Integer> indices = new Vector<Integer>();
        int propertyCount = MainController.GameObjectGetGenerationPropertiesCount(objectType);
        boolean mapLayer = MainController.GameObjectIsMaplayer(objectType) == 1;
        for (int i = 0; i < 14 + propertyCount; i++) {
            if (!mapLayer && i == 13)
                continue;
            if (mapLayer && (i == 3 || i == 6 || i == 7 || i == 8))
                continue;
            indices.addElement(i < 14 ? -i - 1 : i - 14);
        }
        return indices;
    }

    @Override
    public int layoutDetails(RelativeLayout layout) {
        final long objectType = element.iEventObject1GameObjectType;
        int y = LayoutMetrics.marginMedium;
        // An object must be chosen before its properties can be listed.
        if (objectType == -1)
            return y;

        final int count = element.iLongData == null ? 0 : (int) element.iLongData[0];
        for (int i = 0; i < count; i++) {
            final int entry = i;
            // Property button, leaving room for the delete icon on the right.
            int buttonWidth = LayoutMetrics.screenWidth - LayoutMetrics.buttonHeight - LayoutMetrics.marginMedium * 3;
            final Button propertyButton = WidgetFactory.createStyledButton(getContext(),
                    MainController.GameObjectGetPropertyNameByID(objectType, element.iLongData[entry + 1]),
                    0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
            propertyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Vector<Integer> indices = listPropertyIndices(objectType);
                    String[] names = new String[indices.size()];
                    for (int n = 0; n < names.length; n++)
                        names[n] = MainController.GameObjectGetPropertyNameByIndex(objectType, indices.elementAt(n));
                    DialogBuilder.createUntitledNumberedList(getContext(), names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Negative values are dialog button codes, not list rows.
                            if (which < 0)
                                return;
                            long propertyId = MainController.GameObjectGetPropertyIDByIndex(objectType, indices.elementAt(which));
                            element.iLongData[entry + 1] = propertyId;
                            // A new value of the property's kind (number or string) replaces the old one.
                            element.iEventValueData[entry] = MainController.EventValueNew(
                                    MainController.GameObjectGetPropertyFloatStringTagByID(objectType, propertyId));
                            updateLayout();
                        }
                    }).show();
                }
            });
            GameUtils.alignViewTopLeft(propertyButton, LayoutMetrics.marginMedium, y, buttonWidth, LayoutMetrics.buttonHeight);
            layout.addView(propertyButton);

            // Delete this entry
            ImageView deleteButton = WidgetFactory.createStyledDeleteIconView(getContext(), LayoutMetrics.paddingTiny,
                    LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    element.iLongData = GameUtils.removeLongs(element.iLongData, entry + 1, 1);
                    element.iLongData[0] -= 1;
                    element.iEventValueData = GameUtils.removeValues(element.iEventValueData, entry, 1);
                    updateLayout();
                }
            });
            GameUtils.alignViewTopLeft(deleteButton, LayoutMetrics.screenWidth - LayoutMetrics.buttonHeight - LayoutMetrics.marginMedium,
                    y, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
            layout.addView(deleteButton);
            y += LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;

            // The value the property is set to.
            EventValueView valueView = new EventValueView(getContext(), null, element.iEventValueData[entry],
                    LayoutMetrics.marginMedium, y, LayoutMetrics.screenWidth - LayoutMetrics.marginMedium * 2, LayoutMetrics.buttonHeight);
            layout.addView(valueView);
            y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium * 2;
        }

        // Add button: appends an entry for the object's first listed property.
        ImageView addButton = WidgetFactory.createLogoView(getContext(), LayoutMetrics.footerHeight);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vector<Integer> indices = listPropertyIndices(objectType);
                long propertyId = MainController.GameObjectGetPropertyIDByIndex(objectType, indices.elementAt(0));
                if (element.iLongData == null) {
                    element.iLongData = new long[1];
                }
                element.iLongData = GameUtils.resizeLongs(element.iLongData, element.iLongData.length + 1);
                element.iLongData[0] += 1;
                element.iLongData[element.iLongData.length - 1] = propertyId;

                if (element.iEventValueData == null) {
                    element.iEventValueData = new JNIEventValue[0];
                }
                element.iEventValueData = GameUtils.resizeValues(element.iEventValueData, element.iEventValueData.length + 1);
                element.iEventValueData[element.iEventValueData.length - 1] = MainController.EventValueNew(
                        MainController.GameObjectGetPropertyFloatStringTagByID(objectType, propertyId));
                updateLayout();
            }
        });
        GameUtils.alignViewTopLeft(addButton, (LayoutMetrics.screenWidth - LayoutMetrics.footerHeight) / 2, y,
                LayoutMetrics.footerHeight, LayoutMetrics.footerHeight);
        layout.addView(addButton);
        y += LayoutMetrics.footerHeight + LayoutMetrics.marginMedium;
        return y;
    }
}

/*
 * Edits an event element that holds one state value and up to eight rows, where each row pairs a
 * picked content id with an on/off flag. resetObjectSelection fills element.iLongData with 17
 * slots: slot 0 chooses one row or eight, slots 1–8 enable each row's checkbox, and slots 9–16
 * hold the checkbox states. It also fills element.iEventValueData with 9 slots: the state value,
 * then one per row. layoutDetails indexes those arrays directly, so it needs them sized this way.
 * It builds the views, binds each EventValueView to its slot, and installs listeners that write
 * picks and toggles straight back into the element.
 */
package com.cybelio.gamemakerx.create.component.event.choice2;

import android.content.DialogInterface;
import android.graphics.Bitmap;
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
import com.cybelio.gamemakerx.jniclass.JNIStateInfo;
import com.cybelio.gamemakerx.animation.AnimationPanel;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.GalleryPicker;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.util.Vector;

public class StateGridParam extends EventElementView {
    private Vector<Button> stateButtons = new Vector<Button>();
    /**
     * Both lists are rebuilt on every layoutDetails call and get one entry per row actually built,
     * so they hold one entry when slot 0 is 0 and eight otherwise.
     */
    private Vector<EventValueView> valueFields = new Vector<EventValueView>();
    private Vector<Button> toggleButtons = new Vector<Button>();
    /**
     * Value view bound to iEventValueData[0]; the state dialog's listener writes through this
     * field, and layoutDetails assigns it in the same pass that creates the button.
     */
    private EventValueView firstValueField;
    
    
    public StateGridParam(BehaviorPickerView pickerView,
            long elementPosition, JNIEventElement eventElement) {
        super(pickerView, elementPosition, eventElement);
    }
    
    @Override
    public int getObjectCount() {
        return 1;
    }
    
    @Override
    public void updateValues() {
    }
    
    /**
     * Restores the defaults: eight rows shown (slot 0 = 1), every row's checkbox enabled (slots
     * 1–8 = 1) and unchecked (slots 9–16 = 0).
     */
    @Override
    public void resetObjectSelection() {
        element.iLongData = new long[17];
        element.iLongData[0] = 1;
        for (int i = 0; i < 8; i++) {
            element.iLongData[i + 1] = 1;
            // For i = 0 this writes slot 1 = 1 and slot 9 = 0, and for i = 7 it writes slots 8 and
            // 16, so together with slot 0 all 17 slots get a value.
            element.iLongData[i + 1 + 8] = 0;
        }
        // Nine values: index 0 for the state, 1–8 for the rows. Each is cut down to a single
        // sub-value at index 0 of type 0 holding -1.0, the same shape that both pickers below
        // write.
        element.iEventValueData = new JNIEventValue[9];
        for (int i = 0; i < element.iEventValueData.length; i++) {
            element.iEventValueData[i] = MainController.EventValueNew(0);
            element.iEventValueData[i].removeSubValuesAt(1);
            element.iEventValueData[i].setValueTypeAt(0, 0);
            element.iEventValueData[i].setNumberConstLongDoubleAt(0, -1.0);
        }
    }
    
    /**
     * Lays the views out top to bottom and returns the y just below the last row. For example,
     * with marginMedium 10 and buttonHeight 40, the state row ends at y = 60 and each of eight
     * rows adds 50, so it returns 460.
     */
    @Override
    public int layoutDetails(RelativeLayout insideLayout) {
        // Clearing first keeps views from an earlier layout pass out of the lists.
        stateButtons.removeAllElements();
        valueFields.removeAllElements();
        toggleButtons.removeAllElements();
        
        int x = LayoutMetrics.marginMedium;
        int y = x;
        // Label buttons are two button heights wide; the value fields take the width that remains.
        int w = (int) (LayoutMetrics.buttonHeight * 2.0f);
        int h = LayoutMetrics.buttonHeight;
        
        Button stateButton = WidgetFactory.createStyledButton(getContext(),
                LocalizedStrings.stateButtonText, 
                LayoutMetrics.paddingTiny, 0.0f, 0.0f, LayoutMetrics.paddingTiny);
        GameUtils.alignViewTopLeft(stateButton, x, y, w, h);
        
        stateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The states are fetched on each click rather than at layout time, from the
                // element's object type, reading the state at index i with -1 as the second
                // argument.
                int allStateCount = MainController
                        .ObjectGetGenerationStatesCount(
                        element.iEventObject1GameObjectType);
                final long[] allStateValues = new long[allStateCount];
                String[] allStateNames = new String[allStateCount];
                for (int i = 0; i < allStateCount; i++) {
                    JNIStateInfo stateInfo = MainController
                            .ObjectGetGenerationStateTop2Down(
                            element.iEventObject1GameObjectType, -1, i);
                    allStateValues[i] = stateInfo.iState;
                    allStateNames[i] = stateInfo.iStateName;
                }
                
                DialogInterface.OnClickListener listener = 
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog reports its buttons with negative which values, so only a
                        // list pick goes on to write.
                        if (which < 0)
                            return;
                        // Resets the value to one constant sub-value that carries the chosen state
                        // number in its long part and 0.0 in its double part; refresh redraws the
                        // field.
                        firstValueField.eventValue.removeSubValuesAt(1);
                        firstValueField.eventValue.setValueTypeAt(0, 0);
                        firstValueField.eventValue.setNumberConstLongAt(0,
                                allStateValues[which]);
                        firstValueField.eventValue.setNumberConstDoubleAt(0, 0.0);
                        firstValueField.refresh();
                    }
                };

                DialogBuilder.createUntitledNumberedList(getContext(),
                        allStateNames, listener).show();
            }
        });
        insideLayout.addView(stateButton);
        
        x += w;
        // The state value field stretches from the button's right edge to the screen edge.
        w = LayoutMetrics.screenWidth - x;
        firstValueField = new EventValueView(getContext(), null,
                element.iEventValueData[0], x, y, w, LayoutMetrics.buttonHeight);
        insideLayout.addView(firstValueField);
        
        x = LayoutMetrics.marginMedium;
        y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
        w = (int) (LayoutMetrics.buttonHeight * 2.0f);
        h = LayoutMetrics.buttonHeight;
        
        String[] nameList = new String[] {LocalizedStrings.itemRowText1,
            LocalizedStrings.itemRowText2, LocalizedStrings.itemRowText3, LocalizedStrings.itemRowText4,
            LocalizedStrings.itemRowText5, LocalizedStrings.itemRowText6, LocalizedStrings.itemRowText7,
            LocalizedStrings.itemRowText8};
        
        // Slot 0 = 0 shows only the first row; any other value shows all eight.
        int numLoops = (element.iLongData[0] == 0 ? 1 : nameList.length);
        for (int i = 0; i < numLoops; i++) {
            int tempX = x;
            stateButton = WidgetFactory.createStyledButton(getContext(),
                    nameList[i], LayoutMetrics.paddingTiny, 0.0f, 0.0f,
                    LayoutMetrics.paddingTiny);
            GameUtils.alignViewTopLeft(stateButton, tempX, y, w, h);
            insideLayout.addView(stateButton);
            
            tempX += w;
            // Width left for the value field after the label button, the row label (w), the square
            // checkbox (buttonHeight) and a right margin. For example, screenWidth 480, tempX 90,
            // w 80, buttonHeight 40 and margin 10 give 480 - 90 - 80 - 40 - 10 = 260.
            int tempW = LayoutMetrics.screenWidth - tempX - w
                    - LayoutMetrics.buttonHeight - LayoutMetrics.marginMedium;
            
            // Bound to this row's own slot i+1, and final so that the picker callback below can
            // write into it.
            final EventValueView valueView = new EventValueView(getContext(),
                    null, element.iEventValueData[i + 1], tempX, y, tempW,
                    LayoutMetrics.buttonHeight);
            insideLayout.addView(valueView);
            valueFields.addElement(valueView);
            
            stateButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a gallery over the animation content list with folder 0 preselected;
                    // each callback delegates folder, item, label and view lookups to
                    // AnimationPanel.instance.contentList.
                    new GalleryPicker(getContext(), LayoutMetrics.screenHeight,
                            true, null) {
                        @Override
                        public String getFolderTitle(int folderPosition) {
                            return AnimationPanel.instance.contentList.getFolderName(folderPosition);
                        }
                        
                        @Override
                        public boolean isInitiallySelected(int folderPosition) {
                            return (folderPosition == 0);
                        }
                        
                        @Override
                        public int getFolderCount() {
                            return AnimationPanel.instance.contentList.getFolderCount();
                        }
                        
                        @Override
                        protected Bitmap getHintBitmap() {
                            return null;
                        }
                        
                        @Override
                        public void onConfirm(long[] ids, int[] counts) {
                            // Confirming with nothing picked leaves the value unchanged; otherwise
                            // only ids[0] is kept, stored as the row's constant.
                            if (ids.length == 0)
                                return;
                            valueView.eventValue.removeSubValuesAt(1);
                            valueView.eventValue.setValueTypeAt(0, 0);
                            valueView.eventValue.setNumberConstLongDoubleAt(0,
                                    ids[0]);
                            valueView.refresh();
                        }
                        
                        @Override
                        public long getItemId(int folderPosition,
                                int positionWithinFolder)
                        {
                            return AnimationPanel.instance.contentList.getContentID(folderPosition, positionWithinFolder);
                        }
                        
                        @Override
                        public String getItemLabel(long itemId) {
                            return AnimationPanel.instance.contentList.findContentName(itemId);
                        }
                        
                        @Override
                        public View createItemView(long itemId) {
                            return AnimationPanel.instance.contentList.createContentView(itemId);
                        }
                        
                        @Override
                        public int getThumbCountForFolder(int folder) {
                            return AnimationPanel.instance.contentList.getContentCount(folder);
                        }
                    }.showUnlimited(false, true, 0, null, null);
                }
            });
            
            tempX += tempW;
            TextView toLabel = WidgetFactory.createTrimmedStyledTextView(
                    getContext(), LocalizedStrings.row, 0.0f, 0.0f, 0.0f, 0.0f,
                    GameUtils.rotateRight8(Dimens.gapSmallAlias3));
            GameUtils.alignViewTopLeft(toLabel, tempX, y, w, h);
            insideLayout.addView(toLabel);
            
            tempX += w;
            Button toggleButton = WidgetFactory.createCheckboxButton(getContext());
            
            // A row whose enable slot is 0 gets a disabled, unchecked box; otherwise the box shows
            // checked exactly when slot i+9 is 1.
            if (element.iLongData[i + 1] == 0) {
                toggleButton.setSelected(false);
                toggleButton.setEnabled(false);
            } else {
                toggleButton.setSelected(element.iLongData[i + 9] == 1);
                toggleButton.setEnabled(true);
            }
            
            // Copied into a final local so that each listener writes to its own row's slot i+9 (1
            // when checked, 0 when unchecked) rather than reading the loop variable.
            final int index = i;
            toggleButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleButton.setSelected(!toggleButton.isSelected());
                    element.iLongData[index + 9] =
                            (toggleButton.isSelected() ? 1 : 0);
                }
            });
            
            GameUtils.alignViewTopLeft(toggleButton, tempX, y, h, h);
            insideLayout.addView(toggleButton);
            toggleButtons.addElement(toggleButton);

            // The next row starts one button height plus a medium margin lower.
            y += h + LayoutMetrics.marginMedium;
        }
        
        return y;
    }
}

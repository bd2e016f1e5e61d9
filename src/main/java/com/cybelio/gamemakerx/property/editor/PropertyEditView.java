/*
 * Shows a full-screen overlay that edits one property of a game object: its name, whether it holds
 * numbers or strings, whether it is an array and of what length, and the value of each element.
 * open loads either an existing property or blank defaults into the widgets and builds one
 * EventValueView row per value. The name, type, array and count controls change widget state and
 * then rebuild those rows through rebuildValueViews. Save turns the widgets back into a
 * JNIPropertyInfo with getPropertyInfoFromUI, passes it to MainController to insert or replace,
 * then closes and asks the parent screen to refresh. open must run before save or cancel, because
 * it sets the object handle, parent screen and back handler they rely on; closeEditor clears that
 * registration.
 */
package com.cybelio.gamemakerx.property.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cybelio.gamemakerx.BackPressListener;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.jniclass.JNIPropertyInfo;
import com.cybelio.gamemakerx.jniclass.JNIStateInfo;
import com.cybelio.gamemakerx.objecteditor.ContentEditView;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.util.Vector;

public class PropertyEditView extends RelativeLayout implements BackPressListener {
    private final Button nameButton;
    private final Button typeButton;
    private final Button arrayToggle;
    private final Button countButton;
    private final RelativeLayout valueContainer;
    private final Button cancelButton;
    private final Button saveButton;
    /**
     * Value rows in display order. Row i becomes element i of a saved array, and a non-array
     * property has exactly one row, row 0. Each rebuild clears and refills this list.
     */
    private final Vector<EventValueView> valueViews = new Vector<>();
    /**
     * Set by open and refreshed after a successful save. It is null until open has been called.
     */
    private ContentEditView parentScreen;
    /**
     * Handle of the object being edited. It is passed to every MainController call and written
     * into the saved record as its object type.
     */
    private long gameObjectHandle;
    /**
     * Property being edited, or null while a new one is being created. This decides whether save
     * inserts or replaces, and which widgets open locks.
     */
    private JNIPropertyInfo property;
    /**
     * Position passed to GameObjectInsertProperty. It is used only when property is null.
     */
    private int insertIndex;

    public PropertyEditView(Context context) {
        super(context);
        int windowPadding;
        int parentWidth;
        int buttonLeft;
        int buttonWidth;
        int half;
        TextView nameLabel;
        TextView typeLabel;
        int parentHeight;
        String setupText;
        int offset;
        int topY;
        LinearLayout ll;

        setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMediumAlias));
        // Starts hidden. open makes it visible and brings it to the front.
        setVisibility(View.INVISIBLE);
        setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // consumes clicks so they do not reach the views below
                    }
                }
        );

        ImageView topMenuBackground;
        topMenuBackground = new ImageView(context);
        topMenuBackground.setBackgroundColor(GameUtils.rotateRight8(Dimens.marginWide));
        // Strip behind the two widget rows. Each row is buttonHeight tall with marginSmall above
        // it, and a further marginSmall sits below the second row, giving 2 * buttonHeight + 3 *
        // marginSmall.
        GameUtils.alignViewTopLeft(topMenuBackground, 0, 0, -1, LayoutMetrics.buttonHeight * 2 + LayoutMetrics.marginSmall * 3);
        addView(topMenuBackground);


        // From here windowPadding holds the y of the current widget row, starting one small margin
        // below the top.
        windowPadding = LayoutMetrics.marginSmall;
        // parentWidth is used as the label width, 2 button heights, and buttonWidth as the name
        // button width, 2.5 times that, so 5 button heights.
        parentWidth = (int) (2.0f * LayoutMetrics.buttonHeight);
        buttonWidth = (int) (2.5f * parentWidth);
        // parentHeight is used as the left x that centres the label plus the name button across
        // the screen. With screenWidth 1080 and buttonHeight 100 the pair is 200 + 500 wide, so x
        // = (1080 - 700) / 2 = 190.
        parentHeight = (LayoutMetrics.screenWidth - (parentWidth + buttonWidth)) / 2;
        setupText = LocalizedStrings.propertyName;
        half = LayoutMetrics.paddingTiny;
        nameLabel = WidgetFactory.createTrimmedStyledTextView(context, setupText, half, 0.0f, 0.0f, half, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(nameLabel, parentHeight, windowPadding, parentWidth, LayoutMetrics.buttonHeight);
        addView(nameLabel);
        half = LayoutMetrics.paddingTiny;
        nameButton = WidgetFactory.createStyledButton(context, "", 0.0f, half, half, 0.0f);
        // Sits directly right of its label, at the same y.
        GameUtils.alignViewTopLeft(nameButton, parentHeight + parentWidth, windowPadding, buttonWidth, LayoutMetrics.buttonHeight);
        nameButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editName();

                    }
                }
        );
        addView(nameButton);


        // Moves down to the second row: one button height plus one small margin below the first.
        windowPadding += LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;
        // Centres the type label (2 button heights) and type button (2 button heights) in the left
        // half of the screen. With width 1080 and buttonHeight 100, x = (540 - 200 - 200) / 2 =
        // 70.
        topY = (LayoutMetrics.screenWidth / 2 - parentWidth - LayoutMetrics.buttonHeight * 2) / 2;
        setupText = LocalizedStrings.propertyType;
        offset = LayoutMetrics.paddingTiny;
        typeLabel = WidgetFactory.createTrimmedStyledTextView(context, setupText, offset, 0.0f, 0.0f, offset, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(typeLabel, topY, windowPadding, parentWidth, LayoutMetrics.buttonHeight);
        addView(typeLabel);
        half = LayoutMetrics.paddingTiny;
        typeButton = WidgetFactory.createStyledButton(getContext(), null, 0.0f, half, half, 0.0f);
        GameUtils.alignViewTopLeft(typeButton, topY + parentWidth, windowPadding, LayoutMetrics.buttonHeight * 2, LayoutMetrics.buttonHeight);
        typeButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseType();

                    }
                }
        );
        addView(typeButton);


        // Centres label, checkbox (1 button height) and count button (2 button heights) in the
        // right half. With the same numbers, x = 540 + (540 - 200 - 300) / 2 = 560.
        topY = LayoutMetrics.screenWidth / 2 + (LayoutMetrics.screenWidth / 2 - parentWidth - LayoutMetrics.buttonHeight * 3) / 2;
        setupText = LocalizedStrings.asArray;
        int padding;
        half = LayoutMetrics.paddingTiny;
        TextView arrayLabel = WidgetFactory.createTrimmedStyledTextView(context, setupText, half, 0.0f, 0.0f, half, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(arrayLabel, topY, windowPadding, parentWidth, LayoutMetrics.buttonHeight);
        addView(arrayLabel);
        buttonLeft = topY + parentWidth;
        // Its selected state, not its text, marks array mode. toggleArray, open and
        // getPropertyInfoFromUI all read or set isSelected.
        arrayToggle = WidgetFactory.createCheckboxButton(context);
        GameUtils.alignViewTopLeft(arrayToggle, buttonLeft, windowPadding, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
        arrayToggle.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleArray();

                    }
                }
        );
        addView(arrayToggle);
        // The count button follows the square checkbox.
        buttonLeft += LayoutMetrics.buttonHeight;
        half = LayoutMetrics.paddingTiny;
        // Starts with no text. open always sets it, and it is hidden unless the array checkbox is
        // selected.
        countButton = WidgetFactory.createStyledButton(getContext(), null, 0.0f, half, half, 0.0f);
        GameUtils.alignViewTopLeft(countButton, buttonLeft, windowPadding, LayoutMetrics.buttonHeight * 2, LayoutMetrics.buttonHeight);
        countButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editCount();

                    }
                }
        );
        addView(countButton);


        // Third y: the scrolling value area starts here.
        windowPadding += LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;
        final LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setBackgroundColor(GameUtils.rotateRight8(255));
        // Two-pixel divider drawn just above the value area.
        GameUtils.alignViewTopLeft(linearLayout, 0, windowPadding - 2, LayoutMetrics.screenWidth, 2);
        addView(linearLayout);
        // padding is the bottom bar height: one button with a small margin above and below it.
        padding = LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall * 2;
        ScrollView scrollView = new ScrollView(context);
        int bottomPaddingInPixel = padding;
        int rightPaddingInPixel = -1;
        // The scroll area takes the height between the divider and the bottom bar, so the last
        // rows are not covered by the Save and Cancel buttons.
        GameUtils.alignViewTopLeft(scrollView, 0, windowPadding, rightPaddingInPixel, LayoutMetrics.screenHeight - windowPadding - bottomPaddingInPixel);
        addView(scrollView);
        valueContainer = new RelativeLayout(context);
        // Bottom padding keeps the last row a medium margin clear of the scroll end.
        valueContainer.setPadding(0, 0, 0, LayoutMetrics.marginMedium);
        // valueContainer is the scroll view's only child. rebuildValueViews casts its parent back
        // to ScrollView to reset the scroll position.
        scrollView.addView(valueContainer);


        // bottom bar
        RelativeLayout bottomRelativeLayout = new RelativeLayout(context);
        int topPaddingInPixel = padding;
        bottomRelativeLayout.setBackgroundColor(GameUtils.rotateRight8(Dimens.marginWide));
        // Bar height equals padding, the same amount left free under the scroll view.
        GameUtils.layoutViewWithRules(bottomRelativeLayout, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM, 0, 0, -1, topPaddingInPixel);
        addView(bottomRelativeLayout);

        ll = new LinearLayout(getContext());
        ll.setBackgroundColor(GameUtils.rotateRight8(255));
        // Divider along the top edge of the bar.
        GameUtils.alignViewTopLeft(ll, 0, 0, LayoutMetrics.screenWidth, 2);
        bottomRelativeLayout.addView(ll);

        // windowPadding now holds the width of each bottom button, 2 button heights.
        windowPadding = LayoutMetrics.buttonHeight * 2;
        saveButton = WidgetFactory.createSimpleButton(context, LocalizedStrings.saveText);
        // Save is centred on the first quarter of the width. With width 1080 and buttonHeight 100,
        // x = 270 - 100 = 170.
        GameUtils.alignViewTopLeft(saveButton, (LayoutMetrics.screenWidth / 4) - (windowPadding / 2), LayoutMetrics.marginSmall, windowPadding, LayoutMetrics.buttonHeight);
        saveButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveProperty();

                    }
                }
        );
        bottomRelativeLayout.addView(saveButton);
        cancelButton = WidgetFactory.createSimpleButton(context, LocalizedStrings.cancel);
        // Cancel is centred on the three-quarter mark. With the same numbers, x = 810 - 100 = 710.
        GameUtils.alignViewTopLeft(cancelButton, ((LayoutMetrics.screenWidth / 4) * 3) - (windowPadding / 2), LayoutMetrics.marginSmall, windowPadding, LayoutMetrics.buttonHeight);
        cancelButton.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes without calling any MainController property update.
                        closeEditor();

                    }
                }
        );
        bottomRelativeLayout.addView(cancelButton);
    }

    /**
     * Builds a property record from the widgets. The type button text picks the kind: the
     * numeric label gives number types 0 or 2, and any other text gives string types 1 or 3.
     * The array toggle picks the array form. The stored event values are the same objects the rows
     * edit, so they are not copies.
     */
    private final JNIPropertyInfo getPropertyInfoFromUI() {
        JNIPropertyInfo pi = new JNIPropertyInfo();

        // Only an existing property carries its id and absolute index (negative for a built-in)
        // over. A new one keeps whatever a fresh JNIPropertyInfo holds.
        if (property != null) {
            pi.iID = property.iID;
            pi.iGameObjectAbsolutePropertyIndex = property.iGameObjectAbsolutePropertyIndex;
        }
        // Tags the record with the handle given to open, not with the property's own
        // iGameObjectType, so a property from another object type is saved against this object.
        pi.iGameObjectType = gameObjectHandle;
        // An empty name never gets this far, because saveProperty checks the button text first.
        pi.iPropertyName = nameButton.getText().toString();
        // Case-insensitive compare against the label that chooseType and open write into the type
        // button.
        if (typeButton.getText().toString().equalsIgnoreCase(LocalizedStrings.numeric)) {
            if (arrayToggle.isSelected()) {
                // Number array
                pi.iPropertyType = 2;
                // The length is the row count, which rebuildValueViews made equal to the count
                // button value when array mode is on.
                pi.iNumberArrayLength = valueViews.size();
                pi.iNumberArrayProperty = new JNIEventValue[valueViews.size()];

                for (int i = 0; i < valueViews.size(); i++) {
                    pi.iNumberArrayProperty[i] = valueViews.elementAt(i).eventValue;
                }
            } else {
                // Number
                pi.iPropertyType = 0;
                // Non-array forms read row 0, the only row rebuildValueViews builds for them.
                pi.iNumberProperty = valueViews.elementAt(0).eventValue;
            }
        } else {
            if (arrayToggle.isSelected()) {
                // String Array
                pi.iPropertyType = 3;
                pi.iStringArrayLength = valueViews.size();
                pi.iStringArrayProperty = new JNIEventValue[valueViews.size()];

                for (int i = 0; i < valueViews.size(); i++) {
                    pi.iStringArrayProperty[i] = valueViews.elementAt(i).eventValue;
                }

            } else {
                // String
                pi.iPropertyType = 1;

                // Same as the number case: the single string row is row 0.
                pi.iStringProperty = valueViews.elementAt(0).eventValue;
            }
        }

        return pi;
    }

    /**
     * Asks for a new array length in a prompt prefilled with the current count. Only a whole
     * number above zero is applied. Zero and negative input are ignored, and text that does not
     * parse throws inside the listener, where it is caught and printed, so the count stays as it
     * was. An accepted count rebuilds with sameType true: going from 3 to 5 keeps rows 0 to 2 with
     * their values and adds rows 3 and 4 with new values, while going from 5 to 3 drops rows 3 and
     * 4.
     */
    private void editCount() {
        DialogInterface.OnClickListener pl = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                // Only the positive button applies the input. Any other button leaves the count
                // alone.
                if (index == DialogInterface.BUTTON_POSITIVE) {
                    try {
                        int i = new Integer(DialogBuilder.getInputText(dialog));
                        if (i > 0) {
                            countButton.setText(new Integer(i).toString());

                            rebuildValueViews(null, true);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        };

        DialogBuilder.createPrompt(getContext(), countButton.getText().toString(), pl).show();
    }

    /**
     * Flips the array checkbox and shows or hides the count button. Turning array mode on resets
     * the count to 1. Turning it off leaves the hidden text as it was, but the rebuild then makes
     * a single row. Either way the rebuild runs with sameType true, so the value in row 0 survives
     * the switch.
     */
    private void toggleArray() {

        if (arrayToggle.isSelected()) {
            arrayToggle.setSelected(false);
            countButton.setVisibility(INVISIBLE);

        } else {
            arrayToggle.setSelected(true);
            countButton.setVisibility(VISIBLE);
            countButton.setText("1");
        }

        rebuildValueViews(null, true);
    }

    /**
     * Saves in one of three ways depending on the widgets. An empty name opens a name prompt
     * instead, and that prompt only fills the button, so Save must be pressed again. A name
     * already used by another property shows a notice and nothing is saved. Otherwise the record
     * is built and sent to MainController, then the editor closes and the parent screen reloads
     * its properties.
     */
    private void saveProperty() {
        DialogBuilder dlg;

        if (nameButton.getText().toString().length() == 0) {
            dlg = DialogBuilder.createPrompt(getContext(), LocalizedStrings.propertyName,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int index) {
                            if (index == DialogInterface.BUTTON_POSITIVE) {
                                // Empty input is ignored here, as in editName, so the name stays
                                // empty and the next Save prompts again.
                                String str = DialogBuilder.getInputText(dialog);

                                if (str.length() > 0) {
                                    nameButton.setText(str);
                                }
                            }

                        }
                    }
            );
        } else {
            // A non-null result is treated as the name being taken on this object.
            final String oldProp = MainController.GameObjectCheckPropertyNameExits(gameObjectHandle, nameButton.getText().toString());
            // A taken name is an error when creating, or when the typed name differs, ignoring
            // case, from the property's current name. Keeping the same name on an existing
            // property, even with different letter case, passes.
            if ((oldProp != null)
                    && ((property == null)
                    || (property != null
                    && !nameButton.getText().toString().equalsIgnoreCase(property.iPropertyName)))) {
                dlg = DialogBuilder.createNotice(getContext(), LocalizedStrings.wrongInputFormat);
            } else {
                final JNIPropertyInfo newProperty = getPropertyInfoFromUI();

                if (property == null) {
                    // New properties go in at the index that was given to open.
                    MainController.GameObjectInsertProperty(gameObjectHandle, insertIndex, newProperty);
                } else {
                    // If the object has direct children, the user is asked first. The positive
                    // answer passes 1 as the last argument of GameObjectSetProperty, and any other
                    // answer passes 0.
                    if (MainController.GameObjectGetDirectChildsName(gameObjectHandle).length > 0) {
                        DialogBuilder.createAlertWithText(getContext(),
                                LocalizedStrings.updateDerivedPrompt,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int index) {
                                        if (index == DialogInterface.BUTTON_POSITIVE) {
                                            MainController.GameObjectSetProperty(gameObjectHandle, newProperty, 1);
                                        } else {
                                            MainController.GameObjectSetProperty(gameObjectHandle, newProperty, 0);

                                        }

                                        // Closing and refreshing wait for the answer, so they run
                                        // inside this listener rather than below.
                                        closeEditor();
                                        parentScreen.refreshProperties();

                                    }
                                }
                        ).show();
                        // Returns at once so the editor stays open until the question is answered.
                        return;
                    } else {
                        // Without children there is nothing to ask, so 0 is passed.
                        MainController.GameObjectSetProperty(gameObjectHandle, newProperty, 0);
                    }
                }

                closeEditor();
                parentScreen.refreshProperties();

                // The save paths return here, so dlg is only shown for the prompt and notice
                // cases.
                return;
            }
        }

        // Shows either the empty-name prompt or the duplicate-name notice.
        dlg.show();
    }

    /**
     * Reverses what open set up. Back presses stop coming here, the shared object id goes back to
     * -1, and the view is removed from MainController and hidden. Because the view is removed, the
     * next open finds no parent and adds it again.
     */
    private void closeEditor() {
        MainController.instance.backHandler = null;
        EventValueView.sLastObjectId = -1;
        MainController.instance.removeChildView(PropertyEditView.this);
        setVisibility(View.INVISIBLE);
        MainController.instance.maybeShowInterstitial();
    }

    /**
     * Renames through a prompt prefilled with the current name. An empty answer leaves the name
     * unchanged, so this prompt cannot clear it. For an existing property the button is disabled
     * unless the property belongs to this object.
     */
    private void editName() {
        DialogBuilder.createPrompt(getContext(), nameButton.getText().toString(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int index) {
                        if (index == DialogInterface.BUTTON_POSITIVE) {

                            String str = DialogBuilder.getInputText(dialog);
                            if (str.length() > 0) {
                                nameButton.setText(str);
                            }
                        }
                    }
                }
        ).show();
    }

    /**
     * Offers numeric or string in a numbered list. Picking the type already shown does nothing.
     * Picking the other one relabels the button and rebuilds with sameType false, so every row
     * gets a new value of the new kind, while the array state and count stay as they were.
     */
    private void chooseType() {

        DialogBuilder.createUntitledNumberedList(getContext(),
                new String[]{LocalizedStrings.numeric,
                        LocalizedStrings.stringType},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int index) {
                        if (index == 0
                                && !typeButton.getText().toString().equalsIgnoreCase(LocalizedStrings.numeric)) {
                            typeButton.setText(LocalizedStrings.numeric);
                            rebuildValueViews(null, false);
                        } else if (index == 1
                                && !typeButton.getText().toString().equalsIgnoreCase(LocalizedStrings.stringType)) {
                            typeButton.setText(LocalizedStrings.stringType);
                            rebuildValueViews(null, false);
                        }
                    }
                }).show();
    }

    /**
     * Recreates the value rows, either from a property when pi is given or from the type, array
     * and count widgets when pi is null. With pi null and sameType true, the old row i is reused
     * for index i when it exists, keeping its value; every other row gets a new value. open is the
     * only caller that passes a property, and it passes false, so with pi set every row comes from
     * the property's own values.
     */
    private void rebuildValueViews(JNIPropertyInfo pi, boolean sameType) {
        ((ScrollView) valueContainer.getParent()).setScrollY(0);
        // Removes rows and index labels alike. Reused rows are added back below.
        valueContainer.removeAllViews();

        // Old rows are copied out before valueViews is cleared so the loops below can reuse them.
        Vector<EventValueView> oldArray = new Vector<EventValueView>();
        for (int i = 0; i < valueViews.size(); i++) {
            oldArray.addElement(valueViews.elementAt(i));
        }
        valueViews.removeAllElements();

        final JNIPropertyInfo info = pi;
        final Vector<EventValueView> oldEventArray = oldArray;

        // Switches on the stored type: 0 number, 1 string, 2 number array, 3 string array.
        if (pi != null) {
            EventValueView evView;
            switch (pi.iPropertyType) {
                case 0:
                    // Number
                    if (pi.iGameObjectAbsolutePropertyIndex == -7) {
                        // state property: the button picks one of the object's generation states
                        final int width = (int) (2.0f * LayoutMetrics.buttonHeight);
                        // The value view starts right of a button 2 button heights wide and runs
                        // to the right edge.
                        final EventValueView evView2 = new EventValueView(getContext(), null, pi.iNumberProperty,
                                LayoutMetrics.marginSmall + width,
                                LayoutMetrics.marginSmall,
                                LayoutMetrics.screenWidth - width - LayoutMetrics.marginSmall,
                                LayoutMetrics.buttonHeight);

                        valueContainer.addView(evView2);
                        valueViews.addElement(evView2);

                        Button button = WidgetFactory.createStyledButton(getContext(),
                                LocalizedStrings.state,
                                LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny);

                        button.setOnClickListener(
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The states are read when the button is tapped, from the
                                        // property's own object type rather than from
                                        // gameObjectHandle.
                                        int count = MainController.ObjectGetGenerationStatesCount(info.iGameObjectType);
                                        final long[] ids = new long[count];
                                        final String[] names = new String[count];

                                        // Each state is fetched by position i. ids and names stay
                                        // parallel, so the list index picked below maps straight
                                        // to its state id.
                                        for (int i = 0; i < count; i++) {
                                            JNIStateInfo si = MainController.ObjectGetGenerationStateTop2Down(info.iGameObjectType, -1, i);
                                            ids[i] = si.iState;
                                            names[i] = si.iStateName;
                                        }

                                        DialogBuilder.createUntitledNumberedList(getContext(),
                                                names,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int index) {
                                                        // Negative list indexes are ignored.
                                                        if (index >= 0) {
                                                            // The picked state's id goes into slot 0 of the
                                                            // row's value, then the row is redrawn to show it.
                                                            evView2.eventValue.removeSubValuesAt(1);
                                                            evView2.eventValue.setValueTypeAt(0, 0);
                                                            evView2.eventValue.setNumberConstLongAt(0, ids[index]);
                                                            evView2.eventValue.setNumberConstDoubleAt(0, 0d);
                                                            evView2.refresh();
                                                        }
                                                    }
                                                }).show();
                                    }

                                }
                        );
                        GameUtils.alignViewTopLeft(button, LayoutMetrics.marginSmall, LayoutMetrics.marginSmall, width, LayoutMetrics.buttonHeight);
                        valueContainer.addView(button);
                        // This break leaves the switch, so the direction check and the plain row
                        // below are skipped.
                        break;
                    }
                    // Reached only when the index is not -7.
                    if (pi.iGameObjectAbsolutePropertyIndex == -4) {
                        // direction property: the button picks one of the direction entries
                        final int width = (int) (2.0f * LayoutMetrics.buttonHeight);
                        final EventValueView evView2 = new EventValueView(getContext(), null, pi.iNumberProperty,
                                LayoutMetrics.marginSmall + width,
                                LayoutMetrics.marginSmall,
                                LayoutMetrics.screenWidth - width - LayoutMetrics.marginSmall,
                                LayoutMetrics.buttonHeight);

                        valueContainer.addView(evView2);
                        valueViews.addElement(evView2);

                        Button button = WidgetFactory.createStyledButton(getContext(),
                                LocalizedStrings.direction,
                                LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny);

                        button.setOnClickListener(
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogBuilder.createUntitledNumberedList(getContext(),
                                                LocalizedStrings.directionOptions,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int index) {
                                                        // As with states, a negative index leaves the value
                                                        // alone.
                                                        if (index >= 0) {
                                                            evView2.eventValue.removeSubValuesAt(1);
                                                            evView2.eventValue.setValueTypeAt(0, 0);
                                                            // The position of the picked entry in
                                                            // directionOptions is stored as the number.
                                                            evView2.eventValue.setNumberConstLongDoubleAt(0, index);
                                                            evView2.refresh();
                                                        }
                                                    }
                                                }).show();
                                    }
                                });

                        GameUtils.alignViewTopLeft(button, LayoutMetrics.marginSmall, LayoutMetrics.marginSmall, width, LayoutMetrics.buttonHeight);
                        valueContainer.addView(button);
                    } else {
                        evView = new EventValueView(getContext(), null, pi.iNumberProperty,
                                0,
                                LayoutMetrics.marginSmall,
                                LayoutMetrics.screenWidth,
                                LayoutMetrics.buttonHeight);

                        valueContainer.addView(evView);
                        valueViews.addElement(evView);
                    }
                    break;
                // A single string row across the full width, with the same layout as a plain
                // number row.
                case 1:
                    // String
                    evView = new EventValueView(getContext(), null, pi.iStringProperty,
                            0,
                            LayoutMetrics.marginSmall,
                            LayoutMetrics.screenWidth,
                            LayoutMetrics.buttonHeight);

                    valueContainer.addView(evView);
                    valueViews.addElement(evView);
                    break;
                case 2:
                    // Number array
                    for (int i = 0; i < pi.iNumberArrayLength; i++) {
                        final int x = LayoutMetrics.marginMedium;
                        // Rows stack downwards. With buttonHeight 100 and marginSmall 10, row 2
                        // sits at y = 10 + 110 * 2 = 230.
                        final int y = LayoutMetrics.marginSmall + (LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall) * i;

                        // Square index label to the left of each value. The value view starts
                        // right after it at newX.
                        TextView tv = WidgetFactory.createTrimmedTextView(getContext(), Integer.toString(i));
                        tv.setBackground(WidgetFactory.createStateBackground(LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny,
                                GameUtils.rotateRight8(Dimens.gapSmallAlias2),
                                GameUtils.rotateRight8(Dimens.gapSmallAlias2),
                                0));

                        GameUtils.alignViewTopLeft(tv, x, y, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
                        valueContainer.addView(tv);

                        final int newX = x + LayoutMetrics.buttonHeight;

                        // Reuse needs sameType, and open passes false, so each element's own value
                        // from the property is used.
                        if (i < oldEventArray.size() && sameType) {
                            evView = oldEventArray.elementAt(i);
                        } else {
                            evView = new EventValueView(getContext(), null,
                                    pi.iNumberArrayProperty[i],
                                    newX,
                                    y,
                                    LayoutMetrics.screenWidth - newX,
                                    LayoutMetrics.buttonHeight);
                        }

                        valueContainer.addView(evView);
                        valueViews.addElement(evView);
                    }
                    break;
                case 3:
                    // String array
                    for (int i = 0; i < pi.iStringArrayLength; i++) {
                        final int x = LayoutMetrics.marginMedium;
                        final int y = LayoutMetrics.marginSmall + (LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall) * i;

                        TextView tv = WidgetFactory.createTrimmedTextView(getContext(), Integer.toString(i));
                        tv.setBackground(WidgetFactory.createStateBackground(LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny,
                                GameUtils.rotateRight8(Dimens.gapSmallAlias2),
                                GameUtils.rotateRight8(Dimens.gapSmallAlias2),
                                0));
                        GameUtils.alignViewTopLeft(tv, x, y, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
                        valueContainer.addView(tv);
                        final int newX = x + LayoutMetrics.buttonHeight;
                        if (i < oldEventArray.size() && sameType) {
                            evView = oldEventArray.elementAt(i);
                        } else {
                            evView = new EventValueView(getContext(),
                                    null, pi.iStringArrayProperty[i],
                                    newX,
                                    y,
                                    LayoutMetrics.screenWidth - newX,
                                    LayoutMetrics.buttonHeight);
                        }
                        valueContainer.addView(evView);
                        valueViews.addElement(evView);
                    }
                    break;
            }

        } else {
            // No property: the type label decides whether rows hold number or string values.
            if (typeButton.getText().toString().equalsIgnoreCase(LocalizedStrings.numeric)) {
                int count = 1;
                if (arrayToggle.isSelected()) {
                    // The count is parsed from the count button text. Without array mode it stays
                    // 1.
                    count = new Integer(countButton.getText().toString());
                }

                for (int i = 0; i < count; i++) {
                    final int x = LayoutMetrics.marginMedium;
                    final int y = LayoutMetrics.marginSmall + (LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall) * i;

                    TextView tv = WidgetFactory.createTrimmedTextView(getContext(), Integer.toString(i));
                    tv.setBackground(WidgetFactory.createStateBackground(LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny,
                            GameUtils.rotateRight8(Dimens.gapSmallAlias2),
                            GameUtils.rotateRight8(Dimens.gapSmallAlias2),
                            0));

                    GameUtils.alignViewTopLeft(tv, x, y, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
                    valueContainer.addView(tv);

                    EventValueView evView;
                    final int newX = x + LayoutMetrics.buttonHeight;

                    // A reused row keeps the position it was built with, and since index i keeps
                    // the same y, it lands in the right place.
                    if (i < oldEventArray.size() && sameType) {
                        evView = oldEventArray.elementAt(i);
                    } else {
                        // New number rows start from EventValueNew(0). The string branch below
                        // uses EventValueNew(1).
                        evView = new EventValueView(getContext(),
                                null, MainController.EventValueNew(0),
                                newX,
                                y,
                                LayoutMetrics.screenWidth - newX,
                                LayoutMetrics.buttonHeight);
                    }

                    valueContainer.addView(evView);
                    valueViews.addElement(evView);
                }
            } else {
                int count = 1;
                if (arrayToggle.isSelected()) {
                    // Parsed in the same way as the number branch.
                    count = new Integer(countButton.getText().toString()).intValue();
                }

                for (int i = 0; i < count; i++) {
                    final int x = LayoutMetrics.marginMedium;
                    final int y = LayoutMetrics.marginSmall + (LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall) * i;

                    TextView tv = WidgetFactory.createTrimmedTextView(getContext(), Integer.toString(i));
                    tv.setBackground(WidgetFactory.createStateBackground(LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny,
                            GameUtils.rotateRight8(Dimens.gapSmallAlias2),
                            GameUtils.rotateRight8(Dimens.gapSmallAlias2),
                            0));
                    GameUtils.alignViewTopLeft(tv, x, y, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
                    valueContainer.addView(tv);

                    EventValueView evView;
                    final int newX = x + LayoutMetrics.buttonHeight;
                    if (i < oldEventArray.size() && sameType) {
                        evView = oldEventArray.elementAt(i);
                    } else {
                        // New string rows start from EventValueNew(1).
                        evView = new EventValueView(getContext(), null, MainController.EventValueNew(1), newX, y, LayoutMetrics.screenWidth - newX, LayoutMetrics.buttonHeight);
                    }

                    valueContainer.addView(evView);
                    valueViews.addElement(evView);
                }
            }
        }

    }

    /**
     * Back works like Cancel: it closes the editor and returns true.
     */
    @Override
    public boolean backPressed() {
        closeEditor();

        return true;
    }

    /**
     * Opens the editor for property, or for a new property to insert at index when property is
     * null. It registers as the back handler, stores the handle in EventValueView.sLastObjectId
     * before the rows are built, and loads the widgets. An existing property keeps its type and
     * array form locked, so only its name, count and values can be edited.
     */
    public void open(ContentEditView parentScreen, long gameObjectSelfType, JNIPropertyInfo property, int index) {
        MainController.instance.backHandler = this;
        EventValueView.sLastObjectId = gameObjectSelfType;
        this.parentScreen = parentScreen;
        this.gameObjectHandle = gameObjectSelfType;
        this.property = property;
        this.insertIndex = index;

        if (property != null) {
            nameButton.setText(property.iPropertyName);
            // Only a property whose own object type is this object can be renamed. One from
            // another object type shows its name with the button locked.
            if (property.iGameObjectType == gameObjectSelfType) {
                nameButton.setEnabled(true);
            } else {
                nameButton.setEnabled(false);
            }

            // The type and array form of an existing property cannot change here, so chooseType
            // and toggleArray are unreachable for it.
            typeButton.setEnabled(false);
            arrayToggle.setEnabled(false);

            // The type label follows number versus string, not the array form. Types 0 and 2 show
            // numeric, while 1 and 3 show stringType. getPropertyInfoFromUI reads them back
            // the same way.
            switch (property.iPropertyType) {
                case 0:
                case 2:
                    typeButton.setText(LocalizedStrings.numeric);
                    break;
                case 1:
                case 3:
                    typeButton.setText(LocalizedStrings.stringType);
                    break;
            }
            // Non-array types hide the count and keep it at 1. Array types show their stored
            // length.
            switch (property.iPropertyType) {
                case 0:
                case 1:
                    arrayToggle.setSelected(false);
                    countButton.setVisibility(INVISIBLE);
                    countButton.setText("1");
                    break;
                case 2:
                    arrayToggle.setSelected(true);
                    countButton.setVisibility(VISIBLE);
                    countButton.setText(new Integer(property.iNumberArrayLength).toString());
                    break;
                case 3:
                    arrayToggle.setSelected(true);
                    countButton.setVisibility(VISIBLE);
                    countButton.setText(new Integer(property.iStringArrayLength).toString());
                    break;
            }
        } else {
            // New property: blank name, numeric, not an array, a count of 1, and so one row.
            nameButton.setEnabled(true);
            nameButton.setText(null);
            typeButton.setEnabled(true);
            typeButton.setText(LocalizedStrings.numeric);
            arrayToggle.setEnabled(true);
            arrayToggle.setSelected(false);
            countButton.setVisibility(INVISIBLE);
            countButton.setText("1");
        }

        // Built after the widgets are set, because the null-property path reads the type, array
        // and count widgets.
        rebuildValueViews(property, false);

        // closeEditor removes the view, so after a close it is added back on the next open.
        if (getParent() == null) {
            MainController.instance.addView(this);
        }

        // Raises the overlay above sibling views that were added after it.
        bringToFront();
        setVisibility(View.VISIBLE);
    }
}

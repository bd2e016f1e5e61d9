/*
 * Builds a sliding dialog sheet that edits the collision shape of a sprite, with one of two
 * layouts chosen by the advanced flag: the advanced layout offers a create-shape toggle, a fill
 * mode and width/height fields, while the other offers an effective frame range, a show-shape
 * toggle and a display colour. Both layouts share the tag chooser, the physics toggle and the
 * friction and restitution fields. All editable state lives in the widgets' text, selection and
 * tags. populate writes values into the widgets and loads the tag list from MainController, the
 * click handlers edit them, and getShapeInfo parses them back into a JNIShapeInfo.
 */
package com.cybelio.gamemakerx.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.jniclass.JNIShapeInfo;

import java.util.Vector;

public class ShapeSettingsPanel extends DialogSheet {
    /**
     * Sheet height handed to DialogSheet: six button rows plus seven medium margins, one margin
     * above each row and one below the last.
     */
    private static final int FULL_HEIGHT = LayoutMetrics.buttonHeight * 6 + LayoutMetrics.marginMedium * 7;
    private static final int COMPACT_HEIGHT = LayoutMetrics.buttonHeight * 6 + LayoutMetrics.marginMedium * 7;

    /**
     * Width and height widgets exist only in the advanced layout and stay null otherwise.
     */
    private TextView widthLabel;
    private TextView heightLabel;
    /**
     * Assigned once in the constructor, after the physics toggle's listener that refers to them;
     * that listener runs only on a click, when they are already set.
     */
    final TextView frictionLabel;
    final TextView restitutionLabel;
    private Button createShapeToggle;
    private Button shapeModeButton;
    private Button widthButton;
    private Button heightButton;
    private Button frictionButton;
    private Button restitutionButton;
    private Button effectiveRangeButton;
    private Button tagButton;
    private Button showShapeToggle;
    private Button physicsToggle;
    private ImageView shapeColorView;

    private final boolean advanced;

    /**
     * Display names indexed by shape mode; the same index is stored as shapeModeButton's tag,
     * selects the case in applyModeDefaults and is sent as iShapeMode, so the order must match
     * those cases.
     */
    final String[] modeNames = new String[]{
        LocalizedStrings.fill, LocalizedStrings.leftTopTriangle, LocalizedStrings.rightTopTriangle,
        LocalizedStrings.rightBottomTriangle, LocalizedStrings.leftBottomTriangle, LocalizedStrings.leftRect,
        LocalizedStrings.topRect, LocalizedStrings.rightRect, LocalizedStrings.bottomRect,
        LocalizedStrings.centerHorizontalRect, LocalizedStrings.centerVerticalRect
    };

    /**
     * Tag names from MainController plus a trailing rename entry, rebuilt by loadShapeTags; null
     * until populate has run.
     */
    private String[] shapeTags;
    private int shapeColor;
    /**
     * Baseline size from populate that applyModeDefaults uses to refill width and height when the
     * mode changes.
     */
    private int savedWidth;
    private int savedHeight;
    /**
     * Views that updateRowVisibility shows or hides together; the create-shape label and toggle
     * are left out so they stay visible and can turn the rows back on.
     */
    private Vector<View> rowViews = new Vector<View>();

    private ColorPicker colorPicker;

    public ShapeSettingsPanel(final Context context, final boolean advanced, DialogSheetDelegate delegate) {
        super(context, advanced ? FULL_HEIGHT : COMPACT_HEIGHT, delegate);

        this.advanced = advanced;

        // The title spans 60% of the width left after the side margins and four button slots, and
        // is centred; with screenWidth 1080, marginMedium 10 and buttonHeight 100 that is (1080 -
        // 20 - 400) * 0.6 = 396 wide at x = 342.
        int buttonBarWidth = (int) ((LayoutMetrics.screenWidth - LayoutMetrics.marginMedium * 2 - LayoutMetrics.buttonHeight * 4) * 0.6F);
        TextView labelTitle = WidgetFactory.createTrimmedTextView(context, LocalizedStrings.physicShapeTitle);
        GameUtils.alignViewTopLeft(labelTitle, (LayoutMetrics.screenWidth - buttonBarWidth) / 2, LayoutMetrics.marginMedium, buttonBarWidth, LayoutMetrics.buttonHeight);
        addToButtonBar(labelTitle);

        // Label column is two button heights wide; innerWidth is what remains for the value
        // widgets, e.g. 1080 - 200 - 20 = 860, and indentedWidth3 splits that into three columns
        // with two margins, (860 - 20) / 3 = 280.
        int xIndent3 = (int) (LayoutMetrics.buttonHeight * 2.0F);
        int innerWidth = LayoutMetrics.screenWidth - xIndent3 - LayoutMetrics.marginMedium * 2;
        int indentedWidth3 = (innerWidth - LayoutMetrics.marginMedium * 2) / 3;

        int yOffset = LayoutMetrics.marginMedium;

        if (advanced) {
            TextView labelCreateShape = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.createShapeLabel,
                LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
            GameUtils.alignViewTopLeft(labelCreateShape, LayoutMetrics.marginMedium, yOffset, xIndent3, LayoutMetrics.buttonHeight);
            addToBody(labelCreateShape);

            createShapeToggle = WidgetFactory.createCheckboxButton(context);
            createShapeToggle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The checkbox button keeps its checked state in the View's selected flag, so
                    // each click flips it and then recomputes which rows are shown.
                    createShapeToggle.setSelected(!createShapeToggle.isSelected());
                    updateRowVisibility();
                }
            });
            GameUtils.alignViewTopLeft(createShapeToggle, LayoutMetrics.marginMedium + xIndent3, yOffset, LayoutMetrics.buttonHeight,
                LayoutMetrics.buttonHeight);
            addToBody(createShapeToggle);
            yOffset += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

            TextView labelShapeMode = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.fillMode,
                LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
            GameUtils.alignViewTopLeft(labelShapeMode, LayoutMetrics.marginMedium, yOffset, xIndent3, LayoutMetrics.buttonHeight);
            addToBody(labelShapeMode);
            rowViews.addElement(labelShapeMode);

            int xOffset = LayoutMetrics.marginMedium + xIndent3;

            shapeModeButton = WidgetFactory.createStyledButton(context, LocalizedStrings.fill, 0, LayoutMetrics.paddingTiny,
                LayoutMetrics.paddingTiny, 0);
            // Tag holds the current mode index; it starts at fill so updateRowVisibility and
            // getShapeInfo can unbox it before populate runs.
            shapeModeButton.setTag(new Integer(0));
            shapeModeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DialogBuilder.createUntitledNumberedList(context, modeNames, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // A negative index means no list entry was chosen, so the current mode
                            // is kept.
                            if (which >= 0) {
                                shapeModeButton.setText(modeNames[which]);
                                shapeModeButton.setTag(new Integer(which));

                                // Fill mode (index 0) covers the whole sprite, so the size fields
                                // are hidden; any other mode shows them and applyModeDefaults
                                // resets their values for that mode.
                                widthLabel.setVisibility(which == 0 ? View.INVISIBLE : View.VISIBLE);
                                widthButton.setVisibility(which == 0 ? View.INVISIBLE : View.VISIBLE);
                                heightLabel.setVisibility(which == 0 ? View.INVISIBLE : View.VISIBLE);
                                heightButton.setVisibility(which == 0 ? View.INVISIBLE : View.VISIBLE);
                                applyModeDefaults(which, true);
                            }
                        }
                    }).show();
                }
            });
            GameUtils.alignViewTopLeft(shapeModeButton, xOffset, yOffset, indentedWidth3, LayoutMetrics.buttonHeight);
            addToBody(shapeModeButton);
            rowViews.addElement(shapeModeButton);

            xOffset += LayoutMetrics.marginMedium + indentedWidth3;

            widthLabel = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.width,
                LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0, 0, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
            widthLabel.setVisibility(View.INVISIBLE);
            // Placed one button height above the mode row so the caption sits directly over its
            // button, in the gap beside the create-shape toggle.
            GameUtils.alignViewTopLeft(widthLabel, xOffset, yOffset - LayoutMetrics.buttonHeight, indentedWidth3, LayoutMetrics.buttonHeight);
            addToBody(widthLabel);
            rowViews.addElement(widthLabel);

            widthButton = WidgetFactory.createStyledButton(context, "", 0, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
            widthButton.setVisibility(View.INVISIBLE);
            widthButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DialogBuilder.createPrompt(context, widthButton.getText().toString(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button applies the entry; cancelling leaves the
                            // text as it was.
                            if (which != DialogInterface.BUTTON_POSITIVE) {
                                return;
                            }
                            try {
                                // Parsing and writing back normalises the text, e.g. "007" becomes
                                // "7"; text that is not an integer throws NumberFormatException,
                                // which is printed and leaves the old value, so the button text
                                // always stays parseable by getShapeInfo.
                                int value = new Integer(DialogBuilder.getInputText(dialog));
                                widthButton.setText(new Integer(value).toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
                }
            });
            GameUtils.alignViewTopLeft(widthButton, xOffset, yOffset, indentedWidth3, LayoutMetrics.buttonHeight);
            addToBody(widthButton);
            rowViews.addElement(widthButton);

            xOffset += LayoutMetrics.marginMedium + indentedWidth3;

            heightLabel = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.height,
                LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0, 0, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
            heightLabel.setVisibility(View.INVISIBLE);
            GameUtils.alignViewTopLeft(heightLabel, xOffset, yOffset - LayoutMetrics.buttonHeight, indentedWidth3, LayoutMetrics.buttonHeight);
            addToBody(heightLabel);
            rowViews.addElement(heightLabel);

            heightButton = WidgetFactory.createStyledButton(context, "", 0, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
            heightButton.setVisibility(View.INVISIBLE);
            heightButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DialogBuilder.createPrompt(context, heightButton.getText().toString(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (which != DialogInterface.BUTTON_POSITIVE) {
                                return;
                            }
                            try {
                                int value = new Integer(DialogBuilder.getInputText(dialog));
                                heightButton.setText(new Integer(value).toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).show();
                }
            });
            GameUtils.alignViewTopLeft(heightButton, xOffset, yOffset, indentedWidth3, LayoutMetrics.buttonHeight);
            addToBody(heightButton);
            rowViews.addElement(heightButton);
        } else {
            TextView labelEffectiveRange = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.effectiveRange,
                LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
            GameUtils.alignViewTopLeft(labelEffectiveRange, LayoutMetrics.marginMedium, yOffset, xIndent3, LayoutMetrics.buttonHeight);
            addToBody(labelEffectiveRange);
            rowViews.addElement(labelEffectiveRange);

            effectiveRangeButton = WidgetFactory.createStyledButton(context, null, 0, LayoutMetrics.paddingTiny,
                LayoutMetrics.paddingTiny, 0);
            effectiveRangeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Entry 0 means the current frame and entry 1 all frames; the chosen index
                    // goes into the tag that getShapeInfo reads as iEffectiveRange.
                    final String[] ranges = new String[]{
                        LocalizedStrings.effectiveCurrentFrame, LocalizedStrings.effectiveAllFrames
                    };
                    DialogBuilder.createUntitledNumberedList(context, ranges, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (which >= 0) {
                                effectiveRangeButton.setText(ranges[which]);
                                effectiveRangeButton.setTag(new Integer(which));
                            }
                        }
                    }).show();
                }
            });
            GameUtils.alignViewTopLeft(effectiveRangeButton, LayoutMetrics.marginMedium + xIndent3, yOffset, innerWidth, LayoutMetrics.buttonHeight);
            addToBody(effectiveRangeButton);
            rowViews.addElement(effectiveRangeButton);
        }
        yOffset += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

        TextView labelTag = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.shapeTag,
            LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(labelTag, LayoutMetrics.marginMedium, yOffset, xIndent3, LayoutMetrics.buttonHeight);
        addToBody(labelTag);
        rowViews.addElement(labelTag);

        tagButton = WidgetFactory.createStyledButton(context, null, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
        tagButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogBuilder.createUntitledNumberedList(context, shapeTags, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which >= 0) {
                            // the last entry renames the current tag
                            if (which == shapeTags.length - 1) {
                                DialogBuilder.createPrompt(context, LocalizedStrings.tagName, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            String newTag = DialogBuilder.getInputText(dialog);
                                            // A name equal to the current one ignoring case is
                                            // treated as unchanged and nothing is sent.
                                            if (newTag.equalsIgnoreCase(tagButton.getText().toString())) {
                                                return;
                                            }
                                            // The rename goes to MainController with the old and
                                            // new name, and the list is reloaded afterwards so the
                                            // next opening shows the new name.
                                            MainController.XSpriteModifyShapeTag(tagButton.getText().toString(), newTag);
                                            tagButton.setText(newTag);
                                            loadShapeTags();
                                        }
                                    }
                                }).show();
                            } else {
                                tagButton.setText(shapeTags[which]);
                            }
                        }
                    }
                }).show();
            }
        });
        GameUtils.alignViewTopLeft(tagButton, LayoutMetrics.marginMedium + xIndent3, yOffset, innerWidth, LayoutMetrics.buttonHeight);
        addToBody(tagButton);
        rowViews.addElement(tagButton);

        if (!advanced) {
            yOffset += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

            TextView labelShowShape = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.showShapeLabel,
                LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
            GameUtils.alignViewTopLeft(labelShowShape, LayoutMetrics.marginMedium, yOffset, xIndent3, LayoutMetrics.buttonHeight);
            addToBody(labelShowShape);
            rowViews.addElement(labelShowShape);

            int toggleX = LayoutMetrics.marginMedium + xIndent3;
            showShapeToggle = WidgetFactory.createCheckboxButton(context);
            if (advanced) {
                showShapeToggle.setEnabled(false);
            }
            showShapeToggle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showShapeToggle.setSelected(!showShapeToggle.isSelected());
                    ((ViewGroup) shapeColorView.getParent()).setVisibility(showShapeToggle.isSelected() ? View.VISIBLE : View.INVISIBLE);
                }
            });
            GameUtils.alignViewTopLeft(showShapeToggle, toggleX, yOffset, LayoutMetrics.buttonHeight,
                LayoutMetrics.buttonHeight);
            addToBody(showShapeToggle);
            rowViews.addElement(showShapeToggle);

            int colorX = toggleX + LayoutMetrics.buttonHeight;
            shapeColorView = WidgetFactory.createOverlayButton(context, Color.WHITE,
                colorX, yOffset,
                LayoutMetrics.screenWidth - colorX - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight,
                0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0, new View.OnClickListener() {
                public void onClick(View v) {
                    // The picker is preset with the stored colour each time it opens, so
                    // cancelling keeps shapeColor unchanged.
                    colorPicker.setColor(shapeColor);
                    colorPicker.show();
                }
            });
            addToBody((View) shapeColorView.getParent());
            rowViews.addElement((View) shapeColorView.getParent());
        }
        // Move to the physics row; in the advanced layout this follows the tag row, in the other
        // layout the show-shape row.
        yOffset += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

        TextView labelPhysics = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.physics,
            LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(labelPhysics, LayoutMetrics.marginMedium, yOffset, xIndent3, LayoutMetrics.buttonHeight);
        addToBody(labelPhysics);
        rowViews.addElement(labelPhysics);

        physicsToggle = WidgetFactory.createCheckboxButton(context);
        physicsToggle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                physicsToggle.setSelected(!physicsToggle.isSelected());
                // Friction and restitution are meaningful only for a physical shape, so their rows
                // follow the toggle; a deselected toggle means the shape is a ghost.
                frictionLabel.setVisibility(physicsToggle.isSelected() ? View.VISIBLE : View.INVISIBLE);
                frictionButton.setVisibility(physicsToggle.isSelected() ? View.VISIBLE : View.INVISIBLE);
                restitutionLabel.setVisibility(physicsToggle.isSelected() ? View.VISIBLE : View.INVISIBLE);
                restitutionButton.setVisibility(physicsToggle.isSelected() ? View.VISIBLE : View.INVISIBLE);
            }
        });
        GameUtils.alignViewTopLeft(physicsToggle, LayoutMetrics.marginMedium + xIndent3, yOffset, LayoutMetrics.buttonHeight,
            LayoutMetrics.buttonHeight);
        addToBody(physicsToggle);
        rowViews.addElement(physicsToggle);
        yOffset += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

        frictionLabel = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.friction,
            LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(frictionLabel, LayoutMetrics.marginMedium, yOffset, xIndent3, LayoutMetrics.buttonHeight);
        addToBody(frictionLabel);
        rowViews.addElement(frictionLabel);

        frictionButton = WidgetFactory.createStyledButton(context, null, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
        frictionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogBuilder.createPrompt(context, frictionButton.getText().toString(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which != DialogInterface.BUTTON_POSITIVE) {
                            return;
                        }
                        try {
                            // Same parse-and-normalise rule as the size fields but as a float,
                            // e.g. "1" is shown as "1.0"; invalid text is printed and ignored.
                            float value = new Float(DialogBuilder.getInputText(dialog));
                            frictionButton.setText(new Float(value).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
            }
        });
        GameUtils.alignViewTopLeft(frictionButton, LayoutMetrics.marginMedium + xIndent3, yOffset, innerWidth, LayoutMetrics.buttonHeight);
        addToBody(frictionButton);
        rowViews.addElement(frictionButton);
        yOffset += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

        restitutionLabel = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.restitution,
            LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
        GameUtils.alignViewTopLeft(restitutionLabel, LayoutMetrics.marginMedium, yOffset, xIndent3, LayoutMetrics.buttonHeight);
        addToBody(restitutionLabel);
        rowViews.addElement(restitutionLabel);

        restitutionButton = WidgetFactory.createStyledButton(context, null, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
        restitutionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DialogBuilder.createPrompt(context, restitutionButton.getText().toString(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which != DialogInterface.BUTTON_POSITIVE) {
                            return;
                        }
                        try {
                            float value = new Float(DialogBuilder.getInputText(dialog));
                            restitutionButton.setText(new Float(value).toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
            }
        });
        GameUtils.alignViewTopLeft(restitutionButton, LayoutMetrics.marginMedium + xIndent3, yOffset, innerWidth, LayoutMetrics.buttonHeight);
        addToBody(restitutionButton);
        rowViews.addElement(restitutionButton);

        colorPicker = new ColorPicker(context, new DialogSheetDelegate() {
            public void onCancel(DialogSheet sheet) { }

            public boolean onDone(DialogSheet dialog) {
                // The picked RGBA value is stored for getShapeInfo and shown through
                // GameUtils.rotateRight8, the same conversion populate uses for the swatch.
                shapeColor = colorPicker.getSelectedRGBA();
                shapeColorView.setBackgroundColor(GameUtils.rotateRight8(shapeColor));
                return true;
            }
        });
    }

    /**
     * Sets which size fields can be edited for a mode and, when resetValues is true, refills them
     * from the saved size. Fill disables both, triangles 1 to 4 enable both at full size, modes 5,
     * 7 and 10 edit only width and start at half of it, and modes 6, 8 and 9 edit only height and
     * start at half of it. With savedWidth 65 a mode 5 entry gets 65 / 2 = 32 by integer division.
     * Any other index changes nothing.
     */
    private void applyModeDefaults(int modeIndex, boolean resetValues) {
        switch (modeIndex) {
            case 0: {
                widthButton.setEnabled(false);
                heightButton.setEnabled(false);

                // populate passes false so values loaded from the sprite are kept and only the
                // enabled states are applied.
                if (resetValues) {
                    widthButton.setText(new Integer(savedWidth).toString());
                    heightButton.setText(new Integer(savedHeight).toString());
                }
                break;
            }
            case 1:
            case 2:
            case 3:
            case 4: {
                widthButton.setEnabled(true);
                heightButton.setEnabled(true);

                if (resetValues) {
                    widthButton.setText(new Integer(savedWidth).toString());
                    heightButton.setText(new Integer(savedHeight).toString());
                }
                break;
            }
            case 5:
            case 7:
            case 10: {
                widthButton.setEnabled(true);
                heightButton.setEnabled(false);

                if (resetValues) {
                    widthButton.setText(new Integer(savedWidth / 2).toString());
                    heightButton.setText(new Integer(savedHeight).toString());
                }
                break;
            }
            case 6:
            case 8:
            case 9: {
                widthButton.setEnabled(false);
                heightButton.setEnabled(true);

                if (resetValues) {
                    widthButton.setText(new Integer(savedWidth).toString());
                    heightButton.setText(new Integer(savedHeight / 2).toString());
                }
                break;
            }
        }
    }

    private void loadShapeTags() {
        // One extra slot holds the rename entry, so a count of 3 gives a 4-element array with tags
        // at 0 to 2 and the rename entry at 3.
        shapeTags = new String[MainController.XSpriteGetShapeTagCount() + 1];
        for (int i = 0; i < MainController.XSpriteGetShapeTagCount(); i++) {
            shapeTags[i] = MainController.XSpriteGetShapeTag(i);
        }
        shapeTags[MainController.XSpriteGetShapeTagCount()] = "----- " + LocalizedStrings.modify + " -----";
    }

    private void updateRowVisibility() {
        // Only the advanced layout hides rows; in the other layout this does nothing and the rows
        // stay as built.
        if (advanced) {
            if (createShapeToggle.isSelected()) {
                for (int k = 0; k < rowViews.size(); k++) {
                    // Every row is first made visible, then the fill-mode size fields are hidden
                    // again; the corrections must follow the blanket show or those fields would
                    // appear in fill mode.
                    rowViews.elementAt(k).setVisibility(View.VISIBLE);

                    widthLabel.setVisibility((Integer) shapeModeButton.getTag() == 0 ? View.INVISIBLE
                        : View.VISIBLE);
                    widthButton.setVisibility((Integer) shapeModeButton.getTag() == 0 ? View.INVISIBLE
                        : View.VISIBLE);
                    heightLabel.setVisibility((Integer) shapeModeButton.getTag() == 0 ? View.INVISIBLE
                        : View.VISIBLE);
                    heightButton.setVisibility((Integer) shapeModeButton.getTag() == 0 ? View.INVISIBLE
                        : View.VISIBLE);
                }
                // Also undoes the blanket show for the physics fields, which stay hidden unless
                // the physics toggle is selected.
                frictionLabel.setVisibility(physicsToggle.isSelected() ? View.VISIBLE : View.INVISIBLE);
                frictionButton.setVisibility(physicsToggle.isSelected() ? View.VISIBLE : View.INVISIBLE);
                restitutionLabel.setVisibility(physicsToggle.isSelected() ? View.VISIBLE : View.INVISIBLE);
                restitutionButton.setVisibility(physicsToggle.isSelected() ? View.VISIBLE : View.INVISIBLE);
            } else {
                // With create-shape off, every row except the toggle itself is hidden.
                for (int k = 0; k < rowViews.size(); k++) {
                    rowViews.elementAt(k).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Loads a shape into the widgets; arguments for the layout not in use are ignored, except that
     * shapeColor is always stored. shapeMode indexes modeNames and so must be in 0 to 10. Must run
     * before the tag button is used, since it builds shapeTags.
     */
    public void populate(boolean createShape, int shapeMode, int shapeWidth, int shapeHeight,
            int savedWidth, int savedHeight, int effectiveRange, String tag, boolean showShape,
            int shapeColor, boolean asGhost, float friction, float restitution) {
        if (advanced) {
            createShapeToggle.setSelected(createShape);
            shapeModeButton.setTag(new Integer(shapeMode));
            shapeModeButton.setText(modeNames[shapeMode]);
            widthButton.setText(new Integer(shapeWidth).toString());
            heightButton.setText(new Integer(shapeHeight).toString());
        } else {
            effectiveRangeButton.setTag(new Integer(effectiveRange));
            effectiveRangeButton.setText((effectiveRange == 0) ? LocalizedStrings.effectiveCurrentFrame : LocalizedStrings.effectiveAllFrames);
        }

        // Stored before applyModeDefaults at the end and before any later mode change, both of
        // which read them.
        this.savedWidth = savedWidth;
        this.savedHeight = savedHeight;

        tagButton.setText(tag);

        if (!advanced) {
            showShapeToggle.setSelected(showShape);
            shapeColorView.setBackgroundColor(GameUtils.rotateRight8(shapeColor));
            ((ViewGroup) shapeColorView.getParent()).setVisibility(showShapeToggle.isSelected() ? View.VISIBLE
                : View.INVISIBLE);
        }

        // The physics toggle shows the inverse of asGhost, and the friction and restitution rows
        // follow it.
        physicsToggle.setSelected(!asGhost);
        frictionLabel.setVisibility(physicsToggle.isSelected() ? View.VISIBLE : View.INVISIBLE);
        frictionButton.setVisibility(physicsToggle.isSelected() ? View.VISIBLE : View.INVISIBLE);
        frictionButton.setText(new Float(friction).toString());
        restitutionLabel.setVisibility(physicsToggle.isSelected() ? View.VISIBLE : View.INVISIBLE);
        restitutionButton.setVisibility(physicsToggle.isSelected() ? View.VISIBLE : View.INVISIBLE);
        restitutionButton.setText(new Float(restitution).toString());

        this.shapeColor = shapeColor;

        // Runs after the toggles and mode tag are set because it reads them to decide which rows
        // are visible.
        updateRowVisibility();
        loadShapeTags();

        if (advanced) {
            // Called without a reset so the loaded width and height stay, but the size fields get
            // the enabled state of the loaded mode.
            applyModeDefaults((Integer) shapeModeButton.getTag(), false);
        }
    }

    /**
     * Reads the current widget state into a new JNIShapeInfo; fields for the layout not in use are
     * not set here. Size, friction and restitution are parsed back from button text, which this
     * class only ever writes from numbers.
     */
    public JNIShapeInfo getShapeInfo() {
        JNIShapeInfo shapeInfo = new JNIShapeInfo();

        if (advanced) {
            shapeInfo.iCreateShape = createShapeToggle.isSelected();
            shapeInfo.iShapeMode = (Integer) shapeModeButton.getTag();
            shapeInfo.iWidth = new Integer(widthButton.getText().toString());
            shapeInfo.iHeight = new Integer(heightButton.getText().toString());
        } else {
            shapeInfo.iEffectiveRange = (Integer) effectiveRangeButton.getTag();
        }
        shapeInfo.iTag = tagButton.getText().toString();
        if (!advanced) {
            shapeInfo.iShowShape = showShapeToggle.isSelected();
            shapeInfo.iShowShapeColor = shapeColor;
        }
        // Stored inverted, matching populate: a selected physics toggle means the shape is not a
        // ghost.
        shapeInfo.iAsGhost = !physicsToggle.isSelected();
        shapeInfo.iFriction = new Float(frictionButton.getText().toString());
        shapeInfo.iRestitution = new Float(restitutionButton.getText().toString());

        return shapeInfo;
    }
}

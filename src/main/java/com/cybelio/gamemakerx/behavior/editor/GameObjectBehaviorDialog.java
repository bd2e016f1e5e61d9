/*
 * Builds a sheet dialog that lists the behaviors of one game object type as draggable rows. A
 * header names the type and UID, and an insert button sits below the list. populateBehaviors is
 * where rows are built: it clears the container, reads each behavior from MainController, and
 * wires every control to a listener. Each listener changes the native model and then calls
 * populateBehaviors again. Rows hold only a JNIBehaviorInfo snapshot and their index, and every
 * edit is followed by a full rebuild. Rows owned by the type are editable; inherited rows are
 * greyed, except that derived ones keep their editor button.
 */
package com.cybelio.gamemakerx.behavior.editor;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.create.component.event.BehaviorView;
import com.cybelio.gamemakerx.create.component.event.elements.GameObjectPropertyPanel;
import com.cybelio.gamemakerx.jniclass.JNIBehaviorInfo;
import com.cybelio.gamemakerx.jniclass.JNIGameObjectData;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.FoldersView;
import com.cybelio.gamemakerx.ui.GridItemView;
import com.cybelio.gamemakerx.ui.WidgetFactory;
import com.cybelio.gamemakerx.ui.reorder.DragReorderLayout;
import com.cybelio.gamemakerx.ui.reorder.MultiTouchScrollView;

public class GameObjectBehaviorDialog extends DialogSheet {
   private static final int DIALOG_STYLE;
   /**
    * The edited object; its iType is the type whose behaviors are listed, read again on every
    * refresh and reorder.
    */
   private final JNIGameObjectData gameObjectData;
   /**
    * Vertical column inside the scroll view, holding the row list and then the insert button.
    */
   private final LinearLayout behaviorContainer;
   /**
    * Row list passed to every listener as its container; drag reorders come back through the
    * anonymous subclass below.
    */
   private final DragReorderLayout behaviorList;

   public GameObjectBehaviorDialog(Context context, JNIGameObjectData object, DialogSheetDelegate delegate) {
      super(context, DIALOG_STYLE, delegate);
      this.setCancelButtonVisible(false);
      this.gameObjectData = object;
      // Header text width is 60% of the screen width left after both medium margins and four
      // button heights. Example: screen 1080, margin 16, button 96 gives (1080 − 32 − 384) × 0.6 =
      // 398.4, truncated to 398. The header is then centred at x = (1080 − 398) / 2 = 341.
      int maxTextLength = (int)((float)(LayoutMetrics.screenWidth - LayoutMetrics.marginMedium * 2 - LayoutMetrics.buttonHeight * 4) * 0.6F);
      // Header reads as the type name, then the type number and the instance UID, each after its
      // localized label.
      TextView nameView = WidgetFactory.createTrimmedTextView(context, MainController.GameObjectGetName(object.iType) + " " + LocalizedStrings.typeLabel + "-" + object.iType + " " + LocalizedStrings.uidLabel + "-" + object.iUID);
      GameUtils.alignViewTopLeft(nameView, (LayoutMetrics.screenWidth - maxTextLength) / 2, LayoutMetrics.marginMedium, maxTextLength, LayoutMetrics.buttonHeight);
      this.addToButtonBar(nameView);
      MultiTouchScrollView scrollView = new MultiTouchScrollView(this.getContext());
      GameUtils.alignViewTopLeft(scrollView, 0, 0, -1, -1);
      scrollView.setPadding(0, LayoutMetrics.paddingSmall, 0, LayoutMetrics.paddingSmall);
      this.addToBody(scrollView);
      this.behaviorContainer = new LinearLayout(this.getContext());
      this.behaviorContainer.setOrientation(1);
      this.behaviorContainer.setGravity(1);
      // The column fills the width and wraps its height, so the scroll view scrolls once the rows
      // are taller than the sheet.
      scrollView.addView(this.behaviorContainer, new RelativeLayout.LayoutParams(-1, -2));
      this.behaviorList = new DragReorderLayout(this.getContext()) {
         @Override
         public void onThumbsReordered(int[] newOrder, int count) {
            // newOrder is the row order after the drag. The native model is resorted first, then
            // the rows are rebuilt from that order, so the indices held by the listeners match
            // again.
            MainController.GameObjectResortBehaviorPosition(GameObjectBehaviorDialog.this.gameObjectData.iType, newOrder);
            GameObjectBehaviorDialog.populateBehaviors(GameObjectBehaviorDialog.this.behaviorList, GameObjectBehaviorDialog.this.gameObjectData.iType);
         }

         @Override
         public void onThumbSelected(int index) {
         }
      };
      this.behaviorContainer.addView(this.behaviorList);
      scrollView.addTouchTarget(this.behaviorList);
      // No folder view here, so new behaviors always go to this object's type.
      this.behaviorContainer.addView(createInsertButton(this.behaviorList, (FoldersView)null, object.iType));
      // Must run after behaviorList is assigned, because refresh reads it.
      this.refresh();
   }

   /**
    * Builds the round add button used under a behavior list. With folders null, a click inserts
    * into objectType; otherwise it inserts into whatever type the folder view has selected at
    * click time.
    */
   public static final ImageView createInsertButton(final DragReorderLayout container, final FoldersView folders, final long objectType) {
      ImageView insertButton = WidgetFactory.createLogoView(MainController.mainActivity, LayoutMetrics.footerHeight);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutMetrics.footerHeight, LayoutMetrics.footerHeight);
      // A medium margin above and below separates the button from the last row.
      params.setMargins(0, LayoutMetrics.marginMedium, 0, LayoutMetrics.marginMedium);
      insertButton.setLayoutParams(params);
      insertButton.setOnClickListener(new BehaviorInsertListener(folders, objectType, container));
      return insertButton;
   }

   /**
    * Height of a row's body below its title line. Kind 0 has the name line plus one cell strip;
    * any other kind has two strips. Example: buttonHeight 40, marginSmall 4 and marginMedium 8
    * give 40 + 48 + 8 = 96 for kind 0 and 40 + 96 + 8 = 144 otherwise.
    */
   private static final int getRowHeight(int type) {
      return type == 0 ? LayoutMetrics.buttonHeight + (LayoutMetrics.marginSmall * 2 + LayoutMetrics.buttonHeight) + LayoutMetrics.marginMedium : LayoutMetrics.buttonHeight + (LayoutMetrics.marginSmall * 2 + LayoutMetrics.buttonHeight) * 2 + LayoutMetrics.marginMedium;
   }

   /**
    * Rebuilds every row from the native model into container. Runs at dialog creation and after
    * each edit or reorder. Clearing first keeps rows from being duplicated, and a negative
    * objectType leaves the list empty.
    */
   public static void populateBehaviors(final DragReorderLayout container, final long objectType) {
      container.removeAllViews();
      if (objectType >= 0L) {
         int behaviorsCount = MainController.GameObjectGetGenerationBehaviorsCount(objectType);
         // Running number shown in plain rows' titles. It counts kind-0 behaviors only, so for
         // kinds [0, 1, 0] the titles read 1, the parameterized title, then 2.
         int numberedBehaviorNumber = 1;

         for (int i = 0; i < behaviorsCount; ++i) {
            // i is the generation index; the behavior editor and the parameter type and name
            // listeners below are given it.
            final JNIBehaviorInfo behavior = MainController.GameObjectGetGenerationBehavior(objectType, i);
            final int iconSize = (int)((float)LayoutMetrics.buttonHeight * 1.0F);
            final GridItemView itemRow = new GridItemView(MainController.mainActivity, container, i, false) {
               @Override
               public int getXByIndex() {
                  return 0;
               }

               @Override
               public int getYByIndex() {
                  // Y is the sum of the full slot heights of all earlier rows, each fetched again
                  // from the model, so the layout follows the current order. Example with
                  // marginMedium 8, iconSize 40 and the heights above: a row after a kind-0 row
                  // and a kind-1 row sits at (8+40+96) + (8+40+144) = 336.
                  int totalRowHeight = 0;

                  for (int j = 0; j < this.position; ++j) {
                     JNIBehaviorInfo prevBehavior = MainController.GameObjectGetGenerationBehavior(objectType, j);
                     totalRowHeight += LayoutMetrics.marginMedium + iconSize + GameObjectBehaviorDialog.getRowHeight(prevBehavior.iType);
                  }

                  return totalRowHeight;
               }
            };
            // Rows of behaviors owned by another type are marked unselected.
            if (behavior.iGameObjectType != objectType) {
               itemRow.selected = false;
            }

            //LAYOUT MAIN VIEWS
            //1. Behavior Icon
            ImageView rowIcon = new ImageView(MainController.mainActivity);
            rowIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            rowIcon.setImageBitmap(behavior.iType == 0 ? MainController.behaviorArrowIcon1Bitmap : MainController.behaviorArrowIcon2Bitmap);
            // The icon sits just left of the horizontal centre and the title just right of it,
            // both on the title line one icon high.
            GameUtils.alignViewTopLeft(rowIcon, LayoutMetrics.screenWidth / 2 - iconSize, LayoutMetrics.marginMedium, iconSize, iconSize);
            itemRow.addView(rowIcon);
            //2. Behavior title
            TextView rowTitle = WidgetFactory.createTrimmedTextView(MainController.mainActivity, behavior.iType == 0 ? String.format(LocalizedStrings.behaviorNumberFormat, Integer.toString(numberedBehaviorNumber)) : LocalizedStrings.parameterizedBehaviorTitle);
            if(behavior.iType == 1){
               rowTitle.setTextColor(GameUtils.rotateRight8(-1583242923));
            }
            rowTitle.setGravity(19);
            GameUtils.alignViewTopLeft(rowTitle, LayoutMetrics.screenWidth / 2 + LayoutMetrics.marginSmall, LayoutMetrics.marginMedium, LayoutMetrics.screenWidth / 2, iconSize);
            itemRow.addView(rowTitle);

            //3. Behavior name with menu button
            int nameRowHeight = iconSize + LayoutMetrics.marginMedium + LayoutMetrics.marginMedium;
            // Width of the left-hand label column, 2.75 button heights; every label column in the
            // row uses it.
            final int buttonWidth = (int)((float)LayoutMetrics.buttonHeight * 2.75F);
            // For plain behaviors the label shows whether any parameter objects exist yet;
            // parameterized behaviors get a fixed label instead.
            String nameText = behavior.iParameterObjectName.length == 0 ? LocalizedStrings.noParameterObjectsLabel : LocalizedStrings.parameterObject;
            TextView nameLabel = WidgetFactory.createTrimmedStyledTextView(MainController.mainActivity, behavior.iType == 0?nameText:LocalizedStrings.parameterizedBehaviorLabel, LayoutMetrics.paddingTiny, 0, 0, 0, GameUtils.rotateRight8(Dimens.gapLargeAlias2));
            nameLabel.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
               }
            });
            GameUtils.alignViewTopLeft(nameLabel, LayoutMetrics.marginMedium, nameRowHeight, buttonWidth, LayoutMetrics.buttonHeight);
            itemRow.addView(nameLabel);

            // Incremented after the title is built, so the next plain row gets the following
            // number.
            if(behavior.iType == 0){
               numberedBehaviorNumber++;
            }
            String buttonNameText = behavior.iName;
            final Button nameButton = WidgetFactory.createTextButton(MainController.mainActivity, buttonNameText, 0, 0, 0, 0);
            // Owned rows and derived rows open the behavior editor with the generation index;
            // every other inherited row gets disabled, greyed controls.
            if (objectType == behavior.iGameObjectType || behavior.iIsDerived == 1) {
               nameButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                     BehaviorView behaviorView = new BehaviorView(MainController.mainActivity);
                     behaviorView.show(objectType, behavior.iCurrentGameObjectGenerationBehaviorIndex, behavior);
                  }
               });
               if (behavior.iType == 0) {
                  // Label colour and style differ for plain rows with and without parameter
                  // objects, and for parameterized rows.
                  if (behavior.iParameterObjectName.length == 0) {
                     nameLabel.setTextColor(GameUtils.rotateRight8(701245951));
                  } else {
                     nameLabel.setTextColor(GameUtils.rotateRight8(-859045633));
                     nameLabel.setTypeface(Typeface.defaultFromStyle(1));
                  }
               } else if (behavior.iType == 1) {
                  nameLabel.setTextColor(GameUtils.rotateRight8(-869717505));
                  nameLabel.setTypeface(Typeface.defaultFromStyle(2));
               }
            } else {
               nameButton.setEnabled(false);
               nameLabel.setEnabled(false);
               nameLabel.setTextColor(GameUtils.rotateRight8(Dimens.iconSmall));
            }

            // The name button fills the space between the label column and the menu button at the
            // right edge. Example: screen 1080, button 96, margin 16 gives a label width of 264
            // and a name button 1080 − 264 − 96 − 32 = 688 wide, starting at x = 280.
            GameUtils.alignViewTopLeft(nameButton, LayoutMetrics.marginMedium + buttonWidth, nameRowHeight, LayoutMetrics.screenWidth - buttonWidth - LayoutMetrics.buttonHeight - LayoutMetrics.marginMedium * 2, LayoutMetrics.buttonHeight);
            itemRow.addView(nameButton);
            Button deleteNameBtn = WidgetFactory.createSetIconButton(MainController.mainActivity, 0, LayoutMetrics.paddingTiny, 0, 0);
            GameUtils.alignViewTopLeft(deleteNameBtn, LayoutMetrics.screenWidth - LayoutMetrics.buttonHeight - LayoutMetrics.marginMedium, nameRowHeight, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
            // Opens the behavior menu through BehaviorMenuListener. It is wired on every row,
            // owned or inherited, and that listener picks the menu entries by origin.
            deleteNameBtn.setOnClickListener(new BehaviorMenuListener(objectType, behavior, container, nameButton));
            itemRow.addView(deleteNameBtn);

            //4. Parameter objects label
            int parameterTypeRowHeight = nameRowHeight + LayoutMetrics.buttonHeight;
            // The objects strip starts one button height below the name line.
            TextView parameterHeader = WidgetFactory.createTrimmedStyledTextView(MainController.mainActivity, LocalizedStrings.parameterObject, 0, 0, 0, behavior.iType == 0 ? LayoutMetrics.paddingTiny : 0, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
            parameterHeader.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
               }
            });
            GameUtils.alignViewTopLeft(parameterHeader, LayoutMetrics.marginMedium, parameterTypeRowHeight, buttonWidth, LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall * 2);
            itemRow.addView(parameterHeader);
            // Greyed only for inherited behaviors that are not derived; derived ones keep the
            // normal look.
            if (objectType != behavior.iGameObjectType && behavior.iIsDerived != 1) {
               parameterHeader.setEnabled(false);
               parameterHeader.setTextColor(GameUtils.rotateRight8(Dimens.iconSmall));
            }

            // 4.5 Parameter objects scroller
            HorizontalScrollView parameterHeaderScroller = new HorizontalScrollView(MainController.mainActivity);
            if (behavior.iType == 1) {
               parameterHeaderScroller.setBackgroundColor(GameUtils.rotateRight8(Dimens.strokeWidth));
            } else {
               parameterHeaderScroller.setBackground(WidgetFactory.createStateBackground(0, 0, LayoutMetrics.paddingTiny, 0, GameUtils.rotateRight8(Dimens.strokeWidth), GameUtils.rotateRight8(Dimens.strokeWidth), 0));
            }

            GameUtils.alignViewTopLeft(parameterHeaderScroller, LayoutMetrics.marginMedium + buttonWidth, parameterTypeRowHeight, LayoutMetrics.screenWidth - buttonWidth - LayoutMetrics.marginMedium * 2, LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall * 2);
            itemRow.addView(parameterHeaderScroller);

            //5. Parameter object cells
            int parameterObjectRowHeight = parameterTypeRowHeight + (LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall * 2);
            // 5.5 Layout holding the parameter object cells
            RelativeLayout objectCellLayout = new RelativeLayout(MainController.mainActivity);
            // Cells go into a RelativeLayout that wraps its content width, so the scroller can
            // scroll past the screen edge.
            parameterHeaderScroller.addView(objectCellLayout, -2, -1);
            // cellX moves right as cells are added. Example with buttonHeight 40 and marginMedium
            // 8: each owned cell takes 80 + 40 + 8 = 128, so after two cells the add button sits
            // at 8 + 256 = 264. A cell of an inherited row has no remove icon and takes 88.
            int cellX = LayoutMetrics.marginMedium;
            int j;
            TextView cellLabel;
            ImageView removeButton;
            // A null or empty name array skips straight to the add button.
            if (behavior.iParameterObjectName != null && behavior.iParameterObjectName.length > 0) {
               for(j = 0; j < behavior.iParameterObjectName.length; ++j) {
                  if (objectType == behavior.iGameObjectType) {
                     cellLabel = WidgetFactory.createTrimmedStyledTextView(MainController.mainActivity, behavior.iParameterObjectName[j], LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
                  } else {
                     cellLabel = WidgetFactory.createTrimmedStyledTextView(MainController.mainActivity, behavior.iParameterObjectName[j], LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
                     cellLabel.setTextColor(GameUtils.rotateRight8(Dimens.iconSmall));
                  }

                  cellLabel.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                     }
                  });
                  // Only cells of owned behaviors respond to clicks.
                  cellLabel.setEnabled(objectType == behavior.iGameObjectType);
                  GameUtils.alignViewTopLeft(cellLabel, cellX, LayoutMetrics.marginSmall, LayoutMetrics.buttonHeight * 2, LayoutMetrics.buttonHeight);
                  objectCellLayout.addView(cellLabel);
                  // Cells whose source kind is 2 get an extra flag on their text paint.
                  if (behavior.iParameterObjectFromType[j] == 2) {
                     cellLabel.getPaint().setFlags(8);
                  }

                  cellX += LayoutMetrics.buttonHeight * 2;
                  if (objectType == behavior.iGameObjectType) {
                     removeButton = WidgetFactory.createStyledDeleteIconView(MainController.mainActivity, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
                     GameUtils.alignViewTopLeft(removeButton, cellX, LayoutMetrics.marginSmall, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
                     // j is captured per cell, so the remove listener deletes the parameter object
                     // at this position.
                     removeButton.setOnClickListener(new ParameterObjectRemoveListener(objectType, behavior, j, container));
                     objectCellLayout.addView(removeButton);
                     cellX += LayoutMetrics.buttonHeight;
                  }

                  cellX += LayoutMetrics.marginMedium;
               }
            }

            // The add button and the spacer after it appear only for owned behaviors; the spacer
            // leaves a medium margin after the add button at the end of the scroll.
            if (objectType == behavior.iGameObjectType) {
               ImageView addObjectButton = WidgetFactory.createLogoView(MainController.mainActivity, LayoutMetrics.footerHeight);
               // Centres the smaller add button on the cell line. Example: marginSmall 4,
               // buttonHeight 40, footerHeight 30 gives y = 4 + 5 = 9.
               GameUtils.alignViewTopLeft(addObjectButton, cellX, LayoutMetrics.marginSmall + (LayoutMetrics.buttonHeight - LayoutMetrics.footerHeight) / 2, LayoutMetrics.footerHeight, LayoutMetrics.footerHeight);
               addObjectButton.setOnClickListener(new ParameterObjectAddListener(objectType, behavior, container));
               objectCellLayout.addView(addObjectButton);
               cellX += LayoutMetrics.footerHeight;
               LinearLayout finalSpacer = new LinearLayout(MainController.mainActivity);
               GameUtils.alignViewTopLeft(finalSpacer, cellX, LayoutMetrics.marginSmall, LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
               objectCellLayout.addView(finalSpacer);
            }

            TextView parameterNameLabel;
            //6. Parameter name cells, only for behaviors of type 1
            if (behavior.iType == 1) {
               // The names strip sits one strip below the objects strip and exists only for kind
               // 1.
               parameterNameLabel = WidgetFactory.createTrimmedStyledTextView(MainController.mainActivity, LocalizedStrings.parameterName, 0, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
               parameterNameLabel.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                  }
               });
               GameUtils.alignViewTopLeft(parameterNameLabel, LayoutMetrics.marginMedium, parameterObjectRowHeight, buttonWidth, LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall * 2);
               itemRow.addView(parameterNameLabel);
               if (objectType != behavior.iGameObjectType && behavior.iIsDerived != 1) {
                  parameterNameLabel.setEnabled(false);
                  parameterNameLabel.setTextColor(GameUtils.rotateRight8(Dimens.iconSmall));
               }

               HorizontalScrollView parameterNameScroller = new HorizontalScrollView(MainController.mainActivity);
               parameterNameScroller.setBackground(WidgetFactory.createStateBackground(0, 0, LayoutMetrics.paddingTiny, 0, GameUtils.rotateRight8(Dimens.strokeWidth), GameUtils.rotateRight8(Dimens.strokeWidth), 0));
               GameUtils.alignViewTopLeft(parameterNameScroller, LayoutMetrics.marginMedium + buttonWidth, parameterObjectRowHeight, LayoutMetrics.screenWidth - buttonWidth - LayoutMetrics.marginMedium * 2, LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall * 2);
               itemRow.addView(parameterNameScroller);
               RelativeLayout paramContainerLayout = new RelativeLayout(MainController.mainActivity);
               parameterNameScroller.addView(paramContainerLayout, -2, -1);
               int paramX = LayoutMetrics.marginMedium;
               if (behavior.iParameterName != null && behavior.iParameterName.length > 0) {
                  for(int k = 0; k < behavior.iParameterName.length; ++k) {
                     // Each parameter takes a type button 1.5 button heights wide, a name button
                     // two heights wide, a remove icon if owned, then a medium gap.
                     int typeButtonWidth = (int)((float)LayoutMetrics.buttonHeight * 1.5F);
                     Button paramTypeButton = null;
                     // Types 0 and 1 map to the two labels in the order ParameterTypeListener
                     // lists them, so a position picked there becomes the stored type.
                     if (behavior.iParameterTypes[k] != 0) {
                        if (behavior.iParameterTypes[k] != 1) {
                           paramTypeButton = null;
                        } else {
                           paramTypeButton = WidgetFactory.createStyledButton(MainController.mainActivity, LocalizedStrings.parameterValue, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny);
                        }
                     } else {
                        paramTypeButton = WidgetFactory.createStyledButton(MainController.mainActivity, LocalizedStrings.firstParameterTypeName, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny);
                     }

                     // i is the generation index and k the parameter position;
                     // ParameterTypeDialogListener writes the chosen type back through them.
                     paramTypeButton.setOnClickListener(new ParameterTypeListener(objectType, i, k, behavior, container));
                     paramTypeButton.setEnabled(objectType == behavior.iGameObjectType);
                     GameUtils.alignViewTopLeft(paramTypeButton, paramX, LayoutMetrics.marginSmall, typeButtonWidth, LayoutMetrics.buttonHeight);
                     paramContainerLayout.addView(paramTypeButton);
                     paramX += typeButtonWidth;
                     Button paramNameButton;
                     if (objectType == behavior.iGameObjectType) {
                        paramNameButton = WidgetFactory.createStyledButton(MainController.mainActivity, behavior.iParameterName[k], 0, 0, 0, 0);
                     } else {
                        paramNameButton = WidgetFactory.createStyledButton(MainController.mainActivity, behavior.iParameterName[k], 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
                     }

                     // The button itself is passed so the name prompt can start from its current
                     // text.
                     paramNameButton.setOnClickListener(new ParameterNameEditListener(paramNameButton, objectType, i, k, behavior, container));
                     paramNameButton.setEnabled(objectType == behavior.iGameObjectType);
                     GameUtils.alignViewTopLeft(paramNameButton, paramX, LayoutMetrics.marginSmall, LayoutMetrics.buttonHeight * 2, LayoutMetrics.buttonHeight);
                     paramContainerLayout.addView(paramNameButton);
                     paramX += LayoutMetrics.buttonHeight * 2;
                     if (objectType == behavior.iGameObjectType) {
                        ImageView removeParamButton = WidgetFactory.createStyledDeleteIconView(MainController.mainActivity, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
                        GameUtils.alignViewTopLeft(removeParamButton, paramX, LayoutMetrics.marginSmall, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
                        removeParamButton.setOnClickListener(new ParameterRemoveListener(objectType, behavior, k, container));
                        paramContainerLayout.addView(removeParamButton);
                        paramX += LayoutMetrics.buttonHeight;
                     }

                     paramX += LayoutMetrics.marginMedium;
                  }
               }

               // Same add-button-and-spacer pattern as the objects strip, here for parameters.
               if (objectType == behavior.iGameObjectType) {
                  ImageView addParamButton = WidgetFactory.createLogoView(MainController.mainActivity, LayoutMetrics.footerHeight);
                  GameUtils.alignViewTopLeft(addParamButton, paramX, LayoutMetrics.marginSmall + (LayoutMetrics.buttonHeight - LayoutMetrics.footerHeight) / 2, LayoutMetrics.footerHeight, LayoutMetrics.footerHeight);
                  addParamButton.setOnClickListener(new ParameterAddListener(objectType, behavior, container));
                  paramContainerLayout.addView(addParamButton);
                  paramX += LayoutMetrics.footerHeight;
                  LinearLayout paramSpacer = new LinearLayout(MainController.mainActivity);
                  GameUtils.alignViewTopLeft(paramSpacer, paramX, LayoutMetrics.marginSmall, LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
                  paramContainerLayout.addView(paramSpacer);
               }
            }

            // Row height is the title line plus the body from getRowHeight, and y comes from
            // getYByIndex, so rows stack without gaps or overlap.
            GameUtils.alignViewTopLeft(itemRow, 0, itemRow.getYByIndex(), LayoutMetrics.screenWidth, iconSize + LayoutMetrics.marginMedium + getRowHeight(behavior.iType));
            // Adding the row as a thumb puts it into the drag list, whose reorders reach
            // onThumbsReordered.
            container.addThumb(itemRow);
         }

      }
   }

   /**
    * Rebuilds the list for the edited object's type.
    */
   public final void refresh() {
      populateBehaviors(this.behaviorList, this.gameObjectData.iType);
   }

   static {
      DIALOG_STYLE = GameObjectPropertyPanel.dialogWidth;
   }
   
}

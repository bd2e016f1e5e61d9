/*
 * Edits an event element that holds a growable list of game objects, where each object slot owns
 * three event values stored consecutively in iEventValueData. layoutDetails builds one block per
 * slot: a name row with picker, properties and delete buttons, then x, y and a hidden third value
 * row. A final add button appends one empty slot. The add, delete and properties-done handlers
 * each call updateLayout after changing the element's arrays. Picking a name goes through
 * AddObjectClickListener and GameObjectPicker, which fill the slot and show its value rows. The
 * value array must hold three entries per object slot, because rows index it at objectIndex*3+k
 * without bounds checks.
 */
package com.cybelio.gamemakerx.create.component.event.elements;

import com.cybelio.gamemakerx.Dimens;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.create.component.event.BehaviorPickerView;
import com.cybelio.gamemakerx.create.component.event.EventElementView;
import com.cybelio.gamemakerx.jniclass.JNIEventElement;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.jniclass.JNIGameObjectData;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.EventValueView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class GameObjectListElement extends EventElementView {
	public GameObjectListElement(BehaviorPickerView behaviorPickerView_, long iEventObject_, JNIEventElement element) {
		super(behaviorPickerView_, iEventObject_, element);
	}

	@Override
	public int getObjectCount() {
		return 1;
	}

	@Override
	public void resetObjectSelection() {
		// Uses empty arrays rather than null, so the add button's length arithmetic starts from
		// zero.
		element.iEventValueData = new JNIEventValue[0];
		element.iGameObjectData = new JNIGameObjectData[0];
	}

	@Override
	public void updateValues() {
		
	}

	@Override
	public int layoutDetails(RelativeLayout layout) {
		// The cast truncates, e.g. a buttonHeight of 41 gives 92.25, so the label is 92 wide.
		int labelWidth = (int)(LayoutMetrics.buttonHeight * 2.25f);

		LinearLayout nl = new LinearLayout(getContext());
		nl.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		nl.setLayoutParams(params);
		layout.addView(nl);
				
		if (element.iGameObjectData!=null) {
			for (int q=0; q<element.iGameObjectData.length; q++) {
				TextView listItemLabel = WidgetFactory.createTrimmedTextView(getContext(), LocalizedStrings.itemLabelPrefix + (q+1));
				GameUtils.alignViewTopLeft(listItemLabel, 0, 0, LayoutMetrics.screenWidth, LayoutMetrics.buttonHeight);
				nl.addView(listItemLabel);
				
				// The listeners below capture this copy, which is the slot index at the time this
				// block was built.
				final int objectIndex = q;

				RelativeLayout nameLayout = new RelativeLayout(getContext());
				// An empty slot has its x and y rows hidden, so the name row itself carries the
				// large gap before the next block; once a slot is filled, the value rows supply
				// that gap.
				nameLayout.setPadding(0, 0, 0, (element.iGameObjectData[objectIndex]==null) ? LayoutMetrics.marginLarge*2 : LayoutMetrics.marginSmall);

				nl.addView(nameLayout);
				int localDistFromLeft = LayoutMetrics.marginMedium;

				TextView label = WidgetFactory.createTrimmedStyledTextView(getContext(), 
						LocalizedStrings.object, LayoutMetrics.paddingTiny,
						0.0f, 0.0f, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
				GameUtils.alignViewTopLeft(label, localDistFromLeft, 0, (int)(LayoutMetrics.buttonHeight * 2.25f), LayoutMetrics.buttonHeight);
				nameLayout.addView(label);
				localDistFromLeft += labelWidth;

				int rightButtonsWidth = LayoutMetrics.buttonHeight*2;
				int rightButtonsRounding = LayoutMetrics.marginMedium*2;
				// The name button takes what the label and two square icon buttons leave, e.g.
				// screen 720, buttonHeight 40, marginMedium 8: 720 - 90 - 80 - 16 = 534.
				int availButtonWidth = LayoutMetrics.screenWidth - labelWidth - rightButtonsWidth - rightButtonsRounding;
							
				Button button = WidgetFactory.createStyledButton(getContext(),
						(element.iGameObjectData[objectIndex]!=null) ? element.iGameObjectData[objectIndex].iName : null, 0, 0, 0, 0);
				GameUtils.alignViewTopLeft(button, localDistFromLeft, 0, availButtonWidth, LayoutMetrics.buttonHeight);
				nameLayout.addView(button);
				localDistFromLeft += availButtonWidth;
				
				Button setObjButton = WidgetFactory.createSetIconButton(getContext(), 0, 0, 0, 0);
				
				setObjButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The properties panel opens only for a filled slot whose type still
						// resolves to a name on the native side; otherwise the tap does nothing.
						if ((element.iGameObjectData[objectIndex]!=null) && 
							(MainController.GameObjectGetName(element.iGameObjectData[objectIndex].iType)!=null)) 
						{
							new GameObjectPropertyPanel(getContext(),  
									element.iEventObject1GameObjectType, 
									element.iGameObjectData[objectIndex],
									false,
									new DialogSheetDelegate() {
										@Override
										public boolean onDone(DialogSheet sheet) {
											// A confirmed panel refreshes the layout, and
											// returning true reports the done as handled.
											updateLayout();
											return true;
										}

										@Override
										public void onCancel(DialogSheet sheet) {}
									}
									).show();
						}
					}
				});

				GameUtils.alignViewTopLeft(setObjButton, localDistFromLeft, 0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
				nameLayout.addView(setObjButton);
				localDistFromLeft += LayoutMetrics.buttonHeight;
				
				ImageView deleteObjectButton = WidgetFactory.createStyledDeleteIconView(getContext(), 0, LayoutMetrics.paddingTiny,
															LayoutMetrics.paddingTiny, 0);
				deleteObjectButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes 3 for the value array and 1 for the object array, matching the
						// three-values-per-slot layout so both arrays stay aligned.
						element.iEventValueData = GameUtils.removeValues(element.iEventValueData, objectIndex,3);
						element.iGameObjectData = GameUtils.removeObjects(element.iGameObjectData, objectIndex, 1);
						updateLayout();
					}
				});
				GameUtils.alignViewTopLeft(deleteObjectButton, localDistFromLeft, 0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
				nameLayout.addView(deleteObjectButton);
								
				RelativeLayout xLayout = new RelativeLayout(getContext());
				xLayout.setPadding(0, 0, 0, LayoutMetrics.marginSmall);
				// Hidden while the slot is empty; GameObjectPicker.restoreSelection makes it
				// visible after a pick.
				xLayout.setVisibility((element.iGameObjectData[objectIndex]==null) ? View.GONE : View.VISIBLE); // make optional

				nl.addView(xLayout);
				localDistFromLeft = LayoutMetrics.marginMedium;

				TextView label1 = WidgetFactory.createTrimmedStyledTextView(getContext(), 
						LocalizedStrings.xLabel, LayoutMetrics.paddingTiny,
						0.0f, 0.0f, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
				GameUtils.alignViewTopLeft(label1, localDistFromLeft, 0, labelWidth, LayoutMetrics.buttonHeight);
				xLayout.addView(label1);
				localDistFromLeft += labelWidth;

				// Slot i uses values 3i, 3i+1 and 3i+2, e.g. the second slot (index 1) edits
				// values 3, 4 and 5; this row takes the first.
				EventValueView valueView1 = new EventValueView(getContext(), null, 
						element.iEventValueData[objectIndex*3+0], localDistFromLeft, 0, 
						LayoutMetrics.screenWidth-localDistFromLeft, LayoutMetrics.buttonHeight);
				xLayout.addView(valueView1);

				RelativeLayout yLayout = new RelativeLayout(getContext());
				yLayout.setPadding(0, 0, 0, LayoutMetrics.marginLarge*2);
				yLayout.setVisibility((element.iGameObjectData[objectIndex]==null) ? View.GONE : View.VISIBLE); // make optional
				
				nl.addView(yLayout);
				localDistFromLeft = LayoutMetrics.marginMedium;

				TextView labelY = WidgetFactory.createTrimmedStyledTextView(getContext(), 
						LocalizedStrings.yLabel, LayoutMetrics.paddingTiny,
						0.0f, 0.0f, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
				GameUtils.alignViewTopLeft(labelY, localDistFromLeft, 0, labelWidth, LayoutMetrics.buttonHeight);
				yLayout.addView(labelY);
				localDistFromLeft += labelWidth;

				// The y row edits the second of the slot's three values.
				EventValueView valueViewY = new EventValueView(getContext(), null, 
						element.iEventValueData[objectIndex*3+1], localDistFromLeft, 0, 
						LayoutMetrics.screenWidth-localDistFromLeft, LayoutMetrics.buttonHeight);
				yLayout.addView(valueViewY);

				// third value row, always hidden
				RelativeLayout extraLayout = new RelativeLayout(getContext());
				// Its value is still created and laid out, so the third entry of each triple is
				// kept but not shown.
				extraLayout.setPadding(0, 0, 0, LayoutMetrics.marginLarge*2);
				extraLayout.setVisibility(View.GONE);

				nl.addView(extraLayout);
				localDistFromLeft = LayoutMetrics.marginMedium;

				TextView labelExtra = WidgetFactory.createTrimmedStyledTextView(getContext(), 
						LocalizedStrings.extraValueLabel, LayoutMetrics.paddingTiny,
						0.0f, 0.0f, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
				GameUtils.alignViewTopLeft(labelExtra, localDistFromLeft, 0, labelWidth, LayoutMetrics.buttonHeight);
				extraLayout.addView(labelExtra);
				localDistFromLeft += labelWidth;

				// Binds the third entry of the triple, keeping all three values of the slot
				// attached to views.
				EventValueView valueViewExtra = new EventValueView(getContext(), null, 
						element.iEventValueData[objectIndex*3+2], localDistFromLeft, 0, 
						LayoutMetrics.screenWidth-localDistFromLeft, LayoutMetrics.buttonHeight);
				extraLayout.addView(valueViewExtra);

				// Only the name row and the x and y rows are passed, so a pick reveals those two
				// rows while the third stays hidden.
				button.setOnClickListener(new AddObjectClickListener(this, button, objectIndex, nameLayout, xLayout, yLayout));
				
				// Besides removing the slot's entries, it restores the empty-slot padding and
				// hides all three value rows of this block before refreshing.
				deleteObjectButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						element.iEventValueData = GameUtils.removeValues(element.iEventValueData, objectIndex,3);
						element.iGameObjectData = GameUtils.removeObjects(element.iGameObjectData, objectIndex, 1);
						nameLayout.setPadding(0, 0, 0, LayoutMetrics.marginLarge*2);
						xLayout.setVisibility(View.GONE);
						yLayout.setVisibility(View.GONE);
						extraLayout.setVisibility(View.GONE);
						updateLayout();
					}
				});
			}
		}
		
		RelativeLayout bl = new RelativeLayout(getContext());
		nl.addView(bl);

		ImageView addNewItemButton = WidgetFactory.createLogoView(getContext(), LayoutMetrics.buttonHeight);
		addNewItemButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Grows the value array by one triple and fills it with fresh values whose first
				// constants are -1, 1 and -1, keeping the three-per-slot rule before the object
				// array grows.
				element.iEventValueData = GameUtils.resizeValues(element.iEventValueData, element.iEventValueData.length+3);
				element.iEventValueData[element.iEventValueData.length - 3] = MainController.EventValueNew(0);
				element.iEventValueData[element.iEventValueData.length - 3].setNumberConstLongDoubleAt(0, -1.0);
				element.iEventValueData[element.iEventValueData.length - 2] = MainController.EventValueNew(0);
				element.iEventValueData[element.iEventValueData.length - 2].setNumberConstLongDoubleAt(0, 1.0);
				element.iEventValueData[element.iEventValueData.length - 1] = MainController.EventValueNew(0);
				element.iEventValueData[element.iEventValueData.length - 1].setNumberConstLongDoubleAt(0, -1.0);

				element.iGameObjectData = GameUtils.resizeObjects(element.iGameObjectData, element.iGameObjectData.length+1);
				// The new slot starts empty, so its name button shows no text and its value rows
				// start hidden.
				element.iGameObjectData[element.iGameObjectData.length - 1] = null;
				updateLayout();
			}
		});

		// The add button is a square footerHeight wide, centred: screen 720 and footer 96 put it
		// at x = (720 - 96) / 2 = 312.
		int logoSize = LayoutMetrics.footerHeight;
		// centred horizontally
		GameUtils.alignViewTopLeft(addNewItemButton,
				(LayoutMetrics.screenWidth - logoSize) / 2, 0,
				logoSize, logoSize);
		bl.addView(addNewItemButton);
		
		// Reports the height used, per slot four button heights plus three small and two large
		// margins, plus one add row. With buttonHeight 40, marginSmall 4, marginLarge 8 and two
		// slots: 2 × (160 + 12 + 16) + 48 = 424.
		return element.iGameObjectData.length * (LayoutMetrics.buttonHeight * 4 + LayoutMetrics.marginSmall*3 + LayoutMetrics.marginLarge*2) + 
				(LayoutMetrics.buttonHeight+LayoutMetrics.marginLarge);
	}

}

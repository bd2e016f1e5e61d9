/*
 * Provides a tabbed editor for game object or layer types. A folder list of types sits on top,
 * then a tab row, then one scroll view holding the content, property, behavior and physics pages;
 * the physics page also lists interactive types. Selecting a type in contentList leads to refresh,
 * which rebuilds every page from MainController queries. Buttons and dialogs write each edit
 * straight back through MainController and then rebuild the affected page or button text. Each
 * list entry's parameter array also stores that entry's scroll offset, while pendingViews and
 * thumbnailCache hold list thumbnails.
 */
package com.cybelio.gamemakerx.objecteditor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.FileUtil;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.jniclass.JNIPropertyInfo;
import com.cybelio.gamemakerx.jniclass.JNIStateInfo;
import com.cybelio.gamemakerx.behavior.editor.GameObjectBehaviorDialog;
import com.cybelio.gamemakerx.animation.AnimationPanel;
import com.cybelio.gamemakerx.property.editor.PropertyEditView;
import com.cybelio.gamemakerx.property.editor.StateListScreen;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.FoldersView;
import com.cybelio.gamemakerx.ui.GridItemView;
import com.cybelio.gamemakerx.ui.ObjectPickerLayout;
import com.cybelio.gamemakerx.ui.WidgetFactory;
import com.cybelio.gamemakerx.ui.reorder.DragReorderLayout;
import com.cybelio.gamemakerx.ui.reorder.MultiTouchScrollView;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Subclasses supply getMode and populateContent. getMode must answer without relying on the
 * subclass's own fields, because this constructor calls it to name the first tab before those
 * fields are assigned.
 */
public abstract class ContentEditView extends LinearLayout {

	/**
	 * Folder list of types. Its selected folder index and selected content ID drive every refresh,
	 * and -1 in either means nothing is selected.
	 */
	public final FoldersView contentList;
	private final TextView emptyText;
	// tabs and selections
	private final Vector<Button> tabButtons;
	/**
	 * Parallel to tabButtons: the page at index i is shown only while tab i is selected, so both
	 * vectors must keep the same length and order.
	 */
	private final Vector<LinearLayout> tabPages;
	/**
	 * Thin line under the tabs; selectTab sets its z-order relative to the tabs each time.
	 */
	private final LinearLayout tabDivider;
	/**
	 * Shows the selected type's parent name at the right end of the tab row, or is hidden when
	 * there is no parent.
	 */
	private final TextView parentLabel;
	// content container
	public final MultiTouchScrollView scrollView;
	/**
	 * Sole child of scrollView; all four pages are placed at the same origin inside it, and
	 * visibility decides which one shows.
	 */
	private final RelativeLayout pagesContainer;
	/**
	 * Filled by the subclass through populateContent on every refresh.
	 */
	private final RelativeLayout contentContainer;
	// properties container
	private final RelativeLayout propertiesContainer;
	/**
	 * Reorderable rows for template properties; dropping a row sends the new index order to the
	 * native side.
	 */
	private final DragReorderLayout propertyList;
	private final ImageView addPropertyIcon;
	/**
	 * Opened with a JNIPropertyInfo to edit an existing property, or with null from the add icon
	 * and the add menu option.
	 */
	private final PropertyEditView propertyEditor;
	// behaviors container
	private final DragReorderLayout behaviorList;
	private final ImageView behaviorAdder;
	// physics container
	private final Button massTypeButton;
	/**
	 * Shows the numeric mass; only visible while the mass is positive.
	 */
	private final Button massValueButton;
	private final Button gravityScaleButton;
	private final Button linearDampingButton;
	private final Button angularDampingButton;
	/**
	 * Shows whether the render radius is infinite or custom; renderCutoffButton holds the number.
	 */
	private final Button cutoffTypeButton;
	private final Button renderCutoffButton;
	private final Button eventCutoffTypeButton;
	private final Button eventCutoffButton;
	/**
	 * Its selected state mirrors the native torque flag, 1 for selected and 0 otherwise.
	 */
	private final Button torqueToggle;
	private final Button bulletToggle;
	// interactive container
	private final TextView interactiveLabel;
	private final RelativeLayout interactiveContainer;
	private final ImageView interactiveAddIcon;
	// thumbnails
	public Vector<Object[]> pendingViews = new Vector<Object[]>();
	/**
	 * Thumbnails keyed by item; getThumbnail reads it and openFile clears it together with
	 * pendingViews, whose entries are {item ID, ImageView} pairs still waiting for a thumbnail.
	 */
	public Hashtable<Integer, Bitmap> thumbnailCache = new Hashtable<Integer, Bitmap>();

	/**
	 * 0 selects object behaviour (object tab label, ObjectViewAdd, scroll offset at parameter
	 * index 2); any other value selects layer behaviour (layer tab label, LayerViewAdd, scroll
	 * offset at index 5).
	 */
	public abstract int getMode();
	/**
	 * Fills container with the first page for contentID; refreshContentView calls it with the
	 * currently selected ID.
	 */
	public abstract void populateContent(long contentID, RelativeLayout container);

	/**
	 * With no folder or no content selected, it hides tabs and pages and clears parentLabel
	 * without touching which tab is selected. Otherwise it shows the tabs, rebuilds every page,
	 * shows only the selected page and restores the entry's saved scroll offset.
	 */
	public void refresh() {
		if (contentList.getSelectedFolderIndex() == -1 || contentList.getSelectedContentID() == -1) {
			int tabCount = tabButtons.size();
			for (int i = 0; i < tabCount; ++i) tabButtons.elementAt(i).setVisibility(View.INVISIBLE);
			emptyText.setVisibility(View.GONE);
			pagesContainer.setVisibility(View.INVISIBLE);
			parentLabel.setText(null);
			return;
		}

		emptyText.setVisibility(View.GONE);
		int tabCount = tabButtons.size();
		for (int i = 0; i < tabCount; ++i) tabButtons.elementAt(i).setVisibility(View.VISIBLE);
		pagesContainer.setVisibility(View.VISIBLE);
		refreshParentLabel();
		refreshContentView();
		refreshProperties();
		refreshBehaviors();
		refreshInteractive();
		refreshPhysics();
		// Only the selected tab's page stays visible. getSelectedTabIndex relies on one tab being
		// selected, which holds because tab 0 starts selected and selectTab selects exactly one.
		int pageCount = tabPages.size();
		for (int i = 0; i < pageCount; ++i) tabPages.elementAt(i).setVisibility(View.GONE);
		tabPages.elementAt(getSelectedTabIndex()).setVisibility(View.VISIBLE);

		if (contentList.getSelectedContentID() != -1) {
			// Posted so the scroll is applied after this refresh has returned, not while the pages
			// are being rebuilt. The offset is parsed from the string stored by onScrollChanged or
			// addContent: "120" becomes 120.0 and then a scrollY of 120.
			scrollView.post(new Runnable() {
				public void run() {
					float scrollY = 0;
					Object[] parameters = contentList.getSelectedContentParameter();
					if (getMode() == 0) scrollY = new Float((String)parameters[2]);
					else scrollY = new Float((String)parameters[5]);
					scrollView.setScrollY((int)scrollY);
				}
			});
		}
	}

	public void refreshContentView() {
		populateContent(contentList.getSelectedContentID(), contentContainer);
	}

	/**
	 * Rebuilds the property page in two parts. First come fixed built-in properties laid out by
	 * hand in propertiesContainer, then the type's template properties as reorderable rows in
	 * propertyList. Both containers are emptied first, so calling this after any edit leaves no
	 * stale rows.
	 */
	public void refreshProperties() {
		propertiesContainer.removeAllViews();
		propertyList.removeAllViews();
		if (contentList.getSelectedContentID() == -1) return;

		int i = 0;
		int propertyCount = 12;
		// Parallel arrays: entry i pairs a built-in property type with its label. Entries with a
		// null label (types -1, -2 and -8) get no row, and the value handed to the editor is taken
		// from this array, not from the loop index.
		int[] propertyTypes = new int[]{ -7, -4, -1, -2, -3, -5, -6, -8, -9, -10, -11, -12 };
		String[] propertyNames = new String[]{
				LocalizedStrings.state,
				LocalizedStrings.stateFrameProperty,
				null,
				null,
				LocalizedStrings.visibility,
				LocalizedStrings.layerOrderProperty,
				LocalizedStrings.logicProperty,
				null,
				LocalizedStrings.depth,
				LocalizedStrings.scale,
				LocalizedStrings.rotate,
				LocalizedStrings.transparency,
		};

		// most built-in properties can be edited in property settings screen
		int y = 0;
		// Width of the type tag column, also the x offset of each edit button; with a buttonHeight
		// of 40 it is 80.
		final int width = (int)((float)LayoutMetrics.buttonHeight * 2);
		for (i = 0; i < propertyCount; ++i) {
			if (propertyNames[i] == null) continue;
			final int property = propertyTypes[i];
			// Map layers skip types -4, -7 and -9. Because -4 sits at index 1, map layers never
			// reach the frame warning below.
			if (MainController.GameObjectIsMaplayer(contentList.getSelectedContentID()) == 1) {
				if (property == -4 || property == -7 || property == -9) continue;
			}

			// property type indentification
			TextView icon = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.numeric, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
			// Rows are placed absolutely at y, which grows by buttonHeight + marginMedium per
			// shown row. With 40 and 8, the third shown row sits at 96.
			GameUtils.alignViewTopLeft(icon, LayoutMetrics.marginMedium, y, width, LayoutMetrics.buttonHeight);
			propertiesContainer.addView(icon);

			// property edit button
			Button editor = WidgetFactory.createTextButton(getContext(), propertyNames[i], 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
			// The current value is read when the button is clicked, not when the row is built.
			// iPropertyType 0 is the same code the template rows below label as numeric.
			editor.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					JNIEventValue property_value = MainController.GameObjectGetBuildInPropertyEValue(contentList.getSelectedContentID(), property);

					JNIPropertyInfo jni = new JNIPropertyInfo();
					jni.iGameObjectType = contentList.getSelectedContentID();
					jni.iGameObjectAbsolutePropertyIndex = property;
					// The button's own label becomes the property name shown in the editor.
					jni.iPropertyName = ((Button)v).getText().toString();
					jni.iPropertyType = 0;
					jni.iNumberProperty = property_value;

					propertyEditor.open(ContentEditView.this, contentList.getSelectedContentID(), jni, -1);
				}
			});
			GameUtils.alignViewTopLeft(editor, LayoutMetrics.marginMedium + width, y, LayoutMetrics.screenWidth - width - LayoutMetrics.marginMedium * 2, LayoutMetrics.buttonHeight);
			propertiesContainer.addView(editor);
			y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;

			// conditionally show warning message about frame/animation
			if (i == 1) {
				long frame_type = MainController.GameObjectGetBuildInPropertyLongValueByType(contentList.getSelectedContentID(), -7);
				int frame_index = (int)MainController.GameObjectGetBuildInPropertyLongValueByType(contentList.getSelectedContentID(), -4);
				JNIStateInfo state_info = MainController.ObjectGetStateInfo(contentList.getSelectedContentID(), frame_type);
				// The values stored under -7 and -4 are used as a state type and a frame index. A
				// frame counts as present only if the index is 0 to 7 and that slot either shows a
				// frame (show type 0) with frame ID >= 0, or an animation (show type 1) with
				// animation ID >= 0. For example, index 3 with show type 1 and animation ID -1
				// gives the warning, and index 8 always does.
				boolean hasFrame = state_info != null && frame_index >= 0 && frame_index <= 7 &&
						((state_info.iStateShowType[frame_index] == 0 && state_info.iStateFrameID[frame_index] >= 0) ||
								(state_info.iStateShowType[frame_index] == 1 && state_info.iStateAnimationID[frame_index] >= 0));
				if (!hasFrame) {
					// The message is formatted with the state type and frame index, and the
					// warning takes its own row of buttonHeight + paddingSmall.
					TextView frameWarning = WidgetFactory.createTrimmedStyledTextView(getContext(),
							String.format(LocalizedStrings.missingStateAnime, frame_type, frame_index), 0, 0, 0, 0, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
					frameWarning.setTextColor(GameUtils.rotateRight8(0xCC2929FF));
					frameWarning.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					GameUtils.alignViewTopLeft(frameWarning, 0, y, LayoutMetrics.screenWidth, LayoutMetrics.buttonHeight);
					propertiesContainer.addView(frameWarning);
					y += LayoutMetrics.buttonHeight + LayoutMetrics.paddingSmall;
				}
			}
		}

		// enchanced properties can be reordered
		int setButtonIndex = 0;
		// Template properties come top-down and may belong to this type or be inherited.
		// setButtonIndex counts only the rows this type owns.
		int templatePropertyCount = MainController.GameObjectGetGenerationPropertiesCount(contentList.getSelectedContentID());
		for (i = 0; i < templatePropertyCount; i++) {
			final JNIPropertyInfo info = MainController.GameObjectGetGenerationPropertyTop2Down(contentList.getSelectedContentID(), i);
			// Each row positions itself from its list position: x is 0 and y = marginMedium +
			// position × (buttonHeight + marginMedium). Position 2 with 40 and 8 gives 104.
			GridItemView property = new GridItemView(getContext(), propertyList, i, false) {
				@Override
				public int getXByIndex() {
					return 0;
				}

				@Override
				public int getYByIndex() {
					return LayoutMetrics.marginMedium + position * (LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium);
				}
			};

			// property type identification
			TextView icon = null;
			// Only types 0 to 3 get a label. The label is then given the tag background and placed
			// at the row's left.
			switch (info.iPropertyType){
				case 0:	
				{					
					icon = WidgetFactory.createTrimmedTextView(getContext(), LocalizedStrings.numeric);
				}
				break;
				case 1:	
				{
					icon = WidgetFactory.createTrimmedTextView(getContext(), LocalizedStrings.stringType);
				}
				break;
				case 2:	
				{
					icon = WidgetFactory.createTrimmedTextView(getContext(), LocalizedStrings.numericArray);
				}
				break;
				case 3:	
				{
					icon = WidgetFactory.createTrimmedTextView(getContext(), LocalizedStrings.stringArray);
				}
				break;
			}
			icon.setBackground(WidgetFactory.createStateBackground(LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3), GameUtils.rotateRight8(Dimens.gapSmallAlias3), 0));
			GameUtils.alignViewTopLeft(icon, LayoutMetrics.marginMedium, 0, width, LayoutMetrics.buttonHeight);
			property.addView(icon);

			Button editor = null;
			// A row is this type's own when info.iGameObjectType equals the selected ID. Its
			// button is narrowed by buttonHeight to leave room for the menu icon on the right.
			if (contentList.getSelectedContentID() == info.iGameObjectType) {
				editor = WidgetFactory.createTextButton(getContext(), info.iPropertyName, 0, 0, 0, 0);
				GameUtils.alignViewTopLeft(editor, LayoutMetrics.marginMedium + width, 0, LayoutMetrics.screenWidth - width - LayoutMetrics.buttonHeight - LayoutMetrics.marginMedium * 2, LayoutMetrics.buttonHeight);
				property.addView(editor);
			}
			else {
				// properties inherited from a parent type
				editor = WidgetFactory.createTextButton(getContext(), info.iPropertyName, 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
				GameUtils.alignViewTopLeft(editor, LayoutMetrics.marginMedium + width, 0, LayoutMetrics.screenWidth - width - LayoutMetrics.marginMedium * 2, LayoutMetrics.buttonHeight);
				property.addView(editor);
				property.selected = false;
			}

			// navigate to property editor
			editor.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					propertyEditor.open(ContentEditView.this, contentList.getSelectedContentID(), info, -1);
				}
			});

			// show modification menu
			if (contentList.getSelectedContentID() == info.iGameObjectType) {
				// The own-row counter is captured here and carried on the icon's tag. The add
				// option passes it as the editor's last argument in place of the -1 used
				// elsewhere.
				final int index = setButtonIndex;
				Button setIcon = WidgetFactory.createSetIconButton(getContext(), 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
				final Button setIcon2 = setIcon;
				setIcon.setTag(new Integer(index));
				setIcon.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						DialogBuilder.createUntitledNumberedList(getContext(), new String[] {
								LocalizedStrings.add,
								LocalizedStrings.deleteLabel,
								LocalizedStrings.pullUpToParent,
								LocalizedStrings.pushDownToChild
						} ,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Indices follow the item array: 0 add, 1 delete, 2 pull up, 3
								// push down.
								switch (which) {
									case 0:
									{
										propertyEditor.open(ContentEditView.this, contentList.getSelectedContentID(), null, (Integer)setIcon2.getTag());
									}
									break;
									case 1:
									{
										DialogBuilder.createAlert(getContext(), new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												if (which == Dialog.BUTTON_POSITIVE) {
													// The selected ID is passed both as the type and as
													// the owner. The property is identified by its
													// absolute index, not by its row position.
													MainController.GameObjectDeleteTemplatePropertyAt(contentList.getSelectedContentID(), contentList.getSelectedContentID(), info.iGameObjectAbsolutePropertyIndex);
													refreshProperties();
												}
											}
										}).show();
									}
									break;
									case 2:
									{
										// Pulling up only happens when the type has a parent
										// (parent type >= 0); otherwise the option does nothing.
										if (MainController.GameObjectGetParentType(contentList.getSelectedContentID()) >= 0) {
											MainController.GameObjectPullUpProperty(contentList.getSelectedContentID(), info.iGameObjectAbsolutePropertyIndex);
											refreshProperties();
										}
									}
									break;
									case 3:
									{
										// Checked children are tracked as type IDs looked up by
										// name, and unchecking removes the first matching ID. With
										// no direct children, the break leaves the dialog unshown.
										final Vector<Long> selectedTypeIDs = new Vector<Long>();
										final String[] childNames = MainController.GameObjectGetDirectChildsName(contentList.getSelectedContentID());
										if (childNames == null || childNames.length <= 0) break;
										DialogBuilder.createNumberedMultiChoice(getContext(), "", childNames, null,
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														// Pushing down runs only on the positive button with
														// at least one child checked. The IDs are copied
														// into a long array in the order they were checked.
														if (which == Dialog.BUTTON_POSITIVE && selectedTypeIDs.size() > 0) {
															long[] elements = new long[selectedTypeIDs.size()];
															for (int i = 0; i < selectedTypeIDs.size(); ++i) elements[i] = selectedTypeIDs.elementAt(i);
															MainController.GameObjectPushDownProperty(contentList.getSelectedContentID(), info.iGameObjectAbsolutePropertyIndex, elements);
															refreshProperties();
														}
													}
												},
												 new DialogInterface.OnMultiChoiceClickListener() {
													 public void onClick(DialogInterface dialog, int which, boolean isChecked) {
														long type = MainController.GameObjectGetType(childNames[which]);
														if (isChecked) selectedTypeIDs.addElement(new Long(type));
														else {
															for (int i = 0; i < selectedTypeIDs.size(); ++i) {
																if (selectedTypeIDs.elementAt(i) == type) {
																	selectedTypeIDs.removeElementAt(i);
																	break;
																}
															}
														}
													}
												}).show();
									}
									break;
								}
							}
						}).show();
					}
				});
				GameUtils.alignViewTopLeft(setIcon, LayoutMetrics.screenWidth - LayoutMetrics.buttonHeight - LayoutMetrics.marginMedium, 0, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
				property.addView(setIcon);
				++setButtonIndex;
			}

			// The row is placed at its index-derived y and handed to propertyList. Its
			// onThumbsReordered sends the new index order to the native side and rebuilds this
			// page.
			GameUtils.alignViewTopLeft(property, 0, property.getYByIndex(), LayoutMetrics.screenWidth, LayoutMetrics.buttonHeight);
			propertyList.addThumb(property);
		}
	}

	/**
	 * GameObjectBehaviorDialog fills behaviorList for the selected ID. behaviorList's reorder
	 * callback sends the new order and then calls this again.
	 */
	public void refreshBehaviors() {
		GameObjectBehaviorDialog.populateBehaviors(behaviorList, contentList.getSelectedContentID());
	}

	/**
	 * Lists interactive types for the selected type, top-down. The header text is updated before
	 * the ID check, so it changes even when the ID is negative. Each pair is {owner type,
	 * interactive type}, and only pairs owned by the selected type get a remove icon.
	 */
	private void refreshInteractive() {
		interactiveLabel.setText(String.format(LocalizedStrings.interactiveObjectsFormat, contentList.getSelectedContentName()));
		interactiveContainer.removeAllViews();
		if (contentList.getSelectedContentID() < 0) return;

		int interactiveCount = MainController.GameObjectGetGenerationInteractiveGameObjectTypesCount(contentList.getSelectedContentID());
		for (int i = 0; i < interactiveCount; ++i) {
			long[] typePair = MainController.GameObjectGetGenerationInteractiveGameObjectTypeTop2Down(contentList.getSelectedContentID(), i);
			long ownerType = typePair[0];
			final long interactiveType = typePair[1];
			// Rows stack at (buttonHeight + marginSmall) × i; with 40 and 4, the row at i = 2
			// starts at 88.
			int y = (LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall) * i;
			String name = MainController.GameObjectGetName(interactiveType);
			// An unknown ID still gets a row, labelled with the missing-object text followed by
			// the ID.
			if (name == null) name = LocalizedStrings.missingObjectId + interactiveType;

			// leave room for the remove icon on entries owned by the selected content
			int width = LayoutMetrics.screenWidth;
			// With screenWidth 720, buttonHeight 60 and marginMedium 10, an owned row's label is
			// 720 - 60 - 20 = 640 wide and an inherited one is 700.
			if (contentList.getSelectedContentID() == ownerType) width -= LayoutMetrics.buttonHeight;
			width -= LayoutMetrics.marginMedium * 2;
			TextView nameLabel = WidgetFactory.createTrimmedTextView(getContext(), name);
			nameLabel.setBackground(WidgetFactory.createStateBackground(LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3), GameUtils.rotateRight8(Dimens.gapSmallAlias3), 0));
			GameUtils.alignViewTopLeft(nameLabel, LayoutMetrics.marginMedium, y, width, LayoutMetrics.buttonHeight);
			interactiveContainer.addView(nameLabel);

			if (contentList.getSelectedContentID() == ownerType) {
				ImageView removeIcon = WidgetFactory.createStyledDeleteIconView(getContext(), 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
				GameUtils.alignViewTopLeft(removeIcon, LayoutMetrics.screenWidth - LayoutMetrics.buttonHeight - LayoutMetrics.marginMedium, y, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
				removeIcon.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						DialogBuilder.createAlert(getContext(), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (which == Dialog.BUTTON_POSITIVE) {
									// After confirmation, only this list is rebuilt, not the whole
									// editor.
									MainController.GameObjectRemoveInteractiveGameObjectType(contentList.getSelectedContentID(), interactiveType);
									refreshInteractive();
								}
							}
						}).show();
					}
				});
				interactiveContainer.addView(removeIcon);
			}
		}
	}

	/**
	 * Copies the selected type's physics values into the buttons. For mass and both radii, the
	 * number also picks the mode label and whether the value button shows. Negative IDs return
	 * early and leave the previous values displayed.
	 */
	private void refreshPhysics() {
		if (contentList.getSelectedContentID() < 0) return;

		linearDampingButton.setText(new Float(MainController.GameObjectGetLinearDamping(contentList.getSelectedContentID())).toString());
		angularDampingButton.setText(new Float(MainController.GameObjectGetAngularDamping(contentList.getSelectedContentID())).toString());

		float mass = MainController.GameObjectGetMass(contentList.getSelectedContentID());
		massValueButton.setText(new Float(mass).toString());
		// Mass below 0 means infinite, above 0 custom, and exactly 0 none; only custom shows the
		// value. For example, the -1 stored by the static option shows infinite, and 2.5 shows
		// custom with "2.5".
		if (mass < 0) {
			massTypeButton.setText(LocalizedStrings.massInfinite);
			massValueButton.setVisibility(View.INVISIBLE);
		}
		else if (mass != 0) {
			massTypeButton.setText(LocalizedStrings.massCustom);
			massValueButton.setVisibility(View.VISIBLE);
		}
		else {
			massTypeButton.setText(LocalizedStrings.massNone);
			massValueButton.setVisibility(View.INVISIBLE);
		}

		// Each toggle ends up selected exactly when its native flag equals 1.
		if (MainController.GameObjectIsEnableTorque(contentList.getSelectedContentID()) == 1) torqueToggle.setSelected(true);
		else torqueToggle.setSelected(MainController.GameObjectIsEnableTorque(contentList.getSelectedContentID()) == 1);
		if (MainController.GameObjectIsEnableBullet(contentList.getSelectedContentID()) == 1) bulletToggle.setSelected(true);
		else bulletToggle.setSelected(MainController.GameObjectIsEnableBullet(contentList.getSelectedContentID()) == 1);

		gravityScaleButton.setText(new Float(MainController.GameObjectGetGravityScale(contentList.getSelectedContentID())).toString());

		float renderCutoff = MainController.GameObjectGetRenderCutoffRadius(contentList.getSelectedContentID());
		renderCutoffButton.setText(new Float(renderCutoff).toString());
		// A render radius of 0 or less shows the infinite label and hides the value; any positive
		// radius shows it.
		if (renderCutoff <= 0) {
			cutoffTypeButton.setText(LocalizedStrings.renderRadiusInfinite);
			renderCutoffButton.setVisibility(View.INVISIBLE);
		}
		else {
			cutoffTypeButton.setText(LocalizedStrings.renderRadiusCustom);
			renderCutoffButton.setVisibility(View.VISIBLE);
		}

		float eventCutoff = MainController.GameObjectGetEventCutoffRadius(contentList.getSelectedContentID());
		eventCutoffButton.setText(new Float(eventCutoff).toString());
		// The event radius follows the same rule as the render radius.
		if (eventCutoff <= 0) {
			eventCutoffTypeButton.setText(LocalizedStrings.behaviorRadiusInfinite);
			eventCutoffButton.setVisibility(View.INVISIBLE);
		}
		else {
			eventCutoffTypeButton.setText(LocalizedStrings.behaviorRadiusCustom);
			eventCutoffButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds all views once: the folder list, an empty-text row, the tab row with its divider and
	 * parent label, then the scroll view with the four pages. Nothing is populated here; openFile
	 * loads the list and refresh fills the pages.
	 */
	public ContentEditView(Context context) {
		super(context);

		setOrientation(VERTICAL);
		// The folder list height adds the header top, 1.1 title heights and one header stride.
		// With 10, 40 and 6, that is 10 + 44 + 6 = 60.
		int foldersTabHeight = LayoutMetrics.headerTop + (int)((float)LayoutMetrics.titleHeight*1.1f) + LayoutMetrics.headerStride;

		// The empty listener makes this view clickable, so taps on its blank areas are consumed
		// here instead of reaching views behind it.
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});

		// The same context serves both for building the list and for its dialogs.
		contentList = new ContentListView(ContentEditView.this, context, true, true, true, true, context);
		addView(contentList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, foldersTabHeight));

		emptyText = WidgetFactory.createTrimmedStyledTextView(context, "", 0, 0, 0, 0, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		emptyText.setVisibility(View.GONE);
		addView(emptyText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutMetrics.buttonHeight));

		// tabs
		RelativeLayout tabsContainer = new RelativeLayout(context);
		tabsContainer.setBackgroundColor(GameUtils.rotateRight8(Dimens.marginWide));
		addView(tabsContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall));
		String[] tabNames = new String[] { LocalizedStrings.object, LocalizedStrings.property, LocalizedStrings.behavior, LocalizedStrings.physics };
		if (getMode() != 0) tabNames[0] = LocalizedStrings.layer;
		
		int tabWidth = (int)((float)LayoutMetrics.buttonHeight * 1.75f);
		tabButtons = new Vector<Button>();
		tabPages = new Vector<LinearLayout>();
		for (int i = 0; i < tabNames.length; ++i) {
			Button tab = WidgetFactory.createTwoStateButton(context, tabNames[i],
					MainController.tabSelectedBitmap, MainController.tabUnselectedBitmap);
			// Tab 0 starts selected, which getSelectedTabIndex depends on before any tab is
			// clicked.
			tab.setSelected(i == 0);
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					selectTab(index);
				}
			});
			// Tabs are 1.75 × buttonHeight wide and laid out left to right. With buttonHeight 40
			// and marginSmall 4, the tab at index 2 starts at 2 × 74 + 4 = 152.
			GameUtils.alignViewTopLeft(tab, index * (tabWidth + LayoutMetrics.marginSmall) + LayoutMetrics.marginSmall, LayoutMetrics.marginSmall, tabWidth, LayoutMetrics.buttonHeight);
			tabsContainer.addView(tab);
			tabButtons.addElement(tab);

			// Each tab gets a matching vertical page at the same index in tabPages.
			LinearLayout page = new LinearLayout(context);
			page.setOrientation(VERTICAL);
			page.setGravity(Gravity.CENTER_HORIZONTAL);
			tabPages.addElement(page);
		}

		tabDivider = new LinearLayout(getContext());
		tabDivider.setBackgroundColor(GameUtils.rotateRight8(255));
		// A 2-pixel line along the bottom of the tab row, drawn under the selected tab and over
		// the others.
		GameUtils.alignViewTopLeft(tabDivider, 0, LayoutMetrics.marginSmall + LayoutMetrics.buttonHeight - 2, LayoutMetrics.screenWidth, 2);
		tabsContainer.addView(tabDivider);

		// parent display
		tabButtons.elementAt(0).bringToFront();
		parentLabel = WidgetFactory.createTrimmedStyledTextView(context, null, LayoutMetrics.paddingTiny, 0, 0, 0, GameUtils.rotateRight8(Dimens.gapMediumAlias));
		GameUtils.layoutViewWithRules(parentLabel, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM, 0, 0, 3 * LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
		tabsContainer.addView(parentLabel);

		// page scrolling container (for thumb dragging)
		scrollView = new MultiTouchScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				// Scroll changes are only recorded while a content entry is selected.
				if (contentList.getSelectedFolderIndex() == -1 || contentList.getSelectedContentID() == -1) return;

				// remember the scroll position of the selected content
				if (getMode() == 1) contentContainer.requestLayout();
				Object[] parameters = contentList.getSelectedContentParameter();
				// The offset is saved as a string at the same index refresh reads back and
				// addContent initialises to "0".
				if (getMode() == 0) parameters[2] = new Integer(t).toString();
				else parameters[5] = new Integer(t).toString();
			}
		};
		scrollView.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapMediumAlias));
		addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		pagesContainer = new RelativeLayout(context);
		scrollView.addView(pagesContainer);

		// content page
		contentContainer = new RelativeLayout(context);
		tabPages.elementAt(0).addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Pages 0, 1 and 3 sit marginMedium below the top. Page 2 sits at 0 and starts with its
		// own title row instead.
		GameUtils.alignViewTopLeft(tabPages.elementAt(0), 0, LayoutMetrics.marginMedium, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pagesContainer.addView(tabPages.elementAt(0));

		// properties page
		GameUtils.alignViewTopLeft(tabPages.elementAt(1), 0, LayoutMetrics.marginMedium, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pagesContainer.addView(tabPages.elementAt(1));
		propertiesContainer = new RelativeLayout(context);
		tabPages.elementAt(1).addView(propertiesContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Dropping a reordered row sends the new index order for the selected type and rebuilds
		// the page; selecting a row does nothing.
		propertyList = new DragReorderLayout(context) {
			@Override
			public void onThumbsReordered(int[] thumbIndices, int lastThumbDragDuration) {
				MainController.GameObjectResortPropertyPosition(contentList.getSelectedContentID(), thumbIndices);
				refreshProperties();
			}
			@Override
			public void onThumbSelected(int thumbIndex) {
			}
		};
		propertyList.setParentScrolView(scrollView);
		propertyList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tabPages.elementAt(1).addView(propertyList);
		scrollView.addTouchTarget(propertyList);

		addPropertyIcon = WidgetFactory.createLogoView(context, LayoutMetrics.footerHeight);
		int addPropertyIconSize = LayoutMetrics.footerHeight;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(addPropertyIconSize, addPropertyIconSize);
		layoutParams.setMargins(0, LayoutMetrics.marginMedium, 0, LayoutMetrics.marginMedium);
		addPropertyIcon.setLayoutParams(layoutParams);
		addPropertyIcon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Opens the editor with no property info and -1, rather than an existing property.
				propertyEditor.open(ContentEditView.this, contentList.getSelectedContentID(), null, -1);
			}
		});
		tabPages.elementAt(1).addView(addPropertyIcon);
		// Assigned after the listeners that use it are built. Those listeners read the field only
		// when clicked, so it is set by then.
		propertyEditor = new PropertyEditView(context);

		// behaviors page
		GameUtils.alignViewTopLeft(tabPages.elementAt(2), 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pagesContainer.addView(tabPages.elementAt(2));
		behaviorList = new DragReorderLayout(context) {
			@Override
			public void onThumbsReordered(int[] thumbIndices, int lastThumbDragDuration) {
				MainController.GameObjectResortBehaviorPosition(contentList.getSelectedContentID(), thumbIndices);
				refreshBehaviors();
			}
			@Override
			public void onThumbSelected(int thumbIndex) {
			}
		};
		behaviorList.setParentScrolView(scrollView);
		behaviorList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tabPages.elementAt(2).addView(behaviorList);
		scrollView.addTouchTarget(behaviorList);
		TextView behaviorTitle = WidgetFactory.createTrimmedTextView(getContext(), LocalizedStrings.behaviorLabel);
		behaviorTitle.setTextSize(LayoutMetrics.fontSize * 1.25f);
		behaviorTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// Inserted at index 0 so the title sits above behaviorList and the add button.
		tabPages.elementAt(2).addView(behaviorTitle, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutMetrics.buttonHeight));
		behaviorAdder = GameObjectBehaviorDialog.createInsertButton(behaviorList, contentList, -1);
		tabPages.elementAt(2).addView(behaviorAdder);

		// physics page
		GameUtils.alignViewTopLeft(tabPages.elementAt(3), 0, LayoutMetrics.marginMedium, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pagesContainer.addView(tabPages.elementAt(3));
		RelativeLayout physicsContainer = new RelativeLayout(context);
		physicsContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tabPages.elementAt(3).addView(physicsContainer);

		// Physics rows share xOffset and yOffset. Each block resets xOffset to 0 and moves yOffset
		// down by buttonHeight + marginMedium, so with 40 and 8 the eighth row, for bullets,
		// starts at 7 × 48 = 336.
		int xOffset = 0;
		int yOffset = 0;
		{
			int width = (int)((float)LayoutMetrics.buttonHeight * 2.0f);

			// mass property
			TextView massLabel = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.mass, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
			GameUtils.alignViewTopLeft(massLabel, xOffset + LayoutMetrics.marginMedium, 0, width, LayoutMetrics.buttonHeight);
			physicsContainer.addView(massLabel);
			// These labels match the texts refreshPhysics sets, so the menu and a refresh show the
			// same words.
			final String massTypeFixed = LocalizedStrings.massInfinite;
			final String massTypeDynamic = LocalizedStrings.massCustom;
			massTypeButton = WidgetFactory.createStyledButton(context, "", 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
			GameUtils.alignViewTopLeft(massTypeButton, xOffset + LayoutMetrics.marginMedium + width, 0, width, LayoutMetrics.buttonHeight);
			// Menu entries and the labels shown after picking them are parallel arrays indexed by
			// which.
			final String[] massTypes = new String[]{ LocalizedStrings.massTypeStaticOption, LocalizedStrings.massCustom };
			final String[] massTypeIdentifiers = new String[]{ massTypeFixed, massTypeDynamic };
			massTypeButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					DialogBuilder.createUntitledNumberedList(context, massTypes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Picking static stores mass -1 and hides the value; picking custom
							// stores 1 and shows it. This keeps the button in line with
							// refreshPhysics's sign rule.
							if (which >= 0) {
								massTypeButton.setText(massTypeIdentifiers[which]);
								switch (which) {
									case 0:
									{
										massValueButton.setText(new Float(-1).toString());
										massValueButton.setVisibility(View.INVISIBLE);
										MainController.GameObjectSetMass(contentList.getSelectedContentID(), -1);
									}
									break;
									case 1:
									{
										massValueButton.setText(new Float(1).toString());
										massValueButton.setVisibility(View.VISIBLE);
										MainController.GameObjectSetMass(contentList.getSelectedContentID(), 1);
									}
									break;
								}
							}
						}
					}).show();
				}
			});
			physicsContainer.addView(massTypeButton);
			// The value button starts after the label and type button at marginMedium + width +
			// marginMedium + width (8 + 80 + 8 + 80 = 176) and fills the width up to marginMedium
			// from the right edge.
			xOffset = xOffset + LayoutMetrics.marginMedium + width + LayoutMetrics.marginMedium + width;
			massValueButton = WidgetFactory.createStyledButton(context, "", LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
			GameUtils.alignViewTopLeft(massValueButton, xOffset, 0, LayoutMetrics.screenWidth - xOffset - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
			massValueButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					DialogBuilder.createPrompt(context, massValueButton.getText().toString(), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == Dialog.BUTTON_POSITIVE) {
								try {
									// Any number is stored, including 0 and negatives, and the
									// label then follows the sign. Text that does not parse throws
									// before anything changes and is only printed.
									float value = new Float(DialogBuilder.getInputText(dialog));
									massValueButton.setText(new Float(value).toString());
									MainController.GameObjectSetMass(contentList.getSelectedContentID(), value);
									if (value <= 0.0f) {
										massTypeButton.setText(value < 0.0f ? massTypeFixed : LocalizedStrings.massNone);
										massValueButton.setVisibility(View.INVISIBLE);
									}
									else {
										massTypeButton.setText(massTypeDynamic);
										massValueButton.setVisibility(View.VISIBLE);
									}
								}
								catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}).show();
				}
			});
			physicsContainer.addView(massValueButton);
		}
		{
			xOffset = 0;
			yOffset += (LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium);
			int width = (int)((float)LayoutMetrics.buttonHeight * 2.0f);

			// gravity scale property
			TextView gravityScaleLabel = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.gravityScale, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
			GameUtils.alignViewTopLeft(gravityScaleLabel, xOffset + LayoutMetrics.marginMedium, yOffset, width, LayoutMetrics.buttonHeight);
			physicsContainer.addView(gravityScaleLabel);
			xOffset = xOffset + width + LayoutMetrics.marginMedium;
			gravityScaleButton = WidgetFactory.createStyledButton(context, "", 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
			GameUtils.alignViewTopLeft(gravityScaleButton, xOffset, yOffset, LayoutMetrics.screenWidth - xOffset - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
			gravityScaleButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					DialogBuilder.createPrompt(context, gravityScaleButton.getText().toString(), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == Dialog.BUTTON_POSITIVE) {
								try {
									float value = new Float(DialogBuilder.getInputText(dialog));
									// Negative gravity scales are ignored without a message.
									if (value >= 0) {
										gravityScaleButton.setText(new Float(value).toString());
										MainController.GameObjectSetGravityScale(contentList.getSelectedContentID(), value);
									}
								}
								catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}).show();
				}
			});
			physicsContainer.addView(gravityScaleButton);
		}
		{
			xOffset = 0;
			yOffset += (LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium);
			int width = (int)((float)LayoutMetrics.buttonHeight * 2.0f);

			// linear damping property
			TextView linearDampingLabel = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.linearDamping, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
			GameUtils.alignViewTopLeft(linearDampingLabel, xOffset + LayoutMetrics.marginMedium, yOffset, width, LayoutMetrics.buttonHeight);
			physicsContainer.addView(linearDampingLabel);
			xOffset = xOffset + width + LayoutMetrics.marginMedium;
			linearDampingButton = WidgetFactory.createStyledButton(context, "", 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
			linearDampingButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					DialogBuilder.createPrompt(context, linearDampingButton.getText().toString(), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == Dialog.BUTTON_POSITIVE) {
								try {
									float value = new Float(DialogBuilder.getInputText(dialog));
									// Negative damping values are ignored, as for gravity scale.
									if (value >= 0) {
										linearDampingButton.setText(new Float(value).toString());
										MainController.GameObjectSetLinearDamping(contentList.getSelectedContentID(), value);
									}
								}
								catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}).show();
				}
			});
			GameUtils.alignViewTopLeft(linearDampingButton, xOffset, yOffset, LayoutMetrics.screenWidth - xOffset - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
			physicsContainer.addView(linearDampingButton);
		}
		{
			xOffset = 0;
			yOffset += (LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium);
			int width = (int)((float)LayoutMetrics.buttonHeight * 2.0f);

			// angular damping property
			TextView angularDampingLabel = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.angularDamping, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
			GameUtils.alignViewTopLeft(angularDampingLabel, xOffset + LayoutMetrics.marginMedium, yOffset, width, LayoutMetrics.buttonHeight);
			physicsContainer.addView(angularDampingLabel);
			xOffset = xOffset + width + LayoutMetrics.marginMedium;
			angularDampingButton = WidgetFactory.createStyledButton(context, "", 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
			GameUtils.alignViewTopLeft(angularDampingButton, xOffset, yOffset, LayoutMetrics.screenWidth - xOffset - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
			angularDampingButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					DialogBuilder.createPrompt(context, angularDampingButton.getText().toString(), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == Dialog.BUTTON_POSITIVE) {
								try {
									float value = new Float(DialogBuilder.getInputText(dialog));
									// Negative angular damping is ignored as well.
									if (value >= 0) {
										angularDampingButton.setText(new Float(value).toString());
										MainController.GameObjectSetAngularDamping(contentList.getSelectedContentID(), value);
									}
								}
								catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}).show();
				}
			});
			physicsContainer.addView(angularDampingButton);
		}
		{
			xOffset = 0;
			yOffset += (LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium);
			int width = (int)((float)LayoutMetrics.buttonHeight * 2.0f);

			// cutoff radius property
			TextView cutoffLabel = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.renderRadius, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
			GameUtils.alignViewTopLeft(cutoffLabel, xOffset + LayoutMetrics.marginMedium, yOffset, width, LayoutMetrics.buttonHeight);
			physicsContainer.addView(cutoffLabel);
			final String cutoffTypeAlways = LocalizedStrings.renderRadiusInfinite;
			final String cutoffTypeForRange = LocalizedStrings.renderRadiusCustom;
			cutoffTypeButton = WidgetFactory.createStyledButton(context, "", 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
			GameUtils.alignViewTopLeft(cutoffTypeButton, xOffset + LayoutMetrics.marginMedium + width, yOffset, width, LayoutMetrics.buttonHeight);
			final String[] cutoffTypes = new String[]{ LocalizedStrings.renderRadiusInfiniteHint, LocalizedStrings.renderRadiusCustomHint };
			final String[] cutoffTypeIdentifiers = new String[]{ cutoffTypeAlways, cutoffTypeForRange };
			cutoffTypeButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					DialogBuilder.createUntitledNumberedList(context, cutoffTypes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which >= 0) {
								cutoffTypeButton.setText(cutoffTypeIdentifiers[which]);
								switch (which) {
									case 0:
									{
										renderCutoffButton.setText(new Float(0).toString());
										renderCutoffButton.setVisibility(View.INVISIBLE);
										MainController.GameObjectSetRenderCutoffRadius(contentList.getSelectedContentID(), 0);
									}
									break;
									case 1:
									{
										// Switching to a custom radius starts it at
										// LayoutMetrics.screenHeight.
										renderCutoffButton.setText(new Float(LayoutMetrics.screenHeight).toString());
										renderCutoffButton.setVisibility(View.VISIBLE);
										MainController.GameObjectSetRenderCutoffRadius(contentList.getSelectedContentID(), LayoutMetrics.screenHeight);
									}
									break;
								}
							}
						}
					}).show();
				}
			});
			physicsContainer.addView(cutoffTypeButton);
			xOffset = xOffset + LayoutMetrics.marginMedium + width + LayoutMetrics.marginMedium + width;
			renderCutoffButton = WidgetFactory.createStyledButton(context, "", LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
			GameUtils.alignViewTopLeft(renderCutoffButton, xOffset, yOffset, LayoutMetrics.screenWidth - xOffset - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
			renderCutoffButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					DialogBuilder.createPrompt(context, renderCutoffButton.getText().toString(), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == Dialog.BUTTON_POSITIVE) {
								try {
									float value = new Float(DialogBuilder.getInputText(dialog));
									// Negative radii are ignored. 0 switches back to the infinite
									// label and hides the value, matching refreshPhysics.
									if (value >= 0) {
										renderCutoffButton.setText(new Float(value).toString());
										MainController.GameObjectSetRenderCutoffRadius(contentList.getSelectedContentID(), value);
										if (value == 0) {
											cutoffTypeButton.setText(cutoffTypeAlways);
											renderCutoffButton.setVisibility(View.INVISIBLE);
										}
										else {
											cutoffTypeButton.setText(cutoffTypeForRange);
											renderCutoffButton.setVisibility(View.VISIBLE);
										}
									}
								}
								catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}).show();
				}
			});
			physicsContainer.addView(renderCutoffButton);
		}
		{
			xOffset = 0;
			yOffset += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
			int width = (int)((float)LayoutMetrics.buttonHeight * 2.0f);

			// event trigger range property
			TextView eventRangeLabel = WidgetFactory.createTrimmedStyledTextView(context, LocalizedStrings.behaviorRadius, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
			GameUtils.alignViewTopLeft(eventRangeLabel, xOffset + LayoutMetrics.marginMedium, yOffset, width, LayoutMetrics.buttonHeight);
			physicsContainer.addView(eventRangeLabel);
			final String eventCutoffTypeAlways = LocalizedStrings.behaviorRadiusInfinite;
			final String eventCutoffTypeForRange = LocalizedStrings.behaviorRadiusCustom;
			eventCutoffTypeButton = WidgetFactory.createStyledButton(context, "", 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);
			GameUtils.alignViewTopLeft(eventCutoffTypeButton, xOffset + LayoutMetrics.marginMedium + width, yOffset, width, LayoutMetrics.buttonHeight);
			final String[] eventCutoffTypes = new String[]{ LocalizedStrings.behaviorRadiusInfiniteHint, LocalizedStrings.behaviorRadiusCustomHint };
			final String[] eventCutoffTypeIdentifiers = new String[]{ eventCutoffTypeAlways, eventCutoffTypeForRange };
			eventCutoffTypeButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					DialogBuilder.createUntitledNumberedList(context, eventCutoffTypes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which >= 0) {
								eventCutoffTypeButton.setText(eventCutoffTypeIdentifiers[which]);
								switch (which) {
									case 0:
									{
										eventCutoffButton.setText(new Float(0).toString());
										eventCutoffButton.setVisibility(View.INVISIBLE);
										MainController.GameObjectSetEventCutoffRadius(contentList.getSelectedContentID(), 0);
									}
									break;
									case 1:
									{
										// Same pairing as the render radius: 0 for infinite, and
										// screen height as the starting custom value.
										eventCutoffButton.setText(new Float(LayoutMetrics.screenHeight).toString());
										eventCutoffButton.setVisibility(View.VISIBLE);
										MainController.GameObjectSetEventCutoffRadius(contentList.getSelectedContentID(), LayoutMetrics.screenHeight);
									}
									break;
								}
							}
						}
					}).show();
				}
			});
			physicsContainer.addView(eventCutoffTypeButton);
			xOffset = xOffset + LayoutMetrics.marginMedium + width + LayoutMetrics.marginMedium + width;
			eventCutoffButton = WidgetFactory.createStyledButton(context, "", LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny);
			GameUtils.alignViewTopLeft(eventCutoffButton, xOffset, yOffset, LayoutMetrics.screenWidth - xOffset - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
			eventCutoffButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					DialogBuilder.createPrompt(context, eventCutoffButton.getText().toString(), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (which == Dialog.BUTTON_POSITIVE) {
								try {
									float value = new Float(DialogBuilder.getInputText(dialog));
									if (value >= 0) {
										eventCutoffButton.setText(new Float(value).toString());
										MainController.GameObjectSetEventCutoffRadius(contentList.getSelectedContentID(), value);
										if (value == 0) {
											eventCutoffTypeButton.setText(eventCutoffTypeAlways);
											eventCutoffButton.setVisibility(View.INVISIBLE);
										}
										else {
											eventCutoffTypeButton.setText(eventCutoffTypeForRange);
											eventCutoffButton.setVisibility(View.VISIBLE);
										}
									}
								}
								catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}).show();
				}
			});
			physicsContainer.addView(eventCutoffButton);
		}
		{
			xOffset = 0;
			yOffset += (LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium);
			int width = (int)((float)LayoutMetrics.buttonHeight * 2.0f);

			// torque toggle
			TextView torqueLabel = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.torque, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
			GameUtils.alignViewTopLeft(torqueLabel, xOffset + LayoutMetrics.marginMedium, yOffset, width, LayoutMetrics.buttonHeight);
			physicsContainer.addView(torqueLabel);
			torqueToggle = WidgetFactory.createCheckboxButton(context);
			xOffset = xOffset + width + LayoutMetrics.marginMedium;
			GameUtils.alignViewTopLeft(torqueToggle, xOffset, yOffset, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
			torqueToggle.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The click flips the toggle's own selected state and sends it as 1 or 0; the
					// native value is not reread.
					boolean enableTorque = true;
					if (torqueToggle.isSelected()) {
						enableTorque = false;
						torqueToggle.setSelected(false);
					}
					else {
						enableTorque = true;
						torqueToggle.setSelected(true);
					}
					MainController.GameObjectSetEnableTorque(contentList.getSelectedContentID(), enableTorque ? 1 : 0);
				}
			});
			physicsContainer.addView(torqueToggle);
		}
		{
			xOffset = 0;
			yOffset += (LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium);
			int width = (int)((float)LayoutMetrics.buttonHeight * 2.0f);

			// bullet toggle
			TextView bulletLabel = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.bulletLabel, LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
			// The bullet label is 1.65 × width wide, and the checkbox is placed right after it.
			GameUtils.alignViewTopLeft(bulletLabel, xOffset + LayoutMetrics.marginMedium, yOffset, (int)((float)width * 1.65f), LayoutMetrics.buttonHeight);
			physicsContainer.addView(bulletLabel);
			bulletToggle = WidgetFactory.createCheckboxButton(context);
			xOffset = xOffset + (int)((float)width * 1.65f) + LayoutMetrics.marginMedium;
			GameUtils.alignViewTopLeft(bulletToggle, xOffset, yOffset, LayoutMetrics.buttonHeight, LayoutMetrics.buttonHeight);
			bulletToggle.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					boolean enableBullet = true;
					if (bulletToggle.isSelected()) {
						enableBullet = false;
						bulletToggle.setSelected(false);
					}
					else {
						enableBullet = true;
						bulletToggle.setSelected(true);
					}
					MainController.GameObjectSetEnableBullet(contentList.getSelectedContentID(), enableBullet ? 1 : 0);
				}
			});
			physicsContainer.addView(bulletToggle);
			// yOffset now marks the bottom of the last row, where the spacer goes.
			yOffset += LayoutMetrics.buttonHeight;
		}
		{
			// A marginMedium-tall spacer below the last row makes the wrap-content container
			// include that bottom gap.
			LinearLayout push = new LinearLayout(context);
			GameUtils.alignViewTopLeft(push, 0, yOffset, LayoutMetrics.screenWidth, LayoutMetrics.marginMedium);
			physicsContainer.addView(push);
		}

		// interactive objects page
		interactiveLabel = WidgetFactory.createTrimmedTextView(getContext(), "");
		interactiveLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		interactiveLabel.setTextColor(GameUtils.rotateRight8(0xCC2929FF));
		interactiveLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(LayoutMetrics.buttonHeight * 2.0f)));
		// The interactive-type list lives on the physics page, below physicsContainer.
		tabPages.elementAt(3).addView(interactiveLabel);
		interactiveContainer = new RelativeLayout(context);
		interactiveContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tabPages.elementAt(3).addView(interactiveContainer);
		interactiveAddIcon = WidgetFactory.createLogoView(context, LayoutMetrics.footerHeight);
		int addIconSize = LayoutMetrics.footerHeight;
		layoutParams = new LinearLayout.LayoutParams(addIconSize, addIconSize);
		layoutParams.setMargins(0, LayoutMetrics.marginMedium, 0, LayoutMetrics.marginSmall);
		interactiveAddIcon.setLayoutParams(layoutParams);
		interactiveAddIcon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// show picker view
				new ObjectPickerLayout(getContext(), null) {
					@Override
					public void onItemAdded(long item, int x, int y, int index) { }
					@Override
					public void onItemRemoved(long item) { }
					@Override
					public void restoreSelection(Vector<Long> items, Vector<Integer> xs, Vector<Integer> ys, Vector<Integer> widths, Vector<Integer> heights) {
						long[] interactives = new long[items.size()];
						for (int i = 0; i < items.size(); ++i) interactives[i] = items.elementAt(i);
						MainController.GameObjectUpdateAbsoluteInteractiveGameObjects(contentList.getSelectedContentID(), interactives);
						refreshInteractive();
					}
				}.configure(false, false, false, true, false, true, 1);
			}
		});
		tabPages.elementAt(3).addView(interactiveAddIcon);
		{
			LinearLayout push = new LinearLayout(context);
			GameUtils.alignViewTopLeft(push, 0, yOffset, LayoutMetrics.screenWidth, LayoutMetrics.marginMedium);
			physicsContainer.addView(push);
		}
	}

	/**
	 * The file option lists .obj files when this view is a StateListScreen and .map files
	 * otherwise. With region code 2, the workshop entry is left out, giving 3 entries instead of
	 * 4. Indices keep their meaning in both lists because workshop is last. type travels on as
	 * CreateMenuListener's contentType.
	 */
	final void showAddMenu(final int type) {
		String mapType = "map";
		if (this instanceof StateListScreen) mapType = "obj";
		
		String[] items = null;
		if (MainController.getRegionCode() == 2) {
			items = new String[] {
					LocalizedStrings.create,
					LocalizedStrings.addMenuFromLibrary,
					LocalizedStrings.addMenuFromFile + " (" + LocalizedStrings.fileType + ": ." + mapType + ")"
			};
		}
		else {
			items = new String[] {
					LocalizedStrings.create,
					LocalizedStrings.addMenuFromLibrary,
					LocalizedStrings.addMenuFromFile + " (" + LocalizedStrings.fileType + ": ." + mapType + ")",
					LocalizedStrings.addMenuFromWorkshop,
			};
		}
		DialogBuilder.createUntitledNumberedList(getContext(), items, new CreateMenuListener(ContentEditView.this, type, mapType)).show();
	}

	/**
	 * Shows page index and hides the rest. Z-order is rebuilt each time: all tabs to the front,
	 * then the divider over them, then the parent label, then the chosen tab above the divider, so
	 * only the selected tab covers the line.
	 */
	private void selectTab(int index) {
		for (int i = 0; i < tabPages.size(); ++i) {
			tabButtons.elementAt(i).setSelected(false);
			tabPages.elementAt(i).setVisibility(View.GONE);
			tabButtons.elementAt(i).bringToFront();
		}
		tabDivider.bringToFront();
		parentLabel.bringToFront();
		tabButtons.elementAt(index).setSelected(true);
		tabPages.elementAt(index).setVisibility(View.VISIBLE);
		tabButtons.elementAt(index).bringToFront();
	}

	/**
	 * Returns the first selected tab, or -1 when none is selected.
	 */
	private final int getSelectedTabIndex() {
		for (int i = 0; i < tabButtons.size(); ++i) {
			if (tabButtons.elementAt(i).isSelected()) return i;
		}
		return -1;
	}

	/**
	 * A parent of -1 means none and hides the label; any other value shows that type's name.
	 */
	private void refreshParentLabel() {
		long parent = MainController.GameObjectGetParentType(contentList.getSelectedContentID());
		if (parent != -1) {
			parentLabel.setVisibility(View.VISIBLE);
			parentLabel.setText(LocalizedStrings.parent + ": " + MainController.GameObjectGetName(parent));
		}
		else {
			parentLabel.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Creates a new object (mode 0) or layer under parentType. A non-null string from the native
	 * add is an error shown as a notice. null means success, after which the new ID is looked up
	 * by name and added to the list. parentType is -1 from the create prompt, the selected type
	 * from derive, and the picked item from the library picker.
	 */
	final void addContentFromName(String name, long parentType, int familyForTemplate) {

		String id_and_error = null;
		if (getMode() == 0) {
			id_and_error = MainController.ObjectViewAdd(parentType, name);
		}
		else {
			id_and_error = MainController.LayerViewAdd(parentType, name);
		}

		if (id_and_error != null) DialogBuilder.createNotice(getContext(), id_and_error).show();
		else {
			long id = MainController.GameObjectGetType(name);
			addContent(id, familyForTemplate);
		}
	}

	/**
	 * Adds a list entry for typeID and saves the list. The entry's scroll slot must match getMode:
	 * index 2 of 3 strings for objects, index 5 of 10 for layers, both starting at "0"; refresh
	 * and onScrollChanged use these slots.
	 */
	public void addContent(long typeID, int familyForTemplate) {
		String name = MainController.GameObjectGetName(typeID);
		String[] object_info = new String[0];
		if (getMode() == 0) {
			object_info = new String[] {
					new Long(typeID).toString(),
					name,
					"0" // scroll position
			};
		}
		else {
			object_info = new String[] {
					new Long(typeID).toString(),
					name,
					"0",
					"0",
					"1",
					"0", // scroll position
					"0",
					"0",
					"-1",
					"0"
			};
		}

		contentList.requestAddContent(object_info, familyForTemplate);
		contentList.save();
	}

	/**
	 * Unzips the archive to the import temp folder, checks it, and imports from its "content"
	 * entry, the name exportContent zips under. The result is {type, count, child IDs...}: a
	 * positive type is new, a negative one already existed and is used by its absolute value. For
	 * example, {-12, 2, 30, 31} adds children 30 and 31 to the animation panel, adds type 12 here
	 * and shows the existing-type message.
	 */
	public void importContent(String itemPath, final int familyForTemplate) {
		FileUtil.unzip(itemPath, LocalizedStrings.importTempDir);
		int importCheck = MainController.GameObjectCheckImportLegal(LocalizedStrings.importTempDir + "content");
		// Check result 0 imports, while 1 and 2 show their notices; any other value shows nothing.
		// The temp folder is cleared afterwards in each of these cases.
		if (importCheck == 0) {
			long[] result = MainController.GameObjectImport(LocalizedStrings.importTempDir + "content");
			long type = result[0];
			long count = result[1];					
			final long typeID = type;
			final String typeName = MainController.GameObjectGetName(typeID > 0 ? typeID : typeID * -1);

			// add children
			if (count > 0) {
				long[] children = new long[(int)count];
				for (int i = 0; i < count; i++) {
					children[i] = result[2+i];
				}
				// Children go into animation folder 0, under the main type's name.
				AnimationPanel.instance.addContents(0, typeName, children);
			}

			// add main object
			addContent(typeID < 0 ? typeID * -1 : typeID, familyForTemplate);
			contentList.refreshViews();
			DialogBuilder dialog = DialogBuilder.createTitledMessage(getContext(), typeID > 0 ? LocalizedStrings.importNewMessage : LocalizedStrings.importExistingMessage);
			dialog.show();
		}
		else if (importCheck == 1) {
			DialogBuilder.createNotice(getContext(), LocalizedStrings.importInvalidMessage).show();
		}
		else if (importCheck == 2) {
			DialogBuilder.createNotice(getContext(), LocalizedStrings.importUnsupportedMessage).show();
		}
		GameUtils.deleteContents(LocalizedStrings.importTempDir);
	}

	/**
	 * Exports the selected type to the object folder with .obj, or to the map folder with .map for
	 * map layers. The native export writes to a temporary path, which is zipped under the entry
	 * name "content" to folder + name + extension and then deleted. children is null, or the IDs
	 * picked in ExportSelectionView.
	 */
	final void exportContent(long[] children) {
		String path;
		String extension;

		if (MainController.GameObjectIsMaplayer(contentList.getSelectedContentID()) == 0) {
			path = LocalizedStrings.exportObjectDir;
			extension = ".obj";
		} else {
			path = LocalizedStrings.exportMapDir;
			extension = ".map";
		}

		String tempPath = path+"export_temp";
		String archivePath = path+contentList.getSelectedContentName()+extension;
		MainController.GameObjectExport(contentList.getSelectedContentID(), tempPath, children);
		FileUtil.zipFiles(new String[] {tempPath}, new String[]{"content"}, archivePath);
		FileUtil.deleteFile(tempPath);
	}

	/**
	 * Returns the cached bitmap or null; on null, createContentView queues the view and requests a
	 * thumbnail.
	 */
	final Bitmap getThumbnail(long itemId) {
		return thumbnailCache.get(itemId) != null ? thumbnailCache.get(itemId) : null;
	}

	/**
	 * Queues the selected ID with its current list view, in the same {ID, view} form
	 * createContentView uses for missing thumbnails.
	 */
	public void saveViewState() {
		pendingViews.addElement(new Object[] { contentList.getSelectedContentID(), contentList.getSelectedContentView() });
	}

	/**
	 * Switches the list to filePath. A missing file is created, seeded with one default folder and
	 * saved, so the load below reads a list file; creation errors are only printed. Thumbnail
	 * state from the previous file is then cleared, the views are refreshed and the first tab is
	 * selected.
	 */
	public void openFile(String filePath) {
		File selectedFile = new File(filePath);
		if (!selectedFile.exists()) {
			try {
				selectedFile.createNewFile();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			contentList.clear();
			contentList.requestAddFolder(LocalizedStrings.defaultFolderName, 0);
			contentList.setFilePath(filePath);
			contentList.save();
		}

		contentList.setFilePath(filePath);
		contentList.load();

		// reset cached thumbnails
		pendingViews.clear();
		thumbnailCache.clear();

		contentList.refreshViews();
		selectTab(0);
	}

}

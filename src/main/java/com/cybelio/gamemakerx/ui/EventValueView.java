/*
 * Builds an editable horizontal row for one JNIEventValue expression. Each term gets an operator
 * button (except the first), a widget chosen by its value type and a button that switches the
 * value type, and a trailing button appends a term. refresh tears down and rebuilds the whole row
 * from eventValue. Edits either write into eventValue and call refresh, or write and patch a
 * button label in place. Terms that are themselves expressions (text resources, array indexes) get
 * nested EventValueView children linked back through parentView. The shared changeListener, when
 * set, is told about the root after each rebuild; the static sContextType, sLastObjectId and
 * BehaviorView.sBehaviorInfo are read once in the constructor, so they must be set before a view
 * is created.
 */
package com.cybelio.gamemakerx.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.create.component.event.BehaviorView;
import com.cybelio.gamemakerx.create.component.event.EventMathPanel;
import com.cybelio.gamemakerx.create.component.event.EventObjectParamView;
import com.cybelio.gamemakerx.create.component.event.ObjectParameterSheet;
import com.cybelio.gamemakerx.create.component.event.SystemInfoPanel;
import com.cybelio.gamemakerx.jniclass.JNIBehaviorInfo;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;

public class EventValueView extends RelativeLayout{
	/**
	 * Read only by the constructor into objectTypeId; -1 means no object type, which leaves
	 * object-related labels null.
	 */
	public static long sLastObjectId = -1;
	/**
	 * Read only by the constructor; 0 and 1 are the only contexts the type lists handle, and 1
	 * additionally enables branch info, loop and parameter value terms.
	 */
	public static int sContextType;
	
	public final int contextType;
	
	/**
	 * Filled only when contextType is 1; each element is a String[] whose entries 0 and 2 are
	 * parsed as a branch id and parameter index, while entries 1 and 3 make up the label.
	 */
	public final Object[] preTriggerParameters;
	public final String[] preTriggerLabels;
	
	public final JNIBehaviorInfo behaviorInfo;
	
	/**
	 * Indexed directly by operator code for number values, so code 1 shows "+" and code 14 "<=";
	 * position 0 is never shown because refresh only looks up codes above 0.
	 */
	private final String[] operatorNames = new String[] {
			LocalizedStrings.none, "+", "-", "*", "/", "%", 
			"&&", "||", "^", "==", "<>", ">", ">=", "<", "<="	};
	
	/**
	 * Menu rows for picking a number operator; the chosen row index is used as the operator code
	 * unchanged, so this order must match operatorNames.
	 */
	final String[] operatorLabels = new String[] {
			LocalizedStrings.none,
			"+" + LocalizedStrings.opAddHint,
			"-" + LocalizedStrings.opSubtractHint,
			"*" + LocalizedStrings.opMultiplyHint,
			"/" + LocalizedStrings.opDivideHint,
			"%" + LocalizedStrings.opRemainderHint,
			"&&" + LocalizedStrings.opAndHint,
			"||" + LocalizedStrings.opOrHint,
			"^" + LocalizedStrings.deprecatedHint,
			"==" + LocalizedStrings.opEqualHint,
			"<>" + LocalizedStrings.opNotEqualHint,
			">"  + LocalizedStrings.opGreaterHint,
			">=" + LocalizedStrings.opGreaterOrEqualHint,
			"<"  + LocalizedStrings.opLessHint,
			"<=" + LocalizedStrings.opLessOrEqualHint
	};
	
	/**
	 * String values only support joining: the picked row is stored as row plus 14, so join is code
	 * 15 and refresh maps it back by subtracting 14.
	 */
	final String[] comparisonNames = new String[] {
			LocalizedStrings.none,
			LocalizedStrings.joinLabel,
	};
	
	final public EventValueView parentView;
	
	public final RelativeLayout rowContainer;
	
	/**
	 * Copied into nested children when they are created; it is still null during the constructor's
	 * own refresh, so that first build never notifies.
	 */
	public ItemListener changeListener;
	
	public final JNIEventValue eventValue;
	public final long objectTypeId;
	public final int maxWidth, rowHeight;

	/**
	 * x, y, width and height place this view in its parent; pv is null for a top-level expression.
	 */
	public EventValueView(Context context, EventValueView pv, JNIEventValue ev, int x, int y, int width, int height) {
		super(context);
		this.behaviorInfo = BehaviorView.sBehaviorInfo;
		this.parentView = pv;
		this.eventValue = ev;
		this.contextType = sContextType;
		this.objectTypeId = sLastObjectId;
		this.maxWidth = width;
		this.rowHeight = height;
		GameUtils.alignViewTopLeft(this, x, y, width, height);
		
		this.setBackgroundColor(GameUtils.rotateRight8(Dimens.gapSmallAlias2));
		
		HorizontalScrollView scroll = new HorizontalScrollView(context);
		this.addView(scroll);
		
		rowContainer = new RelativeLayout(context);
		rowContainer.setPadding(3,3,3,3);
		// The row grows to its content width inside the horizontal scroller, so long expressions
		// scroll instead of being squeezed.
		scroll.addView(rowContainer, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		
		
		// Branch labels are built once here because refresh and the branch-info picker look them
		// up by the same position as preTriggerParameters.
		if (contextType == 1) {
			preTriggerParameters = MainController.GameObjectBehaviorGetPreTriggerParameter();
			preTriggerLabels = new String[preTriggerParameters.length];
			for (int i=0; i<preTriggerParameters.length; i++) {
				String[] ss = (String[]) preTriggerParameters[i];
				preTriggerLabels[i] = "[" + LocalizedStrings.branch + ": " 
						+ ss[1] + "]   "
						+ ss[3];
			}
		} else {
			preTriggerParameters = null;
			preTriggerLabels = null;
		}
		
		// Must come after every final field above is set, since branch-info terms read
		// preTriggerParameters and preTriggerLabels.
		refresh();
	}

	/**
	 * Walks parentView links up to the top-level view, so notifications always carry the outermost
	 * expression even when a nested index or text term changed.
	 */
	final EventValueView getRootEventValue(){
		EventValueView v = this;
		while (v.parentView != null)
			v = v.parentView;
		return v;
	}
	
	/**
	 * Returns the labels offered by each term's type-change button; the listener in refresh maps a
	 * picked position back to a value type with arrays in the same order, so both must change
	 * together. Returns null for a tag or context other than 0 or 1.
	 */
	private final String[] getValueTypeStrings(){
		String[] cs = null;
		// Tag 0 (numeric) has no text option; tag 1 inserts text as the second entry, shifting the
		// rest by one.
		if (eventValue.iNumberOrStringTag == 0) {
			if (contextType == 0) {
				cs = new String[] {
						LocalizedStrings.constant, //常量
						LocalizedStrings.objectProperty, //属性
						LocalizedStrings.math, //计算式
						LocalizedStrings.eventObject, //事件对象对应
						LocalizedStrings.systemInfo //系统信息
				};
			} else if (contextType == 1){
				cs = new String[] {
						LocalizedStrings.constant, //常量
						LocalizedStrings.objectProperty, //属性
						LocalizedStrings.math, //计算式
						LocalizedStrings.eventObject, //事件对象对应
						LocalizedStrings.systemInfo, //系统信息
						LocalizedStrings.branchInfo, //对象参数
						LocalizedStrings.loop, //循环
						LocalizedStrings.parameterValue //未定参数
				};
			}
		}
		else if (eventValue.iNumberOrStringTag == 1) {
			if (contextType == 0) {
				cs = new String[] {
						LocalizedStrings.constant, //常量
						LocalizedStrings.text, //文本
						LocalizedStrings.objectProperty, //属性
						LocalizedStrings.math, //计算式
						LocalizedStrings.eventObject, //事件对象对应
						LocalizedStrings.systemInfo //系统信息
				};
			} else if (contextType == 1){
				cs = new String[] {
						LocalizedStrings.constant, //常量
						LocalizedStrings.text, //文本
						LocalizedStrings.objectProperty, //属性
						LocalizedStrings.math, //计算式
						LocalizedStrings.eventObject, //事件对象对应
						LocalizedStrings.systemInfo, //系统信息
						LocalizedStrings.branchInfo, //对象参数
						LocalizedStrings.loop, //循环
						LocalizedStrings.parameterValue //未定参数
				};
			}
		}
		
		return cs;
	}
	
	/**
	 * Places widgets left to right with a running x. Each term takes an operator button of
	 * buttonHeight, a value widget of remain_width and a type-change button of x_gap_width, each
	 * followed by marginSmall; the add button comes last.
	 */
	public void refresh(){
		rowContainer.removeAllViews();
		
		int x = 0;
		int x_gap_width = (int) (LayoutMetrics.buttonHeight * 1.5f);
		// For maxWidth 600, buttonHeight 40 and marginSmall 4, x_gap_width is 60 and remain_width
		// is 600 - 4 - 90 = 506.
		int remain_width = (int) (maxWidth
				- LayoutMetrics.marginSmall
				- x_gap_width * 1.5f);
		
		for (int i=0; i<eventValue.iOperators.length; i++) {
			if (i > 0) {
				String opName = null;
				// A code of 0 or less leaves the label null. Number codes index operatorNames
				// directly; string codes start at 15, so subtracting 14 lands on
				// comparisonNames[1].
				if (eventValue.iOperators[i] > 0) {
					opName = eventValue.iNumberOrStringTag == 0 ? 
							operatorNames[eventValue.iOperators[i]] 
						: comparisonNames[eventValue.iOperators[i]-14];
				}
				Button opButton = WidgetFactory.createSimpleButton(getContext(), opName);
				opButton.setOnClickListener(new OperatorClickListener(this, i));
				
				GameUtils.alignViewTopLeft(opButton, x, 0, LayoutMetrics.buttonHeight, this.rowHeight);
				rowContainer.addView(opButton);
				x += LayoutMetrics.buttonHeight + LayoutMetrics.marginSmall;
			}
			
			// Value types: 0 constant, 1 branch info, 2 object property, 3 text, 5 math, 6 system
			// info, 7 loop, 8 parameter value, 9 event object, matching the titles in the second
			// switch below.
			switch(eventValue.iValueTypes[i]){
			case 0:{
				String name = null;
				// A number constant is stored as an integer part and a separate fractional double;
				// the label joins the integer text with the digits after the point in the
				// fraction's Double.toString.
				if (eventValue.iNumberOrStringTag == 0) {
					// Mixed signs are folded into one value: long 4 with double -0.25 gives 3 and
					// 0.75, shown as "3.75".
					if (eventValue.iNumberConstsLong[i] > 0 && eventValue.iNumberConstsDouble[i] < 0) {
						name = (eventValue.iNumberConstsLong[i]-1)
							+ "." + Double.valueOf(eventValue.iNumberConstsDouble[i]+1)
							.toString().split("\\.")[1];
					} else if (eventValue.iNumberConstsLong[i] < 0 && eventValue.iNumberConstsDouble[i] > 0) {
						// Long -4 with double 0.25 shows "-3.75"; long -1 yields "-0" as the
						// integer text, so -1 with 0.25 shows "-0.75".
						name = (eventValue.iNumberConstsLong[i] == -1 ? "-0" : String.valueOf(eventValue.iNumberConstsLong[i]+1))
							+ "." + Double.valueOf(1-eventValue.iNumberConstsDouble[i])
							.toString().split("\\.")[1];
					} else {
						// Same signs: long -3 with -0.25 gives "-3" plus the digits after the
						// point of "-0.25", so "-3.25".
						name = eventValue.iNumberConstsLong[i]
								+ "." + Double.valueOf(eventValue.iNumberConstsDouble[i])
								.toString().split("\\.")[1];
					}
					
					// An integer part of 0 carries no sign, so a fraction of -0.5 is shown as
					// "0.5" above and gets its minus here, "-0.5".
					if (eventValue.iNumberConstsLong[i] == 0 && eventValue.iNumberConstsDouble[i] < 0) {
						name = "-" + name;
					}
				}
				else {
					name = eventValue.iStringConsts[i];
				}
				Button button = WidgetFactory.createSimpleButton(getContext(), name);
				button.setOnClickListener(new ValueClickListener(this, name, button, i));
				
				GameUtils.alignViewTopLeft(button, x, 0, remain_width, rowHeight);
				rowContainer.addView(button);
			}
			break;
			case 1:{
				// Branch info needs preTriggerParameters, which exist only in context 1; in other
				// contexts no widget is added but x still advances.
				if (this.contextType == 1) {
					String name = null;
					long branchId = eventValue.iTriggerParameterBranchIDs[i];
					int paramIndex = eventValue.iTriggerParameterIndexs[i];
					// Finds the label whose branch id and parameter index match the stored pair;
					// with no match the button label stays null.
					for (int j=0; j<preTriggerParameters.length; j++) {
						String[] ss = (String[])preTriggerParameters[j];
						long bid = new Long(ss[0]);
						int pid = new Integer(ss[2]);
						if (branchId == bid && paramIndex == pid) {
							name = preTriggerLabels[j];
							break;
						}
					}
					
					final int index = i;
					Button button = WidgetFactory.createDefaultDialogButton(getContext(), name, preTriggerLabels,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Negative values are dialog button codes rather than list
									// rows.
									if (which < 0) {
										return;
									} else {
										String[] ss = (String[])preTriggerParameters[which];
										
										long branchId = new Long(ss[0]);
										int pid = new Integer(ss[2]);
										
										eventValue.setTriggerParameterIndexAt(index, branchId, pid);
										refresh();
									}
								}});
					GameUtils.alignViewTopLeft(button, x, 0, remain_width, rowHeight);
					rowContainer.addView(button);
				}
			}
			break;
			case 2:{
				// In context 0 every term refers to the object type captured at construction; in
				// context 1 each term carries its own.
				long gameObjectType = contextType == 0 ? objectTypeId : eventValue.iEventObjectsGameObjectType[i];
				String name1 = null, name2 = null;
				int floatStringTag = -1;
				JNIEventValue arrayValue = null;
				if (gameObjectType != -1) {
					// Source -1 is self, -2 a specific-id object, and any other index n is shown
					// as parameter object n+1.
					String prefix = eventValue.iEventObjectsFromParameterObjectIndex[i] == -1 ?
							LocalizedStrings.self : eventValue.iEventObjectsFromParameterObjectIndex[i] != -2 ?
									LocalizedStrings.parameterObject + (eventValue.iEventObjectsFromParameterObjectIndex[i]+1)
									: LocalizedStrings.specificIdObject;
					name1 = prefix + ": " + MainController.GameObjectGetName(gameObjectType);
					name2 = MainController.GameObjectGetPropertyNameByID(gameObjectType, eventValue.iObjectPropertyID[i]);
					// floatStringTag is looked up only when the property name resolves; otherwise
					// it stays -1 and the plain layout is used.
					if (name2 != null) {
						floatStringTag = MainController.GameObjectGetPropertyFloatStringTagByID(
								gameObjectType, eventValue.iObjectPropertyID[i]);
					}
					arrayValue = eventValue.iObjectArrayPropertyIndex[i];
				}
				
				String name = null;
				if (name2 != null) {
					name = name1 + ("\n" + name2);
				}
				// name2 is assigned more than once, so the click handler needs this separate
				// effectively final copy to capture.
				String name_copy = name2;
				
				final int index = i;
				Button button = WidgetFactory.createSimpleButton(getContext(), name);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new ObjectParameterSheet(getContext(),
								EventValueView.this, index, name_copy).show();
					}
				});
				// Tags 2 and 3 are treated as array properties: the property button shrinks to
				// x_pi_2 and is followed by an index label and a nested EventValueView holding the
				// index expression.
				if (floatStringTag == 2 || floatStringTag == 3) {
					int x_pi_2 = (int)(LayoutMetrics.buttonHeight * 1.5f);
					int remain_width2 = x_pi_2 + LayoutMetrics.buttonHeight + remain_width;
					GameUtils.alignViewTopLeft(button, x, 0, x_pi_2, rowHeight);
					rowContainer.addView(button);
					
					// A missing index expression is created with constant 0 and stored back into
					// eventValue, so rebuilding the row also changes the data.
					if (arrayValue == null) {
						arrayValue = MainController.EventValueNew(0);
						arrayValue.setNumberConstLongDoubleAt(0, 0.0);
						eventValue.setObjectArrayPropertyIndexAt(i, arrayValue);
					}
					
					int x_show_width = LayoutMetrics.buttonHeight;
					
					TextView tv = WidgetFactory.createTrimmedTextView(getContext(), LocalizedStrings.index);
					GameUtils.alignViewTopLeft(tv, x + x_pi_2, 0, x_show_width, rowHeight);
					rowContainer.addView(tv);
					
					// The nested view gets this view as parent and the shared listener, so its
					// edits report the root.
					EventValueView evv = new EventValueView(getContext(), EventValueView.this, arrayValue, x + x_pi_2 + x_show_width, 0,
							remain_width, rowHeight);
					evv.changeListener = this.changeListener;
					rowContainer.addView(evv);
					
					// Widened so the x advance after this switch steps past the property button,
					// index label and nested view: with buttonHeight 40 and remain_width 506,
					// x_pi_2 is 60 and the step becomes 60 + 40 + 506 = 606.
					remain_width = remain_width2;
				} else {
					GameUtils.alignViewTopLeft(button, x, 0, remain_width, rowHeight);
					rowContainer.addView(button);
				}
			}
			break;
			case 6:{
				// OPTIONS is indexed first by the system info tag, then by the item within it.
				String name = SystemInfoPanel.OPTIONS
						[eventValue.iSystemInfoTag[i]]
						[eventValue.iSystemInfoItemIndex[i]];
				
				Button button = WidgetFactory.createSimpleButton(getContext(), name);
				GameUtils.alignViewTopLeft(button, x, 0, remain_width, rowHeight);
				final int index = i;
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SystemInfoPanel panel = new SystemInfoPanel(getContext(),
								EventValueView.this, index, new DialogSheetDelegate() {
									@Override
									public void onCancel(DialogSheet sheet) {
									}
									@Override
									public boolean onDone(DialogSheet sheet) {
										((SystemInfoPanel)sheet).save();
										// Rebuilds after save so the button shows the newly stored
										// choice.
										refresh();
										return true;
									}});
						// load fills the panel from the term before it is shown.
						panel.load();
						panel.show();
					}});
				rowContainer.addView(button);
			}
			break;
			case 3:{
				// Text terms are whole nested expressions and take the full value width.
				EventValueView evv = new EventValueView(getContext(), this,
						eventValue.iTextResourceIndexEventValues[i], x, 0, remain_width, rowHeight);
				evv.changeListener = this.changeListener;
				rowContainer.addView(evv);
			}
			break;
			case 7:{
				// Loops are offered only in context 1; each label is the loop label plus the
				// loop's name, and the one matching the stored loop id becomes the button text, or
				// null when none matches.
				if (contextType == 1) {
					long[] loopIds = MainController.GameObjectBehaviorGetOutterBehaviorLoop();
					String[] loopNames = new String[loopIds.length];
					String name = null;
					for (int j=0; j<loopNames.length; j++) {
						String loopname = MainController.GameObjectBehaviorGetBehaviorElementName(loopIds[j]);
						loopNames[j] = LocalizedStrings.loopLabel + ": " + loopname;
						if (eventValue.iLoopIDConsts[i] == loopIds[j])
							name = loopNames[j];
					}
					
					Button button = WidgetFactory.createSimpleButton(getContext(), name);
					// LoopClickListener writes the choice straight into iLoopIDConsts and relabels
					// the button without refreshing.
					button.setOnClickListener(new LoopClickListener(this, loopNames, i, loopIds, button));
					GameUtils.alignViewTopLeft(button, x, 0, remain_width, rowHeight);
					rowContainer.addView(button);
				}
			}
			break;
			case 9:{
				long gameObjectType = contextType == 0 ? objectTypeId : eventValue.iEventObjectsGameObjectType[i];
				String name1 = null;
				if (gameObjectType != -1) {
					String prefix = eventValue.iEventObjectsFromParameterObjectIndex[i] == -1 ?
							LocalizedStrings.self : eventValue.iEventObjectsFromParameterObjectIndex[i] != -2 ?
									LocalizedStrings.parameterObject + (eventValue.iEventObjectsFromParameterObjectIndex[i]+1)
									: LocalizedStrings.specificIdObject;
					name1 = prefix + ": " + MainController.GameObjectGetName(gameObjectType);
				}
				String name = name1;
				
				Button button = WidgetFactory.createSimpleButton(getContext(), name);
				GameUtils.alignViewTopLeft(button, x, 0, remain_width, rowHeight);
				final int index = i;
				button.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						new EventObjectParamView(getContext(), EventValueView.this, index, 
								new DialogSheetDelegate() {
									@Override public boolean onDone(final DialogSheet sheet) {
										((EventObjectParamView)sheet).apply();
										refresh();
										return true;
									}
									@Override public void onCancel(DialogSheet sheet) {}}).show();
					}
				});
				
				rowContainer.addView(button);
			}
			break;
			case 8:{
				// The label is the parameter's name looked up by the stored id;
				// ParameterClickListener later changes it in place.
				String name = MainController.GameObjectBehaviorGetValueParameterNameByID(
						eventValue.iUndeterminedID[i]);
				Button button = WidgetFactory.createSimpleButton(getContext(), name);
				GameUtils.alignViewTopLeft(button, x, 0, remain_width, rowHeight);
				
				button.setOnClickListener(new ParameterClickListener(this, i, button));
				rowContainer.addView(button);
			}
			break;
			case 5:{
				String name = null;
				// Math tag 0 is a function, 1 random and 2 a measure; any other tag leaves the
				// label null.
				if (eventValue.iMathInfoTag[i] == 0) {
					name = EventMathPanel.getFunctionName(eventValue.iFuctionTypes[i]);
				} else if (eventValue.iMathInfoTag[i] == 1) {
					name = LocalizedStrings.random;
				} else if (eventValue.iMathInfoTag[i] == 2) {
					name = EventMathPanel.getMeasureName(eventValue.iMeatureTypes[i]);
				}
				
				Button button = WidgetFactory.createSimpleButton(getContext(), name);
				GameUtils.alignViewTopLeft(button, x, 0, remain_width, rowHeight);
				
				
				final int index = i;
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EventMathPanel panel = new EventMathPanel(getContext(),
								EventValueView.this, index, new DialogSheetDelegate() {
									@Override
									public void onCancel(DialogSheet sheet) {
									}
									@Override
									public boolean onDone(DialogSheet sheet) {
										EventMathPanel mathPanel = (EventMathPanel) sheet;
										mathPanel.saveToEvent();
										refresh();
										return true;
									}
								});
						// The panel is filled from the term before showing; saveToEvent and
						// refresh run only when onDone fires.
						panel.loadFromEvent();
						panel.show();
					}
				});
				rowContainer.addView(button);
			}
			break;
			}
			int x_chg_width = x_gap_width;
			
			String dialogTitle = null;
			// Titles the type-change button with the term's current value type; types not listed
			// leave the title null.
			switch(eventValue.iValueTypes[i]){
			case 0:{
				dialogTitle = LocalizedStrings.constant;
			}
			break;
			case 1:{
				dialogTitle = LocalizedStrings.branchInfoWrapped;
			}
			break;
			case 2:{
				dialogTitle = LocalizedStrings.objectPropertyWrapped;
			}
			break;
			case 6:{
				dialogTitle = LocalizedStrings.systemInfo;
			}
			break;
			case 3:{
				dialogTitle = LocalizedStrings.text;
			}
			break;
			case 5:{
				dialogTitle = LocalizedStrings.math;
			}
			break;
			case 7:{
				dialogTitle = LocalizedStrings.loop;
			}
			break;
			case 9:{
				dialogTitle = LocalizedStrings.eventObject;
			}
			break;
			case 8:{
				dialogTitle = LocalizedStrings.parameterValue;
			}
			}
			final int index = i;
			Button chgButton = WidgetFactory.createDefaultDialogButton(getContext(), dialogTitle, 
					getValueTypeStrings(), new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which < 0) return;
							
							// list position -> value type, in the order of getValueTypeStrings()
							int valueType = -1;
							// Example: in context 1 with a numeric value, picking position 5
							// (branch info) maps to value type 1.
							if (eventValue.iNumberOrStringTag == 0) {
								if (contextType == 0) {
									valueType = (new int[] {
											0, 2, 5, 9, 6
									}) [which];
								} else if (contextType == 1) {
									valueType = (new int[] {
											0, 2, 5, 9, 6,
											
											1, 7, 8,
									}) [which];
								}
							}
							else if (eventValue.iNumberOrStringTag == 1) {
								if (contextType == 0) {
									valueType = (new int[] {
											0, 3, 2, 5, 9, 6
									}) [which];
								} else if (contextType == 1) {
									valueType = (new int[] {
											0, 3, 2, 5, 9, 6,
											
											1, 7, 8,
									}) [which];
								}
							}
							// Re-picking the current type leaves the term untouched, so its stored
							// content is kept.
							if (valueType != eventValue.iValueTypes[index]) {
								eventValue.setValueTypeAt(index, valueType);
								refresh();
							}
						}});
			// x first steps over the value widget before the type-change button is placed.
			x += remain_width + LayoutMetrics.marginSmall;
			GameUtils.alignViewTopLeft(chgButton, x, 0, x_chg_width, rowHeight);
			rowContainer.addView(chgButton);
			x += x_chg_width + LayoutMetrics.marginSmall;
		}
		
		// Appends a term; its list is operatorLabels for numbers and comparisonNames for strings.
		Button addButton = WidgetFactory.createSimpleButton(getContext(), "");
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogBuilder.createUntitledNumberedList(getContext(), 
						eventValue.iNumberOrStringTag == 0 ? operatorLabels : comparisonNames,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which < 0) return;
								// Row 0 (none) becomes -1; other rows become the operator code,
								// adding 14 for strings so join is 15; any other tag gives 0.
								if (which > 0) {
									if (eventValue.iNumberOrStringTag == 0) {
									} else if (eventValue.iNumberOrStringTag == 1) {
										which += 14;
									} else which = 0;
								} else which = -1;
								eventValue.addSubValue(which);
								refresh();
							}}).show();
			}});
		GameUtils.alignViewTopLeft(addButton, x, 0, LayoutMetrics.buttonHeight, rowHeight);
		rowContainer.addView(addButton);
		
		// Every rebuild, including those of nested views, reports the root expression.
		if (this.changeListener != null) {
			this.changeListener.onItemSelected(getRootEventValue());
		}
	}
}

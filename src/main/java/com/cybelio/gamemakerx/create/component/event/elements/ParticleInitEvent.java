package com.cybelio.gamemakerx.create.component.event.elements;

import com.cybelio.gamemakerx.Dimens;
import android.view.View;
import android.widget.Button;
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
import com.cybelio.gamemakerx.ui.WidgetFactory;

/**
 * Editor for the particle setup event. Its 28 values line up one-to-one, by index, with the 28
 * labels from getParticleInitName().
 */
public class ParticleInitEvent extends EventElementView {

	private static final int SLOT_0 = 0;
	/**
	 * This must be declared before SLOT_1. Static fields are initialised in textual order, and
	 * each SLOT_n after SLOT_0 takes the current counter value and then bumps it, giving SLOT_1 =
	 * 1 up to SLOT_27 = 27.
	 */
	private static int lastIndex = SLOT_0 + 1;
	private static final int SLOT_1 = lastIndex++;
	private static final int SLOT_2 = lastIndex++;
	private static final int SLOT_3 = lastIndex++;
	private static final int SLOT_4 = lastIndex++;
	private static final int SLOT_5 = lastIndex++;
	private static final int SLOT_6 = lastIndex++;
	private static final int SLOT_7 = lastIndex++;
	private static final int SLOT_8 = lastIndex++;
	private static final int SLOT_9 = lastIndex++;
	private static final int SLOT_10 = lastIndex++;
	private static final int SLOT_11 = lastIndex++;
	private static final int SLOT_12 = lastIndex++;
	private static final int SLOT_13 = lastIndex++;
	private static final int SLOT_14 = lastIndex++;
	private static final int SLOT_15 = lastIndex++;
	private static final int SLOT_16 = lastIndex++;
	private static final int SLOT_17 = lastIndex++;
	private static final int SLOT_18 = lastIndex++;
	private static final int SLOT_19 = lastIndex++;
	private static final int SLOT_20 = lastIndex++;
	private static final int SLOT_21 = lastIndex++;
	private static final int SLOT_22 = lastIndex++;
	private static final int SLOT_23 = lastIndex++;
	private static final int SLOT_24 = lastIndex++;
	private static final int SLOT_25 = lastIndex++;
	private static final int SLOT_26 = lastIndex++;
	private static final int SLOT_27 = lastIndex++;

	
	public ParticleInitEvent(BehaviorPickerView bpv, long eventId, JNIEventElement eventElem) {
		super(bpv, eventId, eventElem);
	}

	/**
	 * Builds a fresh default array on every call. Slots 2–5 and 10 are left exactly as
	 * EventValueNew(0) creates them. The screen-based defaults are read from LayoutMetrics at call
	 * time.
	 */
	public static JNIEventValue[] getParticleInitInfo()
	{
		// The length must stay SLOT_27 + 1 and equal the label count. The edit dialog pairs labels
		// and values by position.
		JNIEventValue[] result = new JNIEventValue[28];
		for (int i = 0; i < result.length; ++i) result[i] = MainController.EventValueNew(0);

		result[SLOT_0].setNumberConstLongDoubleAt(0, 1);
		result[SLOT_1].setNumberConstLongDoubleAt(0, LayoutMetrics.screenHeight);

		// This is integer division and truncates. For example, a width of 1080 gives 30.
		result[SLOT_6].setNumberConstLongDoubleAt(0, LayoutMetrics.screenWidth / 35);
		result[SLOT_7].setNumberConstLongDoubleAt(0, 100);
		result[SLOT_8].setNumberConstLongDoubleAt(0, 600);
		result[SLOT_9].setNumberConstLongDoubleAt(0, 100);
		result[SLOT_11].setNumberConstLongDoubleAt(0, 600);

		// These two variables are reused, but each slot gets newly created bound objects, so no
		// two slots share a bound.
		JNIEventValue lv, hv;
		result[SLOT_12].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		// Java division truncates toward zero, so the bounds stay symmetric. A width of 1081 gives
		// -540 and 540.
		lv.setNumberConstLongDoubleAt(0, -LayoutMetrics.screenWidth / 2);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, LayoutMetrics.screenWidth / 2);
		result[SLOT_12].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[SLOT_13].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -LayoutMetrics.screenWidth / 2);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, LayoutMetrics.screenWidth / 2);
		result[SLOT_13].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[SLOT_14].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -LayoutMetrics.screenWidth / 2);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, LayoutMetrics.screenWidth / 2);
		result[SLOT_14].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[SLOT_15].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -0.5);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 0.5);
		result[SLOT_15].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[SLOT_16].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -0.5);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 0.5);
		result[SLOT_16].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[SLOT_17].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -0.5);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 0.5);
		result[SLOT_17].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[SLOT_18].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -0.01);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 0.01);
		result[SLOT_18].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[SLOT_19].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -0.01);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 0.01);
		result[SLOT_19].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[SLOT_20].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -0.01);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 0.01);
		result[SLOT_20].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[SLOT_21].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, 0);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 360);
		result[SLOT_21].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[SLOT_22].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -0.1);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 0.1);
		result[SLOT_22].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[SLOT_23].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -0.1);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 0.1);
		result[SLOT_23].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[SLOT_24].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, 0.01);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 1);
		result[SLOT_24].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[SLOT_25].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -0.01);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 0.01);
		result[SLOT_25].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[SLOT_26].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, 0.01);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 1);
		result[SLOT_26].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[SLOT_27].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -0.01);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 0.01);
		result[SLOT_27].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		return result;
	}
	
	/**
	 * The order here is the display order, and it must match the SLOT indices used in
	 * getParticleInitInfo().
	 */
	public static String[] getParticleInitName()
	{
		String[] result = new String[] {
				LocalizedStrings.pictureIndex,
				LocalizedStrings.maxSize,
				LocalizedStrings.activeDelay,
				LocalizedStrings.depth,
				LocalizedStrings.color,
				LocalizedStrings.alpha,
				LocalizedStrings.particleInitName6,

				LocalizedStrings.maxCount,
				LocalizedStrings.maxLife,
				LocalizedStrings.copyCount,
				LocalizedStrings.count,
				LocalizedStrings.life,
				LocalizedStrings.positionX,
				LocalizedStrings.positionY,
				LocalizedStrings.positionZ,
				LocalizedStrings.linearVelocityX,
				LocalizedStrings.linearVelocityY,
				LocalizedStrings.linearVelocityZ,
				LocalizedStrings.linearAccelerationX,
				LocalizedStrings.linearAccelerationY,
				LocalizedStrings.linearAccelerationZ,

				LocalizedStrings.angle,
				LocalizedStrings.angularVelocity,
				LocalizedStrings.angularAcceleration,
				LocalizedStrings.transparency,
				LocalizedStrings.transparencyVelocity,
				LocalizedStrings.scale,
				LocalizedStrings.scaleVelocity
		};
		return result;
	}
	
	@Override
	public int getObjectCount() {
		return 1;
	}
	
	@Override
	public void resetObjectSelection() {
		// This replaces the whole array, so any earlier edits to this element are discarded.
		element.iEventValueData = getParticleInitInfo();
	}

	@Override
	public int layoutDetails(RelativeLayout ll) {
		final String[] names = getParticleInitName();
		
		int y;
		y = LayoutMetrics.marginMedium;
		int x = LayoutMetrics.marginMedium;
		// The title takes two button heights. The button fills the rest of the row up to the right
		// margin.
		final int lw = (int)(LayoutMetrics.buttonHeight * 2.0f);
		TextView tv = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.particleInfo, LayoutMetrics.paddingTiny, 0.0f, 0.0f, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(tv, x, y, lw, LayoutMetrics.buttonHeight);
		ll.addView(tv);
		
		x += lw;
		Button b = WidgetFactory.createStyledButton(getContext(), LocalizedStrings.editValues, 0.0f, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0f);
		b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The data array is read when the button is clicked, not at layout time, so the
				// dialog sees an array swapped in by a later reset.
				ValueListDialog dialog = new ValueListDialog(getContext(), names, element.iEventValueData, null);
				dialog.show();
			}
		});
		GameUtils.alignViewTopLeft(b, x, y, LayoutMetrics.screenWidth - x - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
		ll.addView(b);
		y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		
		return y;
	}

	@Override
	public void updateValues() {
	}

}

/*
 * Supplies a particle-initialisation event element: a fixed table of 28 numeric slots with default
 * values, a matching list of localised labels, and a details row whose button opens a
 * ValueListDialog over the element's current slot array. getParticleInitInfo builds the defaults,
 * resetObjectSelection stores them on the element, and layoutDetails pairs them with
 * getParticleInitName so that label i describes slot i. Slot indices come from the static counter
 * below. Inserting or reordering a constant shifts every later slot, so the same change must be
 * made in the defaults and in the label list.
 */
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
 * Keeps no instance state of its own. Everything it edits lives in element.iEventValueData, and
 * the static constants only name positions in that array.
 */
public class ParticleInitEvent extends EventElementView {

	/**
	 * Slot 0 starts the counter below. It defaults to 1 in getParticleInitInfo.
	 */
	private static final int PICTURE_INDEX = 0;
	/**
	 * This must be declared before MAX_SIZE. Static fields are initialised in textual order, and
	 * each slot after PICTURE_INDEX takes the current counter value and then bumps it, giving
	 * MAX_SIZE = 1 up to SCALE_VELOCITY = 27.
	 */
	private static int lastIndex = PICTURE_INDEX + 1;
	private static final int MAX_SIZE = lastIndex++;
	private static final int ACTIVE_DELAY = lastIndex++;
	private static final int DEPTH = lastIndex++;
	private static final int COLOR = lastIndex++;
	private static final int ALPHA = lastIndex++;
	private static final int SIZE = lastIndex++;
	private static final int MAX_COUNT = lastIndex++;
	private static final int MAX_LIFE = lastIndex++;
	private static final int COPY_COUNT = lastIndex++;
	private static final int COUNT = lastIndex++;
	private static final int LIFE = lastIndex++;
	private static final int POSITION_X = lastIndex++;
	private static final int POSITION_Y = lastIndex++;
	private static final int POSITION_Z = lastIndex++;
	private static final int VELOCITY_X = lastIndex++;
	private static final int VELOCITY_Y = lastIndex++;
	private static final int VELOCITY_Z = lastIndex++;
	private static final int ACCELERATION_X = lastIndex++;
	private static final int ACCELERATION_Y = lastIndex++;
	private static final int ACCELERATION_Z = lastIndex++;
	private static final int ANGLE = lastIndex++;
	private static final int ANGULAR_VELOCITY = lastIndex++;
	private static final int ANGULAR_ACCELERATION = lastIndex++;
	private static final int TRANSPARENCY = lastIndex++;
	private static final int TRANSPARENCY_VELOCITY = lastIndex++;
	private static final int SCALE = lastIndex++;
	/**
	 * SCALE_VELOCITY is the last slot, 27. A slot added after it needs the array length in
	 * getParticleInitInfo raised and a label appended to getParticleInitName.
	 */
	private static final int SCALE_VELOCITY = lastIndex++;

	
	public ParticleInitEvent(BehaviorPickerView bpv, long eventId, JNIEventElement eventElem) {
		super(bpv, eventId, eventElem);
	}

	/**
	 * Builds a new array on every call, so the result shares no slot objects with any earlier
	 * result. Every slot starts from MainController.EventValueNew(0). Some then get a single
	 * constant, and the rest get value type 5 plus two freshly made values passed to
	 * setMathInfoAt.
	 */
	public static JNIEventValue[] getParticleInitInfo()
	{
		// The length must stay SCALE_VELOCITY + 1 and equal the label count. The edit dialog pairs
		// labels and values by position.
		JNIEventValue[] result = new JNIEventValue[28];
		// Every slot is filled first, so ACTIVE_DELAY, DEPTH, COLOR, ALPHA and COUNT, which get no
		// default below, still hold non-null values.
		for (int i = 0; i < result.length; ++i) result[i] = MainController.EventValueNew(0);

		result[PICTURE_INDEX].setNumberConstLongDoubleAt(0, 1);
		// Screen-based defaults are read from LayoutMetrics at call time, so a call made after the
		// metrics change yields different numbers.
		result[MAX_SIZE].setNumberConstLongDoubleAt(0, LayoutMetrics.screenHeight);

		// SIZE defaults to one thirty-fifth of the screen width.
		result[SIZE].setNumberConstLongDoubleAt(0, LayoutMetrics.screenWidth / 35);
		result[MAX_COUNT].setNumberConstLongDoubleAt(0, 100);
		result[MAX_LIFE].setNumberConstLongDoubleAt(0, 600);
		result[COPY_COUNT].setNumberConstLongDoubleAt(0, 100);
		result[LIFE].setNumberConstLongDoubleAt(0, 600);

		// These two locals are reassigned for each slot, and each assignment creates a new value,
		// so no two slots hold the same value objects.
		JNIEventValue lv, hv;
		// Each position slot gets the pair minus and plus half the screen width; on a 1080-wide
		// screen that is -540 and 540.
		result[POSITION_X].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -LayoutMetrics.screenWidth / 2);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, LayoutMetrics.screenWidth / 2);
		result[POSITION_X].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[POSITION_Y].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -LayoutMetrics.screenWidth / 2);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, LayoutMetrics.screenWidth / 2);
		result[POSITION_Y].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[POSITION_Z].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -LayoutMetrics.screenWidth / 2);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, LayoutMetrics.screenWidth / 2);
		result[POSITION_Z].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		// The velocity slots follow the same pattern with the pair -0.5 and 0.5.
		result[VELOCITY_X].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -0.5);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 0.5);
		result[VELOCITY_X].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[VELOCITY_Y].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -0.5);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 0.5);
		result[VELOCITY_Y].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[VELOCITY_Z].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -0.5);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 0.5);
		result[VELOCITY_Z].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		// The acceleration slots use the pair -0.01 and 0.01.
		result[ACCELERATION_X].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -0.01);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 0.01);
		result[ACCELERATION_X].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[ACCELERATION_Y].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -0.01);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 0.01);
		result[ACCELERATION_Y].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[ACCELERATION_Z].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -0.01);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 0.01);
		result[ACCELERATION_Z].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		// ANGLE gets 0 and 360. The two angular slots after it use -0.1 and 0.1.
		result[ANGLE].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, 0);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 360);
		result[ANGLE].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[ANGULAR_VELOCITY].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -0.1);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 0.1);
		result[ANGULAR_VELOCITY].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[ANGULAR_ACCELERATION].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -0.1);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 0.1);
		result[ANGULAR_ACCELERATION].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		// TRANSPARENCY and SCALE get 0.01 and 1, and their velocity slots get -0.01 and 0.01.
		result[TRANSPARENCY].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, 0.01);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 1);
		result[TRANSPARENCY].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[TRANSPARENCY_VELOCITY].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -0.01);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 0.01);
		result[TRANSPARENCY_VELOCITY].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[SCALE].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, 0.01);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 1);
		result[SCALE].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		result[SCALE_VELOCITY].setValueTypeAt(0, 5);
		lv = MainController.EventValueNew(0);
		lv.setNumberConstLongDoubleAt(0, -0.01);
		hv = MainController.EventValueNew(0);
		hv.setNumberConstLongDoubleAt(0, 0.01);
		result[SCALE_VELOCITY].setMathInfoAt(0, 1, 0, null, lv, hv, 0, null, null, null, null);

		return result;
	}
	
	/**
	 * The order here is the display order, and it must match the slot indices used in
	 * getParticleInitInfo().
	 */
	public static String[] getParticleInitName()
	{
		// Entry 6 is particleInitName6, which labels the SIZE slot. The array has 28 entries, one
		// for each slot from PICTURE_INDEX to SCALE_VELOCITY.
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
		// The whole table counts as one object, since resetObjectSelection replaces all 28 slots
		// together.
		return 1;
	}
	
	@Override
	public void resetObjectSelection() {
		// Discards any edited values and installs a newly built default table.
		element.iEventValueData = getParticleInitInfo();
	}

	@Override
	public int layoutDetails(RelativeLayout ll) {
		// The labels are fetched once and captured by the click listener below.
		final String[] names = getParticleInitName();
		
		int y;
		y = LayoutMetrics.marginMedium;
		int x = LayoutMetrics.marginMedium;
		// The label is twice the button height wide, and the button takes the rest of the row.
		final int lw = (int)(LayoutMetrics.buttonHeight * 2.0f);
		TextView tv = WidgetFactory.createTrimmedStyledTextView(getContext(), LocalizedStrings.particleInfo, LayoutMetrics.paddingTiny, 0.0f, 0.0f, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
		GameUtils.alignViewTopLeft(tv, x, y, lw, LayoutMetrics.buttonHeight);
		ll.addView(tv);
		
		x += lw;
		Button b = WidgetFactory.createStyledButton(getContext(), LocalizedStrings.editValues, 0.0f, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0f);
		b.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// element.iEventValueData is read when the click happens, so the dialog gets the
				// element's current array even if it was replaced after layout.
				ValueListDialog dialog = new ValueListDialog(getContext(), names, element.iEventValueData, null);
				dialog.show();
			}
		});
		// The button starts at the label's right edge and stops one margin short of the screen
		// edge. With screenWidth 1080, marginMedium 16 and buttonHeight 100, x is 216 and the
		// width is 848.
		GameUtils.alignViewTopLeft(b, x, y, LayoutMetrics.screenWidth - x - LayoutMetrics.marginMedium, LayoutMetrics.buttonHeight);
		ll.addView(b);
		y += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
		
		// Returns the y just below the single row plus a margin, which is where the caller
		// continues. With the numbers above that is 16 + 100 + 16 = 132.
		return y;
	}

	@Override
	public void updateValues() {
	}

}

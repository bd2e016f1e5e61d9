/*
 * Represents a value as a row of sub-values, where each item is joined by an operator and typed by
 * a VALUETYPE_* code, and one scalar tag chooses number or string results. Every per-item field is
 * an array indexed by item position, and resizeEventValuesItems resizes all of them together so
 * that index i means the same item everywhere. addSubValue appends an item, and setValueTypeAt
 * resets it to the defaults for its type through the narrower set* methods. Nested JNIEventValue
 * instances hold sub-expressions such as object UIDs, indices and function arguments. copy and
 * clone duplicate the tag and every array through GameUtils helpers.
 */
package com.cybelio.gamemakerx.jniclass;

import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.EventValueView;

/**
 * Instances come from MainController.EventValueNew rather than a constructor call in this class;
 * clone passes -1 and the default-setting code passes 0.
 */
public class JNIEventValue {

	/**
	 * Codes stored per item in iValueTypes; setValueTypeAt switches on them to pick which arrays
	 * receive defaults.
	 */
	public static final int VALUETYPE_CONST = 0; // 常量
	public static final int VALUETYPE_TRIGGER_PARAMETER = 1; // Trigger参数
	public static final int VALUETYPE_OBJECT_PROPERTY = 2; // 对象属性
	public static final int VALUETYPE_TEXT_RESOURCE = 3; // 字符资源
	public static final int VALUETYPE_STRING_MEASURE = 4; // 字符测量
	public static final int VALUETYPE_MATH = 5; // 数学函数
	public static final int VALUETYPE_SYSTEM_INFO = 6; // 系统/环境信息
	public static final int VALUETYPE_ACTION_REPEAT_INDEX = 7; // 行为(或条件)的重复执行索引
	public static final int VALUETYPE_UNDETERMINED = 8; // 未定
	public static final int VALUETYPE_BONE_INFO = 9; // 骨骼对象

	/**
	 * Codes stored per item in iOperators; STRING_OPERATOR_ADD is the only one the methods below
	 * react to, resetting that item's string cursors when the value is a string.
	 */
	public static final int NUMBER_OPERATOR_ADD = 1; // 加
	public static final int NUMBER_OPERATOR_MINUS = 2; // 减
	public static final int NUMBER_OPERATOR_MULTIPY = 3; // 乘
	public static final int NUMBER_OPERATOR_DIVIDE = 4; // 除
	public static final int NUMBER_OPERATOR_MOD = 5; // 求余
	public static final int NUMBER_OPERATOR_AND = 6; // 与
	public static final int NUMBER_OPERATOR_OR = 7;
	public static final int NUMBER_OPERATOR_XOR = 8;
	public static final int NUMBER_OPERATOR_EQUAL = 9;
	public static final int NUMBER_OPERATOR_NOTEQUAL = 10;
	public static final int NUMBER_OPERATOR_GREATERTHAN = 11;
	public static final int NUMBER_OPERATOR_GREATERTHAN_OR_EQUAL = 12;
	public static final int NUMBER_OPERATOR_LESSTHAN = 13;
	public static final int NUMBER_OPERATOR_LESSTHAN_OR_EQUAL = 14;
	public static final int STRING_OPERATOR_ADD = 15; // 字符串相加

	/**
	 * -1 lies outside the 1 to 15 range of the operator codes above.
	 */
	public static final int OPERATOR_NONE = -1;

	/**
	 * Codes for iStringsCursor1Type and iStringsCursor2Type; the string-add reset stores REVERSE
	 * for cursor 1 and NONE for cursor 2.
	 */
	public static final int STRING_CURSOR_NONE = -1;
	public static final int STRING_CURSOR_FORWARD = 0;
	public static final int STRING_CURSOR_REVERSE = 1;
	public static final int STRING_CURSOR_LENGTH = 2;

	/**
	 * Stored per item in iMathInfoTag, this selects which group of math arrays setMathInfoAt
	 * writes: function, random range or measure.
	 */
	public static final int MATH_FLAG_FUNCTIONS = 0;
	public static final int MATH_FLAG_RANDOM = 1;
	public static final int MATH_FLAG_MEASURE = 2;

	/**
	 * Codes for iFuctionTypes under MATH_FLAG_FUNCTIONS; new math items default to FUNCTION_VALUE.
	 */
	public static final int FUNCTION_ABSOLUTE = 0; // 绝对值
	public static final int FUNCTION_SQRT = 1; // 开方
	public static final int FUNCTION_FORMAT_ANGLE = 2;
	public static final int FUNCTION_SIN = 3;
	public static final int FUNCTION_ARC_SIN = 4;
	public static final int FUNCTION_COS = 5;
	public static final int FUNCTION_ARC_COS = 6;
	public static final int FUNCTION_TAN = 7;
	public static final int FUNCTION_ARC_TAN = 8;
	public static final int FUNCTION_CTAN = 9;
	public static final int FUNCTION_ARC_CTAN = 10;
	public static final int FUNCTION_TRUNC = 11; // 截取整数部分
	public static final int FUNCTION_ROUND = 12; // 四舍五入
	public static final int FUNCTION_VALUE = 13;
	public static final int FUNCTION_SQUARE = 14;

	/**
	 * Codes for iMeatureTypes; setMathInfoAt stores four operands for distance and angle, two for
	 * included angle and none for the number measures.
	 */
	public static final int MEASURE_DISTANCE = 0; // 距离
	public static final int MEASURE_ANGLE = 1; // 角度
	public static final int MEASURE_INCLUDED_ANGLE = 2; // 夹角
	public static final int MEASURE_LARGE_NUMBER = 3;
	public static final int MEASURE_LITTLE_NUMBER = 4;

	/**
	 * Codes for iSystemInfoTag; new system-info items default to SCREEN_SIZE with item index 0.
	 */
	public static final int SYSTEM_FLAG_SCREEN_SIZE = 0; // 屏幕大小
	public static final int SYSTEM_FLAG_ACCELEROMETER = 1; // 重力加速度
	public static final int SYSTEM_FLAG_MEMORY = 2; // 内存
	public static final int SYSTEM_FLAG_DATE = 3; // 日期
	public static final int SYSTEM_FLAG_TIME = 4; // 时间

	/**
	 * Codes for iBoneInfoType; new bone-info items start at BONE_INFO_X.
	 */
	public static final int BONE_INFO_X = 0;
	public static final int BONE_INFO_Y = 1;
	public static final int BONE_INFO_ANGLE = 2;
	public static final int BONE_INFO_XSCALE = 3;
	public static final int BONE_INFO_YSCALE = 4;
	public static final int BONE_INFO_ALPHA = 5;

	/**
	 * One VALUETYPE_* code per item; its index is the key into every other per-item array below.
	 */
	public int[] iValueTypes;

	/**
	 * Applies to the whole value, not per item; setValueTypeAt and setOperatorAt read it, and a
	 * value other than 0 or 1 leaves new constants unset.
	 */
	public int iNumberOrStringTag; // 0 表示number; 1 表示String
	/**
	 * Operator for each item; addSubValue treats the length of this array as the item count.
	 */
	public int[] iOperators;

	public long[] iLoopIDConsts; // set(做Action重复索引时)

	/**
	 * Together with iNumberConstsDouble, this holds a number split into an integer part and a
	 * fractional remainder by setNumberConstLongDoubleAt; the two single setters below write
	 * either half alone.
	 */
	public long[] iNumberConstsLong; // set(做number值时)
	public double[] iNumberConstsDouble; // set(做number值时)
	public String[] iStringConsts; // set(做string值时)

	public long[] iTriggerParameterBranchIDs; // set(做Trigger参数时)
	public int[] iTriggerParameterIndexs; // set(做Trigger参数时)

	public long[] iEventObjectsGameObjectType; // set(做GameObject时)
	public int[] iEventObjectsFromParameterObjectIndex; // set(做GameObject时)
	/**
	 * Each entry is an expression giving the object's UID; the defaults hold a constant -1.
	 */
	public JNIEventValue[] iEventObjectsGameObjectUID; // set(做GameObject时)

	public long[] iObjectPropertyID; // set(做GameObject的属性名称时)
	public JNIEventValue[] iObjectArrayPropertyIndex; // set(做GameObject的数组属性时)

	/**
	 * Tile column and row expressions written by setObjectPropertyIDAt; a default object-property
	 * item leaves both null.
	 */
	public JNIEventValue[] iTileRow;
	public JNIEventValue[] iTileCol;

	public JNIEventValue[] iTextResourceIndexEventValues; // set(做字符资源时)

	public int[] iMathInfoTag; // set(做VALUETYPE_MATH时)

	/**
	 * Function code and its argument expression, written only when the item's math tag is
	 * MATH_FLAG_FUNCTIONS.
	 */
	public int[] iFuctionTypes;
	public JNIEventValue[] iFuctionValues;

	/**
	 * Two operands written only under MATH_FLAG_RANDOM.
	 */
	public JNIEventValue[] iRandomNumberValues1;
	public JNIEventValue[] iRandomNumberValues2;

	/**
	 * Measure code and up to four operands, written only under MATH_FLAG_MEASURE; how many
	 * operands are stored depends on the code.
	 */
	public int[] iMeatureTypes;
	public JNIEventValue[] iMeatureValues1;
	public JNIEventValue[] iMeatureValues2;
	public JNIEventValue[] iMeatureValues3;
	public JNIEventValue[] iMeatureValues4;

	public int[] iSystemInfoTag; // set(做VALUETYPE_SYSTEM_INFO时)
	public int[] iSystemInfoItemIndex; // set(做VALUETYPE_SYSTEM_INFO时)

	public int[] iStringsCursor1Type; // set(做String字符值时)
	public JNIEventValue[] iStringsCursor1Value; // set(做String字符值时)
	public int[] iStringsCursor2Type; // set(做String字符值时)
	public JNIEventValue[] iStringsCursor2Value; // set(做String字符值时)

	/**
	 * Reset to -1 by every setValueTypeAt call, whatever the new type.
	 */
	public long[] iUndeterminedID;

	/**
	 * Bone selector expression and BONE_INFO_* code, written together by setBoneInfo.
	 */
	public JNIEventValue[] iBoneTag;
	public int[] iBoneInfoType;

	/**
	 * Sets every per-item array to aSubCount entries in one pass so that their indices stay
	 * aligned. A new per-item array must be added here and in cloneEventValues, or it falls out of
	 * step. iNumberOrStringTag is a single value and is not touched.
	 */
	private void resizeEventValuesItems(int aSubCount) {
		iValueTypes = GameUtils.resizeInts(iValueTypes, aSubCount);
		iOperators = GameUtils.resizeInts(iOperators, aSubCount);
		iLoopIDConsts = GameUtils.resizeLongs(iLoopIDConsts, aSubCount);
		iNumberConstsLong = GameUtils.resizeLongs(iNumberConstsLong, aSubCount);
		iNumberConstsDouble = GameUtils.resizeDoubles(iNumberConstsDouble, aSubCount);
		iStringConsts = GameUtils.resizeStrings(iStringConsts, aSubCount);
		iTriggerParameterBranchIDs = GameUtils.resizeLongs(iTriggerParameterBranchIDs, aSubCount);
		iTriggerParameterIndexs = GameUtils.resizeInts(iTriggerParameterIndexs, aSubCount);
		iEventObjectsGameObjectType = GameUtils.resizeLongs(iEventObjectsGameObjectType, aSubCount);
		iEventObjectsFromParameterObjectIndex = GameUtils.resizeInts(iEventObjectsFromParameterObjectIndex, aSubCount);
		iEventObjectsGameObjectUID = GameUtils.resizeValues(iEventObjectsGameObjectUID, aSubCount);
		iObjectPropertyID = GameUtils.resizeLongs(iObjectPropertyID, aSubCount);
		iObjectArrayPropertyIndex = GameUtils.resizeValues(iObjectArrayPropertyIndex, aSubCount);
		iTileRow = GameUtils.resizeValues(iTileRow, aSubCount);
		iTileCol = GameUtils.resizeValues(iTileCol, aSubCount);
		iTextResourceIndexEventValues = GameUtils.resizeValues(iTextResourceIndexEventValues, aSubCount);
		iMathInfoTag = GameUtils.resizeInts(iMathInfoTag, aSubCount);
		iFuctionTypes = GameUtils.resizeInts(iFuctionTypes, aSubCount);
		iFuctionValues = GameUtils.resizeValues(iFuctionValues, aSubCount);
		iRandomNumberValues1 = GameUtils.resizeValues(iRandomNumberValues1, aSubCount);
		iRandomNumberValues2 = GameUtils.resizeValues(iRandomNumberValues2, aSubCount);
		iMeatureTypes = GameUtils.resizeInts(iMeatureTypes, aSubCount);
		iMeatureValues1 = GameUtils.resizeValues(iMeatureValues1, aSubCount);
		iMeatureValues2 = GameUtils.resizeValues(iMeatureValues2, aSubCount);
		iMeatureValues3 = GameUtils.resizeValues(iMeatureValues3, aSubCount);
		iMeatureValues4 = GameUtils.resizeValues(iMeatureValues4, aSubCount);
		iSystemInfoTag = GameUtils.resizeInts(iSystemInfoTag, aSubCount);
		iSystemInfoItemIndex = GameUtils.resizeInts(iSystemInfoItemIndex, aSubCount);
		iStringsCursor1Type = GameUtils.resizeInts(iStringsCursor1Type, aSubCount);
		iStringsCursor1Value = GameUtils.resizeValues(iStringsCursor1Value, aSubCount);
		iStringsCursor2Type = GameUtils.resizeInts(iStringsCursor2Type, aSubCount);
		iStringsCursor2Value = GameUtils.resizeValues(iStringsCursor2Value, aSubCount);
		iUndeterminedID = GameUtils.resizeLongs(iUndeterminedID, aSubCount);
		iBoneTag = GameUtils.resizeValues(iBoneTag, aSubCount);
		iBoneInfoType = GameUtils.resizeInts(iBoneInfoType, aSubCount);
	}

	/**
	 * Replaces each per-item array with a GameUtils copy of item's array, in the same field order
	 * as resizeEventValuesItems.
	 */
	private void cloneEventValues(JNIEventValue item) {
		iValueTypes = GameUtils.cloneInts(item.iValueTypes);
		iOperators = GameUtils.cloneInts(item.iOperators);
		iLoopIDConsts = GameUtils.cloneLongs(item.iLoopIDConsts);
		iNumberConstsLong = GameUtils.cloneLongs(item.iNumberConstsLong);
		iNumberConstsDouble = GameUtils.cloneDoubles(item.iNumberConstsDouble);
		iStringConsts = GameUtils.cloneStrings(item.iStringConsts);
		iTriggerParameterBranchIDs = GameUtils.cloneLongs(item.iTriggerParameterBranchIDs);
		iTriggerParameterIndexs = GameUtils.cloneInts(item.iTriggerParameterIndexs);
		iEventObjectsGameObjectType = GameUtils.cloneLongs(item.iEventObjectsGameObjectType);
		iEventObjectsFromParameterObjectIndex = GameUtils.cloneInts(item.iEventObjectsFromParameterObjectIndex);
		iEventObjectsGameObjectUID = GameUtils.cloneValues(item.iEventObjectsGameObjectUID);
		iObjectPropertyID = GameUtils.cloneLongs(item.iObjectPropertyID);
		iObjectArrayPropertyIndex = GameUtils.cloneValues(item.iObjectArrayPropertyIndex);
		iTileRow = GameUtils.cloneValues(item.iTileRow);
		iTileCol = GameUtils.cloneValues(item.iTileCol);
		iTextResourceIndexEventValues = GameUtils.cloneValues(item.iTextResourceIndexEventValues);
		iMathInfoTag = GameUtils.cloneInts(item.iMathInfoTag);
		iFuctionTypes = GameUtils.cloneInts(item.iFuctionTypes);
		iFuctionValues = GameUtils.cloneValues(item.iFuctionValues);
		iRandomNumberValues1 = GameUtils.cloneValues(item.iRandomNumberValues1);
		iRandomNumberValues2 = GameUtils.cloneValues(item.iRandomNumberValues2);
		iMeatureTypes = GameUtils.cloneInts(item.iMeatureTypes);
		iMeatureValues1 = GameUtils.cloneValues(item.iMeatureValues1);
		iMeatureValues2 = GameUtils.cloneValues(item.iMeatureValues2);
		iMeatureValues3 = GameUtils.cloneValues(item.iMeatureValues3);
		iMeatureValues4 = GameUtils.cloneValues(item.iMeatureValues4);
		iSystemInfoTag = GameUtils.cloneInts(item.iSystemInfoTag);
		iSystemInfoItemIndex = GameUtils.cloneInts(item.iSystemInfoItemIndex);
		iStringsCursor1Type = GameUtils.cloneInts(item.iStringsCursor1Type);
		iStringsCursor1Value = GameUtils.cloneValues(item.iStringsCursor1Value);
		iStringsCursor2Type = GameUtils.cloneInts(item.iStringsCursor2Type);
		iStringsCursor2Value = GameUtils.cloneValues(item.iStringsCursor2Value);
		iUndeterminedID = GameUtils.cloneLongs(item.iUndeterminedID);
		iBoneTag = GameUtils.cloneValues(item.iBoneTag);
		iBoneInfoType = GameUtils.cloneInts(item.iBoneInfoType);
	}

	/**
	 * Copies the number-or-string tag first, then replaces the receiver's arrays rather than
	 * merging into them.
	 */
	public void copy(JNIEventValue item) {
		iNumberOrStringTag = item.iNumberOrStringTag;
		cloneEventValues(item);
	}

	/**
	 * Builds the copy from MainController.EventValueNew(-1), then overwrites its tag and all
	 * arrays through copy, so whatever EventValueNew set up is replaced.
	 */
	@Override
	public JNIEventValue clone() {
		JNIEventValue clone = MainController.EventValueNew(-1);
		clone.copy(this);

		return clone;
	}

	/**
	 * Switches item to valueType and stores that type's defaults. It first clears state that any
	 * type change invalidates: the undetermined ID goes to -1, the text resource entry to null,
	 * and the cursors are reset on a string value joined by STRING_OPERATOR_ADD. Other arrays keep
	 * their old entries, and VALUETYPE_STRING_MEASURE has no case, so such an item gets only these
	 * resets.
	 */
	public void setValueTypeAt(int item, int valueType) {
		iValueTypes[item] = valueType;
		iUndeterminedID[item] = -1;

		if (iTextResourceIndexEventValues[item] != null) {
			iTextResourceIndexEventValues[item] = null;
		}
		if (iNumberOrStringTag == 1 && iOperators[item] == STRING_OPERATOR_ADD) {
			setStringCursorAt(item, 0, STRING_CURSOR_REVERSE, MainController.EventValueNew(0), STRING_CURSOR_NONE, MainController.EventValueNew(0));
		}
		switch (valueType) {
		case VALUETYPE_CONST: {
			// A number constant becomes long 0 with fraction 0.0; a string constant becomes the
			// empty string.
			if (iNumberOrStringTag == 0) {// number
				setNumberConstLongDoubleAt(item, 0);
			} else if (iNumberOrStringTag == 1) {// string
				setStringConstAt(item, "");
			}
			break;
		}
		case VALUETYPE_TRIGGER_PARAMETER: {
			// Branch ID -1 with parameter index 0.
			setTriggerParameterIndexAt(item, -1, 0);
			break;
		}
		case VALUETYPE_BONE_INFO: {
			// The object UID is a fresh value whose item 0 is set to -1 (long -1, fraction 0.0),
			// and the parameter order index is also -1.
			JNIEventValue tGameObjectValue = MainController.EventValueNew(0);
			tGameObjectValue.setNumberConstLongDoubleAt(0, -1);
			// The object type is taken from EventValueView.sLastObjectId at the time of
			// the call.
			setEventObjectAt(item, EventValueView.sLastObjectId, -1, tGameObjectValue);
			// The bone selector starts as a constant 0 and the reported property as BONE_INFO_X.
			JNIEventValue tBoneValue = MainController.EventValueNew(0);
			tBoneValue.setNumberConstLongDoubleAt(0, 0);
			setBoneInfo(item, tBoneValue, JNIEventValue.BONE_INFO_X);
			break;
		}
		case VALUETYPE_OBJECT_PROPERTY: {
			JNIEventValue tGameObjectValue = MainController.EventValueNew(0);
			tGameObjectValue.setNumberConstLongDoubleAt(0, -1);
			setEventObjectAt(item, EventValueView.sLastObjectId, -1, tGameObjectValue);
			// Property ID -1 with no tile column or row expressions.
			setObjectPropertyIDAt(item, -1, null, null);
			break;
		}
		case VALUETYPE_TEXT_RESOURCE: {
			JNIEventValue textResourceValue = MainController.EventValueNew(0);
			textResourceValue.setNumberConstLongDoubleAt(0, 0);
			setTextResourceIndexEventValueAt(item, textResourceValue);
			break;
		}
		case VALUETYPE_MATH: {
			// Only the function type and value are kept, because setMathInfoAt ignores the null
			// random and measure arguments under MATH_FLAG_FUNCTIONS.
			setMathInfoAt(item, MATH_FLAG_FUNCTIONS, FUNCTION_VALUE, MainController.EventValueNew(0), null, null, MEASURE_DISTANCE, null, null, null,
					null);
			break;
		}
		case VALUETYPE_SYSTEM_INFO: {
			setSystemInfo(item, SYSTEM_FLAG_SCREEN_SIZE, 0);
			break;
		}
		case VALUETYPE_ACTION_REPEAT_INDEX: {
			// setLoopIDConstAt takes the loop ID before the item index, so this stores loop ID 0
			// at item.
			setLoopIDConstAt(0, item);
			break;
		}
		case VALUETYPE_UNDETERMINED: {
			iUndeterminedID[item] = -1;
			break;
		}
		}
	}

	/**
	 * Appends one item: the arrays grow by one, the operator goes into the last slot and the item
	 * is reset as a constant. For example, with 2 items, addSubValue(NUMBER_OPERATOR_ADD) gives 3
	 * items with iOperators[2] = 1, and item 2 holds 0 or "" depending on the tag. iOperators must
	 * already be non-null, since its length drives the new size.
	 */
	public void addSubValue(int operator) {
		resizeEventValuesItems(iOperators.length + 1);
		iOperators[iOperators.length - 1] = operator;
		setValueTypeAt(iOperators.length - 1, VALUETYPE_CONST);
	}

	public void setLoopIDConstAt(long loopID, int item) {
		iLoopIDConsts[item] = loopID;
	}

	/**
	 * subIndex is passed as the new item count, so every per-item array is sized to subIndex
	 * entries; with 5 items, removeSubValuesAt(2) leaves a count of 2, covering items 0 and 1.
	 */
	public void removeSubValuesAt(int subIndex) {
		resizeEventValuesItems(subIndex);
	}

	public void setNumberConstDoubleAt(int item, double number) {
		iNumberConstsDouble[item] = number;
	}

	public void setNumberConstLongAt(int item, long number) {
		iNumberConstsLong[item] = number;
	}

	/**
	 * The cast truncates toward zero and the remainder keeps the sign: 3.75 gives long 3 and
	 * fraction 0.75, while -2.5 gives long -2 and fraction -0.5.
	 */
	public void setNumberConstLongDoubleAt(int item, double number) {
		iNumberConstsLong[item] = (long) number;
		iNumberConstsDouble[item] = number - iNumberConstsLong[item];
	}

	public void setStringConstAt(int item, String string) {
		iStringConsts[item] = string;
	}

	public void setTriggerParameterIndexAt(int item, long triggerBranchID, int parameterIndex) {
		iTriggerParameterBranchIDs[item] = triggerBranchID;
		iTriggerParameterIndexs[item] = parameterIndex;
	}

	public void setOperatorAt(int item, int operator) {
		iOperators[item] = operator;
		// A string value joined by string addition gets its cursors reset, to REVERSE with a new
		// value for cursor 1 and NONE for cursor 2; other operator changes leave the cursors as
		// they are.
		if (iNumberOrStringTag == 1 && operator == STRING_OPERATOR_ADD) {
			setStringCursorAt(item, 0, STRING_CURSOR_REVERSE, MainController.EventValueNew(0), STRING_CURSOR_NONE, MainController.EventValueNew(0));
		}
	}

	/**
	 * parameterOrderIndex goes to iEventObjectsFromParameterObjectIndex; the defaults pass -1.
	 */
	public void setEventObjectAt(int item, long gameObjectType, int parameterOrderIndex, JNIEventValue id) {
		iEventObjectsGameObjectType[item] = gameObjectType;
		iEventObjectsFromParameterObjectIndex[item] = parameterOrderIndex;
		iEventObjectsGameObjectUID[item] = id;
	}

	public void setObjectPropertyIDAt(int item, long propertyID, JNIEventValue col, JNIEventValue row) {
		iObjectPropertyID[item] = propertyID;

		iTileCol[item] = col;
		iTileRow[item] = row;
	}

	public void setObjectArrayPropertyIndexAt(int item, JNIEventValue eventValue) {
		iObjectArrayPropertyIndex[item] = eventValue;
	}

	public void setTextResourceIndexEventValueAt(int item, JNIEventValue eventValue) {
		iTextResourceIndexEventValues[item] = eventValue;
	}

	/**
	 * A negative item is ignored without error.
	 */
	public void setStringCursorAt(int item, int direct, int cursor1Type, JNIEventValue cursor1Value, int cursor2Type, JNIEventValue cursor2Value) {
		if (item >= 0) {
			iStringsCursor1Type[item] = cursor1Type;
			iStringsCursor1Value[item] = cursor1Value;

			iStringsCursor2Type[item] = cursor2Type;
			iStringsCursor2Value[item] = cursor2Value;
		}
	}

	public void setSystemInfo(int item, int tag, int itemIndex) {
		iSystemInfoTag[item] = tag;
		iSystemInfoItemIndex[item] = itemIndex;
	}

	/**
	 * Stores tag for item, then writes only the arrays belonging to that tag and leaves the
	 * others. For example, MATH_FLAG_MEASURE with MEASURE_INCLUDED_ANGLE stores the type plus
	 * values 1 and 2 and leaves values 3 and 4 as they were; MEASURE_LARGE_NUMBER or
	 * MEASURE_LITTLE_NUMBER stores the type only. An unknown tag stores just the tag.
	 */
	public void setMathInfoAt(int item, int tag, int functionType, JNIEventValue functionValue, JNIEventValue randomNumber1, JNIEventValue randomNumber2,
			int meatureType, JNIEventValue meatureValue1, JNIEventValue meatureValue2, JNIEventValue meatureValue3, JNIEventValue meatureValue4) {
		iMathInfoTag[item] = tag;
		switch (tag) {
		case MATH_FLAG_FUNCTIONS: {
			iFuctionTypes[item] = functionType;
			iFuctionValues[item] = functionValue;
			break;
		}
		case MATH_FLAG_RANDOM: {
			iRandomNumberValues1[item] = randomNumber1;
			iRandomNumberValues2[item] = randomNumber2;
			break;
		}
		case MATH_FLAG_MEASURE: {
			iMeatureTypes[item] = meatureType;
			switch (meatureType) {
			case MEASURE_DISTANCE:
			case MEASURE_ANGLE: {
				iMeatureValues1[item] = meatureValue1;
				iMeatureValues2[item] = meatureValue2;
				iMeatureValues3[item] = meatureValue3;
				iMeatureValues4[item] = meatureValue4;
				break;
			}
			case MEASURE_INCLUDED_ANGLE: {
				iMeatureValues1[item] = meatureValue1;
				iMeatureValues2[item] = meatureValue2;
				break;
			}
			case MEASURE_LARGE_NUMBER:
			case MEASURE_LITTLE_NUMBER: {
				break;
			}
			}
			break;
		}
		}
	}
	
	/**
	 * area is the item position; index is stored as a BONE_INFO_* code, not used as an array
	 * index.
	 */
	public void setBoneInfo(int area, JNIEventValue boneTag, int index) {
		iBoneTag[area] = boneTag;
		iBoneInfoType[area] = index;
	}

}

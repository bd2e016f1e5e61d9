/*
 * A mutable record describing one property: the owning type and property index, a name, a kind
 * code from the PROPERTIE_ constants, and value holders for a single number or string or for
 * arrays of either. Built-in properties use negative indices from -1 to -14, and
 * createBuildInProperty turns such an index into a number-typed record named from the localized
 * names table. isNumberOrString reduces any kind code to its scalar kind.
 */
package com.cybelio.gamemakerx.jniclass;

import com.cybelio.gamemakerx.LocalizedStrings;

public class JNIPropertyInfo {
	
	/**
	 * Equals both the number of negative built-in indices (-1 to -14) and the length of the names
	 * table below.
	 */
	public static final int BUILDIN_PROPERTIES_COUNT = 14;
	
	public static final int BUILDIN_PROPERTYINDEX_X = -1;
	public static final int BUILDIN_PROPERTYINDEX_Y = -2;	
	public static final int BUILDIN_PROPERTYINDEX_ANGLE = -3;	
	public static final int BUILDIN_PROPERTYINDEX_DIRECTIONINDEX = -4;	
	public static final int BUILDIN_PROPERTYINDEX_SPEED = -5;
	public static final int BUILDIN_PROPERTYINDEX_SPEED_ANGLE = -6;	
	public static final int BUILDIN_PROPERTYINDEX_CUR_STATE_ID = -7;
	public static final int BUILDIN_PROPERTYINDEX_CUR_STATE_INDEX = -8;
	public static final int BUILDIN_PROPERTYINDEX_CUR_ANIMATION_RATE_INDEX = -9;
	public static final int BUILDIN_PROPERTYINDEX_X_SCALE_INDEX = -10;
	public static final int BUILDIN_PROPERTYINDEX_Y_SCALE_INDEX = -11;	
	public static final int BUILDIN_PROPERTYINDEX_DEPTH = -12;	
	public static final int BUILDIN_PROPERTYINDEX_TORQUE = -13;
	public static final int BUILDIN_PROPERTYINDEX_TILEID = -14;
	
	public static final int PROPERTIE_NONE = -1;
	public static final int PROPERTIE_NUMBER = 0;
	public static final int PROPERTIE_STRING = 1;
	public static final int PROPERTIE_NUMBER_ARRAY = 2;
	public static final int PROPERTIE_STRING_ARRAY = 3;
	
	// Indexed by (-buildInPropertyIndex - 1)
	private static String[] sBuildInPropertiesName = { LocalizedStrings.xLabel, LocalizedStrings.yLabel, LocalizedStrings.angle,
		LocalizedStrings.direction, LocalizedStrings.speed, LocalizedStrings.speedAngle, LocalizedStrings.stateId,
		LocalizedStrings.stateIndex, LocalizedStrings.animeProgress,LocalizedStrings.horizontalScale,LocalizedStrings.verticalScale,
		LocalizedStrings.depth,LocalizedStrings.torque, LocalizedStrings.tileId };

	
	public long iGameObjectType = -1;
	public int iGameObjectAbsolutePropertyIndex = -1;
	public long iID = -1;
	public String iPropertyName = null;
	public int iPropertyType = PROPERTIE_NONE;
	
	public JNIEventValue iNumberProperty = null;
	public JNIEventValue iStringProperty = null;
	
	public int iNumberArrayLength = -1;
	public JNIEventValue[] iNumberArrayProperty = null;
	public int iStringArrayLength = -1;
	public JNIEventValue[] iStringArrayProperty = null;
	
	
	/**
	 * Array kinds collapse to their element kind, but only NUMBER and NUMBER_ARRAY give
	 * PROPERTIE_NUMBER; every other code, including PROPERTIE_NONE and PROPERTIE_STRING_ARRAY,
	 * gives PROPERTIE_STRING.
	 */
	public static int isNumberOrString( int iPropertyType )
	{
		if ( iPropertyType == PROPERTIE_NUMBER || iPropertyType == PROPERTIE_NUMBER_ARRAY )
		{
			return PROPERTIE_NUMBER;
		}		
		else
		{
			return PROPERTIE_STRING;
		}		
	}
	public static JNIPropertyInfo createBuildInProperty( long iGameObjectType, int iGameObjectAbsolutePropertyIndex )
	{
		JNIPropertyInfo property = new JNIPropertyInfo();		
		property.iGameObjectType = iGameObjectType;
		property.iGameObjectAbsolutePropertyIndex = iGameObjectAbsolutePropertyIndex;		
		// Maps the negative index onto the table: -1 gives slot 0 (xLabel) and -14 gives slot 13
		// (tileId); 0 or anything below -14 throws ArrayIndexOutOfBoundsException.
		property.iPropertyName =  sBuildInPropertiesName[-iGameObjectAbsolutePropertyIndex-1];
		// Every built-in property is numeric; iID and the value fields keep their defaults.
		property.iPropertyType = PROPERTIE_NUMBER;
		return property;
	}
}

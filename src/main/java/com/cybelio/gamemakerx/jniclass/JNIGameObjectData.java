/*
 * Public-field record of one game object: its type, name, UID, position and alignment, properties
 * kept as paired value and ID arrays, and JNIEventValue expressions for transform, physics and
 * display settings.
 */
package com.cybelio.gamemakerx.jniclass;

import com.cybelio.gamemakerx.MainController;

public class JNIGameObjectData {
	public long iType;
	public String iName;
	public int iUID;

	public float iX;
	public float iY;

	public int iXAlignmentType;
	public int iYAlignmentType;

	public Object[] iPropertyEValues;
	public long[] iPropertyID;

	public JNIEventValue iXEValue;
	public JNIEventValue iYEValue;
	public JNIEventValue iAngleEValue;
	public JNIEventValue iXScaleEValue;
	public JNIEventValue iYScaleEValue;
	public JNIEventValue iDepthEValue;
	public JNIEventValue iBlurEValue;
	public JNIEventValue iStateEValue;
	public JNIEventValue iAnimationRateEValue;
	public JNIEventValue iDirectionIndexEValue;
	// physics
	public JNIEventValue iSpeedEValue;
	public JNIEventValue iSpeedAngleEValue;
	public JNIEventValue iToraueEValue;
	// visible
	public int iVisible;// visible
	public int iEnableBeLighting;// enable be lighting

	/**
	 * Asks MainController for the name using this object's iType and the ID at position index in
	 * iPropertyID, so index must lie within that array.
	 */
	public final String getPropertyName(int index) {
		return MainController.GameObjectGetPropertyNameByID(iType, iPropertyID[index]);
	}
}

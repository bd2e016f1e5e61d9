/*
 * A mutable record for one state: its direction type plus a per-direction show type, frame ID,
 * animation ID and loop flag, each held in an eight-slot array. getDirectionCount says how many of
 * those slots apply.
 */
package com.cybelio.gamemakerx.jniclass;

public class JNIStateInfo {
	public static final int DIRTYPE_INVARIANT = 0;
	public static final int DIRTYPE_8DIR = 1;
	public static final int SHOWTYPE_FRAME = 0;
	public static final int SHOWTYPE_ANIMATION = 1;
	
    public long iGameObjectType	= -1;							//关联的GameObjectType ID
    public int iGameObjectAbsoluteStateIndex = -1;			//GameObjectType中的序号
    public long iState = -1;									//当前State 的ID
    public String iStateName;									//当前State 的名称
	public int iStateDirType = DIRTYPE_INVARIANT;  			//State 的方向类型
	public int[] iStateShowType = new int[8];				//State 的显示类型，取值为0-1
	public long[] iStateFrameID = { -1, -1, -1, -1, -1, -1, -1, -1 };						//State 的帧动画
	public long[] iStateAnimationID = { -1, -1, -1, -1, -1, -1, -1, -1 };					//State 的方向动画
	public int[] iStateAnimationLoop = new int[8];					//State 的动画循环，取值为0-1
	
	
	/**
	 * Gives 1 for DIRTYPE_INVARIANT, 8 for DIRTYPE_8DIR and 0 for any other value, so a loop over
	 * the per-direction arrays reads slot 0 only, all eight, or none.
	 */
	public int getDirectionCount()
	{
		int iCount = 0;
		if ( iStateDirType == DIRTYPE_INVARIANT )
		{
			iCount = 1;
		}
		else if ( iStateDirType == DIRTYPE_8DIR )
		{
			iCount = 8;
		}
		return iCount; 
    }
}

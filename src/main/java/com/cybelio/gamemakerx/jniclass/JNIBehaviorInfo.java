/*
 * Public-field record for one behavior: the owning and applicable object types with their behavior
 * indexes (which start at -1 until assigned), a type code, a derived flag and arrays describing
 * its parameters.
 */
package com.cybelio.gamemakerx.jniclass;

public class JNIBehaviorInfo {
	public static final int Type_Initiative = 0; // 主动
	public static final int Type_Passive = 1; // 被动

	public long iGameObjectType = -1L; // 所属游戏对象类型
	public int iGameObjectAbsoluteBehaviorIndex = -1; // 游戏对象绝对行为索引
	public long iCurrentGameObjectType = -1L; // 适用游戏对象类型
	public int iCurrentGameObjectGenerationBehaviorIndex = -1; // 适用游戏对象转移行为索引

	/**
	 * Holds Type_Initiative or Type_Passive; with no initializer it starts at 0, which is
	 * Type_Initiative.
	 */
	public int iType;
	public int iIsDerived; // 是否为派生行为
	public String iName;
	public String[] iParameterName;
	public long[] iParameterID;
	public long[] iParameterObjectType;
	public String[] iParameterObjectName;
	public int[] iParameterObjectFromType;
	public int[] iParameterTypes;
}

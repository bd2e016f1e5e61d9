/*
 * Holds integer constants built by GameUtils.floatToGrayColor from fractional levels between about
 * 0.019 and 0.63. It also has alias fields that copy earlier ones and four fixed colour literals,
 * all fixed once the class initialises.
 */
package com.cybelio.gamemakerx;

public class Dimens {

	public final static int padTiny = GameUtils.floatToGrayColor(0.2375f);
	public final static int padMicro =  GameUtils.floatToGrayColor(0.1375f);
	
	public final static int padSmall = GameUtils.floatToGrayColor(0.14999999f);
	
	public final static int iconLarge = GameUtils.floatToGrayColor(0.63f);
	
	public final static int iconMedium = GameUtils.floatToGrayColor(0.41f);
	public final static int iconSmall = GameUtils.floatToGrayColor(0.36f);
	public final static int marginWide = GameUtils.floatToGrayColor(0.19999999f);
	public final static int strokeWidth = GameUtils.floatToGrayColor(0.018749999f);
	
	public final static int gapSmall = GameUtils.floatToGrayColor(0.112500004f);
	public final static int gapMedium = GameUtils.floatToGrayColor(0.1625f);
	/**
	 * Each alias copies its source's value at class initialisation; a source declared further down
	 * could not be named here, since Java rejects that forward reference.
	 */
	public final static int gapSmallAlias = gapSmall;
	public final static int gapLarge = GameUtils.floatToGrayColor(0.275f);
	public final static int gapMediumAlias = gapMedium;
	public final static int gapSmallAlias2 = gapSmallAlias;
	public final static int gapLargeAlias = gapLarge;
	
	public final static int padMedium = GameUtils.floatToGrayColor(0.1875f);
	/**
	 * Every gapSmallAlias field equals gapSmall and every gapLargeAlias field equals gapLarge.
	 */
	public final static int gapSmallAlias3 = gapSmallAlias2;
	public final static int gapLargeAlias2 = gapLargeAlias;
	public final static int gapSmallAlias4 = gapSmallAlias3;
	public final static int gapLargeAlias3 = gapLargeAlias2;

	// Colours named by their RGB value or by black at a given opacity (38%, 54%, 0xde = 87%),
	// in the same RGBA layout as the grey values above.
	public final static int color_767676 = 0x767676ff;
	public final static int color_black38 = 0x00000061;
	public final static int color_black54 = 0x0000008a;
	public final static int color_black_de = 0x000000de;
}

/*
 * Plain record of shape settings (mode, range, size, restitution, friction, display, ghost flag,
 * tag, create flag) with no behaviour.
 */
package com.cybelio.gamemakerx.jniclass;

public class JNIShapeInfo {

    public int iShapeMode;
    public int iEffectiveRange;
    public int iWidth;
    public int iHeight;
    public float iRestitution;
    public float iFriction;
    public boolean iShowShape;
    public int iShowShapeColor;
    public boolean iAsGhost;
    public String iTag;
    public boolean iCreateShape;
}

/*
 * Callback that receives fitted text, the desired line count and the resulting pixel size.
 */
package com.cybelio.gamemakerx.ui;

public interface TextFitListener
{
    void onTextFit(String newText, int desiredLineCount, float newPixelSize);
}

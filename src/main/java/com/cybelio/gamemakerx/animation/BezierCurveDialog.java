/*
 * Lets the user edit two Bezier control points as percentages of the graph area by picking a
 * preset, typing a value or dragging a handle in an embedded graph panel. The four values live
 * only as the text of the four point buttons, and every getter, the hit test and the painting
 * parse that text back, so the buttons are the single shared state. show() saves the shared render
 * view's current container and renderer, then points it at the graph panel with this dialog as
 * touch listener, and dismiss() gives the view back to what was saved, so show must run before
 * dismiss. A touch first picks a handle with hitTestPoint, each move rewrites that handle's two
 * buttons, and every change asks for a repaint, which paintContent hands to the native drawing
 * call.
 */
package com.cybelio.gamemakerx.animation;

import static com.cybelio.gamemakerx.Dimens.gapSmallAlias3;
import static com.cybelio.gamemakerx.LayoutMetrics.buttonHeight;
import static com.cybelio.gamemakerx.LayoutMetrics.marginMedium;
import static com.cybelio.gamemakerx.LayoutMetrics.paddingTiny;
import static com.cybelio.gamemakerx.LayoutMetrics.screenHeight;
import static com.cybelio.gamemakerx.LayoutMetrics.screenWidth;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cybelio.gamemakerx.BaseScreen;
import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.Marker;
import com.cybelio.gamemakerx.TouchListener;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.WidgetFactory;

public class BezierCurveDialog extends DialogSheet implements TouchListener {
  private final Button presetOneButton, presetTwoButton, presetThreeButton;
  private final Button point1XButton, point1YButton, point2XButton, point2YButton;
  private final BaseScreen graphPanel;
  private BaseScreen targetPanel;
  private TouchListener listener;
  /**
   * Index of the handle being dragged: 0 for point 1, 1 for point 2, -1 when none; set in
   * touchesBegan and cleared on end or cancel.
   */
  private int activePoint = -1;
  /**
   * Side length in pixels of the square hit area around each handle; it is also passed to the
   * native painting so drawn and touchable handles agree.
   */
  private final int handleSize;
  
  /**
   * Static, so it is computed once when the class is initialised, from screenHeight as it stands
   * at that moment.
   */
  private static final int graphHeight = (int)(screenHeight * 0.35f);
  /**
   * Three button rows, four margins and the graph panel.
   */
  private static final int dialogHeight = buttonHeight * 3 + marginMedium * 4 + graphHeight;
  
  public BezierCurveDialog(Context context, DialogSheetDelegate delegate) {
    super(context, dialogHeight, delegate);
    // Used only for the title: 60% of the width left after both margins and four button heights,
    // e.g. screenWidth 1000, marginMedium 20, buttonHeight 100 gives (1000 - 40 - 400) * 0.6 =
    // 336, centred at x = 332.
    int buttonWidth = (int)((screenWidth - marginMedium * 2 - buttonHeight * 4) * 0.6f);
    TextView titleLabel = WidgetFactory.createTrimmedTextView(context, LocalizedStrings.bezier);
    GameUtils.alignViewTopLeft(
        titleLabel, (screenWidth - buttonWidth) / 2, marginMedium, buttonWidth, buttonHeight);
    addToButtonBar(titleLabel);
    handleSize = GameUtils.dpToPx(context, 40.0f / 1.5f);
    int currentY = marginMedium, labelX = (int)(buttonHeight * 2.0f);
    int sharedWidth = (int)(buttonHeight * 2.0f);
    // Centres a row of one label plus three buttons of two heights each (six heights), e.g. (1000
    // - 200 - 600) / 2 = 100.
    int buttonX = (screenWidth - labelX - buttonHeight * 6) / 2;
    TextView label = WidgetFactory.createTrimmedStyledTextView(
        context, LocalizedStrings.presetType, paddingTiny, 0.0f, 0.0f, paddingTiny, 
        GameUtils.rotateRight8(gapSmallAlias3));
    GameUtils.alignViewTopLeft(label, buttonX, currentY, labelX, buttonHeight);
    addToBody(label);
    buttonX += labelX;
    presetOneButton = WidgetFactory.createStyledButton(
        context, LocalizedStrings.easingLinear, 0.0f, 0.0f, 0.0f, 0.0f);
    // Control points on the diagonal, so the curve is a straight line; text is written without a
    // decimal, which the Float getters still parse.
    presetOneButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View ignore) {
        point1XButton.setText("25");
        point1YButton.setText("25");
        point2XButton.setText("75");
        point2YButton.setText("75");
        // The values changed without any touch, so the graph must be redrawn explicitly.
        GLRenderView.requestPaint();
      }
    });
    GameUtils.alignViewTopLeft(presetOneButton, buttonX, currentY, sharedWidth, buttonHeight);
    addToBody(presetOneButton);
    buttonX += sharedWidth;
    presetTwoButton = WidgetFactory.createStyledButton(
        context, LocalizedStrings.easingSlowFastSlow, 0.0f, 0.0f, 0.0f, 0.0f);
    presetTwoButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View ignore) {
        point1XButton.setText("60");
        point1YButton.setText("0");
        point2XButton.setText("40");
        point2YButton.setText("100");
        GLRenderView.requestPaint();
      }
    });
    GameUtils.alignViewTopLeft(presetTwoButton, buttonX, currentY, sharedWidth, buttonHeight);
    addToBody(presetTwoButton);
    presetThreeButton = WidgetFactory.createStyledButton(
        context, LocalizedStrings.easingFastSlowFast, 0.0f, paddingTiny, paddingTiny, 0.0f);
    presetThreeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View ignore) {
        point1XButton.setText("40");
        point1YButton.setText("100");
        point2XButton.setText("60");
        point2YButton.setText("0");
        GLRenderView.requestPaint();
      }
    });
    // buttonX was advanced only once, past the first preset, so the third preset adds another
    // sharedWidth to land after the second.
    GameUtils.alignViewTopLeft(presetThreeButton, buttonX + sharedWidth, currentY, sharedWidth, buttonHeight);
    addToBody(presetThreeButton);
    currentY += buttonHeight + marginMedium;
    labelX = (int)(buttonHeight * 2.0f);
    // Two buttons of three heights fill the same six heights, so this row lines up under the
    // preset row.
    sharedWidth = buttonHeight * 3;
    buttonX = (screenWidth - labelX - buttonHeight * 6) / 2;
    label = WidgetFactory.createTrimmedStyledTextView(
        context, LocalizedStrings.point1, paddingTiny, 0.0f, 0.0f, paddingTiny, 
        GameUtils.rotateRight8(gapSmallAlias3));
    GameUtils.alignViewTopLeft(label, buttonX, currentY, labelX, buttonHeight);
    addToBody(label);
    buttonX += labelX;
    // Starts with empty text, so a preset or setBezierPoints must fill it before any getter, hit
    // test or paint parses it.
    point1XButton = WidgetFactory.createStyledButton(context, "", 0.0f, 0.0f, 0.0f, 0.0f);
    point1XButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View ignore) {
        // All four point buttons share editValue, which writes back into the button that was
        // clicked.
        editValue((Button)ignore);
      }
    });
    GameUtils.alignViewTopLeft(point1XButton, buttonX, currentY, sharedWidth, buttonHeight);
    addToBody(point1XButton);
    point1YButton = WidgetFactory.createStyledButton(
        context, "", 0.0f, paddingTiny, paddingTiny, 0.0f);
    point1YButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View ignore) {
        editValue((Button)ignore);
      }
    });
    GameUtils.alignViewTopLeft(point1YButton, buttonX + sharedWidth, currentY, sharedWidth, buttonHeight);
    addToBody(point1YButton);
    currentY += buttonHeight + marginMedium;
    labelX = (int)(buttonHeight * 2.0f);
    sharedWidth = buttonHeight * 3;
    buttonX = (screenWidth - labelX - buttonHeight * 6) / 2;
    label = WidgetFactory.createTrimmedStyledTextView(
        context, LocalizedStrings.point2, paddingTiny, 0.0f, 0.0f, paddingTiny,
        GameUtils.rotateRight8(gapSmallAlias3));
    GameUtils.alignViewTopLeft(label, buttonX, currentY, labelX, buttonHeight);
    addToBody(label);
    buttonX += labelX;
    point2XButton = WidgetFactory.createStyledButton(context, "", 0.0f, 0.0f, 0.0f, 0.0f);
    point2XButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View ignore) {
        editValue((Button)ignore);
      }
    });
    GameUtils.alignViewTopLeft(point2XButton, buttonX, currentY, sharedWidth, buttonHeight);
    addToBody(point2XButton);
    point2YButton = WidgetFactory.createStyledButton(
        context, "", 0.0f, paddingTiny, paddingTiny, 0.0f);
    point2YButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View ignore) {
        editValue((Button)ignore);
      }
    });
    GameUtils.alignViewTopLeft(point2YButton, buttonX + sharedWidth, currentY, sharedWidth, buttonHeight);
    addToBody(point2YButton);
    currentY += buttonHeight + marginMedium;
    // The graph spans the full screen width, which is why percentages are scaled by screenWidth
    // and graphHeight.
    graphPanel = new BaseScreen(context, BaseScreen.ShowMode.NONE, new Marker() {
    });
    graphPanel.toggleButton.setVisibility(View.INVISIBLE);
    GameUtils.alignViewTopLeft(graphPanel.rootLayout, 0, currentY, screenWidth, graphHeight);
    addToBody(graphPanel.rootLayout);
  }
  
  /**
   * Opens a prompt prefilled with the button's text; a confirmed whole number such as "40" is
   * stored as "40.0". Input that does not parse as an int, such as "40.5" or an unchanged "40.0",
   * throws NumberFormatException, which is printed, and the button keeps its old text.
   */
  private void editValue(final Button button) {
    DialogBuilder.createPrompt(getContext(), button.getText().toString(), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
          try {
            int intValue = new Integer(DialogBuilder.getInputText(dialog));
            button.setText(new Float(intValue).toString());
            // Redraws only when the value was accepted.
            GLRenderView.requestPaint();
          }
          catch (Exception ignore) {
            ignore.printStackTrace();
          }
        }
      }
    }).show();
  }
  
  // Returns the index of the control point handle under (x, y), or -1 if none.
  private int hitTestPoint(float x, float y) {
    float[] rect = new float[4];
    // The handle centre maps a percentage to pixels with y flipped so 100 is at the top, e.g.
    // point (25, 25), screenWidth 1000, graphHeight 700, handleSize 40 gives centre (250, 525) and
    // a rect from (230, 505), 40 by 40.
    rect[0] = (getBezierPoint1X() / 100.0f) * screenWidth - handleSize / 2;
    rect[1] = graphHeight - graphHeight * (getBezierPoint1Y() / 100.0f) - handleSize / 2;
    rect[2] = rect[3] = (float)handleSize;
    // Point 1 is tested first, so where the two handles overlap a touch picks point 1.
    if (MainController.PhysicToolkitsPointInRect(x, y, rect[0], rect[1], rect[2], rect[3]) == 1)
      return 0;
    rect[0] = (getBezierPoint2X() / 100.0f) * screenWidth - handleSize / 2;
    rect[1] = graphHeight - graphHeight * (getBezierPoint2Y() / 100.0f) - handleSize / 2;
    rect[2] = rect[3] = (float)handleSize;
    if (MainController.PhysicToolkitsPointInRect(x, y, rect[0], rect[1], rect[2], rect[3]) == 1)
      return 1;
    return -1;
  }
  
  @Override
  public void dismiss() {
    // Hands the render view back to the container and renderer saved in show.
    super.dismiss();
    GLRenderView.getInstance().attachTo(targetPanel, listener);
  }
  
  /**
   * Each getter parses the button text as a float and throws NumberFormatException on empty or
   * non-numeric text.
   */
  public final float getBezierPoint1X() {
    return new Float(point1XButton.getText().toString());
  }
  
  public final float getBezierPoint1Y() {
    return new Float(point1YButton.getText().toString());
  }
  
  public final float getBezierPoint2X() {
    return new Float(point2XButton.getText().toString());
  }
  
  public final float getBezierPoint2Y() {
    return new Float(point2YButton.getText().toString());
  }
  
  @Override
  public void show() {
    super.show();
    // Read before attachTo so the previous panel and listener are kept for dismiss.
    targetPanel = GLRenderView.getInstance().container;
    listener = GLRenderView.getInstance().renderer;
    GLRenderView.getInstance().attachTo(graphPanel, this);
  }
  
  @Override
  public void paintContent() {
    // Passes the graph size, handle size and the four current percentages to the native drawing.
    MainController.UIBezierSheetPaintContent(screenWidth, graphHeight, handleSize, getBezierPoint1X(),
        getBezierPoint1Y(), getBezierPoint2X(), getBezierPoint2Y());
  }
  
  /**
   * Stores values as Float strings, e.g. 60f becomes "60.0"; unlike the presets it does not
   * request a repaint.
   */
  public final void setBezierPoints(float p1x, float p1y, float p2x, float p2y) {
    point1XButton.setText(new Float(p1x).toString());
    point1YButton.setText(new Float(p1y).toString());
    point2XButton.setText(new Float(p2x).toString());
    point2YButton.setText(new Float(p2y).toString());
  }
  
  @Override
  public void touchesBegan(int pointId, float xLocation, float yLocation, int screenHeight) {
    // Any pointer may start a drag; pointId is not tracked, so later events from any pointer act
    // on the chosen handle.
    activePoint = hitTestPoint(xLocation, yLocation);
  }
  
  @Override
  public void touchesCancelled(int pointId, float xLocation, float yLocation, int screenHeight) {
    activePoint = -1;
  }
  
  @Override
  public void touchesEnded(int pointId, float xLocation, float yLocation, int screenHeight) {
    activePoint = -1;
  }
  
  @Override
  public void touchesMoved(int pointId, float xLocation, float yLocation, float xLast, float yLast, int screenHeight, float xOrigin, float yOrigin, float xTotal, float yTotal) {
    // Moves are ignored unless touchesBegan landed on a handle.
    if (activePoint != -1) {
      // Clamps to the graph area so the percentages stay within 0 to 100.
      float clampedX = xLocation, clampedY = yLocation;
      if (clampedX < 0.0f)
        clampedX = 0.0f;
      else if (clampedX > screenWidth)
        clampedX = screenWidth;
      if (clampedY < 0.0f)
        clampedY = 0.0f;
      else if (clampedY > graphHeight)
        clampedY = graphHeight;
      // Converts back from pixels with y inverted, e.g. x 1200 clamps to 1000 and gives 100, and y
      // 175 with graphHeight 700 gives 100 - 25 = 75.
      if (activePoint == 0) {
        point1XButton.setText(new Float(clampedX / screenWidth * 100.0f).toString());
        point1YButton.setText(new Float(100.0f - clampedY / graphHeight * 100.0f).toString());
      }
      else if (activePoint == 1) {
        point2XButton.setText(new Float(clampedX / screenWidth * 100.0f).toString());
        point2YButton.setText(new Float(100.0f - clampedY / graphHeight * 100.0f).toString());
      }
      // Redraws after every move of a handle.
      GLRenderView.requestPaint();
    }
  }
}

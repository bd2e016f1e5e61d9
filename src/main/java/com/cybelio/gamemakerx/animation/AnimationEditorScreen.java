/*
 * Provides the skeleton animation editing overlay: it lays out action icons, eye toggles and an
 * onion-skin menu over a canvas item, turns touches into a selection of one bone or of several
 * vertices of one skin, and moves, rotates or resets them through static MainController calls. A
 * single touch follows touchesBegan → handleTouchSelect to pick what lies under the finger, then
 * touchesMoved → dragSelection to change it, then touchesEnded → commitEdit to save. Two fingers
 * pan and zoom the canvas item instead. The selection lives in selectedBone, selectedSkin,
 * selectedVertices and vertexTriangles, which are read by the icon actions, by refreshVisibility
 * and by paintContent. paintContent packs that selection into static arrays for
 * AnimeViewPaintContent. State changes are followed by XSpriteEnableIAnimation(0) and
 * GLRenderView.requestPaint() so that the frame is redrawn.
 */
package com.cybelio.gamemakerx.animation;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybelio.gamemakerx.BackPressListener;
import com.cybelio.gamemakerx.BaseScreen;
import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.Marker;
import com.cybelio.gamemakerx.TouchListener;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.FoldersView;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.util.Vector;

/**
 * Acts as both the touch handler and the back-key handler. In the ROOM_IN state, single touches do
 * not edit anything, and a tap without a pinch switches the screen to ROOM_OUT.
 */
public class AnimationEditorScreen extends BaseScreen implements TouchListener, BackPressListener
{
  /**
   * Reused buffer of integer arguments for AnimeViewPaintContent: ten fixed slots come first, then
   * the selected vertex indices from slot 10 on, so the buffer holds at most 990 indices. It is
   * static, so every instance shares it, and entries past the used length keep their old values.
   */
  private static final long[] paintArgs = new long[1000];
  /**
   * Reused buffer of view floats for AnimeViewPaintContent. Only slots 0 to 5 are written: the two
   * pan values, the zoom, and the pivot x, y and angle.
   */
  private static final float[] viewParams = new float[1000];

  /**
   * Canvas whose selected item supplies pan and zoom. Content floats 2 and 3 shift as two fingers
   * move, and float 4 is the zoom factor; every screen/canvas conversion here reads these three.
   */
  public FoldersView canvas;
  /**
   * Set true when a pinch starts and reset by each new single-finger touch. A tap in ROOM_IN opens
   * the editor only while this is still false.
   */
  private boolean dragged;
  /**
   * 1 while a two-finger pinch is in progress, 0 otherwise. While it is 1, touchesBegan and the
   * drag path of touchesMoved are skipped, and touchesEnded uses it to save the zoom.
   */
  private int touchState = 0;
  /**
   * Zoom recorded when the pinch starts. Each move scales this value rather than the current zoom,
   * so the result depends only on the total finger spread.
   */
  private float baseZoom;
  /**
   * Screen position of the pivot handle drawn for a multi-vertex selection. handleTouchSelect sets
   * it to the centroid, and drags shift it by the screen deltas.
   */
  private float pivotX;
  private float pivotY;
  /**
   * Angle of the rotation handle around the pivot, reset to 0 whenever the pivot is recomputed.
   * rotateSkinVertices rotates by the difference from this value.
   */
  private float pivotAngle;
  /**
   * Index of the skin whose vertices are selected, or -1 for none. It is set only when a vertex is
   * added, and it is cleared together with selectedVertices.
   */
  private int selectedSkin = -1;
  /**
   * Vertex indices inside selectedSkin, with no duplicates, because a touched vertex that is
   * already listed is not added again.
   */
  private Vector<Integer> selectedVertices = new Vector<>();
  /**
   * (triangle, corner) pairs whose corner has the same module x and y as a selected vertex. They
   * are passed to XSpriteMoveAnimationSkinVertex so that shared corners move along with the
   * vertices.
   */
  private Vector<int[]> vertexTriangles = new Vector<>();
  /**
   * Chooses what a skin drag does: 0 moves the vertices, 1 moves only the pivot handle, and 2
   * rotates the vertices around the pivot.
   */
  private int hitMode = 0;
  /**
   * Index of the selected bone, or -1 for none. While a bone is selected, handleTouchSelect does
   * not try to select vertices.
   */
  private int selectedBone = -1;
  /**
   * Bone drag mode: -1 does nothing, 0 moves the bone origin, 1 rotates the bone.
   */
  private int boneMode;
  /**
   * Touch angle around the bone origin when a rotate drag starts, stored with the bone's angle at
   * that moment. During the drag, the bone angle becomes startBoneAngle plus how far the touch
   * angle has turned.
   */
  private float startAngle;
  private float startBoneAngle;
  /**
   * Onion-skin mode passed to the painter. Menu entry n sets n - 1, so entries 0 to 3 give -1 to
   * 2, and the default of 1 matches the onionskinType2 caption the button starts with.
   */
  private int modeIndex = 1;
  /**
   * Onion-skin level sent to the painter; the prompt handler keeps it within 0..255.
   */
  private int opacity = 30;
  /**
   * Action icons. refreshVisibility shows them only when a bone, or skin vertices, are selected
   * and playMode is 0.
   */
  private ImageView setInfoIcon;
  private ImageView rotateSkinIcon;
  private ImageView resetAngleIcon;
  private ImageView resetPositionIcon;
  private ImageView bezierIcon;
  /**
   * Label and eye-toggle pairs. Each toggle starts selected, meaning shown. boneToggle and
   * skinToggle feed paintContent and decide which kinds of item a touch can select.
   */
  public TextView titleLabel;
  public Button boneToggle;
  public TextView skinLabel;
  public Button skinToggle;
  public TextView vertexLabel;
  public Button vertexToggle;
  public Button modeButton;

  /**
   * Builds every control with sizes derived from LayoutMetrics.iconSize. For iconSize 40, the
   * icons are 60 by 40, the labels 32 high and the toggles 50 wide. Icons stack in steps of
   * iconSize + paddingSmall. The three label/toggle columns sit at x 0, toggleWidth and twice
   * toggleWidth, each toggle directly under its label.
   */
  public AnimationEditorScreen(final Context context, FoldersView foldersView, Marker marker)
  {
    super(context, BaseScreen.ShowMode.SHOW_AT_ROOM_OUT, marker);
    this.canvas = foldersView;
    final int iconWidth = (int)(1.5F * LayoutMetrics.iconSize);
    this.setInfoIcon = WidgetFactory.createLabeledImageView(context, "set_info_icon.png", 0, 0, iconWidth, LayoutMetrics.iconSize, 0.0F, LayoutMetrics.paddingTiny, 0.0F, 0.0F);
    this.setInfoIcon.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        AnimationEditorScreen.this.editBoneTransform();
      }
    });
    GameUtils.layoutViewWithRules(this.setInfoIcon, 9, 12, 0, 0, iconWidth, LayoutMetrics.iconSize);
    addToContent(this.setInfoIcon);
    // Vertical offsets are one, two and three steps of iconSize + paddingSmall. The reset-angle
    // icon uses one step and reset-position two; the bezier icon goes one step past
    // bezierIconBaseY, which is four steps down.
    int angleIconY = 0 + (LayoutMetrics.iconSize + LayoutMetrics.paddingSmall);
    this.rotateSkinIcon = WidgetFactory.createLabeledImageView(context, "rotate_skin_icon.png", 0, 0, iconWidth, LayoutMetrics.iconSize, 0.0F, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0F);
    this.rotateSkinIcon.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        AnimationEditorScreen.this.editSkinMesh();
      }
    });
    // shares the top slot with the set-info icon
    GameUtils.layoutViewWithRules(this.rotateSkinIcon, 9, 12, 0, 0, iconWidth, LayoutMetrics.iconSize);
    addToContent(this.rotateSkinIcon);
    int positionIconY = angleIconY + (LayoutMetrics.iconSize + LayoutMetrics.paddingSmall);
    this.resetAngleIcon = WidgetFactory.createLabeledImageView(context, "reset_angle_icon.png", 0, 0, iconWidth, LayoutMetrics.iconSize, 0.0F, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0F);
    this.resetAngleIcon.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        AnimationEditorScreen.this.resetBoneAngle();
      }
    });
    GameUtils.layoutViewWithRules(this.resetAngleIcon, 9, 12, 0, angleIconY, iconWidth, LayoutMetrics.iconSize);
    addToContent(this.resetAngleIcon);
    int bezierIconBaseY = positionIconY + (LayoutMetrics.iconSize + LayoutMetrics.paddingSmall);
    this.resetPositionIcon = WidgetFactory.createLabeledImageView(context, "reset_position_icon.png", 0, 0, iconWidth, LayoutMetrics.iconSize, 0.0F, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0F);
    this.resetPositionIcon.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        AnimationEditorScreen.this.resetBonePosition();
      }
    });
    GameUtils.layoutViewWithRules(this.resetPositionIcon, 9, 12, 0, positionIconY, iconWidth, LayoutMetrics.iconSize);
    addToContent(this.resetPositionIcon);
    this.bezierIcon = WidgetFactory.createLabeledImageView(context, "bezier_icon.png", 0, 0, iconWidth, LayoutMetrics.iconSize, 0.0F, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0.0F);
    this.bezierIcon.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        AnimationEditorScreen.this.editBezier();
      }
    });
    GameUtils.layoutViewWithRules(this.bezierIcon, 9, 12, 0, bezierIconBaseY + (LayoutMetrics.iconSize + LayoutMetrics.paddingSmall), iconWidth, LayoutMetrics.iconSize);
    addToContent(this.bezierIcon);
    final int labelHeight = (int)(0.8F * LayoutMetrics.iconSize);
    int toggleWidth = (int)(1.25F * LayoutMetrics.iconSize);
    this.titleLabel = WidgetFactory.createPositionedTextView(context, LocalizedStrings.skeleton, 0, 0, toggleWidth, labelHeight, 0.0F, 0.1F, 0.0F, 0.0F);
    GameUtils.layoutViewWithRules(this.titleLabel, 11, 10, 0, 0, toggleWidth, labelHeight);
    addToContent(this.titleLabel);
    this.boneToggle = WidgetFactory.createPositionedIconButton(context, "eye_open_icon.png", "eye_close_icon.png", 0, 0, toggleWidth, LayoutMetrics.iconSize, 0.0F, 0.1F, 0.0F, 0.0F);
    this.boneToggle.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Showing or hiding bones drops the bone selection first, so a hidden bone does not stay
        // selected or editable.
        AnimationEditorScreen.this.selectedBone = -1;
        AnimationEditorScreen.this.boneToggle.setSelected(!AnimationEditorScreen.this.boneToggle.isSelected());
        AnimationEditorScreen.this.refreshVisibility();
        MainController.XSpriteEnableIAnimation(0);
        GLRenderView.requestPaint();
      }
    });
    this.boneToggle.setSelected(true);
    GameUtils.layoutViewWithRules(this.boneToggle, 11, 10, 0, labelHeight, toggleWidth, LayoutMetrics.iconSize);
    addToContent(this.boneToggle);
    int skinColumnX = toggleWidth + 0;
    this.skinLabel = WidgetFactory.createPositionedTextView(context, LocalizedStrings.skinLabel, 0, 0, toggleWidth, labelHeight, 0.0F, 0.1F, 0.0F, 0.0F);
    GameUtils.layoutViewWithRules(this.skinLabel, 11, 10, skinColumnX, 0, toggleWidth, labelHeight);
    addToContent(this.skinLabel);
    this.skinToggle = WidgetFactory.createPositionedIconButton(context, "eye_open_icon.png", "eye_close_icon.png", 0, 0, toggleWidth, LayoutMetrics.iconSize, 0.0F, 0.1F, 0.0F, 0.0F);
    this.skinToggle.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Hiding skins drops the skin index and the selected vertex list.
        AnimationEditorScreen.this.selectedSkin = -1;
        AnimationEditorScreen.this.selectedVertices.removeAllElements();
        AnimationEditorScreen.this.vertexTriangles.removeAllElements();
        AnimationEditorScreen.this.skinToggle.setSelected(!AnimationEditorScreen.this.skinToggle.isSelected());
        MainController.XSpriteEnableIAnimation(0);
        GLRenderView.requestPaint();
      }
    });
    this.skinToggle.setSelected(true);
    GameUtils.layoutViewWithRules(this.skinToggle, 11, 10, skinColumnX, labelHeight, toggleWidth, LayoutMetrics.iconSize);
    addToContent(this.skinToggle);
    int boneColumnX = skinColumnX + toggleWidth;
    this.vertexLabel = WidgetFactory.createPositionedTextView(context, LocalizedStrings.boneDisplayTitle, 0, 0, toggleWidth, labelHeight, 0.0F, 0.1F, 0.0F, 0.0F);
    GameUtils.layoutViewWithRules(this.vertexLabel, 11, 10, boneColumnX, 0, toggleWidth, labelHeight);
    addToContent(this.vertexLabel);
    this.vertexToggle = WidgetFactory.createPositionedIconButton(context, "eye_open_icon.png", "eye_close_icon.png", 0, 0, toggleWidth, LayoutMetrics.iconSize, 0.0F, 0.1F, 0.0F, LayoutMetrics.paddingTiny);
    this.vertexToggle.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        AnimationEditorScreen.this.vertexToggle.setSelected(!AnimationEditorScreen.this.vertexToggle.isSelected());
        // The toggle is visible only while a bone is selected (see refreshVisibility), so
        // selectedBone is a real index here.
        MainController.XSpriteShowHideIItemAnimationBone(0, AnimationEditorScreen.this.selectedBone);
        MainController.XSpriteEnableIAnimation(0);
        GLRenderView.requestPaint();
      }
    });
    this.vertexToggle.setSelected(true);
    GameUtils.layoutViewWithRules(this.vertexToggle, 11, 10, boneColumnX, labelHeight, toggleWidth, LayoutMetrics.iconSize);
    addToContent(this.vertexToggle);
    int modeButtonWidth = (int)(3.0F * LayoutMetrics.iconSize);
    // Placed against the right edge, just below the label/toggle rows: y is the label height plus
    // the icon height plus paddingSmall.
    this.modeButton = WidgetFactory.createPositionedSelectButton(context, LocalizedStrings.onionskinType2, LayoutMetrics.screenWidth - modeButtonWidth, labelHeight + LayoutMetrics.iconSize + LayoutMetrics.paddingSmall, modeButtonWidth, LayoutMetrics.iconSize, LayoutMetrics.paddingTiny, 0.0F, 0.0F, LayoutMetrics.paddingTiny);
    this.modeButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // modeNames holds the short button captions. menuItems has one extra entry, the level
        // prompt, which has no caption and is handled separately.
        final String[] modeNames = new String[4];
        modeNames[0] = LocalizedStrings.onionskinOff;
        modeNames[1] = LocalizedStrings.onionskinType1;
        modeNames[2] = LocalizedStrings.onionskinType2;
        modeNames[3] = LocalizedStrings.onionskinType3;
        String[] menuItems = new String[5];
        menuItems[0] = LocalizedStrings.onionskinOff;
        menuItems[1] = (LocalizedStrings.onionskin + " " + LocalizedStrings.onionskinType1);
        menuItems[2] = (LocalizedStrings.onionskin + " " + LocalizedStrings.onionskinType2);
        menuItems[3] = (LocalizedStrings.onionskin + " " + LocalizedStrings.onionskinType3);
        menuItems[4] = (LocalizedStrings.onionskin + " " + LocalizedStrings.modeLevel);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            // Negative values are dialog button codes, not list positions, and are ignored.
            if (which < 0)
              return;
            // Entries 0 and 1 map to modes -1 and 0 by the same formula as entries 2 and 3 below.
            if (which <= 1)
            {
              AnimationEditorScreen.this.modeIndex = (which - 1);
              AnimationEditorScreen.this.modeButton.setText(modeNames[which]);
              GLRenderView.requestPaint();
              return;
            }
            // last entry asks for a value in 0..255 instead of picking a mode
            if (which > 3)
            {
              String title = LocalizedStrings.onionskin + " " + LocalizedStrings.modeLevel;
              DialogBuilder.createEditPrompt(context, title, Integer.valueOf(AnimationEditorScreen.this.opacity).toString(), new DialogInterface.OnClickListener()
              {
                @Override
                public void onClick(DialogInterface promptDialog, int button)
                {
                  if (button == DialogInterface.BUTTON_POSITIVE)
                  {
                    String text = DialogBuilder.getInputText(promptDialog);
                    // Empty input keeps the old level. Non-numeric input makes Integer.valueOf
                    // throw; the exception is caught and the old level is also kept. Numbers are
                    // clamped, so 300 becomes 255 and -5 becomes 0.
                    if (text.length() > 0)
                    {
                      try
                      {
                        AnimationEditorScreen.this.opacity = Integer.valueOf(text);
                        if (AnimationEditorScreen.this.opacity < 0)
                          AnimationEditorScreen.this.opacity = 0;
                        else if (AnimationEditorScreen.this.opacity > 255)
                          AnimationEditorScreen.this.opacity = 255;
                        GLRenderView.requestPaint();
                      }
                      catch (Exception exception)
                      {
                        exception.printStackTrace();
                      }
                    }
                  }
                }
              }).show();
              return;
            }
            // Entries 2 and 3 give modes 1 and 2.
            AnimationEditorScreen.this.modeIndex = (which - 1);
            AnimationEditorScreen.this.modeButton.setText(modeNames[which]);
            GLRenderView.requestPaint();
          }
        };
        DialogBuilder.createUntitledNumberedList(context, menuItems, listener).show();
      }
    });
    addToContent(this.modeButton);
    stateListener = AnimationPanel.instance;
    // The toggle is hidden with View.INVISIBLE.
    toggleButton.setVisibility(View.INVISIBLE);
  }

  /**
   * Opens the curve dialog, preloaded from the selection, and writes two control points back on
   * Done. A bone takes precedence over a skin both when loading and when saving. With neither
   * selected, the dialog opens with its own values and Done writes nothing.
   */
  private void editBezier()
  {
    BezierCurveDialog dialog = new BezierCurveDialog(getContext2(), new DialogSheetDelegate()
    {
      @Override
      public boolean onDone(DialogSheet sheet)
      {
        float[] points = new float[4];
        BezierCurveDialog bezierDialog = (BezierCurveDialog)sheet;
        points[0] = bezierDialog.getBezierPoint1X();
        points[1] = bezierDialog.getBezierPoint1Y();
        points[2] = bezierDialog.getBezierPoint2X();
        points[3] = bezierDialog.getBezierPoint2Y();
        if (AnimationEditorScreen.this.selectedBone != -1)
          MainController.XSpriteSetIItemAnimationBoneBezierInfomation(0, AnimationEditorScreen.this.selectedBone, points);
        else if (AnimationEditorScreen.this.selectedSkin != -1)
          MainController.XSpriteSetIItemAnimationSkinVertexBezierInfomation(0, AnimationEditorScreen.this.selectedSkin, points);
        return true;
      }

      @Override
      public void onCancel(DialogSheet sheet)
      {
      }
    });
    int bone = this.selectedBone;
    if (bone != -1)
    {
      // bone info holds the bezier control points at 9..12
      float[] info = MainController.XSpriteGetIItemAnimationBoneInfomation(0, bone);
      dialog.setBezierPoints(info[9], info[10], info[11], info[12]);
    }
    else
    {
      int skin = this.selectedSkin;
      if (skin != -1)
      {
        // Loads the curve of the first selected vertex only. selectedSkin is set only together
        // with adding a vertex, so the list is not empty here; saving, by contrast, is called with
        // the skin alone.
        float[] info = MainController.XSpriteGetIItemAnimationSkinVertexBezierInfomation(0, skin, this.selectedVertices.elementAt(0).intValue());
        dialog.setBezierPoints(info[0], info[1], info[2], info[3]);
      }
    }
    dialog.show();
  }

  /**
   * Edits the selected bone's transform in a panel. The first six info values, plus info[6] as an
   * int, are loaded. On Done, ten values are read back and passed as the array, with values 7, 8
   * and 9 also passed as ints. setInfoIcon, which calls this, is shown only while a bone is
   * selected.
   */
  private void editBoneTransform()
  {
    MotionPropertiesPanel panel = new MotionPropertiesPanel(getContext2(), new DialogSheetDelegate()
    {
      @Override
      public boolean onDone(DialogSheet sheet)
      {
        float[] values = new float[10];
        ((MotionPropertiesPanel)sheet).readValues(values);
        MainController.XSpriteSetIItemAnimationBoneInfomation(0, AnimationEditorScreen.this.selectedBone, values, (int)values[7], (int)values[8], (int)values[9]);
        MainController.XSpriteEnableIAnimation(0);
        GLRenderView.requestPaint();
        return true;
      }

      @Override
      public void onCancel(DialogSheet sheet)
      {
      }
    });
    float[] info = MainController.XSpriteGetIItemAnimationBoneInfomation(0, this.selectedBone);
    panel.setValues(info[0], info[1], info[2], info[3], info[4], info[5], (int)info[6]);
    panel.show();
  }

  /**
   * Acts only when a bone is selected; otherwise the tap does nothing, not even a repaint.
   */
  private void resetBoneAngle()
  {
    int bone = this.selectedBone;
    if (bone != -1)
    {
      MainController.XSpriteRestIAnimationBoneAngle(0, bone);
      MainController.XSpriteEnableIAnimation(0);
      GLRenderView.requestPaint();
    }
  }

  /**
   * Resets the skin when it has selected vertices, and otherwise the selected bone. With neither,
   * the method returns before repainting.
   */
  private void resetBonePosition()
  {
    if ((this.selectedSkin != -1) && (this.selectedVertices.size() > 0))
    {
      MainController.XSpriteRestIAnimationSkinPositino(0, this.selectedSkin);
    }
    else
    {
      int bone = this.selectedBone;
      if (bone == -1)
        return;
      MainController.XSpriteRestIAnimationBonePositino(0, bone);
    }
    MainController.XSpriteEnableIAnimation(0);
    GLRenderView.requestPaint();
  }

  /**
   * Rotates each selected vertex around the pivot by the change since the last call, so repeated
   * drag events add up. For example, a stored angle of 0.2 and a new angle of 0.5 give a delta of
   * -0.3, and pivotAngle becomes 0.5. The pivot is converted to canvas coordinates with the
   * current pan and zoom, then passed with y negated to projectPoint. The skin matrix and the two
   * bone x/y/angle triples go along with it, and the result is read back from position.
   */
  private void rotateSkinVertices(float angle)
  {
    float delta = this.pivotAngle - angle;
    this.pivotAngle = angle;
    float[] boneXYAngle = MainController.XSpriteGetIAnimationSkinBoneXYAngle(0, this.selectedSkin);
    float[] firstBone;
    float[] secondBone;
    // Without skin bone data, both bone triples are null and projectPoint receives null for them.
    if (boneXYAngle != null)
    {
      firstBone = new float[] { boneXYAngle[0], boneXYAngle[1], boneXYAngle[2] };
      secondBone = new float[] { boneXYAngle[3], boneXYAngle[4], boneXYAngle[5] };
    }
    else
    {
      firstBone = null;
      secondBone = null;
    }
    float[] pivot = MainController.createScaledPoint(this.canvas.getSelectedContentFloat(2), this.canvas.getSelectedContentFloat(3), this.canvas.getSelectedContentFloat(4), (int)this.pivotX, (int)this.pivotY);
    float[] skinMatrix = MainController.XSpriteGetIAnimationCurrentFrameSkinFModuleMatrix(0, this.selectedSkin);
    for (int i = 0; i < this.selectedVertices.size(); i++)
    {
      int vertex = this.selectedVertices.elementAt(i).intValue();
      float[] position = MainController.XSpriteGetIAnimationCurrentFrameSkinVertexModuleXYZ(0, this.selectedSkin, vertex);
      MatrixEditor.projectPoint(position, skinMatrix, firstBone, secondBone, pivot[0], -pivot[1], 0.0F, pivot[0], -pivot[1], 1.0F, delta, 0.0F, 0.0F, 0.0F);
      MainController.XSpriteSetIAnimationCurrentFrameSkinTriangleVertexesXY(0, this.selectedSkin, vertex, position[0], position[1]);
    }
  }

  /**
   * Decides what a single touch in edit mode selects. Once the selection is settled, the code
   * leaves the labeled block with break; that path repaints and refreshes the controls at the end,
   * while the explicit returns skip it. Skins are tried first, and only when skins are shown,
   * frames exist and no bone is selected. A miss clears the skin selection and continues into the
   * bone test.
   */
  private void handleTouchSelect(int x, int y)
  {
    float[] touchPoint = toCanvasPoint(x, y);
    selectionChanged:
    {
      if (this.skinToggle.isSelected() && MainController.XSpriteGetIAnimationFrameCount(0) > 0 && this.selectedBone == -1)
      {
        this.hitMode = 0;
        // With two or more vertices selected, the pivot and rotate handles are drawn. They are
        // therefore hit-tested first, in raw screen coordinates, ahead of any vertex.
        if (this.selectedVertices.size() >= 2)
        {
          float touchX = x;
          float touchY = y;
          // pivot handle
          if (MainController.PhysicToolkitsPointInOval(touchX, touchY, this.pivotX, this.pivotY, 35.0F, 35.0F) == 1)
          {
            this.hitMode = 1;
            break selectionChanged;
          }
          // rotation handle at the end of the pivot arm
          if (MainController.PhysicToolkitsPointInOval(touchX, touchY, this.pivotX + MainController.ToolkitsGetCos(this.pivotAngle) * 137.5F, this.pivotY + MainController.ToolkitsGetSin(this.pivotAngle) * 137.5F, 40.0F, 40.0F) == 1)
          {
            this.hitMode = 2;
            break selectionChanged;
          }
        }
        for (int skin = 0; skin < MainController.XSpriteGetIAnimationCurrentFrameSkinCount(0); skin++)
        {
          for (int vertex = 0; vertex < MainController.XSpriteGetIAnimationCurrentFrameSkinVertexCount(0, skin); vertex++)
          {
            float[] vertexPosition = MainController.XSpriteGetIAnimationCurrentFrameSkinVertexFModuleXYZ(0, skin, vertex);
            // The 35-pixel touch radius is divided by the zoom so it stays the same size on
            // screen: at zoom 2 it is 17.5 canvas units.
            if (MainController.PhysicToolkitsPointInOval(touchPoint[0], touchPoint[1], vertexPosition[0], vertexPosition[1], 35.0F / this.canvas.getSelectedContentFloat(4), 35.0F / this.canvas.getSelectedContentFloat(4)) == 1)
            {
              // Touching a vertex that is already selected leaves the selection unchanged.
              for (int i = 0; i < this.selectedVertices.size(); i++)
              {
                if (this.selectedVertices.elementAt(i).intValue() == vertex)
                  break selectionChanged;
              }
              int currentSkin = this.selectedSkin;
              // Vertices can be gathered from only one skin. A hit on another skin's vertex is
              // passed over and the search goes on.
              if (currentSkin == -1 || currentSkin == skin)
              {
                this.selectedSkin = skin;
                this.selectedVertices.addElement(new Integer(vertex));
                float[] modulePosition = MainController.XSpriteGetIAnimationCurrentFrameSkinVertexModuleXYZ(0, skin, vertex);
                // remember every triangle corner sharing this vertex position
                for (int triangle = 0; triangle < MainController.XSpriteGetIAnimationCurrentFrameSkinTriangleCount(0, skin); triangle++)
                {
                  for (int corner = 0; corner < 3; corner++)
                  {
                    float[] cornerPosition = MainController.XSpriteGetIAnimationCurrentFrameSkinTriangleModuleXYZ(0, skin, triangle, corner);
                    // Corners match by exact float equality of module x and y, so corners placed
                    // at identical coordinates are treated as one point.
                    if (modulePosition[0] == cornerPosition[0] && modulePosition[1] == cornerPosition[1])
                      this.vertexTriangles.addElement(new int[] { triangle, corner });
                  }
                }
                if (this.selectedVertices.size() >= 2)
                {
                  // place the pivot at the centroid of the selected vertices, in screen coordinates
                  float sumX = 0.0F;
                  float sumY = 0.0F;
                  for (int i = 0; i < this.selectedVertices.size(); i++)
                  {
                    int selected = this.selectedVertices.elementAt(i).intValue();
                    float[] position = MainController.XSpriteGetIAnimationCurrentFrameSkinVertexModuleXYZ(0, this.selectedSkin, selected);
                    sumX += position[0];
                    sumY += position[1];
                  }
                  float centerX = sumX / this.selectedVertices.size();
                  float centerY = sumY / this.selectedVertices.size();
                  float[] center = { 0.0F, 0.0F };
                  // The centroid goes through the skin matrix, then the canvas-to-bone conversion,
                  // then the animation matrix, and finally pan and zoom. y is negated on the way
                  // into and out of the skin matrix transform.
                  float[] transformed = MainController.Toolkits3DTransformPoint(new float[] { centerX, -centerY, 0.0F, 1.0F }, MainController.XSpriteGetIAnimationCurrentFrameSkinFModuleMatrix(0, skin));
                  center[0] = transformed[0];
                  center[1] = -transformed[1];
                  float[] boneXY = MainController.XSpriteTransformCanvasXYToBoneXY(0, skin, center[0], center[1]);
                  float[] animated = MainController.Toolkits3DTransformPoint(new float[] { boneXY[0], boneXY[1], 0.0F, 1.0F }, MainController.XSpriteGetIAnimationMatrix(0));
                  boneXY[0] = animated[0];
                  boneXY[1] = animated[1];
                  float[] screenPoint = new float[2];
                  MainController.applyScaledOffset(this.canvas.getSelectedContentFloat(2), this.canvas.getSelectedContentFloat(3), this.canvas.getSelectedContentFloat(4), boneXY[0], boneXY[1], screenPoint);
                  this.pivotX = screenPoint[0];
                  this.pivotY = screenPoint[1];
                  this.pivotAngle = 0.0F;
                }
                break selectionChanged;
              }
            }
          }
        }
        // No vertex was hit. The skin selection is dropped and repainted, and control falls
        // through to the bone test below.
        this.selectedSkin = -1;
        this.selectedVertices.removeAllElements();
        this.vertexTriangles.removeAllElements();
        MainController.XSpriteEnableIAnimation(0);
        GLRenderView.requestPaint();
        refreshVisibility();
      }
      // The bone that was selected before this touch. selectedBone is cleared while testing, then
      // either restored or replaced depending on the outcome.
      int previousBone = this.selectedBone;
      if (this.boneToggle.isSelected())
      {
        this.selectedBone = -1;
        this.boneMode = -1;
        if (MainController.XSpriteGetIAnimationFrameCount(0) > 0)
        {
          // move handle: square around the bone origin
          float[] moveRect = new float[4];
          float spacing = LayoutMetrics.spacing;
          moveRect[0] = -spacing * 3.0F / 2.0F;
          moveRect[1] = -spacing * 3.0F / 2.0F;
          moveRect[2] = spacing * 3.0F;
          moveRect[3] = spacing * 3.0F;
          // Dividing by the zoom keeps the handles a fixed size on screen. With spacing 10 and
          // zoom 2, the move square spans -7.5 to 7.5 canvas units on each axis.
          moveRect[0] /= this.canvas.getSelectedContentFloat(4);
          moveRect[1] /= this.canvas.getSelectedContentFloat(4);
          moveRect[2] /= this.canvas.getSelectedContentFloat(4);
          moveRect[3] /= this.canvas.getSelectedContentFloat(4);
          // rotate handle: bar along the bone
          float[] rotateRect = new float[4];
          // A bar from the origin along the bone, 20 spacings long and 4 spacings thick, centred
          // on the bone axis.
          rotateRect[0] = 0.0F;
          float barSpacing = LayoutMetrics.spacing;
          rotateRect[1] = -barSpacing * 4.0F / 2.0F;
          rotateRect[2] = 20.0F * barSpacing;
          rotateRect[3] = barSpacing * 4.0F;
          rotateRect[0] /= this.canvas.getSelectedContentFloat(4);
          rotateRect[1] /= this.canvas.getSelectedContentFloat(4);
          rotateRect[2] /= this.canvas.getSelectedContentFloat(4);
          rotateRect[3] /= this.canvas.getSelectedContentFloat(4);
          // with a bone already selected, test it alone first, then all bones
          for (int pass = 0; pass < (previousBone != -1 ? 2 : 1); pass++)
          {
            for (int i = 0; i < MainController.XSpriteGetIAnimationCurrentFrameBoneCount(0); i++)
            {
              int bone;
              // On pass 0 with a previous bone, only that bone is tried, and the break after the
              // test ends the loop after one iteration.
              if (previousBone != -1 && pass == 0)
                bone = previousBone;
              else
                bone = i;
              float[] boneXYAngle = MainController.XSpriteGetIAnimationCurrentFrameBoneXYAngle(0, bone);
              float[] rect = { moveRect[0] + boneXYAngle[0], moveRect[1] + boneXYAngle[1], moveRect[2], moveRect[3] };
              if (MainController.PhysicToolkitsPointInRect(touchPoint[0], touchPoint[1], rect[0], rect[1], rect[2], rect[3]) == 1)
              {
                // A move hit selects the bone only when no skin is selected and no other bone was
                // selected. Otherwise the previous bone stays selected and the touch changes
                // nothing.
                if (this.selectedSkin == -1 && (previousBone == -1 || previousBone == bone))
                {
                  this.selectedBone = bone;
                  this.boneMode = 0;
                  break selectionChanged;
                }
                this.selectedBone = previousBone;
                break selectionChanged;
              }
              if (previousBone != -1 && pass == 0)
                break;
            }
            for (int i = 0; i < MainController.XSpriteGetIAnimationCurrentFrameBoneCount(0); i++)
            {
              int bone;
              if (previousBone != -1 && pass == 0)
                bone = previousBone;
              else
                bone = i;
              float[] boneXYAngle = MainController.XSpriteGetIAnimationCurrentFrameBoneXYAngle(0, bone);
              float[] rect = { rotateRect[0] + boneXYAngle[0], rotateRect[1] + boneXYAngle[1], rotateRect[2], rotateRect[3] };
              // The touch is rotated by the bone angle around the bone origin, so the axis-aligned
              // bar test works for a bone at any angle.
              float[] localPoint = MainController.ToolkitsRotatePoint(touchPoint[0], touchPoint[1], boneXYAngle[0], boneXYAngle[1], boneXYAngle[2]);
              if (MainController.PhysicToolkitsPointInRect(localPoint[0], localPoint[1], rect[0], rect[1], rect[2], rect[3]) == 1)
              {
                float boneAngle;
                // Rotation starts on the bone that is already selected, or on any bone when none
                // was selected. If another bone was selected, the inner loop stops with that bone
                // restored.
                if (this.selectedSkin == -1 && previousBone == bone)
                {
                  this.selectedBone = bone;
                  this.boneMode = 1;
                  this.startAngle = MainController.ToolkitsGetAngle(touchPoint[0], touchPoint[1], boneXYAngle[0], boneXYAngle[1]);
                  boneAngle = boneXYAngle[2];
                }
                else
                {
                  if (previousBone != -1)
                  {
                    this.selectedBone = previousBone;
                    break;
                  }
                  this.selectedBone = bone;
                  this.boneMode = 1;
                  this.startAngle = MainController.ToolkitsGetAngle(touchPoint[0], touchPoint[1], boneXYAngle[0], boneXYAngle[1]);
                  boneAngle = boneXYAngle[2];
                }
                // A rotate drag starts from these two angles. The method returns here, so the
                // repaint at the end of the block does not run again.
                this.startBoneAngle = boneAngle;
                MainController.XSpriteEnableIAnimation(0);
                GLRenderView.requestPaint();
                refreshVisibility();
                return;
              }
              if (previousBone != -1 && pass == 0)
                break;
            }
          }
          this.selectedBone = previousBone;
        }
      }
      // Reached when no handle settled the touch. A bone that was selected before is deselected
      // and the controls refresh; if none was selected, there is nothing to redraw.
      if (previousBone != -1)
      {
        this.selectedBone = -1;
        this.boneMode = -1;
        MainController.XSpriteEnableIAnimation(0);
        GLRenderView.requestPaint();
        refreshVisibility();
        return;
      }
      return;
    }
    // Every break out of the block ends here: redraw and update the controls for the new
    // selection.
    MainController.XSpriteEnableIAnimation(0);
    GLRenderView.requestPaint();
    refreshVisibility();
  }

  /**
   * Saves the sprite after a touch in edit mode, but only while a skin or bone is selected; x and
   * y are not used.
   */
  private void commitEdit(float x, float y)
  {
    if ((this.selectedSkin == -1) && (this.selectedBone == -1))
      return;
    MainController.XSpriteSave();
    MainController.XSpriteEnableIAnimation(0);
    GLRenderView.requestPaint();
    refreshVisibility();
  }

  /**
   * Applies one move event to the selection. Screen deltas are divided by the zoom and passed
   * through the inverse animation matrix, so the selection follows the finger under any animation
   * transform. Skin vertices take precedence over a bone. hitMode and boneMode, set when the touch
   * began, decide what the drag does.
   */
  private void dragSelection(float x, float y, float dx, float dy)
  {
    float[] inverseAnimation = MainController.Toolkits3DInverseMatrix(MainController.XSpriteGetIAnimationMatrix(0));
    if ((this.selectedSkin != -1) && (this.selectedVertices.size() > 0))
    {
      float[] skinMatrix = MainController.XSpriteGetIAnimationCurrentFrameSkinFModuleMatrix(0, this.selectedSkin);
      int mode = this.hitMode;
      if (mode != 1)
      {
        if (mode == 2)
        {
          // The rotate handle follows the touch angle around the pivot. The angle is negated here,
          // and rotateSkinVertices turns it into a per-event delta.
          rotateSkinVertices(-MainController.ToolkitsGetAngle(x, y, this.pivotX, this.pivotY));
        }
        else
        {
          float[] delta = MainController.Toolkits3DTransformPoint(new float[] { dx / this.canvas.getSelectedContentFloat(4), dy / this.canvas.getSelectedContentFloat(4) * -1.0F, 0.0F, 1.0F }, inverseAnimation);
          delta[1] *= -1.0F;
          float[] deltaPoint = { delta[0], delta[1] * -1.0F, 0.0F, 1.0F };
          // only the rotation/scale part of the skin matrix
          float[] linearMatrix = new float[16];
          // Zeroing the translation makes the inverse map a displacement rather than a position;
          // otherwise the skin's translation would be mixed into the delta.
          System.arraycopy(skinMatrix, 0, linearMatrix, 0, 16);
          linearMatrix[12] = 0.0F;
          linearMatrix[13] = 0.0F;
          linearMatrix[14] = 0.0F;
          linearMatrix[15] = 1.0F;
          float[] skinDelta = MainController.Toolkits3DTransformPoint(deltaPoint, MainController.Toolkits3DInverseMatrix(linearMatrix));
          skinDelta[1] *= -1.0F;
          int[] vertices = new int[this.selectedVertices.size()];
          for (int i = 0; i < this.selectedVertices.size(); i++)
            vertices[i] = this.selectedVertices.elementAt(i).intValue();
          // Flattened into pairs: entries {3,0} and {5,2} become [3, 0, 5, 2].
          int[] corners = new int[this.vertexTriangles.size() * 2];
          for (int i = 0; i < this.vertexTriangles.size(); i++)
          {
            int[] corner = this.vertexTriangles.elementAt(i);
            int offset = i * 2;
            corners[offset] = corner[0];
            corners[offset + 1] = corner[1];
          }
          MainController.XSpriteMoveAnimationSkinVertex(0, this.selectedSkin, vertices, corners, skinDelta[0], skinDelta[1]);
          // The pivot moves by the same screen delta, so the handle stays with the dragged
          // vertices.
          this.pivotX += dx;
          this.pivotY += dy;
        }
      }
      else
      {
        this.pivotX += dx;
        this.pivotY += dy;
      }
    }
    else
    {
      // With no selection, the drag is ignored without a repaint.
      if (this.selectedBone == -1)
        return;
      int mode = this.boneMode;
      if (mode == 0)
      {
        float[] delta = MainController.Toolkits3DTransformPoint(new float[] { dx / this.canvas.getSelectedContentFloat(4), dy / this.canvas.getSelectedContentFloat(4) * -1.0F, 0.0F, 1.0F }, inverseAnimation);
        delta[1] *= -1.0F;
        MainController.XSpriteMoveIAnimationBone(0, this.selectedBone, delta[0], delta[1]);
      }
      else if (mode == 1)
      {
        float[] point = MainController.createScaledPoint(this.canvas.getSelectedContentFloat(2), this.canvas.getSelectedContentFloat(3), this.canvas.getSelectedContentFloat(4), (int)x, (int)y);
        float[] boneXYAngle = MainController.XSpriteGetIAnimationCurrentFrameBoneXYAngle(0, this.selectedBone);
        float angle = MainController.ToolkitsGetAngle(point[0], point[1], boneXYAngle[0], boneXYAngle[1]);
        // The new angle is the start angle plus how far the touch has turned. For example, a start
        // bone angle of 30, a start touch angle of 90 and a current touch angle of 120 give 60,
        // which ToolkitsFormatAngle then normalises.
        MainController.XSpriteRotateIAnimationBone(0, this.selectedBone, MainController.ToolkitsFormatAngle(this.startBoneAngle + (angle - this.startAngle)));
      }
    }
    MainController.XSpriteEnableIAnimation(0);
    GLRenderView.requestPaint();
  }

  /**
   * Converts a screen point to canvas coordinates using the selected item's pan and zoom.
   */
  private float[] toCanvasPoint(int x, int y)
  {
    return MainController.createScaledPoint(this.canvas.getSelectedContentFloat(2), this.canvas.getSelectedContentFloat(3), this.canvas.getSelectedContentFloat(4), x, y);
  }

  /**
   * Opens a MatrixEditor with reset values. On Done, it transforms every selected vertex through
   * projectPoint using the editor's ten values, the skin matrix and the bone triples, and writes
   * each vertex's x and y back.
   */
  private void editSkinMesh()
  {
    MatrixEditor editor = new MatrixEditor(getContext2(), new DialogSheetDelegate()
    {
      @Override
      public boolean onDone(DialogSheet sheet)
      {
        float[] skinMatrix = MainController.XSpriteGetIAnimationCurrentFrameSkinFModuleMatrix(0, AnimationEditorScreen.this.selectedSkin);
        float[] boneXYAngle = MainController.XSpriteGetIAnimationSkinBoneXYAngle(0, AnimationEditorScreen.this.selectedSkin);
        float[] firstBone = { boneXYAngle[0], boneXYAngle[1], boneXYAngle[2] };
        float[] secondBone = { boneXYAngle[3], boneXYAngle[4], boneXYAngle[5] };
        for (int i = 0; i < AnimationEditorScreen.this.selectedVertices.size(); i++)
        {
          int vertex = (Integer)AnimationEditorScreen.this.selectedVertices.elementAt(i);
          float[] position = MainController.XSpriteGetIAnimationCurrentFrameSkinVertexModuleXYZ(0, AnimationEditorScreen.this.selectedSkin, vertex);
          // The editor values are read again for every vertex, so all vertices receive the same
          // transform.
          float[] values = ((MatrixEditor)sheet).getValues();
          MatrixEditor.projectPoint(position, skinMatrix, firstBone, secondBone, values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7], values[8], values[9]);
          MainController.XSpriteSetIAnimationCurrentFrameSkinTriangleVertexesXY(0, AnimationEditorScreen.this.selectedSkin, vertex, position[0], position[1]);
        }
        MainController.XSpriteEnableIAnimation(0);
        GLRenderView.requestPaint();
        return true;
      }

      @Override
      public void onCancel(DialogSheet sheet)
      {
      }
    });
    editor.resetValues();
    editor.show();
  }

  /**
   * Rebuilds the skin toggle background from the open and closed eye bitmaps with fill colours.
   * One inset is 0 when vertexToggle is visible and paddingTiny otherwise.
   */
  private void updateEyeButtonBackground()
  {
    BitmapDrawable openIcon = new BitmapDrawable(getContext2().getResources(), GameUtils.loadAssetBitmap(getContext2(), "eye_open_icon.png"));
    openIcon.getPaint().setColor(GameUtils.rotateRight8(370546397));
    openIcon.getPaint().setStyle(Paint.Style.FILL);
    BitmapDrawable closeIcon = new BitmapDrawable(getContext2().getResources(), GameUtils.loadAssetBitmap(getContext2(), "eye_close_icon.png"));
    closeIcon.getPaint().setColor(GameUtils.rotateRight8(707406472));
    closeIcon.getPaint().setStyle(Paint.Style.FILL);
    int visibility = this.vertexToggle.getVisibility();
    this.skinToggle.setBackground(WidgetFactory.buildStateLayers(0.0F, 0.0F, 0.0F, visibility == 0 ? 0.0F : LayoutMetrics.paddingTiny, GameUtils.rotateRight8(370546397), GameUtils.rotateRight8(707406472), openIcon, closeIcon));
  }

  /**
   * Drops the skin, vertex, triangle and bone selections together. It neither repaints nor
   * refreshes the controls.
   */
  public void clearSelection()
  {
    this.selectedSkin = -1;
    this.selectedVertices.removeAllElements();
    this.vertexTriangles.removeAllElements();
    this.selectedBone = -1;
  }

  /**
   * Syncs the controls with the frame count, playMode and selection. With no frames, everything is
   * hidden. When playMode is nonzero, the editing controls are hidden. The bone-display pair needs
   * a selected bone, and its toggle is selected unless info[8] equals 1. Action icons appear only
   * for a selection in mode 0, and setInfoIcon only for a bone. Every path ends by rebuilding the
   * skin toggle background, which depends on the vertexToggle visibility just set.
   */
  public void refreshVisibility()
  {
    int visible = View.VISIBLE;
    ImageView view;
    if (MainController.XSpriteGetIAnimationFrameCount(0) > 0)
    {
      setVisibility2(0);
      if (AnimationPanel.instance.playMode != 0)
      {
        this.vertexLabel.setVisibility(View.INVISIBLE);
        this.vertexToggle.setVisibility(View.INVISIBLE);
      }
      else
      {
        this.vertexLabel.setVisibility(this.selectedBone == -1 ? View.INVISIBLE : View.VISIBLE);
        this.vertexToggle.setVisibility(this.selectedBone == -1 ? View.INVISIBLE : View.VISIBLE);
        if (this.vertexToggle.getVisibility() == View.VISIBLE)
        {
          if (MainController.XSpriteGetIItemAnimationBoneInfomation(0, this.selectedBone)[8] == 1.0F)
            this.vertexToggle.setSelected(false);
          else
            this.vertexToggle.setSelected(true);
        }
      }
      this.modeButton.setVisibility(AnimationPanel.instance.playMode == 0 ? View.VISIBLE : View.INVISIBLE);
      this.titleLabel.setVisibility(AnimationPanel.instance.playMode == 0 ? View.VISIBLE : View.INVISIBLE);
      this.boneToggle.setVisibility(AnimationPanel.instance.playMode == 0 ? View.VISIBLE : View.INVISIBLE);
      this.skinLabel.setVisibility(AnimationPanel.instance.playMode == 0 ? View.VISIBLE : View.INVISIBLE);
      this.skinToggle.setVisibility(AnimationPanel.instance.playMode == 0 ? View.VISIBLE : View.INVISIBLE);
      if (AnimationPanel.instance.playMode != 0)
      {
        this.vertexLabel.setVisibility(View.INVISIBLE);
        this.vertexToggle.setVisibility(View.INVISIBLE);
      }
      // A skin counts as selected only with at least one vertex; a selected bone alone is enough.
      if (this.selectedSkin != -1 && this.selectedVertices.size() > 0 || this.selectedBone != -1)
      {
        this.bezierIcon.setVisibility(AnimationPanel.instance.playMode == 0 ? View.VISIBLE : View.INVISIBLE);
        this.resetPositionIcon.setVisibility(AnimationPanel.instance.playMode == 0 ? View.VISIBLE : View.INVISIBLE);
        this.resetAngleIcon.setVisibility(AnimationPanel.instance.playMode == 0 ? View.VISIBLE : View.INVISIBLE);
        if (this.selectedBone != -1)
        {
          this.setInfoIcon.setVisibility(AnimationPanel.instance.playMode != 0 ? View.INVISIBLE : visible);
          view = this.rotateSkinIcon;
          view.setVisibility(View.INVISIBLE);
          this.rotateSkinIcon.setVisibility(View.INVISIBLE);
          updateEyeButtonBackground();
          return;
        }
        this.setInfoIcon.setVisibility(View.INVISIBLE);
        this.rotateSkinIcon.setVisibility(AnimationPanel.instance.playMode != 0 ? View.INVISIBLE : visible);
        this.rotateSkinIcon.setVisibility(View.INVISIBLE);
        updateEyeButtonBackground();
        return;
      }
    }
    else
    {
      this.modeButton.setVisibility(View.INVISIBLE);
      this.titleLabel.setVisibility(View.INVISIBLE);
      this.boneToggle.setVisibility(View.INVISIBLE);
      this.skinLabel.setVisibility(View.INVISIBLE);
      this.skinToggle.setVisibility(View.INVISIBLE);
      this.vertexLabel.setVisibility(View.INVISIBLE);
      this.vertexToggle.setVisibility(View.INVISIBLE);
    }
    this.bezierIcon.setVisibility(View.INVISIBLE);
    this.resetPositionIcon.setVisibility(View.INVISIBLE);
    this.resetAngleIcon.setVisibility(View.INVISIBLE);
    this.rotateSkinIcon.setVisibility(View.INVISIBLE);
    view = this.setInfoIcon;
    view.setVisibility(View.INVISIBLE);
    this.rotateSkinIcon.setVisibility(View.INVISIBLE);
    updateEyeButtonBackground();
  }

  /**
   * Consumes the back key: it lets MainController possibly show an interstitial, then returns the
   * screen to ROOM_IN.
   */
  @Override
  public boolean backPressed()
  {
    MainController.instance.maybeShowInterstitial();
    setState(BaseScreen.RoomState.ROOM_IN);
    return true;
  }

  /**
   * Packs the current view state into the static buffers, draws it through AnimeViewPaintContent,
   * and then waits for the panel's next frame. Nothing is drawn while the canvas has no selected
   * folder or content.
   */
  @Override
  public void paintContent()
  {
    if ((this.canvas.getSelectedFolderIndex() == -1) || (this.canvas.getSelectedContentIndex() == -1))
      return;
    long[] args = paintArgs;
    args[0] = this.canvas.getSelectedContentLong(5);
    args[1] = this.canvas.getSelectedContentID();
    args[2] = AnimationPanel.instance.playMode;
    // Toggle states become 1 or 0. Bone and skin indices are sent as -1 when nothing is selected.
    args[3] = this.boneToggle.isSelected() ? 1L : 0L;
    args[4] = !this.skinToggle.isSelected() ? 0L : 1L;
    args[5] = this.selectedBone;
    args[6] = this.selectedSkin;
    args[7] = this.modeIndex;
    args[8] = this.opacity;
    // selected vertex count followed by the vertex indices
    int index = 10;
    args[9] = this.selectedVertices.size();
    int vertex = 0;
    while (vertex < this.selectedVertices.size())
    {
      // For three selected vertices, slot 9 is 3 and slots 10 to 12 hold their indices.
      paintArgs[index] = this.selectedVertices.elementAt(vertex).intValue();
      vertex++;
      index++;
    }
    float[] params = viewParams;
    params[0] = this.canvas.getSelectedContentFloat(2);
    params[1] = this.canvas.getSelectedContentFloat(3);
    params[2] = this.canvas.getSelectedContentFloat(4);
    params[3] = this.pivotX;
    params[4] = this.pivotY;
    params[5] = this.pivotAngle;
    MainController.AnimeViewPaintContent(paintArgs, params);
    AnimationPanel.instance.waitForNextFrame();
  }

  /**
   * A first finger resets dragged, and a second finger starts a pinch and stores the zoom to scale
   * from. More than two fingers, or any touch during a pinch, are ignored. Single touches select
   * only in edit mode (playMode 0) and not in ROOM_IN, where touchesEnded handles the tap.
   */
  @Override
  public void touchesBegan(int touchId, float x, float y, int touchCount)
  {
    if (touchCount > 2)
      return;
    if (touchCount == 1)
      this.dragged = false;
    if (this.touchState == 1)
      return;
    // two fingers start a pinch zoom
    if (touchCount == 2)
    {
      this.touchState = 1;
      this.dragged = true;
      this.baseZoom = this.canvas.getSelectedContentFloat(4);
      if (AnimationPanel.instance.playMode == 0)
      {
        MainController.XSpriteEnableIAnimation(0);
        GLRenderView.requestPaint();
      }
      return;
    }
    if (getState() == BaseScreen.RoomState.ROOM_IN)
      return;
    if (AnimationPanel.instance.playMode == 0)
      handleTouchSelect((int)x, (int)y);
  }

  @Override
  public void touchesCancelled(int touchId, float x, float y, int touchCount)
  {
  }

  /**
   * Ending a pinch clears touchState and saves both the canvas and the sprite, and does nothing
   * else. In ROOM_IN, a tap without a pinch posts the switch to ROOM_OUT to the main handler. In
   * every other case, the panel is marked dirty and, in edit mode, commitEdit saves.
   */
  @Override
  public void touchesEnded(int touchId, float x, float y, int touchCount)
  {
    if (this.touchState == 1)
    {
      this.touchState = 0;
      this.canvas.save();
      if (AnimationPanel.instance.playMode == 0)
      {
        MainController.XSpriteEnableIAnimation(0);
        GLRenderView.requestPaint();
      }
      MainController.XSpriteSave();
      return;
    }
    if (getState() == BaseScreen.RoomState.ROOM_IN)
    {
      if (!this.dragged)
        MainController.instance.mainHandler.post(new Runnable()
        {
          @Override
          public void run()
          {
            AnimationEditorScreen.this.setState(BaseScreen.RoomState.ROOM_OUT);
            GLRenderView.requestPaintDelayed();
          }
        });
      return;
    }
    AnimationPanel.instance.markDirty();
    if (AnimationPanel.instance.playMode == 0)
      commitEdit(x, y);
  }

  /**
   * With two fingers, x and y are added to the pan values. The zoom is then rescaled from baseZoom
   * by the finger-spread ratio and clamped to 0.0001..10000: a base of 1, a start distance of 200
   * and a change of 100 give 1.5.
   */
  @Override
  public void touchesMoved(int touchId, float x, float y, float dx, float dy, int touchCount, float centerX, float centerY, float startDistance, float distanceChange)
  {
    if (touchCount > 2)
      return;
    if (touchCount == 2)
    {
      this.canvas.addToSelectedContentFloat(2, x);
      this.canvas.addToSelectedContentFloat(3, y);
      float oldZoom = this.canvas.getSelectedContentFloat(4);
      float zoom = this.baseZoom * ((distanceChange + startDistance) / startDistance);
      if (zoom < 0.0001F)
        zoom = 0.0001F;
      else if (zoom > 10000.0F)
        zoom = 10000.0F;
      this.canvas.setSelectedContentFloat(4, zoom);
      // keep the pinch center fixed while zooming
      float ratio = zoom / oldZoom;
      // New pan = center - (center - pan) * ratio, so a pan of 0, a center of 100 and a ratio of 2
      // give -100.
      float offsetX = (-this.canvas.getSelectedContentFloat(2) + centerX) * ratio;
      float offsetY = (-this.canvas.getSelectedContentFloat(3) + centerY) * ratio;
      this.canvas.setSelectedContentFloat(2, -(offsetX - centerX));
      this.canvas.setSelectedContentFloat(3, -(offsetY - centerY));
      // A zoom of 1.5 shows as 150%.
      AnimationPanel.instance.scaleButton.setText((int)(this.canvas.getSelectedContentFloat(4) * 100.0F) + "%");
      if (AnimationPanel.instance.playMode == 0)
      {
        MainController.XSpriteEnableIAnimation(0);
        GLRenderView.requestPaint();
      }
    }
    // During a pinch, the move handling ends here, so the selection is not dragged.
    if (this.touchState == 1)
      return;
    if (getState() == BaseScreen.RoomState.ROOM_IN)
      return;
    if (AnimationPanel.instance.playMode == 0)
      dragSelection(x, y, dx, dy);
  }
}

/*
 * Shows a sheet of ten numeric settings. Each row is a label plus a button whose text holds the
 * value and is edited through a prompt dialog. getValues() parses the buttons back to floats in
 * row order, and resetValues() fills in defaults. The static projectPoint() moves a 2D point
 * through a matrix, optional pivots, a rotation built from two 3D points and two perspective steps
 * about a centre. It then maps the point back and writes the results into the point array.
 */
package com.cybelio.gamemakerx.animation;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.DialogSheet;
import com.cybelio.gamemakerx.ui.DialogSheetDelegate;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.util.Vector;

public class MatrixEditor extends DialogSheet
{

   /**
    * Buttons in row order: index i matches buttonTitles[i] and slot i of getValues().
    */
   private Vector<Button> fieldButtons = new Vector<Button>();

   public MatrixEditor(Context context, DialogSheetDelegate delegate)
   {
      super(context, MatrixEditor.panelHeight, delegate);

      //title field
      TextView titleField = WidgetFactory.createTrimmedTextView(context, LocalizedStrings.matrixEditorTitle);
      // The title takes 60% of the width left after two margins and four button heights, and is
      // centred horizontally.
      int fieldWidth = (int) (0.6F * (LayoutMetrics.screenWidth - 2 * LayoutMetrics.marginMedium - 4 * LayoutMetrics.buttonHeight));
      GameUtils.alignViewTopLeft(titleField, ((LayoutMetrics.screenWidth - fieldWidth) / 2), LayoutMetrics.marginMedium, fieldWidth, LayoutMetrics.buttonHeight);
      addToButtonBar(titleField);

      //entries
      String[] buttonTitles = {
              LocalizedStrings.xAxis1,
              LocalizedStrings.yAxis1,
              LocalizedStrings.zAxis1,
              LocalizedStrings.xAxis2,
              LocalizedStrings.yAxis2,
              LocalizedStrings.zAxis2,
              LocalizedStrings.rotateAngle,
              LocalizedStrings.matrixCenterX,
              LocalizedStrings.matrixCenterY,
              LocalizedStrings.matrixPerspective
      };
      int labelWidth = (int) (2.0F * LayoutMetrics.buttonHeight);
      int buttonLeft = LayoutMetrics.screenWidth - labelWidth;
      // The button starts at margin+labelWidth, so its right edge lands at screenWidth-margin. For
      // example, screen 1000, button height 50 and margin 10 give a 100-wide label and a button at
      // 110 with width 880, ending at 990.
      int buttonWidth = buttonLeft - (2 * LayoutMetrics.marginMedium);
      int buttonTop = LayoutMetrics.marginMedium;

      for (int i = 0; i < 10; i++)
      {
         int itemLeft = LayoutMetrics.marginMedium;

         //labels
         TextView l = WidgetFactory.createTrimmedStyledTextView(context, buttonTitles[i], LayoutMetrics.paddingTiny, 0, 0, LayoutMetrics.paddingTiny, GameUtils.rotateRight8(Dimens.gapSmallAlias3));
         GameUtils.alignViewTopLeft(l, itemLeft, buttonTop, labelWidth, LayoutMetrics.buttonHeight);
         addToBody(l);

         //item buttons
         final Button button = WidgetFactory.createStyledButton(getContext(), buttonTitles[i], 0, LayoutMetrics.paddingTiny, LayoutMetrics.paddingTiny, 0);


         // Tag records the row index.
         button.setTag(new Integer(i));
         button.setOnClickListener(new Button.OnClickListener()
         {
            public void onClick(View v)
            {
               // get a new value from user
               DialogBuilder.createPrompt(getContext(), button.getText().toString(), new DialogInterface.OnClickListener()
               {
                  public void onClick(DialogInterface dialog, int which)
                  {
                     // Only the positive button applies input. Text that fails to parse as a float
                     // is logged and leaves the button unchanged. Accepted values are re-rendered
                     // by Float.toString, so "2" becomes "2.0".
                     if (which == DialogInterface.BUTTON_POSITIVE)
                     {
                        try
                        {
                           float v = new Float(DialogBuilder.getInputText(dialog)).floatValue();
                           button.setText(new Float(v).toString());
                        }
                        catch (Exception ex)
                        {
                           ex.printStackTrace();
                        }
                     }
                  }
               }).show();
            }
         });
         GameUtils.alignViewTopLeft(button, itemLeft + labelWidth, buttonTop, buttonWidth, LayoutMetrics.buttonHeight);
         addToBody(button);
         fieldButtons.addElement(button);

         // Each row advances by one button height plus a margin, which matches panelHeight's 10
         // heights and 11 margins.
         buttonTop += LayoutMetrics.buttonHeight + LayoutMetrics.marginMedium;
      }
   }

// PRIVATE VARIABLES
   private static final int panelHeight = 10 * LayoutMetrics.buttonHeight + 11 * LayoutMetrics.marginMedium;

   /**
    * Works in place: p needs at least three entries, p[2] supplies depth, and all three are
    * overwritten. The y value is negated on entry and exit. The pivot steps run only when both
    * pivot arrays are non-null, and each needs x, y and an angle.
    */
   public static final void projectPoint(float[] p, float[] matrix, float[] ypivot1, float[] ypivot2, float x1, float y1, float z1, float x2, float y2, float z2, float r, float cx, float cy, float angle)
   {
      float[] rotation;
      //get rotation quaternion
      rotation = MainController.Toolkits3DGetQuaternionByVector(r, x2 - x1, y2 - y1, z2 - z1);

      // The point enters as (x, -y, 0, 1), so the matrix works in flipped-y space.
      float[] input = {p[0], -p[1], 0, 1};
      float[] t = MainController.Toolkits3DTransformPoint(input, matrix);

      if (ypivot1 != null && ypivot2 != null)
      {
         // offset point
         t = offsetAndRotate(t[0], -t[1], ypivot1, ypivot2);
         t[1] *= -1;
      }

      // Shifts so that point 1 becomes the origin. Depth comes from p[2], not from the matrix
      // output.
      float[] newcoords = {t[0] - x1, t[1] - y1, p[2] - z1, 1};

      // projection for object
      newcoords[0] -= cx;
      newcoords[1] -= cy;
      // Perspective factor is |z·angle|+1. With angle 0.001 and z 100 it is 1.1, so a point 11
      // from the centre moves to 10 when z is positive; negative z scales outward instead.
      float factor = Math.abs(newcoords[2] * angle) + 1;
      if (newcoords[2] > 0)
      {
         newcoords[0] /= factor;
         newcoords[1] /= factor;
      }
      else
      {
         newcoords[0] *= factor;
         newcoords[1] *= factor;
      }
      newcoords[0] += cx;
      newcoords[1] += cy;

      //rotate
      newcoords = MainController.Toolkits3DTransformPointByQuaternion(newcoords, rotation);

      // Returns the rotated point to its world position.
      newcoords[0] += x1;
      newcoords[1] += y1;
      newcoords[2] += z1;

      // projection for camera
      newcoords[0] -= cx;
      newcoords[1] -= cy;
      // The camera step scales the opposite way: positive z multiplies.
      factor = Math.abs(newcoords[2] * angle) + 1;
      if (newcoords[2] > 0)
      {
         newcoords[0] *= factor;
         newcoords[1] *= factor;
      }
      else
      {
         newcoords[0] /= factor;
         newcoords[1] /= factor;
      }
      newcoords[0] += cx;
      newcoords[1] += cy;

      // perform reverse y pivot
      p[2] = newcoords[2];
      // Depth is saved to p[2] and then zeroed, so the reverse pivot and inverse matrix work on a
      // flat point.
      newcoords[2] = 0;

      // Pivots are swapped, so both the offset and the rotation angle change sign.
      if (ypivot1 != null && ypivot2 != null)
      {
         // offset point
         float[] tp = offsetAndRotate(newcoords[0], -newcoords[1], ypivot2, ypivot1);
         tp[1] *= -1;
         newcoords = new float[]{tp[0], tp[1], 0, 1};
      }
      // untransform
      matrix = MainController.Toolkits3DInverseMatrix(matrix);
      // Applies the inverted matrix. Results are written back with y flipped again.
      newcoords = MainController.Toolkits3DTransformPoint(newcoords, matrix);

      p[0] = newcoords[0];
      p[1] = -newcoords[1];
   }

   /**
    * Returns a two-element array. It translates by pivot2-pivot1 and then rotates about pivot2 by
    * -(pivot2[2]-pivot1[2]); pivots (0,0,0) and (5,0,0) shift x by 5 with no rotation. With a null
    * pivot the input is returned as is.
    */
   private static final float[] offsetAndRotate(float x, float y, float[] pivot1, float[] pivot2)
   {
      float[] ret = new float[2];
      if (pivot1 == null || pivot2 == null)
      {
         ret[0] = x;
         ret[1] = y;
         return ret;
      }

      ret[0] = x + (pivot2[0] - pivot1[0]);
      ret[1] = y + (pivot2[1] - pivot1[1]);

      float[] tp = MainController.ToolkitsRotatePoint(ret[0], ret[1], pivot2[0], pivot2[1], -(pivot2[2] - pivot1[2]));
      ret[0] = tp[0];
      ret[1] = tp[1];

      return ret;
   }

   /**
    * Throws NumberFormatException if any button text is not numeric. This includes the titles set
    * at construction, so resetValues() or user input must replace them first.
    */
   public final float[] getValues()
   {
      float values[] = new float[this.fieldButtons.size()];
      for (int i = 0; i < values.length; i++)
      {
         Button button = (Button) this.fieldButtons.elementAt(i);
         values[i] = new Float(button.getText().toString()).floatValue();
      }
      return values;
   }

   /**
    * Defaults: row 4 is 1, row 9 (perspective) is 0.001, and all other rows are 0.
    */
   public void resetValues()
   {
      this.fieldButtons.elementAt(0).setText("0");
      this.fieldButtons.elementAt(1).setText("0");
      this.fieldButtons.elementAt(2).setText("0");
      this.fieldButtons.elementAt(3).setText("0");
      this.fieldButtons.elementAt(4).setText("1");
      this.fieldButtons.elementAt(5).setText("0");
      this.fieldButtons.elementAt(6).setText("0");
      this.fieldButtons.elementAt(7).setText("0");
      this.fieldButtons.elementAt(8).setText("0");
      this.fieldButtons.elementAt(9).setText("0.001");
   }

}

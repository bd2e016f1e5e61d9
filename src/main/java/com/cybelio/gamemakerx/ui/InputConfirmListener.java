/*
 * Handles confirmation of a prompt opened by DialogOpenListener. It reads that listener's fields,
 * writes the entered value back to the target button and reports it to the callback.
 */
package com.cybelio.gamemakerx.ui;

import android.content.DialogInterface;

// Applies the entered text to the button and passes it on as text (0), int (1) or float (2)
class InputConfirmListener implements DialogInterface.OnClickListener
{
    final DialogOpenListener outer;
    
    InputConfirmListener(DialogOpenListener dialogOpenListener)
    {
        outer = dialogOpenListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String rtxt = DialogBuilder.getInputText(dialog);
        // Empty input leaves the button and callback untouched.
        if (rtxt.length() > 0)
        {
            switch (outer.valueType)
            {
            case 0:
                outer.target.setText(rtxt);
                outer.callback.onTextFit(rtxt, 0, 0f);
                break;

            case 1:
                try
                {
                    // Parses as a float, then truncates toward zero, so "3.7" shows 3 and "-2.9"
                    // shows -2.
                    int ival = (int)(new Float(rtxt).floatValue());
                    outer.target.setText((new Integer(ival)).toString());
                    outer.callback.onTextFit(null, ival, 0f);
                } catch (Exception bfx) { bfx.printStackTrace(); }
                break;

            case 2:
                try
                {
                    float fval = new Float(rtxt).floatValue();
                    // The button shows Float's own formatting, so "5" becomes "5.0".
                    outer.target.setText((new Float(fval)).toString());
                    outer.callback.onTextFit(null, 0, fval);
                } catch (Exception bfx) { bfx.printStackTrace(); }
                break;
            }
        }
    }
}

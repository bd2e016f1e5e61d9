/*
 * Holds what a value prompt needs: its text, the value type, the target button and the callback.
 * Each click builds a fresh prompt whose confirm handler reads these fields back.
 */
package com.cybelio.gamemakerx.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;

// Opens a one-field prompt dialog for the button's value
final class DialogOpenListener implements View.OnClickListener
{
    final Button target;
    final Context context;
    final TextFitListener callback;
    final String text;
    final int valueType;
    
    DialogOpenListener(Context ctx, String label, int valType,
            Button b, TextFitListener callback)
    {
        context = ctx;
        text = label;
        valueType = valType;
        target = b;
        this.callback = callback;
    }
    
    @Override
    public void onClick(View v)
    {
        // The label given at construction is the prompt text, not the button's current text.
        DialogBuilder.createPrompt(context, text, new InputConfirmListener(DialogOpenListener.this)).show();
    }
}

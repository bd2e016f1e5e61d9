/*
 * Shows the object choices for one object parameter as a numbered list when its button is tapped.
 * It passes itself to ParamChoiceListener, so a choice can write to this parameter's slots and
 * relabel this button.
 */
package com.cybelio.gamemakerx.create.component.event.behaviorparam;

import android.view.View;
import android.widget.Button;

import com.cybelio.gamemakerx.ui.DialogBuilder;

class ParamClickListener implements View.OnClickListener
{
    final BehaviorParamView owner;
    final String []choices;
    /**
     * This is the parameter's position among the object parameters; it selects iLongData[index+1]
     * and iEventValueData[index].
     */
    final int index;
    final Button button;
    
    ParamClickListener(BehaviorParamView owner, String []choices, int index, Button button)
    {
        super();
        this.owner = owner;
        this.choices = choices;
        this.index = index;
        this.button = button;
    }
    
    @Override
    public void onClick(View v)
    {
        DialogBuilder.createUntitledNumberedList(owner.getContext(), choices, new ParamChoiceListener(this)).show();
    }
    
}

/*
 * Opens a numbered list of behavior names when the behavior picker button is tapped. Its fields
 * carry the view, infos, button and container through to the BehaviorChoiceListener that handles
 * the pick.
 */
package com.cybelio.gamemakerx.create.component.event.behaviorparam;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cybelio.gamemakerx.jniclass.JNIBehaviorInfo;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class BehaviorPickClickListener implements View.OnClickListener
{
    final BehaviorParamView owner;
    /**
     * These are indexed like the names list, so the dialog's item number indexes this array
     * directly.
     */
    final JNIBehaviorInfo []infos;
    final Button button;
    final RelativeLayout layout;
    
    BehaviorPickClickListener(BehaviorParamView owner, JNIBehaviorInfo []infos, Button button, RelativeLayout layout)
    {
        super();
        this.owner = owner;
        this.infos = infos;
        this.button = button;
        this.layout = layout;
    }
    
    @Override
    public void onClick(View v)
    {
        // Build array of behavior names.
        String []names = new String[infos.length];
        for (int i = 0; i < infos.length; i++)
        {
            names[i] = infos[i].iName;
        }
        DialogBuilder.createUntitledNumberedList(owner.getContext(), names, new BehaviorChoiceListener(this)).show();
    }
    
}

/*
 * Handles the reason prompt opened by RejectReasonListener. On the positive button it reads the
 * typed text and, if it is not empty, sends the verdict with that text as the reason, using the
 * adapter and item found by walking back through the listener chain.
 */
package com.cybelio.gamemakerx.tab3_studio.admin;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.ui.DialogBuilder;

class ReasonInputListener implements DialogInterface.OnClickListener{
	    final RejectReasonListener rejectReasonListener;
	    ReasonInputListener(RejectReasonListener listener){
	          this.rejectReasonListener=listener;
	    }
	    @Override
	    public void onClick(DialogInterface dialog, int which){
	           if(which==DialogInterface.BUTTON_POSITIVE){
		      String inputText= DialogBuilder.getInputText(dialog);
		      // Empty input sends nothing; the prompt simply closes.
		      if(inputText.length()>0){
			    rejectReasonListener.reviewOptionListener. reviewClickListener.adapter.sendReview(rejectReasonListener.reviewOptionListener. reviewClickListener.item, inputText);
		      }
	          }
	   }                
}

/*
 * Handles the confirm alert shown after a review option is picked. On the positive button, option
 * 0 sends the verdict at once with no reason. Option 1 opens a text prompt whose
 * ReasonInputListener sends it with a reason. Any other option does nothing.
 */
package com.cybelio.gamemakerx.tab3_studio.admin;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class RejectReasonListener implements DialogInterface.OnClickListener{
	    final ReviewOptionListener reviewOptionListener;
	    /**
	     * The index picked in the review option list: 0 for the first entry and 1 for the second.
	     */
	    final int option;
	    RejectReasonListener(ReviewOptionListener listener, int option){
	          this.reviewOptionListener=listener;
	          this.option=option;
	    }
	    @Override
	    public void onClick(DialogInterface dialog, int which){
	          if(which==DialogInterface.BUTTON_POSITIVE){
		     switch(option){
		          case 0:
			     reviewOptionListener.reviewClickListener.adapter.sendReview( reviewOptionListener.reviewClickListener.item ,null);
			     break;
		          case 1:
			  {
   			      DialogInterface.OnClickListener listener=new ReasonInputListener(this);
			      // The prompt's confirm result goes to ReasonInputListener, which reaches this
			      // listener's chain for the adapter and item.
			      DialogBuilder.createEditPrompt(MainController.mainActivity, "理由", "", listener).show();
			  }
			  break;
		     }
	          }
	   }                
}

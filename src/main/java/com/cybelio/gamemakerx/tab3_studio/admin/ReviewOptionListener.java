/*
 * Receives the index picked from the review option list and opens a confirm alert bound to a
 * RejectReasonListener for that index.
 */
package com.cybelio.gamemakerx.tab3_studio.admin;

import android.content.DialogInterface;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class ReviewOptionListener implements DialogInterface.OnClickListener{
         final ReviewClickListener reviewClickListener;
         ReviewOptionListener(ReviewClickListener listener){
              this.reviewClickListener=listener;
         }
         @Override
	 public void onClick(DialogInterface dialog, int which){
	      // Non-negative values are list positions; negative values are DialogInterface button
	      // constants and are ignored.
	      if(which>=0){
		  DialogInterface.OnClickListener listener2=new RejectReasonListener(this, which);
		  DialogBuilder.createAlert(MainController.mainActivity, listener2).show();
	     }
	  }
}

/*
 * Handles a tap on a row's review button by showing a two-entry numbered list. The picked index
 * goes to ReviewOptionListener, which carries this listener's adapter and item down the dialog
 * chain to sendReview.
 */
package com.cybelio.gamemakerx.tab3_studio.admin;

import android.content.DialogInterface;
import android.view.View;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

class ReviewClickListener implements View.OnClickListener{
	    final ReviewItem item;
	    final AdmAdapter adapter;
	    ReviewClickListener(AdmAdapter adapter, ReviewItem item){
	          this.adapter = adapter;
	          this.item = item;
	    }
	    @Override
	    public void onClick(View param1) {
		 // Entry 0 leads to a verdict without a reason and entry 1 to a verdict with a typed
		 // reason, as RejectReasonListener decides.
		 String[] options=new String[]{"通过","拒绝"};
		 DialogInterface.OnClickListener listener=new ReviewOptionListener(this);
		 DialogBuilder.createUntitledNumberedList(MainController.mainActivity, options, listener).show();
	   }
}

/*
 * Fetches a review item's summary and, when one arrives, opens an ItemDetailDialog showing the id
 * and summary entries 1 to 5. It passes true as the second fetch argument, where the row title
 * load passes false. Construction alone starts all of this.
 */
package com.cybelio.gamemakerx.tab3_studio.admin;

import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.account.ItemDetailDialog;
import com.cybelio.gamemakerx.account.UserSession;

class DetailOpener{
	    final ReviewItem review;
	    DetailOpener(AdmAdapter adapter, final ReviewItem review){
		   this.review = review;
		   UserSession.fetchSummary(review.id,true, new ResultCallback(){
			  @Override
			  public void onResult(Object result){
				        // A null result means no summary, and no dialog is opened.
				        if(result==null){
					   return;
				        }
				        String[] summary=(String[]) result;
				        new ItemDetailDialog(MainController.mainActivity, Long.valueOf(DetailOpener.this.review.id).toString(), summary[1], summary[2], summary[3], summary[4], summary[5]).show();
			   }
		  });
	    }
}

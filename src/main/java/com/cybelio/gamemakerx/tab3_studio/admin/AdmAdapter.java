/*
 * Feeds a RecyclerView with admin review rows from the owning AdminListPanel's items vector.
 * onCreateViewHolder builds each row in code as eight stacked rows of widgets at fixed offsets.
 * onBindViewHolder fills those widgets, starts asynchronous loads of the title and preview image,
 * and wires the tap handlers that open an item according to its type. sendReview posts a verdict
 * for one item to the report server and shows the server's text reply. It is reached through the
 * dialog chain that starts at ReviewClickListener. While the user is logged out the list reports
 * zero rows.
 */
package com.cybelio.gamemakerx.tab3_studio.admin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybelio.gamemakerx.BaseScreen;
import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.Dimens;
import com.cybelio.gamemakerx.FileUtil;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ReportHelper;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.account.UserSession;
import com.cybelio.gamemakerx.behavior.editor.SceneEditView;
import com.cybelio.gamemakerx.pages.PageBrowserView;
import com.cybelio.gamemakerx.pagelist.AudioCell;
import com.cybelio.gamemakerx.pagelist.PlainCell;
import com.cybelio.gamemakerx.pagelist.ReplayCell;
import com.cybelio.gamemakerx.pagelist.ScriptListPage;
import com.cybelio.gamemakerx.ugc.UgcListPanel;
import com.cybelio.gamemakerx.ugc.UgcVoting;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.util.Vector;

/**
 * Every row uses the same layout, and the holders it creates are always ItemViewHolder instances,
 * so the casts in bind and recycle hold.
 */
public final class AdmAdapter extends RecyclerView.Adapter{
	 /**
	  * Owning panel: bind reads its items vector, and sendReview reads its category.
	  */
	 public final AdminListPanel panel;
	 /**
	  * Avatar edge is one button height less a small margin, so it fits inside the buttonHeight
	  * title bar with a marginSmall/2 inset.
	  */
	 private static final int thumbSize = LayoutMetrics.buttonHeight - LayoutMetrics.marginSmall;
	 /**
	  * Taken as 0.57 of the avatar edge, for example thumbSize 40 gives a radius of 22.8; it is
	  * applied to all four avatar corners.
	  */
	 private static final float cornerRadius = thumbSize * 0.57f;
	 /**
	  * Two button rows plus the gap between them, so the preview spans exactly the score row, its
	  * margin and the category row beside it.
	  */
	 private final int thumbHeight =LayoutMetrics.buttonHeight*2+ LayoutMetrics.marginSmall;
	 
	 /**
	  * Width in 16:9, multiplied before the integer division, for example thumbHeight 90 gives
	  * 90*16/9 = 160.
	  */
	 private final int thumbWidth=thumbHeight*16/9;
	    public AdmAdapter(AdminListPanel panel) {
	        this.panel = panel;
	    }
	    /**
	     * Builds the request arguments for one item and posts them. A null reason takes the
	     * no-reason branch, and any other string is sent as the reason. The Handler is created on
	     * the calling thread's Looper, which for the dialog listeners is the UI thread, so the
	     * reply dialog is shown there.
	     */
	    final void sendReview(ReviewItem item, String reason){
	               // Each entry pairs a value at index 0 with a numeric tag string at index 1; the
	               // order of adds is the order sent.
	               Vector args = new Vector();
	               args.add(new String[]{"99510", "0"});
	               args.add(new String[]{UserSession.userId,"1066"});
	               args.add(new String[]{UserSession.token,"1068"});
	               // Numeric ids and the panel category are sent as decimal strings, for example
	               // id 42 becomes "42".
	               args.add(new String[]{Long.valueOf(item.id).toString(),"1084"});
	               args.add(new String[]{Integer.valueOf(panel.category).toString(),"1076"});
	               args.add(new String[]{Long.valueOf(item.targetId).toString(),"1085"});
	               // The flag entry is "0" with no reason entry after it, or "1" followed by the
	               // reason text.
	               if(reason==null){
	                  args.add(new String[]{"0","99511"});
	               }else{
	                  args.add(new String[]{"1","99511"});
	                  args.add(new String[]{reason,"99512"});
	               }
	               ContentLoader loader =new ContentLoader(false, null);
	               loader.sendRequest(-1, ReportHelper.serverUrl, args, new Handler(new Handler.Callback(){
	                        @Override
	                        public boolean handleMessage(Message msg) {
	                               // The overlay is hidden before the success check, so it is
	                               // cleared whether or not the request worked.
	                               MainController.instance.showLoadingOverlay(false, null);
	                               int success = msg.getData().getInt("SUCCESS");
	                               // Bundle.getInt returns 0 for a missing key, so a reply with no
	                               // SUCCESS entry is also treated as failure and shows no dialog.
	                               if(success==0){
	                                  return false;
	                               }
	                               // The read offset starts at "0", so readString decodes the DATA
	                               // bytes from their first byte as "UNICODE" text.
	                               StringBuffer pos=new StringBuffer("0");
	                               String content= GameUtils.readString(msg.getData().getByteArray("DATA"), pos, "UNICODE", true);
	        			  DialogBuilder.createTitledMessage(MainController.mainActivity, content).show();
	                               return false;
	                        }
	               }));
	    }
	    @Override/*returns the number of elements*/
	    public int getItemCount() {
	          // Returning 0 while logged out means RecyclerView never calls onBindViewHolder, and
	          // nothing below runs without a session.
	          if(!UserSession.isLoggedIn()){
	              return 0;
	          }
	          return panel. items.size();
	    }
	    @Override/*called by RecyclerView to display the data at the specified position
	              this method should update the contents of the item view to reflect the item at the given position.*/
	    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
	            // The cast holds because onCreateViewHolder only ever returns ItemViewHolder.
	            final ItemViewHolder itemHolder= (ItemViewHolder)holder;
	            final ReviewItem review=panel. items.elementAt(position);
	            // The avatar is looked up by the review's id and drawn with the same corner radius
	            // as the placeholder view.
	            UserSession.loadPreview(Long.valueOf(review.id), itemHolder.avatar,cornerRadius,cornerRadius);
	            itemHolder.avatar.setOnClickListener(new View.OnClickListener(){
	                 @Override
	                 public void onClick(View param1) {
	                     ReportHelper.showReportDialog(review.id, review.type,review.targetId);
	                 }
	            });
	            // The title is cleared and tagged with this review. If the holder is rebound to
	            // another item before fetchSummary answers, the tag no longer matches and the late
	            // title is dropped instead of overwriting the new row.
	            itemHolder.titleText.setText("");
	            itemHolder.titleText.setTag(review);
	            itemHolder.titleText.setOnClickListener(new View.OnClickListener(){
	                 @Override
	                 public void onClick(View param1) {
	            	   // Constructing DetailOpener starts the summary fetch and opens the detail
	            	   // dialog itself, so the instance needs no further calls.
	            	   DetailOpener opener=new DetailOpener(AdmAdapter.this,review);
	                 }
	           });
	            UserSession.fetchSummary(review.id,false, new ResultCallback(){
	               @Override
	               public void onResult(Object result){
	                     if(result==null || itemHolder.titleText.getTag()!=review){
	                         return;
	                     }
	                     String[] summary=(String[]) result;
	                     // Entry 2 of the summary array is used as the row title; DetailOpener
	                     // reads entries 1 to 5 of the same kind of array.
	                     itemHolder.titleText.setText(summary[2]);
	              }
	             });
	            // The default bitmap and the placeholder label are set before the load starts, so
	            // a recycled row does not show the previous item's screenshot. The label is hidden
	            // only when the loader returns a non-null result.
	            itemHolder.previewImage.setImageBitmap(MainController.canvasBackgroundBitmap);
	            itemHolder.placeholderLabel.setVisibility(View.VISIBLE);
	            String path=review.baseDir+"preview.png";
	            ContentLoader.loadImageInto(itemHolder.previewImage, thumbWidth, thumbHeight, path,new ResultCallback(){
	                 @Override
	                 public void onResult(Object result){
	                     if(result==null){
	                        return;
	                     }
	                     itemHolder.placeholderLabel.setVisibility(View.INVISIBLE); 
	                 }
	            });
	            itemHolder.previewImage.setOnClickListener(new View.OnClickListener(){
	                   @Override
			    public void onClick(View v) {
				  // Types 0 and 1 download, unpack and run the item; 2 and 3 open its URL; 4 to 8
				  // browse its content folder. Any other type ignores the tap.
				  switch(review.type){
					case 1: case 0:
                                                         // This handler is created on the UI thread in
                                                         // onClick and runs only after the download callback
                                                         // sends it the unpacked folder path. It hides the
                                                         // overlay, checks the version file, loads the item
                                                         // and starts it.
                                                         Handler handler=new Handler(new Handler.Callback(){
                                                		           @Override
												         public boolean handleMessage(Message msg) {

													         MainController.instance. showLoadingOverlay(false, null);
													         String path = msg.getData().getString("path");
													         // A result of 0 means the item's romversion.dat
													         // fails the version check. A notice is shown and
													         // nothing is loaded.
													         int result = MainController.instance. RomCheckRomVersionLegal(path + "romversion.dat");
													         if(result == 0) {
														         DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.sourceVersionTooHigh).show();
														         return false;
													         }
													         MainController.loadRom(path,0,0);
													         MainController.RomGetActiveRomVersion(path + "romversion.dat");
													         SceneEditView scene = new SceneEditView(MainController.mainActivity, 0, (MainController.instance.rewardEnabled) ? BaseScreen.ShowMode.ALLWITH_SHOW : BaseScreen.ShowMode.NONE);
													         scene.onEnter();
													         // startGame is posted 100 ms after onEnter, so it
													         // runs on a later pass of the UI thread's loop
													         // rather than inside this message.
													         new Handler().postDelayed(new Runnable(){
														        @Override
														        public void run() {
															       scene.startGame(4, null,0.0F,0.0F,0,0,0,0);
														        }
													         }, 100);
													         return false;
										                    }
                                                		      });
                                                          // When requireLogin returns true the tap ends here,
                                                          // before the loading overlay is shown, so no overlay
                                                          // is left on screen.
                                                          if(UserSession.requireLogin()){
                                                             return;
                                                          }
                                                          // From here on the overlay is hidden on exactly one
                                                          // path: by the null-result branch below, or by the
                                                          // handler above once the path arrives.
                                                          MainController.instance.showLoadingOverlay(true, LocalizedStrings.loading);
                                                          ContentLoader. loadWithCache(review.url, 1, true, true, new ResultCallback(){
                                                               @Override
                                                               public void onResult(Object result){
                                                                    // A null result means the download produced nothing.
                                                                    // The overlay is dropped and the handler is never
                                                                    // messaged.
                                                                    if(result==null){
                                                                       MainController.instance.showLoadingOverlay(false, null);
                                                                       return;
                                                                    }
                                                                    // ret[1] is the local file path and ret[2] a Boolean
                                                                    // saying whether to extract it.
                                                                    Object[] ret=(Object[]) result;
                                                                    String destPath=(String) ret[1];
                                                                    // The unzip folder name comes from everything before
                                                                    // the first dot in the file name. For example,
                                                                    // "/a/game.zip" gives "/a/game_unzip/".
                                                                    int nameStart=destPath.lastIndexOf('/')+1;
                                                                    int dot=destPath.indexOf('.', nameStart);
                                                                    String unzipDir=(dot<0 ? destPath : destPath.substring(0, dot)) + "_unzip/";
                                                                    boolean shouldUnzip=(Boolean) ret[2];
                                                                    // When no extraction is requested, the path of an
                                                                    // earlier extraction is still passed on, so the
                                                                    // handler loads the existing folder.
                                                                    if(shouldUnzip){
                                                                        // The old folder is deleted first so files from a
                                                                        // previous extraction do not mix with the new ones.
                                                                        GameUtils.deleteRecursive(unzipDir);
                                                                        FileUtil.unzip(destPath, unzipDir);
                                                                        UgcListPanel.copyFontFiles(unzipDir);
                                                                    }
                                                                    // The folder path travels in the message bundle
                                                                    // under "path", the key the handler reads back.
                                                                    Message message=handler.obtainMessage();
                                                                    Bundle data=new Bundle();
                                                                    data.putString("path", unzipDir);
                                                                    message.setData(data);
                                                                    handler.sendMessage(message);
                                                                 }
                                                           });
				           break;
					case 2: case 3:
						// Types 2 and 3 are link items, so the tap opens review.url outside the
						// list.
						MainController.openURL(review.url);
						break;
				case 4: case 5:
				case 6: case 7: case 8:
						 // 1 shows ads and 0 hides them, derived from shouldHideAds.
						 int showAd=(!MainController.shouldHideAds()) ? 1 : 0;
						 // Browsable types read from the content subfolder of the item's base
						 // directory.
						 String browseDir=review.baseDir+"content/";
						 PageBrowserView view=null;
						// The inner switch picks the page class for the type: 4 and 5 both use
						// PlainCell, 6 ReplayCell, 7 AudioCell and 8 ScriptListPage. Each is given
						// an empty onResultsReady.
						switch(review.type){
							
							case 4:
								view=new PlainCell(MainController.mainActivity, showAd, browseDir, true){
								      @Override
								      protected void onResultsReady(String[] ids, String[] prices, String[] builtIns) {

								      }
								 };
								break;
							case 5:
								view=new PlainCell(MainController.mainActivity, showAd, browseDir, true){
								      @Override
								      protected void onResultsReady(String[] ids, String[] prices, String[] builtIns) {							    	  
								      }
								 };
								break;
							case 6:
								view=new ReplayCell(MainController.mainActivity, showAd, browseDir, true){
								      @Override
								      protected void onResultsReady(String[] ids, String[] prices, String[] builtIns) {
								           	
								      }
								 };
								break;
							case 7:
								view=new AudioCell(MainController.mainActivity, showAd, browseDir, true){
								      @Override
								      protected void onResultsReady(String[] ids, String[] prices, String[] builtIns) {
								           	
								      }
								 };
								break;
							case 8:
								view=new ScriptListPage(MainController.mainActivity, showAd, browseDir, true){
									   @Override
									   protected void onResultsReady(String[] ids, String[] prices, String[] builtIns) {
										
									   }
								 };
								break;
						default:
							return;
						}
						 // The chosen page is opened straight into its gallery with argument 1.
						 view.openGallery(1);
						break;
				default:
					break;
				};
			    }
			});
		     // The rating is shown with Float.toString, for example 4.5 gives "4.5" and 4 gives
		     // "4.0".
		     itemHolder.scoreButton.setText(Float.valueOf(review.rating).toString());
		     itemHolder.reviewButton.setEnabled(true);
		     itemHolder.reviewButton.setOnClickListener(new ReviewClickListener(AdmAdapter.this,review));
		     // The copy drops the first raw entry, so entries[k] equals rawEntries[k+1].
		     String[] rawEntries=UgcVoting.getStringEntry(review.type);
		     String[] entries=new String[rawEntries.length-1];
		     for(int i=0;i<entries.length;i++){
		          entries[i]=rawEntries[i+1];
		     }
		     // With the shift above, entries[idx-1] is rawEntries[idx]. For example, a level found
		     // at raw index 3 shows rawEntries[3], read from entries[2].
		     int idx=UgcVoting.indexOfIntEntry(review.type, review.level);
		     itemHolder.categoryLabel.setText(entries[idx-1]);
		     // The four text lines fill the four row buttons, and a tap shows the full text in a
		     // dialog, since each button is one row high.
		     final String[] lineTexts=new String[]{review.line1,review.line2,review.line3,review.line4};
		     final TextView[] buttons=new TextView[]{itemHolder.line1Button,itemHolder.line2Button,itemHolder.line3Button,itemHolder.line4Button};
		     for(int i=0;i<4;i++){
		          buttons[i].setText(lineTexts[i]);
		          // The loop index is copied into a final local so each anonymous listener keeps
		          // its own line.
		          final int index=i;
		          buttons[i].setOnClickListener(new View.OnClickListener(){
			         @Override
			         public void onClick(View v) {
				        DialogBuilder.createTitledMessage(MainController.mainActivity, lineTexts[index]).show();
			         }
		          });
		     } 
		     // Only link types (2 and 3) enable the URL button and take the first status colour;
		     // both colours come from rotateRight8 of a Dimens value.
		     switch(review.type){
		           case 2: case 3:
				itemHolder.statusLabel.setTextColor(GameUtils.rotateRight8(Dimens.iconLarge));
				itemHolder.urlButton.setEnabled(true);
				itemHolder.urlButton.setText(review.url);
				itemHolder.urlButton.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						DialogBuilder.createTitledMessage(MainController.mainActivity, review.url).show();
					}
				});
				break;
		        // Every other type clears and disables the URL button, so a recycled row never
		        // keeps an earlier item's link or click handler.
		        default:
			        itemHolder.statusLabel.setTextColor(GameUtils.rotateRight8(Dimens.iconSmall));
			        itemHolder.urlButton.setEnabled(false);
			        itemHolder.urlButton.setText("");
			break;
                  }
                  // Only type 1 reflects status: the box is selected when status is 1. For all
                  // other types it is cleared, again undoing any state from a recycled row.
                  if(review.type==1){
		     itemHolder.flagLabel.setTextColor(GameUtils.rotateRight8(Dimens.iconLarge));
		     itemHolder.checkBox.setSelected(review. status==1);
	          }else{
		     itemHolder.flagLabel.setTextColor(GameUtils.rotateRight8(Dimens.iconSmall));
		     itemHolder.checkBox.setSelected(false);
	          }
	    }
	    
	    /**
	     * The row is a RelativeLayout of eight rows, each buttonHeight tall plus a marginSmall
	     * gap: title, score, category, four text lines and the status row. The preview spans the
	     * score and category rows on the left.
	     */
	    @Override/*called by RecyclerView to create a new view holder instance when there are not enough recycled view holders*/
	    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	            final int layoutMargin=LayoutMetrics.marginMedium;
	            // The row is inset by marginMedium on both sides of the screen width.
	            final int panelWidth=LayoutMetrics.screenWidth-layoutMargin*2;
	            // This local panel shadows the adapter's panel field for the rest of the method.
	            final RelativeLayout panel=new RelativeLayout(MainController.mainActivity);
	            int padding=LayoutMetrics.paddingTiny;
		    panel.setBackground(WidgetFactory.createStateBackground(padding,padding,padding, padding, GameUtils.rotateRight8(Dimens.marginWide), GameUtils.rotateRight8(Dimens.marginWide), 0));
		    // Top margin plus eight row steps, for example buttonHeight 40 and marginSmall 8 give
		    // 8 + 8*48 = 392.
		    final int panelHeight=LayoutMetrics.marginSmall+8*(LayoutMetrics.buttonHeight+LayoutMetrics.marginSmall);
		    GameUtils. alignViewTopLeft(panel,layoutMargin,layoutMargin,panelWidth, panelHeight);
		ItemViewHolder holder=new ItemViewHolder(panel);
		 // posy is the running top offset and is advanced by buttonHeight+marginSmall after each
		 // row.
		 int posy=LayoutMetrics.marginSmall;
		 int posx=0;
	            {
		          final int titleHeight=LayoutMetrics.buttonHeight;
		          final RelativeLayout titleBar=new RelativeLayout(MainController.mainActivity);
		          holder.avatar=WidgetFactory.createRoundedView(MainController.mainActivity, cornerRadius, cornerRadius, cornerRadius, cornerRadius);
		          // The default bitmap is shown until bind's avatar load replaces it.
		          holder.avatar.setImageBitmap(MainController.canvasBackgroundBitmap); //load default first
		          GameUtils. alignViewTopLeft(holder.avatar, LayoutMetrics.marginSmall/2, LayoutMetrics.marginSmall/2,thumbSize, thumbSize);
		          titleBar.addView(holder.avatar);
		          holder.titleText=WidgetFactory.createTextView(MainController.mainActivity, "。。。");
                          holder.titleText.setLines(1);
		          // The title starts just past the avatar, one button height plus half a margin
		          // from the bar's left edge.
		          GameUtils. alignViewTopLeft(holder.titleText,  LayoutMetrics.marginSmall/2+LayoutMetrics.buttonHeight, 0,-2,LayoutMetrics.buttonHeight);
		          titleBar.addView(holder.titleText);
		          GameUtils. alignViewTopLeft(titleBar, LayoutMetrics.marginSmall, posy,panelWidth,titleHeight);
		          panel.addView(titleBar);
		     } 
		     // Moves below the title bar; the preview and the score row both start at this offset.
		     posy += (LayoutMetrics.buttonHeight+LayoutMetrics.marginSmall);
	             {
		     // The preview and the placeholder label share the same rectangle. The label is added
		     // later, so it draws on top until bind hides it.
		     holder.previewImage=WidgetFactory.createRoundedView(MainController.mainActivity, padding,padding,padding,padding);
		     holder.previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		     holder.previewImage.setImageBitmap(MainController.canvasBackgroundBitmap); //load default first
		     GameUtils. alignViewTopLeft(holder.previewImage, LayoutMetrics.marginSmall, posy, thumbWidth, thumbHeight);
		     panel.addView(holder.previewImage);
		     holder.placeholderLabel=WidgetFactory.createTrimmedTextView(MainController.mainActivity, LocalizedStrings.screenshot);
		     GameUtils. alignViewTopLeft(holder.placeholderLabel, LayoutMetrics.marginSmall, posy, thumbWidth, thumbHeight);
		     panel.addView(holder.placeholderLabel);
		     }
		     // The score and category columns start to the right of the preview, after one margin
		     // on each side of it.
		     int field1Offset=LayoutMetrics.marginSmall*2+thumbWidth;
		     final int fieldNameWidth=(int)(LayoutMetrics.buttonHeight*2.0f);
		     // The value width is what remains after the preview, the name column, the square
		     // review button and four small margins. For example, panel 600, thumb 160, button 40
		     // and margin 8 give 600-160-80-32-40 = 288.
		     final int fieldValueWidth=panelWidth-thumbWidth-fieldNameWidth-LayoutMetrics.marginSmall*4-LayoutMetrics.buttonHeight;
		  {
		      int posx0=field1Offset;
		      TextView fieldName=WidgetFactory.createStyledTextView(MainController.mainActivity, LocalizedStrings.fieldLabel1,padding, 0, 0, padding, GameUtils.rotateRight8(Dimens.gapSmallAlias2));
		      GameUtils. alignViewTopLeft(fieldName,posx0,posy,fieldNameWidth,LayoutMetrics.buttonHeight);
		      panel.addView(fieldName);
		      posx0+=fieldNameWidth;
		      holder.scoreButton=WidgetFactory.createStyledButton(MainController.mainActivity, "", 0,padding,padding,0);
		      // Disabled, so the score is display only; bind sets its text.
		      holder.scoreButton.setEnabled(false);
		      GameUtils. alignViewTopLeft(holder.scoreButton, posx0,posy,fieldValueWidth,LayoutMetrics.buttonHeight);
		      panel.addView(holder.scoreButton);
		      posx0+=fieldValueWidth;
		      posx0+=LayoutMetrics.marginSmall;
		      // Square review button at the right end of the score row; bind enables it and
		      // attaches the verdict dialog.
		      holder.reviewButton=WidgetFactory.createSetIconButton(MainController.mainActivity, padding,padding,padding,padding);
		      GameUtils. alignViewTopLeft(holder.reviewButton, posx0,posy,LayoutMetrics.buttonHeight,LayoutMetrics.buttonHeight);
		      panel.addView(holder.reviewButton);
		      posy+=(LayoutMetrics.buttonHeight+LayoutMetrics.marginSmall);
		  }    
		  // Recomputed to the same value as before, thumbWidth plus two small margins.
		  field1Offset=thumbWidth+LayoutMetrics.marginSmall*2;
		  {
		      int posx0=field1Offset;
		      TextView fieldName=WidgetFactory.createStyledTextView(MainController.mainActivity, LocalizedStrings.fieldLabel2,padding, 0, 0, padding, GameUtils.rotateRight8(Dimens.gapSmallAlias2));
		      GameUtils. alignViewTopLeft(fieldName,posx0,posy,fieldNameWidth,LayoutMetrics.buttonHeight);
		      panel.addView(fieldName);
		      posx0+=fieldNameWidth;
		      holder.categoryLabel=WidgetFactory.createStyledButton(MainController.mainActivity, "", 0, padding,padding,0);
		      holder.categoryLabel.setEnabled(false);
		      // The category value has no button beside it, so it takes the space the review
		      // button used: 600-160-80-24 = 336 with the same numbers.
		      GameUtils. alignViewTopLeft(holder.categoryLabel,posx0,posy,panelWidth-thumbWidth-fieldNameWidth-LayoutMetrics.marginSmall*3,LayoutMetrics.buttonHeight);
		      panel.addView(holder.categoryLabel);
		      posy+=(LayoutMetrics.buttonHeight+LayoutMetrics.marginSmall);
		  }	
		  {
		      // From here the rows lie below the preview, so they start at the left margin and use
		      // a wider 2.5-button name column.
		      int posx0=LayoutMetrics.marginSmall;
		      final int fieldNameWidthEx=(int)(LayoutMetrics.buttonHeight*2.5f);
		      final int rest=panelWidth-fieldNameWidthEx;
		      TextView fieldName=WidgetFactory.createStyledTextView(MainController.mainActivity, LocalizedStrings.fieldLabel3,padding, 0, 0, padding, GameUtils.rotateRight8(Dimens.gapSmallAlias2));
		      GameUtils. alignViewTopLeft(fieldName,posx0,posy,fieldNameWidthEx,LayoutMetrics.buttonHeight);
		      panel.addView(fieldName);	    
		      posx0+=fieldNameWidthEx;
		      holder.line1Button=WidgetFactory.createStyledButton(MainController.mainActivity, "",0,padding,padding,0);
		      // The value fills the rest of the row minus two small margins.
		      GameUtils. alignViewTopLeft(holder.line1Button,posx0,posy,rest-LayoutMetrics.marginSmall*2,LayoutMetrics.buttonHeight);
		      panel.addView(holder.line1Button);
		      posy+=(LayoutMetrics.buttonHeight+LayoutMetrics.marginSmall);
		  }
		   {
		      int posx0=LayoutMetrics.marginSmall;
		      final int fieldNameWidthEx=(int)(LayoutMetrics.buttonHeight*2.5f);
		      final int rest=panelWidth-fieldNameWidthEx;
		      TextView fieldName=WidgetFactory.createStyledTextView(MainController.mainActivity, LocalizedStrings.fieldLabel4,padding, 0, 0, padding, GameUtils.rotateRight8(Dimens.gapSmallAlias2));
		      GameUtils. alignViewTopLeft(fieldName,posx0,posy,fieldNameWidthEx,LayoutMetrics.buttonHeight);
		      panel.addView(fieldName);	    
		      posx0+=fieldNameWidthEx;
		      holder.line2Button=WidgetFactory.createStyledButton(MainController.mainActivity, "",0,padding,padding,0);
		      GameUtils. alignViewTopLeft(holder.line2Button,posx0,posy,rest-LayoutMetrics.marginSmall*2,LayoutMetrics.buttonHeight);
		      panel.addView(holder.line2Button);
		      posy+=(LayoutMetrics.buttonHeight+LayoutMetrics.marginSmall);
		  }
		  {
		      int posx0=LayoutMetrics.marginSmall;
		      final int fieldNameWidthEx=(int)(LayoutMetrics.buttonHeight*2.5f);
		      final int rest=panelWidth-fieldNameWidthEx;
		      TextView fieldName=WidgetFactory.createStyledTextView(MainController.mainActivity, LocalizedStrings.fieldLabel5,padding, 0, 0, padding, GameUtils.rotateRight8(Dimens.gapSmallAlias2));
		      GameUtils. alignViewTopLeft(fieldName,posx0,posy,fieldNameWidthEx,LayoutMetrics.buttonHeight);
		      panel.addView(fieldName);	    
		      posx0+=fieldNameWidthEx;
		      holder.line3Button=WidgetFactory.createStyledButton(MainController.mainActivity, "",0,padding,padding,0);
		      GameUtils. alignViewTopLeft(holder.line3Button,posx0,posy,rest-LayoutMetrics.marginSmall*2,LayoutMetrics.buttonHeight);
		      panel.addView(holder.line3Button);
		      posy+=(LayoutMetrics.buttonHeight+LayoutMetrics.marginSmall);
		  }
		    {
		      int posx0=LayoutMetrics.marginSmall;
		      final int fieldNameWidthEx=(int)(LayoutMetrics.buttonHeight*2.5f);
		      final int rest=panelWidth-fieldNameWidthEx;
		      TextView fieldName=WidgetFactory.createStyledTextView(MainController.mainActivity, LocalizedStrings.fieldLabel6,padding, 0, 0, padding, GameUtils.rotateRight8(Dimens.gapSmallAlias2));
		      GameUtils. alignViewTopLeft(fieldName,posx0,posy,fieldNameWidthEx,LayoutMetrics.buttonHeight);
		      panel.addView(fieldName);	    
		      posx0+=fieldNameWidthEx;
		      holder.line4Button=WidgetFactory.createStyledButton(MainController.mainActivity, "",0,padding,padding,0);
		      GameUtils. alignViewTopLeft(holder.line4Button,posx0,posy,rest-LayoutMetrics.marginSmall*2,LayoutMetrics.buttonHeight);
		      panel.addView(holder.line4Button);
		      posy+=(LayoutMetrics.buttonHeight+LayoutMetrics.marginSmall);
		  }
		  {
		      // The status row holds the status label, the URL button, the flag label and the
		      // checkbox, left to right.
		      final int fieldNameWidthEx=(int)(LayoutMetrics.buttonHeight*2.5f);
		      posx=LayoutMetrics.marginSmall;
		      holder.statusLabel=WidgetFactory.createStyledTextView(MainController.mainActivity, LocalizedStrings.fieldLabel7,padding, 0, 0, padding, GameUtils.rotateRight8(Dimens.gapSmallAlias2));
		      GameUtils. alignViewTopLeft(holder.statusLabel,posx,posy,fieldNameWidthEx, LayoutMetrics.buttonHeight);
		      panel.addView(holder.statusLabel);
		      posx+=fieldNameWidthEx;
		      // posx2 is a width, not a position: the row minus two name columns, three margins
		      // and the checkbox. For example, 600-100-100-24-40 = 336.
		      final int posx2=panelWidth-fieldNameWidthEx-fieldNameWidthEx -3*LayoutMetrics.marginSmall -LayoutMetrics.buttonHeight;
		      holder.urlButton=WidgetFactory.createStyledButton(MainController.mainActivity, "",0,padding,padding,0);
		      GameUtils. alignViewTopLeft(holder.urlButton,posx,posy,posx2,LayoutMetrics.buttonHeight);
		      panel.addView(holder.urlButton);
		      posx+=posx2;
		      posx+=LayoutMetrics.marginSmall;
		      holder.flagLabel=WidgetFactory.createStyledTextView(MainController.mainActivity, LocalizedStrings.fieldLabel8,padding, 0,0,padding, GameUtils.rotateRight8(Dimens.gapSmallAlias2));
		      GameUtils. alignViewTopLeft(holder. flagLabel,posx,posy,fieldNameWidthEx,LayoutMetrics.buttonHeight);
		      panel.addView(holder.flagLabel);
		      holder.checkBox=WidgetFactory.createCheckboxButton(MainController.mainActivity);
		      // Disabled, so the box only shows state; bind sets it through setSelected.
		      holder.checkBox.setEnabled(false);
		      GameUtils. alignViewTopLeft(holder.checkBox,posx+fieldNameWidthEx,posy,LayoutMetrics.buttonHeight,LayoutMetrics.buttonHeight);
		      panel.addView(holder.checkBox);
		      
		    }
	            return holder;
	    }
	    /**
	     * Restores the default avatar and the placeholder title, the same state onCreateViewHolder
	     * leaves, before the holder is reused.
	     */
	    @Override
	    public void onViewRecycled(RecyclerView.ViewHolder holder){
	                final ItemViewHolder itemHolder= (ItemViewHolder)holder;
	                itemHolder.avatar.setImageBitmap(MainController.canvasBackgroundBitmap);
	                itemHolder.titleText.setText("。。。");
	    }
}

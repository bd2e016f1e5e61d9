/*
 * Gallery that browses pages grouped in folders, read from text index files under basePath, and
 * returns the content of the chosen pages. openGallery saves the current render session, shows the
 * picker and loads folder_list.txt. Each folder's content_list.txt loads when its tab is chosen,
 * and thumbnails can be fetched one after another in a chain. Pages are keyed by
 * folderIndex*10000+pageIndex, and these keys also serve as gallery item ids. On confirm, the
 * selected pages' contents load in sequence into results, go to onResultsReady, and the saved
 * session is restored.
 */
package com.cybelio.gamemakerx.pages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cybelio.gamemakerx.BaseScreen;
import com.cybelio.gamemakerx.ContentLoader;
import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LayoutMetrics;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.Marker;
import com.cybelio.gamemakerx.ResultCallback;
import com.cybelio.gamemakerx.TouchListener;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.GalleryPicker;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class PageBrowserView extends GalleryPicker {
	protected final Vector<Folder> folders=new Vector<Folder>();
	/**
	 * Key is folderIndex*10000+pageIndex, so folder 2 page 15 is 20015. The scheme assumes fewer
	 * than 10000 pages per folder.
	 */
	protected final Hashtable<Integer,Page> pagesById=new Hashtable<>();
	/**
	 * {folder, page} pairs built from the confirmed ids, in the order given.
	 */
	protected final Vector<int[]> selection=new Vector<>();
	/**
	 * Each entry is {title, content, folder title}, added in selection order.
	 */
	protected final Vector<String[]> results=new Vector<>();
	protected int folderIndex=0;
	/**
	 * A cursor shared by two chains. While thumbnails load it is the page of the image being
	 * fetched. While contents load it is the position in selection, which loadPageContent reads
	 * and advances.
	 */
	protected int pageIndex;
	private final boolean preloadImages;
	protected final String basePath;
	/**
	 * savedMode and savedSession are captured in openGallery and restored when the gallery closes
	 * or finishes.
	 */
	private TouchListener savedMode;
	private BaseScreen savedSession;
	private BaseScreen overlay;

	public PageBrowserView(Context context,boolean showTabsIn,int rowCount,String basePathIn,boolean preloadImagesIn) {
		// The gallery sits below rowCount toolbar rows. With rowCount 1, toolbarHeight 100 and a
		// 1920 screen, it starts at y=100 and is 1820 tall.
		super(context,rowCount*MainController.toolbarHeight,LayoutMetrics.screenHeight-rowCount*MainController.toolbarHeight,true,showTabsIn,MainController.instance.backHandler);
		basePath=basePathIn;
		preloadImages=preloadImagesIn;

		// With a single row, the strip above the gallery hosts an overlay screen.
		if (rowCount==1) {
			FrameLayout layout=new FrameLayout(MainController.mainActivity);
			layout.setBackgroundColor(0xff000000);
			GameUtils.alignViewTopLeft(layout,0,0,LayoutMetrics.screenWidth,MainController.toolbarHeight);
			addView(layout);
			// Only created when rowCount is 1. Otherwise overlay stays null, and openGallery
			// attaches that null value.
			overlay=new BaseScreen(context,BaseScreen.ShowMode.ALLWITH_SHOW, new Marker() {
			});
			overlay.toggleButton.setVisibility(INVISIBLE);
			layout.addView(overlay.rootLayout);
		}
	}

	// Receives the title, content and folder title of each loaded page.
	protected abstract void onResultsReady(String[] key,String[] values, String[] folderTitles);

	/**
	 * Restores the render session saved by openGallery, then splits results into three parallel
	 * arrays for onResultsReady. The callback is skipped when results is empty. The notice, the
	 * removal of the view and the hiding of the loading overlay happen in every case.
	 */
	private void finishAndClose() {
		GLRenderView.getInstance().attachTo(savedSession,savedMode);
	    GLRenderView.requestPaint();
		if (results.size()>0) {
			String[] titles=new String[results.size()];
			String[] contents=new String[results.size()];
			String[] folderTitles=new String[results.size()];
			for (int i=0; i<results.size(); i++) {
				titles[i]=results.elementAt(i)[0];
				contents[i]=results.elementAt(i)[1];
				folderTitles[i]=results.elementAt(i)[2];
			}
			onResultsReady(titles,contents,folderTitles);
		}
		DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.cleanSuccess).show();
		MainController.instance.removeChildView(this);
		setVisibility(View.INVISIBLE);
		MainController.instance.showLoadingOverlay(false,null);
	}
	
	/**
	 * Only reads content_list.txt when the folder has no pages yet. Otherwise it just rebuilds the
	 * tabs. Expected format: page count, one skipped line, then for each page: list file, image
	 * file, attribute count, that many "key value" lines, and one skipped separator line.
	 */
	private void loadFolderPages(final int folderIndex) {
		Folder f=folders.elementAt(folderIndex);
		if (f.pages.size()==0)
			ContentLoader.loadItem(basePath+f.name+"/content_list.txt",false,true,new ResultCallback() {
				@Override
				public void onResult(Object object) {
					try {
						byte[] data= (byte[]) object;
						MainController.instance.showLoadingOverlay(false,null);
					
						int l=0;
						String content=new String(data,"utf-8");
						String[] lines=content.split("\n");
						int numPages=new Integer(lines[l++]);
						l++; 
						for (int i=0; i<numPages; i++) {
							Page p=new Page();
							// A page is stored only when its id is not already in pagesById.
							int id=folderIndex*10000+i;
							if (pagesById.get(id)==null) {
								pagesById.put(id,p);
								folders.elementAt(folderIndex).pages.addElement(p);
							}
							p.listFile=lines[l++];
							p.imageFile=lines[l++];
							int numAttributes=new Integer(lines[l++]);
							for (int j=0; j<numAttributes; j++) {
								String line=lines[l++];
								String[] split=line.split(" ");
								// Splits at the first space: "title My Page" gives key "title" and
								// value "My Page". A line with no space throws and stops the
								// parse.
								p.attributes.put(split[0],line.substring(split[0].length()+1));
							}
							l++;
						}

						// Add tabs to the gallery widget
						rebuildFolderTabs();

						// Starts the thumbnail chain at the first page found without a bitmap.
						// loadPageImage then continues the chain, one page at a time.
						if (preloadImages && pagesById.size()>0) {
							Enumeration<Integer> e=pagesById.keys();
							Enumeration<Page> e2=pagesById.elements();
							while (e.hasMoreElements() && e2.hasMoreElements()) {
								int key=e.nextElement();
								Page page=e2.nextElement();
								if (page.bitmap==null) {
									// Decodes the key: 20015 gives page 15 and folder 2.
									pageIndex=key%10000;
									loadPageImage(key/10000,pageIndex);
									return;
								}
							}
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		else
			rebuildFolderTabs();
	}

	/**
	 * Expected format: folder count, one skipped line, then for each folder: name, property count,
	 * that many "key value" lines and one skipped separator line. Earlier folders are cleared
	 * before the parse, and the first folder's pages are requested when there is at least one
	 * folder.
	 */
	private void loadFolderList() {
		MainController.instance.showLoadingOverlay(true,LocalizedStrings.loadingFolders);
	    ContentLoader.loadItem(basePath+"folder_list.txt",false,true,new ResultCallback() {
			@Override
			public void onResult(Object object) {
			    try {
			        MainController.instance.showLoadingOverlay(false,null);
			        
				    byte[] data= (byte[]) object;
				    
					folders.removeAllElements();
					
					int l=0;
					String content=new String(data,"utf-8");
					String[] lines=content.split("\n");
					int numFolders=new Integer(lines[l++]);
					l++;
		
					for (int i=0; i<numFolders; i++) {
						Folder f=new Folder();
						folders.addElement(f);
						f.name=lines[l++];
						int numProperties=new Integer(lines[l++]);
						for (int j=0; j<numProperties; j++) {
							String line=lines[l++];
							String[] split=line.split(" ");
							f.properties.put(split[0],line.substring(split[0].length()+1));	
						}
						l++;
					}
					
					if (numFolders>0)
						loadFolderPages(0);
	
			    }
			    catch (Exception e) {
		            e.printStackTrace();
				}
			}
	    });
	}
	
	@Override
	public String getFolderTitle(int i) {
		return GameUtils.getValueOrFirst(folders.elementAt(i).properties);
	}
	
	@Override
	protected void closeGallery() {
		// Returns to the session saved by openGallery when there is one, and otherwise to the main
		// view.
		super.closeGallery();
		if (savedSession!=null)
			GLRenderView.getInstance().attachTo(savedSession,savedMode);
		else
			MainController.instance.attachMainView();
	}
	@Override
	public boolean isInitiallySelected(int i) {
		return folderIndex==i;
	}
	/**
	 * An empty or undecodable response falls back to canvasBackgroundBitmap, so every page ends up
	 * with a bitmap and the chain moves on. The placeholder view recorded by createItemView is
	 * updated in place. The chain stops once no page is left without a bitmap.
	 */
	protected void loadPageImage(int folderIndex,final int pageIndex) {
		Folder f=folders.elementAt(folderIndex);
		final Page p=pagesById.get(folderIndex*10000+pageIndex);
		if (p==null)
			return;
		ContentLoader.loadItem(basePath+f.name+"/"+p.imageFile,true,true,new ResultCallback() {
			@Override
			public void onResult(Object object) {
				byte[] data= (byte[]) object;
				
				if (data!=null) {
					Bitmap bitmap=BitmapFactory.decodeByteArray(data,0,data.length);
					p.bitmap=bitmap!=null?bitmap:MainController.canvasBackgroundBitmap;
					if (p.view!=null)
						p.view.setImageBitmap(p.bitmap);
				}
				else {
					p.bitmap=MainController.canvasBackgroundBitmap;
					if (p.view!=null)
						p.view.setImageBitmap(p.bitmap);
				}
				
				Enumeration<Integer> e=pagesById.keys();
				Enumeration<Page> e2=pagesById.elements();
				while (e.hasMoreElements() && e2.hasMoreElements()) {
					int key=e.nextElement();
					Page page=e2.nextElement();
					if (page.bitmap==null) {
						PageBrowserView.this.pageIndex =key%10000;
						loadPageImage(key/10000, PageBrowserView.this.pageIndex);
						return;
					}
				}
			}
		});
	}
	/**
	 * Loads one selected page's list file. contents[1] is kept as the page's content. The title
	 * comes from selection at the shared pageIndex, which matches the folder and page arguments
	 * because each call follows selection in order. If an exception occurs, the loading overlay is
	 * hidden and the chain stops without closing.
	 */
	protected void loadPageContent(final int folderIndex,final int pageIndex,final ResultCallback endCallback) {
        Folder f=folders.elementAt(folderIndex);
        final Page p=pagesById.get(folderIndex*10000+pageIndex);
        ContentLoader.loadWithCache(basePath+f.name+"/"+p.listFile,1,true,true,new ResultCallback() {
            @Override
            public void onResult(Object object) {
                try {
                    Object[] contents= (Object[]) object;
                    String program=(String) contents[1];
                    int selectedFolder=selection.elementAt(PageBrowserView.this.pageIndex)[0];
                    int selectedIndex=selection.elementAt(PageBrowserView.this.pageIndex)[1];
                    String title=GameUtils.getValueOrFirst(pagesById.get(selectedFolder*10000+selectedIndex).attributes);
                    results.addElement(new String[] {title,program,getFolderTitle(folderIndex)});

                    PageBrowserView.this.pageIndex++;
                    // Worked out before the next load starts, so it describes the page that has
                    // just finished. With three selections it becomes true only after the third
                    // result.
                    final boolean last=PageBrowserView.this.pageIndex==selection.size();
                    if (PageBrowserView.this.pageIndex < selection.size()) {
                        int nextFolder=selection.elementAt(PageBrowserView.this.pageIndex)[0];
                        int nextIndex=selection.elementAt(PageBrowserView.this.pageIndex)[1];
                        loadPageContent(nextFolder,nextIndex,null);
                    }
                    if (endCallback!=null)
                        endCallback.onResult(object);
                    if (last) {
                        finishAndClose();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                    MainController.instance.showLoadingOverlay(false,null);
                }
            }
        });
	}
	public void openGallery(int maxSel) {
		// The current renderer and container are saved before the overlay is attached, so closing
		// can put them back.
		savedMode=GLRenderView.getInstance().renderer;
        savedSession=GLRenderView.getInstance().container;
    	GLRenderView.getInstance().attachTo(overlay,null);
		show(false, true,maxSel>1?1:0,maxSel<=1?1:maxSel,null,null);
		loadFolderList();
	}
	@Override
	public int getFolderCount() {
		return folders.size();
	}
	@Override
	public void onConfirm(final long[] ids,int[] startPositions) {
		// Nothing was chosen: the view restores the session and closes with no notice and no
		// callback.
		if (ids.length==0) {
		    GLRenderView.getInstance().attachTo(savedSession,savedMode);
		    GLRenderView.requestPaint();
	        MainController.instance.removeChildView(this);
            setVisibility(View.INVISIBLE);
            return;
		}

		MainController.instance.showLoadingOverlay(true, LocalizedStrings.loading);

        // Waits one second on the current thread's looper before showing the interstitial and
        // starting the loads.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
			    MainController.instance.showInterstitialAd();

			    selection.removeAllElements();
	            results.removeAllElements();
	            for (int i=0; i<ids.length; i++) {
	                // Reverses getItemId: 20015 becomes {2, 15}.
	                int selectedFolder = (int)ids[i]/10000;
	                int selectedIndex = (int)ids[i]%10000;
	                selection.addElement(new int[]{selectedFolder,selectedIndex});
	            }

	            pageIndex =0;
	            if (selection.size()>0) {
	                int folderPosition = selection.elementAt(pageIndex)[0];
	                int filePosition= selection.elementAt(pageIndex)[1];
	                loadPageContent(folderPosition, filePosition,null);
	            }
	            // True here only if there was nothing to load; otherwise the last load closes.
	            if (selection.size()==0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishAndClose();
                        }
                    }, 1000);
	            }
            }
        }, 1000);
	}
	@Override
	public void onFolderChanged(int newFolderIndex) {
		folderIndex=newFolderIndex;
		loadFolderPages(folderIndex);
	}

	@Override
	public long getItemId(int folderIndex,int index) {
		// Same scheme as the pagesById keys, so these ids can be looked up there directly.
		return folderIndex*10000+index;
	}
	@Override
	public String getItemLabel(long id) {
		Page page=pagesById.get((int)id);
		return GameUtils.getValueOrFirst(page.attributes);
	}
	@Override
	public View createItemView(long id) {
		// While the page has no bitmap, it shows the placeholder and records the first such view
		// on the page so loadPageImage can swap in the image. Views made later for the same page
		// are not recorded.
		Page page=pagesById.get((int)id);
		ImageView view= WidgetFactory.createRoundedView(getContext(),0,0, LayoutMetrics.paddingTiny,LayoutMetrics.paddingTiny);
		if (page.bitmap==null) {
			view.setImageBitmap(MainController.canvasBackgroundBitmap);
			if (page.view==null)
				page.view=view;
		}
		else {
			view.setImageBitmap(page.bitmap);
		}
		return view;
	}
	@Override
	public int getThumbCountForFolder(int id) {
		// Counts the keys whose folder part (key/10000) matches id, scanning every loaded page.
		int numThumbs=0;
		for(Integer key : pagesById.keySet()) {
			if (key/10000==id)
				numThumbs++;
		}
		return numThumbs;
	}
}

/*
 * Decodes each chosen GIF, writes its frames to numbered temp files and has GLRenderView turn them
 * into one animation per GIF. It then hides the loading overlay, saves and adds a list entry for
 * each GIF that imported.
 */
package com.cybelio.gamemakerx.animation;

import android.graphics.Bitmap;

import com.cybelio.gamemakerx.GLRenderView;
import com.cybelio.gamemakerx.GameUtils;
import com.cybelio.gamemakerx.LocalizedStrings;
import com.cybelio.gamemakerx.MainController;
import com.cybelio.gamemakerx.ui.DialogBuilder;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

class GifImportRunnable implements Runnable {
	final GifImportListener listener;
	
	GifImportRunnable(GifImportListener listenerArg) {
		listener = listenerArg;
	}
	
	public void run() {
    	long[] ids = new long[listener.names.length];
    	boolean[] imported = new boolean[listener.names.length];
    	for(int i=0; i<listener.names.length; i++)
    	{
    		try
    		{
    			// tempDir is emptied per GIF so frame files from the previous GIF are not picked
    			// up.
    			GameUtils.deleteContents(LocalizedStrings.tempDir);
    			
    			File file = new File(listener.paths[i]);
    			FileInputStream input = new FileInputStream(file); 
    			GifDecoder decoder = new GifDecoder(); 
    			int status = decoder.read(input);
    			input.close();
    			// A non-zero decoder status shows a notice and returns at once, so the save and
    			// list entries at the end are skipped for every file.
    			if (status != 0)
    			{
    				DialogBuilder.createNotice(listener.panel.getContext(), LocalizedStrings.msgGifReadError).show();
    				MainController.instance.showLoadingOverlay(false, null);
    				return;
    			}
    			
    			for(int j=0; j<decoder.getFrameCount(); j++)
    			{
    				Bitmap gifImage = decoder.getFrame(j);
    				
    				// 取得RGBA
    				int width = gifImage.getWidth();
    				int height = gifImage.getHeight();
    				
    				int[] data = new int[width*height];
    				gifImage.getPixels(data, 0, width, 0, 0, width, height);
    				byte[] RGBA = MainController.dawnARGB2RGBA(data);
    				
    				// Frame j is written to tempDir + j, e.g. "…/0", "…/1".
    				file = new File(LocalizedStrings.tempDir + j);
					file.createNewFile();
					
					FileOutputStream oFileOutputStream = new FileOutputStream(file);
					DataOutputStream oDataOutputStream = new DataOutputStream(oFileOutputStream);
					try
					{
					// Each frame file holds the delay, width and height as GameUtils.intToBytes
					// values, followed by the RGBA bytes.
					oDataOutputStream.write(GameUtils.intToBytes(decoder.getDelay(j)));
					oDataOutputStream.write(GameUtils.intToBytes(width));
					oDataOutputStream.write(GameUtils.intToBytes(height));
					oDataOutputStream.write(RGBA);
					}
					finally
					{
					oDataOutputStream.close();
    				oFileOutputStream.close();
					}
    			}
    			// The render view reads the frame files from tempDir with the decoder and the
    			// user's delay. Only the first returned id is kept for this GIF.
    			long[] id = GLRenderView.getInstance().handleCommand( 
    					GLRenderView.RenderCommand.TYPE_SetupView_importGif, 
    					null, 
    					null, 
    					null, 
    					null, 
    					-1, 
    					LocalizedStrings.tempDir, 
    					decoder, 
    					listener.panel.pendingGifFrameRate);
    			ids[i] = id[0];
    			imported[i] = true;
    		}
    		catch (Exception ex)
    		{
    			// A failure here leaves imported[i] false, so this GIF gets no list entry while
    			// the others continue.
    			ex.printStackTrace();
    		}
    	}
    	
    	if(listener.names.length > 0)
    	{
    		MainController.instance.showLoadingOverlay(false, null);
    		GameUtils.deleteContents(LocalizedStrings.tempDir);
    		
    		// 进行存储
    		MainController.XSpriteSave();
    		
    		// Finishing order: hide the overlay, clear tempDir, save, refresh controls, then add
    		// one list entry per imported gif.
    		listener.panel.refreshControls();
    		
    		// 创建新动画资源
    		
    		for(int i=0; i<listener.names.length; i++)
    		{
    			if(imported[i])
    			{
    				AnimationPanel.instance.addContents(listener.folderIndex, listener.names[i], new long[] {ids[i]});
    			}
    		}
    	}
	}
}

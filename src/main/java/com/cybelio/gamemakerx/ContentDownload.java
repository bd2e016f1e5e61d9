/*
 * Fetches one item's bytes from the report server as soon as it is constructed and passes them to
 * a ResultCallback, optionally storing them in a per-path cache directory with a modification
 * stamp. The request goes through ContentLoader, and the reply is handled on the Handler of the
 * thread that built the object.
 */
package com.cybelio.gamemakerx;

import android.os.Handler;
import android.os.Message;

import com.cybelio.gamemakerx.ui.DialogBuilder;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

class ContentDownload{
	final ResultCallback callback;
	final String path;
	final int itemIndex;
	final boolean secure;
	final boolean useCache;
	
	public ContentDownload(final long cachedModified,String path,int itemIndex,boolean secure,final ResultCallback callback,final boolean useCache){
		this.path=path;
		this.itemIndex=itemIndex;
		this.secure=secure;
		this.callback=callback;
		this.useCache=useCache;
		Vector<String[]> params=new Vector<String[]>();
		params.add(new String[]{"1078","0"});
		params.add(new String[]{path,"1001"});
		params.add(new String[]{Integer.valueOf(itemIndex).toString(),"1105"});
		// The params Vector is extended and transformed in place by sendRequest, so it is built
		// fresh for each download.
		new ContentLoader(secure,null).sendRequest(-1,ReportHelper.serverUrl, params, new Handler(new Handler.Callback(){
			@Override
			public boolean handleMessage(Message msg) {
				try{
					// On failure the callback gets null before the notice is shown; on success it
					// gets {bytes, cache path or null, true}, where true marks data that came from
					// the network.
					if(msg.getData().getInt("SUCCESS")==0){
						ContentDownload.this.callback.onResult(null);
						DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.errorNotice).show();
					}else{
						byte[] data=msg.getData().getByteArray("DATA");
						String resPath=null;
						if(ContentDownload.this.useCache){
							new File(LocalizedStrings.cache1Dir+"/"+ContentLoader.encodePath(ContentDownload.this.path)).mkdirs();
							resPath=LocalizedStrings.cache1Dir+"/"+ContentLoader.encodePath(ContentDownload.this.path)+"/content.dat";
							File f=new File(resPath);
							DataOutputStream fout=new DataOutputStream(new FileOutputStream(f));
							try{
								fout.write(data);
							}finally{
								fout.close();
							}
							File f2=new File(LocalizedStrings.cache1Dir+"/"+ContentLoader.encodePath(ContentDownload.this.path)+"/lastModified.dat");
							DataOutputStream fout2=new DataOutputStream(new FileOutputStream(f2));
							// Stores the stamp that loadWithCache got from the server, which its
							// next check compares against.
							fout2.writeLong(cachedModified);
							fout2.close();
						}
						ContentDownload.this.callback.onResult(new Object[]{data,resPath,true});
					}
				}catch(Exception ex){
					ex.printStackTrace();
					callback.onResult(null);
				}
				return false;
			}
		}));
	}
}

/*
 * Loads server content by path and item index, sending requests whose parameters are tagged String
 * pairs. Each request gets client details appended, and then its values are XOR-encoded with a key
 * derived from a per-device counter that is persisted in eid.bin. loadWithCache first asks the
 * server for a modification stamp and then either reads the cached content.dat or hands off to
 * ContentDownload; loadItem and loadImageInto unwrap that result for callers. The counter in
 * clientId and the initialized flag are static, so all instances share them.
 */
package com.cybelio.gamemakerx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.widget.ImageView;

import com.cybelio.gamemakerx.ui.DialogBuilder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class ContentLoader {

	private HttpRequestThread requestThread;
	
	public static int clientId=0;
	public static boolean initialized=false;

	private final boolean secure;
	private String serverUrl;
	
	/**
	 * The first successful construction loads the counter from eid.bin plus 100, or creates the
	 * file with a random start; on an IOException the counter is reset to 0 and initialized stays
	 * false, so the next instance tries again.
	 */
	public ContentLoader(boolean secure,String serverUrl){
		this.secure=secure;
		this.serverUrl=serverUrl;
		if(!initialized){
			try{
				File f=new File(GameUtils.sourcePath+"eid.bin");
				if(f.exists()){
					DataInputStream fout=new DataInputStream(new FileInputStream(f));
					try{
						clientId = fout.readInt() + 100;
					}finally{
						fout.close();
					}
				}else{
					this.clientId = (int)Math.abs(Math.random() * Integer.MAX_VALUE);
					f.createNewFile();
					DataOutputStream fout=new DataOutputStream(new FileOutputStream(f));
					fout.writeInt(clientId);
					fout.close();
				}
				initialized=true;
			}catch(IOException ex){
				this.clientId = 0;
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * If the package lookup throws, the later entries in the try block are not added, but the
	 * counter, region and language entries always are. Each call advances the counter through
	 * nextClientId.
	 */
	private void addClientInfo(Vector<String[]> params) {
		try {
			params.addElement(new String[] { MainController.mainActivity.getPackageManager().getPackageInfo(MainController.mainActivity.getPackageName(), 0).versionName, "10000" });
			params.addElement(new String[] { Integer.valueOf( MainController.mainActivity.getPackageManager().getPackageInfo(MainController.mainActivity.getPackageName(), 0).versionCode).toString(),"10001" });
			params.addElement(new String[] { GameUtils.getDeviceId2(MainController.mainActivity),"10005" });
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.addElement(new String[] { Integer.valueOf(nextClientId()).toString(),"10002" });
		params.addElement(new String[] { Integer.valueOf( MainController.getRegionCode()).toString(),"10003" });
		params.addElement(new String[] { MainController.getLanguage(),"10006" });
	}
	
	/**
	 * Base64-encodes the segment and swaps each pair of characters, leaving an odd last one in
	 * place: "abcde" becomes "badce".
	 */
	private static final String encodeSegment(String segment){
		String encoded=Base64.encodeToString(segment.getBytes(), Base64.NO_WRAP);
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<encoded.length();i+=2){
			if(i+1<encoded.length()){
				sb.append(encoded.charAt(i + 1));
			}
			sb.append(encoded.charAt(i));
		}
		return sb.toString();
	}
	
	/**
	 * Encodes each slash-separated segment on its own and rejoins them with slashes, so the cache
	 * tree mirrors the path's depth.
	 */
	final static String encodePath(String path){
		String[] segments=path.split("/");
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<segments.length;i++){
			sb.append(encodeSegment(segments[i]));
			if(i<segments.length - 1){
				sb.append("/");
			}
		}
		return sb.toString();
	}

	/**
	 * Only the first pair tagged 10002 supplies the key; without one, params are left unchanged.
	 */
	private void obfuscateParams(Vector<String[]> params) {
		// find the clientId
		String[] clientIdParam = null;
		for (int i = 0; i < params.size(); i++) {
			String[] param = params.elementAt(i);
			if (param[1].equalsIgnoreCase("10002")) {
				clientIdParam = param;
				break;
			}
		}
		if (clientIdParam != null) {
			// generate xor key
			int clientId = Integer.valueOf(clientIdParam[0]);
			byte key = (byte) 0;
			// The key is the XOR of the counter's four bytes: 0x01020304 gives 1^2^3^4 = 4.
			key ^= (byte) (clientId & 0xff);
			key ^= (byte) ((clientId >> 8) & 0xff);
			key ^= (byte) ((clientId >> 16) & 0xff);
			key ^= (byte) ((clientId >> 24) & 0xff);
			// apply xor to parameters
			for (int i = 0; i < params.size(); i++) {
				String[] param = params.elementAt(i);
				// skip over clientId, leave it unobfuscated
				if (param[1].equalsIgnoreCase("10002")) {
					continue;
				}
				param[0] = xorEncode(key, param[0]);
			}
			// obfuscate clientId last by reordering its bytes
			clientId = Integer.valueOf(clientIdParam[0]);
			// Rearranges bytes from high-to-low order B3 B2 B1 B0 into B2 B0 B3 B1, so 0x01020304
			// becomes 0x02040103, whose decimal text is then Base64-encoded.
			int newClientId = 0;
			newClientId |= (clientId >> 16) & 0xff;
			newClientId <<= 8;
			newClientId |= clientId & 0xff;
			newClientId <<= 8;
			newClientId |= (clientId >> 24) & 0xff;
			newClientId <<= 8;
			newClientId |= (clientId >> 8) & 0xff;
			clientIdParam[0] = Base64.encodeToString(Integer.valueOf(newClientId).toString().getBytes(),
					Base64.NO_WRAP);
		}
	}
	
	/**
	 * Null values pass through as null; otherwise each byte of the platform-default encoding is
	 * XORed with the key and the result is Base64-encoded without line breaks.
	 */
	private static String xorEncode(byte key, String str){
		if (str == null) {
			return null;
		}
		byte[] raw = str.getBytes();
		for (int i = 0; i < raw.length; i++) {
			raw[i] ^= key;
		}
		return Base64.encodeToString(raw, Base64.NO_WRAP);
	}
	
	/**
	 * Keeps only the byte array from loadWithCache's result, dropping the cache path and source
	 * flag.
	 */
	public static final void loadItemWithIndex(final String path,int itemIndex,final boolean secure,final boolean useCache,final ResultCallback callback){
		loadWithCache(path,itemIndex,secure,useCache,new ResultCallback(){
			@Override
			public void onResult(Object result){
				if(result!=null){
					Object[] arr=(Object[])result;
					callback.onResult(arr[0]);
				}else{
					callback.onResult(null);
				}
			}
		});
	}
	
	public static final void loadItem(String path,final boolean secure,final boolean useCache,final ResultCallback callback){
		loadItemWithIndex(path,1,secure,useCache,callback);
	}
	
	public static final void loadWithCache(final String path,final int itemIndex,final boolean secure,final boolean useCache,final ResultCallback callback){
		// Without the cache, the stamp -1 is passed and nothing is stored.
		if(!useCache){
			new ContentDownload(-1,path,itemIndex,secure,callback,useCache);
		}else{
			File f=new File(LocalizedStrings.cache1Dir+"/"+encodePath(path)+"/lastModified.dat");
			// -1 stands for no stamp when the file is missing or unreadable.
			long storedTime=-1;
			if(f.exists()){
				try{
					DataInputStream fout=new DataInputStream(new FileInputStream(f));
					try{
						storedTime=fout.readLong();
					}finally{
						fout.close();
					}
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
			final long cachedTime=storedTime;
			Vector<String[]> params=new Vector<String[]>();
			params.add(new String[]{"1080","0"});
			params.add(new String[]{path,"1001"});
			params.add(new String[]{Integer.valueOf(itemIndex).toString(),"1105"});
			// The stamp query is always sent with secure set to false; only the later download
			// uses the caller's secure flag.
			new ContentLoader(false,null).sendRequest(-1,ReportHelper.serverUrl, params, new Handler(new Handler.Callback(){
				@Override
				public boolean handleMessage(Message msg){
					if(msg.getData().getInt("SUCCESS")==0){
						callback.onResult(null);
						DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.errorNotice).show();
					}else{
						byte[] data=msg.getData().getByteArray("DATA");
						StringBuffer offs=new StringBuffer("0");
						// The reply's first long is the server's modification stamp, and -1 from
						// the server is treated as failure.
						long modified=GameUtils.readLong(data, offs, true);
						if(modified==-1){
							callback.onResult(null);
							return false;
						}
						// A stamp that differs from the stored one, including on a first load
						// where the stored value is -1, triggers a fresh download that saves the
						// new stamp; an equal stamp reads the cached file and reports false as the
						// source flag.
						if(modified!=cachedTime){
							new ContentDownload((long)modified,path,itemIndex,secure,callback,useCache);
						}else{
							String resPath=LocalizedStrings.cache1Dir+"/"+encodePath(path)+"/content.dat";
							File f=new File(resPath);
							try{
								DataInputStream fin=new DataInputStream(new FileInputStream(f));
								byte[] fileData=new byte[(int)f.length()];
								fin.read(fileData);
								fin.close();
								callback.onResult(new Object[]{fileData,resPath,false});
							}catch(Exception ex){
								ex.printStackTrace();
								callback.onResult(null);
							}
						}
					}
					return false;
				}
			}));
		}
	}
	
	/**
	 * The image is always fetched through the cache, and the callback, which may be null, receives
	 * the raw bytes or null after the view is updated.
	 */
	public static final void loadImageInto(final ImageView target,final int width,final int height,String path,final ResultCallback callback){
		loadItem(path,false,true,new ResultCallback(){
			@Override
			public void onResult(Object result){
				if(result!=null){
					byte[] data=(byte[])result;
					Bitmap b=BitmapFactory.decodeByteArray(data, 0, data.length);
					b=GameUtils.fitBitmap(b, width, height);
					target.setImageBitmap(b);
				}
				if(callback!=null)
					callback.onResult(result);
			}
		});
	}

	/**
	 * Returns the current counter and then advances it, writing the new value back to eid.bin only
	 * when that file already exists.
	 */
	private static int nextClientId() {
		int ret = clientId;
		clientId += Math.abs(Math.random()) % 3 + 1;
		try{
			File f=new File(GameUtils.sourcePath+"eid.bin");
			if(f.exists()){
				DataOutputStream fout=new DataOutputStream(new FileOutputStream(f));
				fout.writeInt(clientId);
				fout.close();
			}
		}catch(IOException ex){
			ex.printStackTrace();
		}
		return ret;
	}
	
	public void sendRequest(int directedId, String serverUrl,Vector<String[]> params,Handler handler){
		// The caller's Vector is modified in place: client info is appended and then every value
		// is encoded, so it must not be reused for another request. Null params skip both steps.
		if(params!=null){ 
			addClientInfo(params);
			obfuscateParams(params);
		}
		// The request runs on a new HttpRequestThread, which receives both the URL argument and
		// the URL given to the constructor.
		requestThread = new HttpRequestThread(directedId, serverUrl, 1, params, this.serverUrl, handler,this.secure);
		requestThread.start();
	}
}

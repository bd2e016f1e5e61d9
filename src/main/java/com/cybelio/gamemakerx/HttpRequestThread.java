/*
 * Runs one HTTP request on a background thread and hands the outcome to a Handler as a Bundle. run
 * either sends a GET through the Apache client or builds a multipart POST with postMultipart, then
 * reads the POST reply with readStream and unmasks it with a leading int key. When progress is
 * enabled, the upload and download loops write a 0–1 fraction into the shared progress field and
 * ping progressHandler, which shows it as a percentage on the main controller's loading text.
 */
package com.cybelio.gamemakerx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class HttpRequestThread extends Thread implements Runnable
{	
	public static final int MODE_GET = 0;
	public static final int MODE_POST = 1;
	
	/**
	 * tag is copied into the result Bundle under "TAG" only on success; a mode other than MODE_GET
	 * or MODE_POST makes run send nothing.
	 */
	private final int tag, mode;
	private final String url;
	/**
	 * Each entry is read as a pair: index 1 is the field name and index 0 its value, and entries
	 * with a null value are dropped.
	 */
	private final Vector<String[]> params; 
	/**
	 * Holds a fraction from 0 to 1, written by this worker thread and read by progressHandler; for
	 * example, 512 of 2048 bytes gives 0.25, shown as "25%".
	 */
	private float progress;
	private final String filePath;
	private Handler progressHandler;
	private final Handler callback;
	
	public HttpRequestThread(int tag, String url, int mode, Vector<String[]> params,String filePath, Handler callback, boolean progress)
	{
		this.tag = tag;
		this.url = url;
		this.mode = mode;
		this.params = params;
		this.filePath = filePath;
		this.callback = callback;
		
		if(progress)
		{
			this.progress = 0;
			
			// The no-argument Handler binds to the Looper of the thread calling the constructor,
			// so the text update runs there and not on this worker.
			progressHandler = new Handler()
			{
				public void handleMessage(Message msg)
			    {
					MainController.instance.loadingSubText.setVisibility(View.VISIBLE);
					MainController.instance.loadingSubText.setText((int)(HttpRequestThread.this.progress * 100) + "%");
			    }
			};
		}
	}
	
	/**
	 * Builds the form fields in memory, opens the connection with an exact fixed length, streams
	 * the fields and the optional file, and returns the connection before any response is read, or
	 * null if any step throws.
	 */
	private final HttpURLConnection postMultipart(String url, Map<String, String> params) 
	{
		File file = null;
		
		if(filePath != null)
		{
			file = new File(filePath);
			
			// A missing or empty file counts as no file, so the body ends right after the form
			// fields.
			if(!file.exists() || file.length() <= 0)
			{
				file = null;
			}
		}
		
		try 
	    {
			String fieldName="10004";
			String header = null,middle = null,footer = null;
			byte[] headerBytes = null, middleBytes = null, footerBytes = null, postBytes = null;
			
			if(file != null)
			{
				header = "Content-Disposition: form-data; name=\"" + fieldName +"\"\r\n";
				middle = "--#\r\n";
				footer = "\r\n";
				middleBytes = middle.getBytes("UTF-8");
				headerBytes = header.getBytes("UTF-8");
				footerBytes = footer.getBytes("UTF-8");
			}
			
			postBytes = "--#--\r\n".getBytes("UTF-8");
			
	    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    	DataOutputStream dos = new DataOutputStream( baos );
	    	
	    	// With one field a=v the buffer holds "--#\r\nContent-Disposition: form-data;
	    	// name=\"a\"\r\n\r\nv\r\n"; the HashMap's iteration order decides the field order.
	    	if(params != null && !params.isEmpty())
	    	{
	    		for(Map.Entry<String, String> entry:params.entrySet())
	    		{
	    			String key = entry.getKey();
	    			String val = params.get(key);
	    			
	    			dos.writeBytes("--#\r\n");
	    			dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
	    			dos.writeBytes("\r\n");
	    			dos.write(val.getBytes("UTF-8"));
	    			dos.writeBytes("\r\n");
	    		}
	    	}
	    	
	    	// Without a file, the closing boundary goes into the buffer so that it alone is the
	    	// whole body; with a file, the boundary is written after the file instead.
	    	if(file == null)
	    	{
	    		dos.write(postBytes);
	    	}
	    	
	    	dos.flush();
	    	dos.close();
	    	
	        URLConnection url_con = null;
	        
	    	url_con = new URL(url).openConnection();
	    	url_con.setDoInput(true);
	    	url_con.setDoOutput(true);
	    	((HttpURLConnection)url_con).setRequestMethod("POST");
	    	
	    	url_con.setUseCaches(false);
	    	
	    	// The fixed length below must equal every byte written later (buffered fields, the
	    	// file part's framing, two footers and the closing boundary), because
	    	// HttpURLConnection rejects a body of a different size.
	    	byte[] bytes = baos.toByteArray();
	    	
	    	//length = outputstream + file + middle + header + footer (before and after the file) + post 
	    	if(file != null)
	    	{
	    		((HttpURLConnection) url_con).setFixedLengthStreamingMode(bytes.length + file.length() + middleBytes.length + headerBytes.length + footerBytes.length + footerBytes.length + postBytes.length);
	    	}
	    	else
	    	{
	    		((HttpURLConnection) url_con).setFixedLengthStreamingMode(bytes.length);
	    	}
	 
	    	url_con.setRequestProperty("Connection", "Keep-Alive");
	    	url_con.setRequestProperty("Accept", "*/*");
	    	url_con.setRequestProperty("Accept-Encoding", "identity");
	    	url_con.setRequestProperty("Cache-Control", "no-cache");
	    	// The boundary "#" declared here must match the "--#" markers written in the body.
	    	url_con.setRequestProperty("Content-Type","multipart/form-data; boundary=#");
	    	
	    	url_con.connect();
	    	
	    	// Replaces the closed in-memory stream, so from here on all writes go to the network.
	    	dos = new DataOutputStream(url_con.getOutputStream());
	    	
	    	int bufferSize = 1024;
	    	byte[] buffer = new byte[bufferSize];
	    	
	    	DataInputStream bis = new DataInputStream(new ByteArrayInputStream(bytes));
	    	
	    	int length = -1;
	    	
	    	while((length = bis.read(buffer)) != -1)
	    	{
	    		dos.write(buffer, 0, length);
	    	}
	    	
	    	bis.close();
	    	
	    	bytes = null;
	    	
	    	if(file != null)
	    	{
	    		dos.writeBytes(middle);
	    		
		    	dos.writeBytes(header);
		    	dos.writeBytes(footer);
		    	
		    	FileInputStream fis = new FileInputStream(file);
		    	
		    	try
		    	{
		    	
		    	long total = 0;
		    	
		    	while((length = fis.read(buffer)) != -1)
		    	{
		    		dos.write(buffer, 0, length);
		    		
		    		if(progressHandler != null)
		    		{
		    			total += length;
		    			
		    			// Upload progress counts only file bytes, not the form fields or the
		    			// framing.
		    			progress = (float)total / (float)file.length();
		    			
		    			progressHandler.sendEmptyMessage(0);
		    		}
		    	}
		    	
		    	}
		    	finally
		    	{
		    		fis.close();
		    	}
		    	
		    	dos.writeBytes(footer);
	    		
	    		dos.write(postBytes);
	    	}
	    	
	    	dos.flush();
	    	dos.close();
	     
	    	return (HttpURLConnection)url_con;
	    }
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
	    
	    return null;
	}
	
	/**
	 * Reads dis to its end in 1 KB chunks; length only drives progress, and a length of zero or
	 * less, such as an unknown content length of -1, gives no progress updates.
	 */
	public final byte[] readStream(DataInputStream dis, int length) throws IOException
	{ 
		byte[] b = new byte[1024];
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		int i = -1;
		
		int total = 0;
		
		while((i = dis.read(b)) != -1)
		{
			baos.write(b, 0, i);
			
			if(progressHandler != null && length > 0)
			{
				total += i;
				
				progress = (float)(total) / (float)length;

				progressHandler.sendEmptyMessage(0);
			}
		}
		
		baos.close();
		
		return baos.toByteArray();
	}	

	/**
	 * On success the Bundle gets SUCCESS 1, TAG and DATA; a status other than 200 or an exception
	 * leaves only SUCCESS 0.
	 */
	public void run() 
	{
		Bundle b = new Bundle();

		try
		{
			if(mode == MODE_GET)
			{
				HttpClient httpclient = new DefaultHttpClient();
				
				try
				{
				HttpGet request = new HttpGet(url);				
				
				HttpResponse response = httpclient.execute(request);
				
				// The entity is read whole into memory, and GET never updates progress.
				if (200 == response.getStatusLine().getStatusCode())
				{
					byte[] bs = EntityUtils.toByteArray(response.getEntity());
					
					b.putInt("SUCCESS", 1);
					b.putInt("TAG", tag);
					b.putByteArray("DATA", bs);
				}
				else
				{
					b.putInt("SUCCESS", 0);
				}
				
				if(callback != null)
				{
					Message m = callback.obtainMessage();
					m.setData(b);
					callback.sendMessage(m);
				}
				}
				finally
				{
					// Shutting down the manager releases the client's connections whether or not
					// execute succeeded.
					httpclient.getConnectionManager().shutdown();
				}
			}
			else if(mode == MODE_POST)
			{
				StringBuffer paramString = new StringBuffer();
				
				if(params != null)
				{
					for(int i = 0;i < params.size();i++)
					{	
						String[] param = params.elementAt(i);
						
						if(param[0] != null)
						{
							paramString.append(param[1] + "=" + param[0]);
							
							if(i != params.size() - 1)
							{
								paramString.append("&");
							}
						}
					}
				}
				
				// A repeated name keeps its last value.
				Map<String, String> postParam = new HashMap<String, String>();
				
				if(params != null)
				{
					for(int i = 0;i < params.size();i++)
					{	
						String[] param = params.elementAt(i);
						
						if(param[0] != null)
						{
							postParam.put(param[1], param[0]);
						}		
					}
				}
				
				HttpURLConnection con = postMultipart(url, postParam);
				
				try
				{
				
				if (HttpURLConnection.HTTP_OK == con.getResponseCode())
				{
					DataInputStream dis = new DataInputStream(con.getInputStream());
					
					// the response starts with an int key that the remaining bytes are XORed with
					int key = dis.readInt();
					
					byte[] bs = readStream(dis, con.getContentLength());
					
					// Only the low byte of key has any effect, since each byte is XORed with the
					// int and then cut back to a byte.
					for(int i = 0;i < bs.length;i++)
					{
						bs[i] = (byte)(bs[i] ^ key);
					}
					
					dis.close();

					b.putInt("SUCCESS", 1);
					b.putInt("TAG", tag);
					b.putByteArray("DATA", bs);
				}
				else
				{
					b.putInt("SUCCESS", 0);
				}
				
				if(callback != null)
				{
					Message m = callback.obtainMessage();
					m.setData(b);
					callback.sendMessage(m);
				}
				
				}
				finally
				{
					con.disconnect();
				}
			}
		}
		catch (Exception e)
		{
			// Any exception in either mode ends here and is reported as SUCCESS 0 to callback, if
			// one is set.
			b.putInt("SUCCESS", 0);
			
			if(callback != null)
			{
				Message m = callback.obtainMessage();
				m.setData(b);
				callback.sendMessage(m);
			}
			
			e.printStackTrace();
		} 
	}
}

/*
 * Drives one shared OpenGL ES surface for the app: it sets up EGL, compiles the shader programs
 * once, and then does all GL work on a dedicated handler thread through the synchronized
 * handleCommand. UI-thread code posts MSG_ codes to renderHandler for surface linking, painting,
 * thumbnail rendering and ROM/emulator steps. Some of these steps hand-shake with a waiting caller
 * through waitOnLock/releaseWait on MainController.instance, counted by pendingWaits. Thumbnails
 * rendered on the render thread are cached and handed back to four UI-thread handlers that set
 * ImageViews. Touch events pass through the same method and become began/moved/ended calls on the
 * renderer, with a two-finger pan/zoom form. The single instance comes from create and is reached
 * through getInstance by the static helpers.
 */
package com.cybelio.gamemakerx;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES30;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cybelio.gamemakerx.options.TileLayerScreen;
import com.cybelio.gamemakerx.property.editor.StateListScreen;
import com.cybelio.gamemakerx.behavior.editor.BehaviorListView;
import com.cybelio.gamemakerx.behavior.editor.SceneEditView;
import com.cybelio.gamemakerx.behavior.editor.SceneFolderView;
import com.cybelio.gamemakerx.animation.AnimationPanel;
import com.cybelio.gamemakerx.animation.GifDecoder;
import com.cybelio.gamemakerx.ugc.DanmakuView;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.FoldersView;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class GLRenderView extends SurfaceView implements SurfaceHolder.Callback
{
    /**
     * Commands run by handleCommand. The surface, paint, thumbnail, ROM and emulator ones arrive
     * through renderHandler messages, TYPE_TOUCH comes from onTouchEvent, and the rest are passed
     * in by callers and run on the calling thread.
     */
    public enum RenderCommand
    {
        TYPE_LinkEGLContext,
        TYPE_UnLinkEGLContext,
        TYPE_UPDATE_THUMB_IMAGE,
        TYPE_PAINT,
        TYPE_TOUCH,
        TYPE_LOAD_ROM,
        TYPE_CLOSE_ROM,
        TYPE_EMULATOR_START,
        TYPE_FINISH_GAME,
        TYPE_UIFoldersView_addFolder,
        TYPE_UIFoldersView_addContent,
        TYPE_UIFoldersView_moveSelectedContentToFolder,
        TYPE_UIFoldersView_removeContent,
        TYPE_UIFoldersView_folderResorted,
        TYPE_UIFoldersView_contentResorted,
        TYPE_SetupView_importZXSP,
        TYPE_SetupView_importGif
    }
    
    /**
     * Message codes for renderHandler; each code is turned into the RenderCommand of the same name
     * in the handler's switch.
     */
    private static final int MSG_LinkEGLContext = 0,
    						 MSG_UnLinkEGLContext = 1,
    						 MSG_LOAD_ROM = 2,
    						 MSG_CLOSE_ROM = 3,
    						 MSG_EMULATOR_START = 4,
    						 MSG_UPDATE_THUMB_IMAGE = 5,
    						 MSG_PAINT = 6;
	
	/**
	 * Set when a thumbnail request arrives while there is no window surface; surfaceCreated checks
	 * it and sends the request again.
	 */
	public static boolean thumbPending = false;
	/**
	 * True only while the render thread runs a MSG_PAINT. requestPaint drops new requests while it
	 * is set, and waitWhilePainting polls it.
	 */
	public static boolean painting = false;
	public static int shaderInitState;
	
	/**
	 * Holds GLSurfaceView mode constants. In RENDERMODE_CONTINUOUSLY each paint schedules the next
	 * one; in RENDERMODE_WHEN_DIRTY paints happen only on request.
	 */
	public int renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY;
	/**
	 * Set by attachTo while the view is moved between parents so paintContent is skipped. Only
	 * TYPE_LinkEGLContext clears it, so painting resumes once a new window surface is linked.
	 */
	private boolean paused = false;
	public int surfaceWidth = 0;
	public int surfaceHeight = 0;
	
	/**
	 * Keyed by MotionEvent pointer ID: down* is where the finger touched down, prev* is the last
	 * position reported to the renderer, and pointer* is the current one. downPointerX.size() is
	 * the number of fingers down.
	 */
	private Hashtable<Integer, Float> prevPointerX = new Hashtable<Integer, Float>(),
										prevPointerY = new Hashtable<Integer, Float>(),
										pointerX = new Hashtable<Integer, Float>(),
										pointerY = new Hashtable<Integer, Float>(),
										downPointerX = new Hashtable<Integer, Float>(),
										downPointerY = new Hashtable<Integer, Float>();
	
	//disp bitmap
	private Vector<Handler> bitmapHandlers = new Vector<Handler>();
	
	/**
	 * Receives paintContent and the touch callbacks; while it is null, paints draw nothing and
	 * touches are ignored.
	 */
	public TouchListener renderer;
	/**
	 * Program ids in the same order as shaderNames; 0 means not created yet, and slot 0 being
	 * non-zero is what initShaders treats as already done.
	 */
	public final int[] shaderPrograms = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	private final String[] shaderNames = {"shader_appui", "shader_scene0", "shader_scene1", "shader_scene2", "shader_bloom", "shader_scalebloom", "shader_blurbloom", "shader_screen", "shader_particle_render", "shader_particle_feedback", "shader_scene0_1", "shader_scene1_1", "shader_scene1_2", "shader_scene1_3"};
	public final EGLDisplay eglDisplay;
	private final EGLConfig eglConfig;
	public final EGLContext renderContext;
	public EGLSurface windowSurface;
	/**
	 * Bound to the looper of the thread started in the constructor. All GL work posted here
	 * therefore runs on one thread, the one that holds renderContext current.
	 */
	public final Handler renderHandler;
	
	public BaseScreen container;
	
	/**
	 * Read by the render thread when it handles MSG_LOAD_ROM and MSG_EMULATOR_START, so they must
	 * hold their values before those messages are sent.
	 */
	public int emulatorArg1, emulatorArg2, emulatorArg3, emulatorArg4, romSlotA, romSlotB, performanceMode;
	/**
	 * Filled by the finish-game thread when performanceMode is 1, then shown by the finish
	 * handler.
	 */
	public long[] performanceData;
	
	private GLRenderView(Context context) 
	{
		super(context);
		
		// disp bitmap from items
		for (int i = 0; i < 4; i++)
		{
			// The loop index is copied into a final so each handler reads the cache with its own
			// index.
			final int _i = i;
			
			// A Handler made with no looper binds to the constructing thread's looper. Bitmaps
			// rendered on the render thread are therefore applied to ImageViews back on that
			// thread.
			bitmapHandlers.addElement(new Handler()
		    {
		    	@SuppressWarnings("rawtypes")
				@Override
		        public void handleMessage(Message msg)
		        {
		    		// Cache order matches the type numbers of renderThumbnail and the arrays in
		    		// dispatchBitmaps. Each item is an Object[] of {Long id, ImageView}, and an id
		    		// missing from the table yields null from get.
		    		Hashtable[] bitmapCaches = {AnimationPanel.instance.bitmapCache, StateListScreen.instance.thumbnailCache, TileLayerScreen.instance.thumbnailCache, SceneFolderView.instance.thumbCache};
		            Vector items = (Vector)msg.obj;
		            for (int i = 0; i < items.size(); i++)
		            {
		            	long id = (Long)((Object[])items.elementAt(i))[0];
		            	((ImageView)((Object[])items.elementAt(i))[1]).setImageBitmap((Bitmap)bitmapCaches[_i].get((Long)id));
		            }
		        }
		    });
		}
		
		// set singleton
		instance = this;
		
		// check OpenGL ES 3.0
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in its upper 16 bits, so 0x30000 means 3.0. On
		// failure only a notice is shown and construction continues.
		if(configurationInfo.reqGlEsVersion < 0x30000) 
		{
			DialogBuilder.createNotice(context, LocalizedStrings.glesUnsupported).show();
		}
		
		// create EGL environment
		eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
		int[] version = new int[2];
		// The major version goes to version[0] and the minor to version[1].
		EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
		
		int[] attribute = 
		{
			EGL14.EGL_ALPHA_SIZE, 8,
			EGL14.EGL_BLUE_SIZE, 8,
			EGL14.EGL_GREEN_SIZE, 8,
			EGL14.EGL_RED_SIZE, 8,
			EGL14.EGL_RENDERABLE_TYPE, 4,
			EGL14.EGL_NONE
		};
		int[] desc = new int[1];
		EGLConfig[] configList = new EGLConfig[1];
		// Asks for a single RGBA8888 config; if the call fails, a notice is shown and
		// configList[0] stays null.
		if(!EGL14.eglChooseConfig(eglDisplay, attribute, 0, configList, 0, configList.length, desc, 0)) 
		{
			DialogBuilder.createNotice(context, LocalizedStrings.glesUnsupported).show();
		}
		eglConfig = configList[0];
		
		int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
		// This first context is made current on a 1x1 pbuffer on the constructing thread so the
		// shaders can be compiled before any window surface exists.
		EGLContext msharedContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
		if(msharedContext == EGL14.EGL_NO_CONTEXT) 
		{
			DialogBuilder.createNotice(context, LocalizedStrings.eglCreateFailed + "-1").show();
		}
		
		int[] surfaceAttribs = {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE};
		EGLSurface pbufferSurface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttribs, 0);
		if(!EGL14.eglMakeCurrent(eglDisplay, pbufferSurface, pbufferSurface, msharedContext)) 
		{
			int err = EGL14.eglGetError();
			DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.eglMakeCurrentFailed + err).show();
		}
		
		// init shaders
		initShaders();
		
		// create the render context sharing objects with the first one
		renderContext = EGL14.eglCreateContext(eglDisplay, eglConfig, msharedContext, contextAttribs, 0);
		if(renderContext == EGL14.EGL_NO_CONTEXT) 
		{
			DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.eglCreateFailed + "-2").show();
		}

		// One thread handles every render message in arrival order. For example, a
		// MSG_UnLinkEGLContext posted after a MSG_PAINT runs only once that paint is done.
		HandlerThread thread = new HandlerThread("MyHandlerThread");
		thread.start();
		
		renderHandler = new Handler(thread.getLooper()) 
		{
	        public void handleMessage(Message msg) 
	        {
	        	switch(msg.what) 
	        	{
		    		case MSG_LinkEGLContext:
		    			GLRenderView.getInstance().handleCommand(RenderCommand.TYPE_LinkEGLContext, null, null, null, null, -1, null, null, -1);
		    			break;
		    			
		    		case MSG_UnLinkEGLContext:
		    			// After unlinking, releaseWait wakes surfaceDestroyed, which is blocked in
		    			// waitOnLock. The window surface is therefore destroyed before that
		    			// callback returns.
		    			handleCommand(RenderCommand.TYPE_UnLinkEGLContext, null, null, null, null, -1, null, null, -1);
		    			
		    			// release
		    			releaseWait(MainController.instance, "MSG_UnLinkEGLContext");
		    			break;
	        		
		    		case MSG_LOAD_ROM:
		    			GLRenderView.getInstance().handleCommand(RenderCommand.TYPE_LOAD_ROM, null, null, null, null, -1, null, null, -1);
		    			break;
		    			
		    		case MSG_CLOSE_ROM:
		    			GLRenderView.getInstance().handleCommand(RenderCommand.TYPE_CLOSE_ROM, null, null, null, null, -1, null, null, -1);
		    			break;
		    			
		    		case MSG_EMULATOR_START:
		    			GLRenderView.getInstance().handleCommand(RenderCommand.TYPE_EMULATOR_START, null, null, null, null, -1, null, null, -1);
		    			break;
		    			
		    		case MSG_UPDATE_THUMB_IMAGE:
		    			GLRenderView.getInstance().handleCommand(RenderCommand.TYPE_UPDATE_THUMB_IMAGE, null, null, null, null, -1, null, null, -1);
		    			break;
		    			
		    		case MSG_PAINT:
		    			// Brackets the paint so other threads can see that a frame is in progress.
		    			painting = true;
		    			GLRenderView.getInstance().handleCommand(RenderCommand.TYPE_PAINT, null, null, null, null, -1, null, null, -1);
		    			painting = false;
		    			break;
	        	}
	        }
	    };
	    
	    // Surface callbacks create and destroy windowSurface, which the paint and thumbnail
	    // commands depend on.
	    getHolder().addCallback(this);
	    setLongClickable(false);
	    setOnClickListener(new View.OnClickListener() 
	    {
	    	@Override
	    	public void onClick(View v) 
	    	{
	    	}
		});
	}
	
	/**
	 * Drops every tracked pointer; used on ACTION_CANCEL so no stale pointer IDs remain for the
	 * next gesture.
	 */
	private void clearTouchState() 
	{
		prevPointerX.clear();
		prevPointerY.clear();
		pointerX.clear();
		pointerY.clear();
		downPointerX.clear();
		downPointerY.clear();
	}
	
	/**
	 * Must run with a GL context current, as it does from dispatchBitmaps on the render thread.
	 * type 0 to 3 picks the native thumbnail call. The side is half the header height: a
	 * headerHeight of 96 gives 48, so 48*48 = 2304 ARGB ints. An unknown type, a null result or a
	 * side of 0 or less returns null.
	 */
	public static Bitmap renderThumbnail(int type, long id)
	{
		int[] savedInts = null;
		
		GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT | GLES30.GL_DEPTH_BUFFER_BIT);
		
		int size = LayoutMetrics.headerHeight / 2;
		
		switch (type)
		{
		case 0:
			savedInts = MainController.XSpriteGetAnimeThumbImageARGB(id, 0, size, -1);
			break;
						
		case 1:
			savedInts = MainController.ObjectViewGetThumbImageARGB(id, size);
			break;
			
		case 2:
			savedInts = MainController.LayerViewGetThumbImageARGB(id, size);
			break;
			
		case 3:
			savedInts = MainController.SceneViewGetThumbImageARGB(id, size);
			break;
		}
		
		if (savedInts == null || size <= 0) return null;
		
		Bitmap bmp = Bitmap.createBitmap(savedInts, size, size, Bitmap.Config.ARGB_8888);
		return bmp;
	}
	
	/**
	 * Only the first call builds the view; the constructor stores itself in instance.
	 */
	public static final void create(Context context)
	{
		if(instance == null)
		{
			new GLRenderView(context);
		}
	}
	
	private void initShaders()
	{
		if(shaderPrograms[0] != 0) return;
		
		int[] params = new int[10];
		StringBuffer buffer = new StringBuffer();
		// For each index, loads shaderNames[i] with .vsh and .fsh from assets, compiles, attaches
		// and links. Errors are gathered into buffer, prefixed with "--- " and the index, rather
		// than stopping the loop.
		for(int i = 0; i < shaderPrograms.length; i++)
		{
			if(shaderPrograms[i] != 0)
			{
				GLES30.glDeleteProgram(shaderPrograms[i]);
			}
			shaderPrograms[i] = GLES30.glCreateProgram();
			// vertex  
			String shaderSource = FileUtil.readAsset(getContext(), shaderNames[i] + ".vsh");
			int vShader = GLES30.glCreateShader(GLES30.GL_VERTEX_SHADER);
			GLES30.glShaderSource(vShader, shaderSource);
			GLES30.glCompileShader(vShader);
			GLES30.glGetShaderiv(vShader, GLES30.GL_COMPILE_STATUS, params, 0);
			if(params[0] == GLES30.GL_FALSE)
			{
				buffer.append("--- " + i + GLES30.glGetShaderInfoLog(vShader));
			}
			GLES30.glAttachShader(shaderPrograms[i], vShader);
			// fragment  
			shaderSource = FileUtil.readAsset(getContext(), shaderNames[i] + ".fsh");
			int fShader = GLES30.glCreateShader(GLES30.GL_FRAGMENT_SHADER);
			GLES30.glShaderSource(fShader, shaderSource);
			GLES30.glCompileShader(fShader);
			GLES30.glGetShaderiv(fShader, GLES30.GL_COMPILE_STATUS, params, 0);
			if(params[0] == GLES30.GL_FALSE)
			{
				buffer.append("--- " + i + GLES30.glGetShaderInfoLog(fShader));
			}
			GLES30.glAttachShader(shaderPrograms[i], fShader);
			// link  
			if(i == shaderPrograms.length - 5)
			{
				// With 14 programs, length - 5 is index 9, shader_particle_feedback. Transform
				// feedback varyings must be named before glLinkProgram, and they are captured
				// interleaved into one buffer in this order.
				String[] varying = {"vLoop", "vOriginalActiveDelay_OriginalLife", "vActiveDelay_Life", "vOriginalPosition", "vPosition", "vOriginalLinearVelocity", "vLinearVelocity", "vLinearAcceleration", "vOriginalAngularProperties", "vAngularProperties", "vOriginalTransparencyProperties", "vTransparencyProperties", "vOriginalScaleProperties", "vScaleProperties"};
				GLES30.glTransformFeedbackVaryings(shaderPrograms[i], varying, GLES30.GL_INTERLEAVED_ATTRIBS);  
			}
			GLES30.glLinkProgram(shaderPrograms[i]);
			GLES30.glGetProgramiv(shaderPrograms[i], GLES30.GL_LINK_STATUS, params, 0);
			if(params[0] == GLES30.GL_FALSE)
			{
				buffer.append("--- " + i + "glLinkProgram failed");
			}
		}
		
		// show log
		if(buffer.length() > 0)
		{
			// All compile and link errors appear together in one notice; the programs are still
			// passed on below.
			DialogBuilder.createNotice(getContext(), buffer.toString()).show();
		}
		
		// ready
		shaderInitState = 0;
		// The 14 ids are passed by position in shaderNames order, so reordering shaderNames
		// changes which program lands in each slot.
		MainController.dawnInitOpenGLES(0, shaderPrograms[0], shaderPrograms[1], shaderPrograms[2], shaderPrograms[3], shaderPrograms[4], shaderPrograms[5], shaderPrograms[6], shaderPrograms[7], shaderPrograms[8], shaderPrograms[9], shaderPrograms[10], shaderPrograms[11], shaderPrograms[12], shaderPrograms[13]);
	}
	
	/**
	 * Runs on the render thread during TYPE_UPDATE_THUMB_IMAGE and does nothing until all four
	 * screens exist. Index i ties each pending list, cache, thumbnail type and UI handler
	 * together.
	 */
	private static final void dispatchBitmaps()
	{
		if(AnimationPanel.instance == null) return;
		if(StateListScreen.instance == null) return;
		if(TileLayerScreen.instance == null) return;
		if(SceneFolderView.instance == null) return;

		Vector[] newThumbVectors = {AnimationPanel.instance.pendingThumbUpdates, StateListScreen.instance.pendingViews, TileLayerScreen.instance.pendingViews, SceneFolderView.instance.pendingThumbLoads};
		Hashtable[] bitmapCaches = {AnimationPanel.instance.bitmapCache, StateListScreen.instance.thumbnailCache, TileLayerScreen.instance.thumbnailCache, SceneFolderView.instance.thumbCache};

		Bitmap bitmap;
		long id;
		Vector items;
		Message message;
		
		for (int i = 0; i < 4; i++)
		{
			// Each pending entry is rendered and cached under its id; a null result leaves the
			// cache unchanged for that id.
			for(int j = 0; j < newThumbVectors[i].size(); j++)
			{
				id = (Long)((Object[])newThumbVectors[i].elementAt(j))[0];
				bitmap = renderThumbnail(i, id);
				if(bitmap != null)
				{
					bitmapCaches[i].put((Long)id, bitmap);
				}
			}
			
			if(newThumbVectors[i].size() > 0)
			{
				// The entries are copied into a fresh Vector and the pending list is cleared, so
				// the UI-thread handler works on its own list.
				items = new Vector();
				for(int j = 0; j < newThumbVectors[i].size(); j++)
				{
					items.addElement(newThumbVectors[i].elementAt(j));
				}
				
				newThumbVectors[i].removeAllElements();
				
				// dispatch bitmaps
				message = instance.bitmapHandlers.elementAt(i).obtainMessage();
				message.obj = items;
				instance.bitmapHandlers.elementAt(i).sendMessage(message);
				
			}
		}
	}
	
	/**
	 * Synchronized, so render-thread messages, UI-thread touch handling and caller-thread
	 * folder/import commands never overlap. A touch arriving during a paint waits until the paint
	 * ends. The result is non-null only for the two import commands.
	 */
	public synchronized long[] handleCommand(RenderCommand command, MotionEvent event, FoldersView view, int[] ids, String[] titles, int validIndex, String title, GifDecoder decoder, int delayOffset)
	{
		switch(command)
		{
			case TYPE_LinkEGLContext:  
				// Binds renderContext to the window surface on the render thread; without this, GL
				// calls on that thread have no target.
				if(!EGL14.eglMakeCurrent(eglDisplay, windowSurface, windowSurface, renderContext))
				{
					int err = EGL14.eglGetError();
					DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.eglMakeCurrentFailed + err).show();
				}
				paused = false;
				break;
				
			case TYPE_UnLinkEGLContext:  
				if(!EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT))
				{
					int err = EGL14.eglGetError();
					DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.eglMakeCurrentFailed + err).show();
				}
				// The surface is released only after it is no longer current; windowSurface is
				// then null, so paints skip drawing and thumbnails are deferred.
				EGL14.eglDestroySurface(eglDisplay, windowSurface);
				windowSurface = null;
				break;
				
			case TYPE_UPDATE_THUMB_IMAGE:
			{
				// With no surface, the request is remembered in thumbPending and retried from
				// surfaceCreated.
				if(windowSurface == null)
				{
					thumbPending = true;
					break;
				}
				
				GLES30.glViewport(0, 0, surfaceWidth, surfaceHeight);
				GLES30.glBlendFunc(GLES30.GL_SRC_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA);
				GLES30.glEnable(GLES30.GL_BLEND);
				// clear
				GLES30.glClearColor(0, 0, 0, 0);  
				GLES30.glEnable(GLES30.GL_DEPTH_TEST);
				GLES30.glDepthMask(true);
				GLES30.glClearDepthf(1.0f);  
				GLES30.glDepthFunc(GLES30.GL_LEQUAL);
				GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT | GLES30.GL_DEPTH_BUFFER_BIT);
				MainController.dawnGLLoadIdentity();
				
				// The thumbnails are drawn into the window surface's buffers without a swap, after
				// the same GL state setup as a paint.
				dispatchBitmaps();
				
				thumbPending = false;
			}
				break;
				
			case TYPE_PAINT:
				// When the surface is gone, drawing is skipped, but continuous mode still
				// schedules the next paint below.
				if(windowSurface != null)
				{
					GLES30.glViewport(0, 0, surfaceWidth, surfaceHeight);
					GLES30.glBlendFunc(GLES30.GL_SRC_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA);
					GLES30.glEnable(GLES30.GL_BLEND);
					// clear
					GLES30.glClearColor(0, 0, 0, 0);  
					GLES30.glEnable(GLES30.GL_DEPTH_TEST);
					GLES30.glDepthMask(true);
					GLES30.glClearDepthf(1.0f);  
					GLES30.glDepthFunc(GLES30.GL_LEQUAL);
					GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT | GLES30.GL_DEPTH_BUFFER_BIT);
					MainController.dawnGLLoadIdentity();
					
					if(renderer != null && !paused)
					{
	                	renderer.paintContent();
	                	// The buffer is presented only when RomIsGLToolkitsDisabled returns 0;
	                	// with any other value the frame is drawn but not swapped here.
	                	if(MainController.RomIsGLToolkitsDisabled() == 0)
	                	{
	                		EGL14.eglSwapBuffers(eglDisplay, windowSurface);
	                	}
	                }
				}
				
				// Continuous mode chains paints: a one-shot Timer fires after 1 ms, cancels itself
				// and posts the next MSG_PAINT, so frames keep coming until the mode changes.
				if(renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY)
				{
					Timer timer = new Timer();
					timer.schedule(new TimerTask()
					{
						public void run()
						{
							timer.cancel();
							instance.renderHandler.sendEmptyMessage(GLRenderView.MSG_PAINT);
						}
					}, 1);
				}
				break;
				
			case TYPE_TOUCH:
			{
				// With no renderer, touches are dropped and no pointer state is recorded.
				if(renderer == null) return null;
				
				// The action is masked so pointer-index bits do not hide POINTER_DOWN/POINTER_UP.
				final int type = event.getAction() & MotionEvent.ACTION_MASK;
				if(type == MotionEvent.ACTION_DOWN || type == MotionEvent.ACTION_POINTER_DOWN)
				{
					int pointerIndex = event.getActionIndex();
					int pointerID = event.getPointerId(pointerIndex);
					
					float x = event.getX(pointerIndex);
					float y = event.getY(pointerIndex);
					downPointerX.put(pointerID, x);
					downPointerY.put(pointerID, y);
					prevPointerX.put(pointerID, x);
					prevPointerY.put(pointerID, y);
					
					pointerX.put(pointerID, x);
					pointerY.put(pointerID, y);
					
					// The last argument counts fingers down including this one; for example, a
					// second finger gives 2.
					renderer.touchesBegan(pointerID, x, y, downPointerX.size());
				}
				else if (type == MotionEvent.ACTION_MOVE)
				{
					int pointIndex;
					int pointID;
					float distX, distY;
					float x, y;
					
					// Each pointer's delta is taken from its prev entry, and that entry is updated
					// at the end of its own iteration.
					for(int i = 0; i < event.getPointerCount(); i++)
					{
						pointIndex = i;
						pointID = event.getPointerId(pointIndex);
						x = event.getX(pointIndex);
						y = event.getY(pointIndex);						
						distX = x - prevPointerX.get(pointID);
						distY = y - prevPointerY.get(pointID);
						pointerX.put(pointID, x);
						pointerY.put(pointID, y);
						// Exactly two fingers in SceneEditView.mode 0, 2 or 3 form a two-finger
						// gesture: only pointer index 1 reports, and index 0 gets no touchesMoved
						// call.
						if(downPointerX.size() == 2 && (SceneEditView.mode == 0 || SceneEditView.mode == 3 || SceneEditView.mode == 2))
						{
							// The keys are pointer IDs 0 and 1, so the gesture applies only while
							// those two IDs are the ones down.
							if(pointIndex == 1 && (downPointerX.get(0) != null && downPointerX.get(1) != null))
							{
								float downCenterX = (downPointerX.get(0) + downPointerX.get(1)) / 2f;
								float downCenterY = (downPointerY.get(0) + downPointerY.get(1)) / 2f;								
								float downDistance = MainController.ToolkitsGetDistance(downPointerX.get(0), downPointerY.get(0), downPointerX.get(1), downPointerY.get(1));
								float prevCenterX = (prevPointerX.get(0) + prevPointerX.get(1)) / 2f;
								float prevCenterY = (prevPointerY.get(0) + prevPointerY.get(1)) / 2f;								
								float centerX = (pointerX.get(0) + pointerX.get(1)) / 2f;
								float centerY = (pointerY.get(0) + pointerY.get(1)) / 2f;								
								// Center delta is doubled because prev of pointer 0 was already
								// updated in this loop. Example: pointer 0 goes 100 to 110 and
								// pointer 1 goes 200 to 230. The center is 170 and the prev center
								// is (110+200)/2 = 155, so 15*2 = 30, pointer 1's move.
								// deltaDistance is measured from the touch-down distance, not the
								// previous frame.
								float deltaDistance = MainController.ToolkitsGetDistance(pointerX.get(0), pointerY.get(0), pointerX.get(1), pointerY.get(1)) - MainController.ToolkitsGetDistance(downPointerX.get(0), downPointerY.get(0), downPointerX.get(1), downPointerY.get(1));								
								renderer.touchesMoved(pointID, (centerX - prevCenterX) * 2, (centerY - prevCenterY) * 2, distX, distY, event.getPointerCount(), downCenterX, downCenterY, downDistance, deltaDistance);
							}
						}						
						else
						{
							// In the single-pointer form, the pinch arguments are 0, 0, -1, -1.
							renderer.touchesMoved(pointID, x, y, distX, distY, event.getPointerCount(), 0, 0, -1, -1);
						}
						prevPointerX.put(pointID, x);
						prevPointerY.put(pointID, y);
					}
				}
				else if(type == MotionEvent.ACTION_UP || type == MotionEvent.ACTION_POINTER_UP)
				{
					int pointerIndex = event.getActionIndex();
					int pointerID = event.getPointerId(pointerIndex);
					float x = event.getX(pointerIndex);
					float y = event.getY(pointerIndex);
					// The entries are removed before touchesEnded, so downPointerX.size() already
					// excludes this finger. The event's pointer count on an up event still
					// includes it.
					downPointerX.remove(pointerID);
					downPointerY.remove(pointerID);
					prevPointerX.remove(pointerID);
					prevPointerY.remove(pointerID);
					pointerX.remove(pointerID);
					pointerY.remove(pointerID);
					renderer.touchesEnded(pointerID, x, y, event.getPointerCount());
				}
				else if(type == MotionEvent.ACTION_CANCEL) 
				{
					clearTouchState();
					renderer.touchesCancelled(0, 0, 0, 0);
				}
				break;
			}
			
			case TYPE_LOAD_ROM:
				// These three cases end with releaseWait, which blocks the render thread until
				// some caller has registered in waitOnLock. Each message must therefore be paired
				// with a waiting caller.
				MainController.instance.dawnLoadRom(MainController.instance.romPath, romSlotA, romSlotB);
				releaseWait(MainController.instance, "TYPE_LOAD_ROM");
				break;
				
			case TYPE_CLOSE_ROM:
				MainController.instance.dawnCloseRom();
				releaseWait(MainController.instance, "TYPE_CLOSE_ROM");
				break;
				
			case TYPE_EMULATOR_START:
				// An emulatorArg2 of 4 is passed on as 2; every other value passes unchanged.
				MainController.EmulatorStart(emulatorArg1, emulatorArg2 == 4 ? 2 : emulatorArg2, emulatorArg3, emulatorArg4, performanceMode);
				releaseWait(MainController.instance, "TYPE_EMULATOR_START");
				break;
				
			case TYPE_FINISH_GAME:
			{
				// Created on the calling thread's looper, so the UI cleanup and the next paint run
				// there after the background work ends.
				final Handler finishHandler = new Handler()
				{
					@Override
					public void handleMessage(Message msg)
					{
						MainController.instance.showLoadingOverlay(false, null);
						
						if (DanmakuView.currentView != null)
						{
							MainController.instance.removeChildView(DanmakuView.currentView);
							DanmakuView.currentView = null;
						}
						
						// show game performance
						if (performanceMode == 1)
						{
							new BehaviorListView(MainController.mainActivity).showItems(performanceData);
						}
						
						// request for a new paint
						requestPaint();
					}
				};
				
				// The stop work runs off the caller's thread because it may block in waitOnLock
				// until the render thread has closed the ROM.
				new Thread(new Runnable()
				{
                    @Override
                    public void run()
                    {
                    	try
                    	{
							// stop emulator
							SceneEditView.mode = 0;
							MainController.EmulatorStop();
							if (performanceMode == 1)
							{
								performanceData = MainController.EmulatorGetPerformanceAnalysisDate();
							}
							
							// clears sound player
							SoundPlayer.clear();
							
							// close the rom and wait for it
							if (SceneEditView.sInstance.state == 4)
							{
								// The close runs on the render thread, which calls releaseWait
								// when done; waitOnLock keeps this thread from finishing before
								// then.
								GLRenderView.getInstance().renderHandler.sendEmptyMessage(MSG_CLOSE_ROM);
								waitOnLock(MainController.instance, "TYPE_FINISH_GAME");
								MainController.instance.backHandler = null;
							}
							
							// finish
							finishHandler.sendEmptyMessage(0);
                    	}
                    	
                        catch (Exception ex)
                        {
                        	ex.printStackTrace();
                        }
                    }
                }).start();
			}
				break;
				
				
				
			case TYPE_UIFoldersView_addFolder:
				view.addFolderEntry(title, validIndex);
				break;

			case TYPE_UIFoldersView_addContent:  
				view.addContentEntry(titles, validIndex);
				break;  

			case TYPE_UIFoldersView_moveSelectedContentToFolder:  
				view.moveContentToFolder(validIndex);
				break;  

			case TYPE_UIFoldersView_removeContent:
				view.deleteSelectedContent();
				break;  
				
			case TYPE_UIFoldersView_folderResorted:
				view.reorderFolders(ids);
				break;  

			case TYPE_UIFoldersView_contentResorted:
				view.reorderContents(ids);
				break;  


			case TYPE_SetupView_importZXSP:
				// Returns the native result array unchanged.
				return MainController.XSpriteImportZXSP(title);  
				
			case TYPE_SetupView_importGif:
				// The single native id is wrapped in a one-element array to fit the return type.
				return new long[] {MainController.XSpriteImportGif(LocalizedStrings.tempDir, decoder.getFrameCount(), delayOffset)};
		}
		
		return null;
	}
	
	public static final GLRenderView getInstance()
	{
		return instance;
	}
	
	/**
	 * The Handler binds to the calling thread's looper, so the paint request is posted 100 ms
	 * later on that thread.
	 */
	public static void requestPaintDelayed()
	{
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				requestPaint();
			}
		}, 100);
	}
	
	/**
	 * Only RENDERMODE_WHEN_DIRTY needs requests, since continuous mode repaints itself. A request
	 * made while a paint is running is dropped rather than queued.
	 */
	public static void requestPaint()
	{
		GLRenderView view = GLRenderView.getInstance();
		
		if(view.renderMode == GLSurfaceView.RENDERMODE_WHEN_DIRTY)
		{
			if(GLRenderView.painting == false)
			{
				view.renderHandler.sendEmptyMessage(MSG_PAINT);
			}
		}
	}
	
	/**
	 * Callers blocked in waitOnLock that have not yet been released.
	 */
	private static int pendingWaits = 0;
	/**
	 * Sleeps in 100 ms steps until a waiter has registered, then decrements under the lock and
	 * notifies. A waiter increments the count inside the same lock before wait() releases it, so
	 * the notify cannot come before the wait.
	 */
	public static void releaseWait(Object obj, String tag)
	{
		try 
		{
			while(pendingWaits <= 0)
			{
				Thread.sleep(100);
			}
		} 
		
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		synchronized(obj)
		{
			try 
			{
				if(pendingWaits > 0)
				{
					pendingWaits--;
				}
				obj.notifyAll();
			} 
			
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Registers in pendingWaits, then waits on obj until a releaseWait on the same object; used on
	 * MainController.instance in this class.
	 */
	public static void waitOnLock(Object obj, String tag)
	{
		synchronized(obj)
		{
			try 
			{
				pendingWaits++;
				obj.wait();
			} 
			
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Thumbnails are always rendered on the render thread; with no surface they are deferred
	 * through thumbPending.
	 */
	public static void requestThumbnail()
	{
		instance.renderHandler.sendEmptyMessage(MSG_UPDATE_THUMB_IMAGE);
	}
	
	/**
	 * Polls every 10 ms until the render thread leaves the current paint.
	 */
	private void waitWhilePainting()
	{
		// wait for painting
		try 
		{
			while(painting == true)
			{
				Thread.sleep(10);
			}
		} 
		
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Moves this single view into container.contentLayout, or detaches it when container is null,
	 * and sets the renderer. Painting is paused and any running frame is waited out before the
	 * view leaves its parent.
	 */
	public void attachTo(BaseScreen container, TouchListener listener)
	{
		ViewGroup parent = (ViewGroup)getParent();
		ViewGroup replacement = container != null ? container.contentLayout : null;
		// When the parent is unchanged, only the renderer is replaced and no surface callbacks are
		// triggered.
		if(parent != replacement)
		{
			paused = true;
			
			// wait for painting
			waitWhilePainting();
			
			if(parent != null)
			{
				if(BaseScreen.bannerAd != null)
				{
					ViewGroup adParent = (ViewGroup)BaseScreen.bannerAd.getParent();
					if(adParent != null)
					{
						adParent.removeView(BaseScreen.bannerAd);
					}
				}
				
				parent.removeView(this);
			}
			if(replacement != null)
			{
				// A screen shown without ads has no strip to take the banner.
				if(BaseScreen.bannerAd != null && container.adContainer != null)
				{
					container.adContainer.addView(BaseScreen.bannerAd);
				}
				
				// Index 0 places the GL view behind the container's other children, filling the
				// layout.
				replacement.addView(this, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			}
			this.container = container;
		}
		renderer = listener;
	}
	
	/***********************************  LISTENER *****************************************/
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Runs on the UI thread but is serialized with the render thread by handleCommand's lock;
		// every event is consumed.
		handleCommand(RenderCommand.TYPE_TOUCH, event, null, null, null, -1, null, null, -1);
		
		return true;
	}
	
	/**
	 * Entering continuous mode posts the first paint, which schedules the rest. Leaving it waits
	 * for any running paint, and the chain stops at the next mode check.
	 */
	public void setRenderMode(int mode)
	{
		if(renderMode == mode) return;
		renderMode = mode;
		if(renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY)
		{
			instance.renderHandler.sendEmptyMessage(MSG_PAINT);
		}
		else
		{
			waitWhilePainting();
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		surfaceWidth = width;
		surfaceHeight = height;

		// In SceneEditView.mode 1 or 2 with state 3, the stored width and height still change, but
		// the native container size is not updated.
		if((SceneEditView.mode == 1 || SceneEditView.mode == 2)
			&& SceneEditView.sInstance.state == 3)
		{
        	// no size update in this mode and state
		}
		else
		{
			MainController.instance.dawnUpdateGLViewContainerSize(width, height);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		int[] surfaceAttribs = {EGL14.EGL_NONE};
		// The window surface is created here on the UI thread, but it is made current on the
		// render thread through MSG_LinkEGLContext.
		windowSurface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, holder.getSurface(), surfaceAttribs, 0);
		
		// Linking also clears paused, so painting resumes on the new surface.
		renderHandler.sendEmptyMessage(MSG_LinkEGLContext);
		
		if(GLRenderView.thumbPending)
		{
			GLRenderView.requestThumbnail();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Blocks the UI thread until the render thread has unlinked and destroyed windowSurface
		// and called releaseWait.
		renderHandler.sendEmptyMessage(MSG_UnLinkEGLContext);
		waitOnLock(MainController.instance, "surfaceDestroyed");
	}
	
	/**
	 * Set by the constructor; the static helpers use it and expect create to have run first.
	 */
	private static GLRenderView instance;
}

/*
 * Runs the app as one controller object. It gets its Activity through dexSetContext, handles
 * lifecycle, back-key, permission and activity-result callbacks, and declares the JNI entry points
 * into native-lib. Startup is a chain of callbacks: onCreate, checkPermissionsAndStart,
 * runLicenseCheck, loadServerConfig, requestUgcData and finally initApp, which builds the view
 * tree, shows the logo splash and calls dawnInit. The static fields mainActivity and instance are
 * shared with the rest of the program, and most static helpers read through instance, so they only
 * work after onCreate has run. Ads are gated by shouldHideAds and paced by intervals and counters
 * taken from the server config, and the ROM's sound list lives in two parallel vectors saved to
 * sounds.dat.
 */
package com.cybelio.gamemakerx;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.cybelio.gamemakerx.account.AccountDialog;
import com.cybelio.gamemakerx.account.UserSession;
import com.cybelio.gamemakerx.dialogs.ProjectListView;
import com.cybelio.gamemakerx.dialogs.StartMenuView;
import com.cybelio.gamemakerx.animation.AnimationPanel;
import com.cybelio.gamemakerx.imageeditor.ImageFolderView;
import com.cybelio.gamemakerx.behavior.editor.SceneEditView;
import com.cybelio.gamemakerx.jniclass.JNIBehaviorInfo;
import com.cybelio.gamemakerx.jniclass.JNIEventElement;
import com.cybelio.gamemakerx.jniclass.JNIEventValue;
import com.cybelio.gamemakerx.jniclass.JNIGameObjectData;
import com.cybelio.gamemakerx.jniclass.JNIPropertyInfo;
import com.cybelio.gamemakerx.jniclass.JNIShapeInfo;
import com.cybelio.gamemakerx.jniclass.JNIStateInfo;
import com.cybelio.gamemakerx.play.work.SaveFile;
import com.cybelio.gamemakerx.ranking.RankingPager;
import com.cybelio.gamemakerx.tab3_studio.publish.PubAdapter;
import com.cybelio.gamemakerx.ugc.DanmakuView;
import com.cybelio.gamemakerx.ugc.UgcVoting;
import com.cybelio.gamemakerx.ui.DialogBuilder;
import com.cybelio.gamemakerx.ui.TabBar;
import com.cybelio.gamemakerx.ui.WidgetFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Registered as the accelerometer listener in onCreate and onResume; onSensorChanged scales each
 * reading to multiples of g and passes it to the native engine.
 */
public class MainController implements SensorEventListener {
public static int contextType;
/**
 * Root view that initApp sets as the Activity's content. addView, removeChildView, attachMainView
 * and showLogoSplash all dereference it, so none of them may run before initApp has created it.
 */
RelativeLayout rootLayout;
/**
 * Set by dexSetContext. onCreate, the static helpers and every dialog use it as their Context, so
 * dexSetContext must be called before onCreate.
 */
public static Activity mainActivity;
/**
 * Assigned by the first onCreate call; later onCreate calls see it is non-null and return at once,
 * so a second controller never replaces the first. Static helpers such as getRomPath, loadSounds
 * and shouldHideAds dereference it without a null check.
 */
public static MainController instance;
/**
 * Tab view built in the splash callback inside initApp and null until then, which is why
 * updateBackgroundState checks it before reading its selected tab.
 */
public MainTabView mainView;
/**
 * Start-menu overlay that initApp adds hidden. onBackPressed chooses between the return-to-list
 * prompt and the quit prompt by whether this overlay is visible.
 */
public StartMenuView overlayView;
/**
 * Directory prefix of the loaded ROM, set by loadRom. Sound paths are formed by appending
 * material/sounds/ straight onto it, so the value has to end with a path separator.
 */
public String romPath;
/**
 * Display text that parseLicenseInfo builds from the two dates in the licence reply and the parsed
 * unbind count.
 */
public String licenseInfo;
/**
 * Third string field of the licence reply, kept apart from the two dates that go into licenseInfo.
 */
public String expiryDate;
/**
 * Integer read right after expiryDate in the licence reply and shown on the last line of
 * licenseInfo.
 */
public int unbindCount;
/**
 * Set just before an ad is shown. The next onResume, which follows the ad's dismissal, clears it
 * and returns early, so coming back from one ad triggers neither a splash nor a second ad.
 */
public boolean adJustShown;
/**
 * True while a full-screen ad covers the screen: set when it shows, cleared when it is dismissed.
 */
public boolean bannerShown;
/**
 * Shared 1 MiB scratch buffer. loadSounds reads all of sounds.dat into it with a single read call,
 * so that file has to fit in 1048576 bytes, and two threads must not use the buffer at the same
 * time.
 */
public static final byte[] ioBuffer = new byte[1048576];
/**
 * Wall-clock time of the last onPause. It is -1 until the first pause, and onResume only measures
 * the pause length when this value is positive.
 */
private long pauseTimeMillis;
/**
 * Decimal string form of the id from dexSetRebateID; requestRebate sends it as field 1064.
 */
public static String rebateId;
/**
 * Full-screen overlay holding a spinner and two text lines, built in the splash callback.
 * showLoadingOverlay does nothing while it is null.
 */
public RelativeLayout loadingLayout;
public TextView loadingText;
public TextView loadingSubText;
/**
 * Null until a loader stores a loaded ad. isInterstitialADLoaded and showInterstitialAd only test
 * it for null.
 */
public InterstitialAd interstitialAd;
/**
 * Follows the same null convention as interstitialAd, for the rewarded video.
 * isRewardVideoADLoaded reports 1 only while it is non-null.
 */
public RewardedAd rewardedAd;
public SaveFile saveFile;
/**
 * Cleared each time showRewardVideoAd starts a video; isRewardVideoADFinishedPlay reports it as 1
 * or 0.
 */
private boolean rewardFinished;
/**
 * Minimum gap between interstitials for maybeShowInterstitial, 180000 ms by default. Config key 21
 * replaces it with its first field in seconds times 1000, so "120 10 50" gives 120000.
 */
private long interstitialIntervalMs;
/**
 * Time of the last interstitial attempt made through maybeShowInterstitial. 0 means no baseline
 * yet, and the first call only records one.
 */
private long lastInterstitialTime;
/**
 * Minimum gap for maybeShowRewardAd, 10000 ms by default, replaced by the second field of config
 * key 21 times 1000.
 */
private long rewardIntervalMs;
/**
 * Baseline for maybeShowRewardAd, with the same rule as lastInterstitialTime: 0 means not set.
 */
private long lastRewardTime;
/**
 * Defaults to 50 and is replaced by the third field of config key 21. showVersionNotice sets it to
 * -1 for exactly one showInterstitialAd call and then puts the old value back.
 */
public int adProbability;
/**
 * Value that rewardcount is reset to after tryShowRewardAd starts a video. Defaults to 3 and is
 * replaced by the first field of config key 22.
 */
private int rewardResetCount;
/**
 * Countdown for tryShowRewardAd. Each call decrements it until it reaches 0, and the call that
 * finds 0 tries the video. With the default of 1, the first call only decrements and the second
 * call tries. The second field of config key 22 replaces the starting value.
 */
private int rewardcount;
/**
 * Flags from config key 24, each true only when its field is exactly 1.
 */
public boolean interstitialEnabled;
public boolean rewardEnabled;
/**
 * Set by markReadyAndRun before its callback runs. runLicenseCheck reads it to choose between
 * starting StartupTask directly and going through markReadyAndRun.
 */
public boolean sessionReady;
/**
 * Set once at the top of initApp. It stops initApp from running twice and makes onResume a no-op
 * until the app has been built.
 */
private boolean canvasInitialized;
/**
 * Shared UI bitmaps, all loaded from assets in initApp and null before it; the open-source image
 * depends on the region code.
 */
public static Bitmap openSourceBitmap;
public static Bitmap star1Bitmap;
public static Bitmap star2Bitmap;
public static Bitmap star3Bitmap;
public static Bitmap starBackgroundBitmap;

public static Bitmap startBitmap;
public static Bitmap tabSelectedBitmap;

public static Bitmap tabUnselectedBitmap;

public static Bitmap canvasBackgroundBitmap;

public static Bitmap functionButtonBitmap;
public static Bitmap setIconBitmap;
public static Bitmap addIconBitmap;
/**
 * Nine arrow images filled in initApp. Index 0 is right, indexes 1 to 7 follow as right-top, top,
 * left-top, left, left-bottom, bottom and right-bottom, and index 8 is the no-direction image.
 */
public static Bitmap[] directionBitmaps;
public static Bitmap folderSelectedBitmap;
public static Bitmap folderUnselectedBitmap;
public static Bitmap thumb1SelectedBitmap;
public static Bitmap thumb2SelectedBitmap;
public static Bitmap behaviorArrowIcon1Bitmap;
public static Bitmap behaviorArrowIcon2Bitmap;
/**
 * Drawable wrapping canvasBackgroundBitmap, created in initApp straight after that bitmap is
 * loaded.
 */
public static BitmapDrawable canvasBackgroundDrawable;
/**
 * Obtained in onCreate. accelerometer stays null on a device without one, and onCreate and onPause
 * check for that before registering or unregistering.
 */
public static SensorManager sensorManager;
public static Sensor accelerometer;
public boolean hasTeam;
/**
 * ROM version read from romversion.dat by loadRom. When that read reports 0 it takes romVersion
 * instead, and enterEditor resets it to romVersion.
 */
public int activeRomVersion;
/**
 * True from construction; while it stays true, onBackPressed ignores the back key entirely.
 */
boolean backLocked;
/**
 * Fixed to Common. As a result, loadServerConfig asks for the general tag file, showNotice reads
 * store/note.txt, and isVersionListed returns false straight away.
 */
public static final Channel channel = Channel.Common;
/**
 * Pixel height of the banner ad size, computed in initApp's layout callback from the size in dp.
 */
public static int toolbarHeight;
public int sceneIndex;
/**
 * Screen-specific handler that gets the back key first. It is dropped once its backPressed returns
 * true, and returnToProjectList also clears it.
 */
public BackPressListener backHandler;
/**
 * Index saved before an image picker is launched. onActivityResult uses it as the target slot for
 * the icon, logo and replace-image results.
 */
public static int pendingIndex;
/**
 * Toggled by updatePurchaseButtons, which shows one of these buttons and hides the other; a null
 * button is skipped.
 */
public Button purchaseButton;
public Button activateButton;
/**
 * Image-picker request codes that onActivityResult switches on. Each must stay distinct and must
 * match the code the picker was launched with.
 */
public 
static final int REQUEST_PROJECT_ICON = 10012;
public final static int REQUEST_PROJECT_LOGO = 10013;
public final static int REQUEST_HEADSHOT = 10015;
public final static int REQUEST_GIF_FOLDER = 10016;
public final static int REQUEST_ADD_NORMAL_IMAGE = 10001;
public final static int REQUEST_ADD_THUMB1_IMAGE = 10002;
public final static int REQUEST_ADD_THUMB2_IMAGE = 10003;
public final static int REQUEST_UPDATE_NORMAL_IMAGE = 10004;
/**
 * Server strings keyed by number, filled by loadServerConfig. This class reads keys 0 and 1 for
 * purchase info, 14 for ad presence, 15 and 28 for ugc parts, 21, 22, 24 and 26 for ad tuning, and
 * 25 for the version list. The map is empty until the config arrives, so shouldHideAds returns
 * true before then.
 */
public HashMap<Integer, String> serverConfig;
public Button hintButton;
public ImageView hintImage;
/**
 * Version reported by RomGetRomVersion in loadRom; it stays -1 until a ROM has been loaded.
 */
public int romVersion;
/**
 * Project directory names under rootDir in sorted order. The int index taken by getFileName,
 * renameFile and deleteFile is a position in this vector.
 */
public final Vector<String> fileNames;
/**
 * Parallel to soundFolderIndexes: entry i of both vectors describes the same sound. Every change
 * here therefore removes, inserts or reorders entries in both before saveSounds writes them out.
 */
public final Vector<String> soundNames;
public final Vector<Integer> soundFolderIndexes;
public FeeState purchaseState;
/**
 * Login UI state. updateLoginState swaps the hint button and the head-shot image only when this
 * value changes, so repeated calls with the same flag leave the views alone.
 */
public ToggleState hintVisibleState;
/**
 * Fourth field of config key 26. The first three fields are parsed and discarded, so a non-number
 * in any of them still throws and stops the rest of the config handling.
 */
public int bonusCount;
/**
 * Created in the constructor without a Looper argument, so it binds to the constructing thread's
 * looper, and every posted ad, URL and delayed action runs there. The constructor therefore has to
 * run on a thread that has a looper.
 */
public Handler mainHandler;

/**
 * Instance natives: native-lib receives this controller as the JNI object, so these calls need an
 * instance, unlike the static natives at the end of the class.
 */
public native int RomCheckRomVersionLegal(final String path);
/**
 * Called once, as the last step of initApp's splash callback, after every view exists.
 */
public native void dawnInit(final int width, final int height, final String rootPath, final int region, final String classPrefix);

/**
 * Receives the three accelerometer axes from onSensorChanged, already divided by 9.8.
 */
public native void dawnUpdateAccelerometer(final float x, final float y, final float z);

public native void dawnUpdateRomVersion(final String path);

public native void dawnCloseRom();

public native void dawnLoadRom(final String path, final int width, final int height);

public native void dawnAddFontName(final String name);

/**
 * Sets the defaults that loadServerConfig may later replace. A romVersion of -1 and a
 * pauseTimeMillis of -1 both mean not yet known.
 */
public MainController() {
        super();
        interstitialAd=null;
        rewardedAd=null;
        backLocked=true;
        serverConfig=new HashMap<Integer, String>();
        romVersion=-1;
        activeRomVersion=0;
        fileNames=new Vector<String>();
        soundNames=new Vector<String>();
        soundFolderIndexes=new Vector<Integer>();
        hasTeam=false;
        rewardFinished=false;
        interstitialIntervalMs=180000L;
        lastInterstitialTime=0L;
        rewardIntervalMs=10000L;
        lastRewardTime=0L;
        adProbability=50;
        rewardResetCount=3;
        rewardcount=1;
        interstitialEnabled=true;
        rewardEnabled=true;
        adJustShown=false;
        pauseTimeMillis=-1L;
        canvasInitialized=false;
        sessionReady=false;
        purchaseState=FeeState.No;
        hintVisibleState=ToggleState.No;
        bonusCount=0;
        mainHandler=new Handler();
    }

static {
        // Loads native-lib when the class is initialised, before any instance exists, so every
        // native method below can be linked on its first call. If the library cannot be loaded,
        // class initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * Reads serial.dat in systemDir as two lines, the serial and then the device id, in the form
     * written by the rebate success path in showPurchaseDialog. It returns both only when the
     * current device id matches the second line, ignoring case. A missing file, a read error, an
     * empty file or a mismatch all return null, and runLicenseCheck then skips the server check.
     */
    public static final String[] readSerial(){
        String serial = null;
        String deviceId = null;
        try {
            final File file = new File(LocalizedStrings.systemDir + "serial.dat");
            if (file.exists()) {
                final BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                serial = bufferedReader.readLine();
                deviceId = bufferedReader.readLine();
                bufferedReader.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        if (serial == null) {
            return null;
        }
        // the stored serial only counts on the device it was bound to
        if (GameUtils.getDeviceId2(MainController.mainActivity) != null && GameUtils.getDeviceId2(MainController.mainActivity).equalsIgnoreCase(deviceId)) {
            return new String[] { serial, deviceId };
        }
        return null;
    }
    /**
     * Converts dp to pixels through GameUtils.dpToPx for the main Activity, so mainActivity must
     * already be set.
     */
    public static final int dp2Pix(final float n) {
        return GameUtils.dpToPx(MainController.mainActivity, n);
    }
    
    /**
     * Refills the vector with the names of entries under s that ProjectListView accepts as
     * projects (type >= 0), in FileNameSorter's natural order. The vector is cleared first. If s
     * does not exist, listFiles returns null, the loop throws, the catch logs it and the vector
     * stays empty.
     */
    public static void loadFileNames(final String s, final Vector<String> vector) {
        try {
            vector.removeAllElements();
            final Vector<File> vector2 = new Vector<File>();
            final File[] listFiles = new File(s).listFiles();
            for (int i = 0; i < listFiles.length; ++i) {
                if (ProjectListView.getProjectType(listFiles[i].getPath()) >= 0) {
                    vector2.addElement(listFiles[i]);
                }
            }
            final FileNameSorter[] array = new FileNameSorter[vector2.size()];
            for (int j = 0; j < vector2.size(); ++j) {
                array[j] = new FileNameSorter(vector2.elementAt(j));
            }
            final List superset = new ArrayList(Arrays.asList(array));
            Collections.sort(superset);
            for (int k = 0; k < array.length; ++k) {
                vector.addElement(((FileNameSorter)superset.get(k)).dir.getName());
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Parses the licence reply from the cursor in sb onward. Java evaluates the concatenation left
     * to right, so the first string read fills the first labelled line and the second fills the
     * other. The third string goes to expiryDate, the next int to unbindCount, and one more int is
     * read and dropped to move the cursor. This read order must match the server's field order.
     */
    public void parseLicenseInfo(final byte[] array, final StringBuffer sb) {
        final String string = "激活日: " + GameUtils.readString(array, sb, "UNICODE", true) + "\n到期日: " + GameUtils.readString(array, sb, "UNICODE", true);
        this.expiryDate = GameUtils.readString(array, sb, "UNICODE", true);
        this.unbindCount = GameUtils.readInt(array, sb, true);
        GameUtils.readInt(array, sb, true);
        this.licenseInfo = string + "\n" + "可解绑次数: " + this.unbindCount + "次";
    }
    
    /**
     * Loads a ROM and blocks until the render side has finished. It records the path, asks
     * native-lib for the ROM version and for the version in romversion.dat (using romVersion when
     * that is 0) and reloads the sound list. It then sends the screen size, stores both slot
     * values on GLRenderView, posts message 2 to GLRenderView's render handler and waits on the
     * lock named loadRom.
     */
    public static void loadRom(final String romPath, final int slotA, final int slotB) {
        MainController.instance.romPath = romPath;
        MainController.instance.romVersion = RomGetRomVersion();
        MainController.instance.activeRomVersion = RomGetActiveRomVersion(romPath + "romversion.dat");
        if (MainController.instance.activeRomVersion == 0) {
            MainController.instance.activeRomVersion = MainController.instance.romVersion;
        }
        loadSounds();
        dawnUpdateGLViewContainerSize(LayoutMetrics.screenWidth, LayoutMetrics.screenHeight);
        GLRenderView.getInstance().romSlotA = slotA;
        GLRenderView.getInstance().romSlotB = slotB;
        GLRenderView.getInstance().renderHandler.sendEmptyMessage(2);
        GLRenderView.waitOnLock(MainController.instance, "loadRom");
    }
    
    /**
     * Refills soundNames and soundFolderIndexes from sounds.dat under the ROM path. The file holds
     * an int count followed, for each sound, by a string name and an int folder index. When
     * soundsfolder.dat is absent, every folder index is stored as 0. A missing sounds.dat leaves
     * both vectors empty, and a read error part-way leaves them holding the entries read so far.
     */
    public static void loadSounds() {
        try {
            MainController.instance.soundNames.removeAllElements();
            MainController.instance.soundFolderIndexes.removeAllElements();
            final String string = getRomPath() + "material/sounds/sounds.dat";
            final String string2 = getRomPath() + "material/sounds/soundsfolder.dat";
            final File file = new File(string);
            final File file2 = new File(string2);
            if (file.exists()) {
                final FileInputStream fileInputStream = new FileInputStream(file);
                final DataInputStream dataInputStream = new DataInputStream(fileInputStream);
                // Reads once into the shared buffer, so the whole file has to fit in ioBuffer for
                // the parse below to see all of it.
                fileInputStream.read(MainController.ioBuffer);
                // Offset cursor for GameUtils.readInt and readString. It starts at 0 and each read
                // advances it.
                final StringBuffer sb = new StringBuffer("0");
                final int n = GameUtils.readInt(MainController.ioBuffer, sb, false);
                for (int i = 0; i < n; ++i) {
                    final String string3 = GameUtils.readString(MainController.ioBuffer, sb, "utf-8", false);
                    MainController.instance.soundNames.addElement(string3);
                    // The folder int is always read, even when it is replaced by 0 below, so that
                    // the cursor lands on the next name.
                    final int int2 = GameUtils.readInt(MainController.ioBuffer, sb, false);
                    if (file2.exists()) {
                        MainController.instance.soundFolderIndexes.addElement(int2);
                    }
                    else {
                        MainController.instance.soundFolderIndexes.addElement(0);
                    }
                }
                dataInputStream.close();
                fileInputStream.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Sets storage paths and checks storage permissions, then starts the licence check. With
     * region code 2, the paths move under the app-specific external files directory. Regions 0 and
     * 1 on API 23 or later collect any missing storage permission. If nothing is missing, it
     * continues to runLicenseCheck and then loadServerConfig; otherwise a dialog asks the user to
     * grant the permissions, and declining exits the process.
     */
    private void checkPermissionsAndStart() {
        final List<String> obj = new ArrayList<String>();
        if (getRegionCode() == 2) {
            LocalizedStrings.initPaths(mainActivity.getExternalFilesDir(null).getAbsolutePath());
        }
        if ((getRegionCode() == 0 || getRegionCode() == 1) && Build.VERSION.SDK_INT >= 23) {
            // 0 is PackageManager.PERMISSION_GRANTED, so any other result adds the permission to
            // the request list.
            if (MainController.mainActivity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                obj.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (MainController.mainActivity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
                obj.add("android.permission.READ_EXTERNAL_STORAGE");
            }
        }
        if (obj.size() == 0) {
            // Only for the HuaWei channel: moves a leftover GM_CREATIVE_GEAR folder from the
            // app-specific directory to shared external storage, deleting the source after the
            // copy call returns.
            if (channel == Channel.HuaWei) {
                final String s = mainActivity.getExternalFilesDir(null).getAbsolutePath() + "/GM_CREATIVE_GEAR";
                if (new File(s).exists()) {
                    FileUtil.copyDirectory(s, Environment.getExternalStorageDirectory().toString() + "/GM_CREATIVE_GEAR");
                    FileUtil.deleteDirectory(s);
                }
            }
            // The licence check's onDone starts loadServerConfig, which leads on to requestUgcData
            // and then initApp.
            this.runLicenseCheck(new ActionListener() {
                @Override
                public void onDone() {
                    loadServerConfig();
                }
            });
        }
        else if (Build.VERSION.SDK_INT >= 23) {
            DialogBuilder.createAlertWithText(MainController.mainActivity, LocalizedStrings.storagePermissionHint, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int which) {
                    // -1 is DialogInterface.BUTTON_POSITIVE; any other button ends the process
                    // with System.exit(0).
                    if (which == -1) {
                        final String[] array = new String[obj.size()];
                        obj.toArray(array);
                        // Uses request code 0. The result comes back through
                        // onRequestPermissionsResult, which runs this method again from the top.
                        MainController.mainActivity.requestPermissions(array, 0);
                    }
                    else {
                        System.exit(0);
                    }
                }
            }).show();
        }
    }
    
    /**
     * Reruns the whole permission check whatever the outcome. A denial brings the storage prompt
     * back, and a grant continues to runLicenseCheck.
     */
    public void onRequestPermissionsResult() {
        this.checkPermissionsAndStart();
    }

    protected void onCreateExtra() {
    }

    /**
     * Runs once per process: a second call finds instance already set and returns. It records the
     * fee state for region 2, registers the accelerometer at game rate, picks the UI language and
     * starts the permission and licence chain. dexSetContext must already have set mainActivity.
     */
    public void onCreate(final Bundle bundle) {
        if (MainController.instance != null) {
            return;
        }
        MainController.instance = this;
        if (getRegionCode() == 2) {
            // Sets FeeState.Fee before the buttons exist. updatePurchaseButtons skips null
            // buttons, so only the state is recorded here.
            this.showFeeButton(null);
        }
        this.onCreateExtra();
        MainController.sensorManager = (SensorManager)MainController.mainActivity.getSystemService("sensor");
        MainController.accelerometer = MainController.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (MainController.accelerometer != null) {
            MainController.sensorManager.registerListener(MainController.instance, MainController.accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
        // Must come before checkPermissionsAndStart, because the permission dialog takes its text
        // from LocalizedStrings.
        LocalizedStrings.selectLanguage(getRegionCode());
        checkPermissionsAndStart();
    }

    /**
     * Stops background work while the Activity is hidden. It also records the pause time that
     * onResume uses to choose between the splash, an interstitial or nothing.
     */
    public void onPause() {
        DanmakuView.suspended = true;
        SoundPlayer.pauseAllBGM();
        if (MainController.accelerometer != null) {
            MainController.sensorManager.unregisterListener(this, MainController.accelerometer);
        }
        this.pauseTimeMillis=System.currentTimeMillis();
    }

    /**
     * Restores sensor, music and danmaku state after a pause and may show an ad. It does nothing
     * until initApp has run. Ads are skipped when hidden, and a resume caused by closing an ad
     * only clears adJustShown. Otherwise the pause length decides: over 60 s shows the logo splash
     * again, over 30 s shows an interstitial, and anything shorter shows nothing. For example, a
     * 45 s pause gives diffSec 45 and an interstitial.
     */
    public void onResume() {
        if(!canvasInitialized){
                return;
        }
        MainController.instance.updateBackgroundState();
        MainController.sensorManager.registerListener(this, MainController.accelerometer, SensorManager.SENSOR_DELAY_GAME);
        SoundPlayer.resumeAllBGM();
        if(MainController.shouldHideAds()){
                return;
        }
        if(adJustShown){
                adJustShown=false;
                return;
        }
        // Whole seconds, truncated: a pause of 30.9 s gives 30 and shows nothing.
        long diffSec=(System.currentTimeMillis()-pauseTimeMillis)/1000;
        // Skips the check until the first onPause, while pauseTimeMillis is still -1.
        if(pauseTimeMillis>0){
                if(diffSec>60){
                        showLogoSplash(true, null);
                }
                else if(diffSec>30){
                        showInterstitialAd();
                }
        }
    }

    /**
     * Fixed at 2. Every region test in this class compares against this value, so region 2 selects
     * the app-specific storage paths, the English logo and open-source image, the ugc config keys
     * and the Fee state set in onCreate.
     */
    public static int getRegionCode() {
        return 2;
    }
    
    /**
     * Fixed at "en". showNotice and showVersionNotice compare each entry's language line to it,
     * ignoring case.
     */
    public static String getLanguage() {
        return "en";
    }

    /**
     * True unless the channel is HuaWei or the running version appears in config key 25; needs
     * instance to be set.
     */
    public static boolean shouldShowNotice() {
        return MainController.channel != Channel.HuaWei && !instance.isVersionListed();
    }

    /**
     * Ads are hidden when the running version is listed or config key 14 is absent. Until
     * loadServerConfig fills the map, key 14 is absent, so every ad entry point returns early
     * until the config arrives.
     */
    public static boolean shouldHideAds() {
        return instance.isVersionListed() || null == instance.serverConfig.get(14);
    }

    public static void initPurchaseButtons(final Button purchase, final Button activate) {
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int n) {
    }
    
    /**
     * Forwards accelerometer readings to native-lib after scaling.
     */
    @Override
    public void onSensorChanged(final SensorEvent sensorEvent) {
        // 1 is Sensor.TYPE_ACCELEROMETER; readings from any other sensor type are ignored.
        if (sensorEvent.sensor.getType() != 1) {
            return;
        }
        final float[] values = sensorEvent.values;
        // convert m/s^2 to multiples of g
        for (int i = 0; i < 3; ++i) {
            // Divides in place inside the event's own values array; for example, a z reading of
            // 9.8 becomes 1.0.
            values[i] /= 9.8f;
        }
        this.dawnUpdateAccelerometer(values[0], values[1], values[2]);
    }
    
    /**
     * Stores the Activity and context type, and sets GameUtils.sourcePath to the app-specific
     * external files directory with a trailing slash. Must run before onCreate.
     */
    public void dexSetContext(final Activity activity, final int type) {
        MainController.mainActivity = activity;
        MainController.contextType = type;
        GameUtils.sourcePath = MainController.mainActivity.getExternalFilesDir(null).getPath() + "/";
    }

    /**
     * Stores the id as a decimal string for requestRebate; for example, 42 becomes "42".
     */
    public void dexSetRebateID(final int id) {
        MainController.rebateId = Integer.valueOf(id).toString();
    }

    /**
     * Handles image-picker results by request code: it loads the picked image as a Bitmap and
     * passes it to the view that asked. The result code is not checked. A cancelled picker
     * delivers a null intent, so intent.getData() throws and the catch only logs it. Decode errors
     * and errors from the target views are also only logged.
     */
    public void onActivityResult(final int requestCode, final int n, final Intent intent) {
	    try {
		    final ContentResolver contentResolver = mainActivity.getContentResolver();
            switch (requestCode) {
                case MainController.REQUEST_PROJECT_ICON: {
                    final Bitmap bitmap = MediaStore.Images.Media.getBitmap(contentResolver, intent.getData());
                    // pendingIndex must have been set before the picker was launched; the icon
                    // case and the logo case both use it.
                    ProjectListView.instance.saveIcon(pendingIndex, bitmap);
                    break;
                }
                case MainController.REQUEST_PROJECT_LOGO: {
                    final Bitmap bitmap = MediaStore.Images.Media.getBitmap(contentResolver, intent.getData());
                    ProjectListView.instance.saveLogo(pendingIndex, bitmap);
                    break;
                }
                case MainController.REQUEST_HEADSHOT: {
                    final Bitmap bitmap = MediaStore.Images.Media.getBitmap(contentResolver, intent.getData());
                    AccountDialog.instance.setHeadShot(bitmap);
                    break;
                }
                case MainController.REQUEST_GIF_FOLDER: {
                    PubAdapter.savePreviewBitmap(MediaStore.Images.Media.getBitmap(contentResolver, intent.getData()));
                    break;
                }
                case MainController.REQUEST_UPDATE_NORMAL_IMAGE: {
                    final Bitmap bitmap5 = MediaStore.Images.Media.getBitmap(contentResolver, intent.getData());
                    final ImageFolderView folderView = ImageFolderView.instance;
                    // Targets the thumbnail the user last clicked, not pendingIndex.
                    folderView.updateNormalImage(folderView.thumbPanel.getClickedThumbIndex(), bitmap5);
                    break;
                }
                case MainController.REQUEST_ADD_NORMAL_IMAGE: {
                    final Uri data5 = intent.getData();
                    final Bitmap bitmap6 = MediaStore.Images.Media.getBitmap(contentResolver, data5);
                    ImageFolderView.instance.replaceImage(MainController.pendingIndex, bitmap6);
                    break;
                }
                case REQUEST_ADD_THUMB1_IMAGE: {
                    final Uri data2 = intent.getData();
                    final Bitmap bitmap1 = MediaStore.Images.Media.getBitmap(contentResolver, data2);
                    // Uses the last segment of the URI path as the new image's name; a path of
                    // /images/media/42 gives the name 42.
                    final String[] split3 = data2.getPath().split("/");
                    ImageFolderView.instance.addImage(bitmap1, split3[split3.length - 1]);
                    break;
                }
                case REQUEST_ADD_THUMB2_IMAGE: {
                    final Uri data3 = intent.getData();
                    final Bitmap bitmap2 = MediaStore.Images.Media.getBitmap(contentResolver, data3);
                    final String[] split4 = data3.getPath().split("/");
                    ImageFolderView.instance.addImage(bitmap2, split4[split4.length - 1]);
                    break;
                }
                default:
                    break;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Removes entry n from fileNames, then deletes that project directory under rootDir
     * recursively. The name is fetched before the removal, and an out-of-range index throws at
     * that point, so nothing changes and the error is only logged.
     */
    public static void deleteFile(final int n) {
        try {
            final String obj = getFileName(n);
            MainController.instance.fileNames.remove(n);
            GameUtils.deleteRecursive(LocalizedStrings.rootDir + obj);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Colon-separated parts of config keys 15 and 28, filled by loadServerConfig for region 2;
     * until then each array holds one empty string.
     */
    private static String[] ugcKeyParts = new String[] {""};
    private static String[] ugcValueParts = new String[] { "" };
    
    public void showVersionNotice() {
        ContentLoader.loadItemWithIndex("store/version.txt", 0, false, true, new ResultCallback() {
            @Override
            public void onResult(final Object o) {
                if (o == null) {
                    return;
                }
                try {
                    final String[] split = new String((byte[])o, "utf-8").split("\n");
                    final int intValue = new Integer(split[0]);
                    new Integer(split[1]).intValue();
                    final int intValue2 = new Integer(split[3]);
                    int n = 5;
                    if (intValue > 28) {
                        for (int i = 0; i < intValue2; ++i) {
                            final String s2 = split[n++];
                            final int intValue3 = new Integer(split[n++]);
                            final StringBuffer sb = new StringBuffer();
                            if (intValue3 > 0) {
                                sb.append("\n\n");
                                for (int j = 0; j < intValue3; ++j) {
                                    sb.append(split[n++] + "\n");
                                }
                            }
                            final String url = split[n++];
                            // Skips the spare line after each URL so that the next entry starts on
                            // its language line.
                            ++n;
                            if (s2.equalsIgnoreCase(getLanguage())) {
                                DialogBuilder.createAlertWithText(MainController.mainActivity, LocalizedStrings.newVersionPrompt + sb, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialogInterface, final int which) {
                                        if (which == -1) {
                                            openURL(url);
                                        }
                                    }
                                }).show();
                            }
                        }
                    }
                    else {
                        MainController.instance.mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // force the interstitial regardless of the configured probability
                                final MainController controller = MainController.instance;
                                // The saved probability is restored straight after the call, so
                                // only this one showInterstitialAd call sees -1.
                                final int probability = controller.adProbability;
                                controller.adProbability = -1;
                                controller.showInterstitialAd();
                                MainController.instance.adProbability = probability;
                            }
                        }, 500L);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Requests the server config, parses it into serverConfig and the ad tuning fields, then moves
     * on to requestUgcData. The request carries 1000 at field 0 and, at field 1001, a tag file
     * name chosen by channel and region; the Common channel with region 2 gives tag_en.txt. On a
     * network failure it still calls requestUgcData and then shows a notice, so startup continues
     * with the default values.
     */
    public void loadServerConfig() {
        final Vector<String[]> vector = new Vector<String[]>();
        vector.add(new String[] { "1000", "0" });
        if (channel == Channel.Common) {
            if (getRegionCode() == 0 || getRegionCode() == 1) {
                vector.add(new String[] { "tag_1_2.txt", "1001" });
            }
            else {
                vector.add(new String[] { "tag_en.txt", "1001" });
            }
        }
        else if (channel == Channel.Oppo) {
            vector.add(new String[] { "tag_oppo.txt", "1001" });
        }
        else if (channel == Channel.Vivo) {
            vector.add(new String[] { "tag_vivo.txt", "1001" });
        }
        else if (channel == Channel.Baidu) {
            vector.add(new String[] { "tag_baidu.txt", "1001" });
        }
        else if (channel == Channel.XiaoMi) {
            vector.add(new String[] { "tag_xiaomi.txt", "1001" });
        }
        else if (channel == Channel.HuaWei) {
            vector.add(new String[] { "tag_huawei.txt", "1001" });
        }
        else if (channel == Channel.Samsung) {
            vector.add(new String[] { "tag_samsung.txt", "1001" });
        }
        else if (channel == Channel.Tencent) {
            vector.add(new String[] { "tag_tencent.txt", "1001" });
        }
        new ContentLoader(false, null).sendRequest(-1, ReportHelper.serverUrl, vector, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message message) {
                if (message.getData().getInt("SUCCESS") == 0) {
                    requestUgcData();
                    DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.networkErrorMessage).show();
                    return false;
                }
                try {
                    final byte[] byteArray = message.getData().getByteArray("DATA");
                    final String[] split = new String(byteArray, "utf-8").split("\n");
                    final int intValue = new Integer(split[0]);
                    int n = 1;
                    for (int i = 0; i < intValue; ++i) {
                        final String[] split2 = split[n++].split("∴");
                        serverConfig.put(new Integer(split2[0]), split2[1]);
                    }
                    // Key 21 holds three space-separated ints; "180 10 50" gives
                    // interstitialIntervalMs 180000, rewardIntervalMs 10000 and adProbability 50.
                    if (serverConfig.get(21) != null) {
                        final String[] split3 = serverConfig.get(21).split(" ");
                        interstitialIntervalMs = Integer.valueOf(split3[0]).intValue() * 1000;
                        rewardIntervalMs = Integer.valueOf(split3[1]).intValue() * 1000;
                        adProbability = Integer.valueOf(split3[2]);
                    }
                    // Key 22 holds two ints: the reset value and the starting value of the reward
                    // countdown.
                    if (serverConfig.get(22) != null) {
                        final String[] split4 = serverConfig.get(22).split(" ");
                        rewardResetCount = Integer.valueOf(split4[0]);
                        rewardcount = Integer.valueOf(split4[1]);
                    }
                    // Key 24 holds two flags, and only the exact value 1 enables one, so "1 0"
                    // enables interstitials and disables rewards.
                    if (serverConfig.get(24) != null) {
                        final String[] split5 = serverConfig.get(24).split(" ");
                        interstitialEnabled = (Integer.valueOf(split5[0]).intValue() == 1);
                        rewardEnabled = (Integer.valueOf(split5[1]).intValue() == 1);
                    }
                    if (serverConfig.get(26) != null) {
                        final String[] split6 = serverConfig.get(26).split(" ");
                        Integer.valueOf(split6[0]).intValue();
                        Integer.valueOf(split6[1]).intValue();
                        Integer.valueOf(split6[2]).intValue();
                        bonusCount = Integer.valueOf(split6[3]);
                    }
                    // For region 2, keys 15 and 28 must both be present. If either is missing,
                    // split throws, the catch logs it and the requestUgcData call below is not
                    // reached, so initApp does not run from this path.
                    if (getRegionCode() == 2) {
                        ugcKeyParts = serverConfig.get(15).split(":");
                        ugcValueParts = serverConfig.get(28).split(":");
                    }
                    requestUgcData();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                return false;
            }
        }));
    }
    
    /**
     * Fetches the ugc tables, with 1110 at field 0, and stores them in UgcVoting before running
     * initApp. The payload holds a table count, then for each table an id, an entry count and that
     * many string/int pairs. These give a names array and a values array of equal length, both
     * stored under the same id. Both success and network failure end in initApp; on failure the
     * notice is shown after initApp has been called.
     */
    public void requestUgcData() {
        final Vector<String[]> vector = new Vector<String[]>();
        vector.add(new String[] { "1110", "0" });
        new ContentLoader(false, null).sendRequest(-1, ReportHelper.serverUrl, vector, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message message) {
                if (message.getData().getInt("SUCCESS") == 0) {
                    initApp();
                    DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.networkErrorMessage).show();
                    return false;
                }
                final byte[] byteArray = message.getData().getByteArray("DATA");
                final StringBuffer sb = new StringBuffer("0");
                final int n = GameUtils.readInt(byteArray, sb, true);
                for (int k = 0; k < n; ++k) {
                    final int tableId = GameUtils.readInt(byteArray, sb, true);
                    final int count = GameUtils.readInt(byteArray, sb, true);
                    final String[] names = new String[count];
                    final int[] values = new int[count];
                    for (int i = 0; i < count; ++i) {
                        names[i] = GameUtils.readString(byteArray, sb, "UNICODE", true);
                        values[i] = GameUtils.readInt(byteArray, sb, true);
                    }
                    UgcVoting.stringTable.put(tableId, names);
                    UgcVoting.intTable.put(tableId, values);
                }
                initApp();
                return false;
            }
        }));
    }
    
    /**
     * Writes soundNames and soundFolderIndexes back to sounds.dat in the layout loadSounds reads:
     * a count, then the name and folder index of each sound. The file is rewritten from the start
     * every time. Both vectors must be the same length, since each name is followed by the folder
     * index at the same position.
     */
    public static void saveSounds() {
        try {
            final String string = getRomPath() + "material/sounds/sounds.dat";
            final File file = new File(string);
            if (!file.exists()) {
                file.createNewFile();
            }
            final DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(file));
            dataOutputStream.write(GameUtils.intToBytes(MainController.instance.soundNames.size()));
            for (int i = 0; i < MainController.instance.soundNames.size(); ++i) {
                GameUtils.writeString(MainController.instance.soundNames.elementAt(i), dataOutputStream);
                dataOutputStream.write(GameUtils.intToBytes(MainController.instance.soundFolderIndexes.elementAt(i).intValue()));
            }
            dataOutputStream.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Deletes the sound file, drops entry index from both vectors and saves. The path is built
     * first, so an out-of-range index throws before either vector changes.
     */
    public static void deleteSound(final int index) {
        try {
            final String string = getRomPath() + "material/sounds/" + MainController.instance.soundNames.elementAt(index);
            new File(string).delete();
            MainController.instance.soundNames.removeElementAt(index);
            MainController.instance.soundFolderIndexes.removeElementAt(index);
            saveSounds();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Removes every sound in folder n, then shifts folder numbers above n down by one so the
     * folder indexes stay contiguous. For example, folders [0, 2, 1, 2] with n = 1 become [0, 2,
     * 2] after the removal and [0, 1, 1] after the shift. The list is saved once at the end.
     */
    public static void removeSoundsOfFolder(final int n) {
        try {
            for (int i = 0; i < MainController.instance.soundNames.size(); ++i) {
                if (MainController.instance.soundFolderIndexes.elementAt(i).intValue() == n) {
                    final String string = getRomPath() + "material/sounds/" + MainController.instance.soundNames.elementAt(i);
                    new File(string).delete();
                    MainController.instance.soundNames.removeElementAt(i);
                    MainController.instance.soundFolderIndexes.removeElementAt(i);
                    // Restarts the scan from 0 after each removal (++i turns -1 into 0), so the
                    // element that shifted into slot i is not skipped.
                    i = -1;
                }
            }
            for (int j = 0; j < MainController.instance.soundNames.size(); ++j) {
                final int intValue = MainController.instance.soundFolderIndexes.elementAt(j).intValue();
                if (intValue > n) {
                    MainController.instance.soundFolderIndexes.setElementAt(intValue - 1, j);
                }
            }
            saveSounds();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reorders the sounds so that new position i holds old entry order[i]. Names are copied out
     * first because rebuilding in place would read slots that were already overwritten. For
     * example, [a, b, c] with order [2, 0, 1] becomes [c, a, b]. order.length becomes the new list
     * length, and each entry must be a valid old index. When folderIndexes is given it replaces
     * the folder list as is; when it is null, the folder list keeps its old positions.
     */
    public static void resortSounds(final int[] order, final int[] folderIndexes) {
        try {
            final Vector<String> sorted = new Vector<String>();
            for (int i = 0; i < order.length; ++i) {
                sorted.addElement(MainController.instance.soundNames.elementAt(order[i]));
            }
            MainController.instance.soundNames.removeAllElements();
            for (int i = 0; i < order.length; ++i) {
                MainController.instance.soundNames.addElement(sorted.elementAt(i));
            }
            if (folderIndexes != null) {
                MainController.instance.soundFolderIndexes.removeAllElements();
                for (int i = 0; i < order.length; ++i) {
                    MainController.instance.soundFolderIndexes.addElement(folderIndexes[i]);
                }
            }
            saveSounds();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Renames sound n on disk and in the list, then saves. A name equal to any existing name,
     * ignoring case, is refused with a notice; this includes the sound's own current name in
     * different case. Only that check decides the return value, and file or save errors are logged
     * without changing it.
     */
    public static boolean renameSound(final int n, final String s) {
        for (int i = 0; i < MainController.instance.soundNames.size(); ++i) {
            if (MainController.instance.soundNames.elementAt(i).equalsIgnoreCase(s)) {
                DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.nameExists).show();
                return false;
            }
        }
        try {
            final String s2 = getRomPath() + "material/sounds/" + MainController.instance.soundNames.elementAt(n);
            final String s3 = getRomPath() + "material/sounds/" + s;
            new File(s2).renameTo(new File(s3));
            MainController.instance.soundNames.setElementAt(s, n);
            saveSounds();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }
    
    /**
     * Switches from the project list to the editor. It puts the GL view beneath everything and
     * hides the main tab view (4 is View.INVISIBLE). It shows the start-menu overlay with hasTeam
     * taken from the argument, refreshes the overlay and the project list, hides the loading
     * overlay and resets activeRomVersion to romVersion.
     */
    public static void enterEditor(final boolean showFee) {
        instance.attachMainView();
        MainController.instance.mainView.setVisibility(4);
        final StartMenuView overlay = MainController.instance.overlayView;
        overlay.hasTeam = showFee;
        overlay.setVisibility(View.VISIBLE);
        MainController.instance.overlayView.refresh();
        ProjectListView.instance.reloadList();
        instance.showLoadingOverlay(false, null);
        MainController.instance.activeRomVersion = MainController.instance.romVersion;
    }
    
    /**
     * Shows the loading overlay when b is true and hides it otherwise, setting the text in both
     * cases; the sub-text line is hidden on every call. Bringing the overlay to the front first
     * keeps it above views added after it. Does nothing before initApp has built the overlay.
     */
    public void showLoadingOverlay(final boolean b, final String text) {
        if (this.loadingLayout == null) {
            return;
        }
        if (b) {
            this.loadingLayout.bringToFront();
            // 0 is View.VISIBLE and 4 is View.INVISIBLE.
            this.loadingLayout.setVisibility(0);
        }
        else {
            this.loadingLayout.setVisibility(4);
        }
        this.loadingText.setText(text);
        this.loadingSubText.setVisibility(4);
    }
    
    /**
     * Null-tolerant removal of a child from rootLayout; a view that is not a child is simply not
     * found.
     */
    public void removeChildView(final View view) {
        if (view != null) {
            this.rootLayout.removeView(view);
        }
    }

    /**
     * Updates the account hint for the login state. Logging in swaps the hint button for the
     * head-shot image loaded from UserSession.headShotFile, once per transition. Logging out
     * clears the session and restores the button if the image was showing. Every logout call
     * deletes the cached info and head-shot files, even when the user was already logged out.
     */
    public void updateLoginState(final boolean loggedIn) {
        if (loggedIn) {
            if (this.hintVisibleState == ToggleState.No) {
                this.hintVisibleState = ToggleState.Yes;
                MainController.instance.hintButton.setVisibility(4);
                MainController.instance.hintImage.setVisibility(0);
                MainController.instance.hintImage.setImageBitmap(GameUtils.loadBitmapFromFile(UserSession.headShotFile));
            }
        }
        else {
            if (this.hintVisibleState == ToggleState.Yes) {
                this.hintVisibleState = ToggleState.No;
                UserSession.clearSession();
                MainController.instance.hintButton.setVisibility(0);
                MainController.instance.hintImage.setVisibility(4);
                MainController.instance.hintImage.setImageBitmap(null);
            }
            FileUtil.deleteFile(UserSession.infoFilePath);
            FileUtil.deleteFile(UserSession.headShotFile);
        }
    }
    
    public void showNotice() {
        ContentLoader.loadItemWithIndex((MainController.channel == Channel.Oppo) ? "store/note_oppo.txt" : ((MainController.channel == Channel.Vivo) ? "store/note_vivo.txt" : ((MainController.channel == Channel.HuaWei) ? "store/note_huawei.txt" : "store/note.txt")), 0, false, true, new ResultCallback() {
            @Override
            public void onResult(final Object o) {
                if (o == null) {
                    return;
                }
                try {
                    final String[] split = new String((byte[])o, "utf-8").split("\n");
                    final int intValue = new Integer(split[0]);
                    int n = 2;
                    for (int i = 0; i < intValue; ++i) {
                        final String s = split[n++];
                        final int countIndex = n++;
                        final int intValue2 = new Integer(split[countIndex]);
                        StringBuffer sb = null;
                        if (intValue2 > 0) {
                            sb = new StringBuffer();
                            for (int j = 0; j < intValue2; ++j) {
                                sb.append(split[n++]);
                                if (j < intValue2 - 1) {
                                    sb.append("\n");
                                }
                            }
                        }
                        ++n;
                        if (s.equalsIgnoreCase(getLanguage())) {
                            if (intValue2 > 0) {
                                DialogBuilder.createTitledMessageWithListener(MainController.mainActivity, sb.toString(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialogInterface, final int which) {
                                        showVersionNotice();
                                    }
                                }).show();
                            }
                            else {
                                showVersionNotice();
                            }
                            break;
                        }
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Sends 1005 at field 0 and the two strings at fields 1006 and 1007. The reply reaches
     * callback through a Handler on the calling thread's looper.
     */
    public void requestBuyInfo(final String s, final String s2, final Handler.Callback callback) {
        final Vector<String[]> vector = new Vector<String[]>();
        vector.add(new String[] { "1005", "0" });
        vector.add(new String[] { s, "1006" });
        vector.add(new String[] { s2, "1007" });
        new ContentLoader(false, null).sendRequest(0, ReportHelper.serverUrl, vector, new Handler(callback));
    }
    
    /**
     * Works like requestBuyInfo, with 1008 at field 0, the code and device id at fields 1009 and
     * 1010, and rebateId at field 1064. showPurchaseDialog passes the entered code and the device
     * id.
     */
    public void requestRebate(final String s, final String s2, final Handler.Callback callback) {
        final Vector<String[]> vector = new Vector<String[]>();
        vector.add(new String[] { "1008", "0" });
        vector.add(new String[] { s, "1009" });
        vector.add(new String[] { s2, "1010" });
        vector.add(new String[] { MainController.rebateId, "1064" });
        new ContentLoader(false, null).sendRequest(0, ReportHelper.serverUrl, vector, new Handler(callback));
    }
    
    /**
     * Sends 1002 at field 0 with the stored serial and device id at fields 1003 and 1004.
     * runLicenseCheck reads the first int of the reply, and 0 switches the controller to the Fee
     * state.
     */
    public void verifySerial(final String s, final String s2, final Handler.Callback callback) {
        final Vector<String[]> vector = new Vector<String[]>();
        vector.add(new String[] { "1002", "0" });
        vector.add(new String[] { s, "1003" });
        vector.add(new String[] { s2, "1004" });
        new ContentLoader(false, null).sendRequest(0, ReportHelper.serverUrl, vector, new Handler(callback));
    }

    /**
     * Posts to mainHandler so the video is shown on that handler's looper thread, whatever thread
     * the caller is on.
     */
    public static final void showRewardVideoADInHandle() {
        MainController.instance.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MainController.instance.showRewardVideoAd();
            }
        });
    }
    
    /**
     * Returns int 1 or 0 rather than a boolean.
     */
    public static final int isRewardVideoADLoaded() {
        return (MainController.instance.rewardedAd != null) ? 1 : 0;
    }
    
    public static final int isRewardVideoADFinishedPlay() {
        return instance.rewardFinished ? 1 : 0;
    }
    
    /**
     * Uses the same posting pattern as showRewardVideoADInHandle, for the interstitial.
     */
    public static final void showInterstitialADInHandle() {
        MainController.instance.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MainController.instance.showInterstitialAd();
            }
        });
    }

    /**
     * Posts a reward-ad check only while SceneEditView exists with mode 1 and state 4.
     */
    public static final void showADInHandleWhenSetActiveScene() {
        if (SceneEditView.sInstance != null && SceneEditView.mode == 1 && SceneEditView.sInstance.state == 4) {
            MainController.instance.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // maybeShowRewardAd only records a baseline on its first call, and afterwards
                    // acts once rewardIntervalMs has passed.
                    MainController.instance.maybeShowRewardAd();
                }
            });
        }
    }
    
    public static final int isInterstitialADLoaded() {
        return (MainController.instance.interstitialAd != null) ? 1 : 0;
    }
    
    /**
     * Shows the loaded interstitial unless ads are hidden. adJustShown is set first so that the
     * onResume following the ad's dismissal is ignored.
     */
    public void showInterstitialAd() {
        if (MainController.shouldHideAds()) {
            return;
        }
        if (this.interstitialAd != null) {
            this.adJustShown = true;
            this.interstitialAd.show(MainController.mainActivity);
            return;
        }
        if (this.interstitialAd != null) {
            this.adJustShown = true;
            this.interstitialAd.show(MainController.mainActivity);
        }
    }
    
    /**
     * Sends an empty message to SceneEditView's pauseHandler; SceneEditView.sInstance must be
     * non-null.
     */
    public static final void sendMessageToFinishGame() {
        final Message obtainMessage = SceneEditView.sInstance.pauseHandler.obtainMessage();
        SceneEditView.sInstance.pauseHandler.sendMessage(obtainMessage);
    }
    
    /**
     * Time-gates interstitials. The first call only records the current time. Later calls show an
     * ad once interstitialIntervalMs has passed since the last recorded time, then record a new
     * time. With 180000 ms, calls at 0 s, 100 s and 200 s give a baseline, nothing and an ad, and
     * the next ad needs another 180 s counted from 200 s.
     */
    public void maybeShowInterstitial() {
        final long lastInterstitialTime = this.lastInterstitialTime;
        final long n = System.currentTimeMillis();
        if (lastInterstitialTime == 0L) {
            this.lastInterstitialTime = n;
            return;
        }
        if (n - this.lastInterstitialTime >= this.interstitialIntervalMs) {
            this.lastInterstitialTime = System.currentTimeMillis();
            this.showInterstitialAd();
        }
    }
    
    /**
     * Sends an empty message to SceneEditView's exitHandler; SceneEditView.sInstance must be
     * non-null.
     */
    public static final void sendMessageToB2Assert() {
        final Message obtainMessage = SceneEditView.sInstance.exitHandler.obtainMessage();
        SceneEditView.sInstance.exitHandler.sendMessage(obtainMessage);
    }
    
    /**
     * Gates like maybeShowInterstitial, but with rewardIntervalMs and lastRewardTime; once the gap
     * has passed it calls showInterstitialAd. With the default 10000 ms, calls 4 s apart give a
     * baseline, nothing, nothing, then an ad at 12 s.
     */
    public void maybeShowRewardAd() {
        final long lastRewardTime = this.lastRewardTime;
        final long n = System.currentTimeMillis();
        if (lastRewardTime == 0L) {
            this.lastRewardTime = n;
            return;
        }
        if (n - this.lastRewardTime >= this.rewardIntervalMs) {
            this.lastRewardTime = System.currentTimeMillis();
            this.showInterstitialAd();
        }
    }
    
    /**
     * Returns true when ads are hidden or a video was started, and false when no video is loaded.
     * Starting a video sets adJustShown and clears rewardFinished. The reward callback shows a
     * long toast (1 is Toast.LENGTH_LONG), but only when the reward text is non-empty.
     */
    public boolean showRewardVideoAd() {
        if (MainController.shouldHideAds()) {
            return true;
        }
        if (this.rewardedAd != null) {
            this.adJustShown = true;
            this.rewardFinished = false;
            this.rewardedAd.show(MainController.mainActivity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(final RewardItem rewardItem) {
                    if (LocalizedStrings.rewardToastText.length() > 0) {
                        Toast.makeText(MainController.mainActivity, LocalizedStrings.rewardToastText, 1).show();
                    }
                }
            });
            return true;
        }
        return false;
    }
    
    /**
     * Throttles reward videos with a countdown; hidden ads count as shown. At 0 it tries the
     * video: success resets the count to rewardResetCount and returns true, while no loaded video
     * returns false and leaves 0, so the next call tries again. Above 0 it decrements and returns
     * false. With the defaults 1 and 3, calls 1 to 6 give false, video, false, false, false,
     * video.
     */
    public boolean tryShowRewardAd() {
        if (MainController.shouldHideAds()) {
            return true;
        }
        if (this.rewardcount == 0) {
            if (this.showRewardVideoAd()) {
                this.rewardcount = this.rewardResetCount;
                return true;
            }
        }
        else {
            --this.rewardcount;
        }
        return false;
    }
    
    /**
     * Handles the back key in order: ignored while backLocked, then handed to backHandler, then a
     * dialog. With the start-menu overlay visible, it hides the overlay at once and asks whether
     * to return to the project list. Otherwise it asks whether to quit, and yes finishes the
     * Activity and exits the process.
     */
    public void onBackPressed() {
        if (this.backLocked) {
            return;
        }
        if (this.backHandler != null) {
            if (this.backHandler.backPressed()) {
                this.backHandler = null;
            }
            return;
        }
        String returnToListMessage;
        DialogInterface.OnClickListener listener;
        // 0 is View.VISIBLE.
        if (this.overlayView.getVisibility() == 0) {
            this.overlayView.hideOverlay();
            returnToListMessage = LocalizedStrings.returnToListMessage;
            listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int n) {
                    if (n == -1) {
                        MainController.this.returnToProjectList();
                    }
                }
            };
        }
        else {
            returnToListMessage = LocalizedStrings.quitAppPrompt;
            listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int n) {
                    if (n == -1) {
                        MainController.mainActivity.finish();
                        System.exit(0);
                    }
                }
            };
        }
        DialogBuilder.createAlertWithText(MainController.mainActivity, returnToListMessage, listener).show();
    }
    
    /**
     * Gives GLRenderView null attach targets, then inserts it at index 0 of rootLayout, so every
     * later child, such as the tab view and the overlays, draws above it.
     */
    public void attachMainView() {
        GLRenderView.getInstance().attachTo(null, null);
        this.rootLayout.addView(GLRenderView.getInstance(), 0);
    }
    
    public static final void openURL(final String url) {
        MainController.instance.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final Uri uri = Uri.parse(!url.contains("https://") && !url.contains("http://") ? "https://" + url : url);
                    MainController.mainActivity.startActivity(new Intent("android.intent.action.VIEW", uri));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
    
    /**
     * Position-based access to fileNames; the indexes follow the sorted order that loadFileNames
     * produced.
     */
    public static int getFileCount() {
        return MainController.instance.fileNames.size();
    }
    
    public static String getFileName(final int index) {
        return MainController.instance.fileNames.elementAt(index);
    }
    
    public static void addFileName(final String e) {
        MainController.instance.fileNames.addElement(e);
    }
    
    /**
     * Renames the project directory under rootDir and updates entry n; the list entry changes
     * whatever renameTo returns.
     */
    public static void renameFile(final int n, final String path) {
        final String s = LocalizedStrings.rootDir + getFileName(n);
        final String s2 = LocalizedStrings.rootDir + path;
        new File(s).renameTo(new File(s2));
        MainController.instance.fileNames.set(n, path);
    }
    
    public static String getRomPath() {
        return MainController.instance.romPath;
    }
    
    /**
     * Builds a plain AdRequest with no extra options.
     */
    public static AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }
    
    /**
     * Shows the purchase menu, for regions 0 and 1 only. Option 1 asks for a code, strips its
     * spaces and newlines, and sends it with the device id through requestRebate. Option 0 points
     * the user to the buying options in config keys 0 and 1.
     */
    public void showPurchaseDialog() {
        if (getRegionCode() == 0 || getRegionCode() == 1) {
            DialogBuilder.createUntitledNumberedList(MainController.mainActivity, new String[] { LocalizedStrings.buyVipCode, LocalizedStrings.enterVipCode }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int n) {
                    switch (n) {
                        case 1: {
                            DialogBuilder.createEditPrompt(MainController.mainActivity, LocalizedStrings.enterVipCode, "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialogInterface, final int n) {
                                    if (n == -1) {
                                        final String inputText = DialogBuilder.getInputText(dialogInterface);
                                        // An empty code closes the prompt without sending
                                        // anything.
                                        if (inputText.length() == 0) {
                                            return;
                                        }
                                        final String replaceAll = inputText.replaceAll(" ", "").replaceAll("\n", "");
                                        final String deviceId2 = GameUtils.getDeviceId2(MainController.mainActivity);
                                        // Without a device id the code cannot be bound to this
                                        // device, so no request is sent.
                                        if (deviceId2 == null) {
                                            DialogBuilder.createTitledMessage(MainController.mainActivity, LocalizedStrings.getUidFailed).show();
                                            return;
                                        }
                                        MainController.instance.showLoadingOverlay(true, null);
                                        MainController.this.requestRebate(replaceAll, deviceId2, new Handler.Callback() {
                                            @Override
                                            public boolean handleMessage(final Message message) {
												MainController.instance.showLoadingOverlay(false, null);
												if (message.getData().getInt("SUCCESS") == 0) {
													DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.networkErrorMessage).show();
													return false;
												}
												try {
														final byte[] byteArray = message.getData().getByteArray("DATA");
														final StringBuffer sb = new StringBuffer("0");
														DialogBuilder dialogBuilder;
														// Reply status: 0 is success, 1, 2 and 3 each show
														// their own notice, and any other value shows
														// nothing.
														switch (GameUtils.readInt(byteArray, sb, true)) {
															case 0: {
																// On success, it sets the Fee state and parses the
																// licence fields from the rest of the reply. It
																// writes serial.dat as the code and then the device
																// id, the two lines readSerial expects. The success
																// dialog ends the process when dismissed.
																MainController.this.updatePurchaseButtons(MainController.FeeState.Fee);
																MainController.this.parseLicenseInfo(byteArray, sb);
                                                                try {
                                                                    final File file = new File(LocalizedStrings.systemDir + "serial.dat");
                                                                    final BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file));
                                                                    bufferedWriter.write(replaceAll);
                                                                    bufferedWriter.write("\n");
                                                                    bufferedWriter.write(deviceId2);
                                                                    bufferedWriter.close();
                                                                }
                                                                catch (Exception ex) {
                                                                    ex.printStackTrace();
                                                                }
                                                                dialogBuilder = DialogBuilder.createTitledMessageWithListener(MainController.mainActivity, LocalizedStrings.upgradeVipSuccess, new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(final DialogInterface dialogInterface, final int n) {
                                                                        System.exit(0);
                                                                    }
                                                                });
                                                                break;
                                                            }
                                                            case 1: {
                                                                dialogBuilder = DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.wrongVipCode);
                                                                break;
                                                            }
                                                            case 2: {
                                                                dialogBuilder = DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.vipCodeInUse);
                                                                break;
                                                            }
                                                            case 3: {
                                                                dialogBuilder = DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.vipCodeExpired);
                                                                break;
                                                            }
                                                            default: {
                                                                return false;
                                                            }
                                                        }
                                                        dialogBuilder.show();
                                                }
                                                catch (Exception ex2) {
                                                        ex2.printStackTrace();
                                                }
                                                return false;
                                            }
                                        });
                                    }
                                }
                            }).show();
                            break;
                        }
                        case 0: {
                            // Key 0 holds a URL and key 1 a message. With both, the user picks
                            // between the message (each /rn becomes a blank line) and the URL;
                            // with only one, that one is used directly; with neither, a network
                            // error notice is shown.
                            if (MainController.this.serverConfig.get(0) != null && MainController.this.serverConfig.get(1) != null) {
                                DialogBuilder.createNumberedList(MainController.mainActivity, "购买渠道", new String[] { "官方客服购买(推荐)", "自助购买" }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialogInterface, final int n) {
                                        switch (n) {
                                            case 0: {
                                                DialogBuilder.createTitledMessage(MainController.mainActivity, serverConfig.get(1).replaceAll("/rn", "\n\n")).show();
                                                break;
                                            }
                                            case 1: {
                                                openURL(serverConfig.get(0));
                                                break;
                                            }
                                        }
                                    }
                                }).show();
                                break;
                            }
                            if (MainController.this.serverConfig.get(0) != null) {
                                openURL(MainController.this.serverConfig.get(0));
                                break;
                            }
                            if (MainController.this.serverConfig.get(1) != null) {
                                DialogBuilder.createTitledMessage(MainController.mainActivity, MainController.this.serverConfig.get(1)).show();
                                break;
                            }
                            DialogBuilder.createTitledMessage(MainController.mainActivity, LocalizedStrings.networkErrorMessage).show();
                            break;
                        }
                    }
                }
            }).show();
        }
    }
    
    /**
     * Decides whether the running version name appears in config key 25. The Common channel always
     * gives false. Otherwise key 25 is split on '-', and any case-insensitive match gives true;
     * with "1.2-1.3" and version 1.3 the answer is true. A missing key 25 or any exception also
     * gives true, and only a present key without a match gives false.
     */
    public final boolean isVersionListed() {
        final Channel channel = MainController.channel;
        boolean b = true;
        if (channel == Channel.Common) {
            return false;
        }
        try {
            final String s = MainController.instance.serverConfig.get(25);
            final boolean b2 = s == null;
            if (!b2) {
                final String versionName = MainController.mainActivity.getPackageManager().getPackageInfo(MainController.mainActivity.getPackageName(), 0).versionName;
                final String[] split = s.split("-");
                for (int i = 0; i < split.length; ++i) {
                    if (split[i].equalsIgnoreCase(versionName)) {
                        return b;
                    }
                }
            }
            // Reached only when nothing matched; b2 is true exactly when key 25 was missing.
            b = b2;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            b = true;
        }
        return b;
    }
    
    /**
     * Maps rect [x, y, w, h] into array2: x and y are scaled by n and shifted by the offset
     * (value, value2), while w and h are only scaled. With offset (10, 20), n = 2 and [3, 4, 5,
     * 6], the result is [16, 28, 10, 12]. inverseScaledRect undoes it.
     */
    public static void applyScaledRect(final float value, final float value2, final float n, final float[] array, final float[] array2) {
        array2[0] = value + array[0] * n;
        array2[1] = value2 + array[1] * n;
        array2[2] = array[2] * n;
        array2[3] = array[3] * n;
    }
    
    /**
     * Integer form of applyScaledRect; each result is truncated toward zero, so 10 + 2.5 * 1 gives
     * 12.
     */
    public static void applyScaledRectInt(final float value, final float value2, final float n, final int[] array, final int[] array2) {
        array2[0] = (int)(value + array[0] * n);
        array2[1] = (int)(value2 + array[1] * n);
        array2[2] = (int)(array[2] * n);
        array2[3] = (int)(array[3] * n);
    }
    
    /**
     * Maps point (n2, n3) by scale n and then the offset into array[0] and array[1]. With offset
     * (10, 20), scale 2 and point (3, 4), the result is (16, 28).
     */
    public static void applyScaledOffset(final float value, final float value2, final float n, final float n2, final float n3, final float[] array) {
        array[0] = value + n2 * n;
        array[1] = value2 + n3 * n;
    }
    
    /**
     * The argument is ignored; the call always sets the Fee state.
     */
    final void showFeeButton(final Object o) {
        this.updatePurchaseButtons(FeeState.Fee);
    }
    
    /**
     * Records the state and shows the matching button: Fee hides purchaseButton and shows
     * activateButton, and No does the reverse. Null buttons are skipped, so the state can be
     * recorded before initApp creates them.
     */
    private void updatePurchaseButtons(final FeeState purchaseState) {
        this.purchaseState = purchaseState;
        if (purchaseState == FeeState.Fee) {
            if (this.purchaseButton != null) {
                this.purchaseButton.setVisibility(4);
            }
            if (this.activateButton != null) {
                this.activateButton.setVisibility(0);
            }
        }
        else if (purchaseState == FeeState.No) {
            if (this.activateButton != null) {
                this.activateButton.setVisibility(4);
            }
            if (this.purchaseButton != null) {
                this.purchaseButton.setVisibility(0);
            }
        }
    }
    
    /**
     * Turns two corners into a rect in unscaled space. The origin is the smaller x and the smaller
     * y minus the offset, divided by scale n; the width and height are the absolute differences
     * divided by n. With offset (10, 20), n = 2 and corners (50, 60) and (30, 100), the result is
     * [10, 20, 10, 20]. n must be non-zero.
     */
    public static void computeRect(final float value, final float value2, final float n, final float n2, final float n3, final float n4, final float n5, final float[] array) {
        float n6;
        if (n2 < n4) {
            n6 = n2;
        }
        else {
            n6 = n4;
        }
        float n7;
        if (n3 < n5) {
            n7 = n3;
        }
        else {
            n7 = n5;
        }
        final float abs = Math.abs(n2 - n4);
        final float abs2 = Math.abs(n3 - n5);
        final float n8 = -value / n + n6 / n;
        final float n9 = -value2 / n + n7 / n;
        array[0] = n8;
        array[1] = n9;
        array[2] = abs / n + n8 - n8;
        array[3] = abs2 / n + n9 - n9;
    }
    
    /**
     * Inverse of applyScaledRect: subtracts the offset and divides by n3. [16, 28, 10, 12] with
     * offset (10, 20) and scale 2 gives back [3, 4, 5, 6].
     */
    public static void inverseScaledRect(final float n, final float n2, final float n3, final float[] array, final float[] array2) {
        array2[0] = -n / n3 + array[0] / n3;
        array2[1] = -n2 / n3 + array[1] / n3;
        array2[2] = array[2] / n3;
        array2[3] = array[3] / n3;
    }
    
    /**
     * Inverse of applyScaledOffset for an int point: (16, 28) with offset (10, 20) and scale 2
     * gives (3, 4).
     */
    public static void inverseScalePoint(final float n, final float n2, final float n3, final int n4, final int n5, final float[] array) {
        array[0] = (-n + n4) / n3;
        array[1] = (-n2 + n5) / n3;
    }
    
    /**
     * Allocates a fresh two-element array for inverseScalePoint to fill, so each call returns its
     * own array.
     */
    public static float[] createScaledPoint(final float n, final float n2, final float n3, final int n4, final int n5) {
        final float[] array = new float[2];
        inverseScalePoint(n, n2, n3, n4, n5, array);
        return array;
    }
    
    /**
     * Same arithmetic as inverseScalePoint, but the point arrives as floats.
     */
    public static void inverseOffsetPoint(final float n, final float n2, final float n3, final float n4, final float n5, final float[] array) {
        array[0] = (-n + n4) / n3;
        array[1] = (-n2 + n5) / n3;
    }
    
    /**
     * Places a square of side n2 centred on one corner of rect [x, y, w, h]: corner 0 is (x, y), 1
     * is (x + w, y), 2 is (x + w, y + h) and 3 is (x, y + h). n2 / 2 is integer division, so a
     * side of 9 offsets by 4. With [100, 200, 50, 30], side 10 and corner 2, the result is [145,
     * 225, 10, 10]. Any other corner value leaves the position unchanged but still sets the size.
     */
    public static void computeAnchorPosition(final int n, final int[] array, final int n2, final float[] array2) {
        switch (n) {
            default: {
                break;
            }
            case 0: {
                array2[0] = array[0] - n2 / 2;
                array2[1] = array[1] - n2 / 2;
                break;
            }
            case 1: {
                array2[0] = array[0] + array[2] - n2 / 2;
                array2[1] = array[1] - n2 / 2;
                break;
            }
            case 2: {
                array2[0] = array[0] + array[2] - n2 / 2;
                array2[1] = array[1] + array[3] - n2 / 2;
                break;
            }
            case 3: {
                array2[0] = array[0] - n2 / 2;
                array2[1] = array[1] + array[3] - n2 / 2;
                break;
            }
        }
        array2[3] = (array2[2] = n2);
    }

    /**
     * Builds the app once the server data is in. It starts the ads SDK and both ad loaders unless
     * ads are hidden, loads the shared bitmaps and copies the canvas and font assets into rootDir.
     * It also creates every working directory, lists the projects and sets a white root layout
     * holding the GL view. Work that needs the layout size waits for a post on rootLayout, and the
     * views are built only in the splash callback, ending with dawnInit.
     */
    private void initApp() {
        if (this.canvasInitialized) {
            return;
        }
        this.canvasInitialized = true;
        // After a config network failure, key 14 is absent, so shouldHideAds returns true and
        // neither the ads SDK nor the loaders are started in this process.
        if (!MainController.shouldHideAds()) {
            MobileAds.initialize(MainController.mainActivity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(final InitializationStatus status) {
                }
            });
            new InterstitialLoader(this);
            new RewardedLoader(this);
        }
        GameUtils.loadAssetBitmap(MainController.mainActivity, "vip.png");
        final String openSourceName;
        if (getRegionCode() == 0) {
            openSourceName = "open_source_cn.png";
        }
        else if (getRegionCode() == 1) {
            openSourceName = "open_source_cn1.png";
        }
        else {
            openSourceName = "open_source_en.png";
        }
        openSourceBitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, openSourceName);
        star1Bitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "star1.png");
        star2Bitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "star2.png");
        star3Bitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "star3.png");
        starBackgroundBitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "star_background.png");
        startBitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "start.png");
        tabSelectedBitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "tab_selected.png");
        tabUnselectedBitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "tab_unselected.png");
        canvasBackgroundBitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "canvas_background_128.png");
        functionButtonBitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "functionbutton.png");
        setIconBitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "set_icon.png");
        addIconBitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "add_icon.png");
        folderSelectedBitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "folder_selected.png");
        folderUnselectedBitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "folder_unselected.png");
        thumb1SelectedBitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "thumb1_selected.png");
        thumb2SelectedBitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "thumb2_selected.png");
        behaviorArrowIcon1Bitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "behavior_arrow_icon1.png");
        behaviorArrowIcon2Bitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, "behavior_arrow_icon2.png");
        canvasBackgroundDrawable = new BitmapDrawable(MainController.mainActivity.getResources(), canvasBackgroundBitmap);
        directionBitmaps = new Bitmap[9];
        directionBitmaps[0] = GameUtils.loadAssetBitmap(MainController.mainActivity, "direction_right.png");
        directionBitmaps[1] = GameUtils.loadAssetBitmap(MainController.mainActivity, "direction_right_top.png");
        directionBitmaps[2] = GameUtils.loadAssetBitmap(MainController.mainActivity, "direction_top.png");
        directionBitmaps[3] = GameUtils.loadAssetBitmap(MainController.mainActivity, "direction_left_top.png");
        directionBitmaps[4] = GameUtils.loadAssetBitmap(MainController.mainActivity, "direction_left.png");
        directionBitmaps[5] = GameUtils.loadAssetBitmap(MainController.mainActivity, "direction_left_bottom.png");
        directionBitmaps[6] = GameUtils.loadAssetBitmap(MainController.mainActivity, "direction_bottom.png");
        directionBitmaps[7] = GameUtils.loadAssetBitmap(MainController.mainActivity, "direction_right_bottom.png");
        directionBitmaps[8] = GameUtils.loadAssetBitmap(MainController.mainActivity, "direction_invariant.png");
        // rootDir must exist before the asset copies below write into it.
        final File rootDirectory = new File(LocalizedStrings.rootDir);
        if (!rootDirectory.exists()) {
            rootDirectory.mkdirs();
        }
        FileUtil.copyAsset(MainController.mainActivity, "canvas_background_128.png", LocalizedStrings.rootDir + "canvas_background_128.png");
        FileUtil.copyAsset(MainController.mainActivity, "canvas_background_512.png", LocalizedStrings.rootDir + "canvas_background_512.png");
        FileUtil.copyAsset(MainController.mainActivity, "SystemUniversalFont.ttf", LocalizedStrings.rootDir + "SystemUniversalFont.ttf");
        // Runs after the font asset is copied, so the copied font is in place before registerFonts.
        FileUtil.registerFonts();
        // Each working directory below is created only when it is missing.
        final File exportDirectory = new File(LocalizedStrings.exportDir);
        if (!exportDirectory.exists()) {
            exportDirectory.mkdirs();
        }
        final File projectDirectory = new File(LocalizedStrings.cacheProjectDir);
        if (!projectDirectory.exists()) {
            projectDirectory.mkdirs();
        }
        final File importDirectory = new File(LocalizedStrings.importDir);
        if (!importDirectory.exists()) {
            importDirectory.mkdirs();
        }
        final File tempDirectory = new File(LocalizedStrings.tempDir);
        if (!tempDirectory.exists()) {
            tempDirectory.mkdirs();
        }
        final File downloadDirectory = new File(LocalizedStrings.downloadDir);
        if (!downloadDirectory.exists()) {
            downloadDirectory.mkdirs();
        }
        final File imageDirectory = new File(LocalizedStrings.cacheIconDir);
        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }
        final File soundDirectory = new File(LocalizedStrings.storeSoundDir);
        if (!soundDirectory.exists()) {
            soundDirectory.mkdirs();
        }
        final File spriteDirectory = new File(LocalizedStrings.storeAnimationDir);
        if (!spriteDirectory.exists()) {
            spriteDirectory.mkdirs();
        }
        final File sceneDirectory = new File(LocalizedStrings.storeSceneDir);
        if (!sceneDirectory.exists()) {
            sceneDirectory.mkdirs();
        }
        final File objectDirectory = new File(LocalizedStrings.storeObjectDir);
        if (!objectDirectory.exists()) {
            objectDirectory.mkdirs();
        }
        final File fontDirectory = new File(LocalizedStrings.fontDir);
        if (!fontDirectory.exists()) {
            fontDirectory.mkdirs();
        }
        final File publishDirectory = new File(LocalizedStrings.publishDir);
        if (!publishDirectory.exists()) {
            publishDirectory.mkdirs();
        }
        final File backupDirectory = new File(LocalizedStrings.backupDir);
        if (!backupDirectory.exists()) {
            backupDirectory.mkdirs();
        }
        final File cacheDirectory = new File(LocalizedStrings.cacheDir);
        if (!cacheDirectory.exists()) {
            cacheDirectory.mkdirs();
        }
        final File logDirectory = new File(LocalizedStrings.logDir);
        if (!logDirectory.exists()) {
            logDirectory.mkdirs();
        }
        final File ugcDirectory = new File(LocalizedStrings.ugcDir);
        if (!ugcDirectory.exists()) {
            ugcDirectory.mkdirs();
        }
        final File shareDirectory = new File(LocalizedStrings.shareDir);
        if (!shareDirectory.exists()) {
            shareDirectory.mkdirs();
        }
        final File pluginDirectory = new File(LocalizedStrings.pluginDir);
        if (!pluginDirectory.exists()) {
            pluginDirectory.mkdirs();
        }
        final File templateDirectory = new File(LocalizedStrings.templateDir);
        if (!templateDirectory.exists()) {
            templateDirectory.mkdirs();
        }
        final File thumbnailDirectory = new File(LocalizedStrings.thumbnailDir);
        if (!thumbnailDirectory.exists()) {
            thumbnailDirectory.mkdirs();
        }
        final File avatarDirectory = new File(LocalizedStrings.avatarDir);
        if (!avatarDirectory.exists()) {
            avatarDirectory.mkdirs();
        }
        final File gifDirectory = new File(LocalizedStrings.gifDir);
        if (!gifDirectory.exists()) {
            gifDirectory.mkdirs();
        }
        final File apkDirectory = new File(LocalizedStrings.apkDir);
        if (!apkDirectory.exists()) {
            apkDirectory.mkdirs();
        }
        final File keystoreDirectory = new File(LocalizedStrings.keystoreDir);
        if (!keystoreDirectory.exists()) {
            keystoreDirectory.mkdirs();
        }
        // Runs after rootDir has been created, so the project list is read from an existing
        // directory.
        try {
            loadFileNames(LocalizedStrings.rootDir, this.fileNames);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // -1 is opaque white (0xFFFFFFFF); setContentView replaces whatever the Activity showed
        // before.
        this.rootLayout = new RelativeLayout(MainController.mainActivity);
        this.rootLayout.setBackgroundColor(-1);
        MainController.mainActivity.setContentView(this.rootLayout);
        // GLRenderView must be created before attachMainView, which reads its instance.
        GLRenderView.create(MainController.mainActivity);
        MainController.instance.attachMainView();
        // Queued on the UI thread behind the layout pass that setContentView triggers, so getWidth
        // and getHeight return the measured area that LayoutMetrics needs.
        this.rootLayout.post(new Runnable() {
            @Override
            public void run() {
                LayoutMetrics.initLayout(MainController.mainActivity, MainController.this.rootLayout.getWidth(), MainController.this.rootLayout.getHeight());
                // Banner height taken from BaseScreen's ad size in dp and converted to pixels for
                // layout.
                MainController.toolbarHeight = GameUtils.dpToPx(MainController.mainActivity, BaseScreen.createAdSize().getHeight());
                MainController.this.showLogoSplash(true, new ResultCallback() {
                    @Override
                    public void onResult(final Object o) {
                        // The tab view, the start-menu overlay and the loading overlay are added
                        // in that order, so the loading overlay draws on top of the other two.
                        MainController.this.mainView = new MainTabView(MainController.mainActivity);
                        MainController.this.rootLayout.addView(MainController.this.mainView, new ViewGroup.LayoutParams(-1, -1));
                        MainController.this.overlayView = new StartMenuView(MainController.mainActivity);
                        MainController.this.overlayView.setVisibility(4);
                        MainController.this.rootLayout.addView(MainController.this.overlayView, new ViewGroup.LayoutParams(-1, -1));
                        MainController.this.loadingLayout = new RelativeLayout(MainController.mainActivity);
                        MainController.this.loadingLayout.setBackgroundColor(GameUtils.rotateRight8(187));
                        MainController.this.loadingLayout.setVisibility(4);
                        // swallow touches while the loading overlay is shown
                        MainController.this.loadingLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                            }
                        });
                        MainController.this.rootLayout.addView(MainController.this.loadingLayout, new ViewGroup.LayoutParams(-1, -1));
                        final ProgressBar progressBar = new ProgressBar(MainController.mainActivity);
                        final int unitSize = LayoutMetrics.titleHeight;
                        // Centres a square spinner of side titleHeight. On a 1080 x 1920 layout
                        // with titleHeight 120, it sits at left 480, top 900.
                        GameUtils.alignViewTopLeft(progressBar, (LayoutMetrics.screenWidth - unitSize) / 2, (LayoutMetrics.screenHeight - unitSize) / 2, unitSize, unitSize);
                        MainController.this.loadingLayout.addView(progressBar);
                        MainController.this.loadingText = WidgetFactory.createTrimmedTextView(MainController.mainActivity, "");
                        MainController.this.loadingText.setTextSize(LayoutMetrics.fontSize * 1.25F);
                        MainController.this.loadingText.setTypeface(Typeface.defaultFromStyle(1));
                        MainController.this.loadingText.setTextColor(GameUtils.rotateRight8(8747007));
                        // Places the main loading text, two title heights tall, so that it ends at
                        // the spinner's top edge; with the same numbers its top is 900 - 240 =
                        // 660.
                        GameUtils.alignViewTopLeft(MainController.this.loadingText, 0, (LayoutMetrics.screenHeight - LayoutMetrics.titleHeight) / 2 - LayoutMetrics.titleHeight * 2, LayoutMetrics.screenWidth, LayoutMetrics.titleHeight * 2);
                        MainController.this.loadingLayout.addView(MainController.this.loadingText);
                        MainController.this.loadingSubText = WidgetFactory.createTrimmedTextView(MainController.mainActivity, "");
                        MainController.this.loadingSubText.setTextSize(LayoutMetrics.fontSize * 1.25F);
                        MainController.this.loadingSubText.setTypeface(Typeface.defaultFromStyle(1));
                        MainController.this.loadingSubText.setTextColor(GameUtils.rotateRight8(8747007));
                        // The sub-text starts one title height below the spinner's top, at 1020
                        // with those numbers, just under the spinner.
                        GameUtils.alignViewTopLeft(MainController.this.loadingSubText, 0, (LayoutMetrics.screenHeight - LayoutMetrics.titleHeight) / 2 + LayoutMetrics.titleHeight, LayoutMetrics.screenWidth, LayoutMetrics.titleHeight * 2);
                        MainController.this.loadingLayout.addView(MainController.this.loadingSubText);
                        // Last step, after every view exists: passes the final screen size,
                        // rootDir, the region code and the package path in JNI class-descriptor
                        // form.
                        MainController.this.dawnInit(LayoutMetrics.screenWidth, LayoutMetrics.screenHeight, LocalizedStrings.rootDir, MainController.getRegionCode(), "Lcom/cybelio/gamemakerx/");
                    }
                });
            }
        });
    }
    
    /**
     * Sets sessionReady before running the listener, so a listener that tests sessionReady, as
     * runLicenseCheck's does, always sees it true.
     */
    private void markReadyAndRun(final ActionListener actionListener) {
        this.sessionReady = true;
        actionListener.onDone();
    }
    
    /**
     * Covers the screen with a layout that swallows clicks and shows the region's logo asset.
     * After 1000 ms it hands the layout, the callback and the animated flag to
     * DialogCompletionTask. initApp passes the callback that builds the main views, and onResume
     * passes null after a long pause.
     */
    private void showLogoSplash(final boolean animated, final ResultCallback resultCallback) {
        final RelativeLayout relativeLayout = new RelativeLayout(MainController.mainActivity);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
            }
        });
        relativeLayout.setBackgroundColor(GameUtils.rotateRight8(-1));
        GameUtils.layoutViewWithRules(relativeLayout, 9, 12, 0, 0, LayoutMetrics.screenWidth, LayoutMetrics.screenHeight);
        this.rootLayout.addView(relativeLayout);
        final String assetName;
        final String assetHash;
        // Any region other than 0 and 1, including the fixed value 2, takes this first branch.
        if (getRegionCode() != 0 && getRegionCode() != 1) {
            assetName = new String(Base64.decode("bG9nb19lbi5wbmc=", 0));
            assetHash = "310848bbbb96a055d569b28f65b8deac";
        }
        else {
            assetName = new String(Base64.decode("bG9nby5wbmc=", 0));
            assetHash = "3dfb7485149bb9d671482c7c06b4d528";
        }
        // deliberately crash when the logo asset has been altered
        if (!FileUtil.md5OfAsset(MainController.mainActivity, assetName).equalsIgnoreCase(assetHash)) {
            ((Object) null).hashCode();
            this.rootLayout = null;
        }
        final Bitmap tryLoadAssetBitmap = GameUtils.loadAssetBitmap(MainController.mainActivity, assetName);
        final int scaledHeight = tryLoadAssetBitmap.getHeight() * LayoutMetrics.screenWidth / tryLoadAssetBitmap.getWidth();
        final ImageView imageView = new ImageView(MainController.mainActivity);
        imageView.setImageBitmap(tryLoadAssetBitmap);
        GameUtils.layoutViewWithRules(imageView, 14, 15, 0, 0, tryLoadAssetBitmap.getWidth(), tryLoadAssetBitmap.getHeight());
        relativeLayout.addView(imageView);
        MainController.instance.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new DialogCompletionTask(MainController.this, resultCallback, relativeLayout, animated);
            }
        }, 1000L);
    }
    
    /**
     * Finishes the licence step and then calls actionListener.onDone. For regions 0 and 1 it
     * verifies any stored serial with the server, switching to the Fee state when the reply's
     * first int is 0; no stored serial, a network failure and a parse error all still end in
     * onDone. For other regions it starts a StartupTask, through markReadyAndRun on the first
     * call, and then calls onDone.
     */
    public void runLicenseCheck(final ActionListener actionListener) {
        if (getRegionCode() == 0 || getRegionCode() == 1) {
            final String[] serial = MainController.readSerial();
            if (serial == null) {
                actionListener.onDone();
                return;
            }
            this.verifySerial(serial[0], serial[1], new Handler.Callback() {
                @Override
                public boolean handleMessage(final Message message) {
                    try {
                        // On a network failure onDone runs before the notice, so startup goes on
                        // without the licence state.
                        if (message.getData().getInt("SUCCESS") == 0) {
                            actionListener.onDone();
                            DialogBuilder.createNotice(MainController.mainActivity, LocalizedStrings.networkErrorMessage).show();
                            return false;
                        }
                        final byte[] byteArray = message.getData().getByteArray("DATA");
                        final StringBuffer sb = new StringBuffer("0");
                        if (GameUtils.readInt(byteArray, sb, true) == 0) {
                            MainController.this.updatePurchaseButtons(FeeState.Fee);
                            MainController.this.parseLicenseInfo(byteArray, sb);
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    actionListener.onDone();
                    return false;
                }
            });
            return;
        }
        // After the first call sessionReady is true, so every later call starts another
        // StartupTask directly.
        if (this.sessionReady) {
            new StartupTask(MainController.this);
            actionListener.onDone();
            return;
        }
        this.markReadyAndRun(new ActionListener() {
            @Override
            public void onDone() {
                if (MainController.this.sessionReady) {
                    new StartupTask(MainController.this);
                }
                actionListener.onDone();
            }
        });
    }
    
    /**
     * Leaves the editor for the project list. It shows the loading overlay, stops animation
     * playback and drops backHandler. A worker thread then posts message 3 to the render handler
     * and blocks on the lock named backToProjectView, keeping the UI thread free meanwhile. Once
     * the lock is released, the UI handler hides the start menu, shows the tab view, hides the
     * overlay, reattaches the GL view and tries a reward video, falling back to an interstitial.
     */
    public final void returnToProjectList() {
        MainController.this.showLoadingOverlay(true, LocalizedStrings.returningText);
        AnimationPanel.instance.stopPlayback();
        backHandler=null;
        // Bound to the calling thread's looper; this method must be called on the UI thread so
        // that the view changes in handleMessage run there.
        final Handler handler=new Handler(){
            @Override
            public void handleMessage(Message arg0){
                MainController.instance.overlayView.setVisibility(View.INVISIBLE);
                MainController.instance.mainView.setVisibility(View.VISIBLE);
                MainController.this.showLoadingOverlay(false, null);
                MainController.this.attachMainView();
                // tryShowRewardAd returns false while its countdown is running or no video is
                // loaded, and only then is an interstitial attempted.
                if(!MainController.this.tryShowRewardAd()){
                        MainController.this.showInterstitialAd();
                }
            }
        };
        new Thread(
                new Runnable(){

                    @Override
                    public void run() {
                        GLRenderView.getInstance().renderHandler.sendEmptyMessage(3);
                        GLRenderView.waitOnLock(MainController.instance, "backToProjectView");
                        Message message=handler.obtainMessage();
                        handler.sendMessage(message);
                        
                    }
                      
                }
        ).start();
    }

    /**
     * Adds the view filling rootLayout, on top of the existing children.
     */
    public void addView(final View view) {
        this.rootLayout.addView(view, new RelativeLayout.LayoutParams(-1, -1));
    }
    
    /**
     * Suspends the danmaku view unless both the main tab view and RankingPager are on tab 0. If
     * either one is null, the flag is left as it was, so after onPause it stays suspended.
     */
    public final void updateBackgroundState() {
        final MainTabView view = this.mainView;
        if (view != null) {
            final TabBar tabBar = RankingPager.instance;
            if (tabBar != null) {
                DanmakuView.suspended = (view.selectedTab != 0 || tabBar.getSelectedTabIndex() != 0);
            }
        }
    }

    /**
     * Two-value state used by hintVisibleState for the login hint.
     */
    public enum ToggleState {
        Yes,
        No
    }

    /**
     * Fee shows the activate button and No shows the purchase button, as applied by
     * updatePurchaseButtons.
     */
    public enum FeeState {
        Fee,
        No
    }

    /**
     * Distribution channel. channel is fixed to Common; the other values only change which tag and
     * notice files are requested and how isVersionListed and shouldShowNotice behave.
     */
    public enum Channel {
        Common,
        Vivo,
        Oppo,
        Baidu,
        XiaoMi,
        HuaWei,
        Samsung,
        Tencent
    }

    /**
     * Static natives from here on link into native-lib by name and signature. Renaming one,
     * changing its parameter types or moving this class breaks the link, and the first call then
     * fails with UnsatisfiedLinkError.
     */
    public static native void AnimeViewPaintContent(final long[] handles, final float[] transform);

    public static native void EmulatorEnableDebug(final int enable);

    public static native void EmulatorEnableFPS(final int enable);

    public static native long[] EmulatorGetPerformanceAnalysisDate();

    public static native void EmulatorPause();

    public static native void EmulatorResume();

    public static native void EmulatorStart(final int sceneIndex, final int width, final int height, final int flags, final int mode);

    public static native void EmulatorStop();

    public static native void EmulatorTickRun(final int frames);

    public static native void EmulatorTouchesBegan(final int pointerId, final float x, final float y);

    public static native void EmulatorTouchesEnded(final int pointerId, final float x, final float y);

    public static native void EmulatorTouchesMoved(final int pointerId, final float x, final float y, final float previousX, final float previousY);

    public static native JNIEventValue EventValueNew(final int type);

    public static native void FrameViewPaintContent(final long[] handles, final float[] transform);

    public static native void GameObjectBehaviorAddBehaviorElement(final int index, final String name);

    public static native void GameObjectBehaviorAddParameter(final long typeId, final int index, final String name, final int type);

    public static native void GameObjectBehaviorAddParameterObject(final long typeId, final int index, final int position, final long objectType, final long propertyId, final int type);

    public static native void GameObjectBehaviorBreakPre(final int index);

    public static native int GameObjectBehaviorDelete();

    public static native void GameObjectBehaviorDeleteParameter(final long typeId, final int index, final int position);

    public static native void GameObjectBehaviorDeleteParameterObject(final long typeId, final int index, final int position);

    public static native JNIEventElement GameObjectBehaviorGetActionData();

    public static native int GameObjectBehaviorGetActionType();

    public static native String GameObjectBehaviorGetBehaviorElementName(final long elementId);

    public static native long[] GameObjectBehaviorGetOutterBehaviorLoop();

    public static native String[] GameObjectBehaviorGetPreName();

    public static native Object[] GameObjectBehaviorGetPreTriggerParameter();

    public static native JNIEventValue GameObjectBehaviorGetRepeatCount();

    public static native JNIEventElement GameObjectBehaviorGetTriggerData();

    public static native int GameObjectBehaviorGetTriggerType();

    public static native String GameObjectBehaviorGetValueParameterNameByID(final long parameterId);

    public static native void GameObjectBehaviorPaintContent();

    public static native void GameObjectBehaviorPaintContentStart(final long typeId, final int index);

    public static native void GameObjectBehaviorSetAction(final JNIEventElement element);

    public static native void GameObjectBehaviorSetName(final String name);

    public static native void GameObjectBehaviorSetParameter(final long typeId, final int index, final int position, final String name, final int type);

    public static native void GameObjectBehaviorSetRepeatCount(final JNIEventValue count);

    public static native void GameObjectBehaviorSetTrigger(final JNIEventElement element);

    public static native void GameObjectBehaviorTouchesBegan(final int pointerId, final float x, final float y, final int mode);

    public static native void GameObjectBehaviorTouchesEnded(final int pointerId, final float x, final float y, final int mode);

    public static native void GameObjectBehaviorTouchesMoved(final int pointerId, final float x, final float y, final float previousX, final float previousY, final int mode,
            final float offsetX, final float offsetY, final float scale, final float angle);

    public static native void GameObjectCancelDeriveBehavior(final long typeId, final long parentType, final int index);

    public static native int GameObjectCheckImportLegal(final String path);

    public static native String GameObjectCheckPropertyNameExits(final long typeId, final String name);

    public static native String GameObjectCheckStateNameExits(final long typeId, final String name);

    public static native void GameObjectDeleteBehaviorAt(final long typeId, final int index);

    public static native void GameObjectDeleteTemplatePropertyAt(final long typeId, final long templateType, final int index);

    public static native String GameObjectDeleteTemplateStateAt(final long typeId, final int index);

    public static native void GameObjectDeriveBehavior(final long typeId, final long parentType, final int index, final int position);

    public static native void GameObjectExport(final long typeId, final String path, final long[] types);

    public static native JNIGameObjectData GameObjectGetAddObjectsActionGameObject(final long actionId);

    public static native float GameObjectGetAngularDamping(final long typeId);

    public static native String GameObjectGetBehaviorName(final long typeId, final long behaviorId);

    public static native JNIEventValue GameObjectGetBuildInPropertyEValue(final long typeId, final int property);

    public static native long GameObjectGetBuildInPropertyLongValueByType(final long typeId, final long property);

    public static native String[] GameObjectGetDirectChildsName(final long typeId);

    public static native float GameObjectGetEventCutoffRadius(final long typeId);

    public static native JNIBehaviorInfo GameObjectGetGenerationBehavior(final long typeId, final int index);

    public static native int GameObjectGetGenerationBehaviorsCount(final long typeId);

    public static native long[] GameObjectGetGenerationInteractiveGameObjectTypeTop2Down(final long typeId, final int index);

    public static native int GameObjectGetGenerationInteractiveGameObjectTypesCount(final long typeId);

    public static native int GameObjectGetGenerationPropertiesCount(final long typeId);

    public static native JNIPropertyInfo GameObjectGetGenerationPropertyTop2Down(final long typeId, final int index);

    public static native float GameObjectGetGravityScale(final long typeId);

    public static native float GameObjectGetLinearDamping(final long typeId);

    public static native float GameObjectGetMass(final long typeId);

    public static native String GameObjectGetName(final long typeId);

    public static native long GameObjectGetParentType(final long typeId);

    public static native Object GameObjectGetPropertyEValue(final long typeId, final long propertyId);

    public static native int GameObjectGetPropertyFloatStringTagByID(final long typeId, final long propertyId);

    public static native long GameObjectGetPropertyIDByIndex(final long typeId, final int index);

    public static native long GameObjectGetPropertyIDByName(final long typeId, final String name);

    public static native String GameObjectGetPropertyNameByID(final long typeId, final long propertyId);

    public static native String GameObjectGetPropertyNameByIndex(final long typeId, final int index);

    public static native float GameObjectGetRenderCutoffRadius(final long typeId);

    public static native long GameObjectGetType(final String name);

    public static native long[] GameObjectImport(final String path);

    public static native int GameObjectInsertBehavior(final long typeId, final int index, final String name);

    public static native void GameObjectInsertProperty(final long typeId, final int index, final JNIPropertyInfo info);

    public static native void GameObjectInsertState(final long typeId, final int index, final JNIStateInfo info);

    public static native int GameObjectIsEnableBullet(final long typeId);

    public static native int GameObjectIsEnableTorque(final long typeId);

    public static native int GameObjectIsMaplayer(final long typeId);

    public static native void GameObjectPullUpBehavior(final long typeId, final int index);

    public static native void GameObjectPullUpProperty(final long typeId, final int index);

    public static native void GameObjectPullUpState(final long typeId, final int index);

    public static native void GameObjectPushDownBehavior(final long typeId, final int index, final long childType);

    public static native void GameObjectPushDownProperty(final long typeId, final int index, final long[] childTypes);

    public static native void GameObjectPushDownState(final long typeId, final int index, final long[] childTypes);

    public static native String GameObjectRemove(final long typeId);

    public static native void GameObjectRemoveInteractiveGameObjectType(final long typeId, final long otherType);

    public static native String GameObjectRename(final long typeId, final String name);

    public static native void GameObjectResortBehaviorPosition(final long typeId, final int[] order);

    public static native void GameObjectResortPropertyPosition(final long typeId, final int[] order);

    public static native void GameObjectResortStatePosition(final long typeId, final int[] order);

    public static native void GameObjectSetAngularDamping(final long typeId, final float value);

    public static native void GameObjectSetBehaviorNameAt(final long typeId, final int index, final String name);

    public static native void GameObjectSetBehaviorTypeAt(final long typeId, final int index, final int type);

    public static native void GameObjectSetEnableBullet(final long typeId, final int enable);

    public static native void GameObjectSetEnableTorque(final long typeId, final int enable);

    public static native void GameObjectSetEventCutoffRadius(final long typeId, final float radius);

    public static native void GameObjectSetGravityScale(final long typeId, final float value);

    public static native void GameObjectSetLinearDamping(final long typeId, final float value);

    public static native void GameObjectSetMass(final long typeId, final float mass);

    public static native void GameObjectSetProperty(final long typeId, final JNIPropertyInfo info, final int index);

    public static native void GameObjectSetRenderCutoffRadius(final long typeId, final float radius);

    public static native void GameObjectSetState(final long typeId, final int index, final String name, final JNIStateInfo info);

    public static native void GameObjectUpdateAbsoluteInteractiveGameObjects(final long typeId, final long[] types);

    public static native void GameObjectUpdateTemplateStateOrMap(final int mode);

    public static native void LayerAddAnimationTile(final long layerId, final int col, final int row, final int[] tiles);

    public static native void LayerAddTileTransform(final long layerId, final int index, final int col, final int row, final int transform);

    public static native void LayerCreateTempTileset(final long layerId);

    public static native int LayerExistsTileset(final long layerId, final int index);

    public static native int[] LayerGetAnimationTiles(final long layerId, final int index, final int tileId);

    public static native int[] LayerGetColsRows(final long layerId, final int index);

    public static native int LayerGetLastestAnimationTileID(final long layerId, final int index);

    public static native int LayerGetTempTilesetCanvasColor();

    public static native int[] LayerGetTempTilesetColsRows();

    public static native JNIShapeInfo LayerGetTempTilesetShapeInfo(final int tileIndex);

    public static native int[] LayerGetTempTilesetWidthHeight();

    public static native int LayerGetTile(final long layerId, final int index, final int col, final int row);

    public static native int LayerGetTileTransform(final long layerId, final int index, final int col, final int row);

    public static native int[] LayerGetTilesetColsRows(final long layerId);

    public static native int[] LayerGetTilesetImageARGB(final long layerId);

    public static native int LayerGetTilesetImageIndex(final long layerId);

    public static native int[] LayerGetTilesetImageSize(final long layerId);

    public static native int[] LayerGetTilesetWidthHeight(final long layerId, final int index);

    public static native int[] LayerGetWidthHeight(final long layerId, final int index);

    public static native int LayerIsAnimationTileSequenceExists(final long layerId, final int index, final int[] tiles);

    public static native int LayerIsUseParentTileset(final long layerId);

    public static native void LayerModifySize(final long layerId, final int index, final int cols, final int rows);

    public static native void LayerPaintContent(final long[] handles, final float[] transform);

    public static native void LayerSaveLayersTemplates();

    public static native void LayerSetTempTilesetCanvasColor(final int color);

    public static native void LayerSetTempTilesetColsRows(final int cols, final int rows);

    public static native void LayerSetTempTilesetImage(final int imageIndex);

    public static native void LayerSetTempTilesetShapeInfo(final int tileIndex, final JNIShapeInfo info);

    public static native void LayerSetTile(final long layerId, final int index, final int col, final int row, final int tile, final int transform);

    public static native void LayerSetTileset(final long layerId, final int imageIndex);

    public static native void LayerTempTilesetPaintContent(final long[] handles, final float[] transform);

    public static native int LayerTilesetExistsShape(final long layerId, final int tileIndex);

    public static native void LayerUseParentTileset(final long layerId);

    public static native String LayerViewAdd(final long parentId, final String name);

    public static native int[] LayerViewGetThumbImageARGB(final long layerId, final int size);

    public static native JNIStateInfo ObjectGetGenerationStateTop2Down(final long typeId, final int index, final int mode);

    public static native int ObjectGetGenerationStatesCount(final long typeId);

    public static native JNIStateInfo ObjectGetStateInfo(final long typeId, final long stateId);

    public static native String ObjectGetStateName(final long typeId, final long stateId);

    public static native String ObjectViewAdd(final long parentId, final String name);

    public static native int[] ObjectViewGetThumbImageARGB(final long typeId, final int size);

    public static native void OnlineAnimationSheetLoad(final String path);

    public static native void OnlineAnimationSheetPaint();

    public static native void OnlineAnimationSheetUnLoad();

    public static native float[] PhysicToolkitsAddRect(final float x1, final float y1, final float width1, final float height1, final float x2, final float y2,
            final float width2, final float height2);

    public static native int PhysicToolkitsPointInOval(final float pointX, final float pointY, final float x, final float y, final float width, final float height);

    public static native int PhysicToolkitsPointInRect(final float pointX, final float pointY, final float x, final float y, final float width, final float height);

    public static native int PhysicToolkitsRectCollide(final float x1, final float y1, final float width1, final float height1, final float x2, final float y2,
            final float width2, final float height2);

    public static native int PhysicToolkitsSegmentCross(final float startX1, final float startY1, final float endX1, final float endY1, final float startX2, final float startY2,
            final float endX2, final float endY2);

    public static native void RomCreateRSAFile(final String path, final int keySize, final byte[] data, final String alias);

    public static native void RomCreateX509File(final String path);

    public static native String RomDeleteImage(final int index);

    public static native void RomDeleteText(final int index);

    public static native void RomDeleteTextFolder(final int index);

    /**
     * Called by loadRom with romversion.dat under the ROM path; a result of 0 makes loadRom use
     * RomGetRomVersion's value instead.
     */
    public static native int RomGetActiveRomVersion(final String path);

    public static native int RomGetAndroidVersionCode(final String path);

    public static native int[] RomGetImageSize(final int index);

    public static native int RomGetLogoOrient(final int index, final String path);

    public static native long RomGetNextContentID();

    public static native String RomGetPackageName(final String path);

    /**
     * Called by loadRom right after romPath is stored; its result becomes romVersion.
     */
    public static native int RomGetRomVersion();

    public static native String RomGetText(final int index);

    public static native int RomGetTextFolderIndex(final int index);

    public static native String RomGetTextName(final int index);

    public static native int RomGetTextsCount();

    public static native void RomInsertImage(final int index, final String name);

    public static native void RomInsertText(final String name, final int index, final int folder);

    public static native void RomInsertTextFolder(final int index);

    public static native int RomIsGLToolkitsDisabled();

    public static native int RomIsOldPrj();

    public static native void RomReplaceImage(final int index);

    public static native void RomResortText(final int[] order, final int[] folders);

    public static native void RomSetText(final int index, final String text);

    public static native void RomSetTextName(final int index, final String name);

    public static native void RomSetVIPOnly(final String path);

    public static native void RomSortImage(final int[] order);

    public static native void RomUpdateNormalImage(final int index);

    public static native void SceneAddGameObject(final int sceneIndex, final long typeId, final int layer, final float x, final float y);

    public static native int SceneCheckVersionLegal(final String path);

    public static native void SceneClone(final int sceneIndex);

    public static native void SceneCopyGameObject(final int sceneIndex, final int objectIndex, final int layer, final float x, final float y);

    public static native void SceneExport(final int sceneIndex, final String path);

    public static native int SceneGetAdapt(final int sceneIndex);

    public static native int SceneGetAutoFrameSkip(final int sceneIndex);

    public static native float[] SceneGetCamera(final int sceneIndex);

    public static native float SceneGetCameraScale(final int sceneIndex);

    public static native int SceneGetCanvasColor(final int sceneIndex);

    public static native float SceneGetCanvasScale(final int sceneIndex);

    public static native float[] SceneGetCanvasXY(final int sceneIndex);

    public static native int SceneGetCount();

    public static native int SceneGetFPS();

    public static native int SceneGetFolderIndex(final int sceneIndex);

    public static native int SceneGetGameObjectID(final int sceneIndex, final int objectIndex);

    public static native JNIGameObjectData SceneGetGameObjectInformation(final int sceneIndex, final int objectIndex);

    public static native String SceneGetGameObjectName(final int objectId);

    public static native long SceneGetGameObjectType(final int objectId);

    public static native float[] SceneGetGameObjectXYAngle(final int sceneIndex, final int objectIndex);

    public static native int SceneGetGameObjectsCount(final int sceneIndex);

    public static native float SceneGetGravity(final int sceneIndex);

    public static native int[] SceneGetGroupDepth(final int sceneIndex);

    public static native int[] SceneGetGroupDepthVisible(final int sceneIndex);

    public static native long SceneGetID(final int sceneIndex);

    public static native int[] SceneGetLayersID(final int sceneIndex);

    public static native String SceneGetName(final int sceneIndex);

    public static native int[] SceneGetObjectsID(final int sceneIndex);

    public static native int SceneGetOrient(final int sceneIndex);

    public static native void SceneImport(final String path, final String name, final int index, final int folder);

    public static native String SceneInsert(final String name, final int index, final int folder);

    public static native int SceneIsGameObjectDepthGroupVisible(final int sceneIndex, final int group);

    public static native void SceneMakeEValueEffect(final int sceneIndex, final int objectIndex);

    public static native void SceneMoveCameraCenterX(final int sceneIndex, final float x, final float y);

    public static native void SceneMoveGameObjects(final int sceneIndex, final int[] objectIndexes, final float dx, final float dy);

    public static native void ScenePaintContent(final long[] handles, final float[] transform);

    public static native int ScenePointInMapLayer(final int sceneIndex, final int objectIndex, final float x, final float y);

    public static native int ScenePointInObjectBoundary(final int sceneIndex, final int objectIndex, final float x, final float y);

    public static native int SceneRectCollideMapLayer(final int sceneIndex, final int objectIndex, final float x, final float y, final float width, final float height);

    public static native int SceneRectCollideObjectBoundary(final int sceneIndex, final int objectIndex, final float x, final float y, final float width, final float height);

    public static native void SceneRemove(final int sceneIndex);

    public static native void SceneRemoveFolder(final int folder);

    public static native String SceneRemoveGameObject(final int sceneIndex, final int objectIndex);

    public static native void SceneResort(final int[] order, final int[] folders);

    public static native void SceneSave();

    public static native void SceneSetAdapt(final int sceneIndex, final int adapt);

    public static native void SceneSetAutoFrameSkip(final int sceneIndex, final int enable);

    public static native void SceneSetCameraScale(final int sceneIndex, final float scale);

    public static native void SceneSetCanvasColor(final int sceneIndex, final int color);

    public static native void SceneSetCanvasScale(final int sceneIndex, final float scale);

    public static native void SceneSetCanvasXY(final int sceneIndex, final float x, final float y);

    public static native void SceneSetFPS(final int fps);

    public static native void SceneSetGameObjectInformation(final int sceneIndex, final int objectIndex, final JNIGameObjectData data);

    public static native void SceneSetGravity(final int sceneIndex, final float gravity);

    public static native void SceneSetGroupDepthVisible(final int sceneIndex, final int group, final int visible);

    public static native void SceneSetName(final int sceneIndex, final String name);

    public static native void SceneSetOrient(final int sceneIndex, final int orient);

    public static native int[] SceneSortGameObjectsByDepth(final int sceneIndex, final int[] objectIndexes);

    public static native void SceneTickIAnimate();

    public static native int[] SceneViewGetThumbImageARGB(final long sceneId, final int size);

    public static native void SliceViewPaintContent(final long[] handles, final float[] transform);

    public static native float[] Toolkits3DGetQuaternionByVector(final float x, final float y, final float z, final float angle);

    public static native float[] Toolkits3DInverseMatrix(final float[] matrix);

    public static native float[] Toolkits3DTransformPoint(final float[] matrix, final float[] point);

    public static native float[] Toolkits3DTransformPointByQuaternion(final float[] quaternion, final float[] point);

    public static native float ToolkitsFormatAngle(final float angle);

    public static native float ToolkitsGetAngle(final float x1, final float y1, final float x2, final float y2);

    public static native float ToolkitsGetCos(final float angle);

    public static native float ToolkitsGetDistance(final float x1, final float y1, final float x2, final float y2);

    public static native float ToolkitsGetMinNumber(final float first, final float second);

    public static native float ToolkitsGetSin(final float angle);

    public static native float[] ToolkitsRotatePoint(final float x, final float y, final float centerX, final float centerY, final float angle);

    public static native void UIBezierSheetPaintContent(final int x, final int y, final int size, final float controlX1, final float controlY1, final float controlX2, final float controlY2);

    public static native void UIColorSheetPaintContent(final int x, final int y, final int width, final int height);

    public static native void XSpriteAddAnimationsToFrame(final long frameId, final float x, final float y, final long[] animationIds, final int[] flags, final int count);

    public static native void XSpriteAddBoneToFrame(final long frameId, final float x, final float y, final float angle, final int[] info);

    public static native void XSpriteAddModule(final int imageIndex, final int[] boundary);

    public static native void XSpriteAddModuleToFrame(final long frameId, final float x, final float y, final long[] moduleIds, final int[] flags, final int count);

    public static native void XSpriteAddOrSetItemParticle(final long frameId, final int index, final JNIEventValue[] values, final int type);

    public static native void XSpriteAddOrSetItemText(final long frameId, final int index, final JNIEventValue textValue, final String text, final JNIEventValue value1,
            final JNIEventValue value2, final JNIEventValue value3, final JNIEventValue value4, final JNIEventValue value5, final JNIEventValue value6, final float x,
            final float y, final int align, final int color, final JNIEventValue value7, final JNIEventValue value8, final JNIEventValue value9, final JNIEventValue value10,
            final JNIEventValue value11, final int flags);

    public static native void XSpriteAddOvalToFrame(final long frameId, final float x, final float y, final float width, final float height, final int type);

    public static native void XSpriteAddPolygonToFrame(final long frameId, final float x, final float y, final int count, final float[] xs, final float[] ys,
            final int type);

    public static native void XSpriteAddRectToFrame(final long frameId, final float x, final float y, final float width, final float height, final int type);

    public static native void XSpriteAddSkinToFrame(final long frameId, final int imageIndex);

    public static native int XSpriteAddVertexToSkin(final long frameId, final int skinIndex, final float x, final float y, final float z);

    public static native int XSpriteCheckVersionLegal(final String path);

    public static native void XSpriteContactBone(final long frameId, final int boneIndex, final int parentIndex);

    public static native void XSpriteCopyAnimation1ToAnimation2(final long sourceId, final long targetId);

    public static native void XSpriteCopyFrame1ToFrame2(final long sourceId, final long targetId);

    public static native void XSpriteCreateAnEmptyAnimation(final long parentId, final int type);

    public static native void XSpriteCreateAnEmptyFrame(final long animationId);

    public static native void XSpriteCutOffBoneContact(final long frameId, final int boneIndex, final int parentIndex);

    public static native void XSpriteEnableIAnimation(final int enable);

    public static native void XSpriteExport(final long[] ids, final String[] names, final String path);

    public static native void XSpriteExportSelected(final String path);

    public static native void XSpriteFirstIAnimationFrame();

    public static native int[] XSpriteGetAnimeThumbImageARGB(final long animationId, final int frameIndex, final int width, final int height);

    public static native float XSpriteGetFrameBoneAngle(final long frameId, final int boneIndex);

    public static native float[] XSpriteGetFrameBoneInfomation(final long frameId, final int boneIndex);

    public static native int XSpriteGetFrameBonePreBone(final long frameId, final int boneIndex);

    public static native float[] XSpriteGetFrameBoneXYAngle(final long frameId, final int boneIndex);

    public static native int XSpriteGetFrameBonesCount(final long frameId);

    public static native Object[] XSpriteGetFrameItemParticle(final long frameId, final int index);

    public static native Object[] XSpriteGetFrameItemText(final long frameId, final int index);

    public static native float[] XSpriteGetFrameOval(final long frameId, final int index, final float x, final float y);

    public static native float[] XSpriteGetFramePolygon(final long frameId, final int index, final float x, final float y);

    public static native float[] XSpriteGetFrameRect(final long frameId, final int index, final float x, final float y);

    public static native float XSpriteGetFrameShapeRotateAngle(final long frameId, final int index);

    public static native int XSpriteGetFrameShapeType(final long frameId, final int index);

    public static native float[] XSpriteGetFrameSkinVertexFModuleXYZ(final long frameId, final int skinIndex, final int vertexIndex);

    public static native float[] XSpriteGetFrameSkinVertexModuleXYZ(final long frameId, final int skinIndex, final int vertexIndex);

    public static native int XSpriteGetFrameSkinsCount(final long frameId);

    public static native int[] XSpriteGetFrameSkinsTriangleVertextIndex(final long frameId, final int skinIndex, final float x, final float y);

    public static native int XSpriteGetFrameSkinsVertexCount(final long frameId, final int skinIndex);

    public static native float[] XSpriteGetIAnimationBoundary();

    public static native long XSpriteGetIAnimationCurFrameID(final int slot);

    public static native int XSpriteGetIAnimationCurFrameIndex(final int slot);

    public static native int XSpriteGetIAnimationCurFrameTime(final int slot);

    public static native int XSpriteGetIAnimationCurrentFrameBoneCount(final int slot);

    public static native float[] XSpriteGetIAnimationCurrentFrameBoneXYAngle(final int slot, final int boneIndex);

    public static native int XSpriteGetIAnimationCurrentFrameSkinCount(final int slot);

    public static native float[] XSpriteGetIAnimationCurrentFrameSkinFModuleMatrix(final int slot, final int skinIndex);

    public static native int XSpriteGetIAnimationCurrentFrameSkinTriangleCount(final int slot, final int skinIndex);

    public static native float[] XSpriteGetIAnimationCurrentFrameSkinTriangleModuleXYZ(final int slot, final int skinIndex, final int triangleIndex, final int vertexIndex);

    public static native int XSpriteGetIAnimationCurrentFrameSkinVertexCount(final int slot, final int skinIndex);

    public static native float[] XSpriteGetIAnimationCurrentFrameSkinVertexFModuleXYZ(final int slot, final int skinIndex, final int vertexIndex);

    public static native float[] XSpriteGetIAnimationCurrentFrameSkinVertexModuleXYZ(final int slot, final int skinIndex, final int vertexIndex);

    public static native int XSpriteGetIAnimationFrameCount(final int slot);

    public static native long XSpriteGetIAnimationFrameID(final int slot, final int frameIndex);

    public static native float[] XSpriteGetIAnimationMatrix(final int slot);

    public static native float[] XSpriteGetIAnimationScaleXY();

    public static native float[] XSpriteGetIAnimationSkinBoneXYAngle(final int slot, final int skinIndex);

    public static native int XSpriteGetIAnimationType(final int slot);

    public static native float[] XSpriteGetIItemAnimationBoneInfomation(final int slot, final int boneIndex);

    public static native float[] XSpriteGetIItemAnimationSkinVertexBezierInfomation(final int slot, final int skinIndex, final int vertexIndex);

    public static native int XSpriteGetItemFrameComponentBoneIndex(final long frameId, final int index);

    public static native float[] XSpriteGetItemFrameComponentBoundary(final long frameId, final int index);

    public static native int XSpriteGetItemFrameComponentCount(final long frameId);

    public static native int XSpriteGetItemFrameComponentSkinIndex(final long frameId, final int index);

    public static native int[] XSpriteGetModuleByID(final long moduleId);

    public static native long[] XSpriteGetModuleByIndex(final int index);

    public static native int XSpriteGetModuleCountWithDesignatedImage(final int imageIndex);

    public static native int[] XSpriteGetModuleWithDesignatedImageByID(final long moduleId);

    public static native long[] XSpriteGetModuleWithDesignatedImageByIndex(final int imageIndex, final int index);

    public static native int XSpriteGetModulesCount();

    public static native JNIShapeInfo XSpriteGetShapeInfo(final long frameId, final int index);

    public static native String XSpriteGetShapeTag(final int index);

    public static native int XSpriteGetShapeTagCount();

    public static native void XSpriteHorMirrorAnimation(final long animationId);

    public static native long XSpriteImportGif(final String path, final int width, final int height);

    public static native long[] XSpriteImportZXSP(final String path);

    public static native void XSpriteInsertFrameToBoneAnimation(final long animationId, final int index);

    public static native void XSpriteInsertFrameToKeyframeAnimation(final long animationId, final long[] moduleIds, final int[] flags, final int index, final float x,
            final float y, final int time);

    public static native int XSpriteIsAnimationFinished(final int slot);

    public static native int XSpriteItemFrameComponentGetType(final long frameId, final int index);

    public static native void XSpriteItemFrameComponentWithAnchorPoint(final long frameId, final int index, final float anchorX, final float anchorY, final float angle);

    public static native void XSpriteItemFrameComponentXMirrorWithAnchorPoint(final long frameId, final int index, final float anchorX);

    public static native void XSpriteItemFrameComponentXMirrorWithGeometricalCenter(final long frameId, final int index);

    public static native void XSpriteItemFrameComponentYMirrorWithAnchorPoint(final long frameId, final int index, final float anchorY);

    public static native void XSpriteItemFrameComponentYMirrorWithGeometricalCenter(final long frameId, final int index);

    public static native void XSpriteMakeIAnimationByID(final int slot, final long animationId, final int frameIndex, final int mode);

    public static native void XSpriteModifyShapeTag(final String oldTag, final String newTag);

    public static native void XSpriteMoveAnimationSkinVertex(final int slot, final int skinIndex, final int[] vertexIndexes, final int[] flags, final float dx, final float dy);

    public static native void XSpriteMoveFrameBone(final long frameId, final int boneIndex, final float dx, final float dy);

    public static native void XSpriteMoveFrameShapePoint(final long frameId, final int index, final int pointIndex, final float dx, final float dy);

    public static native void XSpriteMoveFrameSkinVertex(final long frameId, final int skinIndex, final int count, final int[] vertexIndexes, final float dx, final float dy);

    public static native void XSpriteMoveIAnimationBone(final int slot, final int boneIndex, final float dx, final float dy);

    public static native void XSpriteMoveItemFrame(final long frameId, final float dx, final float dy);

    public static native void XSpriteMoveItemFrameComponent(final long frameId, final int index, final float dx, final float dy);

    public static native void XSpriteMoveItemFrameComponentCorner(final long frameId, final int index, final int corner, final float dx, final float dy);

    public static native void XSpriteNextIAnimationFrame();

    public static native int XSpritePointInFrameShapeAt(final long frameId, final int index, final float x, final float y);

    public static native void XSpritePreIAnimationFrame();

    public static native void XSpriteReadyPlayAnimation(final int slot);

    public static native int XSpriteRectCollideFrameShapeAt(final long frameId, final int index, final float x, final float y, final float width, final float height);

    public static native String XSpriteRemoveAnimation(final long animationId);

    public static native void XSpriteRemoveAnimationCurrentAFrame();

    public static native void XSpriteRemoveItemFrameComponent(final long frameId, final int index);

    public static native void XSpriteRemoveItemFrameComponentOnBone(final long frameId, final int boneIndex);

    public static native String XSpriteRemoveModule(final long moduleId);

    public static native void XSpriteRemoveSkinToFrame(final long frameId, final int skinIndex);

    public static native void XSpriteRestIAnimationBoneAngle(final int slot, final int boneIndex);

    public static native void XSpriteRestIAnimationBonePositino(final int slot, final int boneIndex);

    public static native void XSpriteRestIAnimationSkinPositino(final int slot, final int skinIndex);

    public static native void XSpriteRotateAnimation(final long animationId, final float angle);

    public static native void XSpriteRotateIAnimationBone(final int slot, final int boneIndex, final float angle);

    public static native void XSpriteRotateItemFrameComponent(final long frameId, final int index, final float angle);

    public static native void XSpriteSave();

    public static native void XSpriteScaleItemFrameComponentInMultiSelected(final long frameId, final int index, final float anchorX, final float anchorY,
            final float scale);

    public static native void XSpriteSetAnimationScale(final long animationId, final float scaleX, final float scaleY);

    public static native void XSpriteSetFrameBoneAngle(final long frameId, final int boneIndex, final float angle);

    public static native void XSpriteSetFrameBoneInfomation(final long frameId, final int boneIndex, final float length, final float width, final int flags);

    public static native void XSpriteSetFrameShapeRotateAngle(final long frameId, final int index, final float angle);

    public static native void XSpriteSetFrameSkinVertexFModuleXYZ(final long frameId, final int skinIndex, final int vertexIndex, final float x, final float y, final float z);

    public static native void XSpriteSetIAnimationCurrentFrameSkinTriangleVertexesXY(final int slot, final int skinIndex, final int vertexIndex, final float x,
            final float y);

    public static native void XSpriteSetIAnimationCurrentFrameTime(final int slot, final int time);

    public static native void XSpriteSetIItemAnimationBoneBezierInfomation(final int slot, final int boneIndex, final float[] bezier);

    public static native void XSpriteSetIItemAnimationBoneInfomation(final int slot, final int boneIndex, final float[] info, final int flags, final int mode, final int type);

    public static native void XSpriteSetIItemAnimationSkinVertexBezierInfomation(final int slot, final int skinIndex, final float[] bezier);

    public static native void XSpriteSetItemFrameComponentDepth(final long frameId, final int index, final int depth);

    public static native void XSpriteSetModuleBoundary(final long moduleId, final int[] boundary);

    public static native void XSpriteSetShapeInfo(final long frameId, final int index, final JNIShapeInfo info);

    public static native void XSpriteShowHideIItemAnimationBone(final int slot, final int boneIndex);

    public static native float[] XSpriteTransformCanvasXYToBoneXY(final int slot, final int boneIndex, final float x, final float y);

    public static native float[] XSpriteTransfromFModuleXYToModuleXY(final long frameId, final int skinIndex, final float x, final float y);

    public static native void XSpriteUpdateFrameBoundary(final long frameId);

    public static native void XSpriteVerMirrorAnimation(final long animationId);

    public static native byte[] dawnARGB2RGBA(final int[] argb);

    public static native void dawnCreateDexFile(final byte[] data, final String path, final String packageName);

    public static native Object[] dawnCreateFormatedSound(final String source, final String target);

    public static native void dawnCreateManifestFile(final byte[] data, final String path, final int versionCode, final String versionName, final byte[] icon, final String packageName,
            final String appName);

    public static native void dawnCreateResourcesFile(final String path, final String packageName, final String appName);

    public static native void dawnEncrypt(final String source, final String target, final int key);

    public static native void dawnGLLoadIdentity();

    public static native void dawnInitOpenGLES(final int viewX, final int viewY, final int viewWidth, final int viewHeight, final int canvasX, final int canvasY, final int canvasWidth, final int canvasHeight, final int clipX,
            final int clipY, final int clipWidth, final int clipHeight, final int color, final int orientation, final int flags);

    public static native String dawnMD5(final String text);

    public static native int[] dawnRGBA2ARGB(final byte[] rgba);

    /**
     * Called by loadRom with LayoutMetrics.screenWidth and screenHeight before the load message is
     * posted to the render handler.
     */
    public static native void dawnUpdateGLViewContainerSize(final int width, final int height);
}

/*
 * Lets a user start or stop log capture and upload by holding a menu key. init must be called
 * first: it sets the static initStatus from MironoLogService, where 100 means success, and only
 * then creates the single instance holding the app version, MAC, package name and proxy port. Key
 * down records the press time and key up measures the hold. A hold of 2 to 5 seconds toggles
 * capture through MironoLogService, with onCutLog tracking whether capture is running, and results
 * are shown to the user as toasts.
 */
package com.mirono.sdk.uploadlog;

import android.content.Context;
import android.widget.Toast;

import com.mirono.logsdk.reaback.RebackInterface;
import com.mirono.logsdk.service.MironoLogService;
import com.mirono.tvutils.LogUtil;

public class UploadLogControler { 
	/**
	 * -1 marks init as never called; any other value means init ran, even if it failed.
	 */
	private static int INIT_STATUS_UNCALL = -1; 
    private static int initStatus = INIT_STATUS_UNCALL; 

    private static Context appContext = null; 
    private static UploadLogControler mInstance = null; 
    /**
     * Zero means no press is pending, and doTriggerModule resets it to zero after each key up.
     */
    private long menuDownTime = 0;//按键按下时间戳 
    private Toast uploadLogToast = null; 
    /**
     * True from the start of a capture until a stop, a failed start, or the service callback.
     */
    private boolean onCutLog = false; 

    private String apkversion = null; 
    private String mac = null; 
    private String packageName = null; 
    private String proxyPort = null; 

    private UploadLogControler(String apkversion, String mac, String packageName, String proxyPort) { 
            this.apkversion = apkversion; 
            this.mac = mac; 
            this.packageName = packageName; 
            this.proxyPort = proxyPort; 
    } 

    /** 
     * 功能：初始化方法 
     *  
     * @param context:应用上下文对象 
     * @param apkversion :应用版本号 
     * @param mac :MAC 地址 
     * @param packageName ：启动包名 
     * @param proxyPort：proxyPort 端口 
     */ 
    public synchronized static void init(Context context, String apkversion, 
                    String mac, String packageName, String proxyPort) { 
            MironoLogService mironoLogService = MironoLogService.getInstance(); 
            // The service is initialised on every call, even when an instance already exists, and
            // the new status replaces the old one.
            initStatus = mironoLogService.initBasicData(context); 
            appContext = context.getApplicationContext(); 
            LogUtil.d("UploadLogControler/init/initBasicData/result/"+initStatus); 

            // On failure the method returns before creating an instance, so onMenuKeyUp falls back
            // to the error toasts unless an earlier call created one.
            if (initStatus != 100) { 
                    LogUtil.d("UploadLogControler initialize failed..."); 
                    return; 
            } 

            // An existing instance is kept only when all four new arguments are non-null.
            // Otherwise it is replaced, which also drops its press time, toast and capture flag.
            if (mInstance != null && apkversion != null && mac != null 
                            && packageName != null && proxyPort != null) { 
                    LogUtil.d("UploadLogControler repeat initialize ..."); 
                    return; 
            } else { 
                    mInstance = new UploadLogControler(apkversion, mac, packageName, 
                                    proxyPort); 
                    LogUtil.d("UploadLogControler initialize done..."); 
            } 
    } 

    /** 
     * 需要触发日志打包的menu按键的按下时执行该方法 
     */ 
    public static void onMenuKeyDown() { 
            if (!checkIfHasInited()) 
                    return; 
            if (mInstance != null) { 
                    mInstance.doMenuKeyDown(); 
            } 
    } 

    /** 
     * 需要触发日志打包的menu按键的抬起时执行该方法 
     *  
     * @param oemid 
     * @return true：触发了日志开启或关闭 <br /> 
     *         false：未触发日志操作 
     */ 
    public static boolean onMenuKeyUp(String oemid) { 
            // Init must have been called, successfully or not, for key up to have any effect; a
            // failed init reaches the toast branches below.
            if (!checkIfHasInited()) 
                    return false; 

            boolean back = false; 
            if (mInstance != null) { 
                    back = mInstance.doMenuKeyUp_2(oemid); 

            } else if (initStatus == 101) { // 由于内存不足的原因初始化失败 
                    String msg = "提示：(" 
                                    + initStatus 
                                    + ")您当前内存已满，无法继续截取日志，请清理内存后，再继续此操作。"; 
                    Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show(); 
            } else { 
                    String msg = "提示：(" + initStatus + ")很抱歉，由于未知原因，操作失败。"; 
                    Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show(); 
            } 

            return back; 
    } 

    /** 
     * 停止日志打包的进程 
     */ 
    public static void closeLogcatProcess() { 
            // Stops capture through closeProcess only while onCutLog is set, so calls after the
            // first do nothing.
            if (!checkIfInitSuccessed())// 未初始化成功时直接返回，避免空指针 
                    return; 

            if (mInstance.onCutLog) { 
                    MironoLogService mironoLogService = MironoLogService.getInstance(); 

                    mironoLogService.closeProcess(); 
                    mInstance.onCutLog = false; 
                    LogUtil.d("UploadLogControler/home key down/closeProcess..."); 
            } 
    } 

    private static boolean checkIfHasInited() { 
            return initStatus != INIT_STATUS_UNCALL; 
    } 

    private static boolean checkIfInitSuccessed() { 
            if (mInstance == null) { 
                    LogUtil.d("UploadLogControler hasn't initialized ..."); 
                    return false; 
            } 
            return true; 
    } 

    private void doMenuKeyDown() { 
            // Only the first key down is recorded, so repeated key-down events while the key is
            // held do not move the start time.
            if (menuDownTime == 0) { 
                    menuDownTime = System.currentTimeMillis(); 
            } 
    } 

    private boolean doMenuKeyUp_2(String oemid) { 
            return doTriggerModule(oemid); 
    } 

    private boolean doTriggerModule(String oemid) { 
            boolean back = true; 
            // If key up comes with no recorded key down, menuDownTime is 0 and the difference is
            // the whole current time. That is far above 5000, so nothing triggers.
            long menupresstime = System.currentTimeMillis() - menuDownTime; 
            LogUtil.d("UploadLogControler/upload log menu on pressed time/" 
                            + menupresstime); 
            menuDownTime = 0; 

            // Holds from 2000 to 5000 ms inclusive trigger, so 3000 ms toggles capture, while 1500
            // or 6000 ms returns false and does nothing else. A trigger returns true even when the
            // oemid check below cancels it.
            if (menupresstime < 2000 || menupresstime > 5000) { 
                    back = false; 
            } else { 
                    if (oemid == null || oemid.length() == 0) { 
                            LogUtil.d("UploadLogControler alert : oemid == null ! operation canceled"); 
                            Toast.makeText(appContext, "oemid 为 null，操作取消。",Toast.LENGTH_LONG) 
                                            .show(); 
                    } else if (onCutLog) { 
                            stopUploadLog(); 
                            LogUtil.d("UploadLogControler/upload log stop..."); 
                    } else {// 触发开启 
                            LogUtil.d("UploadLogControler/upload log begin..."); 
                            startUploadLog(appContext, oemid); 
                    } 
            } 
            return back; 
    } 

    /** 
     * 功能：抓取日志并上传 
     *  
     * @param context:当前调用程序应用的上下文对象 
     * @param oemid :OEM 号 
     */ 
    private void startUploadLog(Context context, String oemid) { 
            // Set before logcat runs, and cleared below when logcat returns a null or empty begin
            // time.
            onCutLog = true; 
            // One toast is created lazily and reused, so each new message replaces the previous
            // text on the same toast.
            if (uploadLogToast == null) { 
                    uploadLogToast = Toast.makeText(context.getApplicationContext(), "", 
                                    Toast.LENGTH_LONG); 
            } 
            MironoLogService mironoLogService = MironoLogService.getInstance(); 

            RebackInterface rebackInterface = new RebackInterface() { 
                    @Override 
                    public void reaback(int inumber, String depict) { 
                            LogUtil.d("UploadLogControler/upload log backcall/code/" 
                                            + inumber + "/desc/" + depict); 
                            // Any callback code ends capture. 107 is shown as success, 101 as
                            // memory full, and any other code with the service's description.
                            onCutLog = false; 
                            if (inumber == 107) { // 上传成功 
                                    uploadLogToast.setText("日志上传成功。"); 
                            } else if (inumber == 101) { // 内存不足，无法继续截取日志 
                                    uploadLogToast 
                                                    .setText("提示：(" 
                                                                    + inumber 
                                                                    + ")您当前内存已满，无法继续截取日志，请清理内存后，再继续此操作。"); 
                            } else { 
                                    uploadLogToast.setText("提示：(" + inumber + ")" 
                                                    + depict); 
                            } 

                            uploadLogToast.show(); 
                    } 
            }; 

            String beginTime = mironoLogService.logcat(apkversion, oemid, 
                            mac, packageName, rebackInterface, proxyPort); 
            if (beginTime == null || "".equals(beginTime)) { 
                    onCutLog = false; 
            } else { 
                    uploadLogToast.setText("日志抓取开始..." + beginTime); 
                    uploadLogToast.show(); 
            } 
    } 

    /** 
     * 功能：停止日志抓取 
     */ 
    private void stopUploadLog() { 
            MironoLogService mironoLogService = MironoLogService.getInstance(); 
            // Uses closeLogcat, whereas closeLogcatProcess calls closeProcess; both clear
            // onCutLog.
            mironoLogService.closeLogcat(); 
            onCutLog = false; 
    } 

}

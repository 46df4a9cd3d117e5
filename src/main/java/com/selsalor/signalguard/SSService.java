/*
 * Runs as a background Android service that watches signal strength and service state, records
 * readings, and tries to repair a lost signal by turning the mobile radio or airplane mode off and
 * on. onCreate loads settings from the logrecord table and the SystemParm preferences into mostly
 * static fields. It then starts helper threads, registers a telephony listener and a broadcast
 * receiver, and builds the status notification. The listener, receiver and thread classes are
 * built with this service, and they share the static fields as common state. Status changes reach
 * the notification through postStatusCode and notificationHandler, while repair requests go to
 * messageHandler through sendServerMessage. onDestroy removes the listeners and, unless
 * isRestartSuppressed is set, starts the service again.
 */
package com.selsalor.signalguard;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.selsalor.model.SignalRecord;
import com.selsalor.utils.config.SignalGuardUtils;
import com.selsalor.utils.db.DatabaseHelper;

import java.io.DataOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SSService extends Service {

    /**
     * initNotification creates this. showNotification and cancelNotification both use id 1012 on
     * it, so initNotification must run before either is called.
     */
    private static NotificationManager notificationManager;
    static Notification notification;
    private static Intent mainIntent;
    static PendingIntent mainPendingIntent;
    static RemoteViews notificationView;
    /**
     * Set once in onCreate from isSimReady. While false, tryFixSignal returns without doing
     * anything.
     */
    private static boolean simReady = false;
    /**
     * Used only when fixSignalSleepMode is 2. acquireWakeLock creates it when the field is null,
     * and releaseWakeLock sets it back to null after releasing it.
     */
    private static PowerManager.WakeLock wakeLock = null;
    static String lastSignalText = null;
    static String serviceStateText = null;
    /**
     * tryFixSignal acts only for codes 1 and 2, and for 3 when airplaneEnabled is not 1.
     * logSignalRecord treats 2, 3 and 4 as not abnormal and also stores the code as the record's
     * radio type.
     */
    static int serviceStateCode = 0;
    static int defaultIconId = R.drawable.signal72;
    private static int fixRetryCount = 0;
    static int logCount = 0;
    static int alertLogCount = 0;
    static int signalBars = 0;
    private static int sampleCounter = 0;
    static String notifyTitle = null;
    static String notifyText = null;
    static int signalMagnitude = 0;
    private static int retryState = 0;
    private static int lostSignalCount = 0;
    static boolean isGsm = false;
    private static long lastSwitchTime = 0L;
    private static long lastCheckTime = 0L;
    /**
     * Holds the time logSignalRecord last passed its 30-second throttle, in epoch milliseconds. It
     * starts at 0, so the first throttled call always writes.
     */
    private static long lastSignalLogTime = 0L;
    /**
     * Holds the last known network type label and is never set to "Unknown (0G)".
     * updateNetworkInfo posts status code 4 when a different known label replaces it.
     */
    private static String lastNetworkTypeName = null;
    /**
     * 21600 seconds is six hours.
     */
    static long maxSleepSeconds = 21600L;
    private static int isBootRun = 0;
    static int isRunIcon = 0;
    static int runIconType = 0;
    /**
     * loadSettings fills this from IsFixSignal. A value of 2 makes tryFixSignal return at once.
     */
    static int fixSignalMode = 0;
    /**
     * A value of 1 makes scheduleFixSleep set a wake-up alarm. A value of 2 holds a partial wake
     * lock from onCreate until onDestroy.
     */
    static int fixSignalSleepMode = 0;
    /**
     * Alarm offset in seconds for scheduleFixSleep. When it is 0, the offset is fixDelaySeconds
     * plus 20.
     */
    static int fixSignalSleepCycle = 0;
    static int isLostRing = 0;
    static String lostRingType = null;
    static int isLostShake = 0;
    static int isLostLed = 0;
    static int isRestoreRing = 0;
    static String restoreRingType = null;
    static int isRestoreShake = 0;
    static int isRestoreLed = 0;
    static int isBaseChangeRing = 0;
    static String baseChangeRingType = null;
    static int isBaseChangeShake = 0;
    static int isBaseChangeLed = 0;
    /**
     * When this is 1, logSignalRecord marks every record as abnormal, whatever the readings are.
     */
    private static int quietMode = 0;
    /**
     * Checked before isGsm in logSignalRecord, so an LTE reading always uses the -105 dBm
     * threshold.
     */
    static boolean isLte = false;
    /**
     * These three dBm readings go into each SignalRecord as strings and decide its abnormal flag.
     */
    static int gsmSignalDbm = 0;
    static int cdmaSignalDbm = 0;
    static int evdoSignalDbm = 0;
    /**
     * Minimum gap in seconds that isRecentlyRang enforces between rings. A value of 0 turns the
     * check off, and the method then returns false.
     */
    static int fixNoRingSeconds = 0;
    /**
     * A value of 1 makes isQuietHours report quiet before 06:00:00 and after 21:00:00.
     */
    static int needMute = 0;
    /**
     * loadSettings falls back to 3 when the stored preference reads 0.
     */
    static int fixTriggerSeconds = 3;
    /**
     * A value of 1 makes isQuietHours return true at any hour, before the clock check runs.
     */
    static int quietHoursMode = 0;
    static int airplaneEnabled = 0;
    /**
     * Read from IsEnableFixData. loadSettings may raise it from 0 to 1 based on the build brand.
     */
    static int fixDataEnabled = 0;
    /**
     * Selects the repair method in applyFixMode: 0 picks by API level, 1 toggles the mobile radio,
     * 2 toggles airplane mode. tryFixSignal also warns when this is 2 and no su binary is found.
     */
    static int fixMode = 0;
    private static int forceMode = 0;
    static String lastLogTime = null;
    private static int sleepCounter = 0;
    /**
     * Set to 1 when the saved SavePowerFlag is 1, which turns listening and the radio off. It is 2
     * in every other case.
     */
    static int savePowerMode = 0;
    static int inCall = 0;
    private static String lastTag = null;
    /**
     * initIconTables fills these with drawable resource ids. The light and dark tables take
     * indexes 0 to 140, and the small table takes 0 to 46.
     */
    static int signalIconsLight[] = new int[141];
    static int signalIconsDark[] = new int[141];
    static int signalIconsSmall[] = new int[47];
    ServiceSettingsReceiver systemEventReceiver;
    private BroadcastUpdateThread broadcastThread;
    Context appContext;
    TelephonyManager telephonyManager;
    PhoneSignalListener phoneStateListener;
    /**
     * sendServerMessage sets this to true. In this class only onCreate clears it, and while it is
     * true tryFixSignal does nothing.
     */
    boolean isMessagePending;
    boolean isWaitingBoot;
    boolean isScreenOff;
    boolean isSignalLost;
    Handler messageHandler;
    private boolean isReady = false;
    boolean isStarted = false;
    /**
     * Set when onCreate takes the boot-restart path. tryFixSignal refuses to act while it is true.
     */
    boolean isRestarting = false;
    SignalGuardUtils configStore = new SignalGuardUtils();
    BackgroundTask backgroundTask = new BackgroundTask();
    int repairRoundCount = 0;
    String signalDbmText = null;
    String statusSummary = null;
    /**
     * Remembers whether the root pm grant succeeded, so on API 17 setAirplaneMode runs
     * grantWriteSecureSettings only until one attempt succeeds.
     */
    private boolean isRootGranted = false;
    /**
     * When true, onDestroy does not start the service again.
     */
    boolean isRestartSuppressed = false;
    long wifiConnectedTime = 0L;
    /**
     * Used only by scheduleFixSleep, as the base of the alarm offset when no sleep cycle is set.
     */
    int fixDelaySeconds = 0;
    private final String updateAction = "com.selsalor.signalguard.UPDATE_ALL";
    private int serviceState = 0;
    private Handler notificationHandler;

    /**
     * Creates the handler in the constructor, so postStatusCode can send messages as soon as the
     * service object exists.
     */
    public SSService() {
        notificationHandler = new NotificationHandler(this);
    }

    /**
     * Sends the code as its decimal string in Message.obj, and NotificationHandler decides what
     * each code means. In this class, onCreate sends 1 and a change of network type sends 4.
     */
    final void postStatusCode(int code)
    {
        Message message = new Message();
        message.obj = String.valueOf(code);
        notificationHandler.sendMessage(message);
    }

    /**
     * Returns null for any phone type other than NONE, GSM and CDMA. The string joins in
     * updateNetworkInfo would then show that as "null".
     */
    private String getRadioTypeName(int phoneType)
    {
        String name = null;
        switch(phoneType)
        {
        case TelephonyManager.PHONE_TYPE_NONE:
            name = "No radio";
            break;

        case TelephonyManager.PHONE_TYPE_GSM:
            name = "GSM";
            break;

        case TelephonyManager.PHONE_TYPE_CDMA:
            name = "CDMA";
            break;
        }
        return name;
    }

    /**
     * Maps the TelephonyManager network type numbers 1 to 15 to display labels. Every other value,
     * 0 included, gives "Unknown (0G)", which logSignalRecord and updateNetworkInfo compare
     * against to detect an unknown type. For example, 13 gives "LTE (4G)".
     */
    final String getNetworkTypeName(int networkType)
    {
        String name;
        switch(networkType)
        {
        case 1:
            name = "GPRS (2.5G)";
            break;

        case 2:
            name = "EDGE (2.75G)";
            break;

        case 3:
            name = "UMTS (3G)";
            break;

        case 4:
            name = "CDMA (2G)";
            break;

        case 5:
            name = "EVDO0 (3G)";
            break;

        case 6:
            name = "EVDOA (3G)";
            break;

        case 7:
            name = "1xRTT (2G)";
            break;

        case 8:
            name = "HSDPA (3G)";
            break;

        case 9:
            name = "HSUPA (3G)";
            break;

        case 10:
            name = "HSPA (3G)";
            break;

        case 11:
            name = "iDen (2G)";
            break;

        case 12:
            name = "EVDOB (3G)";
            break;

        case 13:
            name = "LTE (4G)";
            break;

        case 14:
            name = "EHRPD (3G)";
            break;

        case 15:
            name = "HSPA+ (3G)";
            break;

        default:
            name = "Unknown (0G)";
            break;
        }
        return name;
    }

    /**
     * Builds the static notification objects and a PendingIntent that opens MainActivity. The
     * intent flags start it in a new task and clear any activities above an existing copy.
     */
    private void initNotification()
    {
        notificationManager = (NotificationManager)getSystemService("notification");
        notification = new Notification();
        notificationView = new RemoteViews(getPackageName(), R.layout.statusmsgview);
        mainIntent = new Intent(this, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainPendingIntent = PendingIntent.getActivity(this, 0, mainIntent, 0);
    }

    /**
     * Reposting under the fixed id 1012 replaces the notification that is already shown, not
     * adding another one.
     */
    final void showNotification()
    {
        notificationManager.notify(1012, notification);
    }

    /**
     * In sleep mode 1, sets a one-shot RTC_WAKEUP alarm that broadcasts "startSleepService" to
     * SSBootBroadcast. For example, a cycle of 0 with fixDelaySeconds 10 fires in 30 seconds, and
     * a cycle of 600 fires in ten minutes. Because the request code and intent are fixed, a later
     * call replaces the pending alarm and does not add a second one.
     */
    private void scheduleFixSleep()
    {
        if(fixSignalSleepMode == 1)
        {
            Intent intent = new Intent(this, SSBootBroadcast.class);
            intent.setAction("startSleepService");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Without a configured cycle, wake up shortly after the cooldown
            if(fixSignalSleepCycle == 0)
                calendar.add(Calendar.SECOND, fixDelaySeconds + 20);
            else
                calendar.add(Calendar.SECOND, fixSignalSleepCycle);
            AlarmManager alarmManager = (AlarmManager)getSystemService("alarm");
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    final void cancelNotification()
    {
        notificationManager.cancel(1012);
    }

    /**
     * A partial wake lock keeps the CPU running while the screen is off. Turning off reference
     * counting means one release frees the lock, however often acquire is called.
     */
    private void acquireWakeLock()
    {
        if(wakeLock == null)
        {
            wakeLock = ((PowerManager)getSystemService("power")).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
            wakeLock.acquire();
            wakeLock.setReferenceCounted(false);
        }
    }

    /**
     * When radioOff is true, the radio or airplane mode is switched so the phone leaves the
     * network, and false reverses it. In mode 0 on API 19, radioOff true calls
     * setMobileRadio(false). On API 23 the same call goes to setAirplaneMode(true). Modes other
     * than 0, 1 and 2 do nothing.
     */
    void applyFixMode(int mode, boolean radioOff)
    {
        switch(mode)
        {
        case 0:
            if(Build.VERSION.SDK_INT >= 17 && Build.VERSION.SDK_INT < 21)
            {
                SignalGuardUtils.setMobileRadio(this, !radioOff);
                break;
            }
            setAirplaneMode(radioOff);
            break;

        case 1:
            SignalGuardUtils.setMobileRadio(this, !radioOff);
            break;

        case 2:
            setAirplaneMode(radioOff);
            break;

        default:
            break;
        }
    }

    /**
     * If the thread is interrupted, this logs the stack trace and returns early. The caller cannot
     * tell whether the full delay passed.
     */
    void sleepQuietly(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch(InterruptedException interruptedexception)
        {
            interruptedexception.printStackTrace();
        }
    }

    /**
     * Builds a SignalRecord from the current static readings and saves it through configStore.
     * When throttle is true, at most one record is written every 30 seconds.
     */
    final void logSignalRecord(Context context, boolean throttle, boolean reserved)
    {
        if(gsmSignalDbm < -140 && gsmSignalDbm >= -1 || cdmaSignalDbm < -140 && cdmaSignalDbm >= -1 || evdoSignalDbm < -140 && evdoSignalDbm >= -1)
            return;
        // For example, with the last write at t, a call at t+20 s returns and a call at t+31 s
        // writes and moves the window to t+31 s.
        if(throttle)
        {
            if(System.currentTimeMillis() - lastSignalLogTime <= 30000L)
                return;
            lastSignalLogTime = System.currentTimeMillis();
        }
        // Start and end times are both this moment. The record carries no location: the
        // coordinates, accuracy and location type are zero.
        String now = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
        SignalRecord record = new SignalRecord();
        // This label also feeds the abnormal check below, so an unknown network type always starts
        // as not abnormal.
        String networkTypeName = getNetworkTypeName(telephonyManager.getNetworkType());
        record.setNetworkType(networkTypeName);
        record.setRadioType(serviceStateCode);
        if(isGsm)
            record.setSecondarySim(1);
        else
            record.setSecondarySim(0);
        record.setGsmSignal(String.valueOf(gsmSignalDbm));
        record.setCdmaSignal(String.valueOf(cdmaSignalDbm));
        record.setEvdoSignal(String.valueOf(evdoSignalDbm));
        record.setStartTime(now);
        record.setEndTime(now);
        record.setUploadState(0);
        record.setLatitude(0.0D);
        record.setLongitude(0.0D);
        record.setAccuracy(0.0F);
        record.setLocationType(0);
        record.setAddress("0");
        int abnormal;
        // abnormal starts at 1 unless serviceStateCode is 2, 3 or 4 or the network type is unknown. A
        // good enough signal then clears it. Strict mode needs GSM above -105. The secondary SIM
        // needs GSM above -93. Otherwise both CDMA and EVDO must be above -93. For example, strict
        // mode with GSM -100 gives 0 and GSM -110 stays 1. quietMode 1 overrides everything to 1.
        if(serviceStateCode != 2 && serviceStateCode != 3 && serviceStateCode != 4 && !"Unknown (0G)".equals(networkTypeName))
            abnormal = 1;
        else
            abnormal = 0;
        // Only one threshold branch applies. LTE comes first, then the GSM path, then the CDMA
        // path, which needs both CDMA and EVDO to pass.
        if(isLte)
        {
            if(gsmSignalDbm > -105)
                abnormal = 0;
        } else
        if(isGsm)
        {
            if(gsmSignalDbm > -93)
                abnormal = 0;
        } else
        if(cdmaSignalDbm > -93 && evdoSignalDbm > -93)
            abnormal = 0;
        if(quietMode == 1)
            abnormal = 1;
        record.setAbnormal(abnormal);
        // Storage is left entirely to configStore.saveSignalRecord.
        configStore.saveSignalRecord(context, record);
    }

    /**
     * Rebuilds the notification title and a "~"-separated summary. For example, an operator named
     * X gives "X~GSM~LTE (4G)~" followed by serviceStateText, a dash and the SIM state label. The
     * first known network type is stored without notice. After that, each change to a different
     * known type is stored and posts status code 4, and unknown types are ignored.
     */
    void updateNetworkInfo(TelephonyManager telephony)
    {
        notifyTitle = getResources().getString(R.string.notify_title_prefix) + telephony.getNetworkOperatorName() + "(" + getRadioTypeName(telephony.getPhoneType()) + ")";
        statusSummary = telephony.getNetworkOperatorName() + "~" + getRadioTypeName(telephony.getPhoneType()) + "~" + getNetworkTypeName(telephony.getNetworkType()) + "~" + serviceStateText + "-" + getSimStateName();
        String networkTypeName = getNetworkTypeName(telephony.getNetworkType());
        if(lastNetworkTypeName == null || lastNetworkTypeName.trim().length() == 0)
        {
            if(networkTypeName != null && !networkTypeName.equals("Unknown (0G)"))
                lastNetworkTypeName = networkTypeName;
        } else
            if(networkTypeName != null && !networkTypeName.equals("Unknown (0G)") && !networkTypeName.equals(lastNetworkTypeName))
            {
                lastNetworkTypeName = networkTypeName;
                postStatusCode(4);
            }
    }

    /**
     * Writes data and msgData joined by a space to the log, then stores each one separately under
     * "Signal_data" and "Signal_MsgData". String.valueOf turns a null data value into "null" in
     * the log line.
     */
    void saveSignalData(String data, String msgData)
    {
        SignalGuardUtils.writeLog(this, (new StringBuilder(String.valueOf(data))).append(" ").append(msgData).toString());
        SignalGuardUtils.saveVarRecord(this, "Signal_data", data);
        SignalGuardUtils.saveVarRecord(this, "Signal_MsgData", msgData);
    }

    /**
     * Releases only a lock that is currently held, and clears the static field in that case.
     */
    private void releaseWakeLock()
    {
        if(wakeLock != null && wakeLock.isHeld())
        {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Treats every SIM state except ABSENT as ready, including UNKNOWN, PIN_REQUIRED and
     * NETWORK_LOCKED.
     */
    private boolean isSimReady()
    {
        if(telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT)
            return true;
        else
            return false;
    }

    /**
     * Each call builds and starts a separate SignalReportThread for this service.
     */
    final void startReportThread()
    {
        new SignalReportThread(this).start();
    }

    /**
     * Each call builds and starts a separate SignalReportOnceThread.
     */
    final void startReportOnceThread()
    {
        new SignalReportOnceThread(this).start();
    }

    final void tryFixSignal()
    {
        // Proceeds only for serviceStateCode 1 or 2, or 3 when airplaneEnabled is not 1. Mode 2 of
        // fixSignalMode disables fixing. The SIM must be present, and the service must not be in
        // the boot restart path or already waiting on a sent message.
        if(((serviceStateCode != 1 && serviceStateCode != 2) && (serviceStateCode != 3 || airplaneEnabled == 1)) || (fixSignalMode == 2) || (simReady == false) || (isRestarting) || (isMessagePending)){
            return;
        }
        // If the count is not yet reached, it is raised by one before the request is sent.
        // Otherwise a toast shows the resource string and nothing is sent.
        if(!configStore.isOtherFcReached(this)){
            configStore.incrementOtherFcState(this, 1);
            // On API 17 and later, airplane mode needs root here. Without an su binary this only
            // warns, and the request is still sent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isRooted() == false && fixMode == 2) {
                String t = getResources().getString(R.string.airplane_needs_root);
                Toast.makeText(getApplicationContext(), t, Toast.LENGTH_SHORT).show();
            }
            try {
                // This sends the text "DOSENDEVENSERVERMSG&true" to messageHandler and sets
                // isMessagePending, which blocks further attempts.
                sendServerMessage("DOSENDEVENSERVERMSG", "true");
            } catch (Exception e) {
                Log.i("TAG", "Exception---doSendEvenServerMsg");
            }
        }
        else{
            String t = getResources().getString(2131165496);
            Toast.makeText(getApplicationContext(), t, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns a localized label for the SIM state. UNKNOWN and any unlisted state share the
     * sim_state_unknown text.
     */
    private String getSimStateName()
    {
        String name;
        switch(telephonyManager.getSimState())
        {
        case TelephonyManager.SIM_STATE_UNKNOWN:
            name = getResources().getString(R.string.sim_state_unknown);
            break;

        case TelephonyManager.SIM_STATE_ABSENT:
            name = getResources().getString(R.string.sim_state_absent);
            break;

        case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            name = getResources().getString(R.string.sim_state_pin_required);
            break;

        case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            name = getResources().getString(R.string.sim_state_puk_required);
            break;

        case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
            name = getResources().getString(R.string.sim_state_network_locked);
            break;

        case TelephonyManager.SIM_STATE_READY:
            name = getResources().getString(R.string.sim_state_ready);
            break;

        default:
            name = getResources().getString(R.string.sim_state_unknown);
            break;
        }
        return name;
    }

    /**
     * Formatting and then parsing "HH:mm:ss" moves the current time onto the epoch day, so only
     * the time of day is compared against 06:00:00 and 21:00:00. For example, 22:30:00 and
     * 05:59:59 are quiet, and exactly 06:00:00 or 21:00:00 is not. A failed parse throws
     * ParseException to the caller.
     */
    final boolean isQuietHours()
            throws ParseException
    {
        boolean quiet = false;
        if(quietHoursMode == 1)
            return true;
        if(needMute == 1)
        {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            long nowSeconds = format.parse(format.format(new Date())).getTime() / 1000L;
            long startSeconds = format.parse("06:00:00").getTime() / 1000L;
            long endSeconds = format.parse("21:00:00").getTime() / 1000L;
            if(nowSeconds < startSeconds || nowSeconds > endSeconds)
                quiet = true;
        }
        return quiet;
    }

    /**
     * Returns true when the last recorded ring was fewer than fixNoRingSeconds ago. Every check
     * with a stored time in the past also stores now, so each call counts as a ring. For example,
     * with a limit of 60 and a ring 40 seconds ago, it returns true and moves the stored time to
     * now. An empty record means a last time of 0, which gives false.
     */
    final boolean isRecentlyRang()
            throws ParseException
    {
        boolean recent = false;
        if(fixNoRingSeconds != 0)
        {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String lastRing = SignalGuardUtils.loadVarRecord(this, "sLastRingTime");
            long lastTime;
            if(lastRing != null && !"".equals(lastRing))
                lastTime = format.parse(lastRing).getTime();
            else
                lastTime = 0L;
            Date now = new Date();
            long nowTime = now.getTime();
            // A stored time in the future leaves the record untouched
            if(nowTime >= lastTime)
            {
                recent = (nowTime - lastTime) / 1000L < fixNoRingSeconds;
                SignalGuardUtils.saveVarRecord(this, "sLastRingTime", format.format(now));
            }
        }
        return recent;
    }

    /**
     * Fills the three icon tables with fixed drawable resource ids. Callers read these by index,
     * so the entries must keep their positions and stay within each array's declared length.
     */
    private void initIconTables()
    {
        signalIconsLight[0] = 2130837703;
        signalIconsLight[1] = 2130837704;
        signalIconsLight[2] = 2130837756;
        signalIconsLight[3] = 2130837767;
        signalIconsLight[4] = 2130837778;
        signalIconsLight[5] = 2130837789;
        signalIconsLight[6] = 2130837800;
        signalIconsLight[7] = 2130837811;
        signalIconsLight[8] = 2130837822;
        signalIconsLight[9] = 2130837833;
        signalIconsLight[10] = 2130837705;
        signalIconsLight[11] = 2130837716;
        signalIconsLight[12] = 2130837727;
        signalIconsLight[13] = 2130837738;
        signalIconsLight[14] = 2130837749;
        signalIconsLight[15] = 2130837751;
        signalIconsLight[16] = 2130837752;
        signalIconsLight[17] = 2130837753;
        signalIconsLight[18] = 2130837754;
        signalIconsLight[19] = 2130837755;
        signalIconsLight[20] = 2130837757;
        signalIconsLight[21] = 2130837758;
        signalIconsLight[22] = 2130837759;
        signalIconsLight[23] = 2130837760;
        signalIconsLight[24] = 2130837761;
        signalIconsLight[25] = 2130837762;
        signalIconsLight[26] = 2130837763;
        signalIconsLight[27] = 2130837764;
        signalIconsLight[28] = 2130837765;
        signalIconsLight[29] = 2130837766;
        signalIconsLight[30] = 2130837768;
        signalIconsLight[31] = 2130837769;
        signalIconsLight[32] = 2130837770;
        signalIconsLight[33] = 2130837771;
        signalIconsLight[34] = 2130837772;
        signalIconsLight[35] = 2130837773;
        signalIconsLight[36] = 2130837774;
        signalIconsLight[37] = 2130837775;
        signalIconsLight[38] = 2130837776;
        signalIconsLight[39] = 2130837777;
        signalIconsLight[40] = 2130837779;
        signalIconsLight[41] = 2130837780;
        signalIconsLight[42] = 2130837781;
        signalIconsLight[43] = 2130837782;
        signalIconsLight[44] = 2130837783;
        signalIconsLight[45] = 2130837784;
        signalIconsLight[46] = 2130837785;
        signalIconsLight[47] = 2130837786;
        signalIconsLight[48] = 2130837787;
        signalIconsLight[49] = 2130837788;
        signalIconsLight[50] = 2130837790;
        signalIconsLight[51] = 2130837791;
        signalIconsLight[52] = 2130837792;
        signalIconsLight[53] = 2130837793;
        signalIconsLight[54] = 2130837794;
        signalIconsLight[55] = 2130837795;
        signalIconsLight[56] = 2130837796;
        signalIconsLight[57] = 2130837797;
        signalIconsLight[58] = 2130837798;
        signalIconsLight[59] = 2130837799;
        signalIconsLight[60] = 2130837801;
        signalIconsLight[61] = 2130837802;
        signalIconsLight[62] = 2130837803;
        signalIconsLight[63] = 2130837804;
        signalIconsLight[64] = 2130837805;
        signalIconsLight[65] = 2130837806;
        signalIconsLight[66] = 2130837807;
        signalIconsLight[67] = 2130837808;
        signalIconsLight[68] = 2130837809;
        signalIconsLight[69] = 2130837810;
        signalIconsLight[70] = 2130837812;
        signalIconsLight[71] = 2130837813;
        signalIconsLight[72] = 2130837814;
        signalIconsLight[73] = 2130837815;
        signalIconsLight[74] = 2130837816;
        signalIconsLight[75] = 2130837817;
        signalIconsLight[76] = 2130837818;
        signalIconsLight[77] = 2130837819;
        signalIconsLight[78] = 2130837820;
        signalIconsLight[79] = 2130837821;
        signalIconsLight[80] = 2130837823;
        signalIconsLight[81] = 2130837824;
        signalIconsLight[82] = 2130837825;
        signalIconsLight[83] = 2130837826;
        signalIconsLight[84] = 2130837827;
        signalIconsLight[85] = 2130837828;
        signalIconsLight[86] = 2130837829;
        signalIconsLight[87] = 2130837830;
        signalIconsLight[88] = 2130837831;
        signalIconsLight[89] = 2130837832;
        signalIconsLight[90] = 2130837834;
        signalIconsLight[91] = 2130837835;
        signalIconsLight[92] = 2130837836;
        signalIconsLight[93] = 2130837837;
        signalIconsLight[94] = 2130837838;
        signalIconsLight[95] = 2130837839;
        signalIconsLight[96] = 2130837840;
        signalIconsLight[97] = 2130837841;
        signalIconsLight[98] = 2130837842;
        signalIconsLight[99] = 2130837843;
        signalIconsLight[100] = 2130837706;
        signalIconsLight[101] = 2130837707;
        signalIconsLight[102] = 2130837708;
        signalIconsLight[103] = 2130837709;
        signalIconsLight[104] = 2130837710;
        signalIconsLight[105] = 2130837711;
        signalIconsLight[106] = 2130837712;
        signalIconsLight[107] = 2130837713;
        signalIconsLight[108] = 2130837714;
        signalIconsLight[109] = 2130837715;
        signalIconsLight[110] = 2130837717;
        signalIconsLight[111] = 2130837718;
        signalIconsLight[112] = 2130837719;
        signalIconsLight[113] = 2130837720;
        signalIconsLight[114] = 2130837721;
        signalIconsLight[115] = 2130837722;
        signalIconsLight[116] = 2130837723;
        signalIconsLight[117] = 2130837724;
        signalIconsLight[118] = 2130837725;
        signalIconsLight[119] = 2130837726;
        signalIconsLight[120] = 2130837728;
        signalIconsLight[121] = 2130837729;
        signalIconsLight[122] = 2130837730;
        signalIconsLight[123] = 2130837731;
        signalIconsLight[124] = 2130837732;
        signalIconsLight[125] = 2130837733;
        signalIconsLight[126] = 2130837734;
        signalIconsLight[127] = 2130837735;
        signalIconsLight[128] = 2130837736;
        signalIconsLight[129] = 2130837737;
        signalIconsLight[130] = 2130837739;
        signalIconsLight[131] = 2130837740;
        signalIconsLight[132] = 2130837741;
        signalIconsLight[133] = 2130837742;
        signalIconsLight[134] = 2130837743;
        signalIconsLight[135] = 2130837744;
        signalIconsLight[136] = 2130837745;
        signalIconsLight[137] = 2130837746;
        signalIconsLight[138] = 2130837747;
        signalIconsLight[139] = 2130837748;
        signalIconsLight[140] = 2130837750;
        // The dark table uses the same 141 index positions as the light table.
        signalIconsDark[0] = 2130837849;
        signalIconsDark[1] = 2130837850;
        signalIconsDark[2] = 2130837892;
        signalIconsDark[3] = 2130837903;
        signalIconsDark[4] = 2130837914;
        signalIconsDark[5] = 2130837925;
        signalIconsDark[6] = 2130837936;
        signalIconsDark[7] = 2130837947;
        signalIconsDark[8] = 2130837958;
        signalIconsDark[9] = 2130837969;
        signalIconsDark[10] = 2130837851;
        signalIconsDark[11] = 2130837862;
        signalIconsDark[12] = 2130837873;
        signalIconsDark[13] = 2130837884;
        signalIconsDark[14] = 2130837886;
        signalIconsDark[15] = 2130837887;
        signalIconsDark[16] = 2130837888;
        signalIconsDark[17] = 2130837889;
        signalIconsDark[18] = 2130837890;
        signalIconsDark[19] = 2130837891;
        signalIconsDark[20] = 2130837893;
        signalIconsDark[21] = 2130837894;
        signalIconsDark[22] = 2130837895;
        signalIconsDark[23] = 2130837896;
        signalIconsDark[24] = 2130837897;
        signalIconsDark[25] = 2130837898;
        signalIconsDark[26] = 2130837899;
        signalIconsDark[27] = 2130837900;
        signalIconsDark[28] = 2130837901;
        signalIconsDark[29] = 2130837902;
        signalIconsDark[30] = 2130837904;
        signalIconsDark[31] = 2130837905;
        signalIconsDark[32] = 2130837906;
        signalIconsDark[33] = 2130837907;
        signalIconsDark[34] = 2130837908;
        signalIconsDark[35] = 2130837909;
        signalIconsDark[36] = 2130837910;
        signalIconsDark[37] = 2130837911;
        signalIconsDark[38] = 2130837912;
        signalIconsDark[39] = 2130837913;
        signalIconsDark[40] = 2130837915;
        signalIconsDark[41] = 2130837916;
        signalIconsDark[42] = 2130837917;
        signalIconsDark[43] = 2130837918;
        signalIconsDark[44] = 2130837919;
        signalIconsDark[45] = 2130837920;
        signalIconsDark[46] = 2130837921;
        signalIconsDark[47] = 2130837922;
        signalIconsDark[48] = 2130837923;
        signalIconsDark[49] = 2130837924;
        signalIconsDark[50] = 2130837926;
        signalIconsDark[51] = 2130837927;
        signalIconsDark[52] = 2130837928;
        signalIconsDark[53] = 2130837929;
        signalIconsDark[54] = 2130837930;
        signalIconsDark[55] = 2130837931;
        signalIconsDark[56] = 2130837932;
        signalIconsDark[57] = 2130837933;
        signalIconsDark[58] = 2130837934;
        signalIconsDark[59] = 2130837935;
        signalIconsDark[60] = 2130837937;
        signalIconsDark[61] = 2130837938;
        signalIconsDark[62] = 2130837939;
        signalIconsDark[63] = 2130837940;
        signalIconsDark[64] = 2130837941;
        signalIconsDark[65] = 2130837942;
        signalIconsDark[66] = 2130837943;
        signalIconsDark[67] = 2130837944;
        signalIconsDark[68] = 2130837945;
        signalIconsDark[69] = 2130837946;
        signalIconsDark[70] = 2130837948;
        signalIconsDark[71] = 2130837949;
        signalIconsDark[72] = 2130837950;
        signalIconsDark[73] = 2130837951;
        signalIconsDark[74] = 2130837952;
        signalIconsDark[75] = 2130837953;
        signalIconsDark[76] = 2130837954;
        signalIconsDark[77] = 2130837955;
        signalIconsDark[78] = 2130837956;
        signalIconsDark[79] = 2130837957;
        signalIconsDark[80] = 2130837959;
        signalIconsDark[81] = 2130837960;
        signalIconsDark[82] = 2130837961;
        signalIconsDark[83] = 2130837962;
        signalIconsDark[84] = 2130837963;
        signalIconsDark[85] = 2130837964;
        signalIconsDark[86] = 2130837965;
        signalIconsDark[87] = 2130837966;
        signalIconsDark[88] = 2130837967;
        signalIconsDark[89] = 2130837968;
        signalIconsDark[90] = 2130837970;
        signalIconsDark[91] = 2130837971;
        signalIconsDark[92] = 2130837972;
        signalIconsDark[93] = 2130837973;
        signalIconsDark[94] = 2130837974;
        signalIconsDark[95] = 2130837975;
        signalIconsDark[96] = 2130837976;
        signalIconsDark[97] = 2130837977;
        signalIconsDark[98] = 2130837978;
        signalIconsDark[99] = 2130837979;
        signalIconsDark[100] = 2130837852;
        signalIconsDark[101] = 2130837853;
        signalIconsDark[102] = 2130837854;
        signalIconsDark[103] = 2130837855;
        signalIconsDark[104] = 2130837856;
        signalIconsDark[105] = 2130837857;
        signalIconsDark[106] = 2130837858;
        signalIconsDark[107] = 2130837859;
        signalIconsDark[108] = 2130837860;
        signalIconsDark[109] = 2130837861;
        signalIconsDark[110] = 2130837863;
        signalIconsDark[111] = 2130837864;
        signalIconsDark[112] = 2130837865;
        signalIconsDark[113] = 2130837866;
        signalIconsDark[114] = 2130837867;
        signalIconsDark[115] = 2130837868;
        signalIconsDark[116] = 2130837869;
        signalIconsDark[117] = 2130837870;
        signalIconsDark[118] = 2130837871;
        signalIconsDark[119] = 2130837872;
        signalIconsDark[120] = 2130837874;
        signalIconsDark[121] = 2130837875;
        signalIconsDark[122] = 2130837876;
        signalIconsDark[123] = 2130837877;
        signalIconsDark[124] = 2130837878;
        signalIconsDark[125] = 2130837879;
        signalIconsDark[126] = 2130837880;
        signalIconsDark[127] = 2130837881;
        signalIconsDark[128] = 2130837882;
        signalIconsDark[129] = 2130837883;
        signalIconsDark[130] = 2130837885;
        signalIconsDark[131] = 2130837630;
        signalIconsDark[132] = 2130837631;
        signalIconsDark[133] = 2130837632;
        signalIconsDark[134] = 2130837633;
        signalIconsDark[135] = 2130837634;
        signalIconsDark[136] = 2130837635;
        signalIconsDark[137] = 2130837636;
        signalIconsDark[138] = 2130837637;
        signalIconsDark[139] = 2130837638;
        signalIconsDark[140] = 2130837639;
        // The small table has 47 entries, indexes 0 to 46.
        signalIconsSmall[0] = 2130837640;
        signalIconsSmall[1] = 2130837641;
        signalIconsSmall[2] = 2130837642;
        signalIconsSmall[3] = 2130837643;
        signalIconsSmall[4] = 2130837644;
        signalIconsSmall[5] = 2130837645;
        signalIconsSmall[6] = 2130837599;
        signalIconsSmall[7] = 2130837600;
        signalIconsSmall[8] = 2130837601;
        signalIconsSmall[9] = 2130837602;
        signalIconsSmall[10] = 2130837603;
        signalIconsSmall[11] = 2130837604;
        signalIconsSmall[12] = 2130837605;
        signalIconsSmall[13] = 2130837606;
        signalIconsSmall[14] = 2130837607;
        signalIconsSmall[15] = 2130837608;
        signalIconsSmall[16] = 2130837609;
        signalIconsSmall[17] = 2130837610;
        signalIconsSmall[18] = 2130837611;
        signalIconsSmall[19] = 2130837612;
        signalIconsSmall[20] = 2130837613;
        signalIconsSmall[21] = 2130837614;
        signalIconsSmall[22] = 2130837615;
        signalIconsSmall[23] = 2130837616;
        signalIconsSmall[24] = 2130837617;
        signalIconsSmall[25] = 2130837618;
        signalIconsSmall[26] = 2130837619;
        signalIconsSmall[27] = 2130837620;
        signalIconsSmall[28] = 2130837621;
        signalIconsSmall[29] = 2130837622;
        signalIconsSmall[30] = 2130837623;
        signalIconsSmall[31] = 2130837624;
        signalIconsSmall[32] = 2130837625;
        signalIconsSmall[33] = 2130837626;
        signalIconsSmall[34] = 2130837627;
        signalIconsSmall[35] = 2130837628;
        signalIconsSmall[36] = 2130837629;
        signalIconsSmall[37] = 2130837630;
        signalIconsSmall[38] = 2130837631;
        signalIconsSmall[39] = 2130837632;
        signalIconsSmall[40] = 2130837633;
        signalIconsSmall[41] = 2130837634;
        signalIconsSmall[42] = 2130837635;
        signalIconsSmall[43] = 2130837636;
        signalIconsSmall[44] = 2130837637;
        signalIconsSmall[45] = 2130837638;
        signalIconsSmall[46] = 2130837639;
    }

    /**
     * Starts a new BackgroundTaskThread every time onCreate runs.
     */
    private void startBackgroundTask(){
        new BackgroundTaskThread(this).start();
    }

    /**
     * Joins name and value with "&" and sends the result as Message.obj, for example
     * "DOSENDEVENSERVERMSG&true". Nothing happens if either string is null or if messageHandler
     * has not been set. isMessagePending is set before the send.
     */
    private void sendServerMessage(String name, String value)
    {
        if(name != null && value != null && messageHandler != null)
        {
            isMessagePending = true;
            Message message = messageHandler.obtainMessage();
            message.obj = (new StringBuilder(String.valueOf(name))).append("&").append(value).toString();
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Opens an su shell, writes a pm grant of WRITE_SECURE_SETTINGS for this package, then exits.
     * It blocks the calling thread until the shell ends and returns true only for exit code 0. Any
     * exception gives false.
     */
    public static boolean grantWriteSecureSettings() {
        Process process = null;
        DataOutputStream os = null;
        boolean success = false;
        try {
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            String cmd = "pm grant com.selsalor.signalguard android.permission.WRITE_SECURE_SETTINGS";
            os.writeBytes(cmd + "\n");
            os.writeBytes("exit\n");
            os.flush();
            int exitCode = process.waitFor();
            success = (exitCode == 0);
        } catch (Exception e) {
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
            }
        }
        return success;
    }

    /**
     * Runs both commands in one su shell: first the global airplane_mode_on setting, then the
     * AIRPLANE_MODE broadcast with a matching state extra. It returns true only when the shell
     * exits with 0.
     */
    public static boolean setAirplaneModeViaShell(boolean enable) {
        String cmd1, cmd2;
        if (enable) {
            cmd1 = "settings put global airplane_mode_on 1";
            cmd2 = "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state true";
        } else {
            cmd1 = "settings put global airplane_mode_on 0";
            cmd2 = "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state false";
        }

        Process process = null;
        boolean success = false;
        DataOutputStream os = null;

        try {
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(cmd1 + "\n");
            os.writeBytes(cmd2 + "\n");
            os.writeBytes("exit\n");
            os.flush();
            int exitCode = process.waitFor();
            success = (exitCode == 0);
        } catch (Exception e) {
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
            }
        }
        return success;
    }

    /**
     * First counts log rows, with mode 1 rows counted as alerts, and reads the newest row's column
     * 3 as the last log time. It then copies the SystemParm preferences into the static fields.
     */
    public void loadSettings(Context context)
    {
        Cursor cursor = null;
        DatabaseHelper helper = DatabaseHelper.getInstance(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Locks on the shared helper, as writeLog does, so reads and inserts on logrecord do not
        // overlap.
        synchronized(helper)
        {
            // The database may have been closed by an earlier call in this class, since both
            // methods close it when they finish, so it is opened again here.
            if(!db.isOpen())
                db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                cursor = db.rawQuery("select * from logrecord where mode!='1'", null);
                logCount = cursor.getCount();
                cursor.close();
                cursor = db.rawQuery("select * from logrecord where mode='1'", null);
                alertLogCount = cursor.getCount();
                cursor.close();
                // Sorting by id in descending order puts the newest row first.
                cursor = db.rawQuery("select * from logrecord order by id desc", null);
                cursor.moveToFirst();
                if(cursor.getCount() != 0)
                {
                    // Stored as "[time]"; strip the brackets
                    String time = cursor.getString(3);
                    lastLogTime = time.substring(1, time.length() - 1);
                }
                db.setTransactionSuccessful();
            }catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
                db.endTransaction();
                // Closing here means the next user must reopen the database, which is why the
                // isOpen check runs before each transaction.
                db.close();
            }
        }
        isBootRun = configStore.getSharedInt(context, "SystemParm", "IsBootRun");
        isRunIcon = configStore.getSharedInt(context, "SystemParm", "IsRunIcon");
        runIconType = configStore.getSharedInt(context, "SystemParm", "IsRunIconType");
        // A stored 0 means no choice was saved, so icon type 2 is used.
        if(runIconType == 0)
        {
            runIconType = 2;
        }
        fixSignalMode = configStore.getSharedInt(context, "SystemParm", "IsFixSignal");
        fixSignalSleepMode = configStore.getSharedInt(context, "SystemParm", "IsFixSignalSleepNew");
        fixSignalSleepCycle = configStore.getSharedInt(context, "SystemParm", "IsFixSignalSleepCycle");
        isLostRing = configStore.getSharedInt(context, "SystemParm", "IsLostRing");
        lostRingType = configStore.getSharedString(context, "SystemParm", "IsLostRingType");
        isLostShake = configStore.getSharedInt(context, "SystemParm", "IsLostShake");
        isLostLed = configStore.getSharedInt(context, "SystemParm", "IsLostLed");
        isRestoreRing = configStore.getSharedInt(context, "SystemParm", "IsRestorRing");
        restoreRingType = configStore.getSharedString(context, "SystemParm", "IsRestorRingType");
        isRestoreShake = configStore.getSharedInt(context, "SystemParm", "IsRestorShake");
        isRestoreLed = configStore.getSharedInt(context, "SystemParm", "IsRestorLed");
        isBaseChangeRing = configStore.getSharedInt(context, "SystemParm", "IsBaseChangeRing");
        baseChangeRingType = configStore.getSharedString(context, "SystemParm", "IsBaseChangeRingType");
        isBaseChangeShake = configStore.getSharedInt(context, "SystemParm", "IsBaseChangeShake");
        isBaseChangeLed = configStore.getSharedInt(context, "SystemParm", "IsBaseChangeLed");
        fixNoRingSeconds = configStore.getSharedInt(context, "SystemParm", "IsFixNoRingPolicy");
        needMute = configStore.getSharedInt(context, "SystemParm", "IsNeedMute");
        fixTriggerSeconds = configStore.getSharedInt(context, "SystemParm", "IsFixTriggerTime");
        if (fixTriggerSeconds == 0)
            fixTriggerSeconds = 3;

        fixMode = configStore.getSharedInt(context, "SystemParm", "IsFixMode");
        airplaneEnabled = configStore.getSharedInt(context, "SystemParm", "IsEnableAirplane");
        fixDataEnabled = configStore.getSharedInt(context, "SystemParm", "IsEnableFixData");

        // When fix-data is off, a brand string that contains a particular vendor name, in all
        // lowercase or all uppercase, switches it on. Mixed-case spellings do not match.
        if (fixDataEnabled == 0 && Build.BRAND != null
                && !"".equals(Build.BRAND))
            if (Build.BRAND.indexOf("samsung") != -1
                    || Build.BRAND.indexOf("SAMSUNG") != -1)
                fixDataEnabled = 1;
    }

    /**
     * The counters change before the insert, so a failed insert still counts. Mode 3 rows do not
     * change lastLogTime. The stored time has millisecond precision and is wrapped in brackets,
     * which loadSettings removes when reading it back.
     */
    public void writeLog(String message, int mode)
    {
        if(mode == 1)
            alertLogCount++;
        else
            logCount++;
        String time = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS")).format(new Date());
        if(mode != 3)
            lastLogTime = time;
        time = (new StringBuilder("[")).append(time).append("]").toString();
        DatabaseHelper helper = DatabaseHelper.getInstance(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        synchronized(helper)
        {
            if(!db.isOpen())
                db = helper.getWritableDatabase();
            db.beginTransaction();
            try
            {
                // Bound parameters keep the message text out of the SQL string.
                db.execSQL("insert into logrecord(mode,slog,sdate) values(?,?,?)", new String[] {
                    String.valueOf(mode), message, time
                });
                db.setTransactionSuccessful();
            }
            catch(Resources.NotFoundException notfoundexception)
            {
                notfoundexception.printStackTrace();
            }
            catch(SQLException sqlexception)
            {
                sqlexception.printStackTrace();
            }
            finally
            {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Chooses the method by API level. Below 17 it writes the System setting and broadcasts
     * without a state extra. At exactly 17 it needs an su binary and a one-time pm grant, then
     * writes the Global setting with a state extra. Above 17 it uses the root shell.
     */
    protected void setAirplaneMode(boolean enable)
    {
        if (Build.VERSION.SDK_INT < 17)
        {
            try
            {
                Settings.System.putInt(getContentResolver(), "airplane_mode_on", enable ? 1 : 0);
                Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
                sendBroadcast(intent);
            }
            catch (Exception e)
            {
                Log.i("TAG", "Exception---AIRPLANE_MODE_ON,less than 422");
            }
        }
        else{
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                // Without an su binary, this waits 50 ms, clears the grant flag and changes
                // nothing.
                if (isRooted() == false)
                {
                    try
                    {
                        Thread.sleep(50L);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    isRootGranted = false;
                } else
                {
                    // The grant is attempted only until it succeeds once, so later calls skip the
                    // root shell.
                    if (isRootGranted == false)
                        try
                        {
                            isRootGranted = grantWriteSecureSettings();
                        }
                        catch (Exception e)
                        {
                            Log.i("TAG", "Exception---b420rootpmgant");
                        }
                    if (isRootGranted == true)
                    {
                        try
                        {
                            Settings.Global.putInt(getContentResolver(), "airplane_mode_on", enable ? 1 : 0);
                            Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
                            intent.putExtra("state", enable);
                            sendBroadcast(intent);
                        }
                        catch (Exception e)
                        {
                            Log.i("TAG", "Exception---AIRPLANE_MODE_ON");
                        }
                    }
                }
            } else
            {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1){
                    setAirplaneModeViaShell(enable);
                }
            }
        }
    }

    /**
     * Checks only whether an su file exists at two system paths. A true result does not mean root
     * access will be granted.
     */
    public boolean isRooted()
    {
        boolean bool = false;
        try
        {
            if(new File("/system/bin/su").exists() || new File("/system/xbin/su").exists())
                bool = true;
            Log.d("TAG", (new StringBuilder("bool = ")).append(bool).toString());
        }
        catch(Exception exception)
        {
        }
        return bool;
    }

    /**
     * Unregisters the receiver registered in onCreate, if there is one.
     */
    public void unregisterEvents(){
        if(systemEventReceiver != null){
            unregisterReceiver(systemEventReceiver);
        }
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.i("TAG", "onCreate bMainActivity = false");
        isMessagePending = false;
        isScreenOff = false;
        isSignalLost = false;
        isRestarting = false;
        isRestartSuppressed = false;
        repairRoundCount = 0;
        sleepCounter = 0;
        // Settings must be loaded first: fixSignalSleepMode decides the wake lock below, and
        // fixMode is used by applyFixMode in the save-power branch.
        loadSettings(this);
        isStarted = true;
        // In sleep mode 2, a partial wake lock is held for the whole life of the service.
        if(fixSignalSleepMode == 2){
            acquireWakeLock();
        }
        // These two threads start before telephonyManager and phoneStateListener are assigned
        // below.
        new RepairLooperThread(this).start();
        new SignalMonitorThread(this).start();
        initIconTables();
        isRootGranted = false;
        phoneStateListener = new PhoneSignalListener(this);
        telephonyManager = (TelephonyManager)getSystemService("phone");
        // A saved flag of 1 stops all telephony callbacks and switches the radio off using
        // fixMode. Any other value, or no saved flag, listens for service state, call state and
        // signal strength.
        String savePowerFlag = SignalGuardUtils.loadVarRecord(this, "SavePowerFlag");
        if(savePowerFlag != null && !"".equals(savePowerFlag)){
            if(Integer.parseInt(savePowerFlag) == 1){
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                applyFixMode(fixMode, true);
                savePowerMode = 1;
            }else {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE
                        | PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                savePowerMode = 2;
            }
        }else{
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE
                    | PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            savePowerMode = 2;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.selsalor.signalguard.SSService");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        systemEventReceiver = new ServiceSettingsReceiver(this);
        registerReceiver(systemEventReceiver, filter);
        // Takes the boot-restart path only when IsBootRun is not 2 and BootRunState is 1. Writing
        // 2 makes the next onCreate take the other branch, and an alarm is scheduled for sleep
        // mode 1.
        int bootRunState = configStore.getSharedInt(this, "SystemParm", "BootRunState");
        if(isBootRun != 2 && bootRunState == 1){
            isWaitingBoot = false;
            isRestarting = true;
            configStore.putIntPref(this, "SystemParm", "BootRunState", 2);
            scheduleFixSleep();
        }else{
            isWaitingBoot = true;
        }

        // The notification objects must exist before status code 1 is posted, because the handler
        // may show the notification.
        initNotification();
        notifyTitle = getResources().getString(R.string.notify_title_paused);
        postStatusCode(1);
        // The SIM state is read only here, so tryFixSignal works from its state at creation.
        simReady = isSimReady();
        appContext = getApplicationContext();
        // The thread is kept in a field so onDestroy can interrupt it.
        broadcastThread = new BroadcastUpdateThread(this);
        broadcastThread.start();
        startBackgroundTask();
        SignalGuardUtils.writeLog(this, "service start");
    }

    @Override
    public void onDestroy() {
        SignalGuardUtils.writeLog(this, "onDestroy ");
        unregisterEvents();
        // Stops telephony callbacks first, so the listener stops updating the shared static state
        // once shutdown begins.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        isStarted = false;
        if(fixSignalSleepMode == 2){
            releaseWakeLock();
        }

        // Unless restart is suppressed, the service starts itself again while it is being
        // destroyed.
        if (!isRestartSuppressed) {
            Intent intent = new Intent();
            intent.setClass(this, SSService.class);
            startService(intent);
        }

        // Stops the looper behind messageHandler, so messages sent after this point are not
        // handled.
        messageHandler.getLooper().quit();

        if(broadcastThread != null){
            broadcastThread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * Returns whatever the base Service class returns, which decides whether the system restarts
     * the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}

/*
 * Periodically refreshes either the application data or the SDK configuration on a single-threaded
 * scheduler, and reports each outcome as a local broadcast. A process-wide instance from
 * getInstance must first receive its managers through initService. startAlarmService then queues a
 * repeating task that puts a callback on the chosen manager and triggers its fetch. The callback's
 * results and any thrown exception become DONE or FAIL intents. stopAlarmService shuts the
 * scheduler down and announces STOP.
 */
package co.midalor.sdk.system.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import co.midalor.sdk.RaveSettings;
import co.midalor.sdk.system.IOperationManager;
import co.midalor.sdk.system.RaveApplicationManager;
import co.midalor.sdk.system.RaveConfigManager;
import co.midalor.sdk.system.RaveSessionMediator;
import co.midalor.util.logger.RaveLog;

import java.io.Serializable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ConfigAlarmServiceController {

    private static final String TAG = ConfigAlarmServiceController.class.getSimpleName();

    /**
     * One worker thread, so tasks from several startAlarmService calls run one after another and
     * never at the same time. Once the executor is shut down it accepts no new tasks.
     */
    final private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    private LocalBroadcastManager mLocalBroadcastManager;

    private RaveSessionMediator mMediator;

    private RaveApplicationManager mApplicationManager;

    private RaveConfigManager mConfigManager;

    private static ConfigAlarmServiceController instance;

    /**
     * Error code used in FAIL broadcasts for exceptions thrown inside a run, where the managers
     * supply no code.
     */
    public static final int DEF_ERROR_CODE = 0;
    
    /**
     * Extra keys: error code and message go on FAIL intents, the ConfigType goes on both DONE and
     * FAIL intents, and the Serializable result goes on DONE intents.
     */
    public static final String CONFIG_ALARM_SERVICE_ERROR_CODE = "CONFIG_ALARM_SERVICE_ERROR_CODE";
    public static final String CONFIG_ALARM_SERVICE_ERROR_MESSAGE = "CONFIG_ALARM_SERVICE_ERROR_MESSAGE";
    public static final String CONFIG_ALARM_SERVICE_SYNC_UPDATE = "CONFIG_ALARM_SERVICE_SYNC_UPDATE";
    public static final String CONFIG_ALARM_SERVICE_SYNC_RESULT = "CONFIG_ALARM_SERVICE_SYNC_RESULT";

    /**
     * Broadcast actions: START once per startAlarmService, DONE or FAIL after each run, and STOP
     * on shutdown; the two UPDATE_ACTION names are not sent by this class.
     */
    public static final String CONFIG_ALARM_SERVICE_SYNC_DONE = "CONFIG_ALARM_SERVICE_SYNC_DONE";
    public static final String CONFIG_ALARM_SERVICE_SYNC_FAIL = "CONFIG_ALARM_SERVICE_SYNC_FAIL";
    public static final String CONFIG_ALARM_SERVICE_SYNC_START = "CONFIG_ALARM_SERVICE_SYNC_START";
    public static final String CONFIG_ALARM_SERVICE_SYNC_STOP = "CONFIG_ALARM_SERVICE_SYNC_STOP";
    public static final String CONFIG_ALARM_CONFIG_UPDATE_ACTION = "CONFIG_ALARM_CONFIG_UPDATE_ACTION";
    public static final String CONFIG_ALARM_APP_UPDATE_ACTION = "CONFIG_ALARM_APP_UPDATE_ACTION";

    public static enum ConfigType {APP, SDK};
    
    /**
     * Lazily creates the single shared controller; because the method is synchronized, concurrent
     * first calls receive the same object.
     */
    public static synchronized ConfigAlarmServiceController getInstance(){
        if (instance == null){
            synchronized (ConfigAlarmServiceController.class) {
                instance = new ConfigAlarmServiceController();
            }
        }
        return instance;
    }

    /**
     * Must run before startAlarmService, since it stores the managers the task calls and the
     * broadcast manager that every send uses; only the mediator is checked, as the initialized
     * marker.
     */
    public void initService(Context context, RaveSessionMediator mediator, RaveConfigManager configManger, RaveApplicationManager appManager){
        this.mMediator = mediator;
        this.mConfigManager = configManger;
        this.mApplicationManager = appManager;
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    public void startAlarmService(Context context, final ConfigType type) throws Exception{
        RaveLog.i(TAG, "startAlarmService at " + System.currentTimeMillis());

        if (mMediator == null){
            throw new Exception("ConfigAlarmServiceController not initialized");
        }

        RaveLog.i(TAG, "startAlarmService at " + System.currentTimeMillis());
        // An initial delay of 0 runs the first sync at once, and later runs start every
        // RaveConfigUpdateInterval seconds; for example, 300 gives runs at 0, 300 and 600 s. Each
        // call adds another such task to the scheduler.
        scheduler.scheduleAtFixedRate(new Runnable() {

            // Each scheduled task keeps its own copy of the type, so a later start with another type
            // leaves earlier tasks on their own type.
            private final ConfigType mType = type;

            // Given to the manager before each fetch, so that the manager's result or error comes
            // back tagged with this task's type.
            private IOperationManager.IOperationCallback mOperationCallbackListener = new IOperationManager.IOperationCallback() {
                @Override
                public void publishResult(int operationCode, Object resultObj){
                    RaveLog.i(TAG, "publishResult:" + operationCode + " resultObj:" + resultObj);
                    Intent intent = new Intent(CONFIG_ALARM_SERVICE_SYNC_DONE);
                    intent.putExtra(CONFIG_ALARM_SERVICE_SYNC_UPDATE, mType);
                    if (resultObj != null){
                        // resultObj must be Serializable, or this cast fails inside the callback.
                        intent.putExtra(CONFIG_ALARM_SERVICE_SYNC_RESULT, (Serializable)resultObj);
                    }
                    mLocalBroadcastManager.sendBroadcast(intent);
                }

                @Override
                public void error(int code, String message) {
                    RaveLog.i(TAG, "error code:" + code + " message:" + message + " type: " + mType);
                    postError(code, message, mType);
                }
            };

            private void postError(Exception exp){
                // Exceptions carry no code, so DEF_ERROR_CODE 0 is sent with "SimpleName:message";
                // for example, an IOException with message timeout becomes "IOException:timeout".
                postError(DEF_ERROR_CODE, exp.getClass().getSimpleName() + ":" + exp.getMessage(), mType);
            }
            
            private void postError(int errorCode, String message, ConfigType syncType) {
                Intent intent = new Intent(CONFIG_ALARM_SERVICE_SYNC_FAIL)
                        .putExtra(CONFIG_ALARM_SERVICE_ERROR_MESSAGE, message)
                        .putExtra(CONFIG_ALARM_SERVICE_ERROR_CODE, errorCode)
                        .putExtra(CONFIG_ALARM_SERVICE_SYNC_UPDATE, syncType);
                mLocalBroadcastManager.sendBroadcast(intent);
            }

            @Override
            public void run() {
                RaveLog.i(TAG, "run at " + System.currentTimeMillis());
                // Catching here keeps the schedule alive: the executor cancels a periodic task
                // whose run throws. Instead, the failure is broadcast and the next period still
                // runs.
                try{
                    switch (mType){
                            case APP:
                                    // The listener is set again on every run, before the fetch, so
                                    // it is in place when the manager reports, even if another
                                    // task set a different one in between.
                                    mApplicationManager.setOperationCallback(mOperationCallbackListener);
                                    mApplicationManager.getApplication();
                                    break;
                            case SDK:
                                    mConfigManager.setOperationCallback(mOperationCallbackListener);
                                    mConfigManager.updateSdkConfig();
                                    break;
                            default:
                                break;
                    }
                }catch(Exception exp){
                    RaveLog.e(TAG, null, exp);
                    postError(exp);
                }
            }
        }, 0, RaveSettings.getAsInteger("RaveConfigUpdateInterval"), TimeUnit.SECONDS);

        RaveLog.i(TAG, "update interval:"
                        + RaveSettings.get("RaveConfigUpdateInterval"));

        // START is sent after scheduling, by which time the first run may already be underway on
        // the worker thread.
        mLocalBroadcastManager.sendBroadcast(new Intent(CONFIG_ALARM_SERVICE_SYNC_START));
    }

    public void stopAlarmService(Context context) throws Exception {
        RaveLog.i(TAG, "stopAlarmService at " + System.currentTimeMillis());
        // A second stop throws, because the executor is already shut down.
        if (scheduler == null || scheduler.isShutdown()) {
            throw new Exception("Service is alredy terminated");
        }
        // shutdown does not interrupt a run already in progress, so a DONE or FAIL can still
        // arrive after STOP, while further periodic runs are cancelled.
        scheduler.shutdown();
        mLocalBroadcastManager.sendBroadcast(new Intent(CONFIG_ALARM_SERVICE_SYNC_STOP));
    }
}

/*
 * Runs as an unbound service that takes a wake lock through WakeLockHelper in onCreate and
 * releases it in onDestroy. If the lock cannot be taken, it stops itself. It also keeps the
 * AlarmManager and an Intent aimed at SSBootBroadcast in fields. Start requests use the default
 * Service handling.
 */
package com.selsalor.signalguard;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import com.selsalor.utils.config.SignalGuardUtils;

// 실행 중 wake lock을 잡고, 실패하면 스스로 종료하는 서비스
public class SleepServer extends Service
{

    private AlarmManager alarmManager;
    private Intent bootIntent;

    // 배경 Class 참조
    SignalGuardUtils config = new SignalGuardUtils();

    private boolean running = false;

    public SleepServer()
    {

    }

    @Override
    public IBinder onBind( Intent intent )
    {
        // A null binder means clients cannot bind; the service can only be started.
        return null;
    }

    @Override
    public void onCreate()
    {
        this.alarmManager = (AlarmManager) getSystemService( Context.ALARM_SERVICE );
        this.bootIntent = new Intent( this , SSBootBroadcast.class );

        // On a false result, stopSelf() ends the service, which then runs onDestroy.
        if ( !WakeLockHelper.acquireWakeLock( this ) )
        {
            stopSelf();
        }
    }

    @Override
    public void onDestroy()
    {
        // This releases the lock taken in onCreate.
        WakeLockHelper.releaseWakeLock();
        stopSelf();
        super.onDestroy();
    }

    @SuppressWarnings( "deprecation" )
    @Override
    public void onStart( Intent intent , int startId )
    {

        super.onStart( intent , startId );
    }

    @Override
    public int onStartCommand( Intent intent , int flags , int startId ) {
        // Returns whatever Service's default restart mode is.
        return super.onStartCommand( intent , flags , startId );
    }
}

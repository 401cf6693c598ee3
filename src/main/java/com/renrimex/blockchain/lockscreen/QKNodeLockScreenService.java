/*
 * Started through invoke with a source extra. Every start reads the lock-screen switch again;
 * while it is off the service stops itself and returns START_NOT_STICKY, so the system restarts it
 * after a kill only while the switch is on. onBind returns null, so it cannot be bound.
 */
package com.renrimex.blockchain.lockscreen;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 锁屏服务：锁屏开关关闭时自行停止
 */
public class QKNodeLockScreenService extends Service {

    public static void invoke(Context context, String source) {
        context.startService(new Intent(context, QKNodeLockScreenService.class).putExtra("source", source));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!LockScreenUtils.isLockScreenOn(this)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

package ihave.pro.net.activities;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.panda912.muddy.ObfuscatedString;

/**
 * Holds the limit of the free-server countdown while it runs. SoeVPN.startVpnTimer starts it with
 * the limit the on-screen countdown starts from, and stopVpnTimer stops it.
 */
public final class TimerService extends Service {
    public long limitMillis;

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The same key SoeVPN.startVpnTimer puts the limit under. START_NOT_STICKY means the
        // system never restarts the service with a null intent.
        limitMillis = intent.getLongExtra(new ObfuscatedString(new long[]{-4759687200152466942L, 2333036272601100043L}).toString(), 0);
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}

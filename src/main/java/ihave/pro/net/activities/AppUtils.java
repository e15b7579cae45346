package ihave.pro.net.activities;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import ihave.pro.net.MyApplication;
import ihave.pro.net.R;
import ihave.pro.net.service.VPNService;

import java.util.ArrayList;
import java.util.List;

/**
 * The hub between the services and the screens. It keeps the current connection state
 * (MyApplication.state), hands every status change to the registered screens and every traffic
 * update to the attached ones, always on the main thread, and keeps the log lines.
 */
public final class AppUtils {
    public static final String SAVED_HOST = "saved_host";
    // The status messages that mean a session is on its way but not connected yet.
    public static final int[] CONNECTING_MESSAGES = {R.string.state_connecting, R.string.state_reconnecting,
            R.string.state_get_config, R.string.state_wait, R.string.state_pause, R.string.state_resume};

    // Told of status changes; register and unregister manage it.
    public static final List<Object> stateListeners = new ArrayList<>();
    // Told of traffic updates; attach adds, and the callers remove while holding the class lock.
    public static final List<Object> listeners = new ArrayList<>();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reads the level from the message, which the services take from the state_* strings. Any
     * other message is an error that ended the request.
     */
    public static ConnectionLevel levelOf(String message) {
        Context context = MyApplication.instance;
        if (context.getString(R.string.state_connected).equals(message)) {
            return ConnectionLevel.LEVEL_CONNECTED;
        }
        if (context.getString(R.string.state_auth_failed).equals(message)) {
            return ConnectionLevel.LEVEL_AUTH_FAILED;
        }
        for (int id : CONNECTING_MESSAGES) {
            if (context.getString(id).equals(message)) {
                return ConnectionLevel.LEVEL_CONNECTING;
            }
        }
        return ConnectionLevel.LEVEL_NOT_CONNECTED;
    }

    public static synchronized void setStatus(String status, String message) {
        AppState state = MyApplication.state;
        ConnectionLevel level = levelOf(message);
        // The duration counts from the first connected status, not from a repeated one.
        if (level == ConnectionLevel.LEVEL_CONNECTED && state.level != ConnectionLevel.LEVEL_CONNECTED) {
            state.connectedSince = SystemClock.elapsedRealtime();
        }
        state.status = status;
        state.message = message;
        state.level = level;
        for (Object listener : stateListeners) {
            postStatus(listener, status, level);
        }
    }

    public static void updateState(String status, String message) {
        setStatus(status, message);
    }

    /**
     * The first value is the bytes sent, the second the bytes received.
     */
    public static synchronized void updateTraffic(long out, long in) {
        AppState state = MyApplication.state;
        state.bytesOut = out;
        state.bytesIn = in;
        for (Object listener : listeners) {
            postTraffic(listener, in, out);
        }
    }

    /**
     * A screen that registers while a session runs is shown the current state at once.
     */
    public static synchronized void register(Object listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
        AppState state = MyApplication.state;
        if (isVpnActive()) {
            postStatus(listener, state.status, state.level);
        }
    }

    public static synchronized void unregister(Object listener) {
        stateListeners.remove(listener);
    }

    /**
     * A listener that attaches while a session runs is shown the current totals at once.
     */
    public static synchronized void attach(Object listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        AppState state = MyApplication.state;
        if (isVpnActive()) {
            postTraffic(listener, state.bytesIn, state.bytesOut);
        }
    }

    public static void postStatus(Object listener, String status, ConnectionLevel level) {
        mainHandler.post(() -> {
            if (listener instanceof VpnStatusListener) {
                ((VpnStatusListener) listener).onStatusChanged(status, level, level.progress);
            }
            if (listener instanceof VpnStateListener) {
                ((VpnStateListener) listener).onVpnStateChanged(status, level, level.progress);
                if (level == ConnectionLevel.LEVEL_AUTH_FAILED) {
                    ((VpnStateListener) listener).onVpnError();
                }
            }
        });
    }

    public static void postTraffic(Object listener, long in, long out) {
        mainHandler.post(() -> {
            if (listener instanceof ByteCountListener) {
                ((ByteCountListener) listener).onByteCountChanged(in, out);
            }
            if (listener instanceof TrafficListener) {
                ((TrafficListener) listener).onTrafficUpdate(in, out);
            }
        });
    }

    /**
     * True from the first status of a session until it fails or stops.
     */
    public static boolean isVpnActive() {
        ConnectionLevel level = MyApplication.state.level;
        return level == ConnectionLevel.LEVEL_CONNECTED || level == ConnectionLevel.LEVEL_CONNECTING;
    }

    public static boolean isConnected() {
        return isVpnActive();
    }

    public static boolean isVpnServiceRunning() {
        return VPNService.running;
    }

    /**
     * VPNService has stopped: the screens are told the session is disconnected.
     */
    public static void notifyStopped(Context context) {
        String message = context.getString(R.string.state_disconnected);
        setStatus(message, message);
    }

    public static void log(String message) {
        LogBuffer.entries.add(message);
    }

    public static void saveHost(String host) {
        AppSettings.prefs.edit().putString(SAVED_HOST, host).apply();
    }
}

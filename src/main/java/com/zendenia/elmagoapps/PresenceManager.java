/*
 * Publishes the signed-in user's presence to Firebase Realtime Database under
 * usuarios/uid/presence and marks it offline on stop. startTracking must run first: it sets
 * presenceRef and connectedRef and registers an EventDispatcher on .info/connected. stopTracking
 * uses those fields, and before any successful start it only logs. buildPresenceData assembles the
 * online record with session id, device details, app version and local IPv4, but it writes nothing
 * itself.
 */
package com.zendenia.elmagoapps;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;

import callbacks.EventDispatcher;

public final class PresenceManager {

    private static final String TAG = "PresenceManager";

    public final AppCompatActivity context;

    public final FirebaseDatabase database;

    public final FirebaseAuth auth;

    /**
     * These stay null until startTracking finds a signed-in user. stopTracking checks them, so
     * calling it first only logs.
     */
    public DatabaseReference presenceRef;
    public DatabaseReference connectedRef;
    public EventDispatcher connectedListener;

    /**
     * One random UUID per instance, so each manager object reports its own session id in every
     * record it builds.
     */
    public final String sessionId;

    public PresenceManager(AppCompatActivity context) {
        this.context = context;
        this.database = FirebaseDatabase.getInstance();
        this.auth = FirebaseAuth.getInstance();
        this.sessionId = UUID.randomUUID().toString();
    }

    public HashMap<String, Object> buildPresenceData() {
        HashMap<String, Object> presence = new HashMap<>();

        presence.put("state", "online");
        // ServerValue.TIMESTAMP is a placeholder that the database server replaces with its own
        // millisecond time on write, so the device clock plays no part.
        presence.put("last_changed", ServerValue.TIMESTAMP);
        presence.put("session_start", ServerValue.TIMESTAMP);
        presence.put("sessionId", sessionId);

        // Device Info básico
        HashMap<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put("manufacturer", Build.MANUFACTURER);
        deviceInfo.put("model", Build.MODEL);
        deviceInfo.put("brand", Build.BRAND);
        deviceInfo.put("device", Build.DEVICE);
        deviceInfo.put("android_version", Build.VERSION.RELEASE);
        deviceInfo.put("api_level", Build.VERSION.SDK_INT);
        deviceInfo.put("board", Build.BOARD);

        presence.put("deviceInfo", deviceInfo);

        // App Version
        try {
            // Flag 0 asks for basic package info. If the app's own package is not found,
            // appVersion falls back to "Unknown".
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            presence.put("appVersion", pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Error obteniendo versión de la app", e);
            presence.put("appVersion", "Unknown");
        }

        String ipAddress = "Unknown";
        try {
            // Any exception while listing interfaces or addresses lands in the catch below and
            // leaves ipAddress as "Unknown".
            java.util.List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            interfacesLoop:
            for (NetworkInterface intf : interfaces) {
                java.util.List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        // indexOf(':') busca si es IPv6. Solo queremos IPv4.
                        boolean isIPv4 = sAddr.indexOf(':') < 0;
                        if (isIPv4) {
                            ipAddress = sAddr;
                            // The labeled break leaves both loops at the first non-loopback IPv4
                            // address, so later interfaces are never examined.
                            break interfacesLoop;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error obteniendo IP local", ex);
        }

        // Guardar la primera IPv4 local encontrada
        presence.put("ipAddress", ipAddress);

        return presence;
    }

    public void startTracking() {
        FirebaseUser user = auth.getCurrentUser();
        // With no user, neither reference is created, so the fields keep their earlier values,
        // which are null on a fresh instance.
        if (user == null) {
            Log.w(TAG, "No hay usuario autenticado, no se puede iniciar presence tracking");
            return;
        }

        String uid = user.getUid();
        Log.d(TAG, "Iniciando presence tracking para usuario: " + uid);

        presenceRef = database.getReference("usuarios").child(uid).child("presence");
        connectedRef = database.getReference(".info/connected");

        Log.d(TAG, "Referencias creadas - presenceRef: " + presenceRef.toString());

        connectedListener = new EventDispatcher(this, user, 28, false);

        // A value listener keeps firing on each change of .info/connected until it is removed.
        // stopTracking removes only the one held in connectedListener.
        connectedRef.addValueEventListener(connectedListener);
        Log.d(TAG, "✅ Listener agregado a .info/connected - esperando conexión...");

    }

    public void stopTracking() {
        Log.d(TAG, "Deteniendo presence tracking");

        if (connectedRef != null && connectedListener != null) {
            connectedRef.removeEventListener(connectedListener);
        }

        if (presenceRef != null) {
            HashMap<String, Object> offline = new HashMap<>();
            offline.put("state", "offline");
            offline.put("last_changed", ServerValue.TIMESTAMP);
            offline.put("session_end", ServerValue.TIMESTAMP);

            // setValue replaces the whole presence node, so fields such as sessionId, deviceInfo
            // and ipAddress are dropped and only these three keys remain.
            presenceRef.setValue(offline);
        }
    }
}

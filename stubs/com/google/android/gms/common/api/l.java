// Stand-in for Google Play services' GoogleApiClient, under the obfuscated name the app calls.
// It starts disconnected. There is no Google account on this device, so by default connect()
// reports a failed connection with no resolution (sign-in required). A test may call
// setLocalPlayer to have an account signed in: connect() then connects as that local player.
// Either answer arrives on the main looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.List;

public class l {
	/** The player whose account is signed in on this device; null: none (the default). */
	static Player localPlayer;

	final Context context;
	final List<a> apis;
	final List<String> scopes;
	final List<o> connectionCallbacks;
	final List<p> failedListeners;
	volatile boolean connecting = false;
	volatile boolean connected = false;
	volatile Player player;

	l(Context context, List<a> apis, List<String> scopes, List<o> connectionCallbacks, List<p> failedListeners) {
		this.context = context;
		this.apis = new ArrayList<a>(apis);
		this.scopes = new ArrayList<String>(scopes);
		this.connectionCallbacks = new ArrayList<o>(connectionCallbacks);
		this.failedListeners = new ArrayList<p>(failedListeners);
	}

	/**
	 * For tests: signs this player in on the device, so that later connects succeed as them;
	 * null signs the account out again, so that connects fail.
	 */
	public static void setLocalPlayer(Player player) {
		localPlayer = player;
	}

	/** connect: the outcome is reported to the listeners on the main looper. */
	public void b() {
		if (connected || connecting) {
			return;
		}
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!connecting) {
					// disconnected before the outcome arrived
					return;
				}
				connecting = false;
				if (localPlayer != null) {
					connected = true;
					player = localPlayer;
					for (o callback : new ArrayList<o>(connectionCallbacks)) {
						callback.onConnected(null);
					}
				} else {
					ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null,
							"no account on this device");
					for (p listener : new ArrayList<p>(failedListeners)) {
						listener.onConnectionFailed(result);
					}
				}
			}
		});
	}

	/** disconnect */
	public void c() {
		connecting = false;
		connected = false;
		player = null;
	}

	/** reconnect */
	public void d() {
		c();
		b();
	}

	/** isConnected */
	public boolean e() {
		return connected;
	}

	/** The signed-in player while connected, for the games stand-in. */
	public Player getPlayer() {
		return player;
	}

	/** What a call on an API needs: a connected client. */
	public void checkConnected() {
		if (!connected) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
	}
}

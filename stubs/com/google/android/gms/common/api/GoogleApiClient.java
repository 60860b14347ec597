// Stand-in for Google Play services' GoogleApiClient, with its Builder, ConnectionCallbacks and
// OnConnectionFailedListener. It starts disconnected. There is no Google account on this device,
// so by default connect() reports a failed connection with no resolution (sign-in required). A
// test may call setLocalPlayer to have an account signed in: connect() then connects as that
// local player. Either answer arrives on the main looper.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	/** The player whose account is signed in on this device; null: none (the default). */
	static Player localPlayer;

	final Context context;
	final List<Api> apis;
	final List<String> scopes;
	final List<ConnectionCallbacks> connectionCallbacks;
	final List<OnConnectionFailedListener> failedListeners;
	volatile boolean connecting = false;
	volatile boolean connected = false;
	volatile Player player;

	GoogleApiClient(Context context, List<Api> apis, List<String> scopes, List<ConnectionCallbacks> connectionCallbacks,
			List<OnConnectionFailedListener> failedListeners) {
		this.context = context;
		this.apis = new ArrayList<Api>(apis);
		this.scopes = new ArrayList<String>(scopes);
		this.connectionCallbacks = new ArrayList<ConnectionCallbacks>(connectionCallbacks);
		this.failedListeners = new ArrayList<OnConnectionFailedListener>(failedListeners);
	}

	/**
	 * For tests: signs this player in on the device, so that later connects succeed as them;
	 * null signs the account out again, so that connects fail.
	 */
	public static void setLocalPlayer(Player player) {
		localPlayer = player;
	}

	/** The outcome is reported to the listeners on the main looper. */
	public void connect() {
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
					for (ConnectionCallbacks callback : new ArrayList<ConnectionCallbacks>(connectionCallbacks)) {
						callback.onConnected(null);
					}
				} else {
					ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null,
							"no account on this device");
					for (OnConnectionFailedListener listener : new ArrayList<OnConnectionFailedListener>(failedListeners)) {
						listener.onConnectionFailed(result);
					}
				}
			}
		});
	}

	public void disconnect() {
		connecting = false;
		connected = false;
		player = null;
	}

	public void reconnect() {
		disconnect();
		connect();
	}

	public boolean isConnected() {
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

	/** Collects the APIs, scopes and listeners, and build() builds the client. */
	public static final class Builder {
		final Context context;
		final ArrayList<Api> apis = new ArrayList<Api>();
		final ArrayList<String> scopes = new ArrayList<String>();
		final ArrayList<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
		final ArrayList<OnConnectionFailedListener> connectionFailedListeners =
				new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context) {
			this.context = context;
		}

		public final Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			Preconditions.checkNotNull(listener, "Listener must not be null");
			connectionCallbacks.add(listener);
			return this;
		}

		public final Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			Preconditions.checkNotNull(listener, "Listener must not be null");
			connectionFailedListeners.add(listener);
			return this;
		}

		public final Builder addApi(Api api) {
			apis.add(api);
			return this;
		}

		/** The scope's URI. */
		public final Builder addScope(String scope) {
			scopes.add(scope);
			return this;
		}

		public final GoogleApiClient build() {
			return new GoogleApiClient(context, apis, scopes, connectionCallbacks, connectionFailedListeners);
		}
	}

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}

/*
 * Connects SocketManager to app code. The constructor passes itself to a new SocketManager as
 * listener, and each message is forwarded to the SocketClientListener if one exists. A
 * URISyntaxException is only printed, and construction still completes.
 */
package com.drabenia.apps.ghacem.network;

import java.net.URISyntaxException;

public class SocketClient  implements SocketManager.SocketListener {
	private SocketClientListener mListener;
	public interface SocketClientListener{
		public void onSocketMessageReceived(String message);
	}

	public SocketClient(SocketClientListener listener){
		mListener = listener;

		try {
			new SocketManager(this);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMessageReceived(String message){
		if(mListener != null){
			mListener.onSocketMessageReceived(message);
		}
	}
}

/*
 * A Runnable that delivers one Intent to a fixed list of BroadcastReceivers, in list order,
 * passing the manager's appContext as the context.
 */
package com.c3733.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;

import java.util.Iterator;
import java.util.List;

final class ReceiverDispatchTask implements Runnable {

	ReceiverDispatchTask(LightBroadcastManager broadcastManager, List<BroadcastReceiver> receiverList, Intent intent) {
		this.broadcastManager = broadcastManager;
		this.receivers = receiverList;
		this.intent = intent;
	}

	private LightBroadcastManager broadcastManager;
	private final List<BroadcastReceiver> receivers;
	private final Intent intent;

	public final void run() {
		Iterator<BroadcastReceiver> iterator = receivers.iterator();
		while(iterator.hasNext()) {
			BroadcastReceiver receiver = iterator.next();
			// Receivers run synchronously on whichever thread runs this task, and an exception
			// from one stops delivery to the rest.
			receiver.onReceive(broadcastManager.appContext, intent);
		}	
	}
}

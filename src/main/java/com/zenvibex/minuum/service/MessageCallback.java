package com.zenvibex.minuum.service;

import android.os.Handler;
import android.os.Message;

import com.zenvibex.disambigtools.Disambiguator;

/**
 * Runs on the service's main thread: an engine that a task made becomes the service's, and the
 * one it replaces is released.
 */
public class MessageCallback implements Handler.Callback {
	static final int ENGINE_READY = 1;

	final DisambiguatorService service;

	MessageCallback(DisambiguatorService service) {
		this.service = service;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what != ENGINE_READY) {
			return false;
		}
		synchronized (service) {
			Disambiguator old = service.engine;
			service.engine = (Disambiguator) msg.obj;
			service.loading = false;
			if (old != null) {
				old.release();
			}
		}
		return true;
	}
}

package com.zenvibex.minuum.service;

import android.os.Message;

import com.zenvibex.disambigtools.Disambiguator;
import com.zenvibex.minuum.logging.Log;

import java.io.IOException;

/**
 * Makes a fresh engine from the installed files and hands it to the service's main thread, which
 * releases the old one.
 */
public class ReloadTask implements Runnable {
	final DisambiguatorService service;

	ReloadTask(DisambiguatorService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.loading = true;
		try {
			Disambiguator engine = new Disambiguator(service.getFilesDir().getAbsolutePath());
			Message.obtain(service.handler, MessageCallback.ENGINE_READY, engine).sendToTarget();
		} catch (IOException e) {
			Log.logger.logException(e);
			service.loading = false;
		}
	}
}

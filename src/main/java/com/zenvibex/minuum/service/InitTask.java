package com.zenvibex.minuum.service;

import com.zenvibex.minuum.logging.Log;

import java.io.IOException;

/**
 * Installs the data into the service's files, then makes the engine from them as a reload does.
 * A failed install leaves the service without an engine.
 */
public class InitTask implements Runnable {
	final DisambiguatorService service;

	InitTask(DisambiguatorService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			DisambiguatorService.installData(service.getAssets(), service.getFilesDir());
		} catch (IOException e) {
			Log.logger.logException(e);
			return;
		}
		new ReloadTask(service).run();
	}
}

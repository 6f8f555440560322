package com.zenvibex.minuum.service;

import android.os.Binder;

/**
 * What a client in the same process gets when it binds: the service itself.
 */
public class LocalBinder extends Binder {
	final DisambiguatorService service;

	LocalBinder(DisambiguatorService service) {
		this.service = service;
	}

	public DisambiguatorService getService() {
		return service;
	}
}

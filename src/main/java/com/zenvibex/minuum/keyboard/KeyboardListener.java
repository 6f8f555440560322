package com.zenvibex.minuum.keyboard;

/**
 * The keyboard's state that a usage config records.
 */
public interface KeyboardListener {
	boolean is2D();
	String getLayer();
	boolean isPrecise();
	int getDisambiguation();
}

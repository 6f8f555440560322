package com.zenvibex.minuum;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils
{
	/**
	 * Copies until the input ends. Neither stream is closed.
	 */
	public static void copy(InputStream input, OutputStream output) throws IOException
	{
		byte[] buffer = new byte[8192];
		int read;
		while((read = input.read(buffer)) != -1)
		{
			output.write(buffer, 0, read);
		}
	}
}

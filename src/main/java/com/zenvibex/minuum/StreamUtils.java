package com.zenvibex.minuum;

import java.io.File;
import java.io.FileOutputStream;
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

	/**
	 * Copies the input into the file; both are closed, whether the copy succeeds or not.
	 */
	public static void copy(InputStream input, File target) throws IOException
	{
		try
		{
			FileOutputStream output = new FileOutputStream(target);
			try
			{
				copy(input, output);
			}
			finally
			{
				output.close();
			}
		}
		finally
		{
			input.close();
		}
	}
}

// Stand-in for the version file of the maker's native disambiguation engine, which can't be had
// here: the version, ngram version, db version and db revision in a small text file of key=value
// lines, all 0 when the file is absent.
package com.zenvibex.disambigtools;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class VersionFile
{
	final Properties numbers = new Properties();

	public VersionFile(String path)
	{
		try
		{
			InputStream input = new FileInputStream(path);
			try
			{
				numbers.load(input);
			}
			finally
			{
				input.close();
			}
		}
		catch(IOException e)
		{
			numbers.clear();
		}
	}

	int get(String key)
	{
		return Integer.parseInt(numbers.getProperty(key, "0").trim());
	}

	public void setVersion(int version)
	{
		numbers.setProperty("version", "" + version);
	}

	public int getNgramVersion()
	{
		return get("ngramVersion");
	}

	public void setNgramVersion(int version)
	{
		numbers.setProperty("ngramVersion", "" + version);
	}

	public int getDbVersion()
	{
		return get("dbVersion");
	}

	public int getDbRevision()
	{
		return get("dbRevision");
	}

	public boolean save(String path)
	{
		try
		{
			OutputStream output = new FileOutputStream(path);
			try
			{
				numbers.store(output, null);
			}
			finally
			{
				output.close();
			}
			return true;
		}
		catch(IOException e)
		{
			return false;
		}
	}
}

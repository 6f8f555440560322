// Stand-in for the ICU settings of the maker's native disambiguation engine, which can't be had
// here: it keeps the folder of the ICU data.
package com.zenvibex.disambigtools;

public class IcuConfig
{
	static String dataPath;

	public static void setDataPath(String path)
	{
		dataPath = path;
	}
}

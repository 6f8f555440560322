// Stand-in for a word of the maker's native disambiguation engine, which can't be had here.
package com.zenvibex.disambigtools;

public class Word
{
	final String text;

	Word(String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return text;
	}
}

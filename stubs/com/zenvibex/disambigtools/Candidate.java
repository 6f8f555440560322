// Stand-in for a candidate of the maker's native disambiguation engine, which can't be had here:
// a word with its score, the word's priority.
package com.zenvibex.disambigtools;

public class Candidate
{
	final Word word;
	final int score;

	Candidate(Word word, int score)
	{
		this.word = word;
		this.score = score;
	}

	public Word getWord()
	{
		return word;
	}
}

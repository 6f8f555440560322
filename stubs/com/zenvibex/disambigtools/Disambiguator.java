// Stand-in for the maker's native disambiguation engine, which can't be had here. It keeps the
// words of the installed reference.db and the learned words of main.db, each file a line a word:
// the word, a tab and its priority. Candidates are the words that start with the input, highest
// priority first.
package com.zenvibex.disambigtools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Disambiguator
{
	final File folder;
	Map<String, Integer> reference;
	Map<String, Integer> learned;

	/**
	 * Reads the word files that installData put in the folder.
	 */
	public Disambiguator(String folder) throws IOException
	{
		this.folder = new File(folder);
		reference = read(new File(folder, "reference.db"));
		File main = new File(folder, "main.db");
		learned = main.exists() ? read(main) : new HashMap<String, Integer>();
	}

	static Map<String, Integer> read(File file) throws IOException
	{
		Map<String, Integer> words = new HashMap<String, Integer>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try
		{
			String line;
			while((line = reader.readLine()) != null)
			{
				String[] fields = line.split("\t");
				if(fields.length == 2)
				{
					words.put(fields[0], Integer.valueOf(fields[1].trim()));
				}
			}
		}
		finally
		{
			reader.close();
		}
		return words;
	}

	static void write(Map<String, Integer> words, File file) throws IOException
	{
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try
		{
			for(Map.Entry<String, Integer> word : words.entrySet())
			{
				writer.write(word.getKey() + "\t" + word.getValue() + "\n");
			}
		}
		finally
		{
			writer.close();
		}
	}

	/**
	 * A learned word's priority is added to its reference priority.
	 */
	public synchronized CandidateList candidates(String input)
	{
		Map<String, Integer> words = new HashMap<String, Integer>(reference);
		for(Map.Entry<String, Integer> word : learned.entrySet())
		{
			Integer priority = words.get(word.getKey());
			words.put(word.getKey(), word.getValue() + (priority == null ? 0 : priority));
		}
		List<Candidate> candidates = new ArrayList<Candidate>();
		for(Map.Entry<String, Integer> word : words.entrySet())
		{
			if(word.getKey().startsWith(input))
			{
				candidates.add(new Candidate(new Word(word.getKey()), word.getValue()));
			}
		}
		Collections.sort(candidates, new Comparator<Candidate>()
		{
			@Override
			public int compare(Candidate a, Candidate b)
			{
				if(a.score != b.score)
				{
					return b.score - a.score;
				}
				return a.word.text.compareTo(b.word.text);
			}
		});
		return new CandidateList(candidates);
	}

	/**
	 * The words before the input are not weighed here.
	 */
	public CandidateList disambiguate(String input, String previous, String beforePrevious)
	{
		return candidates(input);
	}

	/**
	 * Adds the word, or raises the priority of a word already learned.
	 */
	public synchronized boolean learnWord(String word, int priority, boolean typed)
	{
		if(word.length() == 0)
		{
			return false;
		}
		Integer learnedPriority = learned.get(word);
		learned.put(word, priority + (learnedPriority == null ? 0 : learnedPriority));
		return true;
	}

	public synchronized boolean contains(String word)
	{
		return reference.containsKey(word) || learned.containsKey(word);
	}

	public synchronized boolean save()
	{
		try
		{
			write(learned, new File(folder, "main.db"));
			return true;
		}
		catch(IOException e)
		{
			return false;
		}
	}

	/**
	 * Writes the version of the learned words and the words themselves.
	 */
	public synchronized boolean exportTo(String versionPath, String wordsPath)
	{
		try
		{
			write(learned, new File(wordsPath));
		}
		catch(IOException e)
		{
			return false;
		}
		return new VersionFile(new File(folder, "main.ver").getAbsolutePath()).save(versionPath);
	}

	/**
	 * The exported words take the place of the learned ones, and are saved.
	 */
	public synchronized void importFrom(String versionPath, String wordsPath) throws IOException
	{
		if(!new File(versionPath).isFile())
		{
			throw new IOException("No version file: " + versionPath);
		}
		learned = read(new File(wordsPath));
		write(learned, new File(folder, "main.db"));
	}

	public synchronized void release()
	{
		reference = new HashMap<String, Integer>();
		learned = new HashMap<String, Integer>();
	}
}

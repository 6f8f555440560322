// Stand-in for the candidate list of the maker's native disambiguation engine, which can't be had
// here: the candidates, best first.
package com.zenvibex.disambigtools;

import java.util.List;

public class CandidateList
{
	final List<Candidate> candidates;

	CandidateList(List<Candidate> candidates)
	{
		this.candidates = candidates;
	}

	public int size()
	{
		return candidates.size();
	}

	public Candidate get(int i)
	{
		return candidates.get(i);
	}
}

package com.telnerix.mobilemediahub;

/**
 * The match scorecard of the match detail screen: the same innings scorecard the player shows.
 */
public class ScoreBoard_Fragment extends tvScoreBoard_Fragment {

	/**
	 * The platform recreates fragments through the no-argument constructor.
	 */
	public ScoreBoard_Fragment() {

	}

	public ScoreBoard_Fragment(String match_ID, String isLive) {
		super(match_ID, isLive);
	}

}

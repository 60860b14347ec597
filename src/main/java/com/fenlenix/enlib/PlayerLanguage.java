package com.fenlenix.enlib;

// used in LeaderboardModel
// for "fake" entries of localized players
final class PlayerLanguage {

	final LeaderboardManager manager;
	/**
	 * Display name resource for a fake player. langCode is used both to match the device language
	 * and as the flag key.
	 */
	int nameResId;
	String langCode;

	PlayerLanguage(LeaderboardManager manager, int nameResId, String langCode) {
		this.manager = manager;
		this.nameResId = nameResId;
		this.langCode = langCode; 
	}
}

package com.fenlenix.enlib;

final class FragmentTags {
	/** Back is swallowed while a back-stack entry of this name is on top. */
	static final String TAG = FragmentTags.class.getSimpleName();
}

package com.fenlenix.enlib;

import java.util.ArrayList;

// one dialogue entry: an optional image and its lines
final class Scene {
	/**
	 * An empty path marks a presentation screen shown without a photo.
	 */
	String imagePath = "";
	ArrayList lines;
	final DialogueFragment owner;

	Scene(DialogueFragment owner) {
		this.owner = owner;
		lines = new ArrayList();
	}
}

/*
 * One node of a page graph, holding its position, labels, icon, prerequisite links and scoring
 * state. Name prefixes set its kind flags when it is built. PageGraph.recomputeTiers fills level
 * and tier, and the lock checks read App flags and the levels of the node's prerequisites.
 */
package com.fenlenix.enlib;

import java.util.ArrayList;

public final class GraphNode {
	public int id;
	public String name;
	public float posX;
	public float posY;
	public String detail;
	int level;
	int tier;
	boolean missing;
	boolean isTrack;
	boolean isGame;
	boolean isUidLink;
	boolean isUi;
	boolean isUid;
	/**
	 * Both lists hold positions in graph.nodes as Integers, filled from the edge lines by
	 * PageGraph.load.
	 */
	ArrayList outgoing;
	ArrayList incoming;
	final PageGraph graph;
	public String groupLabel;

	public int iconRes;

	GraphNode(PageGraph graph, int id, String name, float x, float y, String group, String detail, int iconRes) {
		this.graph = graph;
		this.missing = false;
		this.isTrack = false;
		this.isGame = false;
		this.isUidLink = false;
		this.isUi = false;
		this.isUid = false;
		this.id = id;
		this.name = name;
		posX = x;
		posY = y;
		this.groupLabel = group;
		this.detail = detail;
		this.iconRes = iconRes;
		outgoing = new ArrayList();
		incoming = new ArrayList();

		// A name starting with "uid_link" sets both isUidLink and isUid, because it also starts
		// with "uid_".
		isTrack = (this.name.startsWith("tra_"));
		isGame  = (this.name.startsWith("gam_"));
		isUidLink = (this.name.startsWith("uid_link"));
		isUi = this.name.startsWith("ui_");
		isUid = this.name.startsWith("uid_");
	}
	
	final boolean isPlainNode() {
		return (!isGame && !isTrack && !isUi && !isUid);
	}

	public final boolean isUnlocked() {
		return App.hasPaidAccess() || App.isAllUnlocked() || App.languageNames.contains(name);
	}

	public final boolean hasReadyPrerequisite() {
		// This applies only to a licensed, non-pro user whose name is not in languageCodes and who
		// is not all-unlocked. It is then true if any incoming node, looked up by its position in
		// graph.nodes, has a level below 60; for example, levels 75 and 40 give true.
		if (App.licensed && !App.proUnlocked && !App.languageCodes.contains(name) && !App.isAllUnlocked()) {
			for (int i = 0; i < incoming.size(); i++) {
				if (((GraphNode) graph.nodes.get((Integer) incoming.get(i))).level < 60)
					return true;
			}
		}
		return false;
	}
}

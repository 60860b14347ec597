/*
 * Loads page graphs of nodes and prerequisite edges from .cgl assets and keeps the one last
 * fetched in the static instance. getInstance builds "main" on first use, and getInstanceNamed
 * caches other graphs by name. Each newly built graph gets tiers from RankCounter scores, and in
 * offline mode every fetch flags nodes that have no matching asset. getReadyNodeIds and
 * getLockedNodeIds read whichever graph is current.
 */
package com.fenlenix.enlib;

import android.content.Context;
import android.content.res.AssetManager;

import com.fenlenix.aux.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

public class PageGraph {
	private static PageGraph instance = null;
	private static final String TAG = PageGraph.class.getSimpleName();

	private static HashMap graphs = new HashMap();

	/**
	 * This returns whichever graph was fetched last, which may be a named one. It builds "main"
	 * only when instance is null, and that graph is not stored in graphs.
	 */
	public static PageGraph getInstance() {
		if (instance == null) {
			instance = new PageGraph(App.appContext, "main");
			recomputeTiers();
		}
		if (App.offlineMode)
			instance.markMissingAssets();
		return instance;
	}
	
	/**
	 * A cached graph keeps its old tiers, because recomputeTiers runs only when a graph is first
	 * built.
	 */
	public static PageGraph getInstanceNamed(String name) {
		if (graphs.containsKey(name)) {
			instance = (PageGraph) graphs.get(name);
		} else {
			PageGraph graph = new PageGraph(App.appContext, name);
			graphs.put(name, graph);
			instance = graph;
			recomputeTiers();
		}
		if (App.offlineMode)
			instance.markMissingAssets();
		return instance;
	}

	/**
	 * Only the current instance is cleared; graphs cached by name stay in graphs.
	 */
	public static void reset() {
		instance = null;
	}

	private static int readyCount = 0;
	public static void recomputeTiers() {
		if (instance != null) {
			// Every level is set before any tier is set, because hasReadyPrerequisite reads the
			// levels of other nodes.
			for (GraphNode node : (ArrayList<GraphNode>) instance.nodes) {
				node.level = RankCounter.getMeanScore2(node.name).score;
			}
			readyCount = 0;
			for (GraphNode node : (ArrayList<GraphNode>) instance.nodes) {
				int level = node.level;

				node.level = level;
				if (node.isGame || node.isUi || node.isUid ||
						(node.hasReadyPrerequisite() && App.licensed)) {
					node.tier = 0;
				} else {
					node.tier = RankCounter.percentToRank(node.level);
				}
				if (node.tier >= 3)
					readyCount++;
			}
		}
	}
	
	String name;
	ArrayList nodes;
	public int levels;

	private PageGraph(Context context, String name) {
		this.name = name;
		load(context, name);
	}

	public final boolean isMain() {
		return name.equals("main");
	}

	private void markMissingAssets() {
		AssetManager assets = App.appContext.getAssets();

		// A node counts as missing when no entry in the assetsVersion directory equals its name.
		// Flags are only ever set, and a listing failure leaves them as they are.
		String assDir = new File(App.assetsVersion).getPath();
		String[] list;
		try {
			list = assets.list(assDir);

			TreeSet names = new TreeSet();
			for (int i = 0; i < list.length; i++) {
				names.add(list[i]);
			}

			for (int i = 0; i < nodes.size(); i++) {
				if (!names.contains(((GraphNode) nodes.get(i)).name)) {
					((GraphNode) nodes.get(i)).missing = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	// Header line ":<levels>", then node lines "id|name [icon]|x|y[|group[|detail]]";
	// a line starting with '#' switches to edge lines "src dst".
	private void load(Context context, String name) {
		BufferedReader reader = AppUtils.openAssetReader(context, App.assetsVersion + "/" + name + ".cgl");
		String line;

		nodes = new ArrayList();
		boolean readingNodes = true;
		try {
			// The first line is the header. A bad level count is only logged and loading goes on.
			line = reader.readLine();
			line.startsWith(":");
			try {
				// A header of ":12" gives levels 12.
				levels = Integer.parseInt(line.substring(1).trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
			while ((line = reader.readLine()) != null) {
				String currLine = line.trim();

				if (currLine.length() > 0) {
					if (currLine.startsWith("#")) {
						readingNodes = false;
						continue;
					}
					if (!readingNodes) {
						// The edge "2 5" adds 5 to node 2's outgoing list and 2 to node 5's
						// incoming list. Both numbers are positions in nodes, so they match the
						// ids only when node lines come in id order from 0. A bad number throws
						// out of load, since only IOException is caught.
						String[] parts = currLine.split(" ");
						int src = Integer.parseInt(parts[0].trim());
						int dst = Integer.parseInt(parts[1].trim());
						((GraphNode) nodes.get(src)).outgoing.add(dst);
						((GraphNode) nodes.get(dst)).incoming.add(src);
						continue;
					}
					String[] parts = currLine.split("[|]");
					int id = Integer.parseInt(parts[0].trim());
					String[] right = parts[1].trim().split("\\s+");
					String nodeName = right[0].trim();
					String iconName = "";
					if (right.length > 1)
						iconName = right[1].trim();
					float x = Float.parseFloat(parts[2].trim());
					float y = Float.parseFloat(parts[3].trim());
					String group = "";
					if (parts.length > 4)
						group = parts[4].trim();
					String detail = "";
					if (parts.length > 5)
						detail = parts[5].trim();
					int iconId = 0;
					if (iconName.length() > 0) {
						// An icon of "$" stands for "li_" plus the node name; for example,
						// "5|tra_verbs $|0.5|1.2" asks for li_tra_verbs. getIdentifier returns 0
						// when no drawable has that name.
						if (iconName.startsWith("$")) {
							iconName = "li_" + nodeName;
						}
						iconId = context.getResources().getIdentifier(iconName, "drawable",
								context.getPackageName());
					}
					GraphNode node = new GraphNode(this, id, nodeName, x, y, group, detail, iconId);
					nodes.add(node);
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns node names, not ids, from the current graph.
	 */
	static ArrayList getReadyNodeIds() {
		PageGraph graph = getInstance();
		ArrayList list = new ArrayList();
		for (GraphNode node : (ArrayList<GraphNode>) graph.nodes) {
			if (node.tier >= 3)
				list.add(node.name);
		}
		return list;
	}
	

	static ArrayList getLockedNodeIds() {
		PageGraph graph = getInstance();
		ArrayList list = new ArrayList();
		for (GraphNode node : (ArrayList<GraphNode>) graph.nodes) {
			if (!node.hasReadyPrerequisite())
				list.add(node.name);
		}
		return list;
	}
}

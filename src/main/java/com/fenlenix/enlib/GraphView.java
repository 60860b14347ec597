/*
 * Draws a graph of nodes and edges as one large custom-painted view and opens an animated detail
 * panel over a tapped node. loadGraph takes nodes from a named PageGraph, and rebuildLayout
 * normalizes their coordinates to 0..1 and decodes their icons. onMeasure sizes the content from
 * the level count and sets up paging. onLayout turns the normalized coordinates into pixel
 * positions and edge junction dots, and recomputes them only when the size changes. onDraw paints
 * edges, dots, nodes by kind and the links to open panels from that state. A touch picks a node on
 * down and opens its panel on up, while collapseExpanded, showBlankPanel and showGradeHints
 * animate child views placed over node positions.
 */
package com.fenlenix.enlib;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenix.aux.AppUtils;
import com.fenlenix.aux.PagedScrollTarget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * State shared across methods: positions and bitmaps are indexed like nodes, selectedIndex and
 * pendingIndex hold node indexes or -1, and expandedViews holds the panels currently animated over
 * the graph.
 */
public class GraphView extends FrameLayout {
	static final String TAG = GraphView.class.getSimpleName();
	
	/**
	 * Optional. When null, onMeasure falls back to screen size and sets up no paging, and the
	 * panel placement in onTouchEvent skips its scroll-based override.
	 */
	PagedScrollTarget pager;
	/**
	 * Must be set before the first layout, since onLayout reads controller.isReady() into locked
	 * on every pass.
	 */
	GraphListener controller;
	
	/* Collapses the expanded views and blinks a grade marker over each weak target node. */
	static void showGradeHints(GraphView graphView, GraphNode node) {
		// A synthetic ACTION_DOWN at (0,0) goes through onTouchEvent. If the view is enabled, that
		// closes open panels and clears the selection, unless a node lies within 64 px of the
		// corner.
		graphView.sendTapEvent();
		for (int i = 0; i < node.incoming.size(); i++) {
			// incoming holds node indexes as boxed Integers, and each one is also an index into
			// positions.
			int nodeIndex = (Integer) node.incoming.get(i);
			// Only nodes at tier 2 or below (mean under 60) get a marker.
			if (((GraphNode) graphView.nodes.get(nodeIndex)).tier <= 2) {
				ImageView gradeView = new ImageView(graphView.getContext());
				gradeView.setImageResource(R.drawable.ic_grade_2);
				gradeView.setBackgroundResource(R.drawable.circle_yellow);
				FloatPoint fp = graphView.positions[nodeIndex];
				int r = graphView.nodeRadius;
				// Laid out as a square of side 2 * nodeRadius centered on the node, so the marker
				// covers the node's filled circle but not its larger ring.
				gradeView.layout((int) (fp.x - r), (int) (fp.y - r), (int) (r + fp.x), (int) (fp.y + r));
				graphView.addView(gradeView);
				ObjectAnimator blink = ObjectAnimator.ofFloat(gradeView, "alpha", new float[] {1.0f, 0.0f});
				// Three repeats give four fades in all. With the default animDuration of 500, each
				// fade lasts (int)(0.4 * 500) = 200 ms.
				blink.setRepeatCount(3);
				blink.setDuration((int) (0.4 * graphView.animDuration)).start();
				// The listener is added right after start() on the same thread, and the animation
				// ends on a later frame, so the listener still gets the end callback.
				blink.addListener(new GradeIconAnimListener(graphView, gradeView));
			}
		}
		App.onGradeHintsShown();
	}
	
	public GraphView(Context context) {
		super(context);
		// All three constructors run the same setup, so sizes and paints are ready before the
		// first measure.
		initPaints();
	}

	public GraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public GraphView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}
	
	protected float getMargin() {
		return margin;
	}
	
	private void initPaints() {
		// FrameLayout, like any ViewGroup, skips onDraw by default, and the whole graph is painted
		// there.
		setWillNotDraw(false);
		if (!isDrawingCacheEnabled()) {
			setDrawingCacheEnabled(true);
		}
		
		
		// Sizes follow the smaller screen side in dp. Example: a 360 dp side gives 3 columns and a
		// primary size of 24 dp, so nodeRadius is 24 dp, ringRadius 32 dp and selectRadius 40 dp.
		// A 600 dp side gives 4 columns and 32, 40 and 48 dp.
		int m = Math.min(App.screenHeight, App.screenWidth);
		int minSizeDp = AppUtils.pixelsToDip(getContext(), m);
		columns = minSizeDp < 600 ? 3 : 4;
		int primaryDp = minSizeDp < 400 ? 24 : 32; 
		nodeRadius = AppUtils.dipToPx(getContext(), primaryDp);
		ringRadius = AppUtils.dipToPx(getContext(), primaryDp + 8);
		selectRadius = AppUtils.dipToPx(getContext(), primaryDp + 16);
		
		strokeWidth = (int) (App.oneDip * 2);
		dotRadius = (int) (App.oneDip * 5);
		cornerRadius = (int) (App.oneDip * 12);

		// These rects are centered on the origin. The draw methods move them to each node with
		// offsetTo before use, so they act as shared scratch state.
		nodeRect = new RectF(-nodeRadius, -nodeRadius, nodeRadius, nodeRadius);
		ringRect = new RectF(-ringRadius, -ringRadius, ringRadius, ringRadius);
		selectRect = new RectF(-selectRadius, -selectRadius, selectRadius, selectRadius);

		// The half-size reaches the inner edge of the ring stroke. Filling this rect in
		// drawSquareNode therefore hides the parts of the two overlapping ring squares that fall
		// inside the star outline.
		float halfDiff = (ringRadius - strokeWidth/2f);
		innerRect = new RectF(-halfDiff,-halfDiff, halfDiff, halfDiff );
		
		edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		edgePaint.setStyle(Paint.Style.STROKE);
		edgePaint.setStrokeWidth(strokeWidth);
		edgePaint.setColor(getResources().getColor(ColorResources.blue));
		
		// Copies of edgePaint keep its stroke style and width, and change only the color or the
		// width.
		selectedPaint = new Paint(edgePaint);
		selectedPaint.setColor(getResources().getColor(ColorResources.white));

		linkPaint = new Paint(edgePaint);
		// A stroke as wide as cornerRadius (12 dp) draws the thick line from a node to its open
		// panel.
		linkPaint.setStrokeWidth(cornerRadius);
		
		nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		nodePaint.setColor(getResources().getColor(ColorResources.blue));
		
		disabledPaint = new Paint(nodePaint);
		disabledPaint.setColor( getResources().getColor(ColorResources.gray));
		blankPaint = new Paint(nodePaint);
		blankPaint.setColor( getResources().getColor(ColorResources.background_holo_light));
		blankPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		blankPaint.setStrokeWidth(0);
		
		disabledFilterPaint = new Paint(disabledPaint);
		// Adds 255 to each RGB channel after multiplying by white, so the channels clamp to full
		// and anything drawn with this paint comes out white, with its alpha kept.
		LightingColorFilter lcf = new LightingColorFilter(0xFFFFFFFF, 0xFFFFFFFF);
		disabledFilterPaint.setColorFilter(lcf);
		
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
		fillPaint.setStyle(Paint.Style.FILL);

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);
		
		// drawCircleNode indexes fillColors by tier with no bound, and drawRoundNode indexes
		// strokeColors by rank, so both arrays must cover every value passed in. Index 0 is the
		// gray used when hasReadyPrerequisite() holds.
		fillColors = new int[6];
		fillColors[0] = getResources().getColor(ColorResources.gray_6);
		fillColors[1] = getResources().getColor(ColorResources.blue);
		fillColors[2] = getResources().getColor(ColorResources.red);
		fillColors[3] = getResources().getColor(ColorResources.yellow);
		fillColors[4] = getResources().getColor(ColorResources.green);
		fillColors[5] = getResources().getColor(ColorResources.purple);
		
		strokeColors = new int[6];
		strokeColors[0] = getResources().getColor(ColorResources.gray_4);
		strokeColors[1] = getResources().getColor(ColorResources.blue_4);
		strokeColors[2] = getResources().getColor(ColorResources.red_4);
		strokeColors[3] = getResources().getColor(ColorResources.yellow_4);
		strokeColors[4] = getResources().getColor(ColorResources.green_4);
		strokeColors[5] = getResources().getColor(ColorResources.purple_4);
		
		// These color fields are static but are set here, so each new GraphView rewrites values
		// that all instances share.
		colorGreen = getResources().getColor(ColorResources.green);
		colorBlue = getResources().getColor(ColorResources.blue);
		colorGray = getResources().getColor(ColorResources.gray_6);
		colorGreenDark = getResources().getColor(ColorResources.green_6);
		colorPurpleDark = getResources().getColor(ColorResources.purple_6);
		colorRedDark = getResources().getColor(ColorResources.red_6);
		colorYellowDark = getResources().getColor(ColorResources.yellow_6);
		colorBlueDark = getResources().getColor(ColorResources.blue_6);
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize( getResources().getDimension(Dimen.text_size_small));
		textPaint.setColor(getResources().getColor(ColorResources.transparent_dark_gray));
		
		textPath = new Path();
		// Lower half of an ellipse around the node, running from the left side under the bottom, so
		// labels curve beneath the ring, where the other node kinds put theirs.
		float ia = ringRadius * 1.7f;
		float ib = ringRadius * 1.4f;
		float startAngle = 180;
		float sweepAngle = -180;
		textPath.addArc(new RectF(-ia, -ib, ia, ib), startAngle, sweepAngle);
		// drawCircleNode translates textPath into this copy for each node, so the original stays
		// centered on the origin.
		textPathCopy = new Path(textPath);
		
		
	}
	
	Paint 
	edgePaint, 
	selectedPaint,
	nodePaint, 
	disabledPaint, 
	blankPaint,
	linkPaint, 
	disabledFilterPaint, 
	fillPaint, 
	strokePaint, 
	textPaint;
	
	int[] 
	fillColors,
	strokeColors;

	Path textPath, 
	textPathCopy;
	/**
	 * Holds one decoded bitmap, or null, per node in node list order. The draw methods index it by
	 * node.id.
	 */
	ArrayList bitmaps;

	RectF nodeRect;
	RectF ringRect;
	RectF selectRect;
	RectF innerRect;
	
	/**
	 * The panel opened by the last tap. It is cleared when a tap collapses the panels.
	 */
	View expandedView;
	
	/**
	 * Set in onMeasure. The draw methods also need App.soundEnabled before they draw labels.
	 */
	boolean showLabels;
	int strokeWidth;
	int dotRadius;
	int cornerRadius;
	int nodeRadius;
	int ringRadius;
	int selectRadius;
	int contentWidth;
	int contentHeight;
	/**
	 * The size seen by the last onLayout recompute. rebuildLayout zeroes it so the next layout
	 * pass recomputes positions and junctions.
	 */
	int layoutWidth;
	int layoutHeight;
	
	/**
	 * Mirrors controller.isReady() from the last layout. When true, nodes are drawn and handled as
	 * available whatever isUnlocked() returns.
	 */
	boolean locked = false;
	
	int animDuration = 500;
	boolean animating = false;
	/**
	 * The node index under the last ACTION_DOWN, promoted to selectedIndex on ACTION_UP. -1 means
	 * none.
	 */
	int pendingIndex = -1;
	int selectedIndex = -1;
	Bitmap emptyBitmap;
	/**
	 * Tier-indexed fallback icons for circle nodes that have no bitmap of their own. A tier at or
	 * past the list size gets no icon.
	 */
	ArrayList icons;
	
	ArrayList nodes;
	/**
	 * Pixel centers with the same indexes as nodes, filled by onLayout.
	 */
	FloatPoint[] positions;
	/**
	 * One dot per edge whose line meets a ring, in the order onLayout walks the nodes and their
	 * outgoing lists.
	 */
	ArrayList junctions;
	
	/**
	 * Panels opened by taps, each tagged with its node index. Views from showBlankPanel and the
	 * grade markers are not kept here.
	 */
	List expandedViews = new LinkedList();
	
	/**
	 * Both indexes are reset first so an old selection cannot point into the new node list. The
	 * node objects come from the named PageGraph, while levels is read from the default instance
	 * and later decides the page count in onMeasure.
	 */
	public final void loadGraph (String graphName) {
		this.pendingIndex = -1;
		this.selectedIndex = -1;
		PageGraph pageGraph = PageGraph.getInstanceNamed(graphName);
		nodes = pageGraph.nodes;
		levels = PageGraph.getInstance().levels;
		rebuildLayout();
	}
	
	/**
	 * Hook that rebuildLayout runs after child views are cleared and before the redraw. It is
	 * empty here.
	 */
	protected void onGraphLoaded() {}
	
	void rebuildLayout () {
		
		// Zeroing the remembered size makes onLayout recompute positions and junctions for the new
		// nodes on its next pass, even if the view size has not changed.
		layoutWidth = layoutHeight = 0;
		float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
		float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (Object o : nodes) {
			GraphNode gn = (GraphNode) o;
			if (gn.posX < minX) minX = gn.posX;
			if (gn.posX > maxX) maxX = gn.posX;
			if (gn.posY < minY) minY = gn.posY;
			if (gn.posY > maxY) maxY = gn.posY;
		}
		// Maps each coordinate into 0..1 in place on the node objects. Example: posX values 2, 4
		// and 10 give minX 2 and maxX 10, so 4 becomes (4 - 2) / 8 = 0.25. Running this again on
		// nodes already normalized leaves them as they are, since their range is already 0 to 1.
		for (Object o : nodes) {
			GraphNode gn = (GraphNode) o;
			gn.posX = (gn.posX - minX) / (maxX - minX) ;
 			gn.posY = (gn.posY - minY) / (maxY - minY) ;
		}
		
		// Zeroed points that onLayout fills once it knows the view size.
		positions = new FloatPoint[nodes.size()];
		for (int i=0; i < positions.length; i++) {
			positions[i] = new FloatPoint();
		}
		
		bitmaps = new ArrayList<Bitmap> (nodes.size());
		
		// Keeps one slot per node, so bitmap indexes line up with node indexes even when a node
		// has no icon.
		for (int i=0; i < nodes.size(); i++) {
			int ir = ((GraphNode) nodes.get(i)).iconRes;
			if (ir != 0) {
				bitmaps.add( BitmapFactory.decodeResource(getResources(), ir));
			}
			else {
				bitmaps.add(null);
			}
		}
		
		// Drops every child, open panels and markers included, then clears the list that tracks
		// panels.
		removeAllViews();
		expandedViews.clear();
		onGraphLoaded();
		refresh();
		
	}
	
	void refresh() {
		// Tiers choose fill colors and grade markers, so they are recomputed before the redraw is
		// requested.
		PageGraph.recomputeTiers();
		invalidate();
	}

	int viewWidth;
	int viewHeight;
	/**
	 * Half the spacing between columns, set in onMeasure. toScreenX and toScreenY inset positions
	 * by it on each side.
	 */
	float margin;
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int specWidth = MeasureSpec.getSize(widthMeasureSpec);
		int specHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		// With a pager, the free area it reports sets the visible size. Without one, the screen
		// width is used, with the spec height or else the screen height.
		if (pager != null) {
			viewWidth = pager.getFreeWidth();
			viewHeight = pager.getFreeHeight();
		}
		else {
			viewWidth =  App.screenWidth;
			viewHeight = specHeight > 0 ? specHeight : App.screenHeight;
		}
		
		// Portrait spreads the levels along the width and scrolls sideways. Landscape spreads them
		// along the height.
		if (AppUtils.isPortrait(getContext())) {
			// Example: a viewWidth of 1080 with 3 columns gives a margin of 180 and a page spacing
			// of 360.
			margin = viewWidth * 0.5f / columns;
			contentHeight = viewHeight;
			// Labels need room of 1.5 ring radii both beside a node and in one sixth of half the
			// other side. Example: with ringRadius 96 and viewHeight 1920, 160 > 144 and a margin
			// of 180 > 144, so labels show.
			showLabels = ( margin > (ringRadius * 1.5f) && (viewHeight * 0.5f / 6.0f) > (ringRadius * 1.5f) );
			int hSpacing = (int) (margin * 2); 

			if (levels <= columns) {
				contentWidth = viewWidth;
				if (pager != null) {
					pager.initPaging(getContext(), 1, hSpacing);
				}
			}
			else {
				// Pages step one level at a time until the last columns levels are in view.
				// Example: 5 levels in 3 columns give 3 pages and a content width of 1080 * 5 / 3
				// = 1800.
				int noRows = levels - columns + 1;
				float fiHeight = (float) (viewWidth * levels) / columns;
				contentWidth = (int) fiHeight;
				if (pager != null) {
					pager.initPaging(getContext(), noRows, hSpacing);
				}
			}
			// The width is forced to the content width, and the height spec passes through
			// unchanged.
			super.onMeasure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
		else {
			// The same rules with width and height swapped. Here both dimensions are forced to
			// exact sizes.
			margin = viewHeight * 0.5f / columns;
			contentWidth = viewWidth; 
			
			showLabels = ( margin > (ringRadius * 1.5f) && (viewWidth * 0.5f / 6.0f) > (ringRadius * 1.5f) );
			
			int vSpacing = (int) (margin * 2); 
			if (levels <= columns) {	
				if (pager != null) {
					pager.initPaging(getContext(), 1, viewHeight);
				}
				contentHeight = viewHeight;
			}
			else {
				int noRows = levels - columns + 1;
				float fiHeight = (float) (viewHeight * levels) / columns;
				contentHeight = (int) fiHeight;
				if (pager != null) {
					pager.initPaging(getContext(), noRows, vSpacing);
				}
			}
			super.onMeasure(
					MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), 
					MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
		}
	}
	
	void onAnimationsDone() {}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		
		// Read on every layout pass, even when the size check below skips the rest.
		locked = controller.isReady();
		
		// Positions and junctions change only with the size, so all other layout passes reuse
		// them.
		if (getHeight() != layoutHeight || getWidth() != layoutWidth) {
			layoutHeight = getHeight();
			layoutWidth = getWidth();
			
			boolean vertical = AppUtils.isPortrait(getContext());
			for (int i =0; i< nodes.size(); i++) {
				GraphNode gn = (GraphNode) nodes.get(i);	
				// In landscape the normalized axes swap, so posY runs across and posX runs down,
				// matching the swapped scroll direction set in onMeasure.
				if (vertical) {
					positions[i].x = toScreenX(gn.posX);
					positions[i].y = toScreenY(gn.posY);
				}
				else {
					positions[i].x = toScreenX(gn.posY);
					positions[i].y = toScreenY(gn.posX);
				}
			}
			
			// Rebuilt from scratch. onDraw draws whatever this list holds.
			junctions = new ArrayList();
			
			for (int i =0; i< nodes.size(); i++) {
				DoublePoint start = new DoublePoint(positions[i].x, positions[i].y);
				for (int j =0; j < ((GraphNode)nodes.get(i)).outgoing.size(); j++) {
					int o = (Integer) ((GraphNode)nodes.get(i)).outgoing.get(j);
					DoublePoint end = new DoublePoint(positions[o].x, positions[o].y);
					DoublePoint circleCenter = start;
					
					double radius = ringRadius;
					
					// intersections of the edge line with the ring around the start node
					double dx = end.x - start.x;
		        	double dy = end.y - start.y;
		        	double fx = end.x - circleCenter.x;
		        	double fy = end.y - circleCenter.y;
		        	double a = dx * dx + dy * dy;
		        	// Because circleCenter is start, fx equals dx. So halfP is 1, q is 1 - r²/a,
		        	// and dis reduces to r²/a.
		        	double halfP = (dx * fx + dy * fy) / a;
		        	double q = (fy * fy + fx * fx - radius * radius) / a;
		        	double dis = halfP * halfP - q;
		        	
		        	List intersections;
		        	if (dis < 0) {
		        		intersections = Collections.emptyList();
		        	}
		        	else {
		        		double disSqrt = Math.sqrt(dis);
		        		double t1 = -halfP + disSqrt;
		        		double t2 = -halfP - disSqrt;
		        		// Points are taken as circleCenter minus t times the edge vector. Example:
		        		// start (0,0), end (100,0) and r 40 give a = 10000, dis = 0.16, t1 = -0.6
		        		// and t2 = -1.4. That yields (60,0) and (140,0), both 40 px from the end
		        		// node.
		        		DoublePoint dp1 = new DoublePoint(circleCenter.x - dx * t1, circleCenter.y - t1 * dy);
		        		if (dis == 0) {
		        			intersections = Collections.singletonList(dp1);
		        		}
		        		else {
		        			DoublePoint dp2 = new DoublePoint(circleCenter.x - dx * t2, circleCenter.y - t2 * dy);
		        			intersections = Arrays.asList(dp1, dp2);
		        		}
		        	}
					
					if (intersections.size() != 0) {
						DoublePoint junction = null;
						if (intersections.size() == 1) {
							junction = (DoublePoint) intersections.get(0);
						}
						else {
							DoublePoint dp1 = (DoublePoint) intersections.get(0);
							DoublePoint dp2 = (DoublePoint) intersections.get(1);
							// Squared distances are enough to compare, and the nearer point wins.
							// In the example, (60,0) at 3600 beats (140,0) at 19600, so the dot
							// sits where the edge meets the target node's ring.
							double d1 = (dp1.x - start.x) * (dp1.x - start.x) + (dp1.y - start.y) * (dp1.y - start.y);
							double d2 = (dp2.x - start.x) * (dp2.x - start.x) + (dp2.y - start.y) * (dp2.y - start.y);
							junction = d1 < d2 ? (DoublePoint) intersections.get(0) : (DoublePoint) intersections.get(1);
						}
						FloatPoint jp = new FloatPoint((float)junction.x, (float)junction.y);
						junctions.add(jp);
					}
					
				}
			}
			
		}
	}
	
	public void onLockedChanged(boolean newValue) {}
	
	/**
	 * Example: layoutWidth 1800, margin 180 and nodeX 0.5 give 180 + 1440 * 0.5 = 900. So 0 and 1
	 * land one margin inside each edge.
	 */
	private float toScreenX(float nodeX) {
		return margin +  (layoutWidth - 2 * margin) * nodeX;
	}
	
	private float toScreenY(float nodeY) {
		return margin +  (layoutHeight - 2 * margin) * nodeY;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Layers are painted in order: edges, junction dots, nodes, then links to open panels with
		// their nodes painted again over each link. The panels are child views drawn after onDraw,
		// so they cover all of this.
		if (nodes != null) {
			for (Object n : nodes) {
				GraphNode node = (GraphNode) n;
				for (int i=0; i < node.outgoing.size(); i++) {
					// positions is indexed by node.id here but by list index in onLayout, so each
					// id must equal its position in nodes.
					FloatPoint start = positions[node.id];
					FloatPoint end = positions[((GraphNode)nodes.get((Integer)node.outgoing.get(i))).id];
					canvas.drawLine(start.x, start.y, end.x, end.y, edgePaint);
				}
				
			}
			
			for (Object junction : junctions) {
				FloatPoint fp = (FloatPoint) junction;
				canvas.drawCircle(fp.x, fp.y, dotRadius, nodePaint);
			}
			
			for (Object n : nodes) {
				GraphNode node = (GraphNode) n;
				// The first matching kind wins, and a node that matches none of them is not drawn.
				if (node.isPlainNode()) {
					drawCircleNode(canvas, node);
				}
				else if (node.isTrack) {
					drawSquareNode(canvas, node);
				}
				else if (node.isGame) {
					drawRoundNode(canvas, node);
				}
				else if (node.isUi || node.isUidLink) {
					drawBlankNode(canvas, node);
				}
			}
			
			for (Object v : expandedViews) {
				View view = (View) v;
				Object o = view.getTag();
				
				// Only views tagged with a node index get a link.
				if (o instanceof Integer) {
					int nodeIndex = (Integer) o;
					GraphNode expandedNode = (GraphNode) nodes.get(nodeIndex);
					FloatPoint start = positions[nodeIndex];
					// Uses the panel's current animated position plus half its measured size, so
					// the link follows the panel while it moves.
					int endX = (int) (view.getX() + view.getMeasuredWidth() / 2);
					int endY = (int) (view.getY() + view.getMeasuredHeight() / 2);
					int color = expandedNode.isGame ? colorGreen : expandedNode.isUidLink ? colorGray : colorBlue;
					linkPaint.setColor(color);
					// The link alpha follows the panel alpha, so the link fades in and out with
					// it.
					linkPaint.setAlpha((int) (255 * view.getAlpha()));
					canvas.drawLine(start.x, start.y, endX,  endY, linkPaint);
					// The node is painted again over the thick link, so the line seems to come out
					// from under it. isUi nodes do not appear here, because their panels are never
					// added to expandedViews.
					if (expandedNode.isPlainNode()) {
						drawCircleNode(canvas, expandedNode);
					}
					else if(expandedNode.isTrack) {
						drawSquareNode(canvas, expandedNode);
					}
					else if(expandedNode.isGame) {
						drawRoundNode(canvas, expandedNode);
					}
					else if (expandedNode.isUidLink) {
						drawBlankNode(canvas, expandedNode);
					}
				}
			}
		}
	}
	
	
	private void drawCircleNode(Canvas canvas, GraphNode node) {
		FloatPoint start = positions[node.id];
		
		// The selection halo is a filled circle drawn first, so the node fill and ring cover its
		// middle.
		if (node.id == selectedIndex) {
			canvas.drawCircle(start.x, start.y, selectRadius, nodePaint);
		}
		
		fillPaint.setColor(fillColors[node.tier]);
		
		// Gray whenever the graph is not locked and the node is not unlocked. Otherwise the tier
		// color is used.
		canvas.drawCircle(start.x, start.y, nodeRadius, (locked || node.isUnlocked()) ?  fillPaint : disabledPaint);
		
		if (node.id == selectedIndex) { 
			canvas.drawCircle(start.x, start.y, ringRadius, selectedPaint);
		}
		else {
			canvas.drawCircle(start.x, start.y, ringRadius, edgePaint);
		}
		
		// A node's own icon takes priority over the tier icon.
		Bitmap bitmap = (Bitmap) bitmaps.get(node.id);
		if (bitmap != null) {
			int bh = bitmap.getHeight();
			int bw = bitmap.getWidth();
			canvas.drawBitmap(bitmap, start.x - bw / 2, start.y - bh / 2, edgePaint);
		}
		else if (node.tier < icons.size()) {
			Bitmap icon = (Bitmap) icons.get(node.tier);
			int bh = icon.getHeight();
			int bw = icon.getWidth();
			canvas.drawBitmap(icon, start.x - bw / 2, start.y - bh / 2, edgePaint);
		}
		
		if (App.soundEnabled && showLabels) {
			// offset writes the translated path into textPathCopy and leaves textPath at the
			// origin for the next node.
			textPath.offset(start.x, start.y, textPathCopy);
			canvas.drawTextOnPath(node.groupLabel, textPathCopy, 0, 0, textPaint);
		}
	}
	
	private void drawSquareNode(Canvas canvas, GraphNode node) {
		FloatPoint start = positions[node.id];
		// disabled holds the result of hasReadyPrerequisite(). It turns the fill to fillColors[0]
		// when the node is otherwise drawn as available, and it switches the icon to disabledPaint
		// in every case.
		boolean disabled = node.hasReadyPrerequisite();
		
		if (node.id == selectedIndex) {
			// Each square is drawn twice, the second time with the canvas turned 45 degrees about
			// the center, which gives an eight-pointed star. The matching -45 rotation restores
			// the canvas for the next layer.
			selectRect.offsetTo(start.x - selectRadius, start.y - selectRadius);
			canvas.drawRect(selectRect, nodePaint);
			canvas.rotate(45, start.x, start.y);
			canvas.drawRect(selectRect, nodePaint);
			canvas.rotate(-45, start.x, start.y);
		}
		
		ringRect.offsetTo(start.x - ringRadius, start.y - ringRadius);
		canvas.drawRect(ringRect, node.id == selectedIndex ? selectedPaint : edgePaint);
		canvas.rotate(45, start.x, start.y);
		canvas.drawRect(ringRect, node.id == selectedIndex ? selectedPaint : edgePaint);
		canvas.rotate(-45, start.x, start.y);
		
		// innerRect has its own size, so it is centered by its half-width rather than by one of
		// the radii.
		innerRect.offsetTo(start.x - innerRect.width() / 2, start.y - innerRect.height() / 2);
		canvas.drawRect(innerRect, blankPaint);
		canvas.rotate(45, start.x, start.y);
		canvas.drawRect(innerRect, blankPaint);
		canvas.rotate(-45, start.x, start.y);
		
		nodeRect.offsetTo(start.x - nodeRadius, start.y - nodeRadius);
		if (locked || node.isUnlocked()) {
			if (disabled) {
				fillPaint.setColor(fillColors[0]);
			}
			else {
				// The tier (0-5) picks one of the six colors.
				fillPaint.setColor(fillColors[node.tier % fillColors.length]);
			}
		}
		else {
			// Takes the gray from disabledPaint, since fillPaint is the paint drawn below.
			fillPaint.setColor(disabledPaint.getColor());
		}
		canvas.drawRect(nodeRect, fillPaint);
		canvas.rotate(45, start.x, start.y);
		canvas.drawRect(nodeRect, fillPaint);
		canvas.rotate(-45, start.x, start.y);
		
		Bitmap bitmap = (Bitmap) bitmaps.get(node.id);
		if (!disabled) { 
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, start.x - bitmap.getWidth() / 2, start.y - bitmap.getHeight() / 2, edgePaint);
			}
		}
		else {
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, start.x - bitmap.getWidth() / 2, start.y - bitmap.getHeight() / 2, disabledPaint);
			}
		}
	}
	
	private void drawRoundNode(Canvas canvas, GraphNode node) {
		FloatPoint start = positions[node.id];
		// Rank comes from the leaderboard entry keyed by the node name, or 0 when there is none.
		// It picks a color from strokeColors, so it must stay within 0..5.
		LeaderboardModel entry  = LeaderboardManager.getInstance().getScoreByKey(node.name);  
		int rank = 0; 
		if ( entry != null) {
			rank = entry.rankGradient;
		}
	
		if (node.id == selectedIndex) {
			selectRect.offsetTo(start.x - selectRadius, start.y - selectRadius);
			fillPaint.setColor(colorGreen);
			canvas.drawRoundRect(selectRect, cornerRadius , cornerRadius , fillPaint);
		}

		fillPaint.setColor(node.hasReadyPrerequisite() ? fillColors[0] : strokeColors[rank]);
		nodeRect.offsetTo(start.x - nodeRadius, start.y - nodeRadius);
		canvas.drawRoundRect(nodeRect, cornerRadius , cornerRadius , (locked || node.isUnlocked()) ? fillPaint : disabledPaint);
		
		// The outline always uses the blue fillColors[1] unless the node is selected.
		strokePaint.setColor(fillColors[1]);
		ringRect.offsetTo(start.x - ringRadius, start.y - ringRadius);
		canvas.drawRoundRect(ringRect, cornerRadius , cornerRadius , node.id == selectedIndex ? selectedPaint : strokePaint);
		
		Bitmap bitmap = (Bitmap) bitmaps.get(node.id);
		if (bitmap != null) {
			int bh = bitmap.getHeight();
			int bw = bitmap.getWidth();
			canvas.drawBitmap(bitmap, start.x - bw / 2, start.y - bh / 2, edgePaint);
		}
		
		if (App.soundEnabled && showLabels) {
				// Game and blank nodes use straight text 1.5 ring radii below the center instead
				// of the curved path.
				canvas.drawText(node.groupLabel, start.x, start.y + ringRadius * 1.5f , textPaint);
		}
	}

	private void drawBlankNode(Canvas canvas, GraphNode node) {
		FloatPoint fp = positions[node.id];
		// Blue is the default. Names containing graph_main or uid_link override it, checked in
		// that order.
		fillPaint.setColor(colorBlueDark);
		strokePaint.setColor(colorBlueDark);


		if (node.name.contains("graph_main")) {
			fillPaint.setColor(colorGreenDark);
			strokePaint.setColor(colorGreenDark);
		}
		else if (node.name.contains("uid_link")) {
			fillPaint.setColor(colorGray);
			strokePaint.setColor(colorGray);
		}
		if (node.id == selectedIndex) {
			selectRect.offsetTo(fp.x - selectRadius, fp.y - selectRadius);
			canvas.drawRect(selectRect, fillPaint);
		}

		// Plain squares with no rotation or rounding, unlike the other node kinds.
		nodeRect.offsetTo(fp.x - nodeRadius, fp.y - nodeRadius);
		canvas.drawRect(nodeRect, fillPaint);

		ringRect.offsetTo(fp.x - ringRadius, fp.y - ringRadius);
		canvas.drawRect(ringRect, node.id == selectedIndex ? selectedPaint : strokePaint);

		Bitmap bitmap = (Bitmap) bitmaps.get(node.id);
		if (bitmap != null) {
			int bh = bitmap.getHeight();
			int bw = bitmap.getWidth();
			canvas.drawBitmap(bitmap, fp.x - bw / 2, fp.y - bh / 2, edgePaint);
		}

		if (App.soundEnabled && showLabels) {
			canvas.drawText(node.groupLabel, fp.x, fp.y + ringRadius * 1.5f , textPaint);
		}
	}
	
	/**
	 * Holds the ACTION_DOWN that picked a node.
	 */
	MotionEvent touchEvent;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		boolean consumed = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isEnabled() && event.getAction() == MotionEvent.ACTION_DOWN) {
				// The hit radius is 64 raw pixels, not dp. r shrinks to each closer distance, so
				// the nearest node within it wins.
				double r = 64;
				int minDistIndex = -1;
				for (int i=0; i < positions.length; i++) {
					double dx = positions[i].x - event.getX();
					double dy = positions[i].y - event.getY();
					double dd = Math.sqrt(dx * dx + dy * dy);
					if (dd < r) {
						r  = dd;
						minDistIndex = i;
					}
				}
				// Nodes flagged missing cannot be picked.
				if (minDistIndex != -1 && !((GraphNode)nodes.get(minDistIndex)).missing) {
					pendingIndex = minDistIndex; 
					touchEvent = event;
					consumed = true;
				}
			}
			// A down away from every node, or on the node already selected, closes the panels and
			// clears the selection. So a second tap on a node toggles it off.
			if (!consumed || (pendingIndex == selectedIndex)) {
				collapseExpanded();
				pendingIndex = -1;
				selectedIndex = -1;
				expandedView = null;
			}
			// The down is consumed even on a miss, so this view keeps receiving the rest of the
			// gesture.
			consumed = true;
		}
		else {
			// Only an up after a down that picked a node opens a panel. Other actions are consumed
			// with no effect.
			if (event.getAction() == MotionEvent.ACTION_UP && pendingIndex != -1) {
				selectedIndex = pendingIndex;
				final int currentNode = selectedIndex;

				// Existing panels shrink back first, so only the new panel stays open.
				collapseExpanded();
				
				LayoutInflater inflater = LayoutInflater.from(getContext());
				final GraphNode node =  ((GraphNode)nodes.get(currentNode));
				final View expandedView;
				
				if (node.isGame) {
					expandedView = inflater.inflate(LayoutIds.el_graph_node_expanded_gl, this, false);
				}
				else if (node.isUidLink) { 
					expandedView = inflater.inflate(LayoutIds.el_graph_node_expanded_link, this, false);
				}
				else if (node.isUi){
					expandedView = inflater.inflate(LayoutIds.el_graph_node_expanded_blank, this, false);
					// UI nodes get a full-layout panel through showBlankPanel and return here. So
					// they skip the tag, the expandedViews list and the placement animation below.
					showBlankPanel(node, expandedView);
					return true;
				}
				else {
					expandedView = inflater.inflate(LayoutIds.el_graph_node_expanded, this, false);
				}
				
				// The node index tag lets onDraw and collapseExpanded find the node that each
				// panel belongs to.
				expandedView.setTag(node.id);
				
				if (node.isUidLink) {
					ImageView linkIcon = (ImageView) expandedView.findViewById(Id.ivLinkIcon);
					String linkTitle = "", content = "";
					boolean knownLink = true;
					
					// The first name substring that matches picks the package to open, the title
					// and the icon.
					if (node.name.contains("tenvo")) {
						content = App.tenvoPackage();
						linkTitle = "English Vocabulary";
						linkIcon.setImageResource(R.drawable.big_icon_tenvo);
					}
					else if (node.name.contains("tenga")) {
						content = App.tengaPackage();
						linkTitle = "English Grammar";
						linkIcon.setImageResource(R.drawable.big_icon_tenga);
					}
					else if (node.name.contains("tencs")) {
						content = App.en4thPackage();
						linkTitle = "English Course";
						linkIcon.setImageResource(R.drawable.big_icon_tencs);
					}
					else if (node.name.contains("link_vocab")) {
						content = App.vocabPackage();
						linkTitle = "English Vocabulary Trainer";
						linkIcon.setImageResource(R.drawable.big_icon_vocab);
					}
					else if (node.name.contains("pverb")) {
						content = App.pverbPackage();
						linkTitle = "English Phrasal Verbs";
						linkIcon.setImageResource(R.drawable.big_icon_pverb);
					}
					else { 
						// unknown link: the panel gets no click action
						knownLink = false;
					}
					
					if (knownLink) {
						// If the package is installed, the click opens it directly. Otherwise the
						// caption names the title and the click goes to the store page.
						boolean installed = AppUtils.isPackageInstalled(getContext(), content);
						
						View backgroundView = expandedView.findViewById(Id.vBackground);
						
						if (installed) {
							backgroundView.setOnClickListener(new LaunchAppClickListener(this, content));
						}
						else {
							TextView tvContent = (TextView) expandedView.findViewById(Id.tvCaption);
							tvContent.setText("Go to " + linkTitle + " at Google Play");
							tvContent.setVisibility(VISIBLE);
							backgroundView.setOnClickListener(new StorePageClickListener(this, content));
						}
					}
				}
				else {
					((TextView) expandedView.findViewById(Id.tvTitle)).setText(node.groupLabel);
					((TextView) expandedView.findViewById(Id.tvDesc)).setText(
							LessonScreenFragment.formatText(node.detail.trim()));
					
					if (node.isGame) {
						bindNodeView(expandedView, node);
					} 
				
					View backgroundView = expandedView.findViewById(Id.vBackground);	
					// When hasReadyPrerequisite() holds, the lock icon is shown where the layout
					// has one. The null check lets layouts without the icon work.
					if (node.hasReadyPrerequisite()) {
						View vLock = expandedView.findViewById(Id.ivLock);
						if (vLock != null) {
							vLock.setVisibility(VISIBLE);
						} 
					}
					
					// There are three outcomes. An available node with hasReadyPrerequisite() gets
					// a disabled background and NodeClickListener. An available node without it
					// gets NodeSelectClickListener. A node that is not available gets a disabled
					// background, LockedNodeClickListener and the guard icon.
					if (node.isUnlocked() || locked) {
						if (node.hasReadyPrerequisite()) {
							if (node.isGame) {
								backgroundView.setBackgroundResource(R.drawable.action_navigate_rect_rounded_disabled);
							}
							else {
								backgroundView.setBackgroundResource(R.drawable.action_navigate_round_disabled);
							}
							backgroundView.setOnClickListener(new NodeClickListener(this, node));
						}
						else {
							backgroundView.setOnClickListener(new NodeSelectClickListener(this, node));
						}
					}
					else {
						if (node.isGame) {
							backgroundView.setBackgroundResource(R.drawable.action_navigate_rect_rounded_disabled);
						}
						else {
							backgroundView.setBackgroundResource(R.drawable.action_navigate_round_disabled);	
						}
						backgroundView.setOnClickListener(new LockedNodeClickListener(this));
						View vSignGuard = expandedView.findViewById(Id.ivSignGuard);
						if (vSignGuard != null) {
							vSignGuard.setVisibility(VISIBLE);
						}
					}
				}
				
				// MeasureSpec.UNSPECIFIED is 0, so both specs read as size 0 in unspecified mode
				// and the panel takes the size it wants.
				expandedView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				// The panel starts invisible and at zero scale, centered on its node, and grows
				// from there.
				expandedView.setScaleX(0);
				expandedView.setScaleY(0);
				expandedView.setAlpha(0);
				
				expandedView.performClick();
				
				this.expandedView = expandedView;
				expandedViews.add(expandedView);
				addView(expandedView);
				
				int w = expandedView.getMeasuredWidth();
				int h = expandedView.getMeasuredHeight();
				FloatPoint fp = positions[currentNode];
				
				expandedView.layout(
						(int) (fp.x - w / 2), 
						(int) (fp.y - h / 2), 
						(int) (fp.x + w / 2), 
						(int) (fp.y + h / 2));
				
				float fpNormX = ((GraphNode)nodes.get(currentNode)).posX;
				float fpNormY = ((GraphNode)nodes.get(currentNode)).posY;
				
				// The target center is a fraction of the layout. nx squeezes posX into 0.25..0.75,
				// so 0 gives 0.25 and 1 gives 0.75. ny moves the panel across the middle: posY 0.2
				// gives 0.6 - 0.03 = 0.57, and posY 0.8 gives 0.4 + 0.03 = 0.43.
				float nx = (fpNormX + 0.5f) / 2.0f;
				float ny = fpNormY < 0.5f ? (fpNormY + 1.0f) / 2.0f - (0.5f - fpNormY) * 0.1f : fpNormY / 2.0f + (fpNormY - 0.5f) * 0.1f;
				
				// With paging, the panel is instead centered on the visible part along the scroll
				// axis. Example: scroll 360, viewWidth 1080 and contentWidth 1800 give (360 + 540)
				// / 1800 = 0.5. In landscape, the vertical fraction moves to nx and the scroll
				// fraction becomes ny.
				if (pager != null && pager.getNoPages() > 0 && viewWidth <= viewHeight) {
					nx = (pager.getCurrentScroll() + viewWidth * 0.5f ) / contentWidth;
				}
				else if (pager != null && pager.getNoPages() > 0 && viewWidth > viewHeight) {
					float scrollY = (pager.getCurrentScroll() + viewHeight * 0.5f  ) / contentHeight;
					nx = ny;
					ny = scrollY;
				}
				
				// Animating left, top, right and bottom separately moves the panel to a w by h box
				// around the target center. Scale and alpha rise to 1 over the same duration.
				ObjectAnimator.ofInt(expandedView, "left", new int[] {(int) (this.layoutWidth * nx - w / 2)}).
							setDuration(animDuration).start();
				ObjectAnimator.ofInt(expandedView, "top",  new int[] {(int) (this.layoutHeight * ny - h / 2)}).
							setDuration(animDuration).start();
				ObjectAnimator.ofInt(expandedView, "right", new int[] {(int) (this.layoutWidth * nx + w / 2)}).
							setDuration(animDuration).start();
				ObjectAnimator.ofInt(expandedView, "bottom", new int[] {(int) (this.layoutHeight * ny +  h / 2)}).
							setDuration(animDuration).start();

				ObjectAnimator.ofFloat(expandedView, "scaleX", new float[] {1}).
							setDuration(animDuration).start();
				ObjectAnimator.ofFloat(expandedView,  "scaleY", new float[] {1}).
							setDuration(animDuration).start();
				ObjectAnimator.ofFloat(expandedView, "alpha", new float[] {1}).
							setDuration(animDuration).start();
			}
			consumed = true;
		}
		
		return consumed;
	}
	
	/**
	 * Empty hook, called for game nodes after the title and description are set.
	 */
	protected void bindNodeView(View graphNodeView, GraphNode modelNode) {}

	
	/**
	 * The down and event times differ by 100 ms. Only ACTION_DOWN is sent, so onTouchEvent runs
	 * its collapse branch and no panel opens.
	 */
	final void sendTapEvent() {
		dispatchTouchEvent( 
				MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100,
		                MotionEvent.ACTION_DOWN, 0, 0, 0));
		
	}
	
	private void collapseExpanded() {
		
		// Each tagged panel shrinks back onto its node. Its edges return to a w by h box centered
		// on the node while scale goes to 0.01 and alpha to 0.
		for (Object v : expandedViews) {
			View view = (View) v;
			Object o = view.getTag();
			
			if (o instanceof Integer) {
				int nodeIndex = (Integer) o;
				
				FloatPoint fp = positions[nodeIndex];
				
				int w = view.getMeasuredWidth();
				int h = view.getMeasuredHeight();
				
				ObjectAnimator.ofInt(view, "left", new int[] {(int) (fp.x - w / 2)}).
				setDuration(animDuration).start();
				ObjectAnimator.ofInt(view, "top",  new int[] {(int) (fp.y - h / 2)}).
				setDuration(animDuration).start();
				ObjectAnimator.ofInt(view, "right", new int[] {(int) (fp.x + w / 2)}).
				setDuration(animDuration).start();
				ObjectAnimator.ofInt(view, "bottom", new int[] {(int) (fp.y + h / 2)}).
				setDuration(animDuration).start();
			
				ObjectAnimator.ofFloat(view, "scaleX", new float[] {0.01f}).
				setDuration(animDuration).start();
				ObjectAnimator.ofFloat(view, "scaleY", new float[] {0.01f}).
				setDuration(animDuration).start();
				ObjectAnimator.ofFloat(view, "alpha", new float[] {0.0f}).
				setDuration(animDuration).start();

				// A second scaleY animator with the same target and duration carries
				// RemoveViewAnimListener, so removal is tied to an animation that ends with the
				// others.
				ObjectAnimator oa = ObjectAnimator.ofFloat(view, "scaleY", new float[] {0.01f});
				oa.setDuration(animDuration).start();
				oa.addListener(new RemoveViewAnimListener(this, view));
			}
		}
	}
	
	final void showBlankPanel(GraphNode node, View view) {
		
		// When either argument is null, the target becomes the node named exactly uid_graph_main,
		// the last one if there are several, or else the first node. A fresh blank panel is then
		// inflated.
		if (node == null || view == null) {
			for (Object o : nodes) {
				GraphNode gn = (GraphNode) o;
				if (gn.name.equals("uid_graph_main")) {
					node = gn;
				}	
			}
			if (node == null) {
				node = (GraphNode) nodes.get(0);
			}
			LayoutInflater inflater = LayoutInflater.from(getContext());
			view = inflater.inflate(LayoutIds.el_graph_node_expanded_blank, this, false);
		}
		
		view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		view.performClick();
		addView(view);
		FloatPoint fp =  positions[node.id];
		// Starts as a zero-size box at the node's center.
		view.layout((int) fp.x, (int)fp.y , (int) fp.x, (int) fp.y);

		float cx = this.layoutWidth / 2;
		float cy = this.layoutHeight / 2;
		
		// Half the layout diagonal, so the square around the center covers the whole layout.
		// Example: 1080 by 1920 gives about 1101, so left is 540 - 1101 = -561 and top is 960 -
		// 1101 = -141.
		double radius = Math.sqrt(this.layoutWidth * this.layoutWidth + this.layoutHeight * this.layoutHeight) / 2 ;
		
		ObjectAnimator.ofInt(view, "left", new int[] {(int) (cx - radius)}).
		setDuration(animDuration).start();
		ObjectAnimator.ofInt(view, "top",  new int[] {(int) (cy - radius)}).
		setDuration(animDuration).start();
		ObjectAnimator.ofInt(view, "right", new int[] {(int) (cx + radius)}).
		setDuration(animDuration).start();
		ObjectAnimator oa = ObjectAnimator.ofInt(view, "bottom", new int[] {(int) (cy + radius)});
		oa.setDuration(animDuration).start();
		
		String name = "main";
		// The part after the second token names the panel, so uid_graph_main gives main. Since \w
		// includes underscores, uid_ab_cd_ef gives cd_ef. Without a match the name stays main.
		Pattern pattern = Pattern.compile("uid_[a-z0-9]+_(\\w+)");
	    Matcher matcher = pattern.matcher(node.name);
	    if (matcher.find())	{
	    	name = matcher.group(1);
	    }
		// The name is handed over when the bottom edge finishes growing.
		oa.addListener(new NodeAnimEndListener(this, name));
	}
	
	private static int colorRedDark;
	private static int colorYellowDark;
	private static int colorGreenDark;
	private static int colorBlueDark;
	private static int colorPurpleDark;
	private static int colorBlue;
	private static int colorGreen;
	private static int colorGray;
	
	/**
	 * Set to 3 or 4 in initPaints, from the smallest screen side.
	 */
	int columns;
	/**
	 * The level count from the default PageGraph, compared with columns in onMeasure.
	 */
	int levels;
}

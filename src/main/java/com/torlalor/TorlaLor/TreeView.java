package com.torlalor.TorlaLor;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.torlalor.TorlaLorFree.R;

import java.util.ArrayList;
import java.util.List;

import app.decision.Decision;
import app.decision.MaxNode;

import app.listeners.AddNodeView;
import app.listeners.ContainerNodeView;
import app.listeners.DecisionNodeView;
import app.listeners.GroupNodeView;
import app.listeners.NodeView;

import compat.ColorResolver;

import layout.NodeLayout;
import layout.TreeLayout;

/*****************************************************************

    TreeView, A view representing the tree with all its
    elements, the lines joining the nodes.
    It is what contains the actual tree.
    
    TreeView sets up the Paint objects used for drawing the tree.
    
    TreeView is a RelativeLayout.
    It draws the connecting line between TreeNodes,
    the paint attributes are set in the constructor.
    
    Four sets of Paint attributes are defined:
    -Lines that are not part of the optimal tree, black/white
    -Lines that are part of the optimal tree, green
    -Lines to AddNode buttons, blue/skyblue
    -Background colored lines drawn inside the green lines
    to create the illusion of outlines.
    
    The stroke width for all four Paint attributes set in
    the constructor depends on line_width
    
    Sets up the drawing of lines in onDraw(),
    drawConnections() and drawBranches()
    
*/
public class TreeView extends RelativeLayout {

	// TreeView has a lot of complicated stuff going on.
	// Let's get TreeViewActivity directly in here:
	public final TreeViewActivity activity;
	public final Context context;

	/**
	 * These Paints are static, so every TreeView shares them. Each constructor overwrites their
	 * colors and widths, so the most recently built view decides how all views draw.
	 */
	public static final Paint
		linePaint   = new Paint( Paint.ANTI_ALIAS_FLAG ),      // line color, black/white
								               // draws
									       // lines
									       // between
									       // nodes
		leafPaint   = new Paint( Paint.ANTI_ALIAS_FLAG ),      // leaf color, dark blue/
		                                                       // light blue  draws lines
								               // to
								               // AddNode
								               // buttons
		accentPaint = new Paint( Paint.ANTI_ALIAS_FLAG ),      // accent color, green
							                       // draws line between
							                       // nodes included in max
		backgroundPaint = new Paint( Paint.ANTI_ALIAS_FLAG );  // draw lines the same color
							                       // as background to create
							                       // outline for green
							                       // lines
	public final int lineWidth = //  stroke width of black/white/green lines
		getResources().getDimensionPixelOffset( R.dimen.line_width );

	
	/**
	 * The context must be a TreeViewActivity, or the cast at the end of this constructor throws.
	 * lineWidth is already read from resources before this body runs, because field initializers
	 * run right after super().
	 */
	public TreeView( Context context, AttributeSet attrs ) {

		super( context, attrs );

		this.context = context;
		
		// set attributes for color and stroke-width of lines
		switch( getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK ) {

			// Only the night and day values set colors. Any other night-mode value leaves the
			// Paints with whatever color they last had.
			case Configuration.UI_MODE_NIGHT_YES:   // night mode, white on black
				linePaint.setColor( Color.WHITE );
				leafPaint.setColor( ColorResolver.getColor( context, R.color.dark_blue ));
				accentPaint.setColor( ColorResolver.getColor( context, R.color.DA_green ));
				backgroundPaint.setColor( ColorResolver.getColor( context, android.R.color.background_dark ));
				break;

			case Configuration.UI_MODE_NIGHT_NO:    // day mode, black on white
				linePaint.setColor( Color.BLACK );
				leafPaint.setColor( ColorResolver.getColor( context, R.color.light_blue ));
				accentPaint.setColor( ColorResolver.getColor( context, R.color.DA_green ));
				backgroundPaint.setColor( ColorResolver.getColor( context, android.R.color.background_light ));
				break;

		}
		
		// stroke width of lines
		linePaint.setStrokeWidth( lineWidth );
		leafPaint.setStrokeWidth( lineWidth );
		// The green stroke is three times as wide as the background stroke drawn over it, so a
		// green edge of 2 * lineWidth shows on each side. With lineWidth 3 that is 18px of green
		// under 6px of background, leaving 6px of green per side.
		accentPaint.setStrokeWidth( 6 * lineWidth );
		backgroundPaint.setStrokeWidth( 2 * lineWidth );
		
		// The context given is TreeViewActivity
		activity = (TreeViewActivity) context;

	}

	
	// called from onDraw, does connections for all children
	public final void drawConnections( NodeView nodeView, Canvas canvas ) {

		int startX, startY, endX, endY;
		NodeLayout coords;

		TreeLayout t = activity.treeLayout;
		if ( t != null ) {

			List<NodeView> children = nodeView.getChildrenViews();	// NodeViews

			// A node without children draws nothing, and the recursion ends here.
			if ( children.size() > 0 ) {

				// tree_view_padding is the padding of the
				// edges of tree_view
				int padding =
					getResources().getDimensionPixelOffset( R.dimen.tree_view_padding );

				int addButtonWidth =
					getResources().getDimensionPixelOffset( R.dimen.nodeadd_button_size );

				// Get coordinates and size of the tree node we are working on
				coords = t.getPositions().get( nodeView );

				int x      = (int) coords.x;
				int y      = (int) coords.y;
				int width  = (int) coords.width;    // width of the node
				int height = (int) coords.height;   // height of the node

				// Set start at right of node, inside the AddNode button;
				// a DecisionNodeView starts a quarter button width in, others half a button width
				if ( nodeView instanceof DecisionNodeView ) {
					// With a 48px add button, a DecisionNodeView's line starts 12px left of its
					// right edge and any other node's line starts 24px left of it. Both are then
					// shifted by the padding.
					startX = x + width - addButtonWidth / 4 + padding;
				}
				else {
					startX = x + width - addButtonWidth / 2 + padding;
				}
				// Layout coordinates do not include the view padding, so it is added to every
				// start and end point here and below.
				startY = y + height / 2 + padding;

				// For GroupNodeView and DecisionNodeView we must know
				// if the current child is part of the optimal tree.
				boolean accent = false;
				// This starts empty so it never matches anything. It is replaced only for the two
				// view types backed by a MaxNode.
				List<?> choiceNodes = new ArrayList<Object>();
				if ( nodeView instanceof GroupNodeView || nodeView instanceof DecisionNodeView ) {

					// For GroupNodeView and DecisionNodeView, get our children from
					// bestChildren[] of their corresponding parent Node to draw accent
					// lines if included in the optimal tree.
					choiceNodes = ((MaxNode) nodeView.getNode()).getBestChildren();

				}

				// Now for each child in children[](of the GroupNodeView or DecisionNodeView)
				for ( NodeView child : children ) {

					// determine if the line we draw to child NodeView is
					// part of the optimal tree:
					if ( nodeView instanceof GroupNodeView
						|| nodeView instanceof DecisionNodeView ) {

						// check if it is included in bestChildren[] of
						// the corresponding Node of GroupNodeView or DecisionNodeView
						accent = choiceNodes.contains( child.getNode() );

					}

					// get coordinates and size ...
					coords = t.getPositions().get( child );

					endX = (int) coords.x + padding;
					endY = (int) coords.y + (int) coords.height / 2 + padding;

					// if this the final *good* child?
					if ( ( child instanceof AddNodeView ) == false ) {

						if ( nodeView instanceof GroupNodeView
							|| nodeView instanceof DecisionNodeView ) {

							// accent is computed only for GroupNodeView and DecisionNodeView
							// parents. Membership in bestChildren is checked by the child's Node,
							// not by its view.
							if ( accent ) {

								// include in optimal tree by drawing a thick 
								// green line, plus a thinner line in the
								// background color on top.
								// This leaves a green outline around it.
								canvas.drawLine( startX, startY, endX + 1, endY, accentPaint );
								// This must come after the green line so the background stroke
								// lands on top of it. Swapping the two calls leaves a solid green
								// line with no outline.
								canvas.drawLine( startX, startY, endX + 1, endY, backgroundPaint );

							}
							else {

								// not included in the optimal tree
								canvas.drawLine( startX, startY, endX, endY, linePaint );

							}

						}
						else {

							canvas.drawLine( startX, startY, endX, endY, linePaint );

						}

						// If the child is a ContainerNodeView,
						// the drawing of connecting lines becomes more complicated:
						// its children are drawn as branches.
						if ( child instanceof ContainerNodeView ) {

							// Children that are AddNodeViews are never walked into. Real nodes
							// continue the walk, which alternates between drawConnections and
							// drawBranches depending on the child's type.
							drawBranches( child, canvas );

						}
						else {
						// It wasn't a Container. Just draw connections
						// to the child's children next (recursive):
							drawConnections( child, canvas );

						}

					}   // end if ( !(child instanceof AddNode...))

					else {

						// an AddNodeView is drawn in a different color
						canvas.drawLine( startX, startY, endX, endY, leafPaint );

					}

				}   // end for( NodeView child... )
	
			}   // end if ( children.size() > 0 )

		}
		else {

			// Without a tree layout nothing is drawn for this node or anything below it, and this
			// error is logged on every draw.
			Log.e( "TreeView", "Error: treeLayout not found");

		}

	}   // end drawConnections()
	

	/***************************************************************************************************
	*  @Override onDraw
	*/
	@Override
	public final void onDraw( Canvas canvas ) {

		super.onDraw( canvas );

		if ( activity != null ) {

			// get the root node ( this is type Max )
			MaxNode root = null;
			Decision decision = activity.decision;
			if( decision != null ) {
				root = (MaxNode) decision.rootNode;
			}
			// Every draw starts at the root's view and recurses through the whole tree. Without a
			// decision, null is passed to getNodeView.
			drawConnections( activity.getNodeView( root ), canvas );

		}
		else {

			Log.e( "TreeView", "Error: context is null" );

		}

	}


	/**
	 * This draws a comb: a short line from the node out to a vertical spine in the gap between
	 * levels, then one horizontal line from the spine to each child.
	 */
	public final void drawBranches( NodeView nodeView, Canvas canvas ) {

		TreeLayout t = activity.treeLayout;

		if( t != null ) {

			List<NodeView> children = nodeView.getChildrenViews();

			if ( children.size() > 0 ) {

				// tree_view_padding is the padding of the
				// edges of tree_view
				int treeViewPadding =
				   getResources().getDimensionPixelOffset( R.dimen.tree_view_padding );

				// Get coordinates and size of the tree node we are working on
				NodeLayout coords = t.getPositions().get( nodeView );

				int x             = (int) coords.x;
				int y             = (int) coords.y;
				int width         = (int) coords.width;   // width of treeNodeView
				int height        = (int) coords.height;  // height of treeNodeView
				// Each sibling under the parent is measured with getWidth(), so all siblings share
				// one branch column even when this node is narrower. nodeView must have a parent
				// view here.
				int widestWidth   = width;  // width of nodeView (treeNodeView or groupNodeView...)
				// Stated inside these braces is for calculating widestWidth
				{
					// Declare and get nodeView's siblings
					List<NodeView> nodeViewSiblings = nodeView.getParentView().getChildrenViews();
					for ( NodeView siblingNodeView : nodeViewSiblings ) {

						// If the widestWidth temporary container is < this node view's width, make it
						// the new widestWidth.
						if ( siblingNodeView.getWidth() > widestWidth )
							widestWidth = siblingNodeView.getWidth();

					}
				}

				// startX, startY is the middle of the node's right edge
				// this makes a mini line from the right of the node going right
				int startX = x + treeViewPadding + width;
				int startY = y + treeViewPadding + height / 2;

				// this is the "column" where the actual branches/children are located
				int columnLeftBorder = x + treeViewPadding + widestWidth;

				/*
				 * Now, in here happens a lot.
				 * Let us get the vertical line with
				 * its endpoints and draw all the
				 * horizontal lines to the lower level.
				 *
				 */

				if ( children.size() > 1 ) {

					// works if there is more children than 1.
					// Note the * 1/2 division at the end of the line to get to the middle
					// and for the following vertical line.
					int verticalLineMiddleX = columnLeftBorder + getResources().getDimensionPixelOffset(
						R.dimen.gap_between_levels ) / 2;  // middle, this goes to the middle of
										   // the vertical line we are about to build

					// draw a mini line to middle plus padding to tree view
					canvas.drawLine( startX, startY, verticalLineMiddleX, startY, linePaint );

					// the +padding is for the tree view
					int topY    = 0;
					int bottomY = 0;

					// vertical line at middle of this workspace
					// the vertical line is only drawn down to the first and second to last item
					// without connections below unless more levels deep
					// this is why int children.size() > 1 is needed
					// topY is y coordinate of top node
					// bottomY is y coordinate of bottom node
					NodeView firstSiblingNode, secondToLastSiblingNode;
					firstSiblingNode         = children.get( 0 );
					// The last child is taken to be the AddNodeView, so the second to last is the
					// last real child. With exactly two children this index is 0, the same child
					// as the first.
					secondToLastSiblingNode  = children.get( children.size() - 2 ); // -2 because +1 is AddNodeView

					// get first child
					coords = t.getPositions().get( firstSiblingNode );    // x, y, width, height of first child
					// topY is the vertical center of the first child. The spine runs from there
					// down to bottomY.
					topY = (int) coords.y + treeViewPadding + ( (int) coords.height ) / 2;  // treeViewPadding is padding to the treeview
					
					// if list is longer than treeNodeView at the last position
					if ( children.size() > 2 ) {

						// get second to last (-2) child( very last is AddNodeView)
						coords = t.getPositions().get( secondToLastSiblingNode );
						bottomY = (int) coords.y + treeViewPadding + ( (int) coords.height ) / 2;  // treeViewpadding is padding to the treeview

					}
					else {

						// if the list only contains the treeNodeView at the first position and
						// AddNodeView at last position, the line ends at the height of
						// this node's center
						bottomY = startY;

					}

					// now, draw the long vertical line
					canvas.drawLine( verticalLineMiddleX, topY, verticalLineMiddleX, bottomY, linePaint );

					// NOW: draw ALL the horizontal lines for this row of children.
					// Work one at a time, starting with current node at x=0
					for ( NodeView child : children ) {

						coords = t.getPositions().get( child );

						int x1 = (int) coords.x + treeViewPadding;
						// y1 is the child's vertical center. For the AddNodeView, the blue spine
						// segment starts one lineWidth below bottomY and runs down to here, so it
						// does not draw over the black spine.
						int y1 = (int) coords.y + (int) coords.height / 2 + treeViewPadding;

						// if this the final *good* child?
						if ( ( child instanceof AddNodeView ) == false ) {

							// draw normal, regular horizontal connection line
							// to bottom
							canvas.drawLine( verticalLineMiddleX, y1, x1, y1, linePaint );

							// If the child is a ContainerNodeView,
							// the drawing of connecting lines becomes more complicated:
							// its children are drawn as branches.
							if ( child instanceof ContainerNodeView ) {

								/*
								 * We are a Container and is dealing with a Container.
								 * Recurse
								 */
								drawBranches( child, canvas );

							}
							else {
							// It wasn't a Container. Just draw connections
							// to the child's children:
								drawConnections( child, canvas );

							}

						}
						else {

							// if this is a AddNodeView (last at the list)

							// we really do not want lines in viewing mode
							// ONLY DRAW if in edit mode
							if ( activity.editMode ) {

								// next, draw the vertical ADD line
								canvas.drawLine( verticalLineMiddleX, bottomY + lineWidth, verticalLineMiddleX, y1, leafPaint );

								// draw the horizontal ADD line last
								canvas.drawLine( verticalLineMiddleX, y1, x1, y1, leafPaint );

							}

						}

					}   // end for ( NodeView)
	
				}   // end if ( children.size() > 1 )


				// what if there is only one node here?
				// We NEED to draw a connection line at all times (in edit mode).
				// This needs to become a bit different:
				else {

					// only if we display an edit mode
					if ( activity.editMode ) {

						// With a single child, only a blue line is drawn and nothing below that
						// child is walked. Outside edit mode nothing connects to it at all.
						NodeView firstChild = children.get( 0 );		
						coords = t.getPositions().get( firstChild );

						int x2 = (int) coords.x + treeViewPadding;
						int y2 = (int) coords.y + (int) coords.height / 2 + treeViewPadding;

						canvas.drawLine( startX, startY, x2, y2, leafPaint );

					}

				}   // end else ( children.size() == 1 )

			}   // end if (children.size > 0)

		}
		else {

			Log.e( "TreeView", "Error: treeLayout not found" );

		}

	}   // end drawBranches()

}

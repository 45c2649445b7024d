/*
 * Lays out an AWT container as a grid: each added component is kept with a private copy of its
 * constraints in a list and two maps that add and remove keep in step. The three sizing methods
 * share one path: get the grid size from the constraints, seed column widths from the fixed width
 * array, then grow columns and rows until each component fits, handling narrow spans first so
 * wider spans only add the shortfall. layoutContainer then spreads spare width over columns by
 * weight, turns sizes into offsets and places each component, aligned in its cell unless it asks
 * to fill it.
 */
package lu.valbetra.flexycontent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

public class CustomTableLayout implements LayoutManager {    
    /**
     * Components in the order they were added; layoutContainer places them in this order.
     */
    ArrayList    f_ComponentsList = new ArrayList();
    /**
     * Maps each component to its own cloned Constraints, which the sizing methods read for cell
     * position and span.
     */
    HashMap      f_Constraints = new HashMap();
    /**
     * Reverse map from each cloned Constraints to its component, used by the loops that walk the
     * sorted constraints. Constraints keeps Object identity for equals and hashCode, so two clones
     * with identical values are still separate keys.
     */
    HashMap      f_Components = new HashMap();
    boolean      f_LayoutIsValid = false;
    
    /**
     * Per-column weights that decide how spare horizontal space is shared in layoutContainer;
     * columns past its end, or with weight 0, get none.
     */
    int[] f_WeightsArray = new int[0];
    /**
     * Per-column starting widths in pixels; entries beyond the grid's column count are ignored,
     * and columns past its end start at 0.
     */
    int[] f_WidthArray = new int[0];
    /**
     * Gap in pixels before the first column, between columns and after the last, so n columns use
     * n+1 gaps.
     */
    int   f_XCellPadding = 2;
    /**
     * Same gap rule as above, applied to rows.
     */
    int   f_YCellPadding = 2;
    
    /**
     * Cell position and span for one component, with zero-based column f_X and row f_Y. f_Align
     * takes one of the compass values; any other value is placed like NORTHWEST in
     * layoutContainer.
     */
    static public class Constraints implements Cloneable {
        public static final int NONE = 0;
        public static final int FILL = 1;
        
        public static final int NORTH       = 1;
        public static final int NORTHEAST   = 2;
        public static final int EAST        = 3;
        public static final int SOUTHEAST   = 4;
        public static final int SOUTH       = 5;
        public static final int SOUTHWEST   = 6;
        public static final int WEST        = 7;
        public static final int NORTHWEST   = 8;
        public static final int CENTER      = 9;
        
        public int            f_X = 0;
        public int            f_Y = 0;
        public int            f_ColSpan = 1;
        public int            f_RowSpan = 1;
        public int            f_Align = NORTHWEST;
        public int            f_Fill = NONE;

        /**
         * Builds a new instance field by field instead of calling super.clone, so no
         * CloneNotSupportedException can arise; addLayoutComponent uses it to keep its own copy.
         */
        public Object clone() {
            Constraints v = new Constraints();
            v.f_X = f_X;
            v.f_Y = f_Y;
            v.f_ColSpan = f_ColSpan;
            v.f_RowSpan = f_RowSpan;
            v.f_Align = f_Align;
            v.f_Fill = f_Fill;
            
            return v;
        }
    
    }
    
    public void setWeightsArray(int[] arry) {
        f_WeightsArray = arry;
    }
    
    public void setWidthArray(int[] arry) {
        f_WidthArray = arry;
    }
    
    public void setXCellPadding(int n) {
        f_XCellPadding = n;
    }
    
    public void setYCellPadding(int n) {
        f_YCellPadding = n;
    }
    
    /**
     * Parses a comma-separated list such as "3, 1,2" into [3,1,2]: a comma is appended so the last
     * entry is cut like the others, and each entry is trimmed before Integer.parseInt, which
     * throws NumberFormatException on non-numeric text. The loop stops once the next comma sits at
     * index 0, so an empty string gives an empty array and an empty entry ends parsing there.
     */
    public void setWeightsArrayFromString(String str) {
        ArrayList al = new ArrayList();
        str = str + ",";
        int i = 0;
        while ((i = str.indexOf(",")) > 0) {
            al.add(str.substring(0, i));
            str = str.substring(i+1);
        }
        int[] arry = new int[al.size()];
        for (i=0; i<al.size(); i++) {
            arry[i] = Integer.parseInt(((String)al.get(i)).trim());
        }
        setWeightsArray(arry);
    }
    
    /**
     * Same parsing as setWeightsArrayFromString, but the result becomes the fixed column widths.
     */
    public void setWidthArrayFromString(String str) {
        ArrayList al = new ArrayList();
        str = str + ",";
        int i = 0;
        while ((i = str.indexOf(",")) > 0) {
            al.add(str.substring(0, i));
            str = str.substring(i+1);
        }
        int[] arry = new int[al.size()];
        for (i=0; i<al.size(); i++) {
            arry[i] = Integer.parseInt(((String)al.get(i)).trim());
        }
        setWidthArray(arry);
    }


    
    // --- LayoutManager interface implementation ---------------------------

    public void addLayoutComponent(String name, Component comp) {
        // Not implemented            
    }

    /**
     * Positions every component. The width pass uses preferred widths, while the height pass and
     * the final size of aligned components use minimum sizes; only horizontal space receives the
     * weighted extra, so rows keep their computed heights.
     */
    public synchronized void layoutContainer(Container parent) {
        //
        // Compute matrix size
        //
	    Dimension    l_MatrixSize = getMatrixSize();

        //
        // Compute minimum sizes for all columns
        //
	    int[]        l_WidthArray = new int[l_MatrixSize.width];
        // Sorted by ascending column span so single-column components size their columns first;
        // adjustSizes then only adds what a wider span still lacks to its last column.
        Collection   l_X_Constraints = getOrderedConstraintsForWidth();
        Iterator     l_Iterator;
        Component    l_Component;

        int min = Math.min(l_WidthArray.length, f_WidthArray.length);
        for (int i=0; i<min; i++) {
            l_WidthArray[i] = f_WidthArray[i];
        }
        
        for (l_Iterator = l_X_Constraints.iterator(); l_Iterator.hasNext(); ) {

            Constraints l_Constraints = (Constraints)l_Iterator.next();

            l_Component = (Component)f_Components.get(l_Constraints);
            // Components asking to fill their cell do not widen columns and take whatever width
            // the cell ends up with; they still count in the row pass below.
            if (!fillArea(l_Component))
	            adjustSizes(
	                    l_WidthArray,
	                    l_Constraints.f_X, 
	                    l_Constraints.f_ColSpan, 
	                    l_Component.getPreferredSize().width,
	                    f_XCellPadding);
        }

        //
        // Compute minimum sizes for all rows
        //
	    int[]        l_HeightArray = new int[l_MatrixSize.height];
        Collection   l_Y_Constraints = getOrderedConstraintsForHeight();

        for (l_Iterator = l_Y_Constraints.iterator(); l_Iterator.hasNext(); ) {

            Constraints l_Constraints = (Constraints)l_Iterator.next();

            l_Component = (Component)f_Components.get(l_Constraints);
            adjustSizes(
                l_HeightArray,
                l_Constraints.f_Y, 
                l_Constraints.f_RowSpan, 
                l_Component.getMinimumSize().height,
                f_YCellPadding);
        }
        
        //
        // Assign additional space to columns.
        //
        Insets       l_Inset = parent.getInsets();
	    Dimension    l_PreferredSize = parent.getSize();
	
        // Space available to columns is the parent width minus insets and the n+1 padding gaps;
        // width 200, no insets, 2 columns and padding 2 leave 194 to share.
        addExtraSpace(
                l_WidthArray, 
                f_WeightsArray,
                l_PreferredSize.width - 
                l_Inset.left - l_Inset.right - 
                f_XCellPadding * (l_WidthArray.length +1));

        // Offsets exclude padding, which the rectangle below adds per column and row index.
        int[] l_XOffsetArray = buildOffsetArray(l_WidthArray, l_Inset.left);
        int[] l_YOffsetArray = buildOffsetArray(l_HeightArray, l_Inset.top);

	    for (Iterator l_ComponentIter = f_ComponentsList.iterator(); l_ComponentIter.hasNext(); ) {
    	
            l_Component = (Component)l_ComponentIter.next();

            Constraints l_Constraints = (Constraints)f_Constraints.get(l_Component);
    	
    	    // A cell's left edge is its offset plus one gap per column up to and including it; its
    	    // width is the spanned widths plus the gaps between them. With widths [50,30], padding
    	    // 2 and no inset, offsets are [0,50,80]; column 1 starts at 50+4=54 with width
    	    // 80+4-54=30, and a component spanning both starts at 2 with width 82.
    	    Rectangle l_Rect = new Rectangle(
                l_XOffsetArray[l_Constraints.f_X] + f_XCellPadding * (l_Constraints.f_X+1),
                l_YOffsetArray[l_Constraints.f_Y] + f_YCellPadding * (l_Constraints.f_Y+1),
                l_XOffsetArray[l_Constraints.f_X + l_Constraints.f_ColSpan] + f_XCellPadding* (l_Constraints.f_X +  l_Constraints.f_ColSpan) -
                  (l_XOffsetArray[l_Constraints.f_X] + f_XCellPadding * (l_Constraints.f_X+1)),
                l_YOffsetArray[l_Constraints.f_Y + l_Constraints.f_RowSpan] + f_YCellPadding* (l_Constraints.f_Y +  l_Constraints.f_RowSpan) -
                  (l_YOffsetArray[l_Constraints.f_Y] + f_YCellPadding * (l_Constraints.f_Y+1))
                 );

            // Aligned components are shrunk to their minimum size and moved inside the cell; the
            // factors 0, 1 and 2 put them at the start, middle or end of each axis.
            if (!fillArea(l_Component)) {
                Dimension l_PrefSize = l_Component.getMinimumSize();
                switch (l_Constraints.f_Align) {
                    case Constraints.CENTER:
                        l_Rect = alignComponent(l_Rect, l_PrefSize, 1, 1);
                        break;
                                                             
                    case Constraints.NORTH:
                        l_Rect = alignComponent(l_Rect, l_PrefSize, 1, 0);
                        break;

                    case Constraints.SOUTH:
                        l_Rect = alignComponent(l_Rect, l_PrefSize, 1, 2);
                        break;

                    case Constraints.WEST:
                        l_Rect = alignComponent(l_Rect, l_PrefSize, 0, 1);
                        break;

                    case Constraints.EAST:
                        l_Rect = alignComponent(l_Rect, l_PrefSize, 2, 1);
                        break;

                    case Constraints.NORTHEAST:
                        l_Rect = alignComponent(l_Rect, l_PrefSize, 2, 0);
                        break;

                    case Constraints.SOUTHEAST:
                        l_Rect = alignComponent(l_Rect, l_PrefSize, 2, 2);
                        break;

                    case Constraints.SOUTHWEST:
                        l_Rect = alignComponent(l_Rect, l_PrefSize, 0, 2);
                        break;

                    // Covers NORTHWEST and any value outside the named constants.
                    default:
                        l_Rect = alignComponent(l_Rect, l_PrefSize, 0, 0);
                                             
                    }
            }
    	
            setComponentBounds(l_Component, l_Rect.x, l_Rect.y, l_Rect.width, l_Rect.height);
    	
    	}
    }

    /**
     * Same passes as layoutContainer but with minimum widths and no extra-space step; the result
     * is the summed sizes plus insets plus n+1 padding gaps, so widths [50,30] with padding 2 and
     * no insets give 86.
     */
    public synchronized Dimension minimumLayoutSize(Container parent) {
        //
        // Compute matrix size
        //
	    Dimension    l_MatrixSize = getMatrixSize();

        //
        // Compute minimum sizes for all columns
        //
	    int[]        l_WidthArray = new int[l_MatrixSize.width];

        int min = Math.min(l_WidthArray.length, f_WidthArray.length);
        for (int i=0; i<min; i++) {
            l_WidthArray[i] = f_WidthArray[i];
        }
        
        Collection   l_X_Constraints = getOrderedConstraintsForWidth();
        Iterator     l_Iterator;
        Component    l_Component;
        
        for (l_Iterator = l_X_Constraints.iterator(); l_Iterator.hasNext(); ) {

            Constraints l_Constraints = (Constraints)l_Iterator.next();

            l_Component = (Component)f_Components.get(l_Constraints);
            if (!fillArea(l_Component))
	            adjustSizes(
	                    l_WidthArray,
	                    l_Constraints.f_X, 
	                    l_Constraints.f_ColSpan, 
	                    l_Component.getMinimumSize().width,
	                    f_XCellPadding);
        }

        //
        // Compute minimum sizes for all rows
        //
	    int[]        l_HeightArray = new int[l_MatrixSize.height];
        Collection   l_Y_Constraints = getOrderedConstraintsForHeight();

        for (l_Iterator = l_Y_Constraints.iterator(); l_Iterator.hasNext(); ) {

            Constraints l_Constraints = (Constraints)l_Iterator.next();

            l_Component = (Component)f_Components.get(l_Constraints);
            adjustSizes(
                l_HeightArray,
                l_Constraints.f_Y, 
                l_Constraints.f_RowSpan, 
                l_Component.getMinimumSize().height,
                f_YCellPadding);
        }

        Insets       l_Inset = parent.getInsets();


        return new Dimension(
	                calcArrayTotal(l_WidthArray) + l_Inset.left + l_Inset.right
	                 + f_XCellPadding  * (l_WidthArray.length+1),
                    
                    calcArrayTotal(l_HeightArray)  + l_Inset.top + l_Inset.bottom
	                 + f_YCellPadding  * (l_HeightArray.length+1)
	                 );
    }

    /**
     * Same totals as minimumLayoutSize, but both passes use preferred sizes and fill requests
     * still skip the width pass.
     */
    public synchronized Dimension preferredLayoutSize(Container parent) {
        //
        // Compute matrix size
        //
	    Dimension    l_MatrixSize = getMatrixSize();

        //
        // Compute minimum sizes for all columns
        //
	    int[]        l_WidthArray = new int[l_MatrixSize.width];

        int min = Math.min(l_WidthArray.length, f_WidthArray.length);
        for (int i=0; i<min; i++) {
            l_WidthArray[i] = f_WidthArray[i];
        }
        
        Collection   l_X_Constraints = getOrderedConstraintsForWidth();
        Iterator     l_Iterator;
        Component    l_Component;

        for (l_Iterator = l_X_Constraints.iterator(); l_Iterator.hasNext(); ) {

            Constraints l_Constraints = (Constraints)l_Iterator.next();

            l_Component = (Component)f_Components.get(l_Constraints);
            if (!fillArea(l_Component)) {
	            adjustSizes(
	                    l_WidthArray,
	                    l_Constraints.f_X, 
	                    l_Constraints.f_ColSpan, 
	                    l_Component.getPreferredSize().width,
	                    f_XCellPadding);
            }
        }

        //
        // Compute minimum sizes for all rows
        //
	    int[]        l_HeightArray = new int[l_MatrixSize.height];
        Collection   l_Y_Constraints = getOrderedConstraintsForHeight();

        for (l_Iterator = l_Y_Constraints.iterator(); l_Iterator.hasNext(); ) {

            Constraints l_Constraints = (Constraints)l_Iterator.next();

            l_Component = (Component)f_Components.get(l_Constraints);
            adjustSizes(
                l_HeightArray,
                l_Constraints.f_Y, 
                l_Constraints.f_RowSpan, 
                l_Component.getPreferredSize().height,
                f_YCellPadding);
        }

        Insets       l_Inset = parent.getInsets();

        return new Dimension(
                calcArrayTotal(l_WidthArray) + l_Inset.left + l_Inset.right + f_XCellPadding  * (l_WidthArray.length+1),
                calcArrayTotal(l_HeightArray)  + l_Inset.top + l_Inset.bottom + f_YCellPadding  * (l_HeightArray.length+1)
	    );
    }

    /**
     * Reads the component's constraints before removing its entry, since that object is the key
     * into the reverse map. An unknown component leaves all collections unchanged.
     */
    public void removeLayoutComponent(Component comp) {
        f_ComponentsList.remove(comp);
        f_Components.remove(f_Constraints.get(comp));
        f_Constraints.remove(comp);
        f_LayoutIsValid = false;
    }

    /**
     * Casts the argument to Constraints, so any other type throws ClassCastException, and stores a
     * clone so later changes to the caller's object do not move the component.
     */
    public synchronized void addLayoutComponent(Component comp, Object constraints) {

        Constraints c = (Constraints)((Constraints)constraints).clone();

        f_ComponentsList.add(comp);
        f_Constraints.put(comp, c);
        f_Components.put(c, comp);
        f_LayoutIsValid = false;
    }

    /**
     * Always places container in center of cell
     */
    public float getLayoutAlignmentX(Container parent) {
        return 0.5f;
    }

    /**
     * Always places container in center of cell
     */
    public float getLayoutAlignmentY(Container parent) {
        return 0.5f;
    }

    public void invalidateLayout(Container parent) {
        f_LayoutIsValid = false;
    }

    public Dimension maximumLayoutSize(Container parent) {
        // No upper bound in either direction.
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }


    // Utilities -----------------------------------------------------------
    
    boolean fillArea(Component p_Component) {
	    // True only for components that implement FillArea and currently request it; all others
	    // are aligned.
	    if (!(p_Component instanceof FillArea))
	        return false;
	
	    return ((FillArea)p_Component).isRequestingFillArea();
	}

    /**
     * Factor 0 keeps the cell's left or top edge, 1 adds half the spare space and 2 adds all of
     * it. With cell x 10, width 100 and size 40, factors 0, 1 and 2 give x 10, 40 and 70. When the
     * size exceeds the cell the offset turns negative and the component extends before the cell.
     */
    Rectangle alignComponent(Rectangle p_Rect, Dimension p_PrefSize, int p_Horiz, int p_Vert) {
        return new Rectangle(
            p_Rect.x + p_Horiz * (p_Rect.width - p_PrefSize.width) / 2, 
            p_Rect.y + p_Vert  *( p_Rect.height - p_PrefSize.height) / 2, 
            p_PrefSize.width, p_PrefSize.height);
    }



    /**
     * Hands spare pixels one at a time to the column with the lowest width-to-weight ratio, so
     * columns move toward widths proportional to their weights. With widths [10,10], weights [1,3]
     * and 4 spare pixels, the ratios start at 10 and 3.33, and all 4 pixels go to column 1, giving
     * [10,14].
     */
    void addExtraSpace(int[] p_Array, int[] p_WeightsArray, int p_LeftOverSpace) {
        // p_LeftOverSpace is the whole width available, so the spare amount is what remains after
        // the current widths.
        int l_TotalSpace = p_LeftOverSpace - calcArrayTotal(p_Array);
        if (l_TotalSpace <= 0)
            return;
    
        int l_TotalWeights = calcArrayTotal(p_WeightsArray);
        if (l_TotalWeights == 0)
            return;
    
        int l_MinNumberOfColumns =  Math.min(p_Array.length, p_WeightsArray.length);
    
        float[]      l_Ratio = new float[l_MinNumberOfColumns];
    
        //
        // Compute relative widths
        //
        for (int xx=0; xx<l_MinNumberOfColumns; xx++) {
            // A zero weight gets a ratio that the strict comparison below never picks.
            if (p_WeightsArray[xx] == 0)
                l_Ratio[xx] = Float.MAX_VALUE;
            else
                l_Ratio[xx] = (float)p_Array[xx] / p_WeightsArray[xx];
        }
    
        // hand out the space one pixel at a time to the column with the lowest ratio
        while (l_TotalSpace > 0) {
    
            // Ties go to the lowest column index because only a strictly smaller ratio replaces
            // the current choice.
            int l_MaxColumn = -1;
            float l_MinValue = Float.MAX_VALUE;
            for (int xx=0; xx<l_MinNumberOfColumns; xx++) {
                if (l_Ratio[xx] < l_MinValue) {
                   l_MinValue = l_Ratio[xx];
                   l_MaxColumn = xx;
                }
            }
    
            // no column with a weight
            if (l_MaxColumn == -1)
                break;

            p_Array[l_MaxColumn]++;
            l_TotalSpace--;
    
            // Only the chosen column's ratio changes, so the next pass compares it again against
            // the others.
            l_Ratio[l_MaxColumn] = (float)p_Array[l_MaxColumn] / p_WeightsArray[l_MaxColumn];
        }
    }
    
    /**
     * Gives each column weight times (spare / total weight) pixels with integer division, so the
     * remainder stays unassigned: 10 spare pixels with weights [1,2] give a quotient of 3, the
     * columns gain 3 and 6, and 1 pixel is left.
     */
    void addExtraSpace_old(int[] p_Array, int[] p_WeightsArray, int p_LeftOverSpace) {
        int l_TotalSpace = p_LeftOverSpace - calcArrayTotal(p_Array);
        if (l_TotalSpace <= 0)
            return;
    
        int l_TotalWeights = calcArrayTotal(p_WeightsArray);
        if (l_TotalWeights == 0)
            return;
    
        int l_Quotient =  l_TotalSpace /  l_TotalWeights;
    
        int l_MinNumberOfColumns =  Math.min(p_Array.length, p_WeightsArray.length);
    
        for (int xx=0; xx<l_MinNumberOfColumns; xx++) {
    
            p_Array[xx] += p_WeightsArray[xx] * l_Quotient;
        }
    }
    
    /**
     * Calls setBounds only when position or size differs from the current bounds.
     */
    void setComponentBounds(Component p_Component, int p_X, int p_Y, int p_Width, int p_Height) {
        Rectangle l_ComponentBounds = p_Component.getBounds();
        if ((l_ComponentBounds.x != p_X) ||
            (l_ComponentBounds.y != p_Y) ||
            (l_ComponentBounds.width != p_Width) ||
            (l_ComponentBounds.height != p_Height))
        p_Component.setBounds(p_X, p_Y, p_Width, p_Height);
    }





    /**
     * Makes the cells a component spans, plus the gaps between them, at least as large as the
     * component. Any shortfall goes entirely to the last spanned cell: cells [20,20], span 2, gap
     * 2 and size 60 request 42, so the last cell grows by 18 to [20,38]. The span must lie inside
     * the array, which getMatrixSize ensures for the callers.
     */
    void adjustSizes(
            int[] p_Array,
            int  p_StartIndex,
            int  p_ColSpan,
            int  p_ComponentSize,
            int  p_BorderGap) {
    
        int l_RequestedSize = 0;
        for (int xx=p_StartIndex; xx<p_StartIndex+p_ColSpan; xx++) {
            l_RequestedSize += p_Array[xx];
        }
    
        // add border gap size requirements
        l_RequestedSize += (p_ColSpan - 1) * p_BorderGap;
    
        if (l_RequestedSize < p_ComponentSize) {
            p_Array[p_StartIndex + p_ColSpan -1] += p_ComponentSize - l_RequestedSize;
        }
    }
    
    /**
     * Prints each index and value to standard output, one per line.
     */
    void arrayDump(int[] p_Array) {
        for (int xx=0; xx<p_Array.length; xx++) {
            System.out.println(xx + " - " + p_Array[xx]);
        }
    }   
    
    int   calcArrayTotal(int[] p_Array) {
        int l_Total = 0;
        for (int xx=0; xx<p_Array.length; xx++) {
            l_Total += p_Array[xx];
        }
        return l_Total;
    } 

    /**
     * Returns n+1 running totals starting at p_StartOffset, so entry i is where cell i begins and
     * the last entry is where the grid ends; widths [50,30] from 5 give [5,55,85].
     */
    int[] buildOffsetArray(int[] p_Array, int p_StartOffset) {
        int[] l_Offsets = new int[p_Array.length + 1];
    
        int   l_CurrentOffset = p_StartOffset;
        l_Offsets[0] = l_CurrentOffset;
        for (int xx=0; xx<p_Array.length; xx++) {
            l_CurrentOffset += p_Array[xx];
            l_Offsets[xx+1] = l_CurrentOffset;
        }
    
        return l_Offsets;
    } 
    
    /**
     * Column count is the largest f_X+f_ColSpan and row count the largest f_Y+f_RowSpan, so a
     * component at column 2 spanning 2 makes at least 4 columns; with no components both are 0 and
     * the size methods return only insets and one gap per axis.
     */
    synchronized Dimension getMatrixSize() {
    
        Dimension l_ReturnDimension = new Dimension(0, 0);
    
        Iterator  l_Iterator = f_Constraints.values().iterator();
        while (l_Iterator.hasNext()) {
           Constraints l_Constraints = (Constraints)l_Iterator.next();
           l_ReturnDimension.width = Math .max(l_Constraints.f_X + l_Constraints.f_ColSpan, l_ReturnDimension.width);
           l_ReturnDimension.height = Math.max(l_Constraints.f_Y + l_Constraints.f_RowSpan, l_ReturnDimension.height);
        }
        return l_ReturnDimension;
    }
    
    
    /**
     * Returns a new list of all constraints sorted by ascending column span; Collections.sort is
     * stable, so equal spans keep the map's iteration order.
     */
    Collection getOrderedConstraintsForWidth() {
        Comparator l_TreeMapComparator = new Comparator ()
        {
            public int compare(Object obj, Object obj1) {
                return (
               ( (Constraints) obj).f_ColSpan  -
               ( (Constraints) obj1).f_ColSpan);
            }
            public boolean equals(Object obj, Object obj1) {
               return obj.equals(obj1);
           }
        };
        ArrayList result = new ArrayList(f_Constraints.values());
        Collections.sort(result, l_TreeMapComparator);
        return result;
    }

    /**
     * Same ordering by row span, used by the height passes.
     */
    Collection getOrderedConstraintsForHeight() {
        Comparator l_TreeMapComparator = new Comparator ()
        {
            public int compare(Object obj, Object obj1) {
                return (
               ( (Constraints) obj).f_RowSpan  -
               ( (Constraints) obj1).f_RowSpan);
            }
            public boolean equals(Object obj, Object obj1) {
               return obj.equals(obj1);
           }
        };
        ArrayList result = new ArrayList(f_Constraints.values());
        Collections.sort(result, l_TreeMapComparator);
        return result;
    }
    
    /**
     * A TreeSet keeps only one of the elements its comparator ranks equal, so this returns at most
     * one Constraints per distinct row span.
     */
    Collection getOrderedConstraintsForHeight_old() {
        TreeSet l_TreeSet = new TreeSet(new Comparator ()
        {
            public int compare(Object obj, Object obj1) {
                return (
               ( (Constraints) obj).f_RowSpan  -
               ( (Constraints) obj1).f_RowSpan);
            }
            public boolean equals(Object obj, Object obj1) {
               return (( (Constraints) obj).f_RowSpan  ==
                   ( (Constraints) obj1).f_RowSpan);
           }
        }
        );
        l_TreeSet.addAll(f_Constraints.values());
        return l_TreeSet;
    }
    
    /**
     * Distinct starting column indexes in ascending order.
     */
    Collection getColumns() {
    
        Iterator  l_Iterator = f_Constraints.values().iterator();
        TreeSet   l_TreeSet = new TreeSet();
        while (l_Iterator.hasNext()) {
           Constraints l_Constraints = (Constraints)l_Iterator.next();
           l_TreeSet.add(new Integer(l_Constraints.f_X));
        }
    
        return l_TreeSet;
    }
    
    /**
     * Components whose constraints start at the given column, in add order; a component spanning
     * into this column from an earlier one is not included.
     */
    Collection getColumnComponents(int p_Column) {
        Iterator  l_Iterator = f_ComponentsList.iterator();
        ArrayList l_ComponentsList = new ArrayList();
        while (l_Iterator.hasNext()) {
           Component l_Component = (Component)l_Iterator.next();
           Constraints l_Constraints = (Constraints)f_Constraints.get(l_Component);
           if (l_Constraints.f_X == p_Column)
              l_ComponentsList.add(l_Component);
        }
    
    
        return l_ComponentsList;
    }

    
    /**
     * Lets a component ask to fill its whole cell: while isRequestingFillArea returns true it is
     * skipped when widening columns and receives the full cell rectangle instead of its minimum
     * size.
     */
    public static interface FillArea {
    
        public boolean isRequestingFillArea();
    }
    
}

// Stand-in for craky.layout.LineLayout of the craky Swing skin library: a layout manager that lines
// the visible components up in one row (orientation 0) or one column (VERTICAL), inside the given
// margins and with the given gap between neighbours.
// Constraints: "Start" (also no constraint or an unknown one) places a component after the earlier
// Start components, "End" places the End components together at the far end of the line, in the
// order added. "StartFill" does as "Start", and such components share the length that is left over
// and stretch across the line. Other components keep their preferred size and sit across
// the line as the alignment of their group says (SwingConstants: TOP/LEFT/LEADING, CENTER,
// BOTTOM/RIGHT/TRAILING).
package craky.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;

public class LineLayout implements LayoutManager2 {

	public static final int VERTICAL = 1;

	public static final String START = "Start";
	public static final String END = "End";
	public static final String START_FILL = "StartFill";

	private final int gap, left, right, top, bottom, startAlignment, endAlignment, orientation;
	private final Map<Component, String> constraints = new HashMap<Component, String>();

	public LineLayout(int gap, int left, int right, int orientation) {
		this(gap, left, right, 0, 0, SwingConstants.LEADING, SwingConstants.LEADING, orientation);
	}

	/**
	 * @param startAlignment where Start components sit across the line
	 * @param endAlignment where End components sit across the line
	 */
	public LineLayout(int gap, int left, int right, int top, int bottom, int startAlignment, int endAlignment,
			int orientation) {
		this.gap = gap;
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		this.startAlignment = startAlignment;
		this.endAlignment = endAlignment;
		this.orientation = orientation;
	}

	public void addLayoutComponent(Component comp, Object constraint) {
		constraints.put(comp, constraint instanceof String ? (String) constraint : START);
	}

	public void addLayoutComponent(String name, Component comp) {
		addLayoutComponent(comp, name);
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	private boolean isEnd(Component c) {
		return END.equals(constraints.get(c));
	}

	private boolean isFill(Component c) {
		return START_FILL.equals(constraints.get(c));
	}

	/** The visible components in line order: the Start group, then the End group. */
	private List<Component> line(Container parent) {
		List<Component> starts = new ArrayList<Component>(), ends = new ArrayList<Component>();
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				(isEnd(c) ? ends : starts).add(c);
			}
		}
		starts.addAll(ends);
		return starts;
	}

	private int length(Dimension d) {
		return orientation == VERTICAL ? d.height : d.width;
	}

	private int thickness(Dimension d) {
		return orientation == VERTICAL ? d.width : d.height;
	}

	private Dimension size(Container parent, boolean preferred) {
		synchronized (parent.getTreeLock()) {
			List<Component> line = line(parent);
			int length = Math.max(0, gap * (line.size() - 1)), thickness = 0;
			for (Component c : line) {
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				length += length(d);
				thickness = Math.max(thickness, thickness(d));
			}
			Insets in = parent.getInsets();
			int w = in.left + in.right + left + right, h = in.top + in.bottom + top + bottom;
			return orientation == VERTICAL ? new Dimension(w + thickness, h + length)
					: new Dimension(w + length, h + thickness);
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			Dimension inner = new Dimension(parent.getWidth() - in.left - in.right - left - right,
					parent.getHeight() - in.top - in.bottom - top - bottom);
			int lineLength = length(inner), lineThickness = thickness(inner);
			List<Component> line = line(parent);
			int spare = lineLength - Math.max(0, gap * (line.size() - 1)), fills = 0;
			for (Component c : line) {
				spare -= length(c.getPreferredSize());
				fills += isFill(c) ? 1 : 0;
			}
			int pos = 0;
			boolean inEnd = false;
			for (Component c : line) {
				if (!inEnd && isEnd(c)) {
					inEnd = true;
					pos += fills == 0 ? Math.max(0, spare) : 0;
				}
				Dimension d = c.getPreferredSize();
				int len = length(d), thick = Math.min(thickness(d), lineThickness), off;
				if (isFill(c)) {
					len = Math.max(0, len + spare / fills);
					thick = lineThickness;
					off = 0;
				} else {
					off = offset(inEnd ? endAlignment : startAlignment, lineThickness - thick);
				}
				if (orientation == VERTICAL) {
					c.setBounds(in.left + left + off, in.top + top + pos, thick, len);
				} else {
					c.setBounds(in.left + left + pos, in.top + top + off, len, thick);
				}
				pos += len + gap;
			}
		}
	}

	private static int offset(int alignment, int space) {
		switch (alignment) {
		case SwingConstants.CENTER:
			return space / 2;
		case SwingConstants.BOTTOM:
		case SwingConstants.RIGHT:
		case SwingConstants.TRAILING:
			return space;
		default:
			return 0;
		}
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
	}
}

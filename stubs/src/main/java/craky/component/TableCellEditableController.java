// Stand-in for craky.component.TableCellEditableController of the craky Swing skin library: asked
// by a table model whether a cell may be edited.
package craky.component;

public interface TableCellEditableController {

	boolean isCellEditable(int row, int column);
}

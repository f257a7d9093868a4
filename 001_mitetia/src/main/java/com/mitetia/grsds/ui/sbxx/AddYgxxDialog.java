/*
 * Shows current employees in a read-only table built from queryZzyg. On YES the selected rows are
 * appended to selected, and in mode 0 the first of them is copied into the owner, which must then
 * be an AddGnSbxxDialog or its subclass. YES and CANCEL both dispose the dialog, and in mode 1 the
 * caller reads getSelected() afterwards.
 */
package com.mitetia.grsds.ui.sbxx;

import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.db.dao.ygxx.YgxxDAO;
import com.mitetia.grsds.db.model.YgxxVO;
import com.mitetia.grsds.ui.widget.JMButton;

import craky.componentc.JCDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * 从在职员工中选择(type 0国内人员，1外籍人员)：mode 0选一人填入录入对话框的姓名与证件，mode 1可选多人，由调用方取getSelected()
 */
public class AddYgxxDialog extends JCDialog implements ActionListener {

	private static final long serialVersionUID = 8346093745116370958L;

	private Window owner;

	private int mode;

	private JTable table;

	private List<YgxxVO> ygxxs;

	private List<YgxxVO> selected = new ArrayList<YgxxVO>();

	public AddYgxxDialog(Window owner, int type, int mode) {
		super(owner);
		this.owner = owner;
		this.mode = mode;
		setTitle("选择员工");
		setModal(true);
		setSize(600, 400);
		setLocationRelativeTo(owner);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		ygxxs = queryZzyg(type);
		DefaultTableModel model = new DefaultTableModel(new String[] { "姓名", "英文姓名", "证件类型", "证件号码", "国籍" }, 0) {
			private static final long serialVersionUID = -5069521339549213581L;

			// No cell is editable; the table is only for picking rows.
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		// Rows are added in list order, so model row i is ygxxs.get(i).
		for (YgxxVO yg : ygxxs) {
			// Certificate type and country are shown by name through GrsdsUtil maps; an unknown
			// code leaves the cell empty.
			model.addRow(new Object[] { yg.getXm(), yg.getXm_e(), GrsdsUtil.sfzjlxMap.get(yg.getSfzmlb_dm()), yg.getSfzmhm(), GrsdsUtil.gjdqMap.get(yg.getGjdq_dm()) });
		}
		table = new JTable(model);
		// Mode 0 allows one row, any other mode any set of rows.
		table.setSelectionMode(mode == 0 ? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel btnrow = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (String[] b : new String[][] { { "确定", "YES" }, { "取消", "CANCEL" } }) {
			JMButton button = new JMButton(b[0]);
			button.setActionCommand(b[1]);
			button.addActionListener(this);
			button.setPreferredSize(new Dimension(60, 27));
			btnrow.add(button);
		}
		getContentPane().add(btnrow, BorderLayout.SOUTH);
	}

	/** 本纳税人的在职(状态1、2)员工 */
	public static List<YgxxVO> queryZzyg(int type) {
		// Asks for the current taxpayer's staff with status 1 or 2; type 0 queries domestic staff
		// and other values foreign staff, and a null result becomes an empty list.
		YgxxVO tv = new YgxxVO();
		tv.setNsrsbh(GrsdsCurrentUser.getNsrsbh());
		tv.setZhdjzt_dms(Arrays.asList("1", "2"));
		List<YgxxVO> list = type == 0 ? YgxxDAO.queryGnYgxx(tv) : YgxxDAO.queryGwYgxx(tv);
		return list == null ? new ArrayList<YgxxVO>() : list;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if ("YES".equals(e.getActionCommand())) {
			for (int row : table.getSelectedRows()) {
				// View indexes are converted to model indexes, so the right employee is taken even
				// if the view order differs.
				selected.add(ygxxs.get(table.convertRowIndexToModel(row)));
			}
			// With nothing selected the owner is left unchanged.
			if (mode == 0 && !selected.isEmpty()) {
				YgxxVO yg = selected.get(0);
				AddGnSbxxDialog dialog = (AddGnSbxxDialog) owner;
				dialog.getXm_tf().setText(yg.getXm());
				dialog.getSfzjlxbox().setSelectedValue(yg.getSfzmlb_dm());
				dialog.getSfzmhm_tf().setText(yg.getSfzmhm());
				// The foreign dialog also receives the English name and the country.
				if (dialog instanceof AddGwSbxxDialog) {
					((AddGwSbxxDialog) dialog).getXm_e_tf().setText(yg.getXm_e());
					((AddGwSbxxDialog) dialog).getGjdqdmbox().setSelectedValue(yg.getGjdq_dm());
				}
			}
		}
		dispose();
	}

	public List<YgxxVO> getSelected() {
		return selected;
	}
}

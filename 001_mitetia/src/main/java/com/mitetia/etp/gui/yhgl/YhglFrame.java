/*
 * Shows the locally stored user accounts in a read-only, single-selection table and opens an
 * AddYhDialog to add a user or edit the selected one. The constructor builds the table and three
 * command buttons, then loadData fills the rows from nsrzhYhxxService. loadData also keeps the
 * list yhxxs, which the edit branch indexes into, so table row i must stay the i-th element of
 * that list. Button clicks arrive in actionPerformed, which switches on the action command strings
 * set in addButton.
 */
package com.mitetia.etp.gui.yhgl;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.login.model.NsrzhYhxx;
import com.mitetia.etax.bizimpl.yhgl.model.YhglYhxxInfoVO;
import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.etp.gui.EtpApp;

import craky.componentc.JCButton;
import craky.componentc.JCFrame;
import craky.componentc.JCMessageBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * 用户管理：列出本地数据库中的用户，新增用户、修改用户信息
 */
public class YhglFrame extends JCFrame implements ActionListener {

	private static final long serialVersionUID = 1L;

	private AddYhDialog addYhDialog;

	private List<NsrzhYhxx> yhxxs;

	/**
	 * Every cell reports non-editable, so the grid only displays data and changes go through the
	 * dialog. The five column titles match the five values loadData adds to each row.
	 */
	private DefaultTableModel model = new DefaultTableModel(new String[] { "用户编号", "姓名", "手机号码", "电子邮箱", "账号类型" }, 0) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	private JTable table = new JTable(model);

	public YhglFrame(EtpApp etpApp) {
		// Builds the frame and shows it at once.
		this(etpApp, true);
	}

	public YhglFrame(EtpApp etpApp, boolean visible) {
		setTitle("用户管理");
		setIconImage(etpApp.getMainFrame().getIconImage());
		// Single selection keeps getSelectedRow pointing at the one user to edit.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.setOpaque(false);
		addButton(buttonPane, "新增", "XZ");
		addButton(buttonPane, "修改", "XG");
		addButton(buttonPane, "关闭", "GB");
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Rows are loaded before sizing and showing, so the frame first appears already filled.
		loadData();
		setSize(640, 400);
		setLocationRelativeTo(etpApp.getMainFrame());
		setVisible(visible);
	}

	private void addButton(JPanel panel, String text, String cmd) {
		JCButton but = new JCButton(text);
		// actionPerformed matches this command string (XZ, XG or GB), not the button text.
		but.setActionCommand(cmd);
		but.addActionListener(this);
		panel.add(but);
	}

	/** 从本地数据库重新读取用户列表 */
	public void loadData() {
		yhxxs = SpringBeanManager.nsrzhYhxxService.queryNsrzhYhxx();
		// Clearing the rows first lets loadData run again without duplicating lines.
		model.setRowCount(0);
		for (NsrzhYhxx yhxx : yhxxs) {
			// Only an account flag of exactly "1" shows as 主账号. Any other value, including null,
			// shows as 子账号.
			model.addRow(new Object[] { yhxx.getYhbh(), yhxx.getDlmc(), yhxx.getYddh(), yhxx.getEmail(),
					"1".equals(yhxx.getZzhbs()) ? "主账号" : "子账号" });
		}
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		YhglYhxxInfoVO vo = new YhglYhxxInfoVO();
		if ("XZ".equals(cmd)) {
			vo.setDsdjxh(CurrentUser.get_DsdjXh());
			vo.setNsrmc(CurrentUser.get_Nsrmc());
			// A new user gets the current taxpayer's registration number and name and the flag
			// "0", which the table shows as 子账号.
			vo.setZzhbs("0");
			setAddYhDialog(new AddYhDialog(this, "新增", vo));
			addYhDialog.setVisible(true);
		} else if ("XG".equals(cmd)) {
			int row = table.getSelectedRow();
			// getSelectedRow returns -1 when nothing is selected, and this returns after a prompt.
			if (row < 0) {
				JCMessageBox.createInformationMessageBox(this, "提示", "请选择要修改的用户！").open();
				return;
			}
			// No row sorter is set on the table, so the view row index is the same as the position
			// in yhxxs.
			NsrzhYhxx yhxx = yhxxs.get(row);
			vo.setYhbh(yhxx.getYhbh());
			vo.setXm(yhxx.getDlmc());
			vo.setYhmm(yhxx.getYhmm());
			vo.setYddh(yhxx.getYddh());
			vo.setEmail(yhxx.getEmail());
			vo.setZzhbs(yhxx.getZzhbs());
			// An edit keeps the user's own registration number and name rather than those of the
			// current taxpayer.
			vo.setDsdjxh(yhxx.getDsdj_xh());
			vo.setNsrmc(yhxx.getNsrmc());
			setAddYhDialog(new AddYhDialog(this, "修改", vo));
			addYhDialog.setVisible(true);
		} else if ("GB".equals(cmd)) {
			dispose();
		}
	}

	public AddYhDialog getAddYhDialog() {
		return addYhDialog;
	}

	public void setAddYhDialog(AddYhDialog addYhDialog) {
		this.addYhDialog = addYhDialog;
	}
}

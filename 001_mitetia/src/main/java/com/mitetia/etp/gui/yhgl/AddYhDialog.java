/*
 * Dialog that adds a user or edits one, depending on mode. It prefills name, phone and email from
 * vo, shows a password row only in add mode, and writes the fields back into vo on save. In add
 * mode it first creates the user record through yhsqService, with a time-based number and a hashed
 * password. Both modes then save vo through nsrzhYhxxService. Afterwards it refreshes the session
 * when the edited user is the logged-in one and reloads the YhglFrame list. The dialog is built
 * hidden, and open shows it.
 */
package com.mitetia.etp.gui.yhgl;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.xtsz.model.Yhxx;
import com.mitetia.etax.bizimpl.yhgl.model.YhglYhxxInfoVO;
import com.mitetia.etp.common.SpringBeanManager;

import craky.componentc.JCButton;
import craky.componentc.JCDialog;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;
import craky.componentc.JCTextField;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 新增用户或修改用户信息(mode为"新增"或"修改")：姓名、密码(仅新增)、手机号码、电子邮箱，保存到本地数据库
 */
public class AddYhDialog extends JCDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	private static Logger log = Logger.getLogger(AddYhDialog.class);

	private YhglFrame yhglFrame;

	private String mode;

	private YhglYhxxInfoVO vo;

	private JCTextField xmField = new JCTextField();

	private JPasswordField yhmmField = new JPasswordField();

	private JCTextField yddhField = new JCTextField();

	private JCTextField emailField = new JCTextField();

	public AddYhDialog(YhglFrame yhglFrame, String mode, YhglYhxxInfoVO vo) {
		super(yhglFrame, mode + "用户", Dialog.ModalityType.MODELESS);
		this.yhglFrame = yhglFrame;
		this.mode = mode;
		this.vo = vo;
		xmField.setText(vo.getXm());
		yddhField.setText(vo.getYddh());
		emailField.setText(vo.getEmail());
		// Zero rows with two columns lets GridLayout take as many label and field rows as are
		// added.
		JPanel form = new JPanel(new GridLayout(0, 2, 6, 6));
		form.setOpaque(false);
		form.setBorder(new EmptyBorder(12, 12, 6, 12));
		addRow(form, "姓名：", xmField);
		if ("新增".equals(mode)) {
			addRow(form, "密码：", yhmmField);
		}
		addRow(form, "手机号码：", yddhField);
		addRow(form, "电子邮箱：", emailField);
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.setOpaque(false);
		JCButton bc = new JCButton("保存");
		bc.addActionListener(this);
		buttonPane.add(bc);
		JCButton qx = new JCButton("取消");
		qx.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonPane.add(qx);
		getContentPane().add(form, BorderLayout.CENTER);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
	}

	private static void addRow(JPanel form, String title, JTextField field) {
		form.add(new JCLabel(title));
		field.setColumns(18);
		form.add(field);
	}

	public void open() {
		setVisible(true);
	}

	/** 保存：新增时先加入用户，再写入姓名与联系方式；当前用户的修改同时更新会话信息 */
	public void actionPerformed(ActionEvent e) {
		// The password is read in both modes; in edit mode its field is never shown and stays
		// empty.
		String yhmm = new String(yhmmField.getPassword());
		// The name must be non-blank in both modes. In add mode the password must also be
		// non-empty, though whitespace alone passes.
		if (StringUtils.isBlank(xmField.getText()) || ("新增".equals(mode) && yhmm.length() == 0)) {
			JCMessageBox.createWarningMessageBox(this, "提示", "新增".equals(mode) ? "姓名和密码不能为空！" : "姓名不能为空！", JCMessageBox.OK).open();
			return;
		}
		vo.setXm(xmField.getText().trim());
		vo.setYddh(yddhField.getText().trim());
		vo.setEmail(emailField.getText().trim());
		try {
			if ("新增".equals(mode)) {
				// The new user number is the current time in milliseconds written as decimal text.
				vo.setYhbh(String.valueOf(System.currentTimeMillis()));
				// 账号登录方式(0)的用户，密码同EtpApp.AddUser存为MD5，用户选择(TystLogin)按此校验
				yhmm = DigestUtils.md5Hex(yhmm);
				vo.setYhmm(yhmm);
				Yhxx yhxx = new Yhxx();
				yhxx.setYHBH(vo.getYhbh());
				yhxx.setDLMC(vo.getXm());
				yhxx.setYHMM(yhmm);
				yhxx.setDSDJ_XH(vo.getDsdjxh());
				yhxx.setNSRMC(vo.getNsrmc());
				yhxx.setNSRSBH(CurrentUser.get_Nsrsbh());
				yhxx.setZZHBS(vo.getZzhbs());
				yhxx.setDLFS("0");
				yhxx.setYXBZ("1");
				List<Yhxx> list = new ArrayList<Yhxx>();
				list.add(yhxx);
				// A false return is turned into an exception so it takes the same error path as a
				// thrown one. updateNsrzhYhxx is then skipped and the dialog stays open.
				if (!SpringBeanManager.yhsqService.addFcaYhxx(list)) {
					throw new IllegalStateException("新增用户失败");
				}
			}
			SpringBeanManager.nsrzhYhxxService.updateNsrzhYhxx(vo);
		} catch (Exception ex) {
			log.error("保存用户信息失败", ex);
			JCMessageBox box = JCMessageBox.createErrorMessageBox(this, "错误", "保存用户信息失败！");
			box.setDetailMess(ex + "");
			box.open();
			return;
		}
		// The session name, phone and email change only when vo's number equals the logged-in
		// user's number.
		if (vo.getYhbh().equals(CurrentUser.get_Yhbh())) {
			CurrentUser.set_Dlmc(vo.getXm());
			CurrentUser.set_Yhyddh(vo.getYddh());
			CurrentUser.set_Email(vo.getEmail());
		}
		// The list is reloaded before the dialog closes, so YhglFrame shows the saved values.
		yhglFrame.loadData();
		dispose();
	}
}

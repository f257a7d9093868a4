/*
 * Agreement window the taxpayer must accept: it shows the agreement number, the taxpayer name and
 * fixed agreement text, with agree and disagree buttons. Agreeing registers the agreement with the
 * remote XYQD service. On success it clears the session's must-sign flag and closes; a failed call
 * keeps the window open and shows an error box. Disagreeing, or closing the window, asks for
 * confirmation and exits the application. While the window is open, a listener on the main frame
 * brings the agreement back to the front whenever that frame is shown.
 */
package com.mitetia.etp.gui.xy;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.gui.EtpApp;

import craky.componentc.JCButton;
import craky.componentc.JCFrame;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang.StringUtils;

/**
 * 电子办税协议：纳税人须同意后才能使用；同意时向局端登记签订(XYQD)，不同意则退出系统
 */
public class XyFrame extends JCFrame implements ActionListener {

	private static final long serialVersionUID = 1L;

	private static final String XY = "电子办税协议\n\n"
			+ "一、纳税人通过本客户端办理涉税事项，与到办税服务厅办理具有同等法律效力。\n"
			+ "二、纳税人应妥善保管登录账号、密码及数字证书，凡使用该账号、密码或证书办理的事项均视为纳税人本人办理。\n"
			+ "三、纳税人应保证通过本客户端报送的数据真实、完整、准确，并按规定期限办理申报、缴款等事项。\n"
			+ "四、因网络、系统故障等原因未能按期办理的，纳税人应及时到办税服务厅办理。\n"
			+ "五、税务机关依法为纳税人的涉税信息保密。\n"
			+ "六、本协议自纳税人点击“同意”之日起生效。";

	private EtpApp etpApp;

	private ComponentAdapter mainShownListener;

	public XyFrame(EtpApp etpApp) {
		this.etpApp = etpApp;
		setTitle("电子办税协议");
		// defaultString turns a null agreement number or taxpayer name into empty text instead of
		// the word null.
		JCLabel lb = new JCLabel("协议编号：" + StringUtils.defaultString(CurrentUser.getDzbsxyBh()) + "　纳税人："
				+ StringUtils.defaultString(CurrentUser.get_Nsrmc()));
		lb.setBorder(new EmptyBorder(8, 10, 8, 10));
		JTextArea text = new JTextArea(XY, 16, 48);
		text.setEditable(false);
		text.setLineWrap(true);
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPane.setOpaque(false);
		JCButton ty = new JCButton("同意");
		ty.setActionCommand("TY");
		ty.addActionListener(this);
		buttonPane.add(ty);
		JCButton bty = new JCButton("不同意");
		bty.setActionCommand("BTY");
		bty.addActionListener(this);
		buttonPane.add(bty);
		getContentPane().add(lb, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		// Doing nothing on close sends the close box to windowClosing, so closing the window
		// counts as refusing and cannot skip the agreement.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				refuse();
			}
		});
		// 主界面在协议之后显示，显示时仍把协议放在最前
		mainShownListener = new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				toFront();
			}
		};
		// Only a successful sign removes this listener from the main frame.
		etpApp.getMainFrame().addComponentListener(mainShownListener);
		pack();
		setLocationRelativeTo(null);
	}

	public void actionPerformed(ActionEvent e) {
		if ("TY".equals(e.getActionCommand())) {
			sign();
		} else {
			refuse();
		}
	}

	/** 向局端登记签订协议，成功后本次登录不再要求签订 */
	private void sign() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("nsrsbh", CurrentUser.get_Nsrsbh());
		map.put("djxh", CurrentUser.get_Djxh());
		map.put("dzbsxybh", CurrentUser.getDzbsxyBh());
		// Any non-null reply document counts as a successful signing.
		if (EtpUtil.queryJd("XYQD", map) != null) {
			CurrentUser.setQdDzbsxy(false);
			etpApp.getMainFrame().removeComponentListener(mainShownListener);
			dispose();
			return;
		}
		JCMessageBox box = JCMessageBox.createErrorMessageBox(this, "错误", "签订电子办税协议失败，请稍候重试！");
		box.setDetailMess(CurrentUser.getErrorMsg());
		box.open();
	}

	private void refuse() {
		// Only a YES answer exits; any other answer leaves the agreement open.
		if (JCMessageBox.createQuestionMessageBox(this, "提示", "不同意电子办税协议将无法使用本系统，确定退出吗？").open() == JCMessageBox.YES) {
			etpApp.exit();
		}
	}
}

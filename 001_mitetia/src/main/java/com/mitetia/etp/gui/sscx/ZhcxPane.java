/*
 * Builds a panel of titled groups of image buttons and turns each click into a query action. bts
 * holds the group titles. nrs holds the action commands, which double as icon names. webs holds
 * the targets at the same [i][j] positions, so the three arrays must stay parallel. A click looks
 * its command up in nrs and dispatches on the matching webs entry: some entries open search
 * frames, and any other entry goes to DriectConnectWb.connectByAction. Errors are shown in an
 * error box.
 */
package com.mitetia.etp.gui.sscx;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.sfzh.model.SbjnVO;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.gui.EtpApp;
import com.mitetia.etp.gui.EtpMgr;
import com.mitetia.etp.gui.EtpPane;
import com.mitetia.etp.gui.agent.bdlr.SearchAgentInfoFrame;
import com.mitetia.etp.gui.nsxyjbcx.SearchNsxyAjNsrCxInfoFrame;
import com.mitetia.etp.gui.nsxyjbcx.SearchNsxyInfoFrame;
import com.mitetia.etp.gui.qyfp.DriectConnectWb;

import craky.componentc.JCButton;
import craky.componentc.JCMessageBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class ZhcxPane extends EtpPane implements ActionListener {

	private static final long serialVersionUID = 4016084854592053681L;
	private EtpApp etpApp;
	private String[] bts = { "申报缴款查询", "综合查询", "公众查询", "财务报表查询" };
	/**
	 * Row i holds the commands of group bts[i]; each command also names an icon under
	 * pzmanage/cx/.
	 */
	private String[][] nrs = {{"etp_sbqkcx", "etp_sbjkcx_1", "etp_sbjkcx_2", "etp_sbjkcx_3", "etp_sbjkcx_4", "etp_sbqkcx_before_2015"},
							  {"etp_swdjcx", "etp_zhcx_0", "etp_dlsqcx", "etp_nsxyjbcx"},
							  {"etp_nsxyAjnsrcx"},
							  {"etp_cwbbcx_1","etp_cwbbcx_2","etp_cwkjzdbacx"}};
	/**
	 * Same shape as nrs; webs[i][j] is the target for command nrs[i][j].
	 */
	private String[][] webs = { 
			{"D4E575FCE0664B5787C2654B06DDDDD7","772CFF190EE24655831804096BC5D6DB", "D4E575FCE0664B5787C2654B06DDDDDA", "C7B9F28DE0AA48119A5F54D1D6F2A9BA","wskjjkpz","3F8354CA77FB49EB93E76AFC2C94460C"},
			{"D4E575FCE0664B5787C2654B06DDDDD1", "D4E575FCE0664B5787C2654B06DDDDD2","dlsqqkcx","nsxyjbcxbdw"},
			{"nsxyAjnsrcx"},
			{"zdsybscx","dqyjsjbscx","5AE8BCCF64C04376BE2A0302E0DEA0CB"}};

	public ZhcxPane(EtpApp etpApp, EtpMgr mgr) {
		super(etpApp, mgr);
		this.etpApp = etpApp;
		initDatanage();
	}
	private void initDatanage() {
		setName("DataManage");
		setLayout(new BorderLayout());
		JPanel cx = cxpane();
		add(cx, BorderLayout.CENTER);
	}

	private JPanel cxpane() {
		JPanel ecs = new JPanel();
		ecs.setBackground(Color.WHITE);
		// Blanking both [1][2] entries removes that button, because blank commands are skipped
		// below. The arrays are instance fields, so only this pane changes.
		if(EtpApp.agent!=null || "02".equals(CurrentUser.getCientVersion())){
			nrs[1][2]="";
			webs[1][2]="";
		}
		ecs.setLayout(new GridBagLayout());
		for (int i = 0; i < bts.length; i++) {
			// For vtype "1" group 0 gets no buttons, but its commands stay in nrs.
			if("1".equals(CurrentUser.getVtype())&&i==0)
			{
				continue;
			}
			int Rownum = 1;
			// Counts blank entries too: six entries give (6+4)/5 = 2 rows, and five or fewer give
			// 1.
			if (nrs[i].length > 5) {
				Rownum = (nrs[i].length + 4) / 5;
			}
			TitledBorder tb = new TitledBorder(bts[i]);
			tb.setTitleColor(Color.BLUE);
			tb.setTitleFont(EtpUtil.getEtpfont("微软雅黑", Font.PLAIN, 13));
			JPanel ec = new JPanel();
			ec.setBackground(Color.WHITE);
			ec.setLayout(new FlowLayout(FlowLayout.LEADING, 6, 1));
			ec.setBorder(tb);
			for (int j = 0; j < nrs[i].length; j++) {
				String str = nrs[i][j];
				if (!"".equals(str)) {
					JCButton but = new JCButton(EtpUtil.getIcon("pzmanage/cx/"
							+ str + ".png"));
					but.setPreferredSize(new Dimension(170, 70));
					but.setImage(null);
					but.addActionListener(this);
					but.setActionCommand(str);
					ec.add(but);
				}
			}
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.weightx = 0.0;
			// Multi-row groups take a larger share of spare height than single-row groups.
			if (Rownum > 1) {
				gbc.weighty = 1.0;
			} else {
				gbc.weighty = 0.55;
			}
			gbc.gridheight = Rownum;
			// REMAINDER puts each group on a row of its own.
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.fill = GridBagConstraints.BOTH;
			ec.setPreferredSize(new Dimension(890, 20));
			ecs.add(ec, gbc);
		}
		return ecs;
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// Commands are unique, so the first match decides, and the method returns right after
		// handling it.
		for (int i = 0; i < nrs.length; i++) {
			for (int j = 0; j < nrs[i].length; j++) {
				if (nrs[i][j].equals(cmd)) {
					try {
						// Named webs values open dedicated frames; every other value goes to
						// connectByAction as an action key.
						if ("nshdcx".equals(webs[i][j])) {
							SbjnVO jnvo = new SbjnVO();
							jnvo.setSxmc("税种核定查询");
							jnvo.setAction("D4E575FCE0664B5787C2654B06DDDDD2");
							DriectConnectWb wb = new DriectConnectWb(
									EtpApp.etpApp, jnvo);
							wb.connectWb(jnvo.getSxmc(), jnvo.getAction());
							return;
						} else if ("dlsqqkcx".equals(webs[i][j])) {
							new SearchAgentInfoFrame();
						} else if ("nsxyjbcxbdw".equals(webs[i][j])) {
							new SearchNsxyInfoFrame();
						}else if ("nsxyAjnsrcx".equals(webs[i][j])) {
							new SearchNsxyAjNsrCxInfoFrame();
						} else {
							new DriectConnectWb(etpApp,
									null).connectByAction(webs[i][j]);
						}
					} catch (Exception ex) {
						// The error box is parented to the main frame and carries the exception
						// text as detail.
						JCMessageBox ebox = JCMessageBox
								.createErrorMessageBox(etpApp.getMainFrame(),
										"错误", "打开网页出现异常，请稍候重试！");
						ebox.setDetailMess(ex + "");
						ebox.open();
					}
					return;
				}
			}
		}
	}

	public EtpApp getEtpApp() {
		return etpApp;
	}
}

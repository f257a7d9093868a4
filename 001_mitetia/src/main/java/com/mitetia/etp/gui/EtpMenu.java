/*
 * A small main-menu button for the application frame: clicking it drops down a popup of
 * management, update, repair and about entries, with some entries shown only when the flags on
 * CurrentUser allow. Every item registers this instance as its listener, so actionPerformed picks
 * the action by comparing the event source with the item fields. Slow actions are handed to a
 * LoadingWorker together with this instance and the name of a public method, openAgentFrame or
 * updateProcess. The static etpMenu and popmenu fields let other code reach the last built menu.
 */
package com.mitetia.etp.gui;

import chrriis.dj.nativeswing.NSOption;
import chrriis.dj.nativeswing.swtimpl.NativeInterface;
import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.qyxx.util.StringUtil;
import com.mitetia.etax.bizimpl.xtsz.model.XtcsVO;
import com.mitetia.etax.common.VtdXmlOperateUtil;
import com.mitetia.etp.common.ConWbFrame;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.common.SpringBeanManager;
import com.mitetia.etp.gui.agent.DlxxQueryUtil;
import com.mitetia.etp.gui.agent.bdlr.AgentFrame;
import com.mitetia.etp.gui.login.WebBrowserDialog;
import com.mitetia.etp.gui.setting.AboutDialog;
import com.mitetia.etp.gui.setting.CsSettingDialog;
import com.mitetia.etp.gui.setting.EtpZxkf;
import com.mitetia.etp.gui.setting.XgCAmmDialog;
import com.mitetia.etp.gui.setting.XgmmDialog;
import com.mitetia.etp.gui.update.CheckUpdate;
import com.mitetia.etp.gui.widget.LoadingWorker;
import com.mitetia.etp.gui.yhgl.YhglFrame;

import craky.componentc.JCButton;
import craky.componentc.JCCheckBoxMenuItem;
import craky.componentc.JCMenu;
import craky.componentc.JCMenuItem;
import craky.componentc.JCMessageBox;
import craky.componentc.JCPopupMenu;
import craky.componentc.JCRadioButtonMenuItem;
import craky.util.Config;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;

public class EtpMenu extends JCButton implements ActionListener {
	private static final long serialVersionUID = 8941363023677056399L;
	
	/**
	 * Set only by the no-argument constructor; the popup built by init is kept in a local variable
	 * instead, so this field stays null until that constructor or getPopmenu runs.
	 */
	private static JCPopupMenu popmenu;

	private EtpApp etpApp;
	private EtpMgr mgr;
	private JMenuItem agentMan;
	private JMenuItem miUserMan;
	private JMenuItem miUpdatePass;
	private JMenuItem miUpdateCAPass;
	private JMenuItem miSetting;
	private JMenuItem xtSetting;
	private JMenuItem miAbout;
	private JMenuItem subUserMan;
	private JMenuItem updateItem;
	private JMenuItem yjxfItem;
	private JMenuItem xzpdfItem;
	/**
	 * Hold the latest worker so the methods it runs by name can reach it: updateProcess passes
	 * gxpro on, and openAgentFrame and bcsmzxx end loading's indicator before showing AgentFrame.
	 */
	private LoadingWorker gxpro;
	private LoadingWorker loading;

	/**
	 * Overwritten by every constructor call, so it always points at the most recently built
	 * instance.
	 */
	public static EtpMenu etpMenu;
	
	/**
	 * Only MenuItem is passed anywhere in this class, so the check-box and radio branches of
	 * createMenuItem are never taken here.
	 */
	private static enum MenuItemType {
		MenuItem, RadioMenuItem, CheckBoxMenuItem
	}
	
	/**
	 * Lazily builds the flat popup through the no-argument constructor, which needs EtpApp.etpApp
	 * and its main frame to exist already. The EtpMenu built along the way is not returned, but
	 * its items keep it as their listener and it becomes etpMenu.
	 */
	public static JCPopupMenu getPopmenu() {
		if(popmenu == null) {
			new EtpMenu();
		}
		return popmenu;
	}
	
	/**
	 * Builds a flat popup with no submenus, update, repair or about entries, and does not style
	 * this button. Items whose condition fails stay null, which actionPerformed relies on.
	 */
	public EtpMenu() {
		etpApp = EtpApp.etpApp;
		mgr = etpApp.getMainFrame().mgr;
		
		popmenu = new JCPopupMenu();
		
		// get_Zzhbs() must not return null, because equals is called on it; StringUtil.toStr wraps
		// the CA flag instead.
		if (CurrentUser.get_Zzhbs().equals("1") && StringUtil.toStr(CurrentUser.get_CAUser()).equals("1")
				&& CurrentUser.getCa_gdsbz() == 0) {
			popmenu.add(agentMan = createMenuItem("\u4ee3\u7406\u6388\u6743", 0, 0, '0', MenuItemType.MenuItem));
			agentMan.setIcon(EtpUtil.getIcon("agent.png"));
			
			popmenu.add(miUserMan = createMenuItem("\u7528\u6237\u7ba1\u7406", 0, 0, '0',
					MenuItemType.MenuItem));
			miUserMan.setIcon(EtpUtil.getIcon("menu_user.png"));
			
			// The test is negated compared with init, but both constructors pick the same label:
			// the CA wording when getCaType() is "1", the terminal wording otherwise.
			if (!"1".equals(CurrentUser.getCaType())) {
				popmenu.add(miUpdateCAPass = createMenuItem("\u4fee\u6539\u667a\u80fd\u529e\u7a0e\u7ec8\u7aef\u5bc6\u7801", 0, 0, '0',
						MenuItemType.MenuItem));
				miUpdateCAPass.setIcon(EtpUtil.getIcon("passedit.png"));
			} else {
				popmenu.add(miUpdateCAPass = createMenuItem("\u4fee\u6539CA\u5bc6\u7801", 0, 0,
						'0', MenuItemType.MenuItem));
				miUpdateCAPass.setIcon(EtpUtil.getIcon("passedit.png"));
			}
		}
		
		if ("02".equals(CurrentUser.getCientVersion())) {
			popmenu.add(subUserMan = createMenuItem("\u5b50\u8d26\u53f7\u7ba1\u7406", 0, 0, '0',
					MenuItemType.MenuItem));
			subUserMan.setIcon(EtpUtil.getIcon("menu_user.png"));
		}
		
		// The user password item is left out when vtype is "1", when an agent session is active,
		// or when ca_gdsbz is non-zero.
		if (!"1".equals(CurrentUser.getVtype()) && EtpApp.agent == null
				&& CurrentUser.getCa_gdsbz() == 0) {
			popmenu.add(miUpdatePass = createMenuItem("\u4fee\u6539\u7528\u6237\u5bc6\u7801", 0, 0, '0',
					MenuItemType.MenuItem));
			miUpdatePass.setIcon(EtpUtil.getIcon("passedit.png"));
		}
		
		popmenu.add(xtSetting = createMenuItem("\u7cfb\u7edf\u53c2\u6570\u8bbe\u7f6e", 0, 0, '0',
				MenuItemType.MenuItem));
		popmenu.add(miSetting = createMenuItem("\u4e3b\u754c\u9762\u8bbe\u7f6e", 0, 0, '0',
				MenuItemType.MenuItem));
		miSetting.setIcon(EtpUtil.getIcon("zjmsz.png"));
		xtSetting.setIcon(EtpUtil.getIcon("xtcssz.png"));
		
		etpMenu = this;
	}

	public EtpMenu(EtpApp etpApp, EtpMgr mgr) {
		this.etpApp = etpApp;
		this.mgr = mgr;
		this.setImage(null);
		this.setIcon(EtpUtil.getIcon("menu_button_icon.png"));
		this.setToolTipText("\u4e3b\u83dc\u5355");
		// A fixed 20 by 20 size keeps the button icon-sized; the popup offset in init uses this
		// height.
		this.setPreferredSize(new Dimension(20, 20));
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		init();
		
		etpMenu = this;
	}

	/**
	 * Creates the full menu: the same conditional management entries as the no-argument
	 * constructor, grouped in a submenu, plus an update submenu, the repair item and about. The
	 * popup lives only in the click listener's closure.
	 */
	private void init() {
		final JCPopupMenu popmenu = new JCPopupMenu();

		JCMenu mSetting = new JCMenu("\u7cfb\u7edf\u7ba1\u7406"); 
		
		if (CurrentUser.get_Zzhbs().equals("1") && StringUtil.toStr(CurrentUser.get_CAUser()).equals("1")
				&& CurrentUser.getCa_gdsbz() == 0) {
			mSetting.add(agentMan = createMenuItem("\u4ee3\u7406\u6388\u6743", 0, 0, '0', MenuItemType.MenuItem));
			agentMan.setIcon(EtpUtil.getIcon("agent.png"));
			
			mSetting.add(miUserMan = createMenuItem("\u7528\u6237\u7ba1\u7406", 0, 0, '0',
					MenuItemType.MenuItem));
			miUserMan.setIcon(EtpUtil.getIcon("menu_user.png"));
			
			if ("1".equals(CurrentUser.getCaType())) {
				mSetting.add(miUpdateCAPass = createMenuItem("\u4fee\u6539CA\u7ec8\u7aef\u5bc6\u7801", 0, 0,
						'0', MenuItemType.MenuItem));
				miUpdateCAPass.setIcon(EtpUtil.getIcon("passedit.png"));
			} else {
				mSetting.add(miUpdateCAPass = createMenuItem("\u4fee\u6539\u667a\u80fd\u529e\u7a0e\u7ec8\u7aef\u5bc6\u7801", 0, 0, '0',
						MenuItemType.MenuItem));
				miUpdateCAPass.setIcon(EtpUtil.getIcon("passedit.png"));
			}
		}
		
		if ("02".equals(CurrentUser.getCientVersion())) {
			mSetting.add(subUserMan = createMenuItem("\u5b50\u8d26\u53f7\u7ba1\u7406", 0, 0, '0',
					MenuItemType.MenuItem));
			subUserMan.setIcon(EtpUtil.getIcon("menu_user.png"));
		}
		
		if (!"1".equals(CurrentUser.getVtype()) && EtpApp.agent == null
				&& CurrentUser.getCa_gdsbz() == 0) {
			mSetting.add(miUpdatePass = createMenuItem("\u4fee\u6539\u7528\u6237\u5bc6\u7801", 0, 0, '0',
					MenuItemType.MenuItem));
			miUpdatePass.setIcon(EtpUtil.getIcon("passedit.png"));
		}
		
		mSetting.add(xtSetting = createMenuItem("\u7cfb\u7edf\u53c2\u6570\u8bbe\u7f6e", 0, 0, '0',
				MenuItemType.MenuItem));
		mSetting.add(miSetting = createMenuItem("\u4e3b\u754c\u9762\u8bbe\u7f6e", 0, 0, '0',
				MenuItemType.MenuItem));
		popmenu.add(mSetting);
		

		JCMenu gxxz = new JCMenu("\u66f4\u65b0\u4e0b\u8f7d");
		gxxz.add(updateItem = createMenuItem("\u8f6f\u4ef6\u5347\u7ea7", 0, 0, '0',
				MenuItemType.MenuItem));
		gxxz.add(xzpdfItem = createMenuItem("\u4e0b\u8f7dAdobe Reader", 0, 0, '0',
				MenuItemType.MenuItem));
		popmenu.add(gxxz);

		
		
		popmenu.add(yjxfItem = createMenuItem("\u4e00\u952e\u4fee\u590d", 0, 0, '0',
				MenuItemType.MenuItem));
		
		// This is the only item given a mnemonic; all other calls pass '0'.
		popmenu.add(miAbout = createMenuItem("\u5173\u4e8e(A)", 0, 0, 'A',
				MenuItemType.MenuItem));

		mSetting.setIcon(EtpUtil.getIcon("menu_setting.png"));
		yjxfItem.setIcon(EtpUtil.getIcon("menu_fixed.png"));
		miSetting.setIcon(EtpUtil.getIcon("zjmsz.png"));
		xtSetting.setIcon(EtpUtil.getIcon("xtcssz.png"));



		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Shows the popup 2 px left of the button and 2 px above its bottom edge, so with
				// the 20 px preferred height it opens at y = 18 and overlaps the button slightly.
				popmenu.show(EtpMenu.this, -2, getHeight() - 2);
			}
		});

	}

	/**
	 * A key of 0 skips the accelerator; every call in this class passes 0, so none of these items
	 * gets one.
	 */
	private JMenuItem createMenuItem(String text, int key, int modifiers,
			char mnemonic, MenuItemType type) {
		JMenuItem item = null;

		if (type == MenuItemType.MenuItem) {
			item = new JCMenuItem(text);
		} else if (type == MenuItemType.CheckBoxMenuItem) {
			item = new JCCheckBoxMenuItem(text);
		} else {
			item = new JCRadioButtonMenuItem(text);
		}

		if (key != 0) {
			item.setAccelerator(KeyStroke.getKeyStroke(key, modifiers));
		}

		// '0' means no mnemonic
		if (mnemonic != '0') {
			item.setMnemonic(mnemonic);
		}

		// Tying the item to this instance is why items built by the no-argument constructor reach
		// that hidden instance's actionPerformed rather than a visible button's.
		item.addActionListener(this);
		return item;
	}

	/**
	 * Sources are matched by reference. Fields for items that were never created stay null, and an
	 * event source is never null, so those branches cannot fire. Items from the same constructor
	 * never share a field, so the order of the tests does not matter.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == miSetting) {
			mgr.setting();
		} else if (source == xtSetting) {
			new CsSettingDialog(etpApp);
		} else if (source == miAbout) {
			new AboutDialog(etpApp);
		} else if (source == miUserMan) {
			new YhglFrame(etpApp);
		} else if (source == agentMan) {
			// The worker is given this instance and the method name, so openAgentFrame runs behind
			// a progress message instead of freezing the menu action.
			loading = new LoadingWorker(EtpApp.etpApp.getMainFrame(), this, "openAgentFrame");
			loading.setProcessInfo("\u6b63\u5728\u521d\u59cb\u5316\u4ee3\u7406\u6388\u6743\u754c\u9762\uff0c\u8bf7\u7a0d\u5019...");
			loading.execute();
		} else if (source == miUpdatePass) {
			if ("02".equals(CurrentUser.getCientVersion())) {
				// String.valueOf turns a null login URL into the text "null", so the URL is built
				// but points nowhere; the session id goes in the path and the account name goes in
				// the query string.
				String url = new StringBuilder(String.valueOf(CurrentUser.getLoginCheckUrl()))
						.append("/security/nsr/modifyPwdPage.do;gt3nf_etax=")
						.append(CurrentUser.get_Jsessionid()).append("?dlmc=")
						.append(CurrentUser.get_zhanghu()).toString();
				new ConWbFrame(etpApp, url, "\u4fee\u6539\u7528\u6237\u5bc6\u7801");
			} else {
				new XgmmDialog(etpApp);
			}
			
		} else if (source == miUpdateCAPass) {
			String title = "";
			if ("1".equals(CurrentUser.getCaType())) {
				title = "\u4fee\u6539CA\u5bc6\u7801";
			} else {
				title = "\u4fee\u6539\u667a\u80fd\u529e\u7a0e\u7ec8\u7aef\u5bc6\u7801";
			}
			new XgCAmmDialog(etpApp, title);
		}
		else if (source == updateItem) {
			gxpro = new LoadingWorker(etpApp.getMainFrame(), this, "updateProcess");
			gxpro.setProcessInfo("\u7cfb\u7edf\u6b63\u5728\u67e5\u8be2\u53ef\u7528\u66f4\u65b0\uff0c\u8bf7\u7a0d\u5019...");
			gxpro.execute();
		} else if (source == xzpdfItem) {
			XtcsVO cs = new XtcsVO();
			cs.setCsbm("013");
			cs.setXybz("1");
			// The parameter lookup runs outside the try, so only failures from reading csz or
			// opening the browser reach the error box. A null result from the query fails at
			// cs.getCsz(), inside the try, and also shows the box.
			cs = SpringBeanManager.yhsqService.queryXtcs_A(cs);
			try {
				EtpUtil.openWebSite(cs.getCsz());
			} catch (Exception ex) {
				JCMessageBox ebox = JCMessageBox.createErrorMessageBox(etpApp.getMainFrame(), "\u9519\u8bef", "\u6253\u5f00\u7f51\u9875\u51fa\u73b0\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5\uff01");
				ebox.setDetailMess(ex + "");
				ebox.open();
			}
		} else if (source == yjxfItem) {
			new EtpZxkf(etpApp.getMainFrame(), 1);
		} else if (source == subUserMan) {
			String url = new StringBuilder(String.valueOf(CurrentUser.getLoginCheckUrl()))
					.append("/security/nsr/childList.do;gt3nf_etax=")
					.append(CurrentUser.get_Jsessionid()).toString();
			new ConWbFrame(etpApp, url, "\u5b50\u8d26\u53f7\u7ba1\u7406");
		}
	}

	/**
	 * Meant to run through the gxpro worker; CheckUpdate receives that worker so it can report
	 * progress on it.
	 */
	public void updateProcess() {
		CheckUpdate cu = new CheckUpdate(etpApp);
		cu.updateCheck(gxpro);
	}

	// True when the current user's tax office code starts with one of the returned office prefixes
	public boolean checkNSuser() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ywlx", "36");
		try {
			if (DlxxQueryUtil.getInstance().queryDlsqxxData(map)) {
				boolean itemrst = VtdXmlOperateUtil.queryByXpath(DlxxQueryUtil.getInstance().getReturnXml(), "/tirippackage/returntype/body/zgswjg");
				if (itemrst) {
					String zgswjg = (String) VtdXmlOperateUtil.selectByXpath(DlxxQueryUtil.getInstance().getReturnXml(), "/tirippackage/returntype/body/zgswjg");
					// The node text is split on commas and each piece is tested as a prefix. An
					// empty text splits into one empty string, and startsWith("") is true, so an
					// empty list matches every office code.
					String[] zgswjgs = zgswjg.split(",");
					for (String s : zgswjgs) {
						if (CurrentUser.getZgswj_dm().startsWith(s))
							return true;
					}
					return false;
				} else
					return false;
			} else
				return false;
		} catch (Exception e1) {
			// Any failure, including a null office code on CurrentUser, counts as no match.
			e1.printStackTrace();
			return false;
		}
	}

	/**
	 * Runs inside the loading worker. If checkNSuser is false, AgentFrame opens directly.
	 * Otherwise a type "41" query decides: result "1" opens AgentFrame, any other value shows the
	 * real-name verification page from the smzrzbdlr config key.
	 */
	public void openAgentFrame() {
		try {
			if (checkNSuser()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("djxh", CurrentUser.get_DsdjXh());
				map.put("ywlx", "41");
				if (DlxxQueryUtil.getInstance().queryDlsqxxData(map)) {
					boolean itemrst = VtdXmlOperateUtil.queryByXpath(DlxxQueryUtil.getInstance().getReturnXml(),
							"/tirippackage/returntype/body/jg_item");
					if (itemrst) {
						String res = (String) VtdXmlOperateUtil.selectByXpath(DlxxQueryUtil.getInstance().getReturnXml(),
								"/tirippackage/returntype/body/jg_item");
						if ("1".equals(res)) {
							// The frame is built before the loading indicator ends, so the
							// indicator stays up while the frame initialises.
							AgentFrame aFrame = new AgentFrame();
							loading.getLoading().end();
							aFrame.setVisible(true);
						} else {
							Config config = new Config(EtpConst.CONFIG_DIR + EtpConst.FILE_SEP + "smzyzconfig.properties");
							final String url = config.getProperty("smzrzbdlr");
							// doInBackground does nothing; the worker is used only because done()
							// runs on the Swing event thread, where the browser dialog has to be
							// created. This branch leaves the loading indicator running; bcsmzxx
							// is where this class later ends it.
							final SwingWorker<Void, Void> wb = new SwingWorker<Void, Void>() {
								@Override
								protected Void doInBackground() throws Exception {
									return null;
								}

								@Override
								protected void done() {
									new WebBrowserDialog(EtpApp.etpApp.getMainFrame(), "\u5b9e\u540d\u5236\u9a8c\u8bc1(\u8bf7\u4f7f\u7528\u5fae\u4fe1\u626b\u4e00\u626b)", url, 270, 280);
								}

							};

							wb.execute();

						}
					}
				}
			} else {
				AgentFrame aFrame = new AgentFrame();
				loading.getLoading().end();
				aFrame.setVisible(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Submits the real-name details held in EtpConst.getBdlrsmzxx() as a type "42" request,
	 * reports the outcome on WebBrowserDialog.dialog, then opens AgentFrame. loading must already
	 * be set from the agentMan action; if it is null, the exception is printed and no frame
	 * appears.
	 */
	public void bcsmzxx() {
		try {
			Map<String, String> smzmap = new HashMap<String, String>();
			smzmap.put("sfzhm", (String) EtpConst.getBdlrsmzxx().get("sfzhm"));
			smzmap.put("xm", (String) EtpConst.getBdlrsmzxx().get("xm"));
			smzmap.put("sjhm", (String) EtpConst.getBdlrsmzxx().get("sjhm"));
			smzmap.put("djxh", CurrentUser.get_DsdjXh());
			smzmap.put("ywlx", "42");
			if (DlxxQueryUtil.getInstance().queryDlsqxxData(smzmap)) {
				boolean itemrst = VtdXmlOperateUtil.queryByXpath(DlxxQueryUtil.getInstance().getReturnXml(),
						"/tirippackage/returntype/body/jg_item");
				if (itemrst) {
					String res = (String) VtdXmlOperateUtil.selectByXpath(DlxxQueryUtil.getInstance().getReturnXml(),
							"/tirippackage/returntype/body/jg_item");
					if ("1".equals(res)) {
						JCMessageBox.createInformationMessageBox(WebBrowserDialog.dialog, "\u63d0\u793a", "\u5b9e\u540d\u5236\u4fe1\u606f\u4fdd\u5b58\u6210\u529f").open();
					} else {
						JCMessageBox.createErrorMessageBox(WebBrowserDialog.dialog, "\u9519\u8bef", "\u4fdd\u5b58\u4fe1\u606f\u5931\u8d25").open();
					}
				} else {
					JCMessageBox.createErrorMessageBox(WebBrowserDialog.dialog, "\u9519\u8bef", CurrentUser.getErrorMsg()).open();
				}
			}
			// Reached whether the save succeeded, failed or the query returned false; only an
			// exception skips opening AgentFrame.
			AgentFrame aFrame = new AgentFrame();
			loading.getLoading().end();
			aFrame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true once navigation has been requested, and false if any step throws. Unlike the
	 * miUpdatePass path, the URL carries no session id or account name.
	 */
	public boolean openWbXgMm() {
		try {
			String url = new StringBuilder(String.valueOf(CurrentUser.getLoginCheckUrl())).append("/security/nsr/modifyPwdPage.do").toString();
			NativeInterface.open();
			JWebBrowser webBrowser = new JWebBrowser(new NSOption[0]);
			webBrowser.setBarsVisible(false);
			// Zero bounds with an 800 by 700 preferred size means the browser takes its size from
			// whatever layout later holds it; nothing in this method adds it to a container.
			webBrowser.setBounds(0, 0, 0, 0);
			webBrowser.setPreferredSize(new Dimension(800, 700));
			webBrowser.navigate(url);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}
}

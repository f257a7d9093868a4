/*
 * Builds the main window: a left row of toggle buttons, one per function panel, with the panels
 * shown as cards in a CardLayout, and a right toolbar of command buttons. Every toggle and command
 * button sends its action to the shared EtpMgr, which tells panels apart by the LinkedComponent
 * index. showPane turns that index back into a card and a selected button. initGNMK must be called
 * after construction to create the panels and may be called again to rebuild them. Closing the
 * window is passed to EtpApp.exit.
 */
package com.mitetia.etp.gui;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.yhgl.model.YhglYhxxInfoVO;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.gui.setting.LxrxxTxBox;
import com.mitetia.etp.gui.skin.FixedSkin;
import com.mitetia.etp.gui.sssxbl.menutree.SssxblPane;
import com.mitetia.etp.gui.sscx.ZhcxPane;
import com.mitetia.etp.gui.yhgl.AddYhDialog;
import com.mitetia.etp.gui.yhgl.YhglFrame;
import com.mitetia.grsds.GrsdsAPP;

import craky.component.JImagePane;
import craky.componentc.JCButton;
import craky.componentc.JCFrame;
import craky.componentc.JCMessageBox;
import craky.componentc.JCToggleButton;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 主界面：一排切换按钮(命令ShowEtpPane，LinkedComponent为面板序号，由EtpMgr处理)切换各功能面板，
 * 右侧为联系人信息确认及EtpMgr处理的技术支持、门户网站、帮助等按钮，换肤按钮和主菜单
 */
public class MainFrame extends JCFrame {

	private static final long serialVersionUID = 1L;

	private static Logger log = Logger.getLogger(MainFrame.class);

	public EtpMgr mgr;

	private EtpApp etpApp;

	private FixedSkin fixedSkin;

	/**
	 * Row of toggle buttons plus the separate income tax button; initGNMK rebuilds it.
	 */
	private JPanel tabPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 4));

	private CardLayout cards = new CardLayout();

	private JImagePane cardPane = new JImagePane();

	/**
	 * Toggles in card order: position i belongs to the card named String.valueOf(i).
	 */
	private List<JCToggleButton> buttons = new ArrayList<JCToggleButton>();

	/**
	 * Replaced on each rebuild so old buttons are not grouped with new ones.
	 */
	private ButtonGroup group;

	public MainFrame(EtpApp etpApp) {
		this.etpApp = etpApp;
		mgr = new EtpMgr(etpApp, this);
		fixedSkin = new FixedSkin(etpApp);
		setTitle("电子办税服务厅 - " + StringUtils.defaultString(CurrentUser.get_Nsrmc()));
		setIconImage(EtpUtil.getImage("etp_trayicon.png"));
		setImageDisplayMode(etpApp.getConfig().getProperty("Skin_Mode", JImagePane.SCALED));
		JPanel tools = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 4));
		tools.setOpaque(false);
		// 联系人信息需确认时由EtpApp显示
		JCButton lxrxxButton = new JCButton("联系人信息确认");
		lxrxxButton.setVisible(false);
		tools.add(lxrxxButton);
		lxrxxButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new LxrxxTxBox(MainFrame.this, "提示", CurrentUser.getLoginCheckUrl() + "/security/nsrlxfs/nsrlxfsGx.do?gt3nf_etax="
						+ CurrentUser.get_Jsessionid(), new HashMap<String, String>()).open();
			}
		});
		etpApp.setLxrxxButton(lxrxxButton);
		addCmdButton(tools, "技术支持", "011");
		addCmdButton(tools, "门户网站", "021");
		addCmdButton(tools, "帮助", "ETPHELP");
		addCmdButton(tools, "问卷调查", "WJDC");
		// The CA application button is added only when the current user's CA flag is not "1".
		if (!"1".equals(CurrentUser.get_CAUser())) {
			addCmdButton(tools, "CA申请", "CA_SQ");
		}
		tools.add(fixedSkin);
		tools.add(new EtpMenu(etpApp, mgr));
		tabPane.setOpaque(false);
		JPanel top = new JPanel(new BorderLayout());
		top.setOpaque(false);
		top.add(tabPane, BorderLayout.WEST);
		top.add(tools, BorderLayout.EAST);
		cardPane.setLayout(cards);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(cardPane, BorderLayout.CENTER);
		// Closing does nothing by itself; windowClosing below passes it to EtpApp.exit.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				MainFrame.this.etpApp.exit();
			}

			// 首次显示时后台数据同步仍在进行，则在主界面上显示同步提示直至同步结束
			@Override
			public void windowOpened(WindowEvent e) {
				if (SjtbRunner.sjtb != null) {
					SjtbRunner.setLoadVisible();
				}
			}
		});
		setSize(1000, 680);
		setLocationRelativeTo(null);
	}

	private void addCmdButton(JPanel panel, String text, String cmd) {
		JCButton but = new JCButton(text);
		but.setActionCommand(cmd);
		but.addActionListener(mgr);
		panel.add(but);
	}

	/**
	 * 初始化功能模块并显示第一个面板；失败时返回错误提示框
	 */
	public JCMessageBox initFirstEtpPane() {
		// Returns null on success. On failure the caller gets an unopened error box whose details
		// hold the exception text.
		try {
			initGNMK();
			return null;
		} catch (Exception e) {
			log.error("初始化主界面失败", e);
			JCMessageBox box = JCMessageBox.createErrorMessageBox(this, "错误", "初始化主界面失败，请稍候重试！");
			box.setDetailMess(e + "");
			return box;
		}
	}

	/**
	 * 初始化功能模块：重建各功能面板与切换按钮，显示第一个面板
	 */
	public void initGNMK() {
		// Everything is cleared first, so a second call rebuilds the panels instead of adding
		// duplicates.
		tabPane.removeAll();
		cardPane.removeAll();
		buttons.clear();
		group = new ButtonGroup();
		addEtpPane("综合查询", new ZhcxPane(etpApp, mgr));
		addEtpPane("涉税事项办理", new SssxblPane(etpApp, mgr));
		// The income tax button is a plain button kept out of buttons and cardPane, so it does not
		// shift panel indexes: the first panel is 0 and the second is 1.
		tabPane.add(grsdsButton());
		tabPane.revalidate();
		cardPane.revalidate();
		// This needs at least one panel; showPane(0) selects the first toggle and card.
		showPane(0);
	}

	private void addEtpPane(String title, EtpPane pane) {
		// Taking the size before adding keeps the index, the client property and the card name in
		// step, e.g. the second panel gets 1 and card "1".
		int index = buttons.size();
		JCToggleButton but = new JCToggleButton(title);
		but.setActionCommand("ShowEtpPane");
		but.putClientProperty("LinkedComponent", index);
		but.addActionListener(mgr);
		group.add(but);
		buttons.add(but);
		tabPane.add(but);
		cardPane.add(pane, String.valueOf(index));
	}

	/** 个人所得税模块的入口 */
	private JCButton grsdsButton() {
		JCButton but = new JCButton("个人所得税");
		but.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				GrsdsAPP.open(MainFrame.this);
			}
		});
		return but;
	}

	public void showPane(int index) {
		cards.show(cardPane, String.valueOf(index));
		// index must be below the number of panels, or buttons.get throws
		// IndexOutOfBoundsException; selecting within the group clears the previous toggle.
		buttons.get(index).setSelected(true);
	}

	public void visible() {
		setVisible(true);
		// NORMAL restores the window if it was minimised, before it is brought to the front.
		setExtendedState(NORMAL);
		toFront();
	}

	/** 背景图画在窗口上，模糊背景画在面板区 */
	public void setBackgroundImage(Image image, BufferedImage blurImage) {
		setBackgroundImage(image);
		cardPane.setImage(blurImage);
	}

	/** 账号登录的用户既无手机号码也无电子邮箱时需补充联系方式 */
	public boolean checkLxr() {
		// StringUtils.isBlank treats null, empty and whitespace-only values alike.
		return "0".equals(CurrentUser.get_CAUser()) && StringUtils.isBlank(CurrentUser.get_Yhyddh())
				&& StringUtils.isBlank(CurrentUser.get_Email());
	}

	/** 修改当前用户联系方式的对话框 */
	public AddYhDialog lxrDialog() {
		// The form is filled from CurrentUser when called, so it shows the latest stored values; a
		// new YhglFrame is created as its owner each time.
		YhglYhxxInfoVO yhxxvo = new YhglYhxxInfoVO();
		yhxxvo.setYhbh(CurrentUser.get_Yhbh());
		yhxxvo.setEmail(CurrentUser.get_Email());
		yhxxvo.setYddh(CurrentUser.get_Yhyddh());
		yhxxvo.setNsrmc(CurrentUser.get_Nsrmc());
		yhxxvo.setDsdjxh(CurrentUser.get_Djxh());
		yhxxvo.setYhmm(CurrentUser.get_Password());
		yhxxvo.setXm(CurrentUser.get_Dlmc());
		yhxxvo.setZzhbs(CurrentUser.get_Zzhbs());
		AddYhDialog dialog = new AddYhDialog(new YhglFrame(etpApp, false), "修改", yhxxvo);
		dialog.setTitle("请补充联系方式");
		return dialog;
	}

	public FixedSkin getFixedSkin() {
		return fixedSkin;
	}

	public EtpApp getEtpApp() {
		return etpApp;
	}
}

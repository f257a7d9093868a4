/*
 * Builds and shows a maximized, fixed-size window for preparing declaration data. It has a left
 * menu of toggle buttons, a card area on the right holding an XsgSbTableFrame table, and a bottom
 * bar of four buttons that share one XsgSbButAction. The constructor must build the left menu
 * before the right side, because initRightUI clicks buts[0]. It sets sblx, fhbj and xsgmxs only
 * after the UI exists, just before loadZcData reads them. Depending on the user's type and menu
 * permission, the table gets saved draft rows, rows fetched for the current period, or the rows
 * passed in; closing goes through gbckMethod.
 */
package com.mitetia.grsds.ui.xsgzrsdsb;

import com.mitetia.grsds.GrsdsAPP;
import com.mitetia.grsds.MainFrame;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.db.dao.gsjs.GsjsDAO;
import com.mitetia.grsds.db.model.NfSbzsGssbhzjl;
import com.mitetia.grsds.modules.webservice.GrsdsWbdlUtil;
import com.mitetia.grsds.modules.webservice.GrsdscxkSjtbUtil;
import com.mitetia.grsds.ui.sbxx.GrsdsUtil;
import com.mitetia.grsds.ui.widget.BackgroudImagePanle;
import com.mitetia.grsds.ui.widget.EmptyComponent;
import com.mitetia.grsds.ui.widget.EtpUtil;
import com.mitetia.grsds.ui.widget.splite.JCSplitePanel;
import com.mitetia.grsds.util.DateUtil;

import craky.componentc.JCButton;
import craky.componentc.JCFrame;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;
import craky.componentc.JCToggleButton;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * @name XsgSbxxFrame
 * @description 个人所得税 - 申报准备
 */
public class XsgSbxxFrame extends JCFrame{
	
	private static final long serialVersionUID = 1228861957248220708L;
	
	private static Logger log = Logger.getLogger(XsgSbxxFrame.class);
	
	/**
	 * Main application frame, used as the anchor for setLocationRelativeTo.
	 */
	private MainFrame frame;

	private EmptyComponent panel;

	private EmptyComponent leftPanel;

	private EmptyComponent rightPanel;

	private EmptyComponent buttonPanel;

	private BackgroudImagePanle westPane;

	private JCSplitePanel sp1;

	private int screenWidth;

	private int screenHeight;

	/**
	 * Only the bottom screen inset is kept; panel heights subtract it from the screen height, e.g.
	 * 1080 - 40 = 1040.
	 */
	private int screenInsetsHeight;
	
	private JCToggleButton[] buts; // 显示在菜单的按钮

	/**
	 * Menu width in pixels; buttons use paneWidth - 1 and separator icons paneWidth - 6.
	 */
	private int paneWidth = 170;

	private int butHeight = 35;

	private JCLabel[] lbseps; // 用来为按钮间分隔的

	private Icon lbsepIcon;

	private HashSet<Integer> set; // 记录为可见的按钮，当菜单按钮变化时可以动态的更新
	
	private Object lastBut; // 只响应一次按钮事件用的
	
	/**
	 * Switches the right panel between cards keyed by the menu buttons' action commands.
	 */
	private CardLayout cardLayout;
	
	private JCButton zcBut;
	
	private JCButton checkBut;
	
	private JCButton sbBut;
	
	private JCButton closeBut;

	/**
	 * In loadZcData, "1" selects fetching rows by period range instead of reading a stored summary
	 * record.
	 */
	private String sblx;

	/**
	 * 0 means load draft data; any other value shows the rows in xsgmxs instead.
	 */
	private int fhbj;

	/**
	 * Rows shown in the table when fhbj is not 0.
	 */
	private List<XsgZrsdVo> xsgmxs;
	
	private XsgSbTableFrame xsgSbTableFrame;
	
	/**
	 * Single listener shared by all four bottom buttons; gbckMethod also calls its zcsjMethod.
	 */
	private XsgSbButAction action;

	/**
	 * Filled in setButtonMenuModel, so it is null until initLeftUI has run.
	 */
	private ButtonGroup group;

	
	/**
	 * Builds the whole UI, may load table data, and ends by making the window visible.
	 */
	public XsgSbxxFrame(String sblx, int fhbj, List<XsgZrsdVo> xsgmxs) {
		setTitle("申报数据准备");
		((JPanel) getContentPane()).setBorder(new EmptyBorder(0, 2, 2, 2));
		setExtendedState(JCFrame.MAXIMIZED_BOTH); // 窗口最大化
		screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
		screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
		Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration());
		screenInsetsHeight = insets.bottom;
		// 设置图标
		this.setIconImage(GrsdsAPP.grsdsAPP.getMainFrame().getIconImage());
		// 设置背景
        super.setBackgroundImage(GrsdsAPP.grsdsAPP.getMainFrame().getBackgroundImage());
        super.setImageDisplayMode(GrsdsAPP.grsdsAPP.getMainFrame().getImageDisplayMode());
		setResizable(false);
		setDefaultCloseOperation(JCFrame.DISPOSE_ON_CLOSE);
		frame = GrsdsAPP.grsdsAPP.getMainFrame();
		setLocationRelativeTo(frame); 

		// 中间背景底板
		panel = new EmptyComponent();
		panel.setLayout(new BorderLayout());
		
		// 生成数据
		GrsdsUtil.loadData();
		
		// 初始化主界面
		initMainUI();
		
		// 初始化按钮界面
		initButtonUI();
		
		// 设置可见的菜单面板使用
		setMenuItemVisible(true);
		
		// 装载主界面
		add(sp1,BorderLayout.CENTER);
		add(buttonPanel,BorderLayout.SOUTH);
		
		// 声明全局属性
		this.sblx = sblx;
		this.fhbj = fhbj;
		this.xsgmxs = xsgmxs;
		
		// 设置查询明细
		if (GrsdsCurrentUser.getVtype() == null || "0".equals(GrsdsCurrentUser.getVtype())) {
			if (GrsdsCurrentUser.getCxmxqx()) {
				loadZcData();
			}
		} else {
			// Other users: the menu permission is fetched once and cached on GrsdsCurrentUser, so
			// later windows skip the remote query.
			if (GrsdsCurrentUser.getSwrycdqx() == null) {
				// 查询当前用户的菜单权限
				String swrycdqx = GrsdsWbdlUtil.querySwrycdqx(GrsdsCurrentUser.getSwryzh(), "sbmxcx"); // 查询明细的权限
				// A result of "0" is cached too, which blocks loading now and on later openings.
				if (!"0".equals(swrycdqx)) {
					GrsdsCurrentUser.setSwrycdqx(swrycdqx);
					loadZcData();
				} else {
					GrsdsCurrentUser.setSwrycdqx(swrycdqx);
				}
			} else {
				// With a cached non-"0" permission, loading still also needs the query-detail
				// flag.
				if (!"0".equals(GrsdsCurrentUser.getSwrycdqx())) {
					// 根据账户的菜单权限查询权限
					if(GrsdsCurrentUser.getCxmxqx()) {
						loadZcData();
					} 
				}
			}
		}

		// Routes the window's close button through gbckMethod so non-empty data can be saved
		// first.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				gbckMethod();
			}
		});
		
		setVisible(true);
	}

	/**
	 * 装载暂存模式的数据
	 */
	private void loadZcData() {
		log.info("开始加载暂存数据!");
		String nsqj = GrsdsSbTemplateVariable.getNsqj();
		List<NfSbzsGssbhzjl> list = null;
		List<XsgZrsdVo> vos = null;
		if (fhbj == 0) {
			// 查询暂存的期数数据
			if (sblx.equals("1")) {
				vos = GrsdscxkSjtbUtil.tbXSGcxkSbmxBySkssq(DateUtil.format(GrsdsSbTemplateVariable.getSdqq()), DateUtil.format(GrsdsSbTemplateVariable.getSdqz()));
			} else {
				NfSbzsGssbhzjl hzjl = new NfSbzsGssbhzjl();
				hzjl.setNsqj(nsqj);
				hzjl.setSbzt("01");
				// Query matches summary records by period, status "01" and this form code.
				hzjl.setYzpzzldm("BDA0610137");
				list = GsjsDAO.queryHzjl(hzjl);
			}
			if (list != null && !list.isEmpty()) {
				log.info("查询到暂存数据,准备加载!");
				// Only the first matching summary record is used; its sequence number keys the
				// detail query.
				long hzxh = list.get(0).getXh();
				
				// 根据汇总序号查询明细
				XsgZrsdVo mxjl = new XsgZrsdVo();
				mxjl.setHzxh(hzxh);
				vos = GsjsDAO.queryXsgMxjl(mxjl);
			}
			
			List<XsgZrsdVo> xsglist = new ArrayList<XsgZrsdVo>();
			// Rows get consecutive ids starting at 1, e.g. three rows become 1, 2, 3, overwriting
			// any id they carried.
			int xsgid = 1;
			if (vos != null && !vos.isEmpty()) {
				for (XsgZrsdVo tvo : vos) {
					tvo.setId(xsgid);
					xsgid ++;
					xsglist.add(tvo); 
				}
				// If no rows were found the table is left unchanged rather than cleared.
				xsgSbTableFrame.getXsgTable().setPageData(xsglist);
				xsgSbTableFrame.getXsgTable().updateTableByManipule();
				log.info("暂存数据加载完毕!");
			} else {
				log.info("未查询到暂存明细数据!");
			}
		} else {
			NfSbzsGssbhzjl hzjl = new NfSbzsGssbhzjl();
			hzjl.setNsqj(nsqj);
			hzjl.setSbzt("01");
			list = GsjsDAO.queryHzjl(hzjl);
			// The caller's list is shown as given, without renumbering ids.
			xsgSbTableFrame.getXsgTable().setPageData(xsgmxs);
			xsgSbTableFrame.getXsgTable().updateTableByManipule();
		}
		
		log.info("加载暂存数据结束!");
	}
	
	/**
	 * 初始化主界面
	 */
	private void initMainUI() {
		
		sp1 = new JCSplitePanel();
		sp1.setDividerSize(13);
		
		leftPanel = new EmptyComponent();
		leftPanel.setPreferredSize(new Dimension(170, 500));
		rightPanel = new EmptyComponent();
		
		// initLeftUI must come first: it creates buts, which initRightUI clicks.
		initLeftUI();
		initRightUI();
		
		sp1.setLeftComponent(leftPanel);
		sp1.setRightComponent(rightPanel);
		sp1.setOneTouchExpandable(true);
		sp1.setEnabled(false);
		
	}
	
	/**
	 * 初始化左边面板
	 */
	private void initLeftUI() {
		EmptyComponent emp = new EmptyComponent();
		westPane = new BackgroudImagePanle();
		String[] names = new String[] { "申报明细" };
		String[] icons = null;
		// The action command "xsg" matches the card name registered in initRightUI, so selecting
		// the button shows that card.
		String[] actions = new String[] { "xsg" };
		JCToggleButton[] sbbtn = new JCToggleButton[names.length];
		setButtonMenuModel(sbbtn, names, icons, new ToggleItemListener(), actions);
		setButtonMenuWidth(paneWidth);
		setButtonHeight(butHeight);
		// Menu height is the screen height minus the bottom inset.
		westPane.setSize(new Dimension(170, screenHeight - screenInsetsHeight));
		emp.setSize(new Dimension(170, screenHeight - screenInsetsHeight));
		emp.add(westPane, BorderLayout.WEST);
		leftPanel.add(emp, BorderLayout.CENTER);
	}
	
	/**
	 * 初始化右边面板
	 */
	private void initRightUI() {
		
		cardLayout = new CardLayout();
		rightPanel.setLayout(cardLayout);
		// Width leaves 200 pixels for the menu and divider, e.g. 1920 - 200 = 1720.
		int width = screenWidth - 200;
		int height = screenHeight - screenInsetsHeight;
		rightPanel.setPreferredSize(new Dimension(width, height));
		
		// 加载界面
		xsgSbTableFrame = new XsgSbTableFrame(this, 0, width, height);

		rightPanel.add("xsg", xsgSbTableFrame);
		
		cardLayout.show(rightPanel, "xsg");
		// doClick selects the button, firing ToggleItemListener (shows the card) and ToglleAction
		// (colors the buttons).
		buts[0].doClick(); // 实现默认选中第一个按钮
		
	}
	
	/**
	 * 初始化按钮面板
	 */
	private void initButtonUI() {
		// 右下方的按钮部分
		Image image = EtpUtil.getImage("backbar.png");
		buttonPanel = new BackgroudImagePanle(image);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));
		buttonPanel.setBorder(new MatteBorder(1, 0, 0, 0, Color.gray));
		zcBut = new JCButton();
		// Presses within 1000 ms of the previous one are ignored, which prevents repeated save,
		// check or preview actions.
		zcBut.setMultiClickThreshhold(1000);
		zcBut.setText("暂存");
		zcBut.setFont(EtpUtil.getEtpfont("微软雅黑", Font.PLAIN, 14));
		zcBut.setPreferredSize(new Dimension(83, 30));
		zcBut.setIcon(EtpUtil.getIcon("blue/070.png"));
		zcBut.setHorizontalTextPosition(SwingConstants.RIGHT);
		zcBut.setIconTextGap(0);
		checkBut = new JCButton("校验及计税");
		checkBut.setMultiClickThreshhold(1000);
		checkBut.setFont(EtpUtil.getEtpfont("微软雅黑", Font.PLAIN, 14));
		checkBut.setPreferredSize(new Dimension(95, 30));
		checkBut.setIcon(EtpUtil.getIcon("blue/066.png"));
		checkBut.setHorizontalTextPosition(SwingConstants.RIGHT);
		checkBut.setIconTextGap(0);
		// 申报按钮
		sbBut = new JCButton("申报预览");
		sbBut.setMultiClickThreshhold(1000);
		sbBut.setFont(EtpUtil.getEtpfont("微软雅黑", Font.PLAIN, 14));
		sbBut.setPreferredSize(new Dimension(83, 30));
		sbBut.setIcon(EtpUtil.getIcon("blue/069.png"));
		sbBut.setHorizontalTextPosition(SwingConstants.RIGHT);
		sbBut.setIconTextGap(0);
		// 关闭按钮
		closeBut = new JCButton("关闭");
		closeBut.setFont(EtpUtil.getEtpfont("微软雅黑", Font.PLAIN, 14));
		closeBut.setPreferredSize(new Dimension(83, 30));
		closeBut.setIcon(EtpUtil.getIcon("blue/067.png"));
		closeBut.setHorizontalTextPosition(SwingConstants.RIGHT);
		closeBut.setIconTextGap(0);
		buttonPanel.add(zcBut);
		buttonPanel.add(checkBut);
		buttonPanel.add(sbBut);
		buttonPanel.add(closeBut);
		
		initButAction();
		
	}
	
	/**
	 * 初始化按钮面板的事件
	 */
	private void initButAction() {
		action = new XsgSbButAction(this);
		zcBut.setActionCommand("SB_ZC");
		zcBut.addActionListener(action);
		checkBut.setActionCommand("SB_CHECK");
		checkBut.addActionListener(action);
		sbBut.setActionCommand("SB_SB");
		sbBut.addActionListener(action);
		closeBut.setActionCommand("SB_CLOSE");
		closeBut.addActionListener(action);
	}
	
	/**
	 * Shows the card named by the selected button's action command; deselection events are
	 * ignored.
	 */
	private class ToggleItemListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				String cmd = ((JCToggleButton) e.getSource()).getActionCommand();
				cardLayout.show(rightPanel, cmd);
			}
		}
	}

	/**
	 * Colors visible menu buttons: selected blue, others gray. A second click on the same button
	 * is ignored because lastBut is shared across all instances.
	 */
	private class ToglleAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == lastBut) { // 判断是否为上次能响应相同的事件，是的话直接返回
				return;
			}
			// Only indices in set, the visible buttons, are recolored.
			Object[] it = set.toArray();
			for (int i = 0; i < it.length; i++) {
				int index = (Integer) it[i];
				if (!buts[index].isSelected()) {
					buts[index].setForeground(Color.GRAY);
				} else {
					buts[index].setForeground(Color.BLUE);
				}
			}
			lastBut = e.getSource();
		}
	}
	
	/**
	 * 配置左边按钮组
	 * @param buts
	 * @param names
	 * @param icons
	 * @param mgr
	 * @param actions
	 */
	private void setButtonMenuModel(JCToggleButton[] buts, String[] names, String[] icons, ItemListener mgr, String[] actions) {
		// 菜单背景
		Image backImage = EtpUtil.getImage("background-over1.png"); // 选中时
		Image bgImage = EtpUtil.getImage("background-normal.png"); // 背景
		Image selImage = EtpUtil.getImage("tab_button_normal.png"); // 按钮背景
		set = new HashSet<Integer>();
		lbsepIcon = EtpUtil.getIconBySize("pzmanage/pzmanage_button_split.png", new Dimension(paneWidth - 6, 2));
		// The caller's array is stored and filled in place, so later methods see the same buttons.
		this.buts = buts;
		westPane.setImage(bgImage);
		westPane.setPreferredSize(new Dimension(paneWidth, -1));
		westPane.setBorder(new EmptyBorder(3, 0, 0, 0));
		westPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// 使能够在任何时刻只能选中一个菜单按钮
		group = new ButtonGroup();
		lbseps = new JCLabel[buts.length];
		// 配置菜单按钮组之间的属性
		for (int i = 0; i < buts.length; i++) {
			buts[i] = new JCToggleButton(names[i]);
			buts[i].setBorder(new EmptyBorder(0, 10, 0, 0));
			buts[i].setFont(EtpUtil.getEtpfont("微软雅黑", Font.BOLD, 13));
			// A null icons array or a blank entry leaves that button without an icon.
			if (icons != null && StringUtils.isNotBlank(icons[i])) {
				buts[i].setIcon(EtpUtil.getIcon(icons[i]));
			}
			buts[i].setIconTextGap(6);
			buts[i].setPaintPressDown(false);
			buts[i].setHorizontalAlignment(SwingConstants.LEFT);
			buts[i].setPreferredSize(new Dimension(paneWidth - 1, butHeight));
			buts[i].setImage(selImage); // setImage 和 setSelectedImage 一起用才有效果
			buts[i].setSelectedImage(backImage);
			buts[i].setRolloverImage(null);
			buts[i].addItemListener(mgr);
			buts[i].setActionCommand(actions[i]);
			buts[i].addActionListener(new ToglleAction());
			group.add(buts[i]);
			westPane.add(buts[i]);
			lbseps[i] = new JCLabel(lbsepIcon);
			lbseps[i].setPreferredSize(new Dimension(paneWidth, 2));
			westPane.add(lbseps[i]);
			set.add(i); // 默认初始化都初始为可见的
		}
	}

	/**
	 * 更改左边部件的宽度
	 * @param width
	 */
	private void setButtonMenuWidth(int width) {
		paneWidth = width;
		setPreferredSize(new Dimension(paneWidth, -1));
		Dimension butd = new Dimension(paneWidth - 1, butHeight);
		Dimension lbd = new Dimension(paneWidth, 2);
		for (int i = 0; i < buts.length; i++) {
			buts[i].setPreferredSize(butd);
			// The separator icon is rebuilt at paneWidth - 6 wide so it fits the new width.
			lbsepIcon = EtpUtil.getIconBySize("pzmanage/pzmanage_button_split.png", new Dimension(paneWidth - 6, 2));
			lbseps[i].setIcon(lbsepIcon);
			lbseps[i].setPreferredSize(lbd);
		}
	}

	/**
	 * 更改左边部件的高度
	 * @param height
	 */
	private void setButtonHeight(int height) {
		butHeight = height;
		int width = paneWidth;
		Dimension d = new Dimension(width - 1, butHeight);
		for (int i = 0; i < buts.length; i++) {
			buts[i].setPreferredSize(d);
		}
	}
	
	/**
	 * 设置是否允许左边的部件可见属性
	 * @param flag
	 */
	public void setMenuItemVisible(boolean flag) {
		if (buts == null || buts.length == 0) {
			return;
		}
		for (int i = 0; i < buts.length; i++) {
			if (flag) { // 如果是true表示设置为全部显示
				set.add(i);
			} else {
				set.remove(i);
			}
			buts[i].setVisible(flag);
			lbseps[i].setVisible(flag);
		}
	}
	
	/**
	 * 公共返回关闭钩子
	 */
	public void gbckMethod() {
		List<XsgZrsdVo> xsgzrsdvos = (List<XsgZrsdVo>) xsgSbTableFrame.getXsgTable().getData();
		// Both a null and an empty table list skip the prompt.
		if(xsgzrsdvos != null && !xsgzrsdvos.isEmpty()) {
			// 有数据
			JCMessageBox box = JCMessageBox.createQuestionMessageBox(this, "提示", "是否暂存当前页面的申报数据？");
			// In this code only YES counts as "yes". Disposing the frame on that
			// path is left to zcsjMethod, since this method does not do it.
			if (box.open() == JCMessageBox.YES) {
				action.zcsjMethod();
			} else {
				dispose();
			}
		} else {
			dispose();
		}
	}
	
	/**
	 * 调用右边的面板的方法
	 * @param panel
	 */
	public void showRightPanel(String panel) {
		cardLayout.show(rightPanel, panel);
	}

	public XsgSbTableFrame getXsgSbTableFrame() {
		return xsgSbTableFrame;
	}

	/**
	 * Exposes the menu's ButtonGroup, which allows one selected button at a time.
	 */
	public ButtonGroup getGroup() {
		return group;
	}
	
}

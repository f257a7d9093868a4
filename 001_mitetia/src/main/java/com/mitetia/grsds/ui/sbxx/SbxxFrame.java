/*
 * Builds the maximised window where declaration data is prepared. A fixed left menu of toggle
 * buttons switches a card panel on the right between two SbTableFrame tables and three
 * JmTableFrame tables. A bottom bar of four buttons passes its action commands to one shared
 * SbxxSbButAction. The constructor builds the UI first, then stores the passed lists and mode
 * flags, and only then may call loadZcData to fill the five tables from fetched or staged records,
 * or from the passed lists. Menu state is shared through buts, lbseps, set and lastBut, and a
 * close request goes through gbckMethod.
 */
package com.mitetia.grsds.ui.sbxx;

import com.mitetia.grsds.GrsdsAPP;
import com.mitetia.grsds.MainFrame;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.db.dao.gsjs.GsjsDAO;
import com.mitetia.grsds.db.model.NfSbzsGssbhzjl;
import com.mitetia.grsds.db.model.TyDmb;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.modules.webservice.GrsdsWbdlUtil;
import com.mitetia.grsds.modules.webservice.GrsdscxkSjtbUtil;
import com.mitetia.grsds.ui.widget.BackgroudImagePanle;
import com.mitetia.grsds.ui.widget.EmptyComponent;
import com.mitetia.grsds.ui.widget.EtpUtil;
import com.mitetia.grsds.ui.widget.splite.JCSplitePanel;
import com.mitetia.grsds.util.DateUtil;

import craky.component.JImagePane;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class SbxxFrame extends JCFrame{

	private static final long serialVersionUID = -8150392329607744256L;
	private static Logger log=Logger.getLogger(SbxxFrame.class);
	private MainFrame frame;
	private EmptyComponent panel;
	private EmptyComponent leftPanel;
	private EmptyComponent rightPanel;
	private EmptyComponent buttonPanel;
	private BackgroudImagePanle westPane;
	private JCSplitePanel sp1;
	private int screenWidth;
	private int screenHeight;
	private int screenInsetsHeight;
	/**
	 * Single handler for all four bottom buttons; created in initButAction and also used by
	 * gbckMethod to stage data.
	 */
	private SbxxSbButAction action;
	
	//菜单的参数
	private JCToggleButton []buts;  //菜单按钮
	/**
	 * Read by setButtonMenuModel and the resize methods for button and separator sizes, so it must
	 * hold its value before they run.
	 */
	private int paneWidth = 170;    //菜单宽度
	private int butHeight = 35;     //按钮高度
	private JCLabel[] lbseps;       //菜单按钮之间分隔条
	private Icon lbsepIcon;         //分隔条图标
	/**
	 * Indices of the menu buttons currently shown; ToglleAction recolours only these, and
	 * setMenuItemVisible adds or removes entries.
	 */
	private HashSet<Integer> set;   //菜单按钮索引
	/**
	 * Source of the last menu click, so a repeated click on the same button skips recolouring.
	 */
	private Object lastBut;         //最后选中菜单
	
	/**
	 * Its card keys are the same strings as the menu buttons' action commands.
	 */
	private CardLayout cardLayout;
	//按钮
	private JCButton zcBut;//暂存
	private JCButton checkBut;//校验及计税
	private JCButton sbBut;//申报预览
	private JCButton closeBut;//关闭
	
	//包含的窗口
	private SbTableFrame gnTableFrame; //国内人员申报表格
	private SbTableFrame gwTableFrame;	//国外人员申报表格
	private JmTableFrame jmsxTableFrame;
	private JmTableFrame ssxdTableFrame;
	private JmTableFrame sybxTableFrame;
	
	private String sblx;	//申报类型  1为月度申报
	private int fhbj;		//0为首次进入，非0为返回
	private List<GSmxjsVO> gnmxs;
	private List<GSmxjsVO> gwmxs;
	private List<JmfbmxVO> jmmxs;
	private List<JmfbmxVO> sxmxs;
	private List<JmfbmxVO> sybxs;
	private ButtonGroup group;
	/**
	 * sblx and fhbj decide where loadZcData takes its rows from; the five lists are shown only
	 * when fhbj is non-zero.
	 */
	public SbxxFrame(String sblx,int fhbj,List<GSmxjsVO> gnmxs,List<GSmxjsVO> gwmxs,List<JmfbmxVO> jmmxs,List<JmfbmxVO> sxmxs,List<JmfbmxVO> sybxs){
		setTitle("申报数据准备");
		((JPanel)this.getContentPane()).setBorder(new EmptyBorder(0, 2, 2, 2));
		setExtendedState(JCFrame.MAXIMIZED_BOTH);//最大化
	      
		screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
		screenHeight =  Toolkit.getDefaultToolkit().getScreenSize().height;
		Insets	insets = Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration());
		this.screenInsetsHeight = insets.bottom;
		setIconImage(GrsdsAPP.grsdsAPP.getMainFrame().getIconImage());
		this.setBackgroundImage(GrsdsAPP.grsdsAPP.getMainFrame().getBackgroundImage());
		setImageDisplayMode(GrsdsAPP.grsdsAPP.getMainFrame().getImageDisplayMode());
		setResizable(false);
		setDefaultCloseOperation(JCFrame.DISPOSE_ON_CLOSE);
		
		frame = GrsdsAPP.grsdsAPP.getMainFrame();
		this.setLocationRelativeTo(frame);
		panel = new EmptyComponent();
		panel.setLayout(new BorderLayout());
		
		// Runs before any table is filled, since loadZcData reads GrsdsUtil's jmsxmap, jmxzmap,
		// ssxdMap and xdnrList.
		GrsdsUtil.loadData();
		// Builds the menu and the table cards; the tables must exist before loadZcData runs below.
		initMainUI();
		initButtonUI();
		// Shows every menu button and separator and puts each index into set.
		setMenuItemVisible(true);
		this.add(sp1,BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.SOUTH);
		
		// These fields are assigned only after the UI is built, so the init methods cannot read
		// sblx, fhbj or the lists; loadZcData, called below, does.
		this.sblx=sblx;
		this.fhbj=fhbj;
		this.gnmxs=gnmxs;
		this.gwmxs=gwmxs;
		this.jmmxs=jmmxs;
		this.sxmxs=sxmxs;
		this.sybxs=sybxs;
		
		//判断当前税务人员是否有查询相关功能。
		if(GrsdsCurrentUser.getVtype()!=null&&!"0".equals(GrsdsCurrentUser.getVtype())){
			// First time only: the permission is fetched remotely and cached on GrsdsCurrentUser
			// whatever its value. In this branch loading does not also check getCxmxqx, while the
			// cached branch below does.
			if(GrsdsCurrentUser.getSwrycdqx()==null){
				String swrycdqx = GrsdsWbdlUtil.querySwrycdqx(GrsdsCurrentUser.getSwryzh(), "sbmxcx");
				if(!"0".equals(swrycdqx)){
					GrsdsCurrentUser.setSwrycdqx(swrycdqx);
					loadZcData();
				}else{
					GrsdsCurrentUser.setSwrycdqx(swrycdqx);
				}
			}else{
				if(!"0".equals(GrsdsCurrentUser.getSwrycdqx())){
					if(GrsdsCurrentUser.getCxmxqx()){
						loadZcData();
					}
				}
			}
		}else{
			if(GrsdsCurrentUser.getCxmxqx()){
				loadZcData();
			}
		}
		this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
            	gbckMethod();
            }
        });
		this.setVisible(true);

		// Queued on the event thread, so the dialog opens only after the constructor has returned
		// and the frame is visible; it receives the domestic table frame and 0.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new XzsbxxdrfsDialog(gnTableFrame,0);
			}
		});
		
	}
	
	/**
	 * With fhbj 0, rows come either from GrsdscxkSjtbUtil for the period sdqq to sdqz (sblx "1")
	 * or from the staged detail records of the first matching summary record. Any other fhbj shows
	 * the constructor's lists unchanged.
	 */
	private void loadZcData(){
		log.info("开始加载暂存数据!");
		String nsqj = GrsdsSbTemplateVariable.getNsqj();
		List<NfSbzsGssbhzjl> list = null;
		List<GSmxjsVO> vos = null;
		List<JmfbmxVO> jmvos=null;
		if(fhbj==0) {
			// sblx must be non-null here because equals is called on it.
			if(sblx.equals("1")){
				vos = GrsdscxkSjtbUtil.tbGscxkSbmxBySkssq(DateUtil.format(GrsdsSbTemplateVariable.getSdqq()),DateUtil.format(GrsdsSbTemplateVariable.getSdqz()));
				 for (GSmxjsVO vo : vos) {
					 // Only rows with bgry "0" are converted: a "Y" flag becomes "1" and any other
					 // value, null included, becomes "0". zwmc and zhjzqkmc are then looked up in
					 // SbxxSbButAction's maps by code.
					 if("0".equals(vo.getBgry())){
						 vo.setSfssxdgdm("Y".equals(vo.getSfssxdgdm())?"1":"0");
						 vo.setJnsfyjsdm("Y".equals(vo.getJnsfyjsdm())?"1":"0");
						
						 vo.setZwmc(SbxxSbButAction.zwMap.get(vo.getZwdm()));
						 
						 vo.setZhjzqkmc(SbxxSbButAction.zhjzqkMap.get(vo.getZhjzqkdm()));
					 }
				}
				jmvos = GrsdscxkSjtbUtil.tbGscxkSbJmmxBySkssq(DateUtil.format(GrsdsSbTemplateVariable.getSdqq()),DateUtil.format(GrsdsSbTemplateVariable.getSdqz()));
			} else {
				// Looks up summary records for period nsqj with sbzt "01" and yzpzzldm
				// "BDA0610135"; only the first result's xh is used below.
				NfSbzsGssbhzjl hzjl = new NfSbzsGssbhzjl();
				hzjl.setNsqj(nsqj);
				hzjl.setSbzt("01");
				hzjl.setYzpzzldm("BDA0610135");
				list = GsjsDAO.queryHzjl(hzjl);
			}
			
			// For sblx "1" list stays null, so the fetched rows are kept; otherwise staged rows,
			// when found, become vos and jmvos.
			if(list!=null && !list.isEmpty()){
				log.info("查询到暂存数据,准备加载!");
				long hzxh = list.get(0).getXh();
				GSmxjsVO mxjl = new GSmxjsVO();
				mxjl.setHzxh(hzxh);
				vos = GsjsDAO.queryMxjl(mxjl);
				
				JmfbmxVO jmfb = new JmfbmxVO();
				jmfb.setHzxh(hzxh);
				jmvos=GsjsDAO.queryJmMxjl(jmfb);
			}
			
			List<GSmxjsVO> gnlist = new ArrayList<GSmxjsVO>();
			List<GSmxjsVO> gwlist = new ArrayList<GSmxjsVO>();
			List<JmfbmxVO> jmlist = new ArrayList<JmfbmxVO>();
			List<JmfbmxVO> sslist=new ArrayList<JmfbmxVO>();
			List<JmfbmxVO> sybxlist =new ArrayList<JmfbmxVO>();
			// Each target list numbers its rows from 1 on its own; for example the bgry sequence
			// "1","0","1" gives domestic ids 1 and 2 and foreign id 1.
			int gnid=1,gwid=1,jmid=1,sxid=1,sybxid=1;
			if(vos!=null && !vos.isEmpty()){
				for (GSmxjsVO tvo : vos) {
					// bgry "1" goes to the domestic table and every other value to the foreign
					// one; bgry must be non-null since equals is called on it.
					if(tvo.getBgry().equals("1")){
						tvo.setId(gnid);
						gnid++;
						gnlist.add(tvo);
					}else{
						tvo.setId(gwid);
						gwid++;
						gwlist.add(tvo);
					} 
				}
				// The person tables are refreshed only when rows exist; with none they keep their
				// current contents.
				gnTableFrame.getGnTable().setPageData(gnlist);
				gnTableFrame.getGnTable().updateTableByManipule();
				gwTableFrame.getGwTable().setPageData(gwlist);
				gwTableFrame.getGwTable().updateTableByManipule();
				log.info("暂存数据加载完毕!");
			} else {
				log.info("未查询到暂存明细数据!");
			}
			
			if(jmvos!=null&&!jmvos.isEmpty()){
				for(JmfbmxVO tvo:jmvos){
					// Relief rows split three ways by bgry: "1" goes to jmsx, "0" goes to ssxd and
					// any other value goes to sybx.
					if(tvo.getBgry().equals("1")){
						tvo.setId(jmid);
						tvo.setJmsx(GrsdsUtil.jmsxmap.get(tvo.getJmsxDm()));
						tvo.setJmxzmc(GrsdsUtil.jmxzmap.get(tvo.getJmxzDm()));
						jmid++;
						jmlist.add(tvo);
					}else if(tvo.getBgry().equals("0")){
						tvo.setId(sxid);
						tvo.setXdgjjdq(GrsdsUtil.ssxdMap.get(tvo.getXdgjjdqDm()));
						List<TyDmb> xdnrList = GrsdsUtil.xdnrList;
						// Scans every xdnrList entry; if several entries share the sdlxDm code,
						// the last one sets jmsx and jmxzmc.
						for (TyDmb tydm : xdnrList) {
							if(tvo.getSdlxDm()!=null&&tvo.getSdlxDm().equals(tydm.getDm())){
								tvo.setJmsx(tydm.getSxmc());
								tvo.setJmxzmc(tydm.getXzmc());
							}
						}
						sxid++;
						sslist.add(tvo);
					}else {
						tvo.setId(sybxid);
						sybxid++;
						sybxlist.add(tvo);
					}
				}
				jmsxTableFrame.getJmsxTable().setPageData(jmlist);
				jmsxTableFrame.getJmsxTable().updateTableByManipule();
				ssxdTableFrame.getSsxdTable().setPageData(sslist);
				ssxdTableFrame.getSsxdTable().updateTableByManipule();
				sybxTableFrame.getSybxTable().setPageData(sybxlist);
				sybxTableFrame.getSybxTable().updateTableByManipule();
			}
		}else {
			NfSbzsGssbhzjl hzjl = new NfSbzsGssbhzjl();
			hzjl.setNsqj(nsqj);
			hzjl.setSbzt("01");
			hzjl.setYzpzzldm("BDA0610135");
			list = GsjsDAO.queryHzjl(hzjl);
			// Return path: each table shows exactly the list passed to the constructor.
			gnTableFrame.getGnTable().setPageData(gnmxs);
			gnTableFrame.getGnTable().updateTableByManipule();
			gwTableFrame.getGwTable().setPageData(gwmxs);
			gwTableFrame.getGwTable().updateTableByManipule();
			
			jmsxTableFrame.getJmsxTable().setPageData(jmmxs);
			jmsxTableFrame.getJmsxTable().updateTableByManipule();
			ssxdTableFrame.getSsxdTable().setPageData(sxmxs);
			ssxdTableFrame.getSsxdTable().updateTableByManipule();
			sybxTableFrame.getSybxTable().setPageData(sybxs);
			sybxTableFrame.getSybxTable().updateTableByManipule();
		}
		log.info("加载暂存数据结束!");
	}
	
	/**
	 * The split pane is disabled, so the divider stays fixed next to the 170-pixel menu.
	 */
	private void initMainUI(){
		  sp1 = new JCSplitePanel();

		  
		  sp1.setDividerSize(13);
		  
		  leftPanel = new EmptyComponent();
		  leftPanel.setPreferredSize(new Dimension(170,500));
		  
		  rightPanel = new EmptyComponent();		  
		  
		  initLeftUI();
		  initRightUI();
		  
		  sp1.setLeftComponent(leftPanel);
		  sp1.setRightComponent(rightPanel);
		  sp1.setOneTouchExpandable(true);
		  sp1.setEnabled(false);
	}
	/**
	 * 初始化左边菜单页
	 */
	private void initLeftUI(){
		// Five entries are defined; the length of sbbtn decides how many of them are built.
		EmptyComponent emp = new EmptyComponent();
		  
		westPane = new BackgroudImagePanle();
		
		//设置菜单的内容
		String[] names = new String[]{"国内人员申报","外籍人员申报","减免事项附表","税收协定附表","商业保险附表"};
		// With no icon names, setButtonMenuModel sets no icons.
		String[] icons = null;
		String[] actions = new String[]{"gn","gw","jmsx","ssxd","sybx"};
		JCToggleButton[] sbbtn=new JCToggleButton[names.length];
		//非24401开头的主管税务机关且类型标志为0时，不显示商业保险附表
		if(GrsdsCurrentUser.getLxBz()==0){
			if(!GrsdsCurrentUser.getZgswskfjdm().startsWith("24401"))
				sbbtn=new JCToggleButton[4];
		}

		setButtonMenuModel(sbbtn, 
				names,
				icons,
				new ToggleItemListener(),actions);
		setButtonMenuWidth(paneWidth);
		setButtonHeight(butHeight);
		// The menu is sized to the full usable screen height, i.e. the screen height less the
		// bottom inset such as a taskbar.
		westPane.setSize(new Dimension(170,screenHeight-screenInsetsHeight));
		emp.setSize(new Dimension(170,screenHeight-screenInsetsHeight));
		emp.add(westPane,BorderLayout.WEST);
		leftPanel.add(emp,BorderLayout.CENTER);
	}
	
	/**
	 * Must run after initLeftUI, because it clicks buts[0] at the end.
	 */
	private void initRightUI(){
		cardLayout = new CardLayout();
		rightPanel.setLayout(cardLayout);
		
		// The right side takes the screen width minus 200; for example, a 1920-pixel screen gives
		// 1720.
		int width = screenWidth - 200;
		int height = screenHeight - screenInsetsHeight;
		rightPanel.setPreferredSize(new Dimension(width,height));
		
		// Card keys match the menu commands gn, gw, jmsx, ssxd and sybx, which ToggleItemListener
		// passes to cardLayout.show.
		gnTableFrame = new SbTableFrame(this, 0,width,height);
		rightPanel.add("gn",gnTableFrame);
		
		gwTableFrame = new SbTableFrame(this, 1,width,height);
		rightPanel.add("gw",gwTableFrame);
		
		jmsxTableFrame = new JmTableFrame(this, 0,width,height);
		rightPanel.add("jmsx",jmsxTableFrame);
		
		ssxdTableFrame = new JmTableFrame(this, 1,width,height);
		rightPanel.add("ssxd", ssxdTableFrame);
		
		sybxTableFrame = new JmTableFrame(this, 2,width,height);
		rightPanel.add("sybx", sybxTableFrame);
		
		cardLayout.show(rightPanel, "gn");
		
		// The click selects the first menu item, firing ToggleItemListener to show its card and
		// ToglleAction to paint it blue.
		buts[0].doClick();
	}
	
	private void initButtonUI(){
		Image image = EtpUtil.getImage("backbar.png");
		buttonPanel = new  BackgroudImagePanle(image);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));
		buttonPanel.setBorder(new MatteBorder(1, 0, 0, 0, Color.gray));
		
		zcBut = new JCButton();
		// Clicks within 1000 ms of the previous one are ignored; checkBut and sbBut get the same
		// guard, closeBut does not.
		zcBut.setMultiClickThreshhold(1000);
		zcBut.setText("暂存");
		
		zcBut.setFont(EtpUtil.getEtpfont("微软雅黑", Font.PLAIN, 14));
		zcBut.setPreferredSize(new Dimension(83,30));
		zcBut.setIcon(EtpUtil.getIcon("blue/070.png"));
		zcBut.setHorizontalTextPosition(JCButton.RIGHT);
		zcBut.setIconTextGap(0);
		
		checkBut = new JCButton("校验及计税");
		checkBut.setMultiClickThreshhold(1000);
		checkBut.setFont(EtpUtil.getEtpfont("微软雅黑", Font.PLAIN, 14));
		checkBut.setPreferredSize(new Dimension(95,30));
		checkBut.setIcon(EtpUtil.getIcon("blue/066.png"));
		checkBut.setHorizontalTextPosition(JCButton.RIGHT);
		checkBut.setIconTextGap(0);
		
		sbBut = new JCButton("申报预览");
		sbBut.setMultiClickThreshhold(1000);
		sbBut.setFont(EtpUtil.getEtpfont("微软雅黑", Font.PLAIN, 14));
		sbBut.setPreferredSize(new Dimension(83,30));
		sbBut.setIcon(EtpUtil.getIcon("blue/069.png"));
		sbBut.setHorizontalTextPosition(JCButton.RIGHT);
		sbBut.setIconTextGap(0);
		
		closeBut = new JCButton("关闭");
		closeBut.setFont(EtpUtil.getEtpfont("微软雅黑", Font.PLAIN, 14));
		closeBut.setPreferredSize(new Dimension(83,30));
		closeBut.setIcon(EtpUtil.getIcon("blue/067.png"));
		closeBut.setHorizontalTextPosition(JCButton.RIGHT);
		closeBut.setIconTextGap(0);
		
		buttonPanel.add(zcBut);
		buttonPanel.add(checkBut);
		buttonPanel.add(sbBut);
		buttonPanel.add(closeBut);
		
		initButAction();
	}
	
	private void initButAction(){
		// One handler serves all four buttons and tells them apart by the action command strings
		// set here.
		action = new SbxxSbButAction(this);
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
	 * Item events also fire for the button being deselected; only the SELECTED event switches the
	 * card.
	 */
	private class ToggleItemListener implements ItemListener{
		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				String cmd = ((JCToggleButton) e.getSource()).getActionCommand();
				cardLayout.show(rightPanel, cmd);
				if("sybx".equals(cmd)){
					//依据当前申报属期，判断商业保险特殊化
					try {
						// Only the first four characters of nsqj are read as a year; for example,
						// "2015…" parses to 2015, which is below 2016, so the notice is shown.
						String nsqj = GrsdsCurrentUser.getSbqzjmxzNsqj();
						SimpleDateFormat df = new SimpleDateFormat("yyyy"); 
						Date nsqjDate = df.parse(nsqj.substring(0, 4));
						Date sybxDate = df.parse("2016");
						//申报属期小于2016年的，提示不支持商业保险
						if(nsqjDate.getTime()<sybxDate.getTime()){
							// The question box is made into a one-button notice by walking its
							// component tree by index. The content pane's second child is the
							// button bar; its second child is relabelled and its third is hidden.
							// A different box layout would make these casts fail.
							JCMessageBox jMessageBox = JCMessageBox.createQuestionMessageBox(SbxxFrame.this,"提示", "依据财税〔2015〕126号文，目前仅支持广州地区在申报2016年1月开始的税款所属期可依政策享受商业健康保险税前扣除政策。");
							JPanel jPanel=(JPanel) jMessageBox.getContentPane();
							 JImagePane imagePanel= (JImagePane) jPanel.getComponent(1);	
							 JCButton okButton = (JCButton)imagePanel.getComponent(1);
							 okButton.setText("确定");
							 JCButton noButton = (JCButton)imagePanel.getComponent(2);
							 noButton.hide();
							jMessageBox.open();			 
						}
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					
				}
			}
		}
	}

	 /**
	  * Recolours the menu text after a click: the selected button turns blue and the others gray.
	  * A repeat click on the last-clicked button does nothing.
	  */
	 private class ToglleAction implements ActionListener{
			@Override
			public void actionPerformed(ActionEvent e) {
				if(e.getSource()!= lastBut){
					// Only indices still in set, i.e. visible items, are recoloured.
					Object []it = set.toArray();
					for (int i = 0; i < it.length; i++) {
						int index = (Integer)it[i];
						if(!buts[index].isSelected()){
							buts[index].setForeground(Color.GRAY);
						}else{
							buts[index].setForeground(Color.BLUE);
						}
					}
					lastBut = e.getSource();
				}
			}
	 }
	 /**
	 * 为按钮赋值
	 * @param buts 按钮组
	 * @param names 按钮名称
	 * @param icons 图标名称
	 * @param mgr 按钮事件
	 * @param actions 按钮命令
	 */
	private void setButtonMenuModel(JCToggleButton []buts,String[]names,String [] icons,ItemListener mgr,String[]actions){
	    /**
	     * 选中、未选中、默认的图片
	     */
	    Image backImage = EtpUtil.getImage("background-over1.png");
	    Image bgImage = EtpUtil.getImage("background-normal.png");
	    Image selImage = EtpUtil.getImage("tab_button_normal.png");
	    // set starts empty and receives each index built below, so afterwards it matches buts.
	    set = new HashSet<Integer>();
	    lbsepIcon=EtpUtil.getIconBySize("pzmanage/pzmanage_button_split.png", new Dimension(paneWidth-6,2));
	    
	    this.buts=buts;
	    westPane.setImage(bgImage);
	    westPane.setPreferredSize(new Dimension(paneWidth,-1));
	    westPane.setBorder(new EmptyBorder(3,0,0,0));
	    westPane.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
	    
	    // The ButtonGroup keeps at most one menu item selected; getGroup exposes it to other
	    // classes.
	    group=new ButtonGroup();
	    lbseps=new JCLabel[buts.length];
	    // names, actions and any non-null icons are indexed by i, so each must be at least as long
	    // as buts.
	    for(int i=0;i<buts.length;i++){
	      buts[i] = new JCToggleButton(names[i]);
	      buts[i].setBorder(new EmptyBorder(0, 10, 0, 0));
	      buts[i].setFont(EtpUtil.getEtpfont("微软雅黑", Font.BOLD, 13));
	      if (icons != null && StringUtils.isNotBlank(icons[i])) {
	        buts[i].setIcon(EtpUtil.getIcon(icons[i]));
	      }
	      buts[i].setIconTextGap(6);
	      buts[i].setPaintPressDown(false);
	      buts[i].setHorizontalAlignment(JCButton.LEFT);
	      buts[i].setPreferredSize(new Dimension(paneWidth-1,butHeight));
	      buts[i].setImage(selImage);
	      buts[i].setSelectedImage(backImage);
	      buts[i].setRolloverImage(null);  //鼠标移入悬浮
	      buts[i].addItemListener(mgr);
	      buts[i].setActionCommand(actions[i]);
	      buts[i].addActionListener(new ToglleAction());
	      group.add(buts[i]);
	      westPane.add(buts[i]);
	      
	      lbseps[i]=new JCLabel(lbsepIcon);
	      lbseps[i].setPreferredSize(new Dimension(paneWidth,2));
	      westPane.add(lbseps[i]);
	      
	      set.add(i);
	      
	    }
	    
	    JCLabel notelb = new JCLabel(EtpUtil.getIcon("grfw_note.png"));
	    // The note image sits 10 pixels below the last separator with five entries, and 7 pixels
	    // below with four.
	    if(buts.length > 4){
	    	notelb.setBorder(new EmptyBorder(10, 0, 0, 0));
	    }else{
	    	notelb.setBorder(new EmptyBorder(7, 0, 0, 0));
	    }
	    
	    westPane.add(notelb);
	}
	 /**
	   * 重设按钮菜单面板宽度
	   * @param width  重设的宽度
	   */
	  private void setButtonMenuWidth(int width)
	  {
	    // Must run after setButtonMenuModel, since it dereferences every element of buts and
	    // lbseps.
	    this.paneWidth = width;
	    setPreferredSize(new Dimension(paneWidth, -1));
	    Dimension butd = new Dimension(paneWidth-1, butHeight);
	    Dimension lbd = new Dimension(paneWidth,2);
	    for (int i = 0; i < buts.length; i++)
	    {
	      buts[i].setPreferredSize(butd);
	      lbsepIcon = EtpUtil.getIconBySize("pzmanage/pzmanage_button_split.png", new Dimension(paneWidth - 6, 2));
	      lbseps[i].setIcon(lbsepIcon);
	      lbseps[i].setPreferredSize(lbd);
	    }
	  }
	
	  /**
	   * 重设按钮的高度
	   * @param height  按钮的高度
	   */
	  private void setButtonHeight(int height)
	  {
	    // Uses the current paneWidth, so calling it after setButtonMenuWidth keeps both
	    // dimensions.
	    this.butHeight = height;
	    int width = paneWidth;
	    Dimension d = new Dimension(width-1,butHeight);
	    for (int i = 0; i < buts.length; i++)
	    {
	      buts[i].setPreferredSize(d);
	    }
	  }
	  
	  /**
	   * 隐藏或显示菜单项
	   * @param flag
	   */
	  public void setMenuItemVisible(boolean flag)
	  {
	    // A null or empty buts leaves everything unchanged.
	    if ((this.buts == null) || (this.buts.length == 0)) {
	      return;
	    }
	    for (int i = 0; i < this.buts.length; i++)
	    {
	      if (flag) {
	        // Keeping set in step with visibility stops ToglleAction from recolouring hidden
	        // items.
	        this.set.add(Integer.valueOf(i));
	      } else {
	    	  this.set.remove(Integer.valueOf(i));
	      }
	      this.buts[i].setVisible(flag);
	      
	      this.lbseps[i].setVisible(flag);
	    }

	  }

	public SbTableFrame getGnTableFrame() {
		return gnTableFrame;
	}

	public SbTableFrame getGwTableFrame() {
		return gwTableFrame;
	}

	public JmTableFrame getJmsxTableFrame() {
		return jmsxTableFrame;
	}
	public JmTableFrame getSsxdTableFrame() {
		return ssxdTableFrame;
	}
	public JmTableFrame getSybxTableFrame() {
		return sybxTableFrame;
	}

	public ButtonGroup getGroup() {
		return group;
	}
	
	/**
	 * Asks whether to save only if the gn, gw, jmsx, ssxd or sybx table has rows.
	 */
	public void gbckMethod(){
		// The casts assume each table holds the row type shown; a null list counts as empty in the
		// check below.
		List<GSmxjsVO> gnvos = (List<GSmxjsVO>) gnTableFrame.getGnTable().getData();
		List<GSmxjsVO> gwvos = (List<GSmxjsVO>) gwTableFrame.getGwTable().getData();
		List<JmfbmxVO>	jmvos = (List<JmfbmxVO>) jmsxTableFrame.getJmsxTable().getData();
		List<JmfbmxVO>  ssvos = (List<JmfbmxVO>) ssxdTableFrame.getSsxdTable().getData();
		List<JmfbmxVO>  sybxvos = (List<JmfbmxVO>) sybxTableFrame.getSybxTable().getData();
		if((gnvos!=null&&!gnvos.isEmpty())||(gwvos!=null&&!gwvos.isEmpty())||(jmvos!=null&&!jmvos.isEmpty())||(ssvos!=null&&!ssvos.isEmpty())||(sybxvos!=null&&!sybxvos.isEmpty())){
			JCMessageBox box=JCMessageBox.createQuestionMessageBox(SbxxFrame.this,"提示","是否暂存当前页面的申报数据？");
			int type = box.open();
			// On Yes, the data is staged through the shared action and this method does not
			// dispose the frame; any other answer disposes it without saving.
			if(type==JCMessageBox.YES){
				action.zcsjMethod();
			} else{
				this.dispose();
			}
		} else {
			this.dispose();
		}
	}
	
	/**
	 * Switches only the card; the menu selection and its colours stay as they are.
	 */
	public void showRightPanel(String panel){
		cardLayout.show(rightPanel, panel);
	}
	
	
}

/*
 * Builds the maximized window for declaring restricted-share transfer income. It has a two-row
 * header with the taxpayer's name and identification number, and a body split vertically: a
 * summary table and notes on top, and two paged tables in tabs below. A bar of submit, back and
 * close buttons sits at the bottom. The constructor creates the manager before the UI so every
 * button can register it as its action listener, then builds the UI and only afterwards calls
 * loadData, which writes into the summary table and the count label. Getters expose the tables,
 * the detail list and two buttons to other code.
 */
package com.mitetia.grsds.ui.xsgzrsdsb;

import com.mitetia.grsds.GrsdsAPP;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.db.dao.gsjs.GsjsDAO;
import com.mitetia.grsds.db.model.NfSbzsGssbhzjl;
import com.mitetia.grsds.ui.widget.BackgroudImagePanle;
import com.mitetia.grsds.ui.widget.EmptyComponent;
import com.mitetia.grsds.ui.widget.EtpUtil;
import com.mitetia.grsds.ui.widget.JMNorTable;
import com.mitetia.grsds.ui.widget.JMPageTable;
import com.mitetia.grsds.ui.widget.splite.JCSplitePanel;

import craky.componentc.JCButton;
import craky.componentc.JCFrame;
import craky.componentc.JCLabel;
import craky.componentc.JCTabbedPane;
import craky.layout.LineLayout;
import craky.util.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**限售股转让所得申报.界面
 */
public class XsgLwsbFrame extends JCFrame {

	private static final long serialVersionUID = -9121612756256703085L;
	
	private JPanel panel;		//容器主面板
	private JPanel headerPanel;	//头部面板
	/**
	 * Usable screen width taken from the maximum window bounds; set in the constructor before
	 * initUI, because every panel that sizes itself from it is built there.
	 */
	private int width ;			//界面宽度
	
	private JMPageTable hzTable,xsgTable;
	private JMNorTable tophzTable;
	private XsgLwsbMgr mgr;		//申报管理类
	/**
	 * Summary record given by the caller; when null, loadData replaces it with a query template
	 * and fills the top table from the query instead.
	 */
	private NfSbzsGssbhzjl hzjl;
	
	private JCLabel info;
	private XsgSbxxFrame frame;
	/**
	 * Detail rows given by the caller; loadData passes them to the manager only when a summary
	 * record was also given.
	 */
	private List<XsgZrsdVo> xsgmxvos;
	private JCButton sb,fh,closeBut;
	
	
	/** Constructor of XsgLwsbFrame */
	public XsgLwsbFrame(NfSbzsGssbhzjl hzjl,List<XsgZrsdVo> xsgmxvos) {
		// The width is taken from the maximum window bounds, the size the maximized frame takes;
		// the header, top panel and tab pane all take their preferred width from it.
		this.setTitle("申报");
		((JPanel)this.getContentPane()).setBorder(new EmptyBorder(0, 2, 2, 2));
		this.setExtendedState(MAXIMIZED_BOTH);
		this.width = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().width;
		this.setResizable(false);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setLocationRelativeTo(GrsdsAPP.grsdsAPP.getMainFrame());
		this.toFront();
		this.setIconImage(GrsdsAPP.grsdsAPP.getMainFrame().getIconImage());
		this.setBackgroundImage(GrsdsAPP.grsdsAPP.getMainFrame().getBackgroundImage());
		this.setImageDisplayMode(GrsdsAPP.grsdsAPP.getMainFrame().getImageDisplayMode());
		// Must run before initUI, since initSouth registers mgr as the listener of all three
		// buttons and would otherwise register null.
		mgr = new XsgLwsbMgr(this,frame);
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		this.hzjl = hzjl;
		this.xsgmxvos = xsgmxvos;
		// Builds the header, body and button bar; this also creates the info label and tophzTable
		// that loadData below writes to.
		this.initUI();
		this.getContentPane().add(panel,BorderLayout.CENTER);
		// Runs last, after the panel is in the content pane, so the row selection and count text
		// land on components that already exist.
		this.loadData();
		
	}
	
	/**初始化界面*/
	private void initUI(){
		// The header is built first and placed NORTH of the main panel, and the split body goes in
		// its CENTER; the button bar goes SOUTH of the content pane itself.
		this.initHeader();
		this.initContentUI();
		this.initSouth();
	}
	
	/**初始化南板*/
	private void initSouth(){
		Image image = EtpUtil.getImage("backbar.png");
		EmptyComponent south = new BackgroudImagePanle(image);
		south.setLayout(new FlowLayout(FlowLayout.CENTER,10,0));
		south.setBorder(new MatteBorder(1, 0, 0, 0, Color.gray));
		
		sb = new JCButton("提交");
		// Submit stays disabled when the current user's type is "1" or their flag is "Y"; back and
		// close stay usable in either case.
		if("1".equals(GrsdsCurrentUser.getVtype()) || "Y".equals(GrsdsCurrentUser.getPbbz())){
			sb.setEnabled(false);
		}
		// A standard Swing button ignores further clicks that come within 1000 ms of the previous
		// one, which keeps a double click from submitting twice.
		sb.setMultiClickThreshhold(1000);
		sb.setFont(EtpUtil.getEtpfont("微软雅黑", Font.PLAIN, 14));
		sb.setIcon(EtpUtil.getIcon("blue/066.png"));
		sb.setHorizontalTextPosition(JCButton.RIGHT);
		// The three buttons share one listener, so the action commands "SB", "FH" and "GB" are
		// what tell their clicks apart.
		sb.setActionCommand("SB");
		sb.addActionListener(mgr);
		sb.setPreferredSize(new Dimension(95, 30));
		
		fh = new JCButton("返回");
		fh.setMultiClickThreshhold(1000);
		fh.setFont(EtpUtil.getEtpfont("微软雅黑", Font.PLAIN, 14));
		fh.setIcon(EtpUtil.getIcon("blue/045.png"));
		fh.setHorizontalTextPosition(JCButton.RIGHT);
		fh.setActionCommand("FH");
		fh.addActionListener(mgr);
		fh.setPreferredSize(new Dimension(95, 30));
		
		closeBut = new JCButton("关闭");
		closeBut.setFont(EtpUtil.getEtpfont("微软雅黑", Font.PLAIN, 14));
		closeBut.setPreferredSize(new Dimension(95, 30));
		closeBut.setIcon(EtpUtil.getIcon("blue/067.png"));
		closeBut.setHorizontalTextPosition(JCButton.RIGHT);
		closeBut.setIconTextGap(0);
		closeBut.setActionCommand("GB");
		closeBut.addActionListener(mgr);
		south.add(sb);
		south.add(fh);
		south.add(closeBut);
		this.getContentPane().add(south,BorderLayout.SOUTH);
	}

	/**初始化主体面板内容*/
	private void initContentUI(){
		JCSplitePanel jsp = new JCSplitePanel();
		jsp.setOrientation(JCSplitePanel.VERTICAL_SPLIT);
		jsp.setOneTouchExpandable(true);
		jsp.setTopComponent(this.initTopTable());
		jsp.setBottomComponent(this.initBottomPanel());
		jsp.setDividerSize(13);
		// Disabling the split pane stops the user from dragging the divider; the top keeps its
		// 150-pixel preferred height.
		jsp.setEnabled(false);
		panel.add(jsp,BorderLayout.CENTER);
	}
	
	/**初始化顶部汇总信息*/
	private JPanel initTopTable(){
		// 获取当前工具箱  
        Toolkit tk = Toolkit.getDefaultToolkit();  
          
        // 通过Toolkit获取屏幕大小  
        Dimension d = tk.getScreenSize();  
		JPanel top = new JPanel();
		// The top strip spans the window width; below, the table and the notes each take half of
		// the screen width, placed WEST and EAST.
		top.setPreferredSize(new Dimension(this.width, 150));
		top.setLayout(new BorderLayout());
		
		JPanel hztj = new JPanel();
		hztj.setPreferredSize(new Dimension((int)(d.getWidth()/2), 150));
		hztj.setLayout(new BorderLayout());
		tophzTable = new JMNorTable();
		tophzTable.getTable().setRowSelectionAllowed(true);
		tophzTable.getTable().setRowHeight(30);
		
		// The column names, renderer classes, getter names, widths and width modes must be the
		// same length and in the same order: here six of each, where getter i fills column i.
		String[] columns_name = {"序号  ", "所得期间","申报人数", "收入总额", "应纳税额", "扣缴税额"};
		Class[] columnsClass = new Class[columns_name.length];
		for(int i=0;i<columnsClass.length;i++){
			columnsClass[i] = XsgLwsbTopTableRowRender.class;
		}
		//属性顺序必须和类中指向保持一致
		String[] getMethodsName = {"getId","getNsqj","getSbzrs","getSrehzje","getYingnse","getSkzeje"};
		int[] columnsWidth = {50,80,100,100,100,100};
		int[] columnsWidthModel = {1,3,3,3,3,3};
		// The last argument is null for all three tables in this class.
		tophzTable.setTableModel(columns_name, columnsClass, getMethodsName,null);
		tophzTable.setColumnsWidthData(columnsWidth, columnsWidthModel);
		hztj.add(tophzTable,BorderLayout.CENTER);
		top.add(hztj,BorderLayout.WEST);
		
		JPanel sbxxsm = new JPanel();
		sbxxsm.setPreferredSize(new Dimension((int)(d.getWidth()/2), 150));
		sbxxsm.setLayout(new LineLayout(0, 0, 0, 1));
		sbxxsm.setBackground(Color.WHITE);
		
		JLabel lb = new JLabel();	
		lb.setIcon(EtpUtil.getIcon("yhxz01.png"));
		lb.setFont(new Font(UIUtil.getDefaultFont().getFontName(), Font.BOLD, 12));
		lb.setBorder(new EmptyBorder(10, 5, 5, 0));
		lb.setHorizontalAlignment(JCLabel.LEFT);


		JCLabel lb1 = new JCLabel("         1. 数据确认无误后点击【提交】按钮后可实时缴款，申报成功但未缴款可作废数据重新申报。");		
		lb1.setBorder(new EmptyBorder(0, 0, 5, 0));
		lb1.setHorizontalAlignment(JCLabel.LEFT);
	
		JCLabel lb2 = new JCLabel("         2. 缴款成功后将不能作废申报数据，若发现数据有误需重新申报，请使用更正申报功能。");
		lb2.setBorder(new EmptyBorder(0, 0, 5, 0));
		lb2.setHorizontalAlignment(JCLabel.LEFT);
		
		JCLabel lb3 = new JCLabel("         3. 注意错误更正需填写修正后的全额申报数据（不为差额）");
		lb3.setBorder(new EmptyBorder(0, 0, 5, 0));
		lb3.setHorizontalAlignment(JCLabel.LEFT);
		
		JCLabel lb5 = new JCLabel("         ");
		lb5.setBorder(new EmptyBorder(0, 0, 5, 0));
		lb5.setHorizontalAlignment(JCLabel.LEFT);
		
		JCLabel lb6 = new JCLabel(" ");
		lb6.setBorder(new EmptyBorder(0, 0, 5, 0));
		lb6.setHorizontalAlignment(JCLabel.LEFT);
		
		// Only the icon and the first three notes plus one blank spacer are added, stacked one per
		// line by the line layout.
		sbxxsm.add(lb,"EedFill");
		sbxxsm.add(lb1,"EedFill");
		sbxxsm.add(lb2,"EedFill");
		sbxxsm.add(lb3,"EedFill");
		sbxxsm.add(lb5,"EedFill");
		
		top.add(sbxxsm,BorderLayout.EAST);
		this.initTableAction();
		
		return top;
	}
	
	/**初始化表格交互事件*/
	private void initTableAction(){
		this.tophzTable.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			@Override
			public void valueChanged(ListSelectionEvent e) {
				tophzTable.getTable().getSelectedRow();
			}
		});
		
		this.tophzTable.getTable().addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e){
				 e.getClickCount();
			}
			
		});
	}
	
	
	/**加载数据*/
	private void loadData(){
		List<NfSbzsGssbhzjl> list = null;
		// With no record given, a template whose status code is "01" is queried and each result is
		// numbered from 1 for the first column; for example, three results get ids "1", "2" and
		// "3".
		if(hzjl==null){
			hzjl = new NfSbzsGssbhzjl();
			hzjl.setSbzt("01");
			list = GsjsDAO.queryHzjl(hzjl);
			int id = 1;
			for (NfSbzsGssbhzjl tjl : list) {
				tjl.setId(String.valueOf(id));
				id++;
			}
		}else{
			// With a record given, the table shows just that one row, numbered "1", and the
			// manager receives it together with the detail rows.
			list = new ArrayList<NfSbzsGssbhzjl>();
			hzjl.setId("1");
			list.add(hzjl);
			this.mgr.updateData(hzjl,xsgmxvos);
		}
		this.tophzTable.setPageData(list);
		// The first row is selected only when there is data, since selecting row 0 of an empty
		// table would fail.
		if(list!=null && !list.isEmpty()){
			this.tophzTable.getTable().setRowSelectionInterval(0, 0);
		}
		
		if(list!=null && !list.isEmpty()){
			// Replaces the "0" count set in initHeader; for an empty list the label keeps showing
			// 0.
			this.info.setText("待申报项目列表: (共 " + list.size() + " 条 )");
		}

	}
	
	/**初始化中间选项卡面板*/
	private JPanel initBottomPanel(){
		JPanel bottom = new JPanel();
		bottom.setLayout(new BorderLayout());
		JCTabbedPane tabPane = new JCTabbedPane();
		tabPane.setPreferredSize(new Dimension(this.width, 300));
		
		tabPane.add("汇总统计",this.initHztjPanel());
		tabPane.add("限售股转让所得申报信息",this.initGnsbxxPanel());
		
		bottom.add(tabPane,BorderLayout.CENTER);
		return bottom;
	}
	
	
	/**初始化汇总统计表*/
	private JPanel initHztjPanel(){
		JPanel hztj = new JPanel();
		hztj.setLayout(new BorderLayout());
		hzTable = new JMPageTable();
		hzTable.getTable().setRowSelectionAllowed(true);
		hzTable.getTable().setRowHeight(30);
		
		// Four columns, each drawn by the same renderer and read through the getter at the same
		// position; ten rows per page.
		String[] columns_name = {"序号","申报人数","收入总额","扣缴税额"};
		Class[] columnsClass = new Class[columns_name.length];
		for(int i=0;i<columnsClass.length;i++){
			columnsClass[i] = XsgLwsbRowRender.class;
		}
		//属性顺序必须和类中指向保持一致
		String[] getMethodsName = {"getId","getSbzrs","getSrehzje","getSkzeje"};
		int[] columnsWidth = {50,100,100,100};
		int[] columnsWidthModel = {1,3,3,3};
		hzTable.setTableModel(columns_name, columnsClass, getMethodsName,null);
		hzTable.setColumnsWidthData(columnsWidth, columnsWidthModel);
		hzTable.setPageRows(10);
		// Removing the row sorter keeps rows in list order, so the sequence numbers in the first
		// column stay in order.
		hzTable.getTable().setRowSorter(null);
		hztj.add(hzTable,BorderLayout.CENTER);
		return hztj;
	}	

	
	/**初始化限售股申报信息面板*/
	private JPanel initGnsbxxPanel(){

		JPanel xsgsbxx = new JPanel();
		xsgsbxx.setLayout(new BorderLayout());
				
		xsgTable = new JMPageTable();
		xsgTable.getTable().setRowSelectionAllowed(true);
		xsgTable.getTable().setRowHeight(30);
		// Sixteen columns, matched one to one with the sixteen getters, widths and width modes
		// below; twenty rows per page.
		String[] columns_name = {"序号","纳税人姓名","证件类型","证件号码","证券账户号","股票代码","股票名称","每股计税价格(元/股)", 
				"转让股数(股)","转让收入额","小计","原值","合理税费", 
				"应纳税所得额","税率","扣缴税额"};
		
		Class[] columnsClass = new Class[columns_name.length];
		for(int i=0;i<columnsClass.length;i++){
			columnsClass[i] = XsgLwsbMxRowRender.class;
		}
		//属性顺序必须和类中指向保持一致
		String[] getMethodsName = {"getId","getNsrmc","getSfzmlbmc","getSfzmhm","getZqzhh","getGpdm","getGpmc", 
				"getMgjsje","getZrgs","getZrsre","getXj","getYz","getHlsf",
				"getYingnssde","getSl","getKjse"};
		int[] columnsWidth = {50,80,100,100,100,100,100,100,100,50,50,50,100,100,50,50};
		int[] columnsWidthModel = {1,3,3,3, 3,3,3, 3,3,3,3,3, 3, 3,3,3};
		xsgTable.setPageRows(20);	
		xsgTable.setTableModel(columns_name, columnsClass, getMethodsName,null);
		xsgTable.setColumnsWidthData(columnsWidth, columnsWidthModel);
		xsgTable.getTable().setRowSorter(null);
		xsgsbxx.add(xsgTable,BorderLayout.CENTER);
		return 	xsgsbxx;
	}
	
	/**初始化头部*/
	private void initHeader(){
		headerPanel = new JPanel();
		headerPanel.setBackground(Color.WHITE);
		
		// Two equal rows inside the 70-pixel header, 35 pixels each, matching the preferred height
		// of frow and srow.
		headerPanel.setLayout(new GridLayout(2, 1));
		headerPanel.setPreferredSize(new Dimension(this.width, 70));
		
	    JCLabel frow = new JCLabel();
		frow.setPreferredSize(new Dimension(this.width, 35));
		frow.setLayout(new LineLayout(10, 0, 50, 0, 0, 10, 0, 0));
		
		EmptyComponent qymc = this.createTitledComponent(" 企业名称:", GrsdsCurrentUser.getNsrmc(), 1);
		qymc.setPreferredSize(new Dimension(400, 30));
		EmptyComponent nsrsbh = this.createTitledComponent(" 纳税人识别号:", GrsdsCurrentUser.getNsrsbh(), 2);
		nsrsbh.setPreferredSize(new Dimension(400, 30));
		
		frow.add(qymc,0);
		frow.setBorder(new MatteBorder(0, 0, 1, 0, Color.gray));
		frow.add(nsrsbh);
		
		JCLabel srow = new JCLabel();
		srow.setPreferredSize(new Dimension(this.width, 35));
		srow.setLayout(new LineLayout(20, 0, 30, 5, 0, 10, 0, 0));
		
		// Starts at zero; loadData overwrites it with the real count once the list has rows.
		info = new JCLabel("待申报项目列表: (共 " + 0 + " 条 )");
		info.setPreferredSize(new Dimension(200, 30));
		srow.add(info);
		
		headerPanel.add(frow);
		headerPanel.add(srow);
		
		panel.add(headerPanel, BorderLayout.NORTH);
	}
	
	/**  
	* @param title  标题
	* @param content 内容，以全角分号分隔多项时显示提示
	* @param style 边框样式,1 和 2 为带边框样式
	* @return  创建的标题组件
	*/
	private static EmptyComponent createTitledComponent(String title, String content, int style){
		
		EmptyComponent ec = new EmptyComponent();
		ec.setLayout(new BorderLayout());
		
		JCLabel titlelb = new JCLabel(title);
		titlelb.setBackgroundAlpha(1.0f);
		titlelb.setBackground(new Color(239, 245, 250));
		titlelb.setHorizontalAlignment(JCLabel.LEFT);
		titlelb.setPreferredSize(new Dimension(100, 30));
		
		JCLabel contentlb = new JCLabel("<html>" + content + "</html>");
		contentlb.setBackgroundAlpha(1.0f);
		contentlb.setPreferredSize(new Dimension(150, 30));
		contentlb.setBackground(Color.WHITE);
		// Content must be non-null because it is split here. The split is on the full-width
		// semicolon; only with two or more parts does the label get a tooltip, one part per line.
		// For example "A；B" gives the tooltip "<html>A<p/>B<p/></html>".
		String[] str = content.split("；");
		
		if(str.length > 1){
			StringBuilder con = new StringBuilder("<html>");
			for(String s : str){
				con.append(s + "<p/>");
			}
			con.append("</html>");
			contentlb.setToolTipText(con.toString());
		}
		
		Color color = new Color(197, 195, 195);
		
		// Styles 1 and 2 currently draw the same grey borders, a box around the content and three
		// sides on the title; any other value leaves both labels without a border.
		switch (style) {
		
		case 1:
			titlelb.setBorder(new MatteBorder(1, 1, 1, 0, color));
			contentlb.setBorder(new CompoundBorder(new MatteBorder(1, 1, 1, 1, color), new EmptyBorder(0, 5, 0, 0)));
			break;
			
		case 2:
			titlelb.setBorder(new MatteBorder(1, 1, 1, 0, color));
			contentlb.setBorder(new CompoundBorder(new MatteBorder(1, 1, 1, 1, color), new EmptyBorder(0, 5, 0, 0)));
			break;

		default:
			break;
		}

		ec.add(titlelb, BorderLayout.WEST);
		ec.add(contentlb, BorderLayout.CENTER);
		return ec;
	}

	/**
	 * Gives other code, such as the manager this frame was passed to, access to the detail table.
	 */
	public JMPageTable getXsgTable() {
		return xsgTable;
	}

	public JMNorTable getTophzTable() {
		return tophzTable;
	}

	public List<XsgZrsdVo> getXsgmxvos() {
		return xsgmxvos;
	}

	public JMPageTable getHzTable() {
		return hzTable;
	}

	/**
	 * Exposes the submit button, which may already be disabled for the current user.
	 */
	public JCButton getSb() {
		return sb;
	}

	public JCButton getFh() {
		return fh;
	}
}

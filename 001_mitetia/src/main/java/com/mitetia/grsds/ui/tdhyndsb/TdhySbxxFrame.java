/*
 * Builds a maximised Swing window for preparing one declaration. The window has a main detail
 * table and three attachment tables: relief, treaty and commercial insurance. A toggle-button menu
 * on the left switches CardLayout cards whose names equal the buttons' action commands. Toolbar
 * and bottom buttons route through actionPerformed, which hands slow work to LoadingWorker using
 * the name of one of this class's public methods returning JCMessageBox. Those methods stage rows
 * to the local database, validate and calculate tax, import or export Excel, or open the preview.
 * Static maps built at class load from GrsdsUtil lists and GsjsDAO translate the displayed names
 * into the codes that validate writes back.
 */
package com.mitetia.grsds.ui.tdhyndsb;

import com.mitetia.grsds.GrsdsAPP;
import com.mitetia.grsds.MainFrame;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.common.PropertiesConfigManager;
import com.mitetia.grsds.common.VtdSelectResultWrapper;
import com.mitetia.grsds.common.VtdXmlOperateUtil;
import com.mitetia.grsds.db.dao.gsjs.GsjsDAO;
import com.mitetia.grsds.db.model.CsSbSskcb;
import com.mitetia.grsds.db.model.GrsdsZsxmpmzmDm;
import com.mitetia.grsds.db.model.NfSbzsGssbhzjl;
import com.mitetia.grsds.db.model.TyDmb;
import com.mitetia.grsds.modules.excelMbDr.TdhyExcelReader;
import com.mitetia.grsds.modules.gsjs.GSsdsjsUtilityCalc;
import com.mitetia.grsds.modules.gsjs.GSsdsjsUtilityClass;
import com.mitetia.grsds.modules.gsjs.exception.TaxBaseBizException;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.modules.webservice.GrsdsCxUtil;
import com.mitetia.grsds.ui.sbxx.GrsdsSbmxValidateUtil;
import com.mitetia.grsds.ui.sbxx.GrsdsUtil;
import com.mitetia.grsds.ui.widget.BackgroudImagePanle;
import com.mitetia.grsds.ui.widget.EmptyComponent;
import com.mitetia.grsds.ui.widget.EtpUtil;
import com.mitetia.grsds.ui.widget.JMButton;
import com.mitetia.grsds.ui.widget.JMFileDialog;
import com.mitetia.grsds.ui.widget.JMPageTable;
import com.mitetia.grsds.ui.widget.JMapComboBox;
import com.mitetia.grsds.ui.widget.LoadingWorker;
import com.mitetia.grsds.ui.widget.ModelUtil;
import com.mitetia.grsds.ui.widget.splite.JCSplitePanel;
import com.mitetia.grsds.util.DateUtil;
import com.mitetia.grsds.util.FileUtil;
import com.mitetia.grsds.util.SfzmhmHelper;

import craky.component.JImagePane;
import craky.componentc.JCButton;
import craky.componentc.JCComboBox;
import craky.componentc.JCFrame;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;
import craky.componentc.JCTextField;
import craky.componentc.JCToggleButton;
import craky.layout.LineLayout;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.TableColumn;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class TdhySbxxFrame extends JCFrame implements ActionListener {
	private static final long serialVersionUID = -8150392329607744256L;
	private static Logger log = Logger.getLogger(TdhySbxxFrame.class);
	
	/** 证件类型名称到代码转换map */
	private static Map<String, String> sfzjlxMCtoDM = new HashMap<String, String>();
	/** 所得项目名称到代码转换map */
	private static Map<String, String> sdxmMCtoDM;
	
	private String[] columnNames;
	private int[] columnWidths;
	private MainFrame frame;
	private EmptyComponent panel;
	private EmptyComponent leftPanel;
	private	EmptyComponent rightPanel;
	private EmptyComponent buttonPanel;
	private int screenWidth;
	private int screenHeight;
	private int screenInsetsHeight;
	private JCToggleButton[] buts;
	private JCLabel[] lbseps;
	/**
	 * Indices of the menu buttons that ToglleAction recolours. setButtonMenuModel adds every
	 * index, and setMenuItemVisible adds or removes all of them together.
	 */
	private HashSet<Integer> set;
	private JCButton zcBut;
	private JCButton checkBut;
	private JCButton sbBut;
	private JCButton closeBut;
	/**
	 * loadZcData compares this against "1": when it equals "1", no staged summary is queried, so
	 * the tables start empty.
	 */
	private String sblx;
	/**
	 * When 0, loadZcData reads staged rows from the database. Any other value fills the four
	 * tables from the lists passed to the constructor.
	 */
	private int fhbj;
	private List<TdhyVO> mxvos;
	private List<JmfbmxVO> jmmxs;
	private List<JmfbmxVO> sxmxs;
	private List<JmfbmxVO> sybxs;
	private ButtonGroup group;
	private JCComboBox searchComboBox1;
	private JMapComboBox searchComboBox2;
	private JTextField searchJtf;
	private JMPageTable pageTable;
	/**
	 * One dialog shared by import, template download and export. actionPerformed creates it on the
	 * first action. drProcess, xz and dcProcess then read the file the last dialog chose, so they
	 * must run only after a successful openDialog or saveDialog.
	 */
	private JMFileDialog file = null;
	private JCSplitePanel mainPanel;
	private Icon lbsepIcon;
	/**
	 * The menu button that fired the previous toggle action. ToglleAction recolours the menu only
	 * when the source differs from this.
	 */
	private Object lastBut;
	private CardLayout cardLayout;
	private JmTableFrame jmsxTable;
	private JmTableFrame ssxdTable;
	private JmTableFrame sybxTable;
	private BackgroudImagePanle westPane;
	
	/**
	 * Construction order matters. GrsdsUtil.loadData runs before initUI builds the tables. initUI
	 * creates pageTable and the three JmTableFrame cards before loadZcData fills them. The window
	 * listener is attached before setVisible so a close request always reaches gbckMethod.
	 */
	public TdhySbxxFrame(String sblx, int fhbj, List<TdhyVO> mxvos, List<JmfbmxVO> jmmxs, List<JmfbmxVO> sxmxs, List<JmfbmxVO> sybxs) {
		super();
		this.setTitle("申报数据准备");
		this.setExtendedState(JFrame.MAXIMIZED_BOTH);
		screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
		screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
		Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration());
		screenInsetsHeight = insets.bottom;
		setIconImage(GrsdsAPP.grsdsAPP.getMainFrame().getIconImage());
		setBackgroundImage(GrsdsAPP.grsdsAPP.getMainFrame().getBackgroundImage());
		setImageDisplayMode(GrsdsAPP.grsdsAPP.getMainFrame().getImageDisplayMode());
		this.setResizable(false);
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame = GrsdsAPP.grsdsAPP.getMainFrame();
		this.setLocationRelativeTo(frame);
		panel = new EmptyComponent();
		panel.setLayout(new BorderLayout());
		GrsdsUtil.loadData();
		this.setMenuItemVisible(true);
		this.sblx = sblx;
		this.fhbj = fhbj;
		this.mxvos = mxvos;
		this.jmmxs = jmmxs;
		this.sxmxs = sxmxs;
		this.sybxs = sybxs;
		getContentPane().setLayout(new BorderLayout());
		initUI();
		// Staged or passed-in rows are loaded only when the current user has the getCxmxqx
		// permission. Otherwise all four tables start empty.
		if(GrsdsCurrentUser.getCxmxqx()){
			loadZcData();
		}
		// The closing handler only offers staging. The DISPOSE_ON_CLOSE operation set above still
		// disposes the frame after the listener returns, whatever the answer.
		this.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				gbckMethod();
			}
		});
		this.setVisible(true);
	}
	
	/**
	 * initCenter must run first because it creates leftPanel and rightPanel. The split pane is
	 * disabled, so the divider cannot be dragged, although one-touch expansion is turned on.
	 */
	private void initUI() {
		mainPanel = new JCSplitePanel();
		mainPanel.setDividerSize(13);
		mainPanel.setOneTouchExpandable(true);
		mainPanel.setEnabled(false);
		initCenter();
		mainPanel.setLeftComponent(leftPanel);
		mainPanel.setRightComponent(rightPanel);
		
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		initButtonUI();
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}
	
	static{
		// Runs once when the class loads, before any instance exists. It inverts each code-to-name
		// map of the domestic and foreign ID-type lists into name-to-code entries. When the same
		// name appears twice, the later put wins, so a foreign-list entry replaces a domestic one
		// with that name.
		if(GrsdsUtil.GnsfzjlxVector == null){
			GrsdsUtil.loadSfzjlx();
		}
		for(Map<String, String> map : GrsdsUtil.GnsfzjlxVector){
			for(String key : map.keySet()){
				sfzjlxMCtoDM.put(map.get(key), key);
			}
		}
		for(Map<String, String> map : GrsdsUtil.GwsfzjlxVector){
			for(String key : map.keySet()){
				sfzjlxMCtoDM.put(map.get(key), key);
			}
		}
		
		// Only active rows (xybz not "N") whose name is one of the two wage-income names are kept.
		// Each value joins zspmdm and sdxmdm with "|", for example "A|B", which validate later
		// splits back at the bar.
		sdxmMCtoDM = new HashMap<String, String>();
		List<GrsdsZsxmpmzmDm> sdxmpmzmList = GsjsDAO.queryGrsdsZsxmpmzmDm();
		for(int i = 0;i < sdxmpmzmList.size();i++){
			GrsdsZsxmpmzmDm dm = sdxmpmzmList.get(i);
			String key = dm.getZspmdm()+"|"+dm.getSdxmdm();
			String value = dm.getSdxmmc();
			if(!dm.getXybz().equals("N") && ("外籍人员正常工资薪金".equals(value) || "正常工资薪金".equals(value))){
				sdxmMCtoDM.put(value, key);
			}
		}
		
	}
	
	/**
	 * Menu width and button height in pixels. setButtonMenuWidth and setButtonHeight overwrite
	 * them, and setButtonMenuModel reads them when sizing each button.
	 */
	private int paneWidth = 170;
	private int butHeight = 35;
	/**
	 * westPane must exist before setButtonMenuModel, which sets its image and layout and adds the
	 * buttons to it. This method must also run before initRightUI, whose doClick on buts[0] needs
	 * the buttons.
	 */
	private void initLeftUI() {
		leftPanel = new EmptyComponent();
		leftPanel.setPreferredSize(new Dimension(paneWidth, 500));
		leftPanel.setMinimumSize(new Dimension(paneWidth, 500));
		EmptyComponent emp = new EmptyComponent();
		westPane = new BackgroudImagePanle();
		String[] names = {"申报明细","减免事项附表","税收协定附表","商业保险附表"};
		String[] icons = null;
		String[] actions = {"sbsj","jmsx","ssxd","sybx"};
		JCToggleButton[] sbbtn = new JCToggleButton[names.length];
		// Both branches leave an array of four empty slots. setButtonMenuModel fills each slot
		// with a new button.
		if(GrsdsCurrentUser.getLxBz()==0 && !GrsdsCurrentUser.getZgswskfjdm().startsWith("24401")){
			sbbtn = new JCToggleButton[4];
		}
		// Passing null icons skips setIcon for every button. The names and actions arrays must be
		// at least as long as sbbtn, because the loop indexes them by button.
		setButtonMenuModel(sbbtn, names, icons, new ToggleItemListener(), actions);
		setButtonMenuWidth(paneWidth);
		setButtonHeight(butHeight);
		westPane.setSize(new Dimension(paneWidth, screenHeight - screenInsetsHeight));
		emp.setSize(new Dimension(paneWidth, screenHeight - screenInsetsHeight));
		emp.add(westPane, BorderLayout.WEST);
		leftPanel.add(emp, BorderLayout.CENTER);
	}
	
	/**
	 * Each card is registered under the same string as a menu button's action command.
	 * ToggleItemListener can therefore show a card by passing the command straight to
	 * cardLayout.show.
	 */
	private void initRightUI() {
		rightPanel = new EmptyComponent();
		cardLayout = new CardLayout();
		rightPanel.setLayout(cardLayout);
		int width = screenWidth - 200;
		int height = screenHeight - screenInsetsHeight;
		rightPanel.setPreferredSize(new Dimension(width, height));
		//申报数据table
		initSbsjTable();
		JPanel panel = new JPanel(new BorderLayout());
		initNorth(panel);
		panel.add(pageTable, BorderLayout.CENTER);
		//减免事项附表
		jmsxTable = new JmTableFrame(this, 0, width, height);
		//税收协定附表
		ssxdTable = new JmTableFrame(this, 1, width, height);
		//商业保险附表
		sybxTable = new JmTableFrame(this, 2, width, height);
		rightPanel.add("sbsj", panel);
		rightPanel.add("jmsx", jmsxTable);
		rightPanel.add("ssxd", ssxdTable);
		rightPanel.add("sybx", sybxTable);
		cardLayout.show(rightPanel, "sbsj");
		// Clicking the first menu button selects it in the ButtonGroup and fires both listeners.
		// The detail card ends up shown and the menu gets its initial colours.
		buts[0].doClick();
	}
	
	/**
	 * Builds the detail table from three parallel arrays: header text, accessor names and widths.
	 * Each has 26 entries in the same column order, so adding a column means adding one entry to
	 * each at the same index. Twenty rows make one page, which cxProcess relies on when it
	 * scrolls.
	 */
	private void initSbsjTable() {
		pageTable = new JMPageTable();
		pageTable.getTable().setRowSelectionAllowed(true);
		pageTable.getTable().setRowHeight(40);
		pageTable.setPageRows(20);
		pageTable.getTable().setRowSorter(null);
		// Required columns go through getName, so their header text, and therefore their column
		// identifier, is the HTML-wrapped string rather than the plain label.
		String[] columns_name = new String[]{
				"序号  ",
				getName("姓名"),
				getName("证件类型"),
				getName("证件号码"),
				getName("所得项目"),
				getName("所得期间起"),
				getName("所得期间止"),
				getName("全年收入额"),
				"年免税所得","基本养老保险费",
				"基本医疗保险费","失业保险费","住房公积金","其他",
				"合计",
				"年减除费用",
				"准予扣除的捐赠额","月平均应纳税所得额","税率%",
				"速算扣除数","月平均应纳税额",
				"应纳税额","减免税额","年预缴税额",
				"应补（退）税额","计税结果"
		};
		columnNames = columns_name;
		Class[] columnsClass = new Class[columns_name.length];
		for(int i=0;i<columnsClass.length;i++){
			columnsClass[i] = TdhySbRowRenderer.class;
		}
		// Accessor names of TdhyVO handed to setTableModel, one per column, in the same order as
		// columns_name.
		String[] getMethodsName = new String[]{
				"getXh",
				"getXm",
				"getZzlxmc",
				"getZzhm",
				"getSdxmmc",
				"getSdqjq",
				"getSdqjz",
				"getQnsre",
				"getQnmssdje",
				"getQnylbxje",
				"getQnyilbxje",
				"getQnsybxje",
				"getQnzfgjjje",
				"getQnsqkcxmqtje",
				"getQnsqkcxmjehj",
				"getQnjcfye",
				"getZykcdjze",
				"getYpjynssde",
				"getSl",
				"getSskcs",
				"getYpjynse",
				"getQnyingkjse",
				"getJmse",
				"getQnyujse",
				"getYbtse",
				"getJsjg"
		};
		int[] columnsWidth = new int[]{50,90,140,130,150,100,100,100,100,110,110,90,90,70,70,90,120,130,70,90,100,90,90,100,120,180};
		columnWidths = columnsWidth;
		//条目模型
		int[] columnsWidthModel = new int[]{1,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3,3};
		pageTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		pageTable.setTableModel(columns_name, columnsClass, getMethodsName, pageTable.getData());
		pageTable.setHjLabel(0.0, 0.0, 0.0);
		pageTable.setColumnsWidthData(columnsWidth, columnsWidthModel);
		// A double-click opens AddSbxxDialog in mode 1 with the selected row, the same as the edit
		// button. Mode 0 with null is used for adding.
		pageTable.getTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if(e.getClickCount() == 2){
					if(pageTable.getTable().getSelectedRow() >= 0){
						TdhyVO vo = (TdhyVO) pageTable.getModel().getSelectedRowData();
						new AddSbxxDialog(TdhySbxxFrame.this, 1, vo);
					}
				}
			}
		});
		//表格列显示设置
		for(int i=0;i<XslszDialog.displayColumns.length;i++){
			// Columns switched off in XslszDialog.displayColumns, which is indexed like
			// columns_name, are collapsed to zero width rather than removed. Row data and column
			// indices stay unchanged.
			if(!XslszDialog.displayColumns[i]){
				TableColumn column = pageTable.getTable().getColumn(columns_name[i]);
				column.setMinWidth(0);
				column.setMaxWidth(0);
			}
		}
	}
	
	/**
	 * Besides resizing each button to width-1 and each separator to the full width, this sets the
	 * frame's own preferred size to the menu width. A height of -1 is passed there.
	 */
	private void setButtonMenuWidth (int width){
		paneWidth = width;
		this.setPreferredSize(new Dimension(paneWidth, -1));
		Dimension butd = new Dimension(paneWidth - 1, butHeight);
		Dimension lbd = new Dimension(paneWidth, 2);
		for(int i=0;i<buts.length;i++){
			buts[i].setPreferredSize(butd);
			lbsepIcon = EtpUtil.getIconBySize("pzmanage/pzmanage_button_split.png", new Dimension(paneWidth - 6, 2));
			lbseps[i].setIcon(lbsepIcon);
			lbseps[i].setPreferredSize(lbd);
		}
	}

	
	/**
	 * Applies the new height to every menu button at the current paneWidth minus one pixel.
	 */
	private void setButtonHeight(int height){
		butHeight = height;
		int width = paneWidth;
		Dimension d = new Dimension(width - 1, butHeight);
		for(int i=0;i<buts.length;i++){
			buts[i].setPreferredSize(d);
		}
	}
	
	/**
	 * Creates the buttons into the caller's array and keeps it in this.buts. It also creates one
	 * separator label per button in lbseps and adds every index to set. All three therefore share
	 * the same length and indexing, which setMenuItemVisible and ToglleAction depend on.
	 */
	private void setButtonMenuModel(JCToggleButton[] buts, String[] names, String[] icons, ItemListener mgr, String[] actions){
		Image backImage = EtpUtil.getImage("background-over1.png");
		Image bgImage = EtpUtil.getImage("background-normal.png");
		Image selImage = EtpUtil.getImage("tab_button_normal.png");
		set = new HashSet<Integer>();
		lbsepIcon = EtpUtil.getIconBySize("pzmanage/pzmanage_button_split.png", new Dimension(paneWidth - 6, 2));
		this.buts = buts;
		westPane.setImage(bgImage);
		westPane.setPreferredSize(new Dimension(paneWidth, -1));
		westPane.setBorder(new EmptyBorder(3, 0, 0, 0));
		westPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		group = new ButtonGroup();
		lbseps = new JCLabel[buts.length];
		for(int i=0;i<buts.length;i++){
			// Each button gets both listeners. ToggleItemListener switches the card when the
			// button becomes selected, and ToglleAction recolours the menu. The ButtonGroup keeps
			// exactly one button selected.
			buts[i] = new JCToggleButton(names[i]);
			buts[i].setBorder(new EmptyBorder(0, 10, 0, 0));
			buts[i].setFont(EtpUtil.getEtpfont("微软雅黑", Font.BOLD, 13));
			if(icons != null && StringUtils.isNotBlank(icons[i]))
				buts[i].setIcon(EtpUtil.getIcon(icons[i]));
			buts[i].setIconTextGap(6);
			buts[i].setPaintPressDown(false);
			buts[i].setHorizontalAlignment(SwingConstants.LEFT);
			buts[i].setPreferredSize(new Dimension(paneWidth - 1, butHeight));
			buts[i].setImage(selImage);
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
			set.add(i);
		}
	}
	
	private void initCenter() {
		initLeftUI();
		initRightUI();
	}
	
	private void initNorth(JPanel panel) {
		JPanel northPanel = new JPanel(new GridLayout(2, 1));
		northPanel.add(createSearchPanel());
		northPanel.add(createButtonPanel());
		panel.add(northPanel, BorderLayout.NORTH);
	}
	
	private JPanel createSearchPanel() {
		JPanel searchPanel = new JPanel();
		searchPanel.setPreferredSize(new Dimension(screenWidth, 35));
		searchPanel.setBackground(Color.WHITE);
		searchPanel.setBorder(new MatteBorder(0, 0, 1, 0, Color.gray));
		searchPanel.setLayout(new LineLayout(10, 10, 10, 4, 0, 10, 10, 0));
		JCLabel czlxlabel = new JCLabel("请选择查找类型:");
		czlxlabel.setHorizontalAlignment(JCLabel.RIGHT);
		czlxlabel.setPreferredSize(new Dimension(90, 25));
		searchPanel.add(czlxlabel, "Start");
		searchComboBox1 = new JCComboBox(new String[]{"姓名", "身份证明号码"});
		searchComboBox1.setPreferredSize(new Dimension(115, 25));
		searchPanel.add(searchComboBox1, "Start");
		searchJtf = new JCTextField();
		searchJtf.setPreferredSize(new Dimension(115, 25));
		searchPanel.add(searchJtf, "Start");
		JCLabel pmlabel = new JCLabel("请选择所得项目：");
		pmlabel.setHorizontalAlignment(JCLabel.RIGHT);
		pmlabel.setPreferredSize(new Dimension(100, 25));
		searchPanel.add(pmlabel, "Start");
		searchComboBox2 = new JMapComboBox();
		searchComboBox2.setPreferredSize(new Dimension(220, 25));
		java.util.Vector<Map<String,String>> pmData = new java.util.Vector<Map<String,String>>();
		HashMap<String,String> pmmap1 = new HashMap<String,String>(); 
		HashMap<String,String> pmmap2 = new HashMap<String,String>(); 
		HashMap<String,String> pmmap3 = new HashMap<String,String>(); 
		// Keys of the income-item filter. cxProcess turns "0" into "0101" and "1" into "0102", and
		// leaves "-1" as is, which isExist treats as no filter.
		pmmap1.put("-1", " -- 所有 -- ");
		pmmap2.put("0", "正常工资薪金");
		pmmap3.put("1", "外籍员工正常工资薪金");
		pmData.add(pmmap1);
		pmData.add(pmmap2);
		pmData.add(pmmap3);
		searchComboBox2.updateData(pmData);
		searchComboBox2.setSelectedIndex(0);
		searchPanel.add(searchComboBox2, "Start");
		JMButton searchBtn = new JMButton("查询");
		searchBtn.setPreferredSize(new Dimension(60, 25));
		searchBtn.setMultiClickThreshhold(1);
		searchBtn.setActionCommand("CZXX");
		searchBtn.addActionListener(this);
		searchPanel.add(searchBtn, "Start");
		return searchPanel;
	}
	
	/**
	 * Each toolbar button's action command is one of the strings actionPerformed branches on. This
	 * class is the listener for all of them.
	 */
	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setPreferredSize(new Dimension(screenWidth, 35));
		buttonPanel.setBorder(new MatteBorder(0, 0, 1, 0, Color.gray));
		buttonPanel.setLayout(new LineLayout(10, 10, 10, 5, 0, 10, 10, 0));
		JCLabel emp = new JCLabel();
		emp.setPreferredSize(new Dimension(5, 25));
		JMButton drsj = new JMButton("导入数据");
		drsj.setPreferredSize(new Dimension(80, 25));
		drsj.setActionCommand("DRSJ");
		drsj.addActionListener(this);
		buttonPanel.add(drsj,"Start");
		JMButton qksj = new JMButton("清空数据");
		qksj.setToolTipText("清空页面上所有数据");
		qksj.setPreferredSize(new Dimension(70, 25));
		qksj.setActionCommand("CLEARALL");
		buttonPanel.add(qksj,"Start");
		qksj.addActionListener(this);
		JMButton plxg = new JMButton("批量修改");
		plxg.setToolTipText("可批量修改某一列内容");
		plxg.setActionCommand("PLXG");
		plxg.addActionListener(this);
		plxg.setPreferredSize(new Dimension(60, 25));
		buttonPanel.add(plxg,"Start");
		JMButton tjh = new JMButton("添加行");
		tjh.setPreferredSize(new Dimension(60, 25));
		tjh.setActionCommand("ADDROW");
		buttonPanel.add(tjh,"Start");
		tjh.addActionListener(this);
		JMButton bjh = new JMButton("编辑行");
		bjh.setPreferredSize(new Dimension(60, 25));
		bjh.setActionCommand("EDITROW");
		buttonPanel.add(bjh,"Start");
		bjh.addActionListener(this);
		JMButton sch = new JMButton("删除行");
		sch.setToolTipText("支持鼠标拖动选中多行删除，也可按住Ctrl键逐条选中后删除。");
		sch.setActionCommand("DELETE");
		buttonPanel.add(sch,"Start");
		sch.addActionListener(this);
		JMButton dcsj = new JMButton("导出Excel");
		dcsj.setPreferredSize(new Dimension(60, 25));
		dcsj.setActionCommand("DCSJ");
		dcsj.addActionListener(this);
		buttonPanel.add(dcsj,"Start");
		sch.setPreferredSize(new Dimension(60, 25));
		JMButton xzmb = new JMButton("下载模版");
		xzmb.setActionCommand("XZMB");
		xzmb.setPreferredSize(new Dimension(60, 25));
		xzmb.addActionListener(this);
		buttonPanel.add(xzmb,"Start");
		JMButton xslsz = new JMButton("显示列设置");
		xslsz.setPreferredSize(new Dimension(70, 25));
		xslsz.addActionListener(this);
		xslsz.setActionCommand("XSLSZ");
		buttonPanel.add(xslsz,"End");
		return buttonPanel;
	}
	
	/**
	 * Fills the four tables once at start-up. With fhbj 0 it takes the first staged summary
	 * returned by GsjsDAO.queryHzjl and loads its detail and attachment rows. Rows are renumbered
	 * from 1, and attachments are split by bgry into the three tables. With any other fhbj it
	 * shows the constructor's lists unchanged.
	 */
	@SuppressWarnings("unchecked")
	private void loadZcData(){
		log.info("开始加载暂存数据!");
		String nsqj = GrsdsSbTemplateVariable.getNsqj();
		List<NfSbzsGssbhzjl> list = null;
		List<TdhyVO> vos = null;
		List<JmfbmxVO> jmvos = null;
		if(this.fhbj == 0){
			if(!this.sblx.equals("1")){
				NfSbzsGssbhzjl hzjl = new NfSbzsGssbhzjl();
				hzjl.setNsqj(nsqj);
				hzjl.setSbzt("01");
				list = GsjsDAO.queryHzjl(hzjl);
			}
			// When the query is skipped or finds nothing, vos and jmvos stay null, and the tables
			// keep whatever they already hold.
			if(list != null && !list.isEmpty()){
				log.info("查询到暂存数据,准备加载!");
				// Only the first summary in the list is used, and its xh links it to its detail
				// and attachment rows.
				long hzxh = list.get(0).getXh();
				GSmxjsVO mxjl = new GSmxjsVO();
				mxjl.setHzxh(hzxh);
				vos = GsjsDAO.queryTdhyMxjl(mxjl);
				JmfbmxVO jmfb = new JmfbmxVO();
				jmfb.setHzxh(hzxh);
				jmvos = GsjsDAO.queryJmMxjl(jmfb);
			}
			List<TdhyVO> mxvolist = new ArrayList<TdhyVO>();
			List<JmfbmxVO> jmlist = new ArrayList<JmfbmxVO>();
			List<JmfbmxVO> sslist = new ArrayList<JmfbmxVO>();
			List<JmfbmxVO> sybxlist = new ArrayList<JmfbmxVO>();
			int id = 1;
			int jmid = 1;
			int sxid = 1;
			int sybxid = 1;
			if(vos != null && !vos.isEmpty()){
				log.info("查询到暂存明细数据,共" + vos.size() + "条!");
				// Sequence numbers are reassigned from 1 in query order. For example, three staged
				// rows get xh 1, 2 and 3, whatever they were saved with.
				for(TdhyVO tvo : vos){
					tvo.setXh(id);
					id++;
					mxvolist.add(tvo);
				}
				pageTable.setPageData(mxvolist);
				pageTable.updateTableByManipule();
				log.info("暂存数据加载完毕!");
			}else{
				log.info("未查询到暂存明细数据!");
			}
			if(jmvos != null && !jmvos.isEmpty()){
				for(JmfbmxVO tvo : jmvos){
					// bgry "1" goes to the relief table and "0" to the treaty table. Any other
					// value, including blank, goes to the insurance table. Each table numbers its
					// own ids from 1.
					if(tvo.getBgry().equals("1")){//减免
						tvo.setId(jmid);
						tvo.setJmsx(GrsdsUtil.jmsxmap.get(tvo.getJmsxDm()));
						tvo.setJmxzmc(GrsdsUtil.jmxzmap.get(tvo.getJmxzDm()));
						jmid++;
						jmlist.add(tvo);
					}else if(tvo.getBgry().equals("0")){//税收协定
						tvo.setId(sxid);
						tvo.setXdgjjdq(GrsdsUtil.ssxdMap.get(tvo.getXdgjjdqDm()));
						//协定内容
						List<TyDmb> xdnrList = GrsdsUtil.xdnrList;
						// The loop does not stop at the first match, so if several TyDmb entries
						// share the code, the last one's names are kept.
						for(TyDmb tydm : xdnrList){
							if(tvo.getSdlxDm()!=null && tvo.getSdlxDm().equals(tydm.getDm())){
								tvo.setJmsx(tydm.getSxmc());
								tvo.setJmxzmc(tydm.getXzmc());
							}
						}
						sxid++;
						sslist.add(tvo);
					}else{//商业保险
						tvo.setId(sybxid);
						sybxid++;
						sybxlist.add(tvo);
					}
				}
				jmsxTable.getJmsxTable().setPageData(jmlist);
				jmsxTable.getJmsxTable().updateTableByManipule();
				ssxdTable.getSsxdTable().setPageData(sslist);
				ssxdTable.getSsxdTable().updateTableByManipule();
				sybxTable.getSybxTable().setPageData(sybxlist);
				sybxTable.getSybxTable().updateTableByManipule();
			}
		}else{
			NfSbzsGssbhzjl hzjl = new NfSbzsGssbhzjl();
			hzjl.setNsqj(nsqj);
			hzjl.setSbzt("01");
			list = GsjsDAO.queryHzjl(hzjl);
			// The lists from the constructor are put into the tables as given, with no renumbering
			// or name lookup.
			pageTable.setPageData(this.mxvos);
			pageTable.updateTableByManipule();
			jmsxTable.getJmsxTable().setPageData(this.jmmxs);
			jmsxTable.getJmsxTable().updateTableByManipule();
			ssxdTable.getSsxdTable().setPageData(this.sxmxs);
			ssxdTable.getSsxdTable().updateTableByManipule();
			sybxTable.getSybxTable().setPageData(this.sybxs);
			sybxTable.getSybxTable().updateTableByManipule();
		}
		log.info("加载暂存数据结束!");
	}
	
	/**
	 * Builds the bottom bar. Its commands SB_ZC (stage), SB_CAL (check and calculate), SB_SB
	 * (preview) and SB_GB (close) are handled in actionPerformed.
	 */
	private void initButtonUI() {
		Image image = EtpUtil.getImage("backbar.png");
		buttonPanel = new BackgroudImagePanle(image);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 0));
		buttonPanel.setBorder(new MatteBorder(1, 0, 0, 0, Color.gray));
		zcBut = new JCButton();
		// A multi-click threshold of 1000 ms makes the button ignore a second press within a
		// second. This keeps a double click from starting two workers.
		zcBut.setMultiClickThreshhold(1000);
		zcBut.setText("暂存");
		zcBut.setActionCommand("SB_ZC");
		zcBut.addActionListener(this);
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
		checkBut.setActionCommand("SB_CAL");
		checkBut.addActionListener(this);
		sbBut = new JCButton("申报预览");
		sbBut.setMultiClickThreshhold(1000);
		sbBut.setFont(EtpUtil.getEtpfont("微软雅黑", Font.PLAIN, 14));
		sbBut.setPreferredSize(new Dimension(83, 30));
		sbBut.setIcon(EtpUtil.getIcon("blue/069.png"));
		sbBut.setHorizontalTextPosition(SwingConstants.RIGHT);
		sbBut.setIconTextGap(0);
		sbBut.setActionCommand("SB_SB");
		sbBut.addActionListener(this);
		closeBut = new JCButton("关闭");
		closeBut.setFont(EtpUtil.getEtpfont("微软雅黑", Font.PLAIN, 14));
		closeBut.setPreferredSize(new Dimension(83, 30));
		closeBut.setIcon(EtpUtil.getIcon("blue/067.png"));
		closeBut.setHorizontalTextPosition(SwingConstants.RIGHT);
		closeBut.setIconTextGap(0);
		closeBut.setActionCommand("SB_GB");
		closeBut.addActionListener(this);
		buttonPanel.add(zcBut);
		buttonPanel.add(checkBut);
		buttonPanel.add(sbBut);
		buttonPanel.add(closeBut);
	}
	
	/**
	 * Returns at once while buts is still null or empty. Otherwise it shows or hides every button
	 * and its separator together and keeps set in step, so hidden buttons are skipped when
	 * ToglleAction recolours.
	 */
	public void setMenuItemVisible(boolean flag){
		if(this.buts == null || this.buts.length == 0) return;
		for(int i=0;i<this.buts.length;i++){
			if(flag)
				this.set.add(i);
			else
				this.set.remove(i);
			this.buts[i].setVisible(flag);
			this.lbseps[i].setVisible(flag);
		}
	}
	
	public ButtonGroup getGroup(){
		return this.group;
	}
	
	public JMPageTable getMxTable(){
		return this.pageTable;
	}
	
	/**
	 * The main, relief, treaty and insurance tables decide whether the user is asked to stage.
	 */
	public void gbckMethod(){
		List<TdhyVO> mxvos = (List<TdhyVO>) this.pageTable.getData();
		List<JmfbmxVO> jmvos = (List<JmfbmxVO>) this.jmsxTable.getJmsxPageTableData();
		List<JmfbmxVO> ssvos = (List<JmfbmxVO>) this.ssxdTable.getSsxdPageTableData();
		List<JmfbmxVO> sybxvos = (List<JmfbmxVO>) this.sybxTable.getSybxPageTableData();
		// With all four tables empty or null the frame is disposed without asking. Otherwise a yes
		// answer goes to zcsjMethod, which clears older staged records and stages in the
		// background through gbzcProcess.
		if((mxvos == null || mxvos.isEmpty()) && (jmvos == null || jmvos.isEmpty()) && (ssvos == null || ssvos.isEmpty()) && (sybxvos == null || sybxvos.isEmpty())){
			this.dispose();
		}else{
			JCMessageBox box = JCMessageBox.createQuestionMessageBox(this, "提示", "是否暂存当前页面的申报数据？");
			if(box.open() == JCMessageBox.YES){
				zcsjMethod();
			}else{
				this.dispose();
			}
		}
	}
	
	/**
	 * An error is logged and returned as an error message box; success returns null.
	 */
	public JCMessageBox gbzcProcess(){
		// This method is called by name from the LoadingWorker in zcsjMethod, as are the other
		// public methods returning JCMessageBox. Each name must stay equal to its string there.
		// Any exception from zcData, including a database failure, is turned into the returned
		// box.
		try {
			zcData();
		} catch(Exception e) {
			log.info("关闭按钮暂存数据失败" + e.getMessage());
			return JCMessageBox.createErrorMessageBox(this, "暂存失败", "暂存失败：<BR/>失败原因 ：" + e.getMessage());
		}
		return null;
	}
	
	/**
	 * Wraps the label in HTML with a red asterisk before it. The result is used as the header and
	 * as the column identifier that initSbsjTable looks columns up by.
	 */
	private String getName(String name){
		name = "<html><body><span style='color:red;position:relative;top:20px;font-size:13px'>*</span>&nbsp;" + name + "</body></html>";
		return name;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The file dialog is created on the first action of any kind and limited to .xls files.
		// Later branches only change its title, file name and filter.
		if(file == null){
			file = new JMFileDialog();
			file.setFileFilter(new FileNameExtensionFilter("excel文件","xls"));
			file.setAcceptAllFileFilterUsed(false);
		}
		String cmd = e.getActionCommand();
		if("ADDROW".equals(cmd)){
			new AddSbxxDialog(TdhySbxxFrame.this,0,null);
		}else if("EDITROW".equals(cmd)){
			this.editRow();
		}else if("CLEARALL".equals(cmd)){
			this.clearContent();
		}else if("DELETE".equals(cmd)){
			this.deleteRow();
		}else if("PLXG".equals(cmd)){
			if(pageTable.getData() != null && pageTable.getData().size() > 0){
				new PlxgDialog(TdhySbxxFrame.this);
			}else{
				JCMessageBox box = JCMessageBox.createInformationMessageBox(TdhySbxxFrame.this, "批量修改", "没有可以修改的数据。");
				box.open();
			}
		}
		else if("DRSJ".equals(cmd)){
			file.setDialogTitle("导入申报信息");
			if(file.openDialog(this)){
				// The table data is cleared before the worker starts. drProcess then reads the
				// chosen workbook into what getData returns.
				this.pageTable.setPageData(null);
				LoadingWorker dkworker = new LoadingWorker(this, this, "drProcess");
				dkworker.setProcessInfo("正在处理excel数据，请稍候...");
				dkworker.execute();
			}
		}else if("XZMB".equals(cmd)){
			file.setFileFilter(new FileNameExtensionFilter("*.xls", "xls"));
			file.setAcceptAllFileFilterUsed(false);
			file.setDialogTitle("下载申报信息模板");
			file.setFileName("特定行业申报信息模板" + DateUtil.format(Calendar.getInstance().getTime()) + ".xls");
			if (file.saveDialog(this)) {
				LoadingWorker loading = new LoadingWorker(TdhySbxxFrame.this, this, "xz");
				loading.setProcessInfo("正在下载申报信息模板,请稍候...");
				loading.execute();
			}
		}else if("DCSJ".equals(cmd)){
			file.setFileFilter(new FileNameExtensionFilter("*.xls", "xls"));
			file.setAcceptAllFileFilterUsed(false);
			file.setDialogTitle("导出数据");
			file.setFileName("特定行业申报信息" + DateUtil.format(Calendar.getInstance().getTime()) + ".xls");
			if(file.saveDialog(this)){
				LoadingWorker loading = new LoadingWorker(TdhySbxxFrame.this, this, "dcProcess");
				loading.setProcessInfo("正在导出申报情况信息,请稍候...");
				loading.execute();
			}
		}
		else if(e.getActionCommand().equals("SB_ZC")) {
			JCMessageBox box = null;
			String nsqj = GrsdsSbTemplateVariable.getNsqj();
			NfSbzsGssbhzjl hzjl = new NfSbzsGssbhzjl();
			hzjl.setNsqj(nsqj);
			// Here the staged summaries are matched by period only, with no status filter. If any
			// exist, the user must confirm, and they are deleted before zcProcess stages the
			// current tables.
			List<NfSbzsGssbhzjl> list = GsjsDAO.queryHzjl(hzjl);
			if(list != null && !list.isEmpty()){
				box = JCMessageBox.createQuestionMessageBox(this, "暂存数据", "本地已存在历史暂存数据，暂存当前申报数据将清空已有暂存数据，确认继续操作吗？");
				int option = box.open();
				if(option == JCMessageBox.YES){
					GsjsDAO.deleteHzMxjls(list);
					LoadingWorker loading = new LoadingWorker(this, this, "zcProcess");
					loading.execute();
				}
			}else{
				box = JCMessageBox.createQuestionMessageBox(this, "暂存数据", "确认暂存当前申报数据吗？");
				int option = box.open();
				if(option == JCMessageBox.YES){
					LoadingWorker loading = new LoadingWorker(this, this, "zcProcess");
					loading.execute();
				}
			}
		}
		else if("SB_CAL".equals(cmd)){
			List<TdhyVO> mxvos = (List<TdhyVO>) pageTable.getData();
			List<JmfbmxVO> jmsxs = (List<JmfbmxVO>)jmsxTable.getJmsxPageTableData();
			List<JmfbmxVO> ssxds = (List<JmfbmxVO>)ssxdTable.getSsxdPageTableData();
			List<JmfbmxVO> sybxs = (List<JmfbmxVO>)sybxTable.getSybxPageTableData();
			// Check-and-calculate does nothing when all four tables are empty or null. Otherwise
			// checkProcess runs in the background.
			if((mxvos==null || mxvos.isEmpty()) && (jmsxs==null || jmsxs.isEmpty()) && (ssxds==null || ssxds.isEmpty()) && (sybxs == null || sybxs.isEmpty())){
				return;
			}
			LoadingWorker loading = new LoadingWorker(TdhySbxxFrame.this,this,"checkProcess");
			loading.setProcessInfo("正在校验，请稍候...");
			loading.execute();
		}
		else if("SB_SB".equals(cmd)){
			List<TdhyVO> mxvos = (List<TdhyVO>) pageTable.getData();
			List<JmfbmxVO> jmsxs = (List<JmfbmxVO>)jmsxTable.getJmsxPageTableData();
			List<JmfbmxVO> ssxds = (List<JmfbmxVO>)ssxdTable.getSsxdPageTableData();
			// For preview only the main, relief and treaty tables decide whether sbProcess starts.
			if((mxvos==null || mxvos.isEmpty()) && (jmsxs==null || jmsxs.isEmpty()) && (ssxds==null || ssxds.isEmpty())){
				return;
			}else{
				LoadingWorker loading = new LoadingWorker(TdhySbxxFrame.this,this,"sbProcess");
				loading.setProcessInfo("正在校验，请稍候...");
				loading.execute();
			}
		}else if("SB_GB".equals(cmd)){
			// Closing asks about staging only when the main, relief, treaty or insurance table has rows.
			List<TdhyVO> mxvos = (List<TdhyVO>) pageTable.getData();
			List<JmfbmxVO> jmsxs = (List<JmfbmxVO>)jmsxTable.getJmsxPageTableData();
			List<JmfbmxVO> ssxds = (List<JmfbmxVO>)ssxdTable.getSsxdPageTableData();
			List<JmfbmxVO> sybxs = (List<JmfbmxVO>)sybxTable.getSybxPageTableData();
			if((mxvos==null || mxvos.isEmpty()) && (jmsxs==null || jmsxs.isEmpty()) && (ssxds==null || ssxds.isEmpty()) && (sybxs==null || sybxs.isEmpty())){
				JCMessageBox box = JCMessageBox.createQuestionMessageBox(this, "关闭", "确认关闭当前窗口吗？");
				int option = box.open();
				if(option == JCMessageBox.YES){
					this.dispose();
				}
			}else{
				JCMessageBox box = JCMessageBox.createQuestionMessageBox(this, "提示", "是否暂存当前页面的申报数据？");
				if(box.open() == JCMessageBox.YES){
					// The frame is disposed right after zcsjMethod returns, while the staging
					// started by its LoadingWorker runs in the background.
					zcsjMethod();
					this.dispose();
				}else{
					this.dispose();
				}
			}
		}else if("CZXX".equals(cmd)){//查找员工信息
			LoadingWorker loading = new LoadingWorker(TdhySbxxFrame.this, this, "cxProcess");
			loading.setProcessInfo("正在查询员工信息,请稍候...");
			loading.execute();
		}else if("XSLSZ".equals(cmd)){
			new XslszDialog(TdhySbxxFrame.this);
		}
	}
	
	/**
	 * Recalculates the tax fields of every row whose result is exactly "计税成功". Other rows keep
	 * their old figures, so validate must run first. It always returns true.
	 */
	public static boolean js(List<TdhyVO> mxvos){
		for(TdhyVO vo : mxvos){
			// Rows that failed validate are left as they are, with their error text, and no
			// amounts are calculated for them.
			if(!"计税成功".equals(vo.getJsjg()))continue;
			Calendar sdqjq = Calendar.getInstance();
			sdqjq.setTime(DateUtil.toDate(vo.getSdqjq()));
			Calendar sdqjz = Calendar.getInstance();
			sdqjz.setTime(DateUtil.toDate(vo.getSdqjz()));
			//实际月份数
			int bcyfs = GSsdsjsUtilityClass.calcSsqjYfs(sdqjq, sdqjz);
			// Monthly taxable income is (income minus exempt income, deductions total, yearly
			// allowance and donations) divided by the month count bcyfs, rounded to 2 places. For
			// example, 120000 income with 12000 deductions and 42000 allowance is 66000, which
			// over 12 months gives 5500.00.
			vo.setYpjynssde(GSsdsjsUtilityCalc.divide(GSsdsjsUtilityCalc.addMany(new double[]{vo.getQnsre(),-vo.getQnmssdje(),-vo.getQnsqkcxmjehj(),-vo.getQnjcfye(),-vo.getZykcdjze()}), bcyfs ,2));
			// A negative result is raised to 0. The bracket lookup then only matches a bracket
			// whose lower bound is 0.
			if(vo.getYpjynssde()<0){
				vo.setYpjynssde(0);
			}
			//查税率和速算扣除数
			try {
				// A lookup failure is only printed. The row keeps whatever rate and quick
				// deduction it already had, and the calculation goes on with them.
				calcHsSlAndSskcs(vo);
			} catch (TaxBaseBizException e1) {
				e1.printStackTrace();
			}
			//月平均应纳税额＝月平均应纳税所得额×适用税率－速算扣除数
			vo.setYpjynse(GSsdsjsUtilityCalc.addMany(new double[]{GSsdsjsUtilityCalc.mul(vo.getYpjynssde(), vo.getSl(),2),-vo.getSskcs()}));
			//应纳税额＝月平均应纳税额×实际月份数
			vo.setQnyingkjse(GSsdsjsUtilityCalc.mul(vo.getYpjynse(), bcyfs));
			//应补（退）税额＝应纳税额－减免税额－本年度已预缴税额
			vo.setYbtse(GSsdsjsUtilityCalc.addMany(new double[]{vo.getQnyingkjse(),-vo.getJmse(),-vo.getQnyujse()}));
			// A negative balance is shown as 0. Taking the 5500 example with a rate of 0.1 and
			// deduction 210, the monthly tax is 340 and 12 months give 4080. With 1000 relief and
			// 4000 prepaid, the result of -920 is stored as 0.
			if(vo.getYbtse()<0)
				vo.setYbtse(0);
		}
		return true;
	}
	
	/**
	 * 基础校验
	 * @param mxvos 申报明细
	 * @return 全部通过时为true
	 */
	public static boolean validate(List<TdhyVO> mxvos){
		// Checks each row in a fixed order and stops at the first failure for that row. Its jsjg
		// gets the error text, or "计税成功" if every check passes. The method returns false if any
		// row failed. It also rewrites the ID-type, tax-item and income-item codes and converts
		// 15-character numbers, so it changes the rows it checks.
		boolean validate = true;
		Calendar sdqjq = Calendar.getInstance();
		Calendar sdqjz = Calendar.getInstance();
		// zzhmTOxm keeps the first name seen for each ID type plus number. cfsb collects ID type
		// plus number plus start date, so the same person with the same start date is flagged as a
		// repeat.
		Map<String,String> zzhmTOxm = new HashMap<String, String>();
		Set<String> cfsb = new HashSet<String>();
		for(TdhyVO vo : mxvos){
			//先设置计税结果为空
			vo.setJsjg("");
			// Both Calendar objects are reused for every row. DateUtil.toDate must parse both
			// dates, or the exception leaves the loop and reaches the caller's catch.
			sdqjq.setTime(DateUtil.toDate(vo.getSdqjq()));
			sdqjz.setTime(DateUtil.toDate(vo.getSdqjz()));
			if(sdqjq.get(Calendar.DAY_OF_MONTH) != 1){
				vo.setJsjg("所得期间起需为该月第一天");
				validate = false;
				continue;
			}
			if(sdqjz.get(Calendar.DAY_OF_MONTH) != sdqjz.getActualMaximum(Calendar.DAY_OF_MONTH)){
				vo.setJsjg("所得期间止需为该月最后一天");
				validate = false;
				continue;
			}
			if(sdqjq.compareTo(sdqjz) > 0){
				vo.setJsjg("所得期间起不能大于所得期间止");
				validate = false;
				continue;
			}
			if(sdqjq.get(Calendar.YEAR) != sdqjz.get(Calendar.YEAR)){
				vo.setJsjg("所得期间起止必须为同一年份");
				validate = false;
				continue;
			}
			// A plain string prefix test: the start-date text must begin with the period string
			// from getNsqj.
			if(!vo.getSdqjq().startsWith(GrsdsSbTemplateVariable.getNsqj())){
				vo.setJsjg("所得期间超出本次申报期");
				validate = false;
				continue;
			}
			if(StringUtils.isBlank(vo.getXm())){
				vo.setJsjg("姓名不能为空");
				validate = false;
				continue;
			}
			try{
				GrsdsSbmxValidateUtil.validateZywxm(vo.getXm().trim(), "姓名");
			}catch(Exception e){
				vo.setJsjg(e.getMessage());
				validate = false;
				continue;
			}
			if(StringUtils.isBlank(vo.getZzlxmc())){
				vo.setJsjg("证件类型不能为空");
				validate = false;
				continue;
			}
			// A name missing from the map built at class load fails the row. A known name
			// overwrites any stale zzlxdm on the row.
			String zzlxdm = sfzjlxMCtoDM.get(vo.getZzlxmc());
			if(zzlxdm == null){
				vo.setJsjg("证件类型错误");
				validate = false;
				continue;
			}
			if(!zzlxdm.equals(vo.getZzlxdm())){
				vo.setZzlxdm(zzlxdm);
			}
			if(StringUtils.isBlank(vo.getZzhm())){
				vo.setJsjg("证件号码不能为空");
				validate = false;
				continue;
			}
			//证件类型为居民身份证且号码长度为15时转为18位
			if (vo.getZzlxdm().equals("201") && vo.getZzhm().trim().length() == 15) {
				try {
					vo.setZzhm(SfzmhmHelper.convertSfzhm(vo.getZzhm().trim()));
				} catch (TaxBaseBizException e1) {
					e1.printStackTrace();
				}
			}else{
				try{
					GrsdsSbmxValidateUtil.validateSfzhm(vo.getZzhm().trim(), "证件号码");
				}catch(Exception e){
					vo.setJsjg(e.getMessage());
					validate = false;
					continue;
				}
			}
			// 居民身份证件员工的（即证件类型代码=201)，员工姓名不能包含汉字或者“.”之外的字符
			if ("201".equals(vo.getZzlxdm())) {
				String msg = null;
				try {
					msg = SfzmhmHelper.validateSfzhmjy(vo.getZzhm());
				} catch (TaxBaseBizException e) {
					e.printStackTrace();
				}
				if (StringUtils.isNotBlank(msg)) {
					vo.setJsjg(msg);
					validate = false;
					continue;
				} else {
					if(!GrsdsSbmxValidateUtil.isChinese(vo.getXm())){
						vo.setJsjg("证件类型为居民身份证姓名不能包含非汉字或者“.”之外字符");
						validate = false;
						continue;
					}
				}
			}
			if(StringUtils.isBlank(vo.getSdxmmc())){
				vo.setJsjg("所得项目不能为空");
				validate = false;
				continue;
			}
			// The map value has the form "zspm|sdxm". When the row's pair differs, both codes are
			// reset from the two sides of the first "|".
			String sdxmdm = sdxmMCtoDM.get(vo.getSdxmmc());
			if(sdxmdm == null){
				vo.setJsjg("所得项目错误");
				validate = false;
				continue;
			}
			if(!sdxmdm.equals(vo.getZspmDm()+"|"+vo.getSdxmdm())){
				int index = sdxmdm.indexOf("|");
				vo.setZspmDm(sdxmdm.substring(0,index));
				vo.setSdxmdm(sdxmdm.substring(index+1));
			}
			//判断是否存在相同的证件类型与证件代码
			String key = vo.getZzlxdm() + vo.getZzhm();
			// The first row for an ID wins. A later row with the same type and number but another
			// name fails, while the first row stays valid.
			String value = zzhmTOxm.get(key);
			if(value == null){
				zzhmTOxm.put(key, vo.getXm());
			}else{
				if (!value.equals(vo.getXm())) {
					// 存在相同身份证号，姓名必须一致
					vo.setJsjg("存在相同身份证号，姓名必须一致");
					validate = false;
					continue;
				}
			}
			//年减除费用不能为0
			if(vo.getQnjcfye() == 0){
				vo.setJsjg("年减除费用不能为0");
				validate = false;
				continue;
			}
			if(vo.getQnsre() < vo.getQnmssdje()){
				vo.setJsjg("全年收入额必须大于等于年免税所得");
				validate = false;
				continue;
			}
			// The repeat key is added before the amount check below. A row failing that check
			// still blocks later rows with the same key.
			key = vo.getZzlxdm()+vo.getZzhm()+vo.getSdqjq();
			if(cfsb.contains(key)){
				vo.setJsjg("重复申报");
				validate = false;
				continue;
			}
			
			cfsb.add(key);
			// Income above 1e11 fails the row even after every other check has passed.
			if(vo.getQnsre()>100000000000.0){
				vo.setJsjg("系统不支持申报收入总额超过1000亿");
				validate = false;
				continue;
			}
			vo.setJsjg("计税成功");
		}
		
		return validate;
	}
	
	//减免事项等的基础校验
	public static void basicJmValidate(List<JmfbmxVO> vos){
		// Runs validateJmSingle on each attachment row. A null or empty list is only logged.
		if(vos == null || vos.isEmpty()){
			log.info("数据为空,基本校验结束!");
			return;
		}
		for(JmfbmxVO vo : vos){
			validateJmSingle(vo);
		}
	}
	
	//减免事项等基础校验简单
	public static void validateJmSingle(JmfbmxVO vo){
		// Checks one attachment row and stops at the first failure. It sets jsbj to "1" with a
		// message on failure, or to "0" with "计税成功" on success. Which fields are required depends
		// on bgry: "1" needs relief codes, "0" needs treaty fields, and "" needs the insurance
		// code.
		if(StringUtils.isNotBlank(vo.getXm())){
			try{
				GrsdsSbmxValidateUtil.validateZywxm(vo.getXm(), "姓名");
			}catch(Exception e){
				vo.setJsbj("1");
				vo.setJsjg(e.getMessage());
				return;
			}
		}
		if(StringUtils.isBlank(vo.getZjlxDm())){
			vo.setJsbj("1");
			vo.setJsjg("证件类型为空");
			return;
		}
		//证件类型为居民身份证时，证件号码必须满足身份证校验规则
		if(vo.getZjlxDm().equals("201")&&StringUtils.isNotBlank(vo.getZjhm())){
			String msg = "";
			try {
				// A TaxBaseBizException from this call is caught by the outer handler, which fails
				// the row with a format message. A failed conversion is caught by the inner one
				// and appends its message instead.
				msg = SfzmhmHelper.validateSfzhmjy(vo.getZjhm());
				//身份证号码长度为15时转为18位
				if (vo.getZjhm().trim().length() == 15) {
					try {
						vo.setZjhm(SfzmhmHelper.convertSfzhm(vo.getZjhm()));
					} catch (TaxBaseBizException e) {
						vo.setJsbj("1");
						vo.setJsjg(StringUtils.trimToEmpty(vo.getJsjg()) + " " + "身份证校验出错");
						return;
					}
				}
			} catch (TaxBaseBizException e) {
				e.printStackTrace();
				vo.setJsbj("1");
				vo.setJsjg("身份证号码格式不正确");
				return;
			}
			
			if(StringUtils.isNotBlank(msg)){
				vo.setJsbj("1");
				vo.setJsjg(msg);
				return;
			}
		}
		
		if(StringUtils.isBlank(vo.getZjhm())){
			vo.setJsbj("1");
			vo.setJsjg("证件号码为空");
			return;
		}

		try{
			GrsdsSbmxValidateUtil.validateSfzhm(vo.getZjhm(), "证件号码");
		}catch(Exception e){
			vo.setJsbj("1");
			vo.setJsjg(e.getMessage());
			return;
		}
		// bgry is compared with equals on the row's value, so every attachment row needs a
		// non-null bgry here.
		if(vo.getBgry().equals("1") && StringUtils.isBlank(vo.getJmsxDm())){
			vo.setJsbj("1");
			vo.setJsjg("减免事项为空");
			return;
		}
		if(vo.getBgry().equals("1") && StringUtils.isBlank(vo.getJmxzDm())){
			vo.setJsbj("1");
			vo.setJsjg("减免性质名称为空");
			return;
		}
		if(vo.getBgry().equals("0") && StringUtils.isBlank(vo.getSdlxDm())){
			vo.setJsbj("1");
			vo.setJsjg("所得类型为空");
			return;
		}
		if(vo.getBgry().equals("0") && StringUtils.isBlank(vo.getXdgjjdqDm())){
			vo.setJsbj("1");
			vo.setJsjg("协定国家及地区为空");
			return;
		}
		if(vo.getBgry().equals("0") && StringUtils.isBlank(vo.getSsxdmcjtk())){
			vo.setJsbj("1");
			vo.setJsjg("税收协定名称及条款为空");
			return;
		}
		// The insurance check applies only when bgry is exactly the empty string.
		if(vo.getBgry().equals("") && StringUtils.isBlank(vo.getSysbm())){
			vo.setJsbj("1");
			vo.setJsjg("税优识别码为空");
			return;
		}
		vo.setJsbj("0");
		vo.setJsjg("计税成功");
	}
	
	/**
	 * 查询税率和速算扣除数,并设置到当前行
	 */
	public static void calcHsSlAndSskcs(TdhyVO mxvo) throws TaxBaseBizException{
		// Loads the bracket table on first use. It takes the first row whose zspm_dm, trimmed, is
		// a prefix of the row's zspmDm and whose range holds the monthly taxable income. A bracket
		// whose lower bound is 0 includes that bound, and the others exclude theirs, so a boundary
		// value falls into the lower bracket. With no match, sl and sskcs stay unchanged.
		if(GrsdsUtil.sskcbList ==null){
			GrsdsUtil.loadSskcs();//加载数据
		}
		for (CsSbSskcb kcb : GrsdsUtil.sskcbList) {
			// A monthly income of exactly 0 can only match a bracket whose lower bound is 0,
			// because the second branch needs the income to exceed the lower bound.
			String zspmdm = mxvo.getZspmDm();
			// 下限为0的档次：下限<=月平均应纳税所得额<=上限
			if (kcb.getLjbzq() == 0.00 && zspmdm.startsWith(kcb.getZspm_dm().trim()) 
					&& (kcb.getLjbzq() <= mxvo.getYpjynssde() && mxvo.getYpjynssde() <= kcb.getLjbzz())) {
				mxvo.setSl(kcb.getSysl());
				mxvo.setSskcs(kcb.getSskcs());
				break;
			}
			// 其他档次：下限<月平均应纳税所得额<=上限
			else if (zspmdm.startsWith(kcb.getZspm_dm().trim()) && kcb.getLjbzq() < mxvo.getYpjynssde() 
					&& mxvo.getYpjynssde() <= kcb.getLjbzz()) {
				mxvo.setSl(kcb.getSysl());
				mxvo.setSskcs(kcb.getSskcs());
				break;
			}
		}
	}
	
	/**
	 * Removes the selected rows from the table's own list, then renumbers xh from 1. For example,
	 * deleting rows 2 and 4 of five leaves three rows numbered 1, 2 and 3.
	 */
	public void deleteRow(){
		List<TdhyVO> list = null;
		List<TdhyVO> temp = null;
		list = (List<TdhyVO>) this.pageTable.getData();
		temp = (List<TdhyVO>) this.pageTable.getModel().getSelectedRowDatas();
		if(temp == null || temp.isEmpty()){
			return;
		}
		if(temp.size() == 0){
			JCMessageBox.createInformationMessageBox(this, "删除数据", "请选择要删除的数据。");
			return;
		}else{
			JCMessageBox box = JCMessageBox.createQuestionMessageBox(this, "删除数据", "确认删除当前选中的<font color='red'>&nbsp;&nbsp;" + temp.size() + "&nbsp;&nbsp;</font>条数据吗？");
			int option = box.open();
			if(option == JCMessageBox.YES){
				// The selected row objects are removed by equality from the backing list, going
				// from the last selected to the first.
				for (int j = temp.size() - 1; j >= 0; j--) {
					list.remove(temp.get(j));
				}
				for(int n=1;n<=list.size();n++){
					list.get(n-1).setXh(n);
				}
				this.pageTable.updateTableByManipule();
			}
		}
	}
	
	/**
	 * Clears only the detail table's list in place. The three attachment tables keep their rows.
	 */
	private void clearContent(){
		JCMessageBox box = null;
		if(pageTable.getData() == null || pageTable.getData().size() <= 0){
			box = JCMessageBox.createQuestionMessageBox(this, "提示", "当前页面没有数据，不需要清空。");
			box.open();
		}else{
			box = JCMessageBox.createQuestionMessageBox(this, "提示", "此操作将清空当前页面所有数据，请确认是否继续？");
			int option = box.open();
			if(option == JCMessageBox.YES) {
				if(pageTable.getData() != null && pageTable.getData().size() > 0){
					pageTable.getData().clear();
					pageTable.updateTableByManipule();
				}
			}
		}
	}
	
	/**
	 * Edits the selected row through the same dialog as a double-click, in mode 1. Without a
	 * selection it only shows a prompt.
	 */
	public void editRow(){
		if(this.pageTable.getTable().getSelectedRow() >= 0){
			TdhyVO vo = (TdhyVO) pageTable.getModel().getSelectedRowData();
			new AddSbxxDialog(TdhySbxxFrame.this, 1, vo);
		}else{
			JCMessageBox.createInformationMessageBox(this, "提示", "请先选择要编辑的数据。").open();
		}
	}
	
	/**
	 * Deletes staged summaries for the period whose yzpzzldm equals the code below, the same code
	 * zcData writes. It then stages again in the background through gbzcProcess.
	 */
	public void zcsjMethod(){
		String nsqj = GrsdsSbTemplateVariable.getNsqj();
		NfSbzsGssbhzjl hzjl = new NfSbzsGssbhzjl();
		hzjl.setNsqj(nsqj);
		hzjl.setYzpzzldm("BDA0610355");
		List<NfSbzsGssbhzjl> list = GsjsDAO.queryHzjl(hzjl);
		if(list != null && !list.isEmpty()){
			GsjsDAO.deleteHzMxjls(list);
		}
		LoadingWorker loading = new LoadingWorker(this, this, "gbzcProcess");
		loading.execute();
	}
	
	/**
	 * Returns a success box listing the row count of each table, or an error box with the
	 * exception message. Each table's data must be non-null here because the message calls size on
	 * it.
	 */
	public JCMessageBox zcProcess(){
		JCMessageBox box = null;
		try {
			if(zcData()){
				box = JCMessageBox.createInformationMessageBox(this, "暂存成功",
						"暂存成功："+"<BR/>&nbsp;" +
								" &nbsp;&nbsp;&nbsp;  申报数据 " + pageTable.getData().size() + " 条，"
								+ "<BR/>&nbsp;" +
								" &nbsp;&nbsp;&nbsp; 减免事项附表申报数据" + jmsxTable.getJmsxPageTableData().size() + "条，"
								+ "<BR/>&nbsp;" +
								" &nbsp;&nbsp;&nbsp; 税收事项附表申报数据" + ssxdTable.getSsxdPageTableData().size() + "条，"
								+ "<BR/>&nbsp;" +
								" &nbsp;&nbsp;&nbsp; 商业保险附表申报数据" + sybxTable.getSybxPageTableData().size() + "条。");
			}
		} catch(Exception e) {
			box = JCMessageBox.createErrorMessageBox(this, "暂存失败", "暂存失败：<BR/>失败原因 ：" + e.getMessage());
		}
		return box;
	}
	
	/**
	 * If the bundled template exists, it is copied to the chosen path. Otherwise the file at the
	 * URL in the gssbxxmb property is streamed into the chosen file in 1024-byte blocks. Either
	 * way a success or error box is returned.
	 */
	public JCMessageBox xz(){
		JCMessageBox box = null;
		boolean flag = false;
		File mbFile = new File(TdhyExcelReader.SBXXMB03);
		if(!mbFile.exists()){//资源目录下申报信息模板无法获取时从服务器上下载文件
			BufferedInputStream bis = null;
			BufferedOutputStream bos = null;
			try {
				mbFile = file.getSelectedFile();
				// An empty property value makes the URL constructor throw, which is an
				// IOException. The download then reports failure.
				String gssbxxmbUrl = PropertiesConfigManager.getProperty("gssbxxmb", "");
				URL url = new URL(gssbxxmbUrl);
				bis = new BufferedInputStream(url.openStream());
				bos = new BufferedOutputStream(new BufferedOutputStream(new FileOutputStream(mbFile)));
				int len = -1;
				byte[] buf = new byte[1024];
				while((len = bis.read(buf)) != -1){
					bos.write(buf, 0, len);
					bos.flush();
				}
				bos.close();
				bis.close();
				flag = true;
			} catch (IOException e) {
				flag = false;
				e.printStackTrace();
			} finally{
				if(bos != null){
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(bis != null){
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}else{
			flag = FileUtil.copyFile(TdhyExcelReader.SBXXMB03, file.getAbsolutePathName());
		}
		if(flag){
			box = JCMessageBox.createInformationMessageBox(this, "提示", "申报表模板下载成功！<br />导入系统后请点击【校验及计税】按钮进行计税。");
		}else{
			box = JCMessageBox.createErrorMessageBox(this, "提示", "申报信息模板下载失败。");
		}
		return box;
	}
	
	/**
	 * Replaces the staged data for the period with the current tables. It deletes old records,
	 * then inserts a summary row whose counts and totals come from the detail table. That
	 * summary's xh is written into every detail and attachment row before they are inserted. It
	 * returns true or rethrows the failure.
	 */
	private boolean zcData() throws Exception{
		boolean res = false;
		NfSbzsGssbhzjl hzjl = new NfSbzsGssbhzjl();
		hzjl.setNsqj(GrsdsSbTemplateVariable.getNsqj());
		hzjl.setNsrsbh(GrsdsCurrentUser.getNsrsbh());
		hzjl.setSbzt("01");
		hzjl.setZgsbxh("");
		hzjl.setZfbj("0");
		long sbzrs = 0;
		long jmsxfbs = 0;
		long ssxdfbs = 0;
		long sybxfbs = 0;
		double srehzje = 0d;
		double ynseze = 0d;
		double yingnse = 0d;
		// Old staged records for this period and code are removed before the new summary is
		// inserted.
		GsjsDAO.deleteZcData(GrsdsSbTemplateVariable.getNsqj(), "BDA0610355");
		List<TdhyVO> temp = new ArrayList<TdhyVO>();
		List<JmfbmxVO> jmfb = new ArrayList<JmfbmxVO>();
		List<TdhyVO> mxvos = (List<TdhyVO>) pageTable.getData();
		if(mxvos != null && !mxvos.isEmpty()){
			//明细项目
			sbzrs = mxvos.size();
			// Totals come from the rows as last calculated. For example, two rows with income 1000
			// and 2000 give srehzje 3000.
			for(TdhyVO vo : mxvos){
				srehzje += vo.getQnsre();
				ynseze += vo.getYbtse();
				yingnse += vo.getQnyingkjse();
			}
			temp.addAll(mxvos);
		}
		List<JmfbmxVO> jmsxs = (List<JmfbmxVO>) jmsxTable.getJmsxPageTableData();
		if(jmsxs != null && !jmsxs.isEmpty()){
			jmsxfbs = jmsxs.size();
			jmfb.addAll(jmsxs);
		}
		List<JmfbmxVO> ssxds = (List<JmfbmxVO>) ssxdTable.getSsxdPageTableData();
		if(ssxds != null && !ssxds.isEmpty()){
			ssxdfbs = ssxds.size();
			jmfb.addAll(ssxds);
		}
		List<JmfbmxVO> sybxs = (List<JmfbmxVO>) sybxTable.getSybxPageTableData();
		if (sybxs != null && !sybxs.isEmpty()) {
			sybxfbs = sybxs.size();
			jmfb.addAll(sybxs);
		}
		
		hzjl.setSbzrs(sbzrs);
		hzjl.setSrehzje(srehzje);
		hzjl.setSkzeje(ynseze);
		hzjl.setYingnse(yingnse);
		hzjl.setSrssqq(DateUtil.format(GrsdsSbTemplateVariable.getSdqq()));
		hzjl.setSrssqz(DateUtil.format(GrsdsSbTemplateVariable.getSdqz()));
		hzjl.setLr_sj(System.currentTimeMillis()+"");
		hzjl.setYzpzzldm("BDA0610355");
		try {
			GsjsDAO.insertNfSbzsGssbhzjl(hzjl);
			// The summary must be inserted first because its xh, read back afterwards, becomes
			// each detail row's hzxh. The rows are the live table objects, so they keep this hzxh.
			for(TdhyVO vo : temp){
				vo.setHzxh(hzjl.getXh());
			}
			GsjsDAO.insertNfTdhySbMxjl(temp);
			// All three attachment tables are saved in one insert, each row tagged with the same
			// summary xh.
			for(JmfbmxVO vo : jmfb){
				vo.setHzxh(hzjl.getXh());
			}
			GsjsDAO.insertNfSbzGsjmmxjl(jmfb);
			res = true;
		} catch (Exception e) {
			e.printStackTrace();
			log.error("暂存数据失败：<BR/>失败原因：" + e.getMessage());
			throw e;
		}
		return res;
	}

	/**
	 * Validates and calculates every table and marks bad rows. Stages in order: repeated
	 * attachments, people missing from the main table, insurance limits, filing status from a
	 * remote query, and relief totals against the main table. Each failing stage opens its own
	 * notice and returns null. Otherwise it returns a box counting passed and failed rows.
	 */
	public JCMessageBox checkProcess(){
		JCMessageBox box = null;
		List<TdhyVO> mxvos = (List<TdhyVO>) pageTable.getData();
		List<JmfbmxVO> jmsxs = (List<JmfbmxVO>)jmsxTable.getJmsxPageTableData();
		double tdhyserhj = 0d;
		double tdhyyingnsehj = 0d;
		double tdhyybtsehj = 0d;
		// These totals are taken before validate and js run below, so the label shows the amounts
		// the rows held before this check.
		if(mxvos !=  null){
			for(TdhyVO vo : mxvos){
				tdhyserhj += vo.getQnsre();
				tdhyyingnsehj += vo.getQnyingkjse();
				tdhyybtsehj += vo.getYbtse();
			}
		}
		pageTable.setHjLabel(tdhyserhj, tdhyyingnsehj, tdhyybtsehj);
		List<JmfbmxVO> ssxds = (List<JmfbmxVO>)ssxdTable.getSsxdPageTableData();
		List<JmfbmxVO> sybxs = (List<JmfbmxVO>)sybxTable.getSybxPageTableData();
		List<JmfbmxVO> jmmxs = new ArrayList<JmfbmxVO>();
		if(jmsxs != null && !jmsxs.isEmpty()){
			jmmxs.addAll(jmsxs);
		}
		if(ssxds!=null && !ssxds.isEmpty()){
			jmmxs.addAll(ssxds);
		}
		if(sybxs!=null && !sybxs.isEmpty()){
			jmmxs.addAll(sybxs);
		}
		try{
			//申报明细校验,计税
			validate(mxvos);
			// The detail rows must be validated before js, because js only calculates rows that
			// validate marked "计税成功".
			js(mxvos);
			//减免明细校验
			basicJmValidate(jmmxs);
			//重复申报,重复减免
			HashSet<String> jmset = new HashSet<String>();
			// jmset is shared by relief and insurance rows, each with its own key shape. ssset
			// holds treaty rows keyed by name, ID and income type. Only the second and later
			// copies of a key are flagged.
			HashSet<String> ssset = new HashSet<String>();
			if(jmmxs != null && !jmmxs.isEmpty()){
				for (int i = 0; i < jmmxs.size(); i++) {
					JmfbmxVO vo = jmmxs.get(i);
					if (vo.getBgry().equals("1")) {//减免事项附表
						String jmkey = vo.getXm() + vo.getZjlxDm() + vo.getZjhm() + vo.getJmsxDm() + vo.getJmxzDm();
						if (jmset.contains(jmkey)) {
							vo.setJsbj("1");
							vo.setJsjg("该纳税人有重复记录，请修改数据或删除重复数据。");
						}else{
							jmset.add(jmkey);
						}
					}else if(vo.getBgry().equals("")){
						// Insurance rows are keyed by name, ID type, number and the insurance
						// code, so one person may hold several different policies.
						String jmkey = vo.getXm() + vo.getZjlxDm() + vo.getZjhm() + vo.getSysbm();
						if (jmset.contains(jmkey)) {
							vo.setJsbj("1");
							vo.setJsjg("该纳税人有重复记录，请修改数据或删除重复数据。");
						}else{
							jmset.add(jmkey);
						}
					}else{//税收附表
						String sskey = vo.getXm() + vo.getZjlxDm() + vo.getZjhm() + vo.getSdlxDm();
						if (ssset.contains(sskey)) {
							vo.setJsbj("1");
							vo.setJsjg("该纳税人有重复记录，请修改数据或删除重复数据。");
						}else{
							ssset.add(sskey);
						}
					}
				}
			}
			//一致性校验
			//申报数据的减免税额等于减免事项附表中的相应纳税人的减免金额
			Map<String,TdhyVO> gsmap = new HashMap<String,TdhyVO>();
			// gsmap and jmmap are keyed by name, ID type and number. A later row with the same key
			// replaces the earlier one, so only the last relief or treaty row per person is
			// compared below.
			Map<String,JmfbmxVO> jmmap = new HashMap<String,JmfbmxVO>();
			Map<String,JmfbmxVO> sybxMap = new HashMap<String, JmfbmxVO>();
			Map<String,JmfbmxVO> sybxzcMap = new HashMap<String, JmfbmxVO>();
			List<Map<String,JmfbmxVO>> sybxList = new ArrayList<Map<String, JmfbmxVO>>();
			Map<String,TdhyVO> sybx_gzxjjy = new HashMap<String,TdhyVO>();
			if(mxvos != null && !mxvos.isEmpty()){
				for(int j = 0; j<mxvos.size(); j++){//读出申报数据的信息
					TdhyVO gsvo = mxvos.get(j);
					String gskey = gsvo.getXm() + gsvo.getZzlxdm() + gsvo.getZzhm();
					gsmap.put(gskey, gsvo);
					sybx_gzxjjy.put(gskey, gsvo);
				}
			}
			if(jmmxs != null && !jmmxs.isEmpty()){
				for(int i = 0; i< jmmxs.size(); i++){
					JmfbmxVO vo = jmmxs.get(i);
					// Each insurance row goes into sybxMap under the person key plus "@" plus its
					// code, and also into a new single-entry map in sybxList. Splitting a key at
					// "@" and taking the first part gives back the person key.
					if(vo.getBgry().equals("")){//商业保险附表
						String jmStr = vo.getXm() + vo.getZjlxDm() + vo.getZjhm()+"@"+vo.getSysbm();
						sybxzcMap = new HashMap<String, JmfbmxVO>();
						sybxMap.put(jmStr, vo);
						sybxzcMap.put(jmStr, vo);
						sybxList.add(sybxzcMap);
					}else{
						String jmkey = vo.getXm() + vo.getZjlxDm() + vo.getZjhm();
						jmmap.put(jmkey, vo);
					}
				}
			}
			//减免附表中的纳税人在主表申报数据明细中不存在
			int sbjmcwbz = 0;
			// sbjmcwbz is not reset between stages, so any stage's failures also count toward the
			// later tests.
			if(jmmap!=null && !jmmap.isEmpty()){
				Iterator<Entry<String, JmfbmxVO>> jmfb = jmmap.entrySet().iterator();
				while(jmfb.hasNext()){
					Entry<String, JmfbmxVO> jmfben = jmfb.next();
					if (!gsmap.containsKey(jmfben.getKey())) {
						jmmap.get(jmfben.getKey()).setJsbj("1");
						jmmap.get(jmfben.getKey()).setJsjg("减免附表中的纳税人在主表申报数据明细中不存在。");
						sbjmcwbz++;
					}
				}
				if(sbjmcwbz>0){
					box = JCMessageBox.createInformationMessageBox(this, "提醒", "减免附表中的纳税人在主表申报数据明细中不存在。");
					box.open();
					return null;
				}
			}
			/*******************************************商业保险额外校验**********************************************/
			//商业保险附表中的纳税人在主表申报数据明细中不存在
			if(sybxList != null && sybxList.size()>0){
				// An insurance row fails when its person key has no match in the main table.
				for(int i = 0; i<sybxList.size();i++){
					Map<String,JmfbmxVO> sybx_Map = sybxList.get(i);
					Iterator ii = sybx_Map.entrySet().iterator();
					while(ii.hasNext()){
						Entry<String, JmfbmxVO> sybx = (Entry<String, JmfbmxVO>) ii.next();
						String sybx_key = sybx.getKey();
						if(!gsmap.containsKey(sybx_key.split("@")[0])){
							sybxMap.get(sybx_key).setJsbj("1");
							sybxMap.get(sybx_key).setJsjg("商业保险附表中的纳税人在主表申报数据明细中不存在。");
							sbjmcwbz++;
						}
					}
				}
				if(sbjmcwbz>0){
					box = JCMessageBox.createInformationMessageBox(this, "提醒", "商业保险附表中的纳税人在主表申报数据明细中不存在。");
					box.open();
					return null;
				}
			}
			//同一纳税人 ，本期扣除额之和必须<=主表所得项目为“工资、薪金” 时，其他扣除项目的值
			if(sybxList != null && sybxList.size()>0){
				if(sybx_gzxjjy!=null && sybx_gzxjjy.size()>0){
					double sybxbqje = 0.0;
					double qtje = 0.0;
					Map<String,Double> sybxbqjemap = new HashMap<String, Double>();
					// Adds up bqkcje per person across all their policies. For example, policies
					// of 1500 and 1000 for one person give 2500.
					for(int i = 0;i < sybxList.size(); i++){
						Map<String,JmfbmxVO> sybx_Map = sybxList.get(i);
						Iterator ii = sybx_Map.entrySet().iterator();
						while(ii.hasNext()){
							Entry<String, JmfbmxVO> sybx = (Entry<String, JmfbmxVO>) ii.next();
							String sybx_key = sybx.getKey();
							JmfbmxVO sybx_vale = sybx.getValue();
							if(sybxbqjemap.get(sybx_key.split("@")[0]) != null){
								sybxbqjemap.put(sybx_key.split("@")[0], GSsdsjsUtilityCalc.addMany(sybxbqjemap.get(sybx_key.split("@")[0]), sybx_vale.getBqkcje()));
							}else{
								sybxbqjemap.put(sybx_key.split("@")[0], sybx_vale.getBqkcje());
							}
						}
					}
					// For each person, the total is tested in order: below 0, above 2400, then
					// above the main row's qnsqkcxmqtje. Only the first failing test applies. In
					// the 2500 example the total exceeds 2400, so every policy of that person is
					// flagged.
					Iterator ii = sybxbqjemap.entrySet().iterator();
					while(ii.hasNext()){
						Entry<String,Double> sybx_bqje = (Entry<String, Double>) ii.next();
						String sybxbqje_key = sybx_bqje.getKey();
						if(sybx_gzxjjy.containsKey(sybxbqje_key)){
							sybxbqje = sybx_bqje.getValue();
							qtje = sybx_gzxjjy.get(sybxbqje_key).getQnsqkcxmqtje();
							if(sybxbqje < 0.00){
								Iterator iii = sybxMap.entrySet().iterator();
								while(iii.hasNext()){
									Entry<String,JmfbmxVO> sybxmap = (Entry<String,JmfbmxVO>)iii.next();
									String sybx_key = sybxmap.getKey();
									if(sybxbqje_key.equals(sybx_key.split("@")[0])){
										sybxMap.get(sybx_key).setJsbj("1");
										sybxMap.get(sybx_key).setJsjg("商业保险附表中的同一个纳税人本期金额累加<0。");
										sbjmcwbz++;
									}
								}
							}else if(sybxbqje > 2400.0){
								Iterator iii = sybxMap.entrySet().iterator();
								while(iii.hasNext()){
									Entry<String,JmfbmxVO> sybxmap = (Entry<String,JmfbmxVO>)iii.next();
									String sybx_key = sybxmap.getKey();
									if(sybxbqje_key.equals(sybx_key.split("@")[0])){
										sybxMap.get(sybx_key).setJsbj("1");
										sybxMap.get(sybx_key).setJsjg("商业保险附表中的同一纳税人本期金额累加>2400.00。");
										sbjmcwbz++;
									}
								}
							}else if(qtje < sybxbqje){
								// A total within 0 and 2400 still fails when it is larger than the
								// main row's other-deductions amount. For example, 1800 against
								// 1500 fails.
								Iterator iii = sybxMap.entrySet().iterator();
								while(iii.hasNext()){
									Entry<String,JmfbmxVO> sybxmap = (Entry<String,JmfbmxVO>)iii.next();
									String sybx_key = sybxmap.getKey();
									if(sybxbqje_key.equals(sybx_key.split("@")[0])){
										sybxMap.get(sybx_key).setJsbj("1");
										sybxMap.get(sybx_key).setJsjg("商业保险附表中的同一纳税人本期金额之和大于主表申报数据明细中其他金额。");
										sbjmcwbz++;
									}
								}
							}
						}
					}
				}
				if(sbjmcwbz>0){
					box = JCMessageBox.createInformationMessageBox(frame, "提醒", "商业保险附表中的纳税人纳税人本期金额填写有误，请查看最后一列校验结果。");
					box.open();
					return null;
				}
				
				//年度保费不能小于月度保费
				if(sybxList != null && sybxList.size()>0){
					// Each policy is checked alone: a monthly premium above the yearly premium
					// fails it.
					double ndje = 0.0;
					double ydje = 0.0;
					for(int i = 0; i<sybxList.size(); i++){
						Map<String,JmfbmxVO> sybx_Map = sybxList.get(i);
						Iterator ii = sybx_Map.entrySet().iterator();
						while(ii.hasNext()){
							Entry<String, JmfbmxVO> sybx = (Entry<String, JmfbmxVO>) ii.next();
							String sybx_key = sybx.getKey();
							JmfbmxVO sybx_value = sybx.getValue();
							ndje = sybx_value.getNdbf();
							ydje = sybx_value.getYdbf();
							if(ydje> ndje){
								sybxMap.get(sybx_key).setJsbj("1");
								sybxMap.get(sybx_key).setJsjg("商业保险附表中的纳税人在申报年度保费小于月度保费。");
								sbjmcwbz++;
							}
						}
					}
					if(sbjmcwbz>0){
						box = JCMessageBox.createInformationMessageBox(frame, "提醒", "商业保险附表中的纳税人在申报年度保费小于月度保费。");
						box.open();
						return null;
					}
				}
				
				//本期扣除额不允许大于年度保费
				if(sybxList != null && sybxList.size()>0){
					// Each policy's current deduction may not exceed its yearly premium.
					double bqje = 0.0;
					double ndje = 0.0;
					for(int i =0;i<sybxList.size();i++){
						Map<String,JmfbmxVO> sybx_Map = sybxList.get(i);
						Iterator ii = sybx_Map.entrySet().iterator();
						while(ii.hasNext()){
							Entry<String,JmfbmxVO> sybx = (Entry<String,JmfbmxVO>)ii.next();
							String sybx_key = sybx.getKey();
							JmfbmxVO sybx_value = sybx.getValue();
							bqje = sybx_value.getBqkcje();
							ndje = sybx_value.getNdbf();
							if(bqje>ndje){
								sybxMap.get(sybx_key).setJsbj("1");
								sybxMap.get(sybx_key).setJsjg("商业保险附表中的纳税人在申报本期扣除额大于年度保费。");
								sbjmcwbz++;
							}
						}
					}
					if(sbjmcwbz>0){
						box = JCMessageBox.createInformationMessageBox(frame, "提醒", "商业保险附表中的纳税人在申报本期扣除额大于年度保费。");
						box.open();
						return null;
					}
				}
			}
			/********************************************************************************************************/
			//减免事项是否需要备案
			int sbjmxzspbz = 0;
			if (jmmxs != null && !jmmxs.isEmpty()) {
				String nsqj = GrsdsCurrentUser.getSbqzjmxzNsqj();// 申报期
				// The period string is read as yyyyMM. For example, "201603" gives a start of
				// "2016-03-01", and the end comes from DateUtil.getYearEndTime.
				String nsqjq = nsqj.substring(0, 4) + "-" + nsqj.substring(4, 6) + "-01";
				Date nsqjq_date = DateUtil.toDate(nsqjq);
				String nsqjz = DateUtil.getYearEndTime(nsqjq_date);
				Map<String, String> param = new HashMap<String, String>();
				param.put("skssqq", nsqjq);// 所属期起
				param.put("skssqz", nsqjz);// 所属期止
				for (JmfbmxVO jmxx : jmmxs) {
					if (jmxx.getBgry().equals("1")) {//是否减免
						// Only relief rows whose rule for the relief code plus nature code is "3"
						// are checked remotely. The param map is reused, and its ID and name
						// entries are overwritten for each row.
						String jygz = GrsdsUtil.jmxzJygz.get(jmxx.getJmsxDm() + jmxx.getJmxzDm());
						if ("3".equals(jygz)) {
							param.put("zjzlDm", jmxx.getZjlxDm());// 证件种类
							param.put("zjhm", jmxx.getZjhm());// 证件号码
							param.put("xm", jmxx.getXm());// 姓名
							String responseXml = GrsdsCxUtil.cxZrrjmspbazgxx(param);
							if (StringUtils.isNotBlank(responseXml)) {
								try {
									List<VtdSelectResultWrapper> rst = (List<VtdSelectResultWrapper>) VtdXmlOperateUtil
											.selectByXpath(responseXml, "/taxML/zrrjmspBazgxxgrid/zrrjmspBazgxxlb");
									// ybaz is set when a returned record has the same jmsswsxDm and
									// jmxzDm. Without a match the row becomes a failure; with one it
									// keeps its earlier flag.
									boolean ybaz = false;
									for (VtdSelectResultWrapper temp : rst) {
										String jmsswsxDm = VtdXmlOperateUtil.validateVtdNull(VtdXmlOperateUtil
												.selectByXpath(temp.getText(), "/zrrjmspBazgxxlb/jmsswsxDm"));// 减免事项代码
										String jmxzDm = VtdXmlOperateUtil.validateVtdNull(VtdXmlOperateUtil
												.selectByXpath(temp.getText(), "/zrrjmspBazgxxlb/jmxzDm"));// 减免性质代码
										if (jmxx.getJmsxDm().equals(jmsswsxDm) && (jmxx.getJmxzDm().equals(jmxzDm))) {
											ybaz = true;
										}
									}
									if (!ybaz) {
										jmxx.setJsbj("1");
										jmxx.setJsjg("该减免事项必须先备案或者审批才可享受减免!");
										sbjmxzspbz++;
									}
								} catch (Exception e) {
									// A parse error is only printed and leaves jsbj as it was.
									e.printStackTrace();
								}
							} else {
								// A blank reply counts as no filing and fails the row.
								jmxx.setJsbj("1");
								jmxx.setJsjg("该减免事项必须先备案或者审批才可享受减免!");
								sbjmxzspbz++;
							}
						}
					}
				}
				if (sbjmxzspbz > 0) {
					box = JCMessageBox.createInformationMessageBox(frame, "提醒", "该减免事项必须先备案或者审批才可享受减免!");
					box.open();
					return null;
				}
			}
			int jmsecwbz = 0;
			// Each main-table person is compared with the relief or treaty row stored for them.
			// The check uses exact double inequality, so 100.0 against 100.001 fails. A person
			// with no such row fails on their main row if jmse is not 0.
			if ((gsmap!=null && !gsmap.isEmpty()) || (jmmap!=null && !jmmap.isEmpty())) {
				Iterator<Entry<String, TdhyVO>> gs = gsmap.entrySet().iterator();
				while (gs.hasNext()) {
					Entry<String, TdhyVO> gsen = gs.next();
					if (jmmap.containsKey(gsen.getKey())) {// 相同则为一致判断
						if (jmmap.get(gsen.getKey()).getJmse() != gsen.getValue().getJmse()) {
							jmmap.get(gsen.getKey()).setJsbj("1");
							jmmap.get(gsen.getKey()).setJsjg("减免金额与主表对应的减免金额不一致!");
							jmsecwbz++;
						}
					} else {
						if(gsen.getValue().getJmse()!=0.0){
							gsen.getValue().setJsjg("减免金额与主表对应的减免金额不一致!");
							jmsecwbz++;
						}
					}
				}
			}
			if(jmsecwbz>0){
				box = JCMessageBox.createInformationMessageBox(this, "提醒", "减免附表中减免税额与主表中的减免税额不一致!");
				box.open();
				return null;
			}
			int zqrs = 0;
			int cwsj = 0;
			//计税结果
			for(TdhyVO vo : mxvos){
				// Main rows pass only on "计税成功", and attachment rows only on jsbj "0". The box is
				// titled as a success even when some rows fail.
				if("计税成功".equals(vo.getJsjg())){
					zqrs++;
				}else{
					cwsj++;
				}
			}
			if(jmmxs!= null && !jmmxs.isEmpty()){
				for(JmfbmxVO vo : jmmxs){
					if("0".equals(vo.getJsbj())){
						zqrs++;
					}else{
						cwsj++;
					}
				}
			}
			box = JCMessageBox.createInformationMessageBox(this, "计税成功",
					"计税成功："+"<BR/>&nbsp;" +
							" &nbsp;&nbsp;&nbsp;  本次计税通过 " + zqrs + " 条, " + "不通过" + cwsj + "条。");
		}catch(Exception e){
			box = JCMessageBox.createErrorMessageBox(this, "计税失败", "计税失败：<BR/>失败原因 ：" + e.getMessage());
		}
		
		// The table is repainted only on this path. The early returns above skip it, although the
		// rows were already marked.
		pageTable.updateTableByManipule();
		return box;
	}
	
	/**
	 * Runs the same kinds of checks as checkProcess, without basicJmValidate and in a different
	 * order. If every row passes, it restages the tables through zcData, opens SbylFrame with the
	 * summary and rows, and disposes this frame. On success it returns null, and otherwise an
	 * error box or null after opening its own notice.
	 */
	public JCMessageBox sbProcess(){
		JCMessageBox box = null;
		List<TdhyVO> mxvos = (List<TdhyVO>) pageTable.getData();
		List<JmfbmxVO> jmsxs = (List<JmfbmxVO>)jmsxTable.getJmsxPageTableData();
		List<JmfbmxVO> ssxds = (List<JmfbmxVO>)ssxdTable.getSsxdPageTableData();
		List<JmfbmxVO> sybxs = (List<JmfbmxVO>)sybxTable.getSybxPageTableData();
		List<JmfbmxVO> jmmxs = new ArrayList<JmfbmxVO>();
		if(jmsxs != null && !jmsxs.isEmpty()){
			jmmxs.addAll(jmsxs);
		}
		if(ssxds!=null && !ssxds.isEmpty()){
			jmmxs.addAll(ssxds);
		}
		if(sybxs!=null && !sybxs.isEmpty()){
			jmmxs.addAll(sybxs);
		}
		// Attachment rows keep whatever jsbj they had before. Only the checks below can set it, to
		// "1" on failure, or to "0" in the filing step.
		try{
			//申报明细校验,计税
			validate(mxvos);
			js(mxvos);
			//重复申报,重复减免
			HashSet<String> jmset = new HashSet<String>();
			HashSet<String> ssset = new HashSet<String>();
			if(jmmxs != null && !jmmxs.isEmpty()){
				for (int i = 0; i < jmmxs.size(); i++) {
					JmfbmxVO vo = jmmxs.get(i);
					if (vo.getBgry().equals("1")) {
						String jmkey = vo.getXm() + vo.getZjlxDm() + vo.getZjhm() + vo.getJmsxDm() + vo.getJmxzDm();
						if (jmset.contains(jmkey)) {
							vo.setJsbj("1");
							vo.setJsjg("该纳税人有重复记录，请修改数据或删除重复数据。");
						}else{
							jmset.add(jmkey);
						}
					}else{
						// Here every row whose bgry is not "1", insurance included, shares ssset
						// with the key of name, ID and income type.
						String sskey = vo.getXm() + vo.getZjlxDm() + vo.getZjhm() + vo.getSdlxDm();
						if (ssset.contains(sskey)) {
							vo.setJsbj("1");
							vo.setJsjg("该纳税人有重复记录，请修改数据或删除重复数据。");
						}else{
							ssset.add(sskey);
						}
					}
				}
			}
			//一致性校验
			//申报数据的减免税额等于减免事项附表中的相应纳税人的减免金额
			Map<String,TdhyVO> gsmap = new HashMap<String,TdhyVO>();
			Map<String,JmfbmxVO> jmmap = new HashMap<String,JmfbmxVO>();
			Map<String,JmfbmxVO> sybxMap = new HashMap<String, JmfbmxVO>();
			Map<String,JmfbmxVO> sybxzcMap = new HashMap<String, JmfbmxVO>();
			List<Map<String,JmfbmxVO>> sybxList = new ArrayList<Map<String, JmfbmxVO>>();
			Map<String,TdhyVO> sybx_gzxjjy = new HashMap<String,TdhyVO>();
			if(mxvos != null && !mxvos.isEmpty()){
				for(int j = 0; j<mxvos.size(); j++){
					TdhyVO gsvo = mxvos.get(j);
					String gskey = gsvo.getXm() + gsvo.getZzlxdm() + gsvo.getZzhm();
					gsmap.put(gskey, gsvo);
					sybx_gzxjjy.put(gskey, gsvo);
				}
			}
			// The first pass stores every attachment under the person key. The second pass stores
			// non-insurance rows again, so a person with both kinds ends up mapped to their last
			// non-insurance row. A person with only insurance rows stays mapped to the last one.
			if(jmmxs != null && !jmmxs.isEmpty()){
				for(int i = 0; i< jmmxs.size(); i++){
					JmfbmxVO vo = jmmxs.get(i);
					String jmkey = vo.getXm() + vo.getZjlxDm() + vo.getZjhm();
					jmmap.put(jmkey, vo);
				}
			}
			//商业保险附表
			if(jmmxs != null && !jmmxs.isEmpty()){
				for(int i = 0; i< jmmxs.size(); i++){
					JmfbmxVO vo = jmmxs.get(i);
					if(vo.getBgry().equals("")){//商业保险附表
						String jmStr = vo.getXm() + vo.getZjlxDm() + vo.getZjhm()+"@"+vo.getSysbm();
						sybxzcMap = new HashMap<String, JmfbmxVO>();
						sybxMap.put(jmStr, vo);
						sybxzcMap.put(jmStr, vo);
						sybxList.add(sybxzcMap);
					}else{
						String jmkey = vo.getXm() + vo.getZjlxDm() + vo.getZjhm();
						jmmap.put(jmkey, vo);
					}
				}
			}
			/*******************************************商业保险额外校验**********************************************/
			int sybxjmbz = 0;
			//商业保险附表中的纳税人在主表申报数据明细中不存在
			if(sybxList != null && sybxList.size()>0){
				// sybxjmbz plays the role sbjmcwbz has in checkProcess and is likewise never reset
				// between stages.
				for(int i = 0; i<sybxList.size();i++){
					Map<String,JmfbmxVO> sybx_Map = sybxList.get(i);
					Iterator ii = sybx_Map.entrySet().iterator();
					while(ii.hasNext()){
						Entry<String, JmfbmxVO> sybx = (Entry<String, JmfbmxVO>) ii.next();
						String sybx_key = sybx.getKey();
						if(!gsmap.containsKey(sybx_key.split("@")[0])){
							sybxMap.get(sybx_key).setJsbj("1");
							sybxMap.get(sybx_key).setJsjg("商业保险附表中的纳税人在主表申报数据明细中不存在。");
							sybxjmbz++;
						}
					}
				}
				if(sybxjmbz>0){
					box = JCMessageBox.createInformationMessageBox(this, "提醒", "商业保险附表中的纳税人在主表申报数据明细中不存在。");
					box.open();
					return null;
				}
			}
			
			//同一纳税人 ，本期扣除额之和必须<=主表所得项目为“工资、薪金” 时，其他扣除项目的值
			if(sybxList != null && sybxList.size()>0){
				if(sybx_gzxjjy!=null && sybx_gzxjjy.size()>0){
					double sybxbqje = 0.0;
					double qtje = 0.0;
					Map<String,Double> sybxbqjemap = new HashMap<String, Double>();
					for(int i = 0;i < sybxList.size(); i++){
						Map<String,JmfbmxVO> sybx_Map = sybxList.get(i);
						Iterator ii = sybx_Map.entrySet().iterator();
						while(ii.hasNext()){
							Entry<String, JmfbmxVO> sybx = (Entry<String, JmfbmxVO>) ii.next();
							String sybx_key = sybx.getKey();
							JmfbmxVO sybx_vale = sybx.getValue();
							if(sybxbqjemap.get(sybx_key.split("@")[0]) != null){
								sybxbqjemap.put(sybx_key.split("@")[0], GSsdsjsUtilityCalc.addMany(sybxbqjemap.get(sybx_key.split("@")[0]), sybx_vale.getBqkcje()));
							}else{
								sybxbqjemap.put(sybx_key.split("@")[0], sybx_vale.getBqkcje());
							}
						}
					}
					Iterator ii = sybxbqjemap.entrySet().iterator();
					while(ii.hasNext()){
						Entry<String,Double> sybx_bqje = (Entry<String, Double>) ii.next();
						String sybxbqje_key = sybx_bqje.getKey();
						if(sybx_gzxjjy.containsKey(sybxbqje_key)){
							sybxbqje = sybx_bqje.getValue();
							qtje = sybx_gzxjjy.get(sybxbqje_key).getQnsqkcxmqtje();
							if(sybxbqje < 0.00){
								Iterator iii = sybxMap.entrySet().iterator();
								while(iii.hasNext()){
									Entry<String,JmfbmxVO> sybxmap = (Entry<String,JmfbmxVO>)iii.next();
									String sybx_key = sybxmap.getKey();
									if(sybxbqje_key.equals(sybx_key.split("@")[0])){
										sybxMap.get(sybx_key).setJsbj("1");
										sybxMap.get(sybx_key).setJsjg("商业保险附表中的同一个纳税人本期金额累加<0。");
										sybxjmbz++;
									}
								}
							}else if(sybxbqje > 2400.0){
								Iterator iii = sybxMap.entrySet().iterator();
								while(iii.hasNext()){
									Entry<String,JmfbmxVO> sybxmap = (Entry<String,JmfbmxVO>)iii.next();
									String sybx_key = sybxmap.getKey();
									if(sybxbqje_key.equals(sybx_key.split("@")[0])){
										sybxMap.get(sybx_key).setJsbj("1");
										sybxMap.get(sybx_key).setJsjg("商业保险附表中的同一纳税人本期金额累加>2400.00。");
										sybxjmbz++;
									}
								}
								
							}else if(qtje < sybxbqje){
								Iterator iii = sybxMap.entrySet().iterator();
								while(iii.hasNext()){
									Entry<String,JmfbmxVO> sybxmap = (Entry<String,JmfbmxVO>)iii.next();
									String sybx_key = sybxmap.getKey();
									if(sybxbqje_key.equals(sybx_key.split("@")[0])){
										sybxMap.get(sybx_key).setJsbj("1");
										sybxMap.get(sybx_key).setJsjg("商业保险附表中的同一纳税人本期金额之和大于主表申报数据明细中其他金额。");
										sybxjmbz++;
									}
								}
							}
						}
					}
				}
				if(sybxjmbz>0){
					box = JCMessageBox.createInformationMessageBox(frame, "提醒", "商业保险附表中的纳税人纳税人本期金额填写有误，请查看最后一列校验结果。");
					box.open();
					return null;
				}
				
				//年度保费不能小于月度保费
				if(sybxList != null && sybxList.size()>0){
					double ndje = 0.0;
					double ydje = 0.0;
					for(int i = 0; i<sybxList.size(); i++){
						Map<String,JmfbmxVO> sybx_Map = sybxList.get(i);
						Iterator ii = sybx_Map.entrySet().iterator();
						while(ii.hasNext()){
							Entry<String, JmfbmxVO> sybx = (Entry<String, JmfbmxVO>) ii.next();
							String sybx_key = sybx.getKey();
							JmfbmxVO sybx_value = sybx.getValue();
							ndje = sybx_value.getNdbf();
							ydje = sybx_value.getYdbf();
							if(ydje> ndje){
								sybxMap.get(sybx_key).setJsbj("1");
								sybxMap.get(sybx_key).setJsjg("商业保险附表中的纳税人在申报年度保费小于月度保费。");
								sybxjmbz++;
							}
						}
					}
					if(sybxjmbz>0){
						box = JCMessageBox.createInformationMessageBox(frame, "提醒", "商业保险附表中的纳税人在申报年度保费小于月度保费。");
						box.open();
						return null;
					}
				}
				
				//本期扣除额不允许大于年度保费
				if(sybxList != null && sybxList.size()>0){
					double bqje = 0.0;
					double ndje = 0.0;
					for(int i =0;i<sybxList.size();i++){
						Map<String,JmfbmxVO> sybx_Map = sybxList.get(i);
						Iterator ii = sybx_Map.entrySet().iterator();
						while(ii.hasNext()){
							Entry<String,JmfbmxVO> sybx = (Entry<String,JmfbmxVO>)ii.next();
							String sybx_key = sybx.getKey();
							JmfbmxVO sybx_value = sybx.getValue();
							bqje = sybx_value.getBqkcje();
							ndje = sybx_value.getNdbf();
							if(bqje>ndje){
								sybxMap.get(sybx_key).setJsbj("1");
								sybxMap.get(sybx_key).setJsjg("商业保险附表中的纳税人在申报本期扣除额大于年度保费。");
								sybxjmbz++;
							}
						}
					}
					if(sybxjmbz>0){
						box = JCMessageBox.createInformationMessageBox(frame, "提醒", "商业保险附表中的纳税人在申报本期扣除额大于年度保费。");
						box.open();
						return null;
					}
				}
			}
			/********************************************************************************************************/
			//减免事项是否需要备案
			int sbjmxzspbz = 0;
			if (jmmxs != null && !jmmxs.isEmpty()) {
				String nsqj = GrsdsCurrentUser.getSbqzjmxzNsqj();// 申报期
				String nsqjq = nsqj.substring(0, 4) + "-" + nsqj.substring(4, 6) + "-01";
				Date nsqjq_date = DateUtil.toDate(nsqjq);
				String nsqjz = DateUtil.getYearEndTime(nsqjq_date);
				Map<String, String> param = new HashMap<String, String>();
				param.put("skssqq", nsqjq);// 所属期起
				param.put("skssqz", nsqjz);// 所属期止
				for (JmfbmxVO jmxx : jmmxs) {
					if (jmxx.getBgry().equals("1")) {
						String jygz = GrsdsUtil.jmxzJygz.get(jmxx.getJmsxDm() + jmxx.getJmxzDm());
						if ("3".equals(jygz)) {
							param.put("zjzlDm", jmxx.getZjlxDm());// 证件种类
							param.put("zjhm", jmxx.getZjhm());// 证件号码
							param.put("xm", jmxx.getXm());// 姓名
							String responseXml = GrsdsCxUtil.cxZrrjmspbazgxx(param);
							if (StringUtils.isNotBlank(responseXml)) {
								try {
									List<VtdSelectResultWrapper> rst = (List<VtdSelectResultWrapper>) VtdXmlOperateUtil
											.selectByXpath(responseXml, "/taxML/zrrjmspBazgxxgrid/zrrjmspBazgxxlb");
									// As in checkProcess: a matching record passes the row unless an
									// earlier check already failed it.
									boolean ybaz = false;
									for (VtdSelectResultWrapper temp : rst) {
										String jmsswsxDm = VtdXmlOperateUtil.validateVtdNull(VtdXmlOperateUtil
												.selectByXpath(temp.getText(), "/zrrjmspBazgxxlb/jmsswsxDm"));// 减免事项代码
										String jmxzDm = VtdXmlOperateUtil.validateVtdNull(VtdXmlOperateUtil
												.selectByXpath(temp.getText(), "/zrrjmspBazgxxlb/jmxzDm"));// 减免性质代码
										if (jmxx.getJmsxDm().equals(jmsswsxDm) && (jmxx.getJmxzDm().equals(jmxzDm))) {
											ybaz = true;
										}
									}
									if (!ybaz) {
										jmxx.setJsbj("1");
										jmxx.setJsjg("该减免事项必须先备案或者审批才可享受减免!");
										sbjmxzspbz++;
									} else if (!"1".equals(jmxx.getJsbj())) {
										// A matching filing record sets jsbj to "0" unless an
										// earlier step already set it to "1".
										jmxx.setJsbj("0");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								jmxx.setJsbj("1");
								jmxx.setJsjg("该减免事项必须先备案或者审批才可享受减免!");
								sbjmxzspbz++;
							}
						}
					}
				}
				if (sbjmxzspbz > 0) {
					box = JCMessageBox.createInformationMessageBox(frame, "提醒", "该减免事项必须先备案或者审批才可享受减免!");
					box.open();
					return null;
				}
			}
			
			// Because jmmap can hold insurance-only people here, this check also covers them.
			int sbjmcwbz = 0;
			if(jmmap!=null && !jmmap.isEmpty()){
				Iterator<Entry<String, JmfbmxVO>> jmfb = jmmap.entrySet().iterator();
				while(jmfb.hasNext()){
					Entry<String, JmfbmxVO> jmfben = jmfb.next();
					if (!gsmap.containsKey(jmfben.getKey())) {
						jmmap.get(jmfben.getKey()).setJsbj("1");
						jmmap.get(jmfben.getKey()).setJsjg("减免附表中的纳税人在主表申报数据明细中不存在");
						sbjmcwbz++;
					}
				}
				if(sbjmcwbz>0){
					box = JCMessageBox.createInformationMessageBox(this, "提醒", "减免附表中的纳税人在主表申报数据明细中不存在。");
					box.open();
					return null;
				}
			}
			
			int jmsecwbz = 0;
			if ((gsmap!=null && !gsmap.isEmpty()) || (jmmap!=null && !jmmap.isEmpty())) {
				Iterator<Entry<String, TdhyVO>> gs = gsmap.entrySet().iterator();
				while (gs.hasNext()) {
					Entry<String, TdhyVO> gsen = gs.next();
					if (jmmap.containsKey(gsen.getKey())) {// 相同则为一致判断
						if (jmmap.get(gsen.getKey()).getJmse() != gsen.getValue().getJmse()) {
							jmmap.get(gsen.getKey()).setJsbj("1");
							jmmap.get(gsen.getKey()).setJsjg("减免金额与主表对应的减免金额不一致!");
							jmsecwbz++;
						}
					} else {
						if(gsen.getValue().getJmse()!=0.0){
							gsen.getValue().setJsjg("减免金额与主表对应的减免金额不一致!");
							jmsecwbz++;
						}
					}
				}
			}
			
			int zqrs = 0;
			int cwsj = 0;
			//计税结果
			for(TdhyVO vo : mxvos){
				if("计税成功".equals(vo.getJsjg())){
					zqrs++;
				}else{
					cwsj++;
				}
			}
			if(jmmxs!= null && !jmmxs.isEmpty()){
				for(JmfbmxVO vo : jmmxs){
					if("0".equals(vo.getJsbj())){
						zqrs++;
					}else{
						cwsj++;
					}
				}
			}
			// On yes, the relief mismatches are taken off the failure count. For example, with 3
			// failures of which 1 is a mismatch, 2 remain, and the preview is still blocked.
			if(jmsecwbz>0){
				box = JCMessageBox.createQuestionMessageBox(this, "提醒", "减免附表中减免税额与主表中的减免税额不一致!"+" 是否继续申报。");
				int option = box.open();
				if(option == JCMessageBox.YES){
					cwsj = cwsj - jmsecwbz;
					box = null;
				}else if(option == 0){
					return null;
				}else{
					return null;
				}
			}
			// Any remaining failure stops the preview, and the returned box asks for corrections.
			if(cwsj > 0){
				box = JCMessageBox.createInformationMessageBox(this, "提示", "本次计税通过 "+ zqrs + " 条, " + "不通过" + cwsj + "条。"
				+"<BR/>请检查错误数据并更正再申报。");
				return box;
			}
		}catch(Exception e){
			box = JCMessageBox.createErrorMessageBox(this, "计税失败", "计税失败：<BR/>失败原因 ：" + e.getMessage());
			return box;
		}
		
		// This summary is built only for the preview. It also serves as the query filter for
		// summaries with the same count, dates and period, which are deleted before zcData stages
		// again.
		NfSbzsGssbhzjl hzjl = new NfSbzsGssbhzjl();
		hzjl.setSbzrs(mxvos.size());
		hzjl.setSrssqq(GrsdsCurrentUser.getSkssqs());
		hzjl.setSrssqz(GrsdsCurrentUser.getSkssqz());
		hzjl.setNsqj(GrsdsSbTemplateVariable.getNsqj());
		List<NfSbzsGssbhzjl> list = GsjsDAO.queryHzjl(hzjl);
		if(list != null && !list.isEmpty()){
			GsjsDAO.deleteHzMxjls(list);
		}
		//保存暂存数据
		try{
			// The totals are added onto this summary only when zcData succeeds. A staging failure
			// is printed, and the preview still opens.
			if(zcData()){
				for(TdhyVO mxvo : mxvos){
					hzjl.setSrehzje(hzjl.getSrehzje() + mxvo.getQnsre());
					hzjl.setSkzeje(hzjl.getSkzeje() + mxvo.getYbtse());
					hzjl.setYingnse(hzjl.getYingnse() + mxvo.getQnyingkjse());
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		List<JmfbmxVO> jmvos = (List<JmfbmxVO>) jmsxTable.getJmsxPageTableData();
		List<JmfbmxVO> ssvos = (List<JmfbmxVO>) ssxdTable.getSsxdPageTableData();
		List<JmfbmxVO> sybxvos = (List<JmfbmxVO>) sybxTable.getSybxPageTableData();
		// The preview is made modal to the getEtpWindow frame when getSyfsBz() is 1, and to the
		// main frame otherwise.
		if(GrsdsCurrentUser.getSyfsBz()==1){
			ModelUtil.newInstance().setModel(
		    		GrsdsCurrentUser.getEtpWindow(),
		    		new SbylFrame(hzjl,mxvos,jmvos,ssvos,sybxvos)
		    );
		}else{
			ModelUtil.newInstance().setModel(
		    		GrsdsAPP.grsdsAPP.getMainFrame(),
		    		new SbylFrame(hzjl,mxvos,jmvos,ssvos,sybxvos)
		    );
		}
	    this.dispose();
		return box;
	}
	
	/**
	 * TdhyExcelReader.readExcel fills the table's list in place and returns error text, or null on
	 * success. On error the list is emptied. On success each row gets its number, and a repeated
	 * ID with a different name gets a message in jsjg.
	 */
	@SuppressWarnings("unchecked")
	public JCMessageBox drProcess() {
		JCMessageBox box = null;
		String cwxx = null;
		int drGnCount = 0;
		List<TdhyVO> data = (List<TdhyVO>) this.pageTable.getData();
		try {
			if ((cwxx = TdhyExcelReader.readExcel(file.getAbsolutePathName(), data)) != null) {
				data.clear();
				box = JCMessageBox.createErrorMessageBox(frame, "错误", cwxx);
			} else {
				if (data != null && data.size() > 0) {
					drGnCount = data.size();
					int i = 1;
					Map<String,String> exist = new HashMap<String,String>();
					for (TdhyVO vo : data) {
						//证件号码为字母的转换为大写 
						if(vo.getZzhm()!=null && "201".equals(vo.getZzlxdm())){
							// For type code 201, letters in the number are upper-cased before the
							// duplicate key is built. A lower-case and an upper-case "x" therefore
							// count as the same ID.
							vo.setZzhm(vo.getZzhm().toUpperCase());
						}
						// The first name seen for a type and number is kept. Later rows with
						// another name are only marked here, and validate decides pass or fail
						// later.
						String key = vo.getZzlxdm() + vo.getZzhm();
						if(exist.containsKey(key)){
							if (exist.get(key) != null) {
								if (!exist.get(key).equals(vo.getXm())) {
									// 存在相同身份证号，姓名必须一致
									vo.setJsjg("存在相同身份证明，姓名必须一致");
								}
							}
						}else{
							exist.put(key, vo.getXm());
						}
						vo.setXh(i);
						i++;
					}
				}
				box = JCMessageBox.createInformationMessageBox(this, "提示",
						"导入成功："+"<BR/>&nbsp;" +
								" &nbsp;&nbsp;&nbsp;  员工申报数据  " + "<font color='blue'>" + drGnCount + "</font>" + " 条。");
				this.pageTable.updateTableByManipule();
			}
		} catch (Exception e) {
			e.printStackTrace();
			box = JCMessageBox.createErrorMessageBox(frame, "错误", e.getMessage() != null ? e.getMessage() : e.toString());
		}
		return box;
	}

	/**
	 * writeExcel returns null on success or a warning text, and either becomes the returned box.
	 */
	public JCMessageBox dcProcess(){
		JCMessageBox box = null;
		String msg = TdhyExcelReader.writeExcel(file.getSelectedFile().getPath(), (List<TdhyVO>)pageTable.getData());
		if(msg==null){
			box = JCMessageBox.createMessageBox(this, "提示", "数据导出成功！", JCMessageBox.MessageType.INFORMATION, 1);
		}else{
			box = JCMessageBox.createMessageBox(this, "提示", msg, JCMessageBox.MessageType.WARNING, 1);
		}
		return box;
	}
	
	/**
	 * Finds the next row after the last match whose income item passes the filter and whose name
	 * or number contains the trimmed search text. It wraps around to the first row and stops after
	 * one full pass. The index field keeps the position between calls.
	 */
	public JCMessageBox cxProcess(){
		JCMessageBox box = null;
		String sdxmdm = this.searchComboBox2.getSelectedKey();
		// Maps the filter keys "0" and "1" to income codes. "-1" passes through unchanged and
		// matches every row.
		if("0".equals(sdxmdm))sdxmdm = "0101";
		else if("1".equals(sdxmdm))sdxmdm = "0102";
		String value = searchJtf.getText();
		if(StringUtils.isBlank(value)){
			if(searchComboBox1.getSelectedIndex() == 0){
				box = JCMessageBox.createInformationMessageBox(TdhySbxxFrame.this, "提示", "请输入姓名！");
			}else{
				box = JCMessageBox.createInformationMessageBox(TdhySbxxFrame.this, "提示", "请输入身份证号！");
			}
			return box;
		}
		@SuppressWarnings("unchecked")
		List<TdhyVO> data = (List<TdhyVO>) pageTable.getData();
		if(data.size() == 0)return null;
		// An index left past the end, for example after rows were deleted, restarts the search at
		// the first row.
		if(index >= data.size())index = 0;
		boolean find = false;
		int times = 0;
		int i = index;
		//从上次位置开始查找，到末尾后回到第一行
		while(i < data.size()){
			times++;
			if(times > data.size())break;
			TdhyVO vo = data.get(i);
			// index is moved past the current row before it is tested, so the next call starts
			// after a match. At the last row i becomes -1, and the following i++ wraps to 0.
			index = i+1;
			if(index >= data.size())i=-1;
			if(!isExist(vo,sdxmdm)){
				i++;
				continue;
			}
			if(searchComboBox1.getSelectedIndex() == 0){
				if(!vo.getXm().contains(value.trim())){
					i++;
					continue;
				}
			}else{
				if(!vo.getZzhm().contains(value.trim())){
					i++;
					continue;
				}
			}
			// locateRow receives index, which is one past the matched row's list position.
			pageTable.locateRow(index);
			// With 20 rows per page, a row numbered 11 to 20 within its page scrolls to the bottom
			// and 1 to 10 to the top. For example, xh 15 or 40 scrolls down, while xh 25 gives 5
			// and scrolls up.
			if((vo.getXh()%20) == 0 || (vo.getXh()%20) > 10){
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						JScrollBar sBar = pageTable.getScTable().getVerticalScrollBar();
						sBar.updateUI();
						sBar.setVisible(true);
						sBar.setValue(sBar.getMaximum());
						sBar.repaint();
						pageTable.repaint();
					}
				});
			}else{
				JScrollBar sBar = pageTable.getScTable().getVerticalScrollBar();
				sBar.setValue(sBar.getMinimum());
			}
			find = true;
			break;
		}
		// The notice appears only after a full pass with no match. Otherwise the index is reset to
		// 0.
		if(!find){
			if(times > data.size()){
				box = JCMessageBox.createInformationMessageBox(TdhySbxxFrame.this, "提示", "未查询到国内人员申报信息，请重新输入查询条件。");
			}else{
				index = 0;
			}
		}
		return box;
	}
	
	/**
	 * Returns false only when the filter code is non-blank, is not "-1", and differs from the
	 * row's sdxmdm. For example, filter "0101" rejects a row holding "0102".
	 */
	private boolean isExist(TdhyVO vo,String sdxmdm){
		if(StringUtils.isNotBlank(sdxmdm) && !StringUtils.trimToEmpty(sdxmdm).equals("-1") && !sdxmdm.equals(vo.getSdxmdm())){
			return false;
		}
		return true;
	}
	
	/**
	 * The list position where the next cxProcess search starts.
	 */
	private int index;

	/**
	 * Returns the header array built in initSbsjTable itself, not a copy.
	 */
	public String[] getColumnNames() {
		return columnNames;
	}
	
	public int[] getColumnWidths(){
		return columnWidths;
	}
	
	/**
	 * Shows the card named by the selected button's command. For the insurance card, the first
	 * four characters of the period are parsed as a year, and a year before 2016 shows a notice.
	 * The notice relabels the yes button and hides the no button, found by component position
	 * inside the message box.
	 */
	private class ToggleItemListener implements ItemListener{
		@Override
		public void itemStateChanged(ItemEvent e) {
			if(e.getStateChange() == ItemEvent.SELECTED) {
				String cmd = ((JCToggleButton)e.getSource()).getActionCommand();
				cardLayout.show(rightPanel, cmd);
				//判断是否为2016年1月前的商业保险附表
				if("sybx".equals(cmd)){
					try{
						String nsqj = GrsdsCurrentUser.getSbqzjmxzNsqj();
						SimpleDateFormat df = new SimpleDateFormat("yyyy");
						Date nsqjDate = df.parse(nsqj.substring(0,4));
						Date sybxDate = df.parse("2016");
						if(nsqjDate.getTime()<sybxDate.getTime()){
							JCMessageBox jMessageBox = JCMessageBox.createQuestionMessageBox(TdhySbxxFrame.this, "提示", "依据财税〔2015〕126号文，目前仅支持广州地区在申报2016年1月开始的税款所属期可依政策享受商业健康保险税前扣除政策。");
							// The casts and component indices rely on JCMessageBox's internal
							// layout. A change there would throw ClassCastException or
							// ArrayIndexOutOfBoundsException here.
							JPanel jPanel = (JPanel) jMessageBox.getContentPane();
							JImagePane imagePanel = (JImagePane) jPanel.getComponent(1);
							JCButton okButton = (JCButton) imagePanel.getComponent(1);
							okButton.setText("确定");
							JCButton noButton = (JCButton) imagePanel.getComponent(2);
							noButton.hide();
							jMessageBox.open();
						}
					}catch(ParseException e1){
						e1.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Recolours the menu only when a different button is pressed. Among the indices still in set,
	 * the selected button turns blue and the others gray.
	 */
	private class ToglleAction implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			if(e.getSource() != lastBut){
				Object[] it = set.toArray();
				for(int i=0;i<it.length;i++){
					int index = ((Integer)it[i]).intValue();
					if(!buts[index].isSelected())
						buts[index].setForeground(Color.GRAY);
					else
						buts[index].setForeground(Color.BLUE);
				}
			}
			lastBut = e.getSource();
		}
	}

	/**
	 * The maps are static, so every instance and the static validate share them. The setter
	 * replaces the map that validate uses everywhere.
	 */
	public static Map<String, String> getSfzjlxMCtoDM() {
		return sfzjlxMCtoDM;
	}

	public static void setSfzjlxMCtoDM(Map<String, String> sfzjlxMCtoDM) {
		TdhySbxxFrame.sfzjlxMCtoDM = sfzjlxMCtoDM;
	}

	public static Map<String, String> getSdxmMCtoDM() {
		return sdxmMCtoDM;
	}

	public static void setSdxmMCtoDM(Map<String, String> sdxmMCtoDM) {
		TdhySbxxFrame.sdxmMCtoDM = sdxmMCtoDM;
	}

}

/*
 * A modal dialog where the current taxpayer picks an evaluation year, queries the tax credit
 * rating for that year, sees the returned records in a table and prints them as a PDF. The
 * constructor builds everything through initUI (search bar, table, explanation label) and then
 * shows the dialog. The two buttons route through actionPerformed by action command: "QKCX" runs
 * queryData, which refills the shared nsxyjbVos list and the table; "DY" builds an XML summary
 * from the first stored record, renders it to a PDF and opens a viewer. Printing therefore needs a
 * successful query first.
 */
package com.mitetia.etp.gui.nsxyjbcx;

import com.mitetia.etax.bizimpl.login.model.CurrentUser;
import com.mitetia.etax.bizimpl.sfzh.model.SbztVO;
import com.mitetia.etax.common.DateUtil;
import com.mitetia.etax.common.FileUtil;
import com.mitetia.etax.common.UUIDUtil;
import com.mitetia.etax.common.VtdXmlOperateUtil;
import com.mitetia.etp.common.EtpConst;
import com.mitetia.etp.common.EtpUtil;
import com.mitetia.etp.common.XmlToPdf;
import com.mitetia.etp.gui.EmptyComponent;
import com.mitetia.etp.gui.EtpApp;
import com.mitetia.etp.gui.nsxyjbcx.vo.NsxyjbVo;
import com.mitetia.etp.gui.pzmanage.PzViewFrame;
import com.mitetia.etp.gui.sb.conweb.ConWebAction;
import com.mitetia.etp.gui.swgj.ColorBorder;
import com.mitetia.etp.gui.widget.JMButton;
import com.mitetia.etp.gui.widget.JMNorTable;
import com.mitetia.etp.gui.widget.JMapComboBox;
import com.mitetia.etp.gui.widget.RowCenterRenderer;

import craky.componentc.JCDialog;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;
import craky.util.UIResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * 纳税信用级别查询
 */
public class SearchNsxyInfoFrame extends JCDialog implements ActionListener{
	private static final long serialVersionUID = 5850546570614063467L;
	private final Logger logger = Logger.getLogger(SearchNsxyInfoFrame.class);
	private EtpApp etpApp ;
	private JComponent content;
	private JPanel toppane;//查询栏
	private JMNorTable table;//数据table
	private JMapComboBox jMapComboBox;//查询年度
	//text说明信息
	private JCLabel lb;

	/**
	 * Records from the latest query, emptied at the start of every query; printing reads only
	 * element 0.
	 */
	private List<NsxyjbVo> nsxyjbVos = new ArrayList<NsxyjbVo>();
	/**
	 * The UI is fully built before the last step makes the dialog visible, so every component
	 * exists by the time the user can click.
	 */
	public SearchNsxyInfoFrame() {
		super(EtpApp.etpApp.getMainFrame(), "纳税信用级别查询（本单位）",
				Dialog.ModalityType.DOCUMENT_MODAL);
		this.setIconImage(EtpUtil.getImage("etp_trayicon.png"));
        setBackgroundImage(UIResourceManager
                .getImageByName("default_skin.png",true));
		initUI();
		this.setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if("QKCX".equals(cmd)){
			//查询数据
			String value = jMapComboBox.getSelectedValue();
			// Matches the placeholder label that searchPanel puts first in the year list, so no
			// query runs without a real year.
			if(value.equals("----请选择----")){
				JCMessageBox.createInformationMessageBox(this, "温馨提示", "请选择评价年度！").open();
			}else{
				queryData(value);
			}
		}
		else if("DY".equals(cmd)){
			//打印
			if(nsxyjbVos.size()<=0){
				JCMessageBox.createInformationMessageBox(this, "温馨提示", "无相关数据可以进行打印，请查询后有数据再进行打印操作！").open();
			}else{
				String pdfPath = "";	
				//生成凭证
				String pzpath ="" ;//pzpath为存放pdf文件目录地址+分隔符+电子登记序号
				pzpath = EtpConst.DZBDPZ_DIR+EtpConst.FILE_SEP+CurrentUser.get_Fdjxh();	
				String pzwjmUuid = UUIDUtil.getUUID();//pzwjm为存放pdf本地文件名
				
				
				// If the folder cannot be created, no PDF is written and pdfPath stays "", and
				// that empty path is what PzViewFrame receives at the end.
				boolean blnResult = FileUtil.createFolder(pzpath);
				if(blnResult == false){
					logger.error("SearchNsxyInfoFrame类：createDjxhFilePath()方法:创建文件夹失败");
				}else{
					String dysj = DateUtil.format(CurrentUser.get_ServerDate());			
					// Built from record 0 only. For example, pdnd "2023年" and pddj "A" give
					// "…2023年度纳税信用评价查询结果为：A级。" followed by the server date in dysj.
					String xml = "<taXML><nsrxx>"+CurrentUser.get_Nsrmc()+"（"+CurrentUser.get_Nsrsbh()+"），"+nsxyjbVos.get(0).getPdnd()+"度纳税信用评价"
					+"查询结果为："+nsxyjbVos.get(0).getPddj()+"级。</nsrxx>"
					+"<dysj>"+dysj+"</dysj></taXML>";
	
					SbztVO vo = new SbztVO();
					// The "NSXY" item code is sent with the XML, and the response map's "pdf"
					// entry is then passed to XmlToPdf as the template for that XML data.
					vo.setSssxbm("NSXY");
					Map<String, String> rstMap =ConWebAction. execute(vo,xml);
					String pdfmodel  = rstMap.get("pdf");
					
					
					// A UUID file name makes each print write a new file in the temp directory
					// instead of overwriting an earlier one.
					pdfPath = EtpConst._temp+EtpConst.FILE_SEP+pzwjmUuid + ".pdf";
					XmlToPdf fileTool = new XmlToPdf();
					// Failures are only logged. The viewer below still opens with pdfPath whether
					// or not the file was written.
					try {
						InputStream inputStream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
						fileTool.InputStreamPdf(pdfmodel,inputStream,pdfPath);
					} catch (Exception e1) {
						logger.error("SearchNsxyInfoFrame类：actionPerformed()方法:生成PDF文件出错");
						e1.printStackTrace();
					}
				}
				etpApp = EtpApp.etpApp;
				new PzViewFrame(etpApp,pdfPath);
			}
		}
	}
	
	/**
	 * 查询数据
	 */
	private void queryData(String value) {
		// Clearing first means a failed or empty query leaves nothing for the print action to use.
		this.nsxyjbVos.clear();
		if(value != null && !value.equals("")){
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("djxh", CurrentUser.get_DsdjXh());
			paramMap.put("nsrsbh", CurrentUser.get_Nsrsbh());
			paramMap.put("ywlx", "01");
			paramMap.put("pdnd", value);
			// queryNsxyData must run before getReturnXml, because both calls go to the same
			// singleton and the XML comes from the last query. A false result shows the retry
			// error.
			if(NsxyQueryUtil.getInstance().queryNsxyData(paramMap)){
				String XML = NsxyQueryUtil.getInstance().getReturnXml(); 
				System.out.println(XML);
				// At least one item node decides between showing records and showing the scope
				// explanation with a "no data" notice.
				boolean itemrst = VtdXmlOperateUtil.queryByXpath(XML,"/tirippackage/returntype/body/item");
				if(itemrst){
					// Year entries carry a "年" suffix (for example "2023年"), as sent and as each
					// record's pdnd comes back.
					String pdnd = value;
					boolean msg = false;
					// Each item node is mapped to an NsxyjbVo by class name, and the cast below
					// relies on that.
					List<Object> list = NsxycxFrame.getListByXml("com.mitetia.etp.gui.nsxyjbcx.vo.NsxyjbVo", "/tirippackage/returntype/body/item", XML, null);
					for (Object obj : list) {
						NsxyjbVo nsxyjbVo = (NsxyjbVo) obj;
						// Any record whose year differs from the request sets msg. For example,
						// request "2023年" with a record of "2022年". The records are still added
						// and shown, and the notice comes after the table is updated.
						if(!pdnd.equals(nsxyjbVo.getPdnd())){
							msg = true;
						}
						nsxyjbVos.add(nsxyjbVo);
					}
					
					refreshPage(nsxyjbVos);
					// Restores the standard explanation, since an earlier empty result may have
					// replaced the label with the scope text.
					String textStr = "<html><a  style='font-weight:bold;font-size:12px;'>评价说明：</a><br/><br/>"
		    				+"<a style='font-size:10px;'>&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp按照《国家税务总局关于发布〈纳税信用管理办法（试行）〉的公告》（国家税务总局公告2014年第40号）要求，纳税信用评价适用于已办理税务登记，从事生产、经营并适用查账征收的企业纳税人（以下简称纳税人），依据纳税人税法遵从的客观记录和积累，在国税局、地税局采用统一的评价指标和扣分标准，将纳税人纳税信用级别设为A、B、C、D四级，并规定不同的管理和服务措施。<br/>"
		    				+ "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp A级纳税信用为年度评价指标得分90分以上的；B级纳税信用为年度评价指标得分70分以上不满90分的；C级纳税信用为年度评价指标得分40分以上不满70分的; D级纳税信用为年度评价指标得分不满40分或者直接判级确定的。<br/>"
		    				+ "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp纳税信用评价周期为一个纳税年度，纳税人可通过税务门户网站、12366纳税服务热线等渠道进行查询。</a></html>";
				    lb.setText(textStr);
				    if(msg){
				    	JCMessageBox.createInformationMessageBox(this, "温馨提示", "所查年度暂无纳税信用级别评定！").open();
				    }
					return;
				}else{
					
					String textStr = "<html><a  style='font-weight:bold;font-size:12px;'>评价说明：</a><br/><br/>"
		    				+"<a style='font-size:10px;'>&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp目前，纳税信用评价的范围为：已办理税务登记（含“三证合一、一照一码”、临时登记），从事生产、经营并适用查账征收的独立核算企业、个人独资企业和个人合伙企业。如查询结果为空，请核对您是否属于参评范围。如有疑问，请与主管税务机关联系。</a></html>";
				    lb.setText(textStr);
					
					JCMessageBox.createInformationMessageBox(this, "温馨提示", "查询不到相关数据！").open();
					
				}
			}else{
				JCMessageBox.createErrorMessageBox(this, "温馨提示", "业务处理失败，请稍后重试！").open();
			}
		}else{
			JCMessageBox.createInformationMessageBox(this, "温馨提示", "请选择评价年度！").open();
		}
	}
	
	/**
	 * Replaces the table rows with the given list. queryData passes the shared nsxyjbVos list.
	 */
	public void refreshPage(List<NsxyjbVo> list){
		table.setPageData(list);
	}
	
	/**
	 * The search bar goes north, the table centre and the explanation label south. The first close
	 * setting is replaced at the end by DISPOSE_ON_CLOSE, so closing disposes the dialog and the
	 * empty windowClosing handler adds nothing.
	 */
	private void initUI() {
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.setMinimumSize(new Dimension(800,600));
		this.setPreferredSize(new Dimension(800,600));
		this.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
			}
		});
		
		content = (JComponent) getContentPane();
		content.setLayout(new BorderLayout());
		content.setBorder(new EmptyBorder(0,2,2,2));
		//查询选择区域 
		toppane = searchPanel();
		//说明信息区域
		JPanel textPanel = new JPanel(new BorderLayout());
		String textStr = "<html><a  style='font-weight:bold;font-size:12px;'>评价说明：</a><br/><br/>"
			    +"<a style='font-size:10px;'>&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp按照《国家税务总局关于发布〈纳税信用管理办法（试行）〉的公告》（国家税务总局公告2014年第40号）要求，纳税信用评价适用于已办理税务登记，从事生产、经营并适用查账征收的企业纳税人（以下简称纳税人），依据纳税人税法遵从的客观记录和积累，在国税局、地税局采用统一的评价指标和扣分标准，将纳税人纳税信用级别设为A、B、C、D四级，并规定不同的管理和服务措施。<br/>"
			    + "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp A级纳税信用为年度评价指标得分90分以上的；B级纳税信用为年度评价指标得分70分以上不满90分的；C级纳税信用为年度评价指标得分40分以上不满70分的; D级纳税信用为年度评价指标得分不满40分或者直接判级确定的。<br/>"
			    + "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp纳税信用评价周期为一个纳税年度，纳税人可通过税务门户网站、12366纳税服务热线等渠道进行查询。</a></html>";
		
		lb = new JCLabel(textStr);
		lb.setBorder(new EmptyBorder(20,15,30,15));
		textPanel.setBorder(new ColorBorder(4, 1, 2, 2, new Color(102, 205, 0), new Color(
				238, 238, 224), new Color(205, 205, 193), new Color(205, 205, 193)));
		textPanel.setBackground(Color.white);
		textPanel.add(lb, BorderLayout.CENTER);
		//主界面
		content.add(textPanel, BorderLayout.SOUTH);
		content.add(toppane, BorderLayout.NORTH);
		content.add(createMainPane(), BorderLayout.CENTER);
		
		this.setDefaultCloseOperation(JCDialog.DISPOSE_ON_CLOSE);
		this.pack();
		this.setLocationRelativeTo(this.getOwner());
	}	
	
	/**
	 * 查询选择栏
	 */
	private JPanel searchPanel() {
		JPanel searchPane = new JPanel();
		searchPane.setLayout(new BorderLayout());
		searchPane.setBackground(Color.WHITE);
		
		//整理查询条件界面
		EmptyComponent outerPane = new EmptyComponent();
		outerPane.setLayout(new GridLayout(0, 1));
		EmptyComponent rowPane = new EmptyComponent();
		rowPane.setLayout(new FlowLayout(FlowLayout.LEFT));
		JCLabel lb = new JCLabel("评价年度：");
		lb.setHorizontalAlignment(JCLabel.RIGHT);
		lb.setPreferredSize(new Dimension(70,50));
		Vector<HashMap<Object,String>> vec = new Vector<HashMap<Object,String>>();
		HashMap<Object,String> map =new  HashMap<Object,String>();
		// The placeholder has key "" and comes first, so it is the initial selection that
		// actionPerformed rejects.
		map.put("", "----请选择----");
		vec.add(map);
		//得到系统日期，换算成年份
		String currentYear = DateUtil.getThisYear(CurrentUser.get_ServerDate());
		if(currentYear != null && !currentYear.equals("")){
			// Years run downward from last year to 2015. For example, server year 2025 gives
			// "2024年" down to "2015年". If last year is before 2015, only the placeholder is
			// offered. A non-numeric year string makes parseInt throw.
			int oldYear = 2015;
			int tempCurrentYear = Integer.parseInt(currentYear);
			tempCurrentYear -= 1;//年度已上一年度为准
			if(oldYear<=tempCurrentYear){
				for(int i=tempCurrentYear;i>=oldYear;i--){
					HashMap<Object,String> yearMap = new HashMap<Object,String>();
	        		// The key is the Integer year and the shown value carries the 年 suffix, which
	        		// is the form sent as pdnd.
	        		yearMap.put(i, String.valueOf(i)+"年");
	        		vec.add(yearMap);
				}
			}
		}
		
		jMapComboBox = new JMapComboBox(vec);
		jMapComboBox.setPreferredSize(new Dimension(150,23));
		JMButton queryButton = new JMButton("查询");
		queryButton.setPreferredSize(new Dimension(75,25));
		queryButton.addActionListener(this);
		// These command strings are the ones actionPerformed dispatches on; changing one here
		// needs the same change there.
		queryButton.setActionCommand("QKCX");
		JMButton printButton = new JMButton("查看打印");
		printButton.setPreferredSize(new Dimension(75,25));
		printButton.addActionListener(this);
		printButton.setActionCommand("DY");
		
		rowPane.add(lb);
		rowPane.add(jMapComboBox);
		rowPane.add(queryButton);
		rowPane.add(printButton);
		
		outerPane.add(rowPane);
		outerPane.setBackground(Color.white);
		searchPane.add(outerPane,BorderLayout.NORTH);
		return searchPane;
	}
	/**
	 * 主界面
	 */
	private JMNorTable createMainPane() {		
		
		table = new JMNorTable();
		table.getTable().setRowSelectionAllowed(true);
		table.getTable().setRowHeight(40);
		String[] columns_name = { "评价年度", "纳税人识别号", "纳税人名称",
				"纳税信用级别", "纳税人主管税务机关" };
		Class[] columnsClass = { RowCenterRenderer.class,RowCenterRenderer.class,RowCenterRenderer.class,RowCenterRenderer.class,RowCenterRenderer.class};
		// The getters are called on each NsxyjbVo in column order, so this array must stay aligned
		// with columns_name and the width arrays.
		String[] getMethodsName = new String[] { "getPdnd","getNsrsbh", "getNsrmc", "getPddj" ,"getZgswjg"};
		
		int[] columnsWidth = new int[] { 80, 120, 200, 100, 250};
		int[] columnsWidthModel = new int[] { 1, 0,0,0, 1};
		
		table.setTableModel(columns_name, columnsClass, getMethodsName,
				new ArrayList<Object>());
		table.setColumnsWidthData(columnsWidth, columnsWidthModel);
		// With no row sorter, rows stay in the order the server returned them.
		table.getTable().setRowSorter(null);				
		return table;
	}
}

/*
 * Collects the settings needed before a filing window opens: the filing type (normal or
 * correction) and an income month picked from a list built from the server date. Pressing confirm
 * hands openSbFrame to a LoadingWorker. When GrsdsCurrentUser.getLxBz() is 0, openSbFrame first
 * checks the chosen month's filing status through GrsdsCxUtil, and for normal filing also the
 * earlier months' detail-processing records, and refuses choices that do not fit. When the choice
 * is allowed, it stores the period and type code in GrsdsCurrentUser, shows an SbxxFrame made
 * modal over its owner, and disposes this dialog.
 */
package com.mitetia.grsds.ui.sbxx;

import com.mitetia.grsds.GrsdsAPP;
import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.common.GrsdsSbTemplateVariable;
import com.mitetia.grsds.modules.webservice.GrsdsCxUtil;
import com.mitetia.grsds.modules.webservice.GrsdscxkSjtbUtil;
import com.mitetia.grsds.ui.login.GsmxClqk;
import com.mitetia.grsds.ui.widget.BackgroudImagePanle;
import com.mitetia.grsds.ui.widget.EtpUtil;
import com.mitetia.grsds.ui.widget.JMButton;
import com.mitetia.grsds.ui.widget.JMapComboBox;
import com.mitetia.grsds.ui.widget.LoadingWorker;
import com.mitetia.grsds.ui.widget.ModelUtil;
import com.mitetia.grsds.util.DateUtil;

import craky.componentc.JCFrame;
import craky.componentc.JCLabel;
import craky.componentc.JCMessageBox;
import craky.componentc.JCRadioButton;
import craky.layout.LineLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang.StringUtils;

/**
 * 申报前设置申报信息，纳税期间等
 *
 */
public class SbQzxxDialog extends JCFrame implements ActionListener,ItemListener{
	private static final long serialVersionUID = 835786139066351356L;
	
	/**
	 * Items are keyed by period in yyyyMM form and shown as yyyy年MM月; getSelectedKey on this box
	 * feeds both status queries.
	 */
	private JMapComboBox nsqjbox;
	private Vector<HashMap<String, String>> zsqjData;
	private LoadingWorker loading;
	private JCRadioButton zcsbRadio, gzsbRadio;
	
	/**
	 * Set to true while the failed-period message is built in openSbFrame, and read just after
	 * that loop.
	 */
	private boolean gsmxclqk;
	
	public SbQzxxDialog()
	{
		this.setTitle("申报条件设置");
		((JPanel)this.getContentPane()).setBorder(new EmptyBorder(0, 2, 2, 2));
		this.setMinimumSize(new Dimension(500, 270));
		this.setResizable(false);
		this.setDefaultCloseOperation(JCFrame.DISPOSE_ON_CLOSE);
		this.setLocationRelativeTo(GrsdsAPP.grsdsAPP.getMainFrame());
		this.setIconImage(GrsdsAPP.grsdsAPP.getMainFrame().getIconImage());
		this.setBackgroundImage(GrsdsAPP.grsdsAPP.getMainFrame().getBackgroundImage());
		this.getContentPane().setLayout(new BorderLayout(0, 0));
		initUI();
		// Must come after initUI, because setNsqj fills nsqjbox, which initInfoUI creates.
		setNsqj();
	}
	
	private void initUI()
	{
		initInfoUI();
		initButtonUI();
	}
	
	//设置纳税期间
	private void setNsqj()
	{
		Calendar ca = Calendar.getInstance();
		ca.setTime(GrsdsCurrentUser.getServer_Date());
		// n counts whole years after 2016, or is -1 before it, so that for server years from 2015
		// on the list reaches back to December 2014.
		int n = 0;
		int year = ca.get(Calendar.YEAR);
		if(year > 2016){
			n = year - 2016;
		}else if(year < 2016){
			n = -1;
		}
		zsqjData = new Vector<HashMap<String, String>>();
		
		int m = ca.get(Calendar.MONTH);
		// Example: a server date in March 2018 gives m=2 and n=2, so 2+14+24=40 entries, from
		// 201803 back to 201412.
		int month = m + 14 + n*12;
		
		// Each pass adds a one-entry map for the calendar's month, then steps the calendar back
		// one month, so the newest month comes first.
		for(int i =0;i<month;i++){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(DateUtil.format(ca.getTime(), "yyyyMM"), DateUtil.format(ca.getTime(), "yyyy年MM月"));
			zsqjData.add(map);
			ca.add(Calendar.MONTH, -1);
		}
		nsqjbox.updateData(zsqjData);
		// Index 0 is the server's month, so the previous month is selected by default.
		nsqjbox.setSelectedIndex(1);
	}
	
	
	private void initInfoUI()
	{
		BackgroudImagePanle label = new BackgroudImagePanle(EtpUtil.getImage("background-normal.png"));
		label.setBackground(Color.WHITE);
		label.setLayout(new GridLayout(4, 1));
		label.setSize(new Dimension(500, 270));
	
		
		JLabel sblxlabel = new JCLabel();
		sblxlabel.setSize(new Dimension(500, 40));
		sblxlabel.setLayout(new LineLayout(10, 10, 5, 20, 5, 10, 10, 0));
		JLabel sblx = new JCLabel(SbQzxxDialog.getName("申报类型:"));
		sblx.setHorizontalAlignment(JLabel.RIGHT);
		sblx.setPreferredSize(new Dimension(100, 30));
		zcsbRadio = new JCRadioButton("正常申报");
		zcsbRadio.setPreferredSize(new Dimension(80, 30));
		zcsbRadio.setSelected(true);
		gzsbRadio = new JCRadioButton("更正申报");
		gzsbRadio.setPreferredSize(new Dimension(80, 30));
		
		sblxlabel.add(sblx, "Start");
		sblxlabel.add(zcsbRadio, "Start");

		sblxlabel.add(gzsbRadio, "Start");
		
		// The group makes the two radios exclusive, so openSbFrame can treat "normal not selected"
		// as a correction.
		ButtonGroup btns = new ButtonGroup();
		btns.add(zcsbRadio);
		btns.add(gzsbRadio);
		
			
		label.add(sblxlabel);
		JLabel nsqjlabel = new JCLabel();
		nsqjlabel.setSize(new Dimension(500, 40));
		nsqjlabel.setLayout(new LineLayout(10, 10, 5, 20, 5, 10, 10, 0));
		JLabel nsrsbhlb = new JCLabel(SbQzxxDialog.getName("所得期间:"));
		nsrsbhlb.setHorizontalAlignment(JLabel.RIGHT);
		nsrsbhlb.setPreferredSize(new Dimension(100, 30));
		nsqjlabel.add(nsrsbhlb, "Start");
		
		nsqjbox = new JMapComboBox();
		nsqjbox.setPreferredSize(new Dimension(150, 30));
		nsqjbox.addItemListener(this);
		nsqjlabel.add(nsqjbox, "Start");
		
		JLabel srffdyf = new JCLabel("（收入发放的月份）");
		srffdyf.setHorizontalAlignment(JLabel.LEFT);
		srffdyf.setPreferredSize(new Dimension(200, 30));
		nsqjlabel.add(srffdyf, "Start");
		
		
		label.add(nsqjlabel);
		
		JLabel txlabel = new JCLabel();
		txlabel.setSize(new Dimension(500, 80));
		txlabel.setLayout(new LineLayout(10, 100, 5, 20, 5, 10, 10, 0));
		JCLabel txlabel2 = new JCLabel();
		txlabel2.setSize(new Dimension(200, 40));
		txlabel2.setText("<html><font color='red'>&nbsp;&nbsp;"
				+ "提示：请一次性申报所得期间全员的所有扣缴项目。"
				+ "</font></html>");
		txlabel.add(txlabel2);
		label.add(txlabel);
		
		
		this.getContentPane().add(label,BorderLayout.CENTER);
	}
	
	private void initButtonUI()
	{
		JPanel btnrow = new JPanel();
		btnrow.setMinimumSize(new Dimension(400, 100));
		JMButton yesbtn = new JMButton("确定");
		yesbtn.setActionCommand("YES");
		yesbtn.addActionListener(this);
		yesbtn.setPreferredSize(new Dimension(50, 30));
		btnrow.add(yesbtn);
	
		JMButton cancelbtn = new JMButton("取消");
		cancelbtn.setPreferredSize(new Dimension(50, 30));
		cancelbtn.setActionCommand("CANCEL");
		cancelbtn.addActionListener(this);
		btnrow.add(cancelbtn);
		this.getContentPane().add(btnrow,BorderLayout.SOUTH);
	}

	/**
	 * The selected period is only read when confirm is pressed.
	 */
	@Override
	public void itemStateChanged(ItemEvent e)
	{
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals("YES"))
		{
			// The worker gets this dialog and the name openSbFrame, along with the progress text
			// set below.
			this.loading = new LoadingWorker(this, this, "openSbFrame");
			this.loading.setProcessInfo("正在打开申报界面...");
			this.loading.execute();
		}
		else if (e.getActionCommand().equals("CANCEL"))
		{
			this.dispose();
		}
	};
	
	
	/**
	 * 按所选申报类型和申报状态打开申报界面
	 */
	public void openSbFrame(){
		// The period and its template variables are stored before any check, so even a refused
		// attempt leaves them set.
		String nsqj = nsqjbox.getSelectedKey();
		GrsdsCurrentUser.setSbqzjmxzNsqj(nsqj);
		GrsdsSbTemplateVariable.loadVariable(nsqj);
		// Only LxBz 0 runs the status checks; any other value opens the frame straight away for
		// the chosen radio.
		if (GrsdsCurrentUser.getLxBz() ==0 ){
			// A Swing button returns null from getSelectedObjects when it is not selected, so this
			// tests whether normal filing is chosen.
			if(getZcsbRadio().getSelectedObjects() != null){
				int sbzt = cxsbzt();
				// This query runs before sbzt is looked at, so it also happens when the status is
				// 1 or -1.
				List<GsmxClqk> list = cxgsmxclqk();
				if(sbzt==-1){
					JCMessageBox.createErrorMessageBox(this, "错误信息提示", "查询申报状态出错,请稍后重试!").open();
					this.dispose();
				}else if(sbzt == 1){
					JCMessageBox.createInformationMessageBox(this, "信息提示",new StringBuilder("查询到").append(nsqjbox.getSelectedValue()).append("所得期已申报，请选择更正申报!").toString()).open();
				}else{
					// Any record stops normal filing. The periods are joined with 、, so records
					// for periods A and B give "A、B".
					if(list !=null&&list.size()>0){
						String sdqjs="";
						for (int i = 0; i < list.size(); i++) {
							String sdqj="";
							GsmxClqk qk = list.get(i);
							if(i==0){
								sdqj =qk.getSdqj();
								gsmxclqk = true;
							}else if(i>0){
								sdqj =new StringBuilder().append("、").append(qk.getSdqj()).toString();
								gsmxclqk = true;
							}
							sdqjs = new StringBuilder().append(sdqjs).append(sdqj).toString();
						}
						if(gsmxclqk){
							JCMessageBox.createErrorMessageBox(this, "提示", new StringBuilder().append("您所得期（").append(sdqjs).append("）个税明细处理失败，明细校验失败原因可在个税明细处理情况查询查看。请先更正申报，待明细处理成功后再正常申报当期。").toString()).open();
							this.dispose();
						}
						// Returns whenever records exist, so the filing frame is not opened in
						// that case.
						return;
					}
					
					// Type code "0" is passed to the frame and also stored with setSblxdm.
					SbxxFrame frame = new SbxxFrame("0",0,null, null, null, null, null);
					GrsdsCurrentUser.setSblxdm("0");
					frame.setVisible(true);
					// A SyfsBz of 1 makes the window from getEtpWindow the modal owner; otherwise
					// the main frame owns it.
					if (GrsdsCurrentUser.getSyfsBz() == 1){
						ModelUtil.newInstance().setModel(GrsdsCurrentUser.getEtpWindow(), frame);
					}else{
						ModelUtil.newInstance().setModel(GrsdsAPP.grsdsAPP.getMainFrame(), frame);
					}
					this.dispose();
				}
			}else{
				int sbzt = cxsbzt();
				if(sbzt==-1){
					JCMessageBox.createErrorMessageBox(this, "错误信息提示", "查询申报状态出错,请稍后重试!").open();
					this.dispose();
				}else if(sbzt == 0){
					JCMessageBox.createInformationMessageBox(this, "信息提示",new StringBuilder("系统没查询到").append(nsqjbox.getSelectedValue()).append("所得期有申报记录，请选择正常申报!").toString()).open();
				}else{
					SbxxFrame frame = new SbxxFrame("1",0,null, null, null, null, null);
					GrsdsCurrentUser.setSblxdm("1");
					frame.setVisible(true);
					if (GrsdsCurrentUser.getSyfsBz() == 1){
						ModelUtil.newInstance().setModel(GrsdsCurrentUser.getEtpWindow(), frame);
					}else{
						ModelUtil.newInstance().setModel(GrsdsAPP.grsdsAPP.getMainFrame(), frame);
					}
					this.dispose();
				}
			}
		}else{
			// No status queries on this path; only the radio decides between type "0" and type
			// "1".
			if(getZcsbRadio().getSelectedObjects() != null){
				SbxxFrame frame = new SbxxFrame("0",0,null, null, null, null, null);
				GrsdsCurrentUser.setSblxdm("0");
				frame.setVisible(true);
				if (GrsdsCurrentUser.getSyfsBz() == 1){
					ModelUtil.newInstance().setModel(GrsdsCurrentUser.getEtpWindow(), frame);
				}else{
					ModelUtil.newInstance().setModel(GrsdsAPP.grsdsAPP.getMainFrame(), frame);
				}
				this.dispose();
			}else{
				
				SbxxFrame frame = new SbxxFrame("1",0,null, null, null, null, null);
				GrsdsCurrentUser.setSblxdm("1");
				frame.setVisible(true);
				if (GrsdsCurrentUser.getSyfsBz() == 1){
					ModelUtil.newInstance().setModel(GrsdsCurrentUser.getEtpWindow(), frame);
				}else{
					ModelUtil.newInstance().setModel(GrsdsAPP.grsdsAPP.getMainFrame(), frame);
				}
				this.dispose();
			}
		}
	}
	
	
	/**
	 * 查询所选所得期的申报状态：1 已申报，0 未申报，-1 查询出错
	 */
	private int cxsbzt(){
		String nsqj = nsqjbox.getSelectedKey();
		// The range runs from the first to the last day of the chosen month. For example, 201802
		// gives 20180201 to 20180228, since getActualMaximum yields 28.
		String skssqq = new StringBuilder().append(nsqj).append("01").toString();
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat("yyyyMMdd").parse(skssqq));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String skssqz = new StringBuilder().append(nsqj).append(calendar.getActualMaximum(Calendar.DAY_OF_MONTH)).toString();
		// Tdhy is reset to false before every status query.
		GrsdsCurrentUser.setTdhy(false);
		Map<String, String> sbztmap = GrsdsCxUtil.cxsbzt(skssqq, skssqz);
		if(sbztmap!=null && !sbztmap.isEmpty()){
			// An sbztDm of 03 maps to 1 (filed), 01 or 02 map to 0 (not filed), and a blank code
			// maps to -1.
			String sbztdm = sbztmap.get("sbztDm");
			if (StringUtils.isBlank(sbztdm))
				return -1;
			else if(sbztdm.equals("03"))
				return 1;
			else{
				if (sbztdm.equals("01") || sbztdm.equals("02"))
					return 0;
			}
		}	
		// Also reached for a null or empty map, or for any code not listed above.
		return -1;
	}
	//查询本年度此前月份的个税明细处理情况。
	private List<GsmxClqk> cxgsmxclqk(){
		String nsqj = nsqjbox.getSelectedKey();
		// Relies on the six-digit yyyyMM key that setNsqj builds.
		int year  = Integer.parseInt(nsqj.substring(0,4));
		int month  = Integer.parseInt(nsqj.substring(4,6));
		String skssqq ="";
		String skssqz ="";
		// January has no earlier month in its own year, so the whole previous year is checked. For
		// example, 201801 gives 2017-01-01 to 2017-12-31.
		if(month == 1){
			year = year -1;
			skssqq = new StringBuilder().append(year).append("-01-01").toString();
			skssqz = new StringBuilder().append(year).append("-12-31").toString();
		}else{
			skssqq = new StringBuilder().append(year).append("-01-01").toString();
			month--;
			String nsqjz ="";
			// Months below 10 get a leading zero so the string matches the yyyy-MM-dd pattern
			// parsed below.
			if(month>9){
				nsqjz = new StringBuilder().append(year).append("-").append(month).append("-01").toString();
			}else{
				nsqjz = new StringBuilder().append(year).append("-0").append(month).append("-01").toString();
			}
			Calendar calendar = Calendar.getInstance();
			try {
				calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(nsqjz));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The prefix "yyyy-MM-" is kept and the month's last day is appended. For example,
			// 201803 becomes 2018-02-01, so the end date is 2018-02-28 and the start date is
			// 2018-01-01.
			skssqz = new StringBuilder().append(nsqjz.substring(0, 8)).append(calendar.getActualMaximum(Calendar.DAY_OF_MONTH)).toString();
		}
		 // The query is made for the taxpayer from GrsdsCurrentUser.getDjxh() over the range
		 // worked out above.
		 List<GsmxClqk> list = GrsdscxkSjtbUtil.queryGsmxclqk(GrsdsCurrentUser.getDjxh(), skssqq, skssqz);
		 return list;
	}
	
	/**
	 * Wraps the text in an HTML span with bold 13px 楷体 font; Swing labels render text that starts
	 * with <html> as HTML.
	 */
	public static String getName(String name)
	{
		String finalname = new StringBuilder().append("<html><span style='font-family:楷体;font-size:13px;font-weight:bold;'>").append(name).append("</span></html>").toString();
		return finalname;
	}

	/**
	 * Same as getName, but the text is also coloured blue.
	 */
	public static String textName(String name)
	{
		String finalname = new StringBuilder("<html><span style='font-family:楷体;font-size:13px;font-weight:bold;color:blue'>").append(name).append("</span></html>").toString();
		return finalname;
	}

	public JCRadioButton getZcsbRadio() {
		return zcsbRadio;
	}

	public void setZcsbRadio(JCRadioButton zcsbRadio) {
		this.zcsbRadio = zcsbRadio;
	}

	public JCRadioButton getGzsbRadio() {
		return gzsbRadio;
	}

	public void setGzsbRadio(JCRadioButton gzsbRadio) {
		this.gzsbRadio = gzsbRadio;
	}
}

/*
 * Handles the clear-data, add-row and delete-row buttons of one JmTableFrame, telling them apart
 * by action command. Each action works on the one paged table that the type selects, reading and
 * editing that table's row list directly through the frame's getters. After a change it renumbers
 * every row's Id from 1 and then refreshes the table through updateTableByManipule or setPageData.
 * The type must match the type the frame was built with, because the frame creates only that one
 * table and leaves the other two null.
 */
package com.mitetia.grsds.ui.tdhyndsb;

import com.mitetia.grsds.common.GrsdsCurrentUser;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;

import craky.componentc.JCMessageBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JmHeadButtonMgr implements ActionListener {
	private JmTableFrame frame;
	/**
	 * Selects the table to act on: 0 for jmsxTable, 1 for ssxdTable, 2 for sybxTable; with any
	 * other value the three actions leave every table alone.
	 */
	private int type;
	
	public JmHeadButtonMgr(JmTableFrame frame,int type) {
		super();
		this.frame=frame;
		this.type=type;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The commands match the strings JmTableFrame sets on its three buttons; any other command
		// is ignored.
		if(e.getActionCommand().equals("CLEARALL")){
			clearContent();
		}else if(e.getActionCommand().equals("DELETEROW")){
			deleteRow();
		}else if(e.getActionCommand().equals("ADDROW")){
			addRow();
		}
	}

	/**
	 * A confirmation is asked for only when the table holds rows; a null or empty list just shows
	 * a notice. On YES the list is emptied in place and setPageData(null) clears the shown page.
	 * The three branches differ only in which table they touch.
	 */
	private void clearContent() {  
		JCMessageBox box= null;
		if(type==0){
			if(this.frame.getJmsxTable().getData()!=null && this.frame.getJmsxTable().getData().size()>0){
				box= JCMessageBox.createQuestionMessageBox(this.frame.getFrame(), "提示", "此操作将清空当前页面所有数据，请确认是否继续？");
				int option = box.open();
				// The rows are cleared only when the dialog returns YES; any other answer leaves
				// them untouched.
				if(option==JCMessageBox.YES ){
					// The list is checked again after the modal dialog closes, before it is
					// cleared.
					if(this.frame.getJmsxTable().getData()!=null && this.frame.getJmsxTable().getData().size()>0){
						this.frame.getJmsxTable().getData().clear();
						this.frame.getJmsxTable().setPageData(null);
					}
				}
			}else{
				JCMessageBox.createQuestionMessageBox(this.frame.getFrame(), "提示", "当前页面没有数据，不需要清空。").open();
			}
		}else if(type==1){
			if(this.frame.getSsxdTable().getData()!=null && this.frame.getSsxdTable().getData().size()>0){
				box= JCMessageBox.createQuestionMessageBox(this.frame.getFrame(), "提示", "此操作将清空当前页面所有数据，请确认是否继续？");
				int option = box.open();
				if(option==JCMessageBox.YES ){
					if(this.frame.getSsxdTable().getData()!=null && this.frame.getSsxdTable().getData().size()>0){
						this.frame.getSsxdTable().getData().clear();
						this.frame.getSsxdTable().setPageData(null);
					}
				}
			}else{
				JCMessageBox.createQuestionMessageBox(this.frame.getFrame(), "提示", "当前页面没有数据，不需要清空。").open();
			}
		}else if(type==2){
			if(this.frame.getSybxTable().getData()!=null && this.frame.getSybxTable().getData().size()>0){
				box= JCMessageBox.createQuestionMessageBox(this.frame.getFrame(), "提示", "此操作将清空当前页面所有数据，请确认是否继续？");
				int option = box.open();
				if(option==JCMessageBox.YES ){
					if(this.frame.getSybxTable().getData()!=null && this.frame.getSybxTable().getData().size()>0){
						this.frame.getSybxTable().getData().clear();
						this.frame.getSybxTable().setPageData(null);
					}
				}
			}else{
				JCMessageBox.createQuestionMessageBox(this.frame.getFrame(), "提示", "当前页面没有数据，不需要清空。").open();
			}
		}
	}
	/**
	 * Inserts a blank row at the top, then numbers every row's Id in list order, so existing Ids
	 * 1,2 become 2,3 and the new row gets 1. The new row's bgry is set by type ("1", "0" or empty)
	 * before the table is refreshed.
	 */
	public void addRow(){
		List<JmfbmxVO> data=new ArrayList<JmfbmxVO>();
		JmfbmxVO vo = new JmfbmxVO();
		if(type==0){
			data = (List<JmfbmxVO>) this.frame.getJmsxPageTableData();
		}else if(type==1){
			data = (List<JmfbmxVO>) this.frame.getSsxdPageTableData();
		}else if(type==2){
			//获取当前纳税期间，如果>=2016年，才取该页面表格数据
			try {
				String nsqj = GrsdsCurrentUser.getSbqzjmxzNsqj();
				SimpleDateFormat df = new SimpleDateFormat("yyyy");
				// Only the first four characters are parsed as a year, so a period starting "2017"
				// compares as 2017 against 2016; an earlier year or a parse failure leaves data as
				// the local list created above.
				Date nsqjDate = df.parse(nsqj.substring(0, 4));
				Date sybxDate = df.parse("2016");
				if(nsqjDate.getTime()>=sybxDate.getTime()){
					data = (List<JmfbmxVO>) this.frame.getSybxPageTableData();
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
		// Inserting at index 0 before the renumbering loop is what gives the new row Id 1.
		data.add(0, vo);
		for (int i = 0; i < data.size(); i++) {
			data.get(i).setId(i+1);
		}
		// The new row object is already in the list, so setting bgry now still shows up in the
		// refresh that follows.
		if(type==0){
			vo.setBgry("1");
			this.frame.getJmsxTable().updateTableByManipule();
		}else if(type==1){
			vo.setBgry("0");
			this.frame.getSsxdTable().updateTableByManipule();
		}else if(type==2){
			vo.setBgry("");
			this.frame.getSybxTable().updateTableByManipule();
		}
	}

	/**
	 * Removes the selected rows after confirmation, renumbers Id and refreshes the current table.
	 */
	public void deleteRow(){
		List<JmfbmxVO> list =null;
		List<JmfbmxVO> temp=null;
		if(type==0){
				list = (List<JmfbmxVO>) this.frame.getJmsxTable().getData();
				temp = (List<JmfbmxVO>) this.frame.getJmsxTable().getModel().getSelectedRowDatas();
		}else if(type==1){
				list = (List<JmfbmxVO>) this.frame.getSsxdTable().getData();
				temp = (List<JmfbmxVO>) this.frame.getSsxdTable().getModel().getSelectedRowDatas();
		}else if(type==2){
			list = (List<JmfbmxVO>) this.frame.getSybxTable().getData();
			temp = (List<JmfbmxVO>) this.frame.getSybxTable().getModel().getSelectedRowDatas();
		}
		// With no rows selected the method returns without any dialog.
		if(temp == null || temp.isEmpty())return;
		if(temp.size()==0){ JCMessageBox.createInformationMessageBox(frame.getFrame(), "删除数据", "请选择要删除的数据。");return;}
		JCMessageBox box = JCMessageBox.createQuestionMessageBox(frame.getFrame(), "删除数据", "确认删除当前选中的<font color='red'>&nbsp;&nbsp;"+temp.size()+"&nbsp;&nbsp;</font>条数据吗？");
		int option = box.open();
		if(option!=JCMessageBox.YES )return;
		// Rows are removed by object rather than by index, so positions that shift during removal
		// do not change which rows go.
		for(int j=temp.size()-1;j>=0;j--){
			list.remove(temp.get(j));
		}
		// The remaining rows get Id 1..n in list order. Deleting the second of three rows leaves
		// Id 1 and 2.
		for(int n=1 ; n<=list.size() ;n++){
			list.get(n-1).setId(n);
		}
		// Only the table that matches the type is refreshed.
		if(type==0){
			this.frame.getJmsxTable().updateTableByManipule();
		}
		if(type==1){
			this.frame.getSsxdTable().updateTableByManipule();
		}
		if(type==2){
			this.frame.getSybxTable().updateTableByManipule();
		}
	}
	
}

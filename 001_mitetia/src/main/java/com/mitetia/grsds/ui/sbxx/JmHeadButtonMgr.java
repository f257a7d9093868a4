/*
 * Handles the clear, add-row and delete-row buttons of a tax-relief detail panel by switching on
 * the button's action command. Each action works on one of three JMPageTables held by the
 * JmTableFrame, picked by the type passed in at construction: 0, 1 or 2. It changes that table's
 * row list in place, renumbers row ids from 1 where rows were added or removed, and then asks the
 * table to redraw. Clearing and deleting both ask the user to confirm in a message box first.
 */
package com.mitetia.grsds.ui.sbxx;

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

/**
 * 减免税申报表操作按钮监听事件
 *
 */
public class JmHeadButtonMgr implements ActionListener{

	private JmTableFrame frame;	//父容器
	private int type;			//减免税申报表类型：0国内减免，1国外减免，2失业保险
	
	public JmHeadButtonMgr(JmTableFrame frame, int type){
		this.frame = frame;
		this.type = type;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The command strings must match those set with setActionCommand on the buttons in
		// JmTableFrame.initButUI; an unmatched command does nothing.
		if(e.getActionCommand().equals("CLEARALL")){		//清空当前明细表的所有数据
			clearContent();
		} else if(e.getActionCommand().equals("DELETEROW")){//在当前明细表中删除选中的行
			deleteRow();
		} else if(e.getActionCommand().equals("ADDROW")){	//在当前明细表中添加一行新数据
			addRow();
		}
	}
	
	/**
	 * 清空当前明细表的所有数据
	 */
	private void clearContent(){
		JCMessageBox box = null;
		if(this.type==0) {
			// The dialog is shown only when the table holds at least one row; an empty or null
			// list goes to the "nothing to clear" message instead.
			if(frame.getJmsxTable().getData()!=null && frame.getJmsxTable().getData().size()>0) {
				 box = JCMessageBox.createQuestionMessageBox(frame.getFrame(), "提示", "此操作将清空当前页面所有数据，请确认是否继续？");
				 int option = box.open();
				 if(option == JCMessageBox.YES){
					 // The list is checked again after the dialog closes, because the dialog
					 // blocks while the data is tested a second time before clearing.
					 if(frame.getJmsxTable().getData()!=null && frame.getJmsxTable().getData().size()>0) {
						 // The list is cleared in place, so any other holder of the same list sees
						 // it empty; the page data is then reset to null to empty the visible
						 // page.
						 frame.getJmsxTable().getData().clear(); 
						 frame.getJmsxTable().setPageData(null);
					 }
				 }
			} else {
				JCMessageBox.createQuestionMessageBox(frame.getFrame(), "提示","当前页面没有数据，不需要清空。").open();
			}
		} else if(this.type==1) {
			if(frame.getSsxdTable().getData()!=null && frame.getSsxdTable().getData().size()>0) {
				box = JCMessageBox.createQuestionMessageBox(frame.getFrame(), "提示", "此操作将清空当前页面所有数据，请确认是否继续？");
				int option = box.open();
				if(option == JCMessageBox.YES){
					if(frame.getSsxdTable().getData()!=null && frame.getSsxdTable().getData().size()>0) {
						frame.getSsxdTable().getData().clear();
						frame.getSsxdTable().setPageData(null);
					}
				}
			}else {
				JCMessageBox.createQuestionMessageBox(frame.getFrame(), "提示","当前页面没有数据，不需要清空。").open();
			}
		} else if(this.type==2) {
			if(frame.getSybxTable().getData()!=null && frame.getSybxTable().getData().size()>0) {
				box = JCMessageBox.createQuestionMessageBox(frame.getFrame(), "提示", "此操作将清空当前页面所有数据，请确认是否继续？");
				int option = box.open();
				if(option == JCMessageBox.YES){
					if(frame.getSybxTable().getData()!=null && frame.getSybxTable().getData().size()>0) {
						frame.getSybxTable().getData().clear();
						frame.getSybxTable().setPageData(null);
					}
				}
			}else {
				JCMessageBox.createQuestionMessageBox(frame.getFrame(), "提示","当前页面没有数据，不需要清空。").open();
			}
		}
	}
	
	/**
	 * 在当前明细表中添加一行新数据
	 */
	@SuppressWarnings("unchecked")
	public void addRow(){
		// A fresh list is used as the default, so for a type outside 0 to 2 the new row is added
		// only to this local list and no table is refreshed.
		List<JmfbmxVO> data = new ArrayList<JmfbmxVO>();
		JmfbmxVO vo =new JmfbmxVO();
		if(this.type==0) {
			data = (List<JmfbmxVO>)frame.getJmsxPageTableData();
		}else if(this.type==1) {
			data = (List<JmfbmxVO>)frame.getSsxdPageTableData();
		}else if(this.type==2){
			try {
				String nsqj = GrsdsCurrentUser.getSbqzjmxzNsqj();//所属期间
				SimpleDateFormat df = new SimpleDateFormat("yyyy");
				// Only the first four characters of the period are parsed as a year, so a period
				// of "201703" gives 2017. A string shorter than four characters throws here.
				Date nsqjDate = df.parse(nsqj.substring(0, 4));
				Date sybxDate = df.parse("2016");
				// Both dates fall on January 1 of their year, so comparing milliseconds compares
				// years: 2017 is at least 2016 and the table's list is used. An earlier year
				// leaves the local list in data.
				if(nsqjDate.getTime()>=sybxDate.getTime()) {//2016年以后可添加失业保险行，否则不可
					data = (List<JmfbmxVO>)frame.getSybxPageTableData();
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
		// The new row goes in at index 0, so ids are renumbered. For example, with three rows
		// already present, the new row becomes id 1 and the others become 2, 3 and 4.
		data.add(0, vo);
		for (int i = 0; i < data.size(); i++) {
			data.get(i).setId(i+1);
		}
		if(this.type==0) {
			// vo is the same object that was just inserted, so setting bgry here still reaches the
			// row stored in the list before the table redraws.
			vo.setBgry("1");
			frame.getJmsxTable().updateTableByManipule();
		}else if(this.type==1) {
			vo.setBgry("0");
			frame.getSsxdTable().updateTableByManipule();
		}else if(this.type==2){
			vo.setBgry("");
			frame.getSybxTable().updateTableByManipule();
		}
	}
	
	/**
	 * 在当前明细表中删除选中的行
	 */
	@SuppressWarnings("unchecked")
	public void deleteRow(){
		List<JmfbmxVO> list=null;
		List<JmfbmxVO> temp=null;
		if(this.type==0) {
			list=(List<JmfbmxVO>)frame.getJmsxTable().getData();
			temp = (List<JmfbmxVO>)frame.getJmsxTable().getModel().getSelectedRowDatas();
		} else if(this.type==1) {
			list=(List<JmfbmxVO>)frame.getSsxdTable().getData();
			temp = (List<JmfbmxVO>)frame.getSsxdTable().getModel().getSelectedRowDatas();
		} else if(this.type==2){
			list=(List<JmfbmxVO>)frame.getSybxTable().getData();
			temp = (List<JmfbmxVO>)frame.getSybxTable().getModel().getSelectedRowDatas();
		}
		// Nothing happens unless at least one row is selected.
		if(temp!=null && !temp.isEmpty()){
			if(temp.size()==0){//没有选中的数据，不删除
				JCMessageBox.createInformationMessageBox(frame.getFrame(), "删除数据", "请选择要删除的数据。");
				return;
			}
			//有选中的数据
			final JCMessageBox box = JCMessageBox.createQuestionMessageBox(frame.getFrame(), "删除数据",
					new StringBuilder("确认删除当前选中的<font color='red'>&nbsp;&nbsp;")
							.append(temp.size()).append("&nbsp;&nbsp;</font>条数据吗？").toString());
			int option = box.open();
			if (option == JCMessageBox.YES) {
				//删除选中数据行中的数据
				for (int j = temp.size() - 1; j >= 0; j--) {
					list.remove(temp.get(j));
				}
				//刷新列表序号信息
				for (int n = 1; n <= list.size(); n++) {
					list.get(n-1).setId(n);
				}
				if(this.type==0) {
					frame.getJmsxTable().updateTableByManipule();
				}
				if(this.type==1) {
					frame.getSsxdTable().updateTableByManipule();
				}
				if(this.type==2) {
					frame.getSybxTable().updateTableByManipule();
				}
			}
		}
	}
}

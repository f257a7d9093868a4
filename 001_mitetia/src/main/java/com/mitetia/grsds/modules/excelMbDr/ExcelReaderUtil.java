package com.mitetia.grsds.modules.excelMbDr;

import com.mitetia.grsds.common.GrsdsConst;
import com.mitetia.grsds.db.model.TyDmb;
import com.mitetia.grsds.modules.gsjs.jsvo.GSmxjsVO;
import com.mitetia.grsds.modules.gsjs.jsvo.JmfbmxVO;
import com.mitetia.grsds.ui.sbxx.GrsdsUtil;
import com.mitetia.grsds.ui.xsgzrsdsb.XsgZrsdVo;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class ExcelReaderUtil {
	//excel2003扩展名
	public static final String EXCEL03_EXTENSION = ".xls";
	//excel2007扩展名
	public static final String EXCEL07_EXTENSION = ".xlsx";
	public static String SBXXMB07_1= GrsdsConst.DATA_MB_DIR+"/sbxxmb03_2.xlsx";
	public static String SBXXMB03_1= GrsdsConst.DATA_MB_DIR+"/sbxxmb03_1.xls";
	public static String SBXXMB03_mq= GrsdsConst.DATA_MB_DIR+"/sbxxmb03_mq.xls";
	public static String SBXXMB03= GrsdsConst.DATA_MB_DIR+"/sbxxmb03.xls";
	public static String SBXXMB07= GrsdsConst.DATA_MB_DIR+"/sbxxmb07.xlsx";
	public static String SBHZMB= GrsdsConst.DATA_MB_DIR+"/sbhzmb.xls";
	
	public static String XSGSBXXMB03= GrsdsConst.DATA_MB_DIR+"/xsgsbxxmb03.xls";
	
	/**
	 * Matches text that starts with a date such as "2019-3-5" or "2019-03-05", with anything after
	 * it. Month and day are only checked digit by digit, so "2019-19-39" also matches.
	 */
	public static Pattern pattern =Pattern.compile("[1-2][0-9]{3}-[0-1]?[0-9]-[0-3]?[0-9].*");
	public static int gnError=0;
	public static int gwError=0;
	
	public static void main(String[] args) throws Exception {
		System.out.println("开始"+StringUtils.trim("  aa1 s ")+"结束");
		
	}

    // 名称到代码的反向映射
    public static Map<String,String> sfzjlxMCtoDM=new HashMap<String, String>();
    static{
    	// Load the list first if it is not yet loaded, or the loop below would hit null. Each
    	// entry is reversed from code→name to name→code; if two codes share a name, the later one
    	// wins.
    	if (GrsdsUtil.sfzjlxVector == null) {
			GrsdsUtil.loadSfzjlx();
		} 
		for (Map<String, String> map : GrsdsUtil.sfzjlxVector) {
			for (String key : map.keySet()) {
				sfzjlxMCtoDM.put(map.get(key), key);
			}
		}
    	
    }
    
    public static Map<String,String> sdlxMCtoDM=new HashMap<String, String>();
    public static Map<String,String> xdgjjdqMCtoDM;
    public static Map<String,String> jmsxMCtoDM=new HashMap<String, String>();
    public static Map<String,String> jmxzMCtoDM=new HashMap<String, String>();
    static{
    	// Both sources are reloaded if either one is missing, because both are read below.
    	if (GrsdsUtil.XdnrVector == null || GrsdsUtil.xdnrList==null) {
    		GrsdsUtil.loadXdnrMap();
		} 
    	
		for (Map<String, String> map : GrsdsUtil.XdnrVector) {
			for (String key : map.keySet()) {
				sdlxMCtoDM.put(map.get(key), key);
			}
		}
		// Each row fills two maps, one by item name and one by nature name; a repeated name keeps
		// the last code seen.
		for (TyDmb tydm : GrsdsUtil.xdnrList) {
			jmsxMCtoDM.put(tydm.getSxmc(), tydm.getSxdm());
			jmxzMCtoDM.put(tydm.getXzmc(), tydm.getXzdm());
		}
	
    	xdgjjdqMCtoDM=new HashMap<String, String>();
    	if (GrsdsUtil.SsxdVector == null) {
    		GrsdsUtil.loadSsxdMap();
		} 
		for (Map<String, String> map : GrsdsUtil.SsxdVector) {
			for (String key : map.keySet()) {
				xdgjjdqMCtoDM.put(map.get(key), key);
			}
		}
    	
    }
    
    
    
	/**
	 * Returns null on success or the I/O error message. The extension check is case-sensitive, so
	 * any other ending, ".XLS" included, writes nothing and still returns null.
	 */
	public static String writeExcel(String filePath,List<GSmxjsVO> gnList,List<GSmxjsVO> gwList,List<JmfbmxVO> jmList,List<JmfbmxVO> ssList,List<JmfbmxVO> sybxList){
		String cwxx = null;
			if (filePath.endsWith(EXCEL03_EXTENSION)) {// 处理03格式文件
				try {
					DcExcel03(filePath,gnList,gwList,jmList,ssList,sybxList);
				} catch (FileNotFoundException e) {
					cwxx = e.getMessage();
					e.printStackTrace();
				} catch (IOException e) {
					cwxx = e.getMessage();
					e.printStackTrace();
				}
			} else if (filePath.endsWith(EXCEL07_EXTENSION)) {// 处理07格式文件
				try {
					DcExcel07(filePath,gnList,gwList,jmList,ssList,sybxList);
				} catch (FileNotFoundException e) {
					cwxx = e.getMessage();
					e.printStackTrace();
				} catch (IOException e) {
					cwxx = e.getMessage();
					e.printStackTrace();
				}
			}
		// The error for a file held open elsewhere is reworded to tell the user to close the file
		// first.
		if (cwxx!=null&&cwxx.contains("进程无法访问")) {
			cwxx=cwxx.replace("进程无法访问", "请先关闭该文件");
		}
		return cwxx;
		
	}
	public static String writeExcel2(String filePath,List<GSmxjsVO> gnList,List<GSmxjsVO> gwList,List<JmfbmxVO> jmList,List<JmfbmxVO> ssList,List<JmfbmxVO> sybxList){
		String cwxx = null;
		if (filePath.endsWith(EXCEL03_EXTENSION)) {// 处理03格式文件
			try {
				DcExcel03_2(filePath,gnList,gwList,jmList,ssList,sybxList);
			} catch (FileNotFoundException e) {
				cwxx = e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				cwxx = e.getMessage();
				e.printStackTrace();
			}
		} else {// 处理07格式文件
			cwxx="暂不支持Excel2007导出";
		}
		if (cwxx!=null&&cwxx.contains("进程无法访问")) {
			cwxx=cwxx.replace("进程无法访问", "请先关闭该文件");
		}
		return cwxx;
		
	}
	public static String mxwriteExcel(String filePath,List<GSmxjsVO> gnList,List<GSmxjsVO> gwList,List<JmfbmxVO> jmList,List<JmfbmxVO> ssList,List<JmfbmxVO> sybxList){
		String cwxx = null;
		if (filePath.endsWith(EXCEL03_EXTENSION)) {// 处理03格式文件
			try {
				DCexcel07(filePath,gnList,gwList,jmList,ssList,sybxList);
			} catch (FileNotFoundException e) {
				cwxx = e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				cwxx = e.getMessage();
				e.printStackTrace();
			}
		}
		if (cwxx!=null&&cwxx.contains("进程无法访问")) {
			cwxx=cwxx.replace("进程无法访问", "请先关闭该文件");
		}
		return cwxx;
		
	}
	
	public static String XsgwriteExcel(String filePath,List<XsgZrsdVo> xsgList){
		String cwxx = null;
		if (filePath.endsWith(EXCEL03_EXTENSION)) {// 处理03格式文件
			try {
				DcExcel03_xsg(filePath,xsgList);
			} catch (FileNotFoundException e) {
				cwxx = e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				cwxx = e.getMessage();
				e.printStackTrace();
			}
		} else {// 处理07格式文件
			cwxx="暂不支持Excel2007导出";
		}
		if (cwxx!=null&&cwxx.contains("进程无法访问")) {
			cwxx=cwxx.replace("进程无法访问", "请先关闭该文件");
		}
		return cwxx;
		
	}
	
}

/*
 * Wraps one question-and-answer list response: recordcount and tb as strings, and td as the
 * UD001QuestionAndAnswerListBean entries. Java serialization of this bean fails unless the list
 * object held in td is itself serializable.
 */
package com.belronia.app.android.beans;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 文件名：UD001BaseBean.java
 * 类描述：问答及问答列表数据解析基类  其中td数据列表对应 UD001QuestionAndAnswerListBean<BR>
 */
public class UD001BaseBean implements Serializable {

	/**
	 * Fixed stream version; changing it stops copies serialized earlier from loading.
	 */
	private static final long serialVersionUID = 5448458817036180057L;
	//返回数据记录总条数
	private String recordcount = null;
	//返回提示内容
	private String tb = null;
	//数据列表
	private List<UD001QuestionAndAnswerListBean> td = null;

	public String getRecordcount() {
		return recordcount;
	}
	public void setRecordcount(String recordcount) {
		this.recordcount = recordcount;
	}
	
	public String getTb() {
		return tb;
	}
	public void setTb(String tb) {
		this.tb = tb;
	}
	
	public List<UD001QuestionAndAnswerListBean> getTd() {
		return td;
	}
	
	public void setTd(List<UD001QuestionAndAnswerListBean> td) {
		this.td = td;
	}
	
	/*
	 * 重写toString方法
	 */
	@Override
	public String toString() {
		//通过gson工具类直接生成json格式字符串
		Gson gson=new Gson();
		return gson.toJson(this);
	}
	
}

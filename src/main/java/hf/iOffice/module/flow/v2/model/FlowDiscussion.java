/*
 * Holds one discussion comment on a flow, either parsed from a SOAP object or created locally from
 * a name, content and employee id stamped with the current time. getHumanizedCDate prefers the
 * Date value and falls back to the deprecated CDate only when Date is empty.
 */
package hf.iOffice.module.flow.v2.model;

import app.soap.callback.SoapUtils;

import hf.iOffice.helper.Utility;
import hf.iOffice.helper.DateFormatter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class FlowDiscussion implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String Name;
	private String Content;
	private int EmpId;
	@Deprecated
	private String CDate;
	
	
	private String mDate;
	
	public String getName() {
		return Name;
	}
	public String getContent() {
		return Content;
	}
	
	public int getEmpId() {
		return EmpId;
	}
	
	/**
	 * FlowDiscussion Construction Method<br/>
	 */
	public FlowDiscussion(SoapObject obj){
		this.EmpId   = SoapUtils.getInt(obj, "EmpId");
		this.Name    = SoapUtils.getString(obj, "Name");
		// Content from the server goes through Utility.unescapeText. The three-argument
		// constructor stores its content as given.
		this.Content = Utility.unescapeText(SoapUtils.getString(obj, "Content"));
		this.mDate     = SoapUtils.getString(obj, "Date");
		this.CDate = SoapUtils.getString(obj, "CDate");
	}
	
	public FlowDiscussion(String name,String content,int empid){
		this.Name = name;
		this.Content = content;
		this.EmpId = empid;
		
		// Local entries get a timestamp in yyyy-MM-dd HH:mm:ss using the default locale, and CDate
		// stays null for them.
		Calendar now = Calendar.getInstance();
		SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		this.mDate=formatter.format(now.getTime());
	}

	public String getHumanizedCDate(){
		// Entries built by the three-argument constructor always have a non-empty date, so they
		// always take the formatting path below.
		if(mDate.equals("")) return CDate;
		return DateFormatter.formatDisplay(mDate, false) ;
	}
	
	@Deprecated
	public String getCDate() {
		return CDate;
	}
	@Override
	public String toString() {
		return "FlowDiscussion [Name=" + Name + ", Content=" + Content
				+ ", mDate=" + mDate + ", EmpId=" + EmpId + ", CDate=" + CDate
				+ "]";
	}
	
}

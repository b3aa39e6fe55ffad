/*
 * Gson-mapped base with UserName and EmpId; subclasses describe their action and may override the
 * paired name and value arrays, which are null by default.
 */
package model2;

import com.google.gson.annotations.SerializedName;

public abstract class BaseRecord {
	@SerializedName("UserName")
	public String userName;
	@SerializedName("EmpId")
	public int empId;
	
	/**
	 * 获取字段名
	 * @return 字段名数组，要求和toPropertyValues()对应
	 */
	public String[] toPropertyNames() {
		return null;
	}
	
	/**
	 * 获取字段值
	 * @return 字段值数组，要求和toPropertyNames()对应
	 */
	public String[] toPropertyValues() {
		return null;
	}
	
	/**
	 * 业务中文描述
	 * @return 业务中文描述
	 */
	public abstract String get09ActionString();
}

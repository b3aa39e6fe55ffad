/*
 * Holds one employee entry from a SOAP reply: parse reads EmpId, Name, Phone and IsSelfDep, passes
 * them to the constructor, and the getters return them unchanged.
 */
package app.dispatch;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

/**
 * 员工信息类，包含ID、名字、电话及是否本部门
 */
public class Employee2
{
	public int empId;

	public String name;
	
	public String phone;
	
	/**
	 * Comes from the IsSelfDep property, which parse reads as a boolean rather than as an int.
	 */
	public boolean isSelfDep;
	
	public Employee2(int empId, String name, String phone, boolean isSelfDep) {
		super();
		
		this.empId = empId;
		this.name = name;
		this.phone = phone;
		this.isSelfDep = isSelfDep;
	}

	/* 解析SoapObject */
	public static Employee2 parse(SoapObject soapObject){
	
		int empId = SoapUtils.getInt(soapObject, "EmpId");
		String name = SoapUtils.getString(soapObject, "Name");
		String phone = SoapUtils.getString(soapObject, "Phone");
		boolean isSelfDep = SoapUtils.getBoolean(soapObject, "IsSelfDep");
		
		return new Employee2(empId, name, phone, isSelfDep);
	}
	
	public int getEmpId()
	{
		return empId;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getPhone()
	{
		return phone;
	}
	
	public boolean isSelfDep()
	{
		return isSelfDep;
	}
}

/*
 * Builds one department's list of today's out-of-office items from a SOAP node. parse reads the
 * department child, runs each entry of the item list through TodayOutItem.parse, and hands both to
 * the constructor.
 */
package app.ifout;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import app.car.DepartmentInfo;

public class DepartmentOutDirs {
  public DepartmentInfo department;
  public List<TodayOutItem> todayItems;

  public DepartmentInfo getDepartment() {
    return department;
  }

  public List<TodayOutItem> getTodayItems() {
    return todayItems;
  }

  public DepartmentOutDirs(DepartmentInfo department, List<TodayOutItem> todayItems) {
    this.department = department;
    this.todayItems = todayItems;
  }

  public static DepartmentOutDirs parse(SoapObject soapObject) {
    // The department child is cast with no hasProperty check, unlike the item list below.
    DepartmentInfo department = new DepartmentInfo((SoapObject) soapObject.getProperty("department"));
    List<TodayOutItem> items = new ArrayList<>();
    // The exact class comparison means an absent or primitive list leaves items as an empty list,
    // never null. The no-arg constructor, by contrast, leaves todayItems null.
    if (soapObject.hasProperty("todayAllEmpIfOutDirItemList")
        && soapObject.getProperty("todayAllEmpIfOutDirItemList").getClass() == SoapObject.class
    ) {
      SoapObject listSoap = (SoapObject) soapObject.getProperty("todayAllEmpIfOutDirItemList");
      for (int i = 0; i < listSoap.getPropertyCount(); i++) {
        items.add(TodayOutItem.parse((SoapObject) listSoap.getProperty(i)));
      }
    }
    return new DepartmentOutDirs(department, items);
  }

  public DepartmentOutDirs() {

  }
}

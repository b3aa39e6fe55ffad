// The address-book and people-picker calls of the stand-in OA server, written for this project.
package oaserver;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static oaserver.Store.boolOf;
import static oaserver.Store.eq;
import static oaserver.Store.intOf;
import static oaserver.Store.row;
import static oaserver.Store.str;

/**
 * Tables: Users (OtherDepIds: the departments a user is also in, after his DepId; StatusId, 1 when absent), Branches, Departments (data.json); PersonBooks (AddId, OwnerId, Name, Company, Department, Position,
 * Email, OfficePhone, Fax, MobilePhone, OtherPhone, Address, Postcode, Type; written by UploadToPersonBook);
 * OptionPeopleGroups (OptionId, Name, EmpIds comma-joined), DepClasses (ClassID, ClassCode, Name), DepPhones (ClassID,
 * CategoryID, Name, Clname, SuperiorName, ShortMobile, Mobile, Note, SubCount), PublicPhoneCategories (CategoryID, Name,
 * Note), PublicPhones (ID, CategoryID, PhoneName, PhoneNumber, Description): none by default.
 */
final class AddrBookCalls {
    private AddrBookCalls() {
    }

    static void register(OaServer s) {
        s.rest("v1/commbook/GetDepEmpList", r -> depEmpList(s, intOf(r.query("BranchId")), intOf(r.query("DepId")),
                !"false".equalsIgnoreCase(r.query("getEmp"))));
        s.rest("v1/commbook/GetCurrentDep", r -> {
            Map<String, Object> dep = s.store.first("Departments", eq("DepCode", r.query("DepCode")));
            return dep == null ? depEmpList(s, -1, -1, true) : depEmpList(s, intOf(dep.get("BranchId")), intOf(dep.get("DepId")), true);
        });
        s.rest("v1/commbook/FindEmpAndDep", r -> findEmpAndDep(s, r.query("Key").trim(), !"false".equalsIgnoreCase(r.query("getEmp"))));
        s.rest("v1/commbook/OptionPeopleGroup", r -> optionPeopleGroups(s));
        s.rest("v1/commbook/MobileDepClass", r -> {
            List<Object> classes = new ArrayList<>();
            for (Map<String, Object> c : s.store.table("DepClasses")) {
                classes.add(row("ClassID", intOf(c.get("ClassID")), "ClassCode", str(c.get("ClassCode")), "Name", str(c.get("Name"))));
            }
            return classes;
        });
        s.rest("v1/commbook/MobileDepList", r -> mobileDepList(s, r));
        s.rest("v1/commbook/GetPublicPhoneCategory", r -> {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> c : s.store.table("PublicPhoneCategories")) {
                items.add(row("CategoryID", intOf(c.get("CategoryID")), "Name", str(c.get("Name")), "Note", str(c.get("Note"))));
            }
            return row("Items", items, "TotalCount", items.size());
        });
        s.rest("v1/commbook/GetPublicPhoneNumber", r -> publicPhones(s, intOf(r.query("categoryId")), ""));
        s.rest("v1/commbook/SearchPublicPhoneNumber", r -> publicPhones(s, 0, r.query("searchText").trim()));

        s.soap("GetCompanyEmpContactInfo", c -> empContactInfo(s, intOf(c.param("EmpID"))));
        s.soap("GetPersonalBookMemberInfo", c -> memberInfo(s, c.empId(), intOf(c.param("AddID"))));
        s.soap("UploadToPersonBook", c -> uploadToPersonBook(s, c));
        s.soap("GetBranchDepEmpCompressList", c -> compressed(companyBookRows(s), intOf(c.param("iPageNum")), intOf(c.param("iPageSize"))));
        s.soap("GetCompressUpdateCompanyBookList", c -> compressed(companyBookRows(s), 1, Integer.MAX_VALUE));
        s.soap("GetCompressUpdatePersonalBookList", c -> compressed(personalBookRows(s, c.empId()), 1, Integer.MAX_VALUE));
        s.soap("GetEmpInfo", c -> empInfos(s, intOf(c.param("iPageNum")), boolOf(c.param("bPaging")) ? intOf(c.param("iPageSize")) : Integer.MAX_VALUE, null));
        s.soap("GetEmpInfoByUpdatedDate", c -> empInfos(s, 1, Integer.MAX_VALUE, String.valueOf(intOf(c.param("changeId")))));
        s.soap("DeleteUploadPerson", c -> s.store.delete("PersonBooks", eq("AddId", intOf(c.param("addID"))).and(eq("OwnerId", c.empId()))) > 0
                ? row("Status", 1, "Message", "删除成功", "OtherMessage", "")
                : row("Status", 0, "Message", "该记录已被删除", "OtherMessage", ""));
    }

    /** The users of the department and of every department below it. */
    static int peopleNum(OaServer s, Map<String, Object> dep) {
        int count = s.store.count("Users", eq("DepId", dep.get("DepId")));
        for (Map<String, Object> sub : s.store.select("Departments", eq("ParentId", dep.get("DepId")))) {
            count += peopleNum(s, sub);
        }
        return count;
    }

    /** WeldaLorBranchDep: a branch is type 1 (objId the BranchId), a department type 2 (objId the DepId). */
    static Map<String, Object> branchItem(OaServer s, Map<String, Object> branch) {
        int count = s.store.count("Users", eq("BranchId", branch.get("BranchId")));
        return row("objId", intOf(branch.get("BranchId")), "parentId", 0, "objCode", str(branch.get("BranchId")),
                "objName", str(branch.get("Name")), "branchId", intOf(branch.get("BranchId")), "type", 1, "isManager", false,
                "PeopleNum", String.valueOf(count), "fullName", str(branch.get("Name")));
    }

    static Map<String, Object> depItem(OaServer s, Map<String, Object> dep) {
        return row("objId", intOf(dep.get("DepId")), "parentId", intOf(dep.get("ParentId")), "objCode", str(dep.get("DepCode")),
                "objName", str(dep.get("Name")), "branchId", intOf(dep.get("BranchId")), "type", 2, "isManager", false,
                "PeopleNum", String.valueOf(peopleNum(s, dep)), "fullName", fullName(s, dep));
    }

    static String fullName(OaServer s, Map<String, Object> dep) {
        Map<String, Object> parent = intOf(dep.get("ParentId")) == 0 ? null : s.store.first("Departments", eq("DepId", dep.get("ParentId")));
        return parent == null ? str(dep.get("Name")) : fullName(s, parent) + "/" + str(dep.get("Name"));
    }

    /** WeldaLorEmp: EmpId, Name, positionName, Mobile, DepFullName. */
    static Map<String, Object> empItem(OaServer s, Map<String, Object> user) {
        Map<String, Object> dep = s.store.first("Departments", eq("DepId", user.get("DepId")));
        return row("EmpId", intOf(user.get("EmpId")), "Name", str(user.get("Name")), "positionName", str(user.get("Position")),
                "Mobile", str(user.get("Mobile")), "DepFullName", dep == null ? "" : fullName(s, dep));
    }

    /**
     * WeldaLorDepEmp: branch -1 lists the branches; a branch with department -1 its top departments; a department its
     * sub-departments and, with getEmp, its people. HigherDepList is the path from the branch down to the department.
     */
    static Object depEmpList(OaServer s, int branchId, int depId, boolean getEmp) {
        List<Object> deps = new ArrayList<>();
        List<Object> emps = new ArrayList<>();
        List<Object> higher = new ArrayList<>();
        if (branchId <= 0) {
            for (Map<String, Object> b : s.store.table("Branches")) {
                deps.add(branchItem(s, b));
            }
        } else {
            Map<String, Object> branch = s.store.first("Branches", eq("BranchId", branchId));
            if (branch != null) {
                higher.add(branchItem(s, branch));
            }
            Map<String, Object> dep = depId <= 0 ? null : s.store.first("Departments", eq("DepId", depId));
            List<Object> path = new ArrayList<>();
            for (Map<String, Object> d = dep; d != null; d = intOf(d.get("ParentId")) == 0 ? null
                    : s.store.first("Departments", eq("DepId", d.get("ParentId")))) {
                path.add(0, depItem(s, d));
            }
            higher.addAll(path);
            int parent = dep == null ? 0 : depId;
            for (Map<String, Object> d : s.store.select("Departments", eq("BranchId", branchId).and(eq("ParentId", parent)))) {
                deps.add(depItem(s, d));
            }
            if (dep != null && getEmp) {
                for (Map<String, Object> u : s.store.select("Users", eq("DepId", depId))) {
                    emps.add(empItem(s, u));
                }
            }
        }
        return row("HigherDepList", higher, "DepList", deps, "EmpList", emps, "parentBranchId", branchId, "parentDepId", depId,
                "id", branchId + "_" + depId);
    }

    /** Departments whose name holds the key; with getEmp the people whose name, log-in name or mobile holds it. */
    static Object findEmpAndDep(OaServer s, String key, boolean getEmp) {
        List<Object> deps = new ArrayList<>();
        List<Object> emps = new ArrayList<>();
        if (!key.isEmpty()) {
            for (Map<String, Object> d : s.store.table("Departments")) {
                if (str(d.get("Name")).contains(key)) {
                    deps.add(depItem(s, d));
                }
            }
            for (Map<String, Object> u : getEmp ? s.store.table("Users") : new ArrayList<Map<String, Object>>()) {
                if (str(u.get("Name")).contains(key) || str(u.get("LoginId")).contains(key) || str(u.get("Mobile")).contains(key)) {
                    emps.add(empItem(s, u));
                }
            }
        }
        return row("HigherDepList", new ArrayList<>(), "DepList", deps, "EmpList", emps, "id", "search_" + key);
    }

    /** OptionPeopleGroup: OptionName, OptionId, Info of OptionPeopleInfo (EmpId, Name, OptionId, DepName). */
    static Object optionPeopleGroups(OaServer s) {
        List<Object> groups = new ArrayList<>();
        for (Map<String, Object> g : s.store.table("OptionPeopleGroups")) {
            List<Object> info = new ArrayList<>();
            for (String id : str(g.get("EmpIds")).split(",")) {
                Map<String, Object> u = s.store.first("Users", eq("EmpId", intOf(id)));
                if (u != null) {
                    Map<String, Object> dep = s.store.first("Departments", eq("DepId", u.get("DepId")));
                    info.add(row("EmpId", intOf(u.get("EmpId")), "Name", str(u.get("Name")), "OptionId", intOf(g.get("OptionId")),
                            "DepName", dep == null ? "" : str(dep.get("Name"))));
                }
            }
            groups.add(row("OptionName", str(g.get("Name")), "OptionId", intOf(g.get("OptionId")), "Info", info));
        }
        return groups;
    }

    /** PagedQueryResponseModel of WeldaLorInfo: the DepPhones rows of the class and category, filtered by keyword. */
    static Object mobileDepList(OaServer s, OaServer.RestCall r) {
        int page = Math.max(1, intOf(r.query("PageNum")));
        int size = Math.max(1, intOf(r.query("PageSize")));
        String keyword = r.query("keyword").trim();
        int classId = intOf(r.query("DepClassID"));
        int categoryId = intOf(r.query("CategoryID"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> p : s.store.table("DepPhones")) {
            if ((classId == 0 || intOf(p.get("ClassID")) == classId) && (categoryId == 0 || intOf(p.get("CategoryID")) == categoryId)
                    && (keyword.isEmpty() || str(p.get("Name")).contains(keyword) || str(p.get("Mobile")).contains(keyword))) {
                rows.add(row("Name", str(p.get("Name")), "Clname", str(p.get("Clname")), "SuperiorName", str(p.get("SuperiorName")),
                        "ShortMobile", str(p.get("ShortMobile")), "Mobile", str(p.get("Mobile")), "Note", str(p.get("Note")),
                        "CategoryID", intOf(p.get("CategoryID")), "SubCount", intOf(p.get("SubCount"))));
            }
        }
        int from = Math.min(rows.size(), (page - 1) * size);
        return row("Items", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))), "TotalCount", rows.size());
    }

    /** PagedQueryResponseModel of NorraVexNumber: the public phones of a category (all for 0, the client's 全部), or those whose name or number holds the text. */
    static Object publicPhones(OaServer s, int categoryId, String text) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> p : s.store.table("PublicPhones")) {
            boolean match = text.isEmpty() ? categoryId == 0 || intOf(p.get("CategoryID")) == categoryId
                    : str(p.get("PhoneName")).contains(text) || str(p.get("PhoneNumber")).contains(text);
            if (match) {
                Map<String, Object> category = s.store.first("PublicPhoneCategories", eq("CategoryID", p.get("CategoryID")));
                items.add(row("ID", intOf(p.get("ID")), "PhoneName", str(p.get("PhoneName")), "PhoneNumber", str(p.get("PhoneNumber")),
                        "CategoryID", intOf(p.get("CategoryID")), "Description", str(p.get("Description")),
                        "CategoryName", category == null ? "" : str(category.get("Name"))));
            }
        }
        return row("Items", items, "TotalCount", items.size());
    }

    /**
     * The company book as BranchDepEmpList rows "ID||ObjID||ObjName||PyName||ObjCode||BranchID||TypeID||ParentID||IsActive||SortCode":
     * branches TypeID 1 (a top branch is its own parent), departments 2 (a top department too), people 3 under their
     * department with the mobile as ObjCode.
     */
    static List<String> companyBookRows(OaServer s) {
        List<String> rows = new ArrayList<>();
        for (Map<String, Object> b : s.store.table("Branches")) {
            rows.add(String.join("||", String.valueOf(rows.size() + 1), str(b.get("BranchId")), str(b.get("Name")), str(b.get("Name")),
                    str(b.get("BranchId")), str(b.get("BranchId")), "1", str(b.get("BranchId")), "1", str(b.get("SortId"))));
        }
        for (Map<String, Object> d : s.store.table("Departments")) {
            String parent = intOf(d.get("ParentId")) == 0 ? str(d.get("DepId")) : str(d.get("ParentId"));
            rows.add(String.join("||", String.valueOf(rows.size() + 1), str(d.get("DepId")), str(d.get("Name")), str(d.get("Name")),
                    str(d.get("DepCode")), str(d.get("BranchId")), "2", parent, "1", str(d.get("SortId"))));
        }
        for (Map<String, Object> u : s.store.table("Users")) {
            rows.add(String.join("||", String.valueOf(rows.size() + 1), str(u.get("EmpId")), str(u.get("Name")), str(u.get("LoginId")),
                    str(u.get("Mobile")), str(u.get("BranchId")), "3", str(u.get("DepId")), "1", str(u.get("EmpId"))));
        }
        return rows;
    }

    /** The caller's PersonBooks as PersonBookList rows "ID||ObjID||ObjName||PyName||ObjCode||TypeID||ParentID||Mobile||OfficeTel||HomeTel||Email". */
    static List<String> personalBookRows(OaServer s, int empId) {
        List<String> rows = new ArrayList<>();
        // the folder (TypeID 1, its own parent) that the list opens on; contacts, uploaded ones too, sit under ParentID -1
        rows.add(String.join("||", "0", "-1", "未分组", "weifenzu", "0", "1", "-1", "null", "null", "null", "null"));
        for (Map<String, Object> p : s.store.select("PersonBooks", eq("OwnerId", empId))) {
            rows.add(String.join("||", str(p.get("AddId")), str(p.get("AddId")), str(p.get("Name")), str(p.get("Name")), "0", "2", "-1",
                    str(p.get("MobilePhone")), str(p.get("OfficePhone")), str(p.get("OtherPhone")), str(p.get("Email"))));
        }
        return rows;
    }

    /** The datalist shape with one data item (dataItem, the name PersonalAddrBookList reads) whose Content joins the page's rows with "|$|"; totalItem counts all rows. */
    static Object compressed(List<String> rows, int page, int size) {
        long start = (Math.max(1, page) - 1) * (long) Math.max(1, size);
        List<String> pageRows = rows.subList((int) Math.min(rows.size(), start), (int) Math.min(rows.size(), start + Math.max(1, size)));
        List<Object> data = new ArrayList<>();
        data.add(row("@name", "dataItem", "Content", String.join("|$|", pageRows)));
        return row("datalist", row("totalItem", rows.size(), "data", data));
    }

    /** EmpInfo rows in the datalist shape (a page of them, or all with a change id). */
    static Object empInfos(OaServer s, int page, int size, String changeId) {
        List<Map<String, Object>> users = s.store.table("Users");
        List<Object> data = new ArrayList<>();
        long start = (Math.max(1, page) - 1) * (long) Math.max(1, size);
        for (Map<String, Object> u : users.subList((int) Math.min(users.size(), start), (int) Math.min(users.size(), start + Math.max(1, size)))) {
            Map<String, Object> dep = s.store.first("Departments", eq("DepId", u.get("DepId")));
            data.add(row("@name", "EmpInfo", "BranchID", intOf(u.get("BranchId")), "EmpID", intOf(u.get("EmpId")),
                    "DepCode", dep == null ? "" : str(dep.get("DepCode")), "DepName", dep == null ? "" : str(dep.get("Name")),
                    "Name", str(u.get("Name")), "PyName", str(u.get("LoginId")), "IsActive", 1, "BrSortCode", "", "DepSortCode", "",
                    "PstSortCode", 0, "EmpWeight", "", "SortID", intOf(u.get("EmpId")), "EmpCode", str(u.get("LoginId")),
                    "Mobile", str(u.get("Mobile")), "LoginId", str(u.get("LoginId"))));
        }
        Map<String, Object> datalist = row("totalItem", users.size(), "data", data);
        if (changeId != null) {
            datalist.put("changeId", changeId);
        }
        return row("datalist", datalist);
    }

    /** CompanyEmpContactInfo (Employee's fields, the contact ones and the user's Departments); StatusId -1 for an unknown employee. */
    static Object empContactInfo(OaServer s, int empId) {
        Map<String, Object> user = s.store.first("Users", eq("EmpId", empId));
        if (user == null) {
            return row("EmpId", empId, "StatusId", -1);
        }
        Map<String, Object> dep = s.store.first("Departments", eq("DepId", user.get("DepId")));
        Map<String, Object> branch = s.store.first("Branches", eq("BranchId", user.get("BranchId")));
        List<Object> departments = new ArrayList<>();
        List<Object> depIds = new ArrayList<>(List.of(intOf(user.get("DepId"))));
        depIds.addAll(user.get("OtherDepIds") instanceof List ? (List<?>) user.get("OtherDepIds") : new ArrayList<>());
        for (Object depId : depIds) {
            Map<String, Object> d = s.store.first("Departments", eq("DepId", intOf(depId)));
            if (d != null) {
                Map<String, Object> item = depItem(s, d);
                item.put("@name", "WeldaLorBranchDep");
                departments.add(item);
            }
        }
        return row("Departments", departments, "EmpId", empId, "Name", str(user.get("Name")), "Sex", "男".equals(str(user.get("Sex"))), "Email", str(user.get("Email")),
                "Mobile", str(user.get("Mobile")), "StatusId", user.get("StatusId") == null ? 1 : intOf(user.get("StatusId")), "BranchName", branch == null ? "" : str(branch.get("Name")),
                "DepFullName", dep == null ? "" : fullName(s, dep), "OfficeTelName", "办公电话", "EmpCode", str(user.get("LoginId")),
                "OfficeTel", str(user.get("OfficeTel")), "OfficeFax", str(user.get("OfficeFax")), "Mobile1", str(user.get("Mobile1")),
                "Mobile2", str(user.get("Mobile2")), "HTel1", str(user.get("HTel1")), "HTel2", str(user.get("HTel2")),
                "DepName", dep == null ? "" : str(dep.get("Name")), "PositionName", str(user.get("Position")),
                "BjDepName", "", "BasNote", "", "depCode", dep == null ? "" : str(dep.get("DepCode")));
    }

    /** members.MemberInfo: the caller's PersonBooks row; ID -1 when it is gone. */
    static Object memberInfo(OaServer s, int empId, int addId) {
        Map<String, Object> book = s.store.first("PersonBooks", eq("AddId", addId).and(eq("OwnerId", empId)));
        if (book == null) {
            return row("ID", -1);
        }
        Map<String, Object> result = new LinkedHashMap<>(book);
        result.remove("AddId");
        result.remove("OwnerId");
        result.put("ID", addId);
        return result;
    }

    /** The ContactEntity list (Name, Mobile, Email, Department, Position) becomes PersonBooks rows; the new ids, comma-joined. */
    static Object uploadToPersonBook(OaServer s, OaServer.SoapCall c) {
        Element list = OaServer.child(c.element, "list");
        List<String> ids = new ArrayList<>();
        for (Node n = list == null ? null : list.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Map<String, Object> contact = CarFlowCalls.fields((Element) n);
                int id = s.store.nextId("PersonBooks", "AddId");
                s.store.insert("PersonBooks", row("AddId", id, "OwnerId", c.empId(), "Name", str(contact.get("Name")), "Company", "",
                        "Department", str(contact.get("Department")), "Position", str(contact.get("Position")),
                        "Email", str(contact.get("Email")), "OfficePhone", "", "Fax", "", "MobilePhone", str(contact.get("Mobile")),
                        "OtherPhone", "", "Address", "", "Postcode", "", "Type", 1));
                ids.add(String.valueOf(id));
            }
        }
        return String.join(",", ids);
    }
}

package api

import com.valdavo.m2.network.models.addressbook.WeldaLorDepEmp
import com.valdavo.m2.network.models.addressbook.OptionPeopleGroup
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * getEmp defaults to true, so callers that omit it still send getEmp=true. parentBranchId and
 * parentDepId go out as BranchId and DepId, and the key search goes out as Key.
 */
interface AddressBookApi {
    /**
     * 获取通讯录分组
     * @return
     */
    @GET("v1/commbook/OptionPeopleGroup")
    fun getOptionPeopleGroups(): Observable<List<OptionPeopleGroup>>

    /**
     * 获取人员列表
     * @param parentBranchId Int
     * @param parentDepId Int
     * @param getEmp Boolean
     * @return
     */
    @GET("v1/commbook/GetDepEmpList")
    fun getWeldaLorBranchDepEmp(
        @Query("BranchId") parentBranchId: Int, @Query("DepId")
        parentDepId: Int,
        @Query("getEmp") getEmp: Boolean = true
    ): Observable<WeldaLorDepEmp>

    /**
     * 获取部门
     * @param depCode String
     * @return
     */
    @GET("v1/commbook/GetCurrentDep")
    fun getCurrentDep(@Query("DepCode") depCode: String): Observable<WeldaLorDepEmp>

    /**
     *  查找人员
     * @param key String
     * @param getEmp Boolean
     * @return
     */
    @GET("v1/commbook/FindEmpAndDep")
    fun findEmpAndDep(@Query("Key") key: String, @Query("getEmp") getEmp: Boolean = true): Observable<WeldaLorDepEmp>
}

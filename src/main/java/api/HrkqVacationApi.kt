package api

import com.valdavo.m2.network.models.hrkqvacation.MrCityDictionary
import io.reactivex.Observable
import java.util.ArrayList
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The day count comes back as a bare Double, so it can hold fractions such as 1.5. start and end
 * are plain strings. The route is spelled GetVocationDays, and it must stay as written.
 */
interface HrkqVacationApi {
    /**
     * 获取请假的省份
     * @param type Int
     * @return ArrayList<MrCityDictionary>
     */
    @GET("v1/HrkqVacation/GetProvinces")
    fun getProvinces(@Query("type") type: Int): Observable<ArrayList<MrCityDictionary>>

    /**
     * 获取请假的天数
     * @param start String
     * @param end String
     * @return Double
     */
    @GET("v1/HrkqVacation/GetVocationDays")
    fun getVocationDays(@Query("start") start: String,
                        @Query("end") end: String): Observable<Double>

    /**
     * 获取 请假流程下的 城市信息
     * @param type Int
     * @param codeFilter String
     * @param nameFilter String
     * @return ArrayList<MrCityDictionary>
     */
    @GET("v1/HrkqVacation/GetCityDictionary")
    fun getCityDictionary(@Query("type") type: Int,
                          @Query("codeFilter") codeFilter: String,
                          @Query("nameFilter") nameFilter: String): Observable<ArrayList<MrCityDictionary>>

}

/*
 * Serves the add-and-submit steps of several workflows: business trips, car repair, leave, car
 * use, fee loans, meetings and attendance anomalies. Parameterless GETs fetch the data needed to
 * build a form, such as the AddNeed and Info models. POSTs then send the filled model as a JSON
 * body. A few reads take keys: getIfOutDirInfo, getMtContentInfo, and the room-charge check
 * getMtRoomWhetherEng. Every method returns an RxJava Observable, so each request is made when the
 * caller subscribes.
 */
package api

import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.common.FlowProcessResult
import com.valdavo.m2.network.models.flowAddUp.CarApplyInfo
import com.valdavo.m2.network.models.flowAddUp.CarApplyUseInfo
import com.valdavo.m2.network.models.flowAddUp.CarServiceAddNeed
import com.valdavo.m2.network.models.flowAddUp.EvecFlowInfo
import com.valdavo.m2.network.models.flowAddUp.FlowAnomalyAddUp
import com.valdavo.m2.network.models.flowAddUp.FlowEvectionAddUpInfo
import com.valdavo.m2.network.models.flowAddUp.FlowLoanAddUp
import com.valdavo.m2.network.models.flowAddUp.FlowcarServiceAddUp
import com.valdavo.m2.network.models.flowAddUp.HrkqFlowAnomaly
import com.valdavo.m2.network.models.flowAddUp.IfOutDirAddNeed
import com.valdavo.m2.network.models.flowAddUp.IfOutDirInfo
import com.valdavo.m2.network.models.flowAddUp.NewFlowFeeLoanInfo
import com.valdavo.m2.network.models.flowAddUp.VacationInfo
import com.valdavo.m2.network.models.flowAddUp.VacationInfoAddUp
import com.valdavo.m2.network.models.meeting.MtAddNeed
import com.valdavo.m2.network.models.meeting.MtContentAddUp
import com.valdavo.m2.network.models.meeting.MtContentItem
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface FlowAddUpApi {

    //出差领导会签增加处理
    @POST("v1/Flow/SaveIfOutDirDataAddUp")
    fun saveIfOutDirDataAddUp(
        @Body ifOutDirInfo: IfOutDirInfo
    ): Observable<FlowProcessResult>

    //车辆维修流程 增加处理
    @POST("v1/Flow/FlowCarServiceAddUp")
    fun flowCarServiceAddUp(
        @Body flowcar: FlowcarServiceAddUp
    ): Observable<FlowProcessResult>

    //请假流程--申请信息增加处理
    @POST("v1/Flow/VacationInfoAddUp")
    fun vacationInfoAddUp(
        @Body vacationInfoAddUp: VacationInfoAddUp
    ): Observable<FlowProcessResult>

    //获取请假申请信息
    @GET("v1/Flow/VacationInfo")
    fun getVacationInfo():
            Observable<VacationInfo>

    //出差流程--出差增加处理
    @POST("v1/Flow/EvectionAddUp")
    fun evectionAddUp(
        @Body evecFlowInfo: EvecFlowInfo
    ): Observable<FlowProcessResult>

    //用车流程提交到派车
    @POST("v1/Flow/CarApplyUseAddUp")
    fun carApplyUseAddUp(
        @Body
        carApplyUseInfo: CarApplyUseInfo
    ): Observable<FlowProcessResult>

    //获取费用借用流程的新增信息
    @GET("v1/Flow/GetNewFlowFeeLoanInfo")
    fun getNewFlowFeeLoanInfo():
            Observable<NewFlowFeeLoanInfo>

    //获取会议室是否收费
    @GET("v1/Flow/MtGetRoomWhetherEng")
    fun getMtRoomWhetherEng(@Query("imtID") mtId: Int,
                            @Query("iRoomID") roomId: Int,
                            @Query("sFDate") sDate: String,
                            @Query("sTDate") tDate: String,
                            @Query("sFTime") sTime: String,
                            @Query("sTTime") tTime: String): Observable<CustomOperationResult>

    //获取用车申请流程需要的数据
    @GET("v1/Flow/GetCarServiceAddNeed")
    fun getCarServiceAddNeed(): Observable<CarServiceAddNeed>

    //获取会议预定流程信息
    @GET("v1/Flow/GetMtAddNeed")
    fun getMtAddNeed(): Observable<MtAddNeed>

    /**
     * 获取出差领导会签流程信息
     */
    @GET("v1/Flow/GetIfOutDirInfo")
    fun getIfOutDirInfo(@Query("ifOutDirID") ifOutDirId: String): Observable<IfOutDirInfo>

    /**
     * 会议预定流程提交
     */
    @POST("v1/Flow/MtContentAddUp")
    fun mtContentAddUp(@Body mtContentAddUp: MtContentAddUp): Observable<FlowProcessResult>

    /**
     *获取会议预定流程详情
     */
    @GET("v1/Flow/GetMtContentInfo")
    fun getMtContentInfo(@Query("iMtID") mtId: Int): Observable<MtContentItem>

    /**
     *  获取出差领导会签流程需要获取到的数据
     */
    @GET("v1/Flow/GetIfOutDirAddNeed")
    fun getIfOutDirAddNeed(): Observable<IfOutDirAddNeed>

    /**
     *  获取考勤异常单中基础的出差地点,出差工具等
     */
    @GET("v1/Flow/GetFlowAnomalyInfo")
    fun getFlowAnomalyInfo(): Observable<HrkqFlowAnomaly>

    /**
     *  费用借用流程提交
     */
    @POST("v1/Flow/FlowLoanAddUp")
    fun flowLoanAddUp(@Body flowLoanAddUp: FlowLoanAddUp): Observable<FlowProcessResult>

    /**
     *  考勤异常单流程提交
     */
    @POST("v1/Flow/FlowAnomalyAddUpV23500")
    fun flowAnomalyAddUp(@Body flowAnomalyAddUp: FlowAnomalyAddUp): Observable<FlowProcessResult>

    /**
     * Fetches CarApplyInfo with no query parameters. Unlike getCarApplyUseFlowData in CarApplyApi,
     * it is not keyed by a document id.
     */
    @GET("v1/Flow/GetCarApplyInfo")
    fun getCarApplyInfo(): Observable<CarApplyInfo>

    /**
     * The path differs from evectionAddUp's POST path only by the Info suffix. This GET sends no
     * body and returns a different type, so the two are separate endpoints.
     */
    @GET("v1/Flow/EvectionAddUpInfo")
    fun getEvectionAddUpInfo(): Observable<FlowEvectionAddUpInfo>

}

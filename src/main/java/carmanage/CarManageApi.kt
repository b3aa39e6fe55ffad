/*
 * Declares Retrofit endpoints for car management: itinerary orders for a date, the driver list,
 * one driver's location, and a kilometre-value update. Each call is returned as an RxJava
 * Observable that Retrofit builds from this interface.
 */
package carmanage

import app.dispatch.DispatchOrder
import com.valdavo.m2.module.carmanage.network.model.Driver
import com.valdavo.m2.module.carmanage.network.model.DriverLocation
import com.valdavo.m2.module.carmanage.network.model.UpdateKmValueModel
import com.valdavo.m2.network.models.common.CustomOperationResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CarManageApi {
    @GET("v1/CarManage/GetCarItineraryData")
    fun getItineraryData(@Query("Date") date: String): Observable<List<DispatchOrder>>

    @GET("v1/CarManage/Drivers")
    fun getDrivers(): Observable<List<Driver>>

    @GET("v1/CarManage/DriverLocation")
    fun getDriverLocation(@Query("driverId") driverId: Int): Observable<DriverLocation>

    /**
     * The model is sent as the request body, serialized by the Retrofit converter.
     */
    @POST("v1/CarManage/UpdateKmValue")
    fun updateKmValue(@Body model: UpdateKmValueModel): Observable<CustomOperationResult>
}

/*
 * Declares the multipart POST endpoints that FileUploadClient uses, each returning the raw
 * response as an Observable. The two fixed paths start with a slash, so Retrofit resolves them
 * from the host root and drops any path in the base URL. The @Part names, not the parameter names,
 * are the form field names sent.
 */
package upload;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * 使用Retrofit提供上传文件的api接口
 */
public interface UploadApi {
  /**
   * 上传文件Api request method
   *
   * @param part 待上传文件
   * @return ResponseBody 服务端响应
   */
  @Deprecated
  @Multipart
  @POST("/prg/set/wss/UploadFile.ashx")
  Observable<ResponseBody> uploadFileLegacyApi(@Part MultipartBody.Part part,
                                               @Part("Mode") RequestBody fileOperationType,
                                               @Part("ModeID") RequestBody fileOperationId,
                                               @Part("EmpId") RequestBody takeOperatorId,
                                               @Part("TimeSpan") RequestBody fileIdJsonStrList,
                                               @Part("SecurityCode") RequestBody itemNameWithDes,
                                               @Part("FileID") RequestBody newAmountFile);

  /**
   * Takes the same six fields as the endpoint above plus UDate and HashCode, which the client
   * fills with fileService and the encrypted MD5.
   */
  @Multipart
  @POST("/prg/set/wss/UploadFileV65.ashx")
  Observable<ResponseBody> uploadFileV65Api(@Part MultipartBody.Part part,
                                               @Part("Mode") RequestBody fileOperationType,
                                               @Part("ModeID") RequestBody fileOperationId,
                                               @Part("EmpId") RequestBody takeOperatorId,
                                               @Part("TimeSpan") RequestBody fileIdJsonStrList,
                                               @Part("SecurityCode") RequestBody itemNameWithDes,
                                               @Part("FileID") RequestBody newAmountFile,
                                               @Part("UDate") RequestBody updateTime,
                                               @Part("HashCode") RequestBody checkValue
                                               );

  @Multipart
  @POST
  Observable<ResponseBody> uploadFileByUrl(@Url String uploadUrl,
                                           @Part MultipartBody.Part part);
}

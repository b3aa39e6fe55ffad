/*
 * Uploads files over HTTP with Retrofit, OkHttp and RxJava2, and each path wraps the file in a
 * ProgressRequestBody so the caller's listener receives percentages. uploadFileForVersion reads
 * the web service version from LoginInfo and picks one of two paths. uploadFileViaService goes
 * through ServiceFactory's user API and maps its CustomOperationResult to a FileRef. uploadFileV65
 * posts the file with text parts and parses a plain-integer reply. Every chain subscribes on the
 * io scheduler and delivers to the observer on the Android main thread; the Retrofit built in the
 * constructor backs only the UploadApi calls.
 */
package upload;

import android.content.Context;

import com.valdavo.m2.network.models.common.CustomOperationResult;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.Observer;

import hf.iOffice.db.sharepreference.LoginInfo;
import app.util3.CryptoUtils;
import hf.iOffice.helper.FileOpener;

import fileshare.FileRef;

import app.config7.ServiceFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.Retrofit;

import io.reactivex.schedulers.Schedulers;

public class FileUploadClient {

  /**
   * Applies only to connecting; read and write timeouts keep OkHttp's defaults.
   */
  public static final int TIMEOUT_SECONDS = 15;
  public final String TAG = getClass().getSimpleName();
  /**
   * Filled only through addDisposable; the upload methods subscribe the caller's observer and add
   * nothing here.
   */
  public List<Disposable> disposables = new ArrayList<>();
  public Retrofit retrofit;

  /**
   * 采用Retrofit做File Upload的client
   *
   * @param baseUrl 服务主机的基url
   */
  public FileUploadClient(String baseUrl) {
    // OkHttp retries failed connections before an error reaches the observer.
    OkHttpClient okHttpClient = new OkHttpClient.Builder()
        .retryOnConnectionFailure(true)
        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS).build();
    // Only an RxJava2 call adapter is registered, with no converter, so UploadApi methods return
    // Observable and responses arrive as raw ResponseBody.
    retrofit = new Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build();
  }


  /** 从旧版本接口
   */

  public static Observable<FileRef> parseUploadStatus(ResponseBody responseBody) throws Exception {
    // The whole body must be a bare integer. "42" gives FileRef(42), while "42\n" or JSON makes
    // parseInt throw, and inside flatMap that error reaches the observer's onError.
    final byte[] bytes = responseBody.bytes();
    final String jsonStr = new String(bytes, Charset.forName("UTF-8"));
    return Observable.just(new FileRef(Integer.parseInt(jsonStr)));
  }

  public static Observable<FileRef> toUploadResult(CustomOperationResult responseBody) throws Exception {
    // The service path already returns a parsed result, so only its status is carried into the
    // FileRef.
    return Observable.just(new FileRef(responseBody.getStatus()));
  }


  /**
   * 解析服务端返回的状态码
   */
  public static Observable<FileRef> parseUploadStatusLegacy(ResponseBody responseBody)
      throws Exception {
    // Same parsing as parseUploadStatus, used for the V65 endpoint.
    final byte[] bytes = responseBody.bytes();
    final String jsonStr = new String(bytes, Charset.forName("UTF-8"));
    return Observable.just(new FileRef(Integer.parseInt(jsonStr)));
  }

  public void addDisposable(@NonNull Disposable disposable) {
    disposables.add(disposable);
  }

  /**
   * Disposes only subscriptions that are still active, then empties the list so later adds start
   * fresh.
   */
  public void clearDisposables() {
    for (Disposable disposable : disposables) {
      if (!disposable.isDisposed()) disposable.dispose();
    }
    disposables.clear();
  }

  public void uploadFile(@NonNull String uploadUrl,
                         MultipartBody.Part file, Observer<ResponseBody> observer) {


    // The full uploadUrl overrides the base URL, and the observer receives the raw response with
    // no status parsing.
    retrofit.create(UploadApi.class)
        .uploadFileByUrl(uploadUrl, file)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .unsubscribeOn(Schedulers.io())
        .subscribe(observer);
  }

  @Deprecated
  public void uploadFileOld(File file, String relatedItemType, int relatedItemId, int employeeId,
                            String fileIdJsonStrList, String relatedItemForDes,
                            int fileCount, ProgressRequestBody.ProgressListener progressListener,
                            Observer<FileRef> observer) {

    //region 0 使用自行封装的请求体
    ProgressRequestBody requestBody = new ProgressRequestBody(
        file,
        "multipart/form-data",
        progressListener);
    //endregion

    //region 1 封装请求体
    MultipartBody.Part part =
        MultipartBody.Part.createFormData("file", file.getName(), requestBody);
    // The six text parts fill Mode, ModeID, EmpId, TimeSpan, SecurityCode and FileID in that
    // order. As a result, relatedItemForDes lands in SecurityCode and fileCount in FileID.
    RequestBody body1 = RequestBody.create(
        MediaType.parse("text/plain"), relatedItemType);
    RequestBody body2 = RequestBody.create(
        MediaType.parse("text/plain"), String.valueOf(relatedItemId));
    RequestBody body3 = RequestBody.create(
        MediaType.parse("text/plain"), String.valueOf(employeeId));
    RequestBody body4 = RequestBody.create(
        MediaType.parse("text/plain"), fileIdJsonStrList);
    RequestBody body5 = RequestBody.create(
        MediaType.parse("text/plain"), relatedItemForDes);
    RequestBody body6 = RequestBody.create(
        MediaType.parse("text/plain"), String.valueOf(fileCount));
    //endregion

    //region 2 使用Retrofit api
    //region 2.1 Api Call
    retrofit.create(UploadApi.class).uploadFileLegacyApi(part, body1, body2, body3,
        body4, body5, body6)
        //region map            parse to FileRef
        .flatMap(FileUploadClient::parseUploadStatus)
        //endregion
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .unsubscribeOn(Schedulers.io())
        //region 2.2 分发结果
        .subscribe(observer);
    //endregion

    //endregion
  }

  /**
   * 新版本webservice接口上传文件
   *
   */
  public final void uploadFileViaService(Context context,File file,
                                   String fileGroup, int fileId, ProgressRequestBody.ProgressListener progressListener,
                                   Observer<FileRef> observer) {

    //region 0 使用自行封装的请求体
    ProgressRequestBody requestBody = new ProgressRequestBody(
        file,
        "multipart/form-data",
        progressListener);
    //endregion

    //region 1 封装请求体
    MultipartBody.Part part =
        MultipartBody.Part.createFormData("file", file.getName(), requestBody);
    // Stays empty if hashing or encryption throws, and the upload still goes out with that empty
    // code.
    String code = "";
    try {
      // The code is the file's MD5, encrypted with DES.
      code= CryptoUtils.encryptDes(FileOpener.getFileMd5(file), "YOUR_DES_KEY");
    } catch (Exception e) {
      Arrays.toString(e.getStackTrace());
    }

    //endregion

    //region 2 使用服务接口
    //region 2.1 Api Call
    ServiceFactory.INSTANCE.getUserApi(context)
        .uploadAttachment(part, fileGroup, fileId, code)
            //region map parse to FileRef
        .flatMap(FileUploadClient::toUploadResult)
            //endregion
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .unsubscribeOn(Schedulers.io())
            //region 2.2 分发结果
        .subscribe(observer);
    //endregion

    //endregion
  }


  /**
   * 按webservice版本选择上传接口
   *
   * @param context           用于Sp获取相关key
   * @param bigFile           待上传文件
   * @param observer          指定Subscriber
   */
  public void uploadFileForVersion(Context context,
                                   File bigFile, String relatedItemType, int relatedItemId, int employeeId,
                                   String fileIdJsonStrList, String relatedItemForDes,
                                   int fileCount, String fileNewId,
                                   ProgressRequestBody.ProgressListener progressListener,
                                   Observer<FileRef> observer) {
    // The context is used to read the stored web service version and is also passed on to the
    // service path.
    Context appContext = context;
    //不同的上传文件接口方法
    int versionCode = LoginInfo.getInstance(appContext).getWebserviceVersion();
    //3.0及以上版本的WS使用最新的接口
    if(versionCode>=30000) {
      // At 30000 and above, exactly 30000 included, relatedItemType becomes the file group and
      // relatedItemId the file id. The employee, list, description, count and new-id arguments go
      // unused on this path.
      uploadFileViaService(context,bigFile,relatedItemType,relatedItemId,progressListener,observer);
    } else {
      // Below 30000, for example 29999, the multipart form is used, and fileNewId is passed on as
      // fileService.
      uploadFileV65(bigFile,relatedItemType,relatedItemId,employeeId,fileIdJsonStrList,relatedItemForDes,fileCount,fileNewId,progressListener,observer);
    }

  }

  @Deprecated
  public final void uploadFileV65(File bigFile, String relatedItemType, int relatedItemId, int employeeId,
                             String fileIdJsonStrList, String fileOperationType,
                             int fileCount, String fileService,
                             ProgressRequestBody.ProgressListener progressListener,
                             Observer<FileRef> observer){

    //region 0 使用自行封装的请求体
    ProgressRequestBody requestBody = new ProgressRequestBody(
        bigFile,
        "multipart/form-data",
        progressListener);
    //endregion

    //region 1 封装请求体
    MultipartBody.Part part =
        MultipartBody.Part.createFormData("file", bigFile.getName(), requestBody);
    // The parts map in order to Mode, ModeID, EmpId, TimeSpan, SecurityCode and FileID, as in
    // uploadFileOld; body7 and body8 then fill UDate and HashCode.
    RequestBody body1 = RequestBody.create(
        MediaType.parse("text/plain"), relatedItemType);
    RequestBody body2 = RequestBody.create(
        MediaType.parse("text/plain"), String.valueOf(relatedItemId));
    RequestBody body3 = RequestBody.create(
        MediaType.parse("text/plain"), String.valueOf(employeeId));
    RequestBody body4 = RequestBody.create(
        MediaType.parse("text/plain"), fileIdJsonStrList);
    RequestBody body5 = RequestBody.create(
        MediaType.parse("text/plain"), fileOperationType);
    RequestBody body6 = RequestBody.create(
        MediaType.parse("text/plain"), String.valueOf(fileCount));
    RequestBody body7 = RequestBody.create(
            MediaType.parse("text/plain"), fileService);
    // The same encrypted MD5 as the service path, left empty if hashing or encryption throws.
    String code = "";
    try {
      code= CryptoUtils.encryptDes(FileOpener.getFileMd5(bigFile), "YOUR_DES_KEY");
    } catch (Exception e) {
      Arrays.toString(e.getStackTrace());
    }

    RequestBody body8 = RequestBody.create(
            MediaType.parse("text/plain"), code);
    //endregion

    //region 2 使用Retrofit api
    //region 2.1 Api Call
    retrofit.create(UploadApi.class).uploadFileV65Api(part, body1, body2, body3,
            body4, body5, body6,body7,body8)
            //region map            parse to FileRef
            .flatMap(FileUploadClient::parseUploadStatusLegacy)
            //endregion
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
            //region 2.2 分发结果
            .subscribe(observer);
    //endregion

    //endregion

  }
}

/*
 * Runs SOAP web-service calls for the app and turns their results into typed objects. execute
 * builds authentication headers from the login session, starts a SoapTask and relays its outcome
 * to a SoapCallback. A login-expired response instead shows a toast, clears the stored token and
 * routes to the login screen. fetchWithSession sits above execute: it stamps session identity onto
 * an EmployeeInfo and issues the request. Its onResponse reads the callback's declared type
 * argument and builds either one object or a list through constructors that take a SoapObject.
 */
package app.soap.callback;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import app.network.EmployeeInfo;
import app.network.LoginResult;
import app.network.NavigationItem;
import app.network.NetworkError;
import app.session.LoginSession;
import com.alibaba.android.arouter.launcher.ARouter;
import org.kxml2.kdom.Element;

public class ApiClient {
    /**
     * Alias of resolveGenericType; the response handler below calls this one.
     */
    public static Type resolveType(Object obj) {
        return resolveGenericType(obj);
    }

    /**
     * Returns the first type argument of the last generic interface declared directly by the
     * object's own class, or null when it declares none. For an anonymous
     * ResultCallback<List<Foo>> this yields List<Foo>. That last interface must be parameterized,
     * or the cast throws ClassCastException; interfaces inherited from superclasses are not seen.
     */
    public static Type resolveGenericType(Object obj) {
        Class<?> clazz = obj.getClass();
        Type[] types = clazz.getGenericInterfaces();
        Type result = null;
        if (types.length > 0) {
            int last = types.length - 1;
            ParameterizedType paramar = (ParameterizedType) types[last];
            Type[] genericTypes = paramar.getActualTypeArguments();
            result = genericTypes[0];
        }
        return result;
    }

    /**
     * 根据 EmployeeInfo 和登录会话请求数据
     */
    public static void fetchWithSession(final Context context, EmployeeInfo callbackEnumeration, final ResultCallback callback) {
        // The login id and employee id from the session overwrite whatever the caller set on these
        // fields.
        callbackEnumeration.userName = LoginSession.getInstance(context).getLoginId();
        callbackEnumeration.empId = LoginSession.getInstance(context).getEmpId();
        // The roles array serves as the SOAP parameter names, the permissions array as their
        // values, and the title as the method name.
        request(context, callbackEnumeration.getRoles(), callbackEnumeration.getPermissions(), callbackEnumeration.getTitle(), new SoapCallback() {
            @Override
            public void onTimeout() {
                // The timeout and error paths both call onFinish before onError, the reverse of
                // the order on the success path.
                if (callback != null) {
                    callback.onFinish();
                    callback.onError(NetworkError.createRequestFailed());
                }
            }

            @Override
            public void onResponse(SoapObject rs) {
                if (callback == null) {
                    return;
                }
                // The payload sits under the method name plus Result; for example, title GetOrders
                // gives GetOrdersResult.
                String root = callbackEnumeration.getTitle() + "Result";
                Type type = resolveType(callback);
                // The test is on the type's text, so ResultCallback<ArrayList<Foo>> or
                // ResultCallback<List<Foo>> takes the list branch. Any other argument must be a
                // plain Class with a public constructor that takes a SoapObject.
                if (type.toString().startsWith("java.util.ArrayList") || type.toString().startsWith("java.util.List")) {
                    List result = new ArrayList();
                    try {
                        SoapObject matrix = ((SoapObject) rs.getProperty(root));
                        // The element class comes from the list's own type argument, so it must be
                        // a concrete class, not a wildcard or a type variable.
                        Class<?> item = (Class) ((ParameterizedType) type).getActualTypeArguments()[0];
                        for (int i = 0, n = matrix.getPropertyCount(); i < n; i += 1) {
                            Class[] argTypes = new Class[1];
                            argTypes[0] = SoapObject.class;
                            Object[] arg = new Object[1];
                            arg[0] = (SoapObject) matrix.getProperty(i);
                            try {
                                Constructor cc = item.getConstructor(argTypes);
                                // An element whose constructor fails is dropped silently, so the
                                // list can be shorter than the response's property count.
                                result.add(cc.newInstance(arg));
                            } catch (Exception e) {}
                        }
                        callback.onSuccess(result);
                    } catch (Exception ex) {
                        callback.onError(NetworkError.createRequestFailed());
                    }
                } else {
                    try {
                        SoapObject matrix = ((SoapObject) rs.getProperty(root));
                        Class[] argTypes = new Class[1];
                        argTypes[0] = SoapObject.class;
                        Object[] arg = new Object[1];
                        arg[0] = matrix;
                        Class<?> clazz = (Class<?>) resolveType(callback);
                        Constructor cc = clazz.getConstructor(argTypes);
                        callback.onSuccess(cc.newInstance(arg));
                    } catch (Exception ex) {
                        callback.onError(NetworkError.createRequestFailed());
                    }
                }
                // On this path onFinish runs after either onSuccess or onError.
                callback.onFinish();
            }

            @Override
            public void onStart() {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onError(SOAP_STATE error) {
                if (callback != null) {
                    callback.onFinish();
                    callback.onError(NetworkError.createRequestFailed());
                }
            }
        });
    }

    /**
     * No type mappings are registered for calls made this way.
     */
    public static SoapTask request(Context context, String[] requestRoles, Object[] parameters, String methodName, final SoapCallback callback) {
        return execute(context, requestRoles, parameters, methodName, null, callback);
    }

    /**
     * 执行 SOAP 请求
     */
    public static SoapTask execute(Context context, String[] requestRoles, Object[] parameters, String methodName, List<NavigationItem> mappings, final SoapCallback callback) {
        LoginSession session = LoginSession.getInstance(context);
        // The headers are signed over each parameter value's text, so a null parameter throws here
        // before any task starts.
        Element[] headers = SoapUtils.buildAuthHeadersFromArray(session.getTokenId(), session.getEmpId(), parameters);
        SoapTask task = new SoapTask(context, session.getWebServiceUrl(), headers, methodName, requestRoles, parameters, mappings);
        task.setListener(new SoapTask.SoapTaskListener() {
            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onTimeout();
                }
            }

            @Override
            public void onResponse(SoapObject rs) {
                if (callback != null) {
                    callback.onResponse(rs);
                }
            }

            @Override
            public void onLoginExpired(LoginResult loginResult) {
                // The caller's callback gets no further call in this case; onResponse, onError and
                // onTimeout are not forwarded.
                Toast.makeText(context, loginResult.getDescription(), Toast.LENGTH_SHORT).show();
                // 清除当前用户的 Token 记录
                LoginSession.getInstance(context).clearToken();
                // 返回到登录界面
                ARouter.getInstance().build("/app/login")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation();
            }

            @Override
            public void onError(SOAP_STATE errorString) {
                if (callback != null) {
                    callback.onError(errorString);
                }
            }

        });

        // onStart fires synchronously on the calling thread before the background work begins, so
        // it precedes the other callbacks.
        if (callback != null) {
            callback.onStart();
        }
        // The method name passed here reaches doInBackground, which reads the name from the task's
        // field instead.
        task.execute(methodName);
        return task;
    }
}

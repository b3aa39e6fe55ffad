package flow.submit

import app.flow.event.IdName
import com.google.gson.Gson
import org.json.JSONObject

/**
 * The script that hands a form field an object {Id, Name}, as UdfWebView.setEmpInfo2 does for one
 * employee: javascript:setEmpInfo('field', '{"Id":"1,2","Name":"A,B"}').
 */
object ScriptObjectBuilder {

    @JvmStatic
    fun buildSetObjectScript(fieldId: String, model: IdName): String {
        return "javascript:setEmpInfo(${JSONObject.quote(fieldId)},${JSONObject.quote(Gson().toJson(model))})"
    }
}

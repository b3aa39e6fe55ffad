package hf.iOffice.module.flow.v3.fragment

import app.flow.model.FlowListRow
import app.soap.callback.SoapCallback
import com.valdavo.m2.network.webservice.model.SOAP_STATE
import hf.iOffice.module.flow.v2.model.FlowListItem
import org.ksoap2.serialization.SoapObject

class FlowListCallback(
    private val methodName: String,
    private val fragment: FlowListFragment,
    private val page: Int
) : SoapCallback {
    override fun onResponse(rootDocument: SoapObject) {
        // The result element is named after the method, e.g. GetFlowListV17Result.
        val result =
            rootDocument.getProperty(methodName + "Result") as SoapObject
        val totalCount =
            result.getProperty("TotalRecord").toString().toInt()
        fragment.totalCount = totalCount
        val list = ArrayList<FlowListRow>()
        // A FlowListItems value that is not a SoapObject leaves the list empty, and onDataLoaded
        // still runs with that empty page.
        if (result.getProperty("FlowListItems").javaClass == SoapObject::class.java) {
            val items =
                result.getProperty("FlowListItems") as SoapObject
            for (index in 0 until items.propertyCount) {
                val item = items.getProperty(index) as SoapObject
                val flowItem = FlowListItem.parse(item, fragment.flowType.value)
                // Items rejected by FlowListItem.parse are dropped, so a page can hold fewer rows
                // than the server sent.
                if (flowItem != null) {
                    // A fragment detached before the reply arrived has no context, so the reply is dropped.
                    val context = fragment.context ?: return
                    list.add(FlowListRow.create(context, flowItem))
                }
            }
        }
        fragment.onDataLoaded(page, list)
    }

    override fun onError(soapState: SOAP_STATE) {

    }

    override fun onStart() {

    }

    override fun onTimeout() {

    }
}

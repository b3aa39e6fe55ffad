package listener

import hf.iOffice.module.flow.v2.model.FlowProcessResult

/**
 * Receives the FlowProcess result of an approval that the server accepted.
 */
fun interface ResultCallback {
    fun onProcessed(result: FlowProcessResult?)
}

/*
 * Callback that reports a Boolean check state, such as the select-all header state in
 * SectionEmpAdapter.
 */
package people.adapter

interface OnCheckChangeListener {
    fun onCheckChanged(isCheck: Boolean)
}

/*
 * Forwards a phone number tapped on a list item to the activity's call dialog.
 */
package com.valdavo.m2.module.addressbook.department.activity

internal class PhoneCallAction(private val activity:DepAddrBookActivity) : Function1<String, Unit> {

    override fun invoke(phone: String) {
        activity.showCallDialog(phone)
    }
}

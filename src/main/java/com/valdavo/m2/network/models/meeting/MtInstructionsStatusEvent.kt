/*
 * Carries one read flag, which is false unless the constructor is given true.
 */
package com.valdavo.m2.network.models.meeting

class MtInstructionsStatusEvent (
        val isRead: Boolean = false
) {

}

/*
 * Pairs a meeting room with its time span and user count.
 */
package com.valdavo.m2.network.models.meeting

import androidx.annotation.Keep

@Keep
class MeetingRoomModel(
        var room: MtRoomItem,
        var startDate: String,
        var endDate: String,
        var userCount: Int)

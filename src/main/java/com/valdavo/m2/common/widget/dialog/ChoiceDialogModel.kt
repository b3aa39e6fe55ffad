/*
 * Parcelable holder for one dialog choice: its text and whether it shows an icon.
 */
package com.valdavo.m2.common.widget.dialog

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class ChoiceDialogModel(var content: String,
                        var isIcon: Boolean = false
) : Parcelable

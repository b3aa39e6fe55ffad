/*
 * Receives the combined existing and newly picked attachment paths from AttAddDialog.
 */
package com.valdavo.m2.common.widget.attachment.view

interface AttachmentCallback {
    fun onFilesSelected(files: List<String>)
}

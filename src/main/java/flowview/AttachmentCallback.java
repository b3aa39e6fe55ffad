/*
 * Receives a flow's full attachment list, or a single attachment's mode, ids, name and preview
 * URL.
 */
package flowview;

import hf.iOffice.module.common.bean.IoFileAtt;

import java.util.List;

/**
 * 流程附件页：流程详情刷新附件列表、打开附件时调用
 */
public interface AttachmentCallback {
    void updateAttachments(List<IoFileAtt> attachments);

    void addAttachment(String mode, int modeId, int fileId, String fileName, String previewUrl);
}

/*
 * Receives the full list of a flow's discussion entries.
 */
package flowview;

import hf.iOffice.module.flow.v2.model.FlowDiscussion;

import java.util.List;

/**
 * 流程讨论页：流程详情刷新讨论时调用
 */
public interface DiscussionView {
    void updateDiscussions(List<FlowDiscussion> discussions);
}

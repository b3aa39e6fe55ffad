/*
 * Holds one approval record as plain mutable fields, with getters and setters that neither
 * validate nor copy. Most fields are free-form strings whose format is set by whoever fills them.
 * The shown SignatureVerifier uses only approved and items. It creates a fresh instance for each
 * parse and sets approved when a signed field does not match its supplied value or the payload
 * fails to parse. It attaches the mismatched fields as items. Every field is public, so callers
 * may bypass the setters.
 */
package app.approval;

import java.util.List;

public class ApprovalItem {
    /**
     * Title, sender and send time have no constructor arguments and are set only through setTitle,
     * setSender, setSendTime or direct field access.
     */
    public String title, sender, sendTime;

    public String operatorName;// 审批人
    public String operateTime;// 审批日期
    public String opinion;     // 审批意见
    public String status;      // 流程状态
    public String nodeName;    // 当前办理节点

    public String action;
    public String flag;
    public String tag;
    public String attribute;
    public String operator;
    public String extra;
    public String nextNode;
    public String nextOperator;
    /**
     * Starts false. parseSignature sets it true when at least one protected field differs from its
     * supplied value, or when the JSON cannot be parsed, so true alone does not say which case
     * occurred.
     */
    public boolean approved = false;
    /**
     * Stays null unless parseSignature found at least one differing field, so a parse failure
     * gives approved true with null items; readers must null-check before iterating.
     */
    public List<SignatureField> items;

    public String comment;
    public String id;
    public String remark;
    public String url;
    public String deadline;    // 剩余期限

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setNextNode(String nextNode) {
        this.nextNode = nextNode;
    }

    public void setNextOperator(String nextOperator) {
        this.nextOperator = nextOperator;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getItems.
     */
    public void setItems(List<SignatureField> items) {
        this.items = items;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDeadline(String deadline) { this.deadline = deadline; }

    public String getTitle() {
        return title;
    }

    public String getSender() {
        return sender;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public String getOpinion() { return opinion; }

    public String getStatus() {
        return status;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getAction() {
        return action;
    }

    public String getFlag() {
        return flag;
    }

    public String getTag() {
        return tag;
    }

    public String getAttribute() {
        return attribute;
    }

    public String getOperator() {
        return operator;
    }

    public String getExtra() {
        return extra;
    }

    public String getNextNode() {
        return nextNode;
    }

    public String getNextOperator() {
        return nextOperator;
    }

    public List<SignatureField> getItems() {
        return items;
    }

    public String getComment() {
        return comment;
    }

    public String getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public String getUrl() {
        return url;
    }

    public String getDeadline() { return deadline; }

    public boolean isApproved() {
        return approved;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}

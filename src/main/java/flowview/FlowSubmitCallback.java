/*
 * Receives the prepared password, the dynamic password, and whether they should be checked.
 */
package flowview;

/**
 * 流程提交：签批密码、动态密码或指纹验证通过后调用
 */
public interface FlowSubmitCallback {
    void onSubmit(String pwd, String dynamicPwd, boolean needCheckPwd);
}

package hf.iOffice.deprecated.v65.activity;

/**
 * 已废弃的Activity桩
 */
public final class DeprecatedActivityStub08 {
}

package hf.iOffice.deprecated.v65.fragment;

// Unused class placeholder B
public final class UnusedHolderB {
}

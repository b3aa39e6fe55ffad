package hf.iOffice.deprecated.v65.fragment;

// Unused class placeholder E
public final class UnusedHolderE {
}

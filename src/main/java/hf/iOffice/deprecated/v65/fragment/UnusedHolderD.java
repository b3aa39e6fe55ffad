package hf.iOffice.deprecated.v65.fragment;

// Unused class placeholder D
public final class UnusedHolderD {
}

/*
 * Declares an empty final class with no fields or methods.
 */
package hf.iOffice.module.login;

public final class Placeholder {
}

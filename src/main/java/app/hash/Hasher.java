/*
 * Turns a string into a derived string key.
 */
package app.hash;

public interface Hasher {

    String hash(String text);

}

/*
 * Hashes to the decimal form of String.hashCode, which may carry a minus sign.
 */
package app.hash;

public class HashCodeHasher implements Hasher {


    @Override
    public String hash(String text) {

        return String.valueOf(text.hashCode());

    }

}

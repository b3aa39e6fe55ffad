/*
 * Turns text into romanized syllable pieces and uses them to build index initials and to match
 * text loosely. splitPinyin encodes the text as GBK bytes. Each run of ASCII letters becomes one
 * piece. Each two-byte pair whose bytes are both 161 or more becomes a zone-and-position code,
 * which pinyinForCode maps to a syllable string from its table, or to "?" when nothing fits.
 * matchPinyin joins the pieces of both arguments, lowercases them and strips spaces, then reports
 * whether either contains the other. getInitial converts only the first character and returns the
 * upper-cased first letter of its first piece, with "#" as the fallback. All four methods are
 * static, and no state is kept between calls.
 */
package app.picker;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Vector;

/**
 * Declares only static methods and no fields, so callers need no instance and nothing carries over
 * from one call to the next. The same input gives the same pieces every time. Only the final case
 * conversion in matchPinyin and getInitial depends on something outside the arguments: the default
 * locale.
 */
public class PinyinUtils {
    /**
     * Returns true when both strings convert to non-empty forms and one form contains the other.
     * In every other case it returns false: a null or empty argument, a side that converts to
     * nothing, or an exception during conversion. Both sides go through the same pipeline, so text
     * written as two-byte characters and text typed as ASCII letters can meet in one form. The
     * test is a plain substring test over the joined pieces, not a prefix or per-syllable test. So
     * if s converts to "zhangsan", a keyword converting to "angs" matches, even though it spans
     * two pieces.
     */
    public static boolean matchPinyin(String s, String keyWord) {
        // The empty catch below swallows any exception thrown during conversion, and control falls
        // to the final return false. Callers therefore never see an error from this method, and a
        // failed conversion looks the same as a non-match.
        try {
            // Rejects null and empty arguments before any work is done. If either side fails this
            // check, the other side is never converted and the result is false, so a null keyword
            // never matches anything, not even an empty s.
            if(s!=null&&keyWord!=null&&s.length()>=1&&keyWord.length()>=1){
                // The keyword is split first, although the order does not matter because the two
                // sides are independent. ASCII letter runs come back as they were typed and
                // two-byte characters come back as table syllables. Digits, spaces and punctuation
                // are already gone, so "ab 12c" yields ["ab", "c"].
                Vector<String> keyB= splitPinyin(keyWord);
                // The pieces are joined with no separator. Word boundaries are lost here, and that
                // is why the contains test below can match across two adjacent pieces.
                StringBuffer sb=new StringBuffer();
                // A Vector iterates in insertion order, which is text order for splitPinyin's
                // result, so ["ab", "c"] joins to "abc" and never "cab".
                for (String ss:keyB) sb.append(ss);
                // Reassigning the parameter leaves the caller's string untouched. From here on,
                // keyWord holds the joined form rather than the raw input.
                keyWord=sb.toString();
                // s goes through the same split as the keyword. A two-byte character with no table
                // entry becomes the literal piece "?". A '?' typed in ASCII is dropped as a
                // non-letter. So two texts that differ only in unmapped characters produce the
                // same "?" placeholders and can match each other.
                Vector<String> ss= splitPinyin(s);
                // A fresh buffer is needed here. Appending to the first one would put the
                // keyword's pieces in front of s, and the comparison would then always find the
                // keyword inside s.
                sb=new StringBuffer();
                // s is joined exactly like the keyword, so a boundary between pieces carries no
                // weight: "zhang" followed by "san" and a single run "zhangsan" end up as
                // identical strings.
                for (String sss:ss) sb.append(sss);
                s=sb.toString();
                // Lowercasing merges the table's capital syllables such as "ZHANG" with ASCII
                // typed in either case, so "Zhang" and "ZHANG" both become "zhang". Case mapping
                // follows the default locale's rules. replaceAll takes a regular expression, and a
                // single space matches only itself. ASCII spaces from the input never reach this
                // point because splitPinyin drops them, so this only strips spaces carried inside
                // a syllable string.
                s=s.toLowerCase(Locale.getDefault()).replaceAll(" ","");
                // The keyword gets the same normalization as s. Case and spacing therefore cannot
                // make the comparison below succeed one way and fail the other.
                keyWord=keyWord.toLowerCase(Locale.getDefault()).replaceAll(" ","");
                // Emptiness is checked again because conversion can empty a string that was not
                // empty: s = "123" becomes "". Every string contains the empty string, so without
                // this check keyWord.contains(s) would be true for any keyword. An s made only of
                // digits or punctuation would then match everything. The null tests cannot fail
                // here, since both values come from toString and replaceAll.
                if(s!=null&&keyWord!=null&&s.length()>=1&&keyWord.length()>=1)
                    return keyWord.contains(s)||s.contains(keyWord);
            }
        } catch (Exception ignore) {
        }
        // Reached in four cases: an argument was null or empty, a side converted to an empty
        // string, the strings share no containment, or an exception was swallowed above.
        return false;
    }

    /**
     * Returns a single character for grouping or indexing. An ASCII letter first character gives
     * its capital, so "apple" gives "A". A first character whose byte pair maps to "ZHANG" gives
     * "Z", and one that maps to nothing gives "?". An empty string, a leading digit, or a first
     * character that yields no piece gives "#". s must not be null: s.length() is called before
     * any check, and nothing here catches the resulting NullPointerException.
     */
    public static String getInitial(String s){
        // An empty string skips the conversion and falls through to the "#" at the bottom, so
        // empty names group with digits and non-letters.
        if(s.length()>0){
            // Character.isDigit accepts Unicode digits beyond 0-9. Any such digit gets "#" here
            // instead of whatever its encoded bytes would produce in splitPinyin. ASCII digits
            // would reach "#" anyway, because splitPinyin drops them and returns no piece.
            if(Character.isDigit(s.charAt(0))) return "#";
            // Only the first char value is converted, so the cost stays the same however long s
            // is. Prepending "" turns the char into a String for splitPinyin.
            Vector<String> ss= splitPinyin(""+s.charAt(0));
            // The list is empty when the first character is an ASCII non-letter such as "!". It is
            // also empty when the character encodes to bytes that produce no piece, for example a
            // pair whose second byte is below 161. pinyinForCode never returns an empty string and
            // ASCII words are added only when non-empty, so a piece that is present always has a
            // first character.
            if(ss.size()>0&& ss.elementAt(0).length()>0){
                // Only the first letter of the piece is kept, so "ZHANG" and "zoo" both give "Z".
                // toUpperCase leaves "?" unchanged, so an unmapped first character yields "?"
                // rather than "#". The case rules come from the default locale.
                return (""+ss.elementAt(0).charAt(0)).toUpperCase(Locale.getDefault());
            }
        }
        // Fallback for an empty string and for a first character that yields no piece, such as "!"
        // or " ".
        return "#";
    }

    /**
     * Returns pieces in text order. Each maximal run of ASCII letters becomes one piece, kept in
     * its typed case. Each byte pair whose two bytes are both at least 161 becomes one syllable
     * from pinyinForCode. ASCII non-letters end a run and are dropped. Other pairs, and a high
     * byte left without a partner, add nothing. The result is never null; a null text throws at
     * getBytes, and the outer catch returns the empty vector. Example: "Hi, x" yields ["Hi", "x"],
     * because the comma closes "Hi" and the space adds nothing.
     */
    public static Vector<String> splitPinyin(String text) {
    // Holds the GBK bytes of the whole text. It stays null only if the charset name is rejected;
    // buf.length in the loop then throws, and the outer catch turns that into an empty result.
    byte[] buf;
    // Created before the try, so whatever was gathered before an exception is still returned to
    // the caller.
    Vector<String> ss = new Vector<String>();
    // Encoding, scanning and every table lookup run inside this try. Any runtime exception ends
    // the scan and returns the pieces found so far, instead of propagating to matchPinyin or
    // getInitial.
    try {
        // The inner try covers only the checked exception that getBytes(String) declares for an
        // unknown charset name. Other exceptions, such as a NullPointerException for null text, go
        // to the outer catch.
        try {
            // GBK gives each ASCII character one byte below 128. Each other character it encodes
            // gets two bytes, with a lead byte of 129 or more. The scan below relies on exactly
            // this split, using the sign of each byte to tell the two cases apart.
            buf = text.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            // The buffer is left null rather than empty. The loop header then dereferences it, so
            // the method returns an empty vector by way of the outer catch.
            buf = null;
            // This only reports the problem. Execution continues, and the method still returns
            // normally with no pieces.
            e.printStackTrace();
        }
        // Shorts are wide enough for the unsigned byte values 128 to 255, and for the 1 to 95 that
        // remain after subtracting 160.
        short c1, c2;
        // k takes a signed byte value from -128 to 127, so a non-negative k marks an ASCII byte
        // and a negative k marks a lead or trail byte of a pair.
        int k;
        // i is moved in three places: this update, the inner while that consumes an ASCII run, and
        // the extra i++ that skips the second byte of a pair. Each outer pass therefore handles at
        // most one ASCII run followed by at most one two-byte pair, and no byte is examined twice.
        for (int i = 0; i < buf.length; ++i) {
            // Reads the first byte of this pass. After a skipped pair, this is the byte directly
            // after that pair.
            k = buf[i];
            // Each pass starts with a new word. A run cut short by a high byte was already flushed
            // in the previous pass, so pieces keep text order.
            String word = "";
            // k holds a byte value, so k < 128 always holds; the effective condition is k >= 0.
            // The loop runs while the current byte is ASCII and stops on the first byte of a pair
            // or at the end of the buffer.
            while (k < 128 && k >= 0) {
                // Within this loop buf[i] is 0 to 127, so the cast gives an ASCII char, and
                // isLetter is true only for A-Z and a-z. Digits, spaces, control characters and
                // punctuation all take the else branch.
                if (Character.isLetter((char) buf[i])) word += ((char) buf[i]);
                else {
                    // A non-letter closes the current word. Consecutive non-letters add nothing,
                    // because an empty word is never added, so "a--b" yields ["a", "b"].
                    if (word.length() > 0) ss.add(word);
                    // Resetting here keeps the letters before and after the separator in separate
                    // pieces.
                    word = "";
                }
                // Moves on within the run. Reaching the end leaves i equal to buf.length, and the
                // test after the loop uses that value to stop the scan.
                if (++i >= buf.length) break;
                // Loads the next byte for the loop condition. A negative value ends the run with i
                // pointing at the lead byte of a pair.
                k = buf[i];
            }
            // Flushes the word that was still open when the run ended, either at the end of the
            // buffer or just before a high byte. So "ab" followed directly by a two-byte character
            // yields "ab" before that character's syllable.
            if (word.length() > 0) ss.add(word);
            // Stops in two cases. Either the run consumed the whole buffer (i == buf.length), or a
            // high byte is the very last byte (i == buf.length - 1) and has no partner. Example:
            // the bytes 'a', 193 leave i = 1 = length - 1, so only ["a"] is returned and the lone
            // 193 is ignored.
            if (i >= buf.length - 1) break;
            // two-byte GB2312 character: zone * 100 + position
            c1 = (short) (buf[i]+256);
            // buf[i + 1] exists because of the length check above. The mask gives the unsigned
            // value of the second byte, which is below 161 for GBK second bytes outside GB2312.
            c2 = (short) (buf[i + 1] & 0xFF);
            // Subtracting 160 maps 161..254 to a zone or position of 1..94. The pair above becomes
            // zone 16, position 1, so code = 16 * 100 + 1 = 1601. If this test fails, nothing is
            // added; a GBK lead byte still skips its second byte, so that byte is never read as
            // ASCII.
            if (c1 >= 161 && c2 >= 161) {
                // Compound assignment narrows back to short without an explicit cast. With both
                // bytes at least 161, each value becomes 1 to 95.
                c1 -= 160;
                // A second byte of 161 to 254 becomes position 1 to 94. Only a second byte of 255
                // reaches 95.
                c2 -= 160;
                // Because c2 never exceeds 95, c1 * 100 + c2 keeps zone and position apart, and no
                // two pairs share a code. Example: bytes 193 and 214 give (193 - 160) * 100 + (214
                // - 160) = 3300 + 54 = 3354. That code passes no range test before 3353-3363 in
                // pinyinForCode, so "LIN" is added.
                ss.add(pinyinForCode(c1 * 100 + c2));
                // Skips the second byte. Together with the for update, the next pass starts at the
                // byte after the pair.
                i++;
            } else if (c1 >= 129 && c1 <= 254) {
                // Lead bytes 128 and 255 fail this test and consume only themselves. The byte
                // after them is then read on the next pass, either as ASCII or as a new lead byte.
                i++;
            }

        }
    } catch (Exception ignored) {
    }
    // ASCII runs keep the case they were typed in; syllables are spelled as pinyinForCode returns
    // them. Callers lowercase or uppercase the result as they need.
    return ss;
}

    /**
     * Maps a code of the form zone * 100 + position to a syllable string such as "CHU", or to "?"
     * when neither a case label nor a range matches. Codes from 5601 upward are looked up one by
     * one in the labels; codes 1601 to 5589 go through the ordered range tests in default.
     * Example: 5601 hits the first label and yields "CHU". 1625 reaches default and falls in
     * 1625-1627, yielding "ANG". 100 matches nothing and yields "?".
     */
    public static String pinyinForCode(int code) {
    // Starts empty so the final check can tell whether any branch appended. Each path through the
    // switch appends at most once, so the result is a single syllable.
    String ss="";
    // Java selects the matching label wherever it appears and rejects duplicate labels at compile
    // time. Each listed code therefore belongs to exactly one group, and default runs only for
    // codes without a label.
    switch (code) {
        // Labels stacked with no statements between them share the body after the last one, so all
        // twelve codes from here to the append produce "CHU". Example: lead byte 216 and second
        // byte 161 give (216 - 160) * 100 + (161 - 160) = 5601, which lands here.
        case 5601:
        case 5927:
        case 6680:
        case 6732:
        case 7109:
        case 7238:
        case 7290:
        case 7343:
        case 8150:
        case 8260:
        case 8573:
        case 8777:
            ss += "CHU";
            // Every group ends in a break. Without it, control would fall into the next group and
            // append its syllable as well, so 5601 would produce "CHUWU" and matchPinyin would see
            // both syllables.
            break;
        // 5603 comes from bytes 216 and 163. Codes from 5601 upward have no ranges in default, so
        // a code in that span can yield a syllable only if it is written out as a label somewhere
        // in this switch.
        case 5603:
        case 5685:
        case 5867:
        case 5889:
        case 5956:
        case 6044:
        case 6377:
        case 6648:
        case 6668:
        case 6672:
        case 6820:
        case 6927:
        case 6935:
        case 6992:
        case 7036:
        case 7080:
        case 7227:
        case 7485:
        case 7641:
        case 8036:
        case 8045:
        case 8077:
        case 8258:
        case 8640:
        case 8789:
            ss += "WU";
            break;
        // Groups appear in order of their first code, but the later codes of a group are spread
        // across the whole 5601-8794 span. Here 5604 (bytes 216 and 164) and 7464 (bytes 234 and
        // 224) both give "GAI". In matchPinyin, texts that differ only in these two characters
        // compare equal.
        case 5604:
        case 5875:
        case 5982:
        case 7414:
        case 7464:
            ss += "GAI";
            break;
        // A code from the far end of the span works the same way. Bytes 246 and 243 give (246 -
        // 160) * 100 + (243 - 160) = 8600 + 83 = 8683, which is listed here and gives "NIAN".
        case 5605:
        case 5994:
        case 7393:
        case 8004:
        case 8651:
        case 8683:
            ss += "NIAN";
            break;
        // Codes of neighbouring groups can be adjacent. 5606 gives "SA", while 5607, one position
        // later in the same zone, gives "PI". Each code must therefore be matched exactly; nothing
        // here can be replaced by a range without checking every value inside it.
        case 5606:
        case 5677:
        case 7493:
        case 7559:
        case 7610:
            ss += "SA";
            break;
        // One of the larger groups, 24 labels giving "PI". 5607 comes from bytes 216 and 167, and
        // 8589 from bytes 245 and 249. The same syllable also comes from the 3787-3809 range in
        // default, so characters from either part of the table meet in matchPinyin.
        case 5607:
        case 5682:
        case 5880:
        case 5892:
        case 5915:
        case 5960:
        case 6017:
        case 6037:
        case 6308:
        case 6472:
        case 6647:
        case 6836:
        case 7039:
        case 7102:
        case 7233:
        case 7422:
        case 7802:
        case 7828:
        case 7875:
        case 8117:
        case 8166:
        case 8223:
        case 8271:
        case 8589:
            ss += "PI";
            break;
        case 5608:
        case 6102:
        case 6371:
        case 8462:
            ss += "GEN";
            break;
        case 5609:
        case 5984:
        case 7239:
        case 7263:
        case 7583:
        case 7810:
        case 7881:
        case 7905:
        case 8146:
        case 8241:
        case 8508:
            ss += "CHENG";
            break;
        case 5610:
        case 5678:
        case 5933:
        case 5957:
        case 6010:
        case 6435:
        case 7092:
        case 7501:
        case 7585:
        case 7749:
        case 7951:
        case 8143:
        case 8220:
        case 8420:
        case 8732:
            ss += "GE";
            break;
        case 5611:
        case 5981:
        case 6346:
        case 6614:
        case 7207:
        case 7748:
        case 7883:
        case 8245:
            ss += "NAO";
            break;
        case 5612:
        case 5832:
        case 5844:
        case 5949:
        case 6035:
        case 6113:
        case 6164:
        case 6332:
        case 6721:
        case 6977:
        case 7025:
        case 7378:
        case 7581:
        case 7916:
        case 7941:
        case 8042:
        case 8206:
        case 8689:
            ss += "E";
            break;
        // The "YU" group has 44 labels, from 5614 (bytes 216 and 174) to 8625 (bytes 246 and 185).
        // With getInitial, any of these codes gives "Y", the same as the 5156-5206 range in
        // default.
        case 5614:
        case 5625:
        case 5681:
        case 5722:
        case 5836:
        case 5845:
        case 6139:
        case 6187:
        case 6277:
        case 6484:
        case 6486:
        case 6546:
        case 6592:
        case 6632:
        case 6637:
        case 6655:
        case 6748:
        case 6987:
        case 6993:
        case 7005:
        case 7090:
        case 7204:
        case 7437:
        case 7476:
        case 7573:
        case 7603:
        case 7622:
        case 7647:
        case 7659:
        case 7718:
        case 7858:
        case 8033:
        case 8054:
        case 8085:
        case 8086:
        case 8130:
        case 8133:
        case 8266:
        case 8285:
        case 8336:
        case 8407:
        case 8408:
        case 8607:
        case 8625:
            ss += "YU";
            break;
        case 5616:
        case 5734:
        case 6074:
        case 6109:
        case 6221:
        case 6333:
        case 6357:
        case 6589:
        case 6656:
        case 6725:
        case 6868:
        case 6908:
        case 6986:
        case 6994:
        case 7030:
        case 7052:
        case 7221:
        case 7815:
        case 7873:
        case 7985:
        case 8152:
        case 8357:
        case 8375:
        case 8387:
        case 8416:
        case 8437:
        case 8547:
        case 8734:
            ss += "BI";
            break;
        case 5617:
        case 5702:
        case 5971:
        case 6653:
        case 6791:
        case 7256:
        case 7262:
        case 7350:
        case 7740:
        case 8374:
        case 8502:
        case 8541:
        case 8630:
            ss += "TUO";
            break;
        case 5618:
        case 5619:
        case 6326:
        case 6542:
        case 6570:
        case 7159:
        case 7182:
        case 7235:
        case 7387:
        case 7455:
        case 7540:
        case 7902:
        case 8046:
        case 8126:
        case 8477:
        case 8705:
            ss += "YAO";
            break;
        case 5620:
        case 5876:
        case 5904:
        case 5990:
        case 6038:
        case 6293:
        case 6489:
        case 6669:
        case 6973:
        case 6975:
        case 7079:
        case 7246:
        case 7255:
        case 7257:
        case 7268:
        case 7382:
        case 7389:
        case 7462:
        case 7553:
        case 7589:
        case 7677:
        case 7683:
        case 7773:
        case 7984:
        case 8026:
        case 8075:
        case 8246:
        case 8474:
        case 8505:
        case 8537:
        case 8557:
        case 8560:
        case 8584:
        case 8603:
            ss += "ZHI";
            break;
        case 5621:
        case 5765:
        case 5814:
        case 5848:
        case 5901:
        case 5970:
        case 6122:
        case 6454:
        case 7023:
        case 7116:
        case 7260:
        case 7306:
        case 7475:
        case 7738:
        case 7758:
        case 7791:
        case 7965:
        case 8438:
        case 8730:
            ss += "DI";
            break;
        case 5622:
        case 6016:
        case 7431:
        case 7607:
        case 8646:
            ss += "XIN";
            break;
        case 5623:
        case 5920:
        case 5983:
        case 6007:
        case 6065:
        case 6337:
        case 6419:
        case 6594:
        case 6625:
        case 6806:
        case 7519:
        case 7887:
        case 8111:
        case 8230:
        case 8615:
        case 8624:
            ss += "YIN";
            break;
        case 5624:
        case 5649:
        case 5771:
        case 6162:
        case 6281:
        case 6413:
        case 6416:
        case 6720:
        case 6951:
        case 7450:
        case 7805:
        case 8606:
        case 8743:
            ss += "KUI";
            break;
        case 5626:
        case 5830:
        case 5912:
        case 6227:
        case 7141:
        case 7332:
        case 7334:
        case 7429:
        case 7915:
            ss += "GAO";
            break;
        case 5627:
        case 6391:
        case 6812:
        case 7226:
        case 7666:
            ss += "TAO";
            break;
        // This "JI" group runs from 5629 (bytes 216 and 189) to 8768 (bytes 247 and 228). Its last
        // code, (247 - 160) * 100 + (228 - 160) = 8700 + 68, is near the top of the labelled span.
        case 5629:
        case 5632:
        case 5662:
        case 5705:
        case 5742:
        case 5952:
        case 6024:
        case 6033:
        case 6193:
        case 6210:
        case 6265:
        case 6320:
        case 6350:
        case 6383:
        case 6507:
        case 6553:
        case 6809:
        case 6976:
        case 7087:
        case 7160:
        case 7165:
        case 7314:
        case 7374:
        case 7410:
        case 7411:
        case 7469:
        case 7473:
        case 7487:
        case 7620:
        case 7722:
        case 7831:
        case 7990:
        case 8002:
        case 8104:
        case 8217:
        case 8337:
        case 8339:
        case 8463:
        case 8550:
        case 8611:
        case 8661:
        case 8674:
        case 8757:
        case 8768:
            ss += "JI";
            break;
        case 5630:
        case 6021:
        case 6133:
        case 7245:
            ss += "NAI";
            break;
        case 5631:
        case 6367:
        case 8326:
        case 8390:
            ss += "MIE";
            break;
        case 5633:
        case 5725:
        case 5963:
        case 6027:
        case 6046:
        case 6089:
        case 6129:
        case 6134:
        case 6161:
        case 6213:
        case 6366:
        case 6450:
        case 6508:
        case 6510:
        case 6764:
        case 6831:
        case 7075:
        case 7118:
        case 7187:
        case 7189:
        case 7229:
        case 7271:
        case 7342:
        case 7440:
        case 7605:
        case 7687:
        case 7712:
        case 7751:
        case 8193:
        case 8251:
        case 8264:
        case 8475:
        case 8476:
        case 8572:
        case 8702:
        case 8772:
            ss += "QI";
            break;
        case 5634:
        case 5855:
        case 6234:
        case 6368:
        case 6455:
        case 6608:
        case 6772:
        case 6921:
        case 6984:
        case 7563:
        case 7682:
        case 8445:
        case 8767:
        case 8771:
            ss += "MI";
            break;
        case 5635:
        case 5873:
        case 5893:
        case 5993:
        case 6141:
        case 6703:
        case 7753:
        case 8039:
        case 8156:
        case 8645:
        case 8725:
            ss += "BEI";
            break;
        case 5637:
        case 5812:
        case 6152:
        case 6536:
        case 6773:
        case 7284:
        case 7379:
        case 7484:
        case 7486:
        case 7591:
        case 7617:
        case 7813:
        case 7825:
        case 7860:
        case 7932:
        case 8019:
        case 8083:
        case 8233:
        case 8494:
        case 8593:
        case 8681:
        case 8729:
            ss += "GU";
            break;
        case 5638:
        case 5651:
        case 6385:
        case 6493:
        case 6937:
        case 7430:
        case 8348:
        case 8369:
        case 8423:
            ss += "ZE";
            break;
        case 5639:
        case 5760:
        case 6606:
        case 6860:
        case 7608:
        case 7820:
        case 8774:
            ss += "SHE";
            break;
        case 5640:
        case 6547:
        case 7566:
        case 7917:
        case 7983:
        case 8078:
        case 8526:
        case 8567:
            ss += "CUO";
            break;
        case 5641:
        case 5645:
        case 5718:
        case 5740:
        case 5780:
        case 5861:
        case 5917:
        case 5919:
        case 6030:
        case 6146:
        case 6535:
        case 6691:
        case 6738:
        case 6753:
        case 6846:
        case 6857:
        case 6991:
        case 7044:
        case 7192:
        case 7360:
        case 7444:
        case 7557:
        case 7645:
        case 7827:
        case 8359:
        case 8506:
        case 8742:
        case 8748:
        case 8790:
            ss += "YAN";
            break;
        case 5642:
        case 5667:
        case 5860:
        case 5939:
        case 6207:
        case 6421:
        case 6457:
        case 6469:
        case 6540:
        case 6617:
        case 7062:
        case 7169:
        case 7286:
        case 7351:
        case 7663:
        case 7967:
        case 8574:
        case 8591:
            ss += "JUE";
            break;
        case 5643:
        case 5778:
        case 5944:
        case 6348:
        case 6765:
        case 6784:
        case 6889:
        case 7006:
        case 7065:
        case 7133:
        case 7675:
        case 7940:
        case 8024:
        case 8174:
        case 8247:
        case 8351:
            ss += "SI";
            break;
        case 5644:
        case 5843:
        case 5894:
        case 6262:
        case 7442:
        case 7639:
        case 7884:
            ss += "YE";
            break;
        case 5647:
        case 5922:
        case 7174:
        case 7839:
        case 7862:
        case 8011:
        case 8345:
            ss += "PO";
            break;
        case 5648:
        case 5659:
        case 6649:
        case 7003:
        case 7277:
        case 7433:
        case 7448:
        case 8007:
        case 8394:
        case 8657:
        case 8712:
            ss += "GUI";
            break;
        case 5650:
        case 5945:
        case 6048:
        case 6677:
        case 6774:
        case 7134:
        case 7614:
        case 7652:
        case 7730:
        case 7760:
        case 8125:
        case 8159:
        case 8289:
        case 8354:
        case 8693:
            ss += "BIAN";
            break;
        case 5652:
        case 5820:
        case 6341:
        case 7273:
        case 7550:
        case 8027:
            ss += "GUA";
            break;
        case 5653:
        case 5692:
        case 5707:
        case 6112:
        case 6115:
        case 6121:
        case 6347:
        case 6483:
        case 6922:
        case 7254:
        case 7364:
        case 7527:
        case 7880:
        case 8064:
        case 8236:
        case 8242:
        case 8286:
        case 8647:
        case 8778:
        case 8788:
            ss += "YOU";
            break;
        // The largest group here, 51 labels giving "YI". Together with the 5027-5079 range in
        // default, more codes reach "YI" than any other single result in this switch.
        case 5655:
        case 5657:
        case 5670:
        case 5693:
        case 5711:
        case 5817:
        case 5961:
        case 5992:
        case 6018:
        case 6051:
        case 6072:
        case 6218:
        case 6236:
        case 6240:
        case 6258:
        case 6314:
        case 6329:
        case 6355:
        case 6362:
        case 6441:
        case 6470:
        case 6527:
        case 6558:
        case 6602:
        case 6634:
        case 6688:
        case 6689:
        case 6708:
        case 6884:
        case 6938:
        case 7068:
        case 7143:
        case 7376:
        case 7383:
        case 7461:
        case 7629:
        case 7658:
        case 7784:
        case 7838:
        case 7955:
        case 7978:
        case 8074:
        case 8089:
        case 8115:
        case 8120:
        case 8270:
        case 8415:
        case 8464:
        case 8472:
        case 8493:
        case 8780:
            ss += "YI";
            break;
        case 5656:
        case 6751:
        case 6775:
        case 7223:
        case 8609:
            ss += "WEN";
            break;
        case 5658:
        case 6005:
        case 6423:
        case 7111:
        case 8728:
            ss += "KU";
            break;
        case 5660:
        case 5978:
        case 6160:
        case 6673:
        case 6693:
        case 7888:
        case 7920:
        case 7939:
            ss += "KAI";
            break;
        case 5663:
        case 5808:
        case 5923:
        case 5979:
        case 6047:
        case 6890:
        case 7009:
        case 7051:
        case 7083:
        case 7594:
        case 7844:
        case 8062:
        case 8321:
        case 8414:
        case 8539:
        case 8713:
            ss += "SHAN";
            break;
        case 5664:
        case 6025:
        case 6150:
        case 7093:
        case 7126:
        case 7194:
        case 7568:
        case 7821:
        case 8274:
            ss += "WAN";
            break;
        case 5665:
        case 5906:
        case 6364:
        case 6586:
        case 7558:
            ss += "KUAI";
            break;
        case 5666:
        case 6449:
        case 7046:
        case 7146:
        case 7372:
        case 7809:
        case 8310:
            ss += "PIAO";
            break;
        case 5668:
        case 5829:
        case 5859:
        case 6081:
        case 6529:
        case 6724:
        case 6730:
        case 7352:
        case 7745:
        case 8546:
        case 8719:
            ss += "QIAO";
            break;
        case 5669:
        case 6229:
        case 6311:
        case 6475:
        case 6623:
        case 7856:
        case 7933:
        case 7976:
        case 8175:
        case 8322:
            ss += "HUO";
            break;
        case 5671:
        case 6339:
        case 7544:
            ss += "KA";
            break;
        case 5672:
        case 6244:
        case 6715:
        case 7394:
        case 8745:
            ss += "WANG";
            break;
        case 5674:
        case 6404:
        case 7164:
        case 7575:
        case 7754:
        case 7814:
        case 8059:
        case 8184:
        case 8490:
            ss += "DING";
            break;
        case 5675:
        case 5921:
        case 6504:
        case 6554:
        case 6615:
        case 7049:
        case 7216:
        case 8315:
            ss += "ZHANG";
            break;
        case 5679:
        case 5973:
        case 6057:
        case 6769:
        case 7504:
        case 7866:
            ss += "MU";
            break;
        case 5680:
        case 6083:
        case 6156:
        case 6631:
        case 7377:
        case 7994:
        case 8137:
            ss += "REN";
            break;
        case 5683:
        case 5975:
        case 6275:
        case 6512:
        case 6934:
        case 7011:
        case 7180:
        case 7266:
        case 7518:
        case 7728:
        case 7793:
        case 8073:
            ss += "YA";
            break;
        case 5684:
        case 7020:
        case 7580:
            ss += "WA";
            break;
        case 5686:
        case 5943:
        case 6041:
        case 6137:
        case 6568:
        case 6660:
        case 6749:
        case 7029:
        case 7047:
        case 7438:
        case 7509:
        case 8680:
            ss += "CHANG";
            break;
        // A group with a single code: 5687, from bytes 216 and 247, is the only label that gives
        // "CANG". Other codes with that result come from the 1852-1856 range in default.
        case 5687:
            ss += "CANG";
            break;
        case 5688:
        case 6742:
        case 7854:
            ss += "KANG";
            break;
        case 5689:
        case 5710:
        case 5905:
        case 6049:
        case 6079:
        case 6808:
        case 6830:
        case 6883:
        case 7244:
        case 7338:
        case 7345:
        case 7636:
        case 7889:
        case 8070:
        case 8081:
        case 8335:
        case 8371:
        case 8422:
        case 8467:
        case 8578:
        case 8770:
            ss += "ZHU";
            break;
        case 5690:
        case 6344:
        case 6924:
        case 8187:
            ss += "NING";
            break;
        case 5694:
        case 5824:
        case 6524:
        case 6960:
        case 7037:
        case 7135:
        case 7259:
        case 7477:
        case 7616:
        case 8349:
        case 8384:
        case 8724:
            ss += "GOU";
            break;
        case 5701:
        case 5758:
        case 6077:
        case 6444:
        case 6690:
        case 6892:
        case 7737:
            ss += "TONG";
            break;
        case 5703:
        case 5972:
        case 6605:
        case 6685:
        case 7439:
        case 7627:
        case 7711:
        case 7794:
        case 7874:
        case 8682:
            ss += "NI";
            break;
        case 5704:
        case 5903:
        case 6171:
        case 6521:
        case 6804:
        case 6940:
        case 7176:
        case 7409:
        case 7546:
        case 7702:
        case 7882:
        case 7956:
        case 8072:
        case 8142:
        case 8244:
        case 8353:
        case 8434:
        case 8542:
            ss += "JIA";
            break;
        case 5706:
        case 6939:
        case 7177:
        case 7879:
        case 8025:
        case 8660:
            ss += "ER";
            break;
        // Only 5708, from bytes 217 and 168, gives "KUA" among the labels. Codes 3168 to 3172 give
        // it through default.
        case 5708:
            ss += "KUA";
            break;
        case 5709:
        case 6108:
        case 7412:
        case 7772:
        case 7811:
            ss += "KAN";
            break;
        case 5712:
        case 7686:
        case 8127:
        case 8272:
        case 8352:
        case 8448:
        case 8622:
        case 8670:
        case 8756:
            ss += "TIAO";
            break;
        case 5713:
        case 7846:
        case 8091:
        case 8218:
            ss += "CHAI";
            break;
        case 5714:
        case 5753:
        case 6020:
        case 6090:
        case 6256:
        case 6461:
        case 6572:
        case 7015:
        case 7524:
        case 8008:
        case 8052:
        case 8252:
        case 8520:
        case 8551:
        case 8662:
            ss += "JIAO";
            break;
        case 5715:
        case 6370:
            ss += "NONG";
            break;
        case 5716:
        case 6372:
        case 7788:
        case 8254:
        case 8290:
        case 8642:
            ss += "MOU";
            break;
        case 5717:
        case 6492:
        case 6716:
        case 8112:
        case 8637:
            ss += "CHOU";
            break;
        case 5720:
        case 5947:
        case 6576:
        case 6848:
        case 6947:
        case 6957:
        case 7317:
        case 7468:
        case 8216:
        case 8239:
        case 8288:
        case 8435:
        case 8460:
        case 8690:
        case 8792:
            ss += "QIU";
            break;
        case 5723:
        case 7019:
        case 7250:
        case 8650:
            ss += "PING";
            break;
        case 5724:
        case 5953:
        case 6013:
        case 6415:
        case 6728:
        case 7163:
        case 7962:
        case 8014:
        case 8711:
        case 8751:
            ss += "YONG";
            break;
        case 5726:
        case 5926:
        case 6155:
        case 6384:
        case 6767:
        case 7731:
            ss += "FENG";
            break;
        case 5727:
        case 5761:
        case 5868:
        case 6023:
        case 6045:
        case 6071:
        case 6271:
        case 6509:
        case 6705:
        case 6727:
        case 6925:
        case 6926:
        case 6929:
        case 7155:
        case 7293:
        case 7541:
        case 7709:
        case 7852:
        case 8215:
        case 8373:
            ss += "QIAN";
            break;
        case 5728:
        case 8372:
            ss += "RUO";
            break;
        case 5729:
        case 6169:
        case 6363:
            ss += "PAI";
            break;
        case 5730:
        case 5834:
        case 6310:
        case 6823:
        case 6835:
        case 6910:
        case 7644:
        case 7690:
        case 7729:
        case 7977:
            ss += "ZHUO";
            break;
        case 5731:
        case 5951:
        case 6136:
        case 6283:
        case 6780:
        case 6888:
        case 7013:
        case 7508:
        case 7582:
        case 7988:
            ss += "SHU";
            break;
        case 5732:
        case 5789:
        case 6093:
        case 6259:
        case 6291:
        case 6604:
        case 6788:
        case 6880:
        case 7183:
        case 7301:
        case 7565:
        case 7961:
        case 8107:
        case 8635:
            ss += "LUO";
            break;
        case 5733:
        case 6111:
        case 6502:
        case 6855:
        case 7531:
        case 7750:
        case 8627:
            ss += "WO";
            break;
        case 5735:
        case 6709:
        case 6949:
        case 7130:
        case 8035:
        case 8151:
        case 8514:
            ss += "TI";
            break;
        case 5736:
        case 6124:
        case 6272:
        case 6842:
        case 7834:
        case 8057:
        case 8170:
        case 8704:
            ss += "GUAN";
            break;
        case 5737:
        case 6539:
        case 8377:
            ss += "KONG";
            break;
        case 5738:
        case 5810:
        case 6036:
        case 6058:
        case 6076:
        case 6268:
        case 6965:
        case 6980:
        case 7202:
        case 7307:
        case 7316:
        case 7323:
        case 7357:
        case 7381:
        case 7488:
        case 7611:
        case 7850:
        case 7924:
        case 8022:
        case 8132:
        case 8153:
        case 8482:
        case 8522:
        case 8565:
        case 8620:
        case 8634:
        case 8722:
            ss += "JU";
            break;
        case 5739:
        case 6915:
        case 7291:
        case 8687:
        case 8787:
            ss += "FEN";
            break;
        case 5741:
        case 5784:
        case 5936:
        case 5938:
        case 6215:
        case 6302:
        case 6619:
        case 6661:
        case 6845:
        case 6912:
        case 6966:
        case 7105:
        case 7151:
        case 7331:
        case 7339:
        case 8583:
            ss += "XIE";
            break;
        case 5743:
        case 5835:
        case 5881:
        case 5883:
        case 6158:
        case 6217:
        case 6488:
        case 6501:
        case 6543:
        case 6545:
        case 6611:
        case 6612:
        case 6739:
        case 6777:
        case 6802:
        case 6822:
        case 6952:
        case 7024:
        case 7166:
        case 7224:
        case 7406:
        case 7631:
        case 7648:
        case 8084:
        case 8426:
        case 8659:
            ss += "WEI";
            break;
        case 5744:
        case 7574:
        case 8453:
            ss += "ZONG";
            break;
        case 5745:
        case 6168:
        case 6422:
        case 6548:
        case 7946:
        case 8092:
        case 8179:
        case 8287:
        case 8735:
            ss += "LOU";
            break;
        case 5746:
        case 6491:
        case 6871:
        case 7209:
        case 7344:
        case 7906:
        case 7959:
        case 8177:
        case 8305:
        case 8311:
        case 8442:
        case 8517:
            ss += "TANG";
            break;
        case 5747:
        case 6557:
        case 7145:
        case 7167:
        case 7336:
        case 7375:
        case 7587:
        case 7957:
        case 8738:
        case 8762:
            ss += "BIN";
            break;
        case 5748:
        case 6289:
        case 6386:
        case 7927:
            ss += "NUO";
            break;
        case 5749:
        case 6015:
        case 6061:
        case 6319:
        case 6374:
        case 6420:
        case 6445:
        case 6633:
        case 7042:
        case 7523:
        case 7787:
        case 8023:
        case 8101:
        case 8161:
        case 8231:
        case 8304:
        case 8355:
        case 8388:
        case 8489:
        case 8556:
        case 8746:
            ss += "CHI";
            break;
        case 5750:
        case 5766:
        case 5884:
        case 5913:
        case 6130:
        case 6163:
        case 6191:
        case 6241:
        case 6381:
        case 6567:
        case 6630:
        case 6750:
        case 6827:
        case 6832:
        case 6979:
        case 7050:
        case 7184:
        case 7356:
        case 7456:
        case 7474:
        case 7604:
        case 7668:
        case 7689:
        case 7691:
        case 8010:
        case 8122:
        case 8265:
        case 8303:
        case 8312:
        case 8410:
        case 8424:
        case 8443:
        case 8449:
        case 8466:
        case 8521:
        case 8791:
            ss += "XI";
            break;
        case 5751:
        case 5869:
        case 6092:
        case 6128:
        case 6616:
        case 6729:
        case 6794:
        case 6814:
        case 6941:
        case 6982:
        case 7026:
        case 7113:
        case 7154:
        case 7481:
        case 7534:
        case 7554:
        case 7570:
        case 7626:
        case 7768:
        case 8180:
        case 8461:
        case 8488:
            ss += "JIANG";
            break;
        case 5752:
        case 5841:
        case 5857:
        case 6149:
        case 6183:
        case 6286:
        case 6853:
        case 6931:
        case 6932:
        case 7144:
        case 7237:
        case 7305:
        case 7407:
        case 7415:
        case 7480:
        case 7489:
        case 7506:
        case 7576:
        case 7790:
        case 7921:
        case 8047:
        case 8148:
        case 8340:
        case 8469:
        case 8534:
        case 8561:
        case 8668:
        case 8721:
            ss += "JIAN";
            break;
        case 5754:
        case 6417:
        case 6746:
        case 7249:
        case 7274:
        case 8015:
        case 8053:
        case 8481:
        case 8761:
            ss += "JIU";
            break;
        // 5755, from bytes 217 and 215, is the only label giving "ZHUANG". The 5514-5520 range in
        // default gives the same string, so getInitial returns "Z" for all of them.
        case 5755:
            ss += "ZHUANG";
            break;
        case 5756:
        case 5846:
        case 6170:
        case 6279:
        case 6789:
        case 6854:
        case 6886:
        case 7215:
        case 7324:
        case 7449:
        case 7637:
        case 7651:
        case 7759:
        case 7871:
        case 7964:
        case 8071:
            ss += "XUAN";
            break;
        case 5757:
        case 6144:
        case 6402:
        case 7373:
        case 7470:
        case 7781:
        case 8067:
        case 8087:
        case 8185:
        case 8376:
            ss += "DAN";
            break;
        case 5759:
        case 6629:
        case 7453:
        case 7564:
            ss += "TUN";
            break;
        case 5762:
        case 6147:
        case 7963:
            ss += "ZU";
            break;
        case 5763:
        case 6914:
        case 7348:
        case 7530:
        case 7865:
            ss += "YUE";
            break;
        case 5764:
        case 6305:
        case 7664:
        case 7973:
            ss += "CUAN";
            break;
        case 5767:
        case 5908:
        case 5987:
        case 6087:
        case 6101:
        case 6206:
        case 6225:
        case 6530:
        case 6563:
        case 6620:
        case 6694:
        case 6813:
        case 6817:
        case 7454:
        case 8131:
        case 8524:
        case 8664:
            ss += "XUN";
            break;
        case 5768:
        case 5774:
        case 5807:
        case 6106:
        case 6214:
        case 6216:
        case 6740:
        case 6792:
            ss += "HONG";
            break;
        case 5769:
        case 6266:
        case 6335:
        case 6494:
        case 6538:
        case 6603:
        case 7304:
        case 7529:
        case 8188:
        case 8268:
        case 8269:
            ss += "GUO";
            break;
        case 5770:
        case 5838:
        case 6159:
        case 6667:
        case 6893:
        case 6904:
        case 6981:
        case 7031:
        case 7086:
        case 7472:
        case 7688:
        case 7966:
        case 8324:
        case 8580:
            ss += "CHAN";
            break;
        case 5773:
        case 6459:
        case 6863:
        case 6907:
        case 7217:
        case 7511:
        case 7968:
        case 7972:
        case 8575:
            ss += "PU";
            break;
        case 5775:
        case 5776:
        case 5914:
        case 6029:
        case 6062:
        case 6119:
        case 6142:
        case 6252:
        case 6327:
        case 6505:
        case 6686:
        case 6870:
        case 6985:
        case 7058:
        case 7066:
        case 7106:
        case 7108:
        case 7285:
        case 7471:
        case 7680:
        case 7741:
        case 7774:
        case 7775:
        case 7823:
        case 7991:
        case 8005:
        case 8222:
        case 8261:
        case 8280:
        case 8283:
        case 8479:
        case 8535:
        case 8538:
        case 8654:
        case 8691:
            ss += "FU";
            break;
        case 5777:
        case 5853:
        case 6188:
        case 6428:
        case 6726:
        case 6819:
        case 8389:
        case 8602:
        case 8653:
            ss += "SU";
            break;
        case 5781:
        case 6403:
        case 6636:
        case 7362:
        case 7502:
        case 7771:
        case 7864:
        case 8030:
        case 8404:
        case 8543:
        case 8559:
            ss += "BO";
            break;
        case 5782:
        case 7121:
        case 7762:
        case 8671:
            ss += "GUN";
            break;
        case 5783:
        case 6066:
        case 6525:
        case 6787:
        case 7203:
        case 7436:
        case 7483:
        case 7503:
        case 7624:
        case 7714:
        case 7806:
        case 8317:
        case 8754:
            ss += "MAO";
            break;
        case 5785:
        case 7014:
        case 7279:
        case 8029:
        case 8639:
            ss += "LUAN";
            break;
        case 5786:
        case 6269:
            ss += "POU";
            break;
        case 5787:
        case 5891:
        case 6280:
            ss += "BING";
            break;
        case 5788:
        case 5911:
        case 6067:
        case 6094:
        case 6126:
        case 6151:
        case 6186:
        case 6292:
        case 6451:
        case 6663:
        case 6862:
        case 6875:
        case 6913:
        case 7188:
        case 7212:
        case 7326:
        case 7584:
        case 8048:
        case 8108:
        case 8203:
        case 8331:
            ss += "YING";
            break;
        case 5792:
        case 6392:
        case 6481:
        case 6518:
        case 6609:
        case 6679:
        case 6717:
        case 6816:
        case 6879:
        case 7190:
        case 7346:
        case 7385:
        case 7618:
        case 7635:
        case 7646:
        case 7670:
        case 7672:
        case 7679:
        case 8013:
        case 8032:
        case 8041:
        case 8055:
        case 8343:
        case 8513:
        case 8590:
            ss += "HU";
            break;
        case 5793:
        case 5988:
        case 6270:
        case 6354:
        case 6803:
        case 8483:
        case 8581:
        case 8764:
            ss += "LIE";
            break;
        case 5794:
        case 5823:
        case 6040:
        case 6118:
        case 6226:
        case 6513:
        case 6593:
        case 6963:
        case 7021:
        case 7515:
        case 7662:
        case 7676:
        case 8034:
        case 8079:
        case 8225:
        case 8358:
        case 8444:
        case 8503:
        case 8548:
        case 8549:
        case 8617:
            ss += "XIAN";
            break;
        case 5801:
        case 6131:
        case 6534:
        case 6552:
        case 6676:
        case 6704:
        case 6833:
        case 8121:
            ss += "SONG";
            break;
        case 5803:
        case 7981:
        case 8314:
        case 8417:
        case 8564:
            ss += "ZHONG";
            break;
        case 5804:
        case 6088:
        case 6873:
        case 7452:
        case 7808:
        case 8504:
            ss += "MING";
            break;
        case 5806:
        case 5821:
        case 6255:
        case 6414:
        case 7028:
        case 7061:
        case 7278:
        case 7757:
        case 8060:
        case 8201:
        case 8227:
        case 8441:
        case 8658:
        case 8726:
            ss += "JIE";
            break;
        case 5809:
        case 6670:
        case 7417:
        case 8178:
            ss += "OU";
            break;
        // 5811 comes from bytes 218 and 171 and is the lone label for "NE". In default, only code
        // 3656 gives it.
        case 5811:
            ss += "NE";
            break;
        case 5813:
        case 5932:
        case 5954:
        case 6432:
        case 6756:
        case 7434:
        case 7833:
        case 8202:
        case 8234:
        case 8471:
            ss += "HE";
            break;
        case 5815:
        case 7294:
        case 7840:
        case 8341:
            ss += "ZHAO";
            break;
        case 5816:
        case 5930:
        case 6201:
        case 6230:
        case 6511:
        case 6573:
        case 6754:
        case 7219:
        case 7479:
        case 7512:
        case 7552:
        case 7678:
        case 7765:
        case 8119:
        case 8248:
        case 8329:
        case 8480:
        case 8636:
        case 8781:
            ss += "QU";
            break;
        case 5818:
        case 5831:
        case 5887:
        case 5959:
        case 6237:
        case 6349:
        case 7094:
        case 7460:
            ss += "KUANG";
            break;
        case 5822:
        case 6078:
        case 6086:
        case 6205:
        case 6352:
        case 6360:
        case 6425:
        case 6736:
        case 6807:
        case 6811:
        case 6971:
        case 7132:
        case 7185:
        case 7445:
        case 7703:
        case 8219:
        case 8319:
        case 8766:
            ss += "HUI";
            break;
        case 5825:
        case 6085:
        case 6710:
        case 7125:
        case 7390:
        case 7816:
        case 7893:
        case 8273:
        case 8360:
        case 8760:
            ss += "QUAN";
            break;
        case 5826:
        case 6531:
        case 6571:
        case 7859:
        case 7903:
        case 8361:
            ss += "ZHENG";
            break;
        case 5827:
        case 6638:
        case 6752:
        case 6867:
            ss += "HUN";
            break;
        case 5828:
        case 5935:
        case 5955:
        case 6203:
        case 6810:
        case 6851:
        case 7179:
        case 7282:
        case 7667:
        case 7776:
        case 8167:
        case 8458:
        case 8515:
            ss += "XU";
            break;
        case 5833:
        case 5878:
        case 5924:
        case 7067:
        case 8677:
            ss += "ZOU";
            break;
        case 5837:
        case 6123:
        case 6351:
        case 6841:
        case 7309:
        case 7547:
        case 7982:
        case 8255:
            ss += "SHEN";
            break;
        case 5839:
        case 6120:
        case 6901:
        case 6968:
        case 7661:
        case 7785:
        case 7801:
            ss += "SUI";
            break;
        case 5840:
        case 5863:
        case 6251:
        case 6433:
        case 6923:
        case 7201:
        case 7320:
        case 7755:
        case 8619:
            ss += "CHEN";
            break;
        case 5842:
        case 7720:
        case 8529:
        case 8708:
            ss += "XUE";
            break;
        case 5847:
        case 5991:
        case 6278:
        case 6577:
        case 6654:
        case 7281:
        case 7907:
        case 8038:
        case 8786:
            ss += "AN";
            break;
        case 5849:
        case 6549:
        case 7002:
        case 7060:
        case 7127:
        case 7287:
        case 7402:
        case 7463:
        case 7707:
        case 7786:
        case 7937:
        case 7986:
        case 8172:
        case 8342:
        case 8450:
        case 8484:
        case 8594:
        case 8604:
        case 8623:
        case 8686:
        case 8758:
            ss += "ZI";
            break;
        case 5850:
        case 7073:
        case 7490:
        case 7561:
        case 8470:
        case 8568:
            ss += "PIAN";
            break;
        case 5851:
        case 6052:
        case 6175:
        case 6641:
        case 7038:
        case 7366:
        case 7950:
        case 7987:
        case 8102:
        case 8182:
        case 8586:
        case 8588:
        case 8765:
            ss += "MO";
            break;
        case 5852:
        case 5942:
        case 6148:
        case 6920:
        case 7724:
        case 7885:
        case 8141:
            ss += "DANG";
            break;
        case 5854:
        case 5985:
        case 6110:
        case 6173:
        case 6317:
        case 7388:
        case 7459:
        case 7634:
        case 7870:
        case 8307:
        case 8334:
        case 8363:
        case 8525:
        case 8669:
        case 8685:
            ss += "SHI";
            break;
        case 5856:
        case 6301:
        case 7247:
        case 7392:
        case 7761:
        case 8049:
        case 8162:
        case 8256:
        case 8487:
            ss += "ZHE";
            break;
        // 5858 comes from bytes 218 and 218, since (218 - 160) * 100 + (218 - 160) = 5858. It is
        // the only label for "ZEN", and 5285 is the only range value for it.
        case 5858:
            ss += "ZEN";
            break;
        case 5862:
        case 6288:
        case 7625:
            ss += "ZHAN";
            break;
        case 5865:
        case 6103:
        case 6132:
        case 6468:
        case 6643:
        case 6659:
        case 7138:
        case 7210:
        case 7340:
        case 7465:
        case 7478:
        case 8138:
            ss += "JIN";
            break;
        case 5870:
        case 5964:
        case 7851:
        case 8103:
        case 8113:
        case 8418:
            ss += "BAN";
            break;
        case 5871:
        case 5967:
        case 6559:
        case 7172:
        case 7868:
        case 8116:
        case 8118:
        case 8401:
        case 8558:
            ss += "DIAN";
            break;
        case 5872:
        case 6382:
        case 6460:
        case 6684:
        case 7549:
        case 7681:
            ss += "ZUO";
            break;
        case 5874:
        case 6084:
        case 6309:
        case 6712:
        case 7742:
            ss += "XING";
            break;
        case 5877:
        case 6233:
        case 6431:
        case 8208:
        case 8411:
        case 8570:
            ss += "NIE";
            break;
        case 5879:
        case 7302:
        case 7319:
            ss += "CHUI";
            break;
        case 5882:
        case 6569:
        case 6850:
        case 6874:
        case 6956:
        case 7211:
        case 7533:
        case 8105:
        case 8308:
        case 8382:
        case 8692:
            ss += "HUANG";
            break;
        case 5885:
        case 6153:
        case 6294:
        case 6759:
        case 6911:
        case 7447:
        case 7642:
        case 8192:
        case 8205:
        case 8232:
        case 8793:
            ss += "HAN";
            break;
        case 5886:
        case 6068:
        case 8123:
        case 8243:
        case 8344:
        case 8528:
        case 8638:
            ss += "QIONG";
            break;
        case 5888:
        case 6861:
        case 7743:
        case 8294:
            ss += "MANG";
            break;
        case 5890:
        case 7242:
        case 7853:
        case 8419:
        case 8648:
            ss += "FANG";
            break;
        case 5902:
        case 6223:
        case 6330:
        case 7070:
        case 7536:
        case 7638:
        case 7849:
        case 8544:
        case 8656:
            ss += "TAI";
            break;
        case 5907:
        case 6711:
        case 7010:
        case 7492:
        case 7938:
        case 8370:
            ss += "QIE";
            break;
        case 5909:
        case 6031:
        case 6581:
        case 6702:
        case 6719:
        case 7101:
        case 7225:
        case 7370:
        case 7432:
        case 7521:
        case 7657:
            ss += "YUN";
            break;
        case 5916:
        case 6903:
        case 7428:
        case 7694:
        case 7867:
        case 7936:
        case 8191:
            ss += "TAN";
            break;
        case 5918:
        case 6590:
        case 6824:
        case 7280:
        case 7835:
        case 7935:
        case 7952:
        case 8633:
            ss += "JUAN";
            break;
        case 5925:
        case 6063:
        case 6342:
        case 6482:
        case 6786:
        case 7117:
        case 7258:
        case 7289:
        case 7418:
        case 8186:
        case 8240:
        case 8465:
        case 8676:
            ss += "LING";
            break;
        case 5928:
        case 6140:
        case 6307:
        case 6487:
        case 6621:
        case 6801:
        case 6829:
        case 6881:
        case 6930:
        case 6953:
        case 7157:
        case 7944:
        case 8673:
        case 8763:
            ss += "HUAN";
            break;
        case 5929:
        case 6104:
        case 8618:
            ss += "MAI";
            break;
        case 5931:
        case 6070:
        case 6891:
        case 7228:
        case 8366:
        case 8425:
            ss += "SHAO";
            break;
        case 5934:
        case 6189:
        case 6211:
        case 6734:
        case 7592:
        case 7770:
        case 8221:
        case 8276:
        case 8323:
        case 8427:
        case 8431:
            ss += "MENG";
            break;
        case 5937:
        case 6220:
        case 6418:
        case 6453:
        case 6640:
        case 6849:
        case 7612:
        case 7804:
        case 7943:
        case 8284:
            ss += "SOU";
            break;
        case 5946:
        case 5948:
        case 7458:
        case 7928:
            ss += "BEN";
            break;
        case 5950:
        case 7732:
            ss += "FA";
            break;
        case 5958:
        case 6172:
        case 6805:
        case 7139:
        case 7269:
        case 7327:
        case 7384:
        case 7466:
        case 7551:
        case 7562:
        case 7685:
        case 7819:
        case 8001:
        case 8018:
        case 8380:
            ss += "ZHEN";
            break;
        case 5965:
        case 6053:
        case 6247:
        case 6306:
        case 6779:
        case 6838:
        case 6887:
        case 7104:
        case 7347:
        case 7426:
        case 7723:
        case 8065:
        case 8491:
            ss += "GAN";
            break;
        case 5966:
        case 6055:
        case 6781:
        case 7171:
        case 7248:
        case 7542:
        case 7735:
        case 8110:
            ss += "LONG";
            break;
        case 5968:
        case 6303:
        case 6464:
        case 6782:
        case 6843:
        case 6885:
        case 6954:
        case 7220:
        case 7251:
        case 7354:
        case 7391:
        case 7404:
        case 7510:
        case 7545:
        case 7969:
        case 8021:
        case 8056:
        case 8392:
        case 8421:
        case 8652:
            ss += "LU";
            break;
        case 5969:
        case 7726:
            ss += "CHE";
            break;
        case 5974:
        case 6254:
        case 6427:
        case 6514:
        case 6658:
        case 6959:
        case 7033:
        case 7081:
        case 7365:
        case 8190:
        case 8292:
        case 8643:
        case 8701:
        case 8773:
            ss += "AO";
            break;
        case 5976:
        case 6006:
        case 6273:
        case 6409:
        case 7526:
        case 8012:
        case 8183:
        case 8562:
        case 8688:
            ss += "DIE";
            break;
        case 5977:
        case 6343:
        case 6520:
        case 6528:
        case 7517:
        case 7543:
        case 7556:
        case 7747:
        case 8020:
            ss += "DONG";
            break;
        case 5980:
        case 7120:
        case 7368:
        case 7656:
        case 8592:
            ss += "SHANG";
            break;
        case 5989:
        case 6011:
        case 6282:
        case 6768:
        case 7034:
        case 7205:
        case 7358:
        case 7528:
        case 7783:
        case 8016:
        case 8302:
        case 8378:
        case 8629:
            ss += "YUAN";
            break;
        // 6001 comes from bytes 220 and 161, the first position of zone 60. A new zone starts a
        // fresh run of positions, so after 5989 the next group begins at 6001 rather than 5990.
        case 6001:
        case 6456:
        case 6681:
        case 8318:
            ss += "PENG";
            break;
        case 6002:
        case 6117:
        case 6143:
        case 7842:
        case 8509:
            ss += "TU";
            break;
        case 6003:
        case 7150:
        case 7156:
        case 7593:
        case 8094:
        case 8694:
            ss += "SAO";
            break;
        case 6004:
        case 6316:
        case 6523:
        case 6942:
        case 7110:
        case 7173:
        case 8776:
            ss += "DAI";
            break;
        case 6009:
        case 6565:
        case 6943:
        case 8090:
        case 8383:
        case 8455:
        case 8655:
        case 8731:
            ss += "HOU";
            break;
        case 6012:
        case 6503:
        case 7147:
        case 7655:
        case 7960:
        case 8209:
        case 8293:
        case 8709:
        case 8720:
            ss += "MAN";
            break;
        case 6022:
        case 6429:
        case 6834:
        case 7292:
        case 7525:
        case 8328:
        case 8338:
        case 8739:
        case 8782:
            ss += "DU";
            break;
        // 6026, from bytes 220 and 186, is the only label giving "XIONG". The range 4854-4860
        // gives the same string for codes in the lower part of the table.
        case 6026:
            ss += "XIONG";
            break;
        case 6028:
        case 6157:
        case 6635:
        case 6652:
        case 7088:
        case 7129:
        case 8313:
        case 8663:
        case 8747:
            ss += "XIANG";
            break;
        case 6032:
        case 6584:
        case 6713:
        case 6839:
        case 6990:
        case 7119:
        case 7328:
        case 7572:
        case 7619:
        case 7673:
        case 7948:
        case 8082:
        case 8267:
        case 8385:
        case 8468:
        case 8613:
        case 8678:
            ss += "FEI";
            break;
        case 6039:
        case 6208:
        case 7236:
        case 7803:
        case 8224:
            ss += "RUI";
            break;
        case 6042:
        case 6840:
        case 7085:
        case 7193:
        case 7214:
        case 7240:
            ss += "CONG";
            break;
        case 6043:
        case 6276:
        case 6336:
        case 6426:
        case 6463:
        case 6858:
        case 7353:
        case 7923:
        case 8291:
        case 8432:
            ss += "QIN";
            break;
        case 6050:
        case 6202:
        case 6321:
        case 7778:
        case 8356:
            ss += "KOU";
            break;
        case 6054:
        case 7513:
            ss += "PIE";
            break;
        case 6056:
        case 6135:
        case 6517:
        case 7857:
        case 8446:
        case 8649:
        case 8741:
            ss += "BA";
            break;
        case 6059:
        case 8237:
        case 8755:
            ss += "RAN";
            break;
        case 6060:
        case 6485:
        case 7349:
        case 7764:
        case 8263:
        case 8332:
        case 8368:
        case 8605:
        case 8675:
        case 8784:
            ss += "QING";
            break;
        case 6064:
        case 7053:
        case 7569:
        case 8433:
            ss += "NIAO";
            break;
        case 6069:
        case 6526:
        case 6741:
        case 6793:
        case 7137:
        case 7168:
        case 7175:
        case 7710:
        case 8628:
        case 8710:
            ss += "MIN";
            break;
        case 6073:
        case 7012:
        case 7267:
            ss += "RAO";
            break;
        case 6075:
        case 6358:
        case 7684:
        case 8043:
        case 8457:
            ss += "4337 \ufffd\ufffd";
            break;
        case 6080:
        case 6167:
        case 7035:
        case 7272:
        case 7890:
        case 8249:
        case 8610:
            ss += "TING";
            break;
        case 6091:
        case 6671:
        case 6731:
        case 8409:
        case 8430:
            ss += "CHONG";
            break;
        case 6105:
        case 6588:
        case 6624:
        case 7330:
        case 8632:
            ss += "SUN";
            break;
        case 6107:
        case 6390:
        case 7008:
        case 7091:
        case 7107:
        case 7548:
        case 7756:
        case 8406:
        case 8492:
            ss += "ZHOU";
            break;
        case 6114:
        case 6550:
        case 6613:
        case 6828:
        case 6856:
        case 7325:
        case 7949:
        case 8044:
        case 8139:
        case 8740:
            ss += "MEI";
            break;
        case 6127:
        case 8040:
        case 8277:
            ss += "CHUN";
            break;
        case 6138:
        case 8749:
            ss += "TIE";
            break;
        case 6145:
        case 6393:
        case 6718:
        case 7213:
        case 7333:
        case 7505:
        case 8631:
            ss += "CUI";
            break;
        case 6154:
        case 8736:
            ss += "QIA";
            break;
        case 6165:
        case 7063:
        case 7650:
        case 8017:
        case 8157:
        case 8532:
        case 8621:
            ss += "BAO";
            break;
        case 6166:
        case 7243:
        case 8365:
            ss += "PA";
            break;
        case 6174:
        case 6224:
        case 6473:
        case 6818:
        case 6865:
        case 6906:
        case 7140:
        case 7908:
        case 8164:
        case 8212:
            ss += "RU";
            break;
        case 6176:
        case 6284:
            ss += "EN";
            break;
        case 6178:
        case 6219:
            ss += "WENG";
            break;
        case 6179:
        case 6222:
        case 6438:
        case 6467:
        case 6909:
        case 6916:
        case 7427:
        case 8009:
        case 8211:
        case 8226:
            ss += "HAO";
            break;
        case 6180:
        case 6562:
        case 6607:
        case 7367:
        case 8501:
        case 8530:
        case 8577:
            ss += "CU";
            break;
        case 6182:
        case 6826:
            ss += "BANG";
            break;
        case 6184:
        case 6287:
        case 6989:
        case 7335:
        case 7869:
            ss += "SHUO";
            break;
        case 6190:
        case 8128:
        case 8229:
        case 8391:
            ss += "DOU";
            break;
        case 6194:
        case 6388:
        case 6555:
        case 6662:
        case 6733:
        case 6964:
        case 7361:
        case 7405:
        case 7602:
        case 7812:
        case 8452:
        case 8579:
        case 8775:
            ss += "LIN";
            break;
        case 6204:
        case 6245:
        case 6458:
        case 6618:
        case 6928:
        case 7152:
        case 7841:
        case 8051:
            ss += "LIAO";
            break;
        // 6209 comes from bytes 222 and 169 and is the only label for "ZUI"; codes 5576 to 5579
        // give it through default.
        case 6209:
            ss += "ZUI";
            break;
        case 6212:
        case 6232:
        case 6506:
        case 7283:
        case 7660:
        case 7818:
        case 8576:
            ss += "FAN";
            break;
        case 6231:
        case 7181:
        case 7276:
            ss += "HENG";
            break;
        case 6239:
        case 6353:
        case 6410:
        case 6682:
        case 7007:
        case 8155:
        case 8346:
        case 8716:
        case 8718:
            ss += "DA";
            break;
        case 6242:
        case 7064:
        case 7416:
            ss += "ZANG";
            break;
        case 6243:
        case 6583:
        case 6650:
        case 7567:
        case 8069:
            ss += "PAO";
            break;
        case 6246:
        case 7056:
        case 7057:
        case 7424:
        case 7837:
            ss += " GA";
            break;
        case 6249:
        case 7643:
        case 7715:
        case 7845:
            ss += "MEN";
            break;
        case 6250:
        case 6972:
            ss += "TUAN";
            break;
        case 6253:
        case 7016:
        case 7041:
        case 7315:
        case 7482:
        case 8213:
            ss += "PIN";
            break;
        case 6257:
        case 6338:
            ss += "ZA";
            break;
        case 6260:
        case 8168:
        case 8362:
        case 8769:
            ss += "JUN";
            break;
        case 6261:
        case 6735:
        case 6757:
        case 7369:
        case 7817:
            ss += "TIAN";
            break;
        case 6263:
        case 6440:
        case 7040:
        case 7208:
        case 7451:
        case 7733:
        case 7945:
        case 8616:
            ss += "AI";
            break;
        case 6264:
        case 7539:
        case 7953:
        case 8136:
            ss += "NA";
            break;
        case 6267:
        case 6334:
        case 7494:
            ss += "BAI";
            break;
        case 6274:
        case 6324:
        case 6369:
        case 6378:
        case 6610:
        case 7736:
        case 8068:
        case 8238:
        case 8794:
            ss += "ZHA";
            break;
        case 6285:
        case 6408:
        case 7590:
        case 8563:
            ss += "CHUAI";
            break;
        case 6290:
        case 7763:
        case 8210:
            ss += "SANG";
            break;
        case 6304:
        case 7355:
        case 8714:
            ss += "ZUN";
            break;
        case 6312:
        case 7158:
        case 8582:
            ss += "ZUAN";
            break;
        case 6313:
        case 6476:
        case 6646:
        case 7457:
            ss += "NANG";
            break;
        case 6315:
        case 7693:
        case 7911:
            ss += "TE";
            break;
        case 6318:
        case 6945:
        case 7419:
        case 7446:
        case 7848:
        case 7863:
        case 8519:
            ss += "BU";
            break;
        case 6322:
        case 6665:
        case 7514:
        case 8478:
            ss += "DAO";
            break;
        case 6325:
        case 6436:
        case 7571:
        case 7925:
            ss += "A";
            break;
        // 6328, from bytes 223 and 188, is the only code that yields the one-letter "M". No range
        // in default produces it, and getInitial turns it into "M".
        case 6328:
            ss += "M";
            break;
        case 6340:
        case 6582:
        case 6958:
        case 7206:
        case 7252:
        case 7744:
        case 8093:
        case 8333:
        case 8779:
            ss += "XIA";
            break;
        case 6345:
        case 6365:
        case 6785:
        case 7122:
        case 7876:
        case 8154:
        case 8566:
            ss += "DUO";
            break;
        case 6356:
        case 6537:
        case 6876:
        case 6948:
        case 7071:
        case 7115:
        case 7241:
        case 7253:
        case 8257:
        case 8367:
        case 8379:
        case 8744:
            ss += "XIAO";
            break;
        case 6359:
        case 6578:
        case 7270:
        case 7555:
            ss += "GUANG";
            break;
        case 6361:
        case 6522:
        case 6642:
        case 6651:
        case 6869:
        case 8028:
        case 8587:
        case 8759:
            ss += "XIU";
            break;
        case 6373:
        case 6579:
        case 7054:
        case 7231:
        case 8301:
            ss += "MA";
            break;
        case 6376:
        case 6657:
        case 7114:
        case 8665:
            ss += "GENG";
            break;
        case 6379:
        case 6434:
        case 6442:
        case 7022:
        case 7288:
        case 7792:
        case 8440:
            ss += "SUO";
            break;
        case 6380:
            ss += "ZAO";
            break;
        case 6387:
        case 6967:
        case 7131:
        case 7149:
        case 7234:
        case 7721:
        case 7780:
        case 8037:
            ss += "MIAO";
            break;
        case 6389:
        case 6645:
        case 8207:
            ss += "ZHUAN";
            break;
        case 6394:
        case 7606:
        case 7901:
        case 8080:
        case 8436:
        case 8614:
        case 8672:
            ss += "SHA";
            break;
        // 6401 comes from bytes 224 and 161 and gives "YO". Code 5120 is the only value in default
        // that gives the same string.
        case 6401:
            ss += "YO";
            break;
        case 6407:
            ss += "SHUA";
            break;
        case 6411:
        case 6478:
        case 6479:
        case 7310:
        case 7578:
        case 8279:
        case 8486:
            ss += "NAN";
            break;
        case 6424:
        case 6462:
            ss += "O";
            break;
        case 6430:
        case 6519:
        case 6701:
        case 6859:
        case 7076:
        case 7128:
        case 7170:
        case 7380:
        case 7520:
        case 7807:
        case 7861:
        case 7930:
        case 7993:
        case 8066:
        case 8129:
        case 8204:
        case 8282:
        case 8733:
            ss += "KE";
            break;
        // 6437, from bytes 224 and 197, is the only code that yields the one-letter "N". No range
        // in default produces it.
        case 6437:
            ss += "N";
            break;
        case 6439:
            ss += "DIA";
            break;
        case 6443:
        case 7560:
        case 8516:
            ss += "HAI";
            break;
        case 6446:
        case 6490:
        case 7623:
        case 7934:
        case 8512:
        case 8612:
            ss += "PEI";
            break;
        case 6448:
        case 6878:
        case 8309:
        case 8429:
            ss += "CAO";
            break;
        case 6452:
        case 7420:
            ss += "BENG";
            break;
        case 6465:
            ss += "CENG";
            break;
        case 6466:
        case 6556:
        case 7413:
        case 7767:
        case 7975:
        case 8403:
            ss += "DENG";
            break;
        case 6471:
            ss += "SAI";
            break;
        case 6474:
        case 7769:
            ss += "CA";
            break;
        case 6515:
        case 6825:
            ss += "CEN";
            break;
        case 6541:
        case 6585:
        case 7337:
        case 7532:
        case 8278:
            ss += "RONG";
            break;
        case 6544:
        case 7162:
            ss += "ZAI";
            break;
        case 6551:
        case 7441:
        case 7782:
        case 8347:
            ss += "SHENG";
            break;
        case 6561:
        case 6872:
        case 6944:
        case 8306:
            ss += "PANG";
            break;
        case 6564:
        case 6683:
        case 7630:
        case 7640:
        case 7706:
        case 8253:
        case 8717:
            ss += "YANG";
            break;
        case 6580:
        case 6678:
        case 7004:
            ss += "NIU";
            break;
        case 6587:
        case 7123:
        case 8428:
            ss += "SHOU";
            break;
        // 6601 comes from bytes 226 and 161 and is the only label for "SUAN". Codes 4365 to 4367
        // give it through default.
        case 6601:
            ss += "SUAN";
            break;
        case 6622:
        case 6955:
        case 7516:
        case 7843:
        case 8413:
            ss += "CHUAN";
            break;
        case 6639:
        case 6766:
        case 7017:
        case 7230:
        case 7311:
        case 7322:
        case 7363:
        case 7942:
        case 7979:
        case 8135:
            ss += "CHA";
            break;
        case 6644:
        case 7507:
        case 8454:
            ss += "SAN";
            break;
        case 6666:
        case 8169:
            ss += "CUN";
            break;
        case 6675:
            ss += "CHUANG";
            break;
        case 6687:
        case 7443:
        case 8173:
            ss += "CHAO";
            break;
        case 6692:
            ss += "CE";
            break;
        case 6723:
        case 7077:
        case 7136:
            ss += "ZHUI";
            break;
        case 6737:
        case 6844:
            ss += "SHUAN";
            break;
        case 6743:
        case 6866:
        case 6961:
        case 7329:
        case 7719:
        case 7872:
        case 8533:
        case 8703:
            ss += "TA";
            break;
        case 6744:
        case 7321:
        case 7586:
        case 7918:
        case 7989:
        case 8158:
            ss += "L\ufffd\ufffd";
            break;
        case 6755:
        case 6758:
        case 7708:
            ss += "QUE";
            break;
        case 6761:
        case 6790:
        case 8140:
        case 8165:
        case 8320:
        case 8571:
            ss += "PAN";
            break;
        case 6762:
        case 7045:
        case 7341:
        case 7408:
        case 7633:
        case 7926:
        case 7947:
        case 7974:
        case 8163:
        case 8262:
        case 8439:
        case 8536:
            ss += "QIANG";
            break;
        case 6770:
        case 6837:
        case 6847:
        case 7579:
        case 7777:
            ss += "MIAN";
            break;
        case 6771:
        case 7632:
        case 7727:
        case 7766:
        case 7779:
        case 7970:
        case 8527:
            ss += "DUN";
            break;
        case 6776:
        case 7112:
        case 8194:
            ss += "HANG";
            break;
        case 6815:
        case 6962:
        case 7082:
        case 7124:
        case 7628:
        case 7654:
        case 7919:
        case 7954:
        case 8050:
        case 8644:
            ss += "LIU";
            break;
        case 6852:
            ss += "PEN";
            break;
        case 6936:
        case 7671:
            ss += "JIONG";
            break;
        case 6950:
            ss += "QUN";
            break;
        case 6974:
        case 7264:
        case 7491:
        case 7877:
            ss += "KAO";
            break;
        case 6978:
        case 7078:
        case 7218:
        case 8451:
        case 8785:
            ss += "CAN";
            break;
        case 6983:
        case 7032:
        case 7059:
        case 7069:
            ss += "NU";
            break;
        case 7027:
        case 7084:
        case 7609:
        case 7613:
        case 7958:
        case 7980:
        case 8106:
        case 8149:
        case 8707:
        case 8752:
            ss += "BIAO";
            break;
        // 7055 comes from bytes 230 and 215, since (230 - 160) * 100 + (215 - 160) = 7000 + 55. It
        // is the only label for "SHUANG", alongside the range 4310-4312.
        case 7055:
            ss += "SHUANG";
            break;
        case 7072:
        case 7275:
        case 7725:
        case 7892:
            ss += "HUA";
            break;
        case 7153:
        case 7421:
        case 7832:
        case 7913:
            ss += "ZENG";
            break;
        case 7178:
        case 7537:
        case 8228:
        case 8601:
            ss += "GONG";
            break;
        case 7222:
        case 7435:
        case 8402:
        case 8456:
        case 8485:
        case 8641:
            ss += "ZAN";
            break;
        case 7308:
        case 7403:
        case 7577:
            ss += "COU";
            break;
        case 7318:
        case 7649:
        case 8393:
            ss += "DUAN";
            break;
        case 7401:
        case 8554:
        case 8626:
            ss += "CHUO";
            break;
        // 7535, from bytes 235 and 195, is the single label for "RUAN". Codes 4077 and 4078 give
        // the same string in default.
        case 7535:
            ss += "RUAN";
            break;
        case 7538:
        case 8124:
            ss += "ZHUN";
            break;
        case 7588:
            ss += "TENG";
            break;
        case 7653:
            ss += "TUI";
            break;
        case 7692:
        case 8006:
            ss += "RANG";
            break;
        case 7701:
        case 7713:
        case 7752:
            ss += "DUI";
            break;
        case 7704:
        case 7847:
        case 8412:
            ss += "N\ufffd\ufffd";
            break;
        case 7705:
            ss += "NEN";
            break;
        case 7716:
        case 7824:
        case 8364:
            ss += "GANG";
            break;
        case 7746:
        case 8109:
            ss += "ZHAI";
            break;
        case 7822:
        case 7855:
        case 8727:
            ss += "TOU";
            break;
        case 7886:
        case 8585:
        case 8684:
            ss += "DIAO";
            break;
        case 7891:
            ss += "DIU";
            break;
        case 7894:
            ss += "HA";
            break;
        // 7912 comes from bytes 239 and 172 and is the only label for "KENG"; codes 3151 and 3152
        // give it through default.
        case 7912:
            ss += "KENG";
            break;
        // 7929, from bytes 239 and 189, is the only label for "DE". The range 2134-2136 gives the
        // same string.
        case 7929:
            ss += "DE";
            break;
        case 8144:
            ss += "KEN";
            break;
        case 8181:
            ss += "NOU";
            break;
        case 8316:
            ss += "SHUAI";
            break;
        case 8330:
            ss += "FOU";
            break;
        case 8459:
        case 8569:
        case 8723:
            ss += "ROU";
            break;
        // 8507 comes from bytes 245 and 167 and is the only label for "SHAI"; codes 4124 and 4125
        // give it through default.
        case 8507:
            ss += "SHAI";
            break;
        case 8531:
            ss += "BIE";
            break;
        case 8555:
            ss += "HUAI";
            break;
        // The last labelled group. 8737 comes from bytes 247 and 197 and gives "KUAN", as do codes
        // 3177 and 3178 in default. Its break ends the labelled part; any code not listed above
        // continues to default.
        case 8737:
            ss += "KUAN";
            break;
        // Reached only when no label matched. This covers every code below 5601, and any code from
        // 5601 upward that does not appear among the labels above.
        default:
            // The tests run from top to bottom and stop at the first true one, so at most one
            // syllable is appended. The ranges ascend: 3354 fails every test before 3353-3363 and
            // appends "LIN". A second byte of 161 to 254 gives positions 1 to 94, so ranges such
            // as the "BING" test (1788-1794 or 1801-1802) jump from position 94 of one zone to
            // position 1 of the next. Codes below 1601, which come from lead bytes 161 to 175,
            // pass no test.
            if (code >= 1601 && code <= 1602) ss += "A";
            else if (code >= 1603 && code <= 1615) ss += "AI";
            else if (code >= 1616 && code <= 1624) ss += "AN";
            else if (code >= 1625 && code <= 1627) ss += "ANG";
            else if (code >= 1628 && code <= 1636) ss += "AO";
            else if (code >= 1637 && code <= 1654) ss += "BA";
            else if (code >= 1655 && code <= 1662) ss += "BAI";
            else if (code >= 1663 && code <= 1677) ss += "BAN";
            else if (code >= 1678 && code <= 1689) ss += "BANG";
            else if (code >= 1690 && code <= 1712) ss += "BAO";
            else if (code >= 1713 && code <= 1727) ss += "BEI";
            else if (code >= 1728 && code <= 1731) ss += "BEN";
            else if (code >= 1732 && code <= 1737) ss += "BENG";
            else if (code > 1738 && code <= 1761) ss += "BI";
            else if (code >= 1762 && code <= 1773) ss += "BIAN";
            else if (code >= 1774 && code <= 1777) ss += "BIAO";
            else if (code >= 1778 && code <= 1781) ss += "BIE";
            else if (code >= 1782 && code <= 1787) ss += "BIN";
            else if ((code >= 1788 && code <= 1794) || (code >= 1801 && code <= 1802)) ss += "BING";
            else if (code >= 1803 && code <= 1821) ss += "BO";
            else if (code >= 1822 && code <= 1832) ss += "BU";
            else if (code == 1833) ss += "CA";
            else if (code >= 1834 && code <= 1844) ss += "CAI";
            else if (code >= 1845 && code <= 1851) ss += "CAN";
            else if (code >= 1852 && code <= 1856) ss += "CANG";
            else if (code >= 1857 && code <= 1861) ss += "CAO";
            else if (code >= 1862 && code <= 1866) ss += "CE";
            else if (code >= 1867 && code <= 1868) ss += "CENG";
            else if (code >= 1869 && code <= 1879) ss += "CHA";
            else if (code >= 1880 && code <= 1882) ss += "CHAI";
            else if (code >= 1883 && code <= 1892) ss += "CHAN";
            else if (code >= 1893 && code <= 1911) ss += "CHANG";
            else if (code >= 1912 && code <= 1920) ss += "CHAO";
            else if (code >= 1921 && code <= 1926) ss += "CHE";
            else if (code >= 1927 && code <= 1936) ss += "CHEN";
            else if (code >= 1937 && code <= 1951) ss += "CHENG";
            else if (code >= 1952 && code <= 1967) ss += "CHI";
            else if (code >= 1968 && code <= 1972) ss += "CHONG";
            else if (code >= 1973 && code <= 1984) ss += "CHOU";
            else if (code >= 1985 && code <= 2006) ss += "CHU";
            else if (code == 2007) ss += "CHUAI";
            else if (code >= 2008 && code <= 2014) ss += "CHUAN";
            else if (code >= 2015 && code <= 2020) ss += "CHUANG";
            else if (code >= 2021 && code <= 2025) ss += "CHUI";
            else if (code >= 2026 && code <= 2032) ss += "CHUN";
            else if (code >= 2033 && code <= 2034) ss += "CHUO";
            else if (code >= 2035 && code <= 2046) ss += "CI";
            else if (code >= 2047 && code <= 2052) ss += "CONG";
            else if (code >= 2054 && code <= 2057) ss += "CU";
            else if (code >= 2058 && code <= 2060) ss += "CUAN";
            else if (code >= 2061 && code <= 2068) ss += "CUI";
            else if (code >= 2069 && code <= 2071) ss += "CUN";
            else if (code >= 2072 && code <= 2077) ss += "CUO";
            else if (code >= 2078 && code <= 2083) ss += "DA";
            else if (code >= 2084 && code <= 2094) ss += "DAI";
            else if (code >= 2102 && code <= 2116) ss += "DAN";
            else if (code >= 2117 && code <= 2121) ss += "DANG";
            else if (code >= 2122 && code <= 2133) ss += "DAO";
            else if (code >= 2134 && code <= 2136) ss += "DE";
            else if (code >= 2137 && code <= 2143) ss += "DENG";
            else if (code >= 2144 && code <= 2162) ss += "DI";
            else if (code >= 2163 && code <= 2178) ss += "DIAN";
            else if (code >= 2179 && code <= 2187) ss += "DIAO";
            else if (code >= 2188 && code <= 2194) ss += "DIE";
            else if (code >= 2201 && code <= 2209) ss += "DING";
            else if (code == 2210) ss += "DIU";
            else if (code >= 2211 && code <= 2220) ss += "DONG";
            else if (code >= 2221 && code <= 2227) ss += "DOU";
            else if (code >= 2228 && code <= 2242) ss += "DU";
            else if (code >= 2243 && code <= 2248) ss += "DUAN";
            else if (code >= 2249 && code <= 2252) ss += "DUI";
            else if (code >= 2253 && code <= 2261) ss += "DUN";
            else if (code >= 2262 && code <= 2273) ss += "DUO";
            else if (code >= 2274 && code <= 2286) ss += "E";
            else if (code == 2287) ss += "EN";
            else if (code >= 2231 && code <= 2301) ss += "ER";
            else if (code >= 2302 && code <= 2309) ss += "FA";
            else if (code >= 2310 && code <= 2326) ss += "FAN";
            else if (code >= 2327 && code <= 2337) ss += "FANG";
            else if (code >= 2338 && code <= 2349) ss += "FEI";
            else if (code >= 2350 && code <= 2364) ss += "FEN";
            else if (code >= 2365 && code <= 2379) ss += "FENG";
            else if (code == 2380) ss += "FO";
            else if (code == 2381) ss += "FOU";
            else if (code >= 2382 && code <= 2432) ss += "FU";
            else if (code >= 2435 && code <= 2440) ss += "GAI";
            else if (code >= 2441 && code <= 2451) ss += "GAN";
            else if (code >= 2452 && code <= 2460) ss += "GANG";
            else if (code >= 2461 && code <= 2470) ss += "GAO";
            else if (code >= 2471 && code <= 2487) ss += "GE";
            else if (code == 2488) ss += "GEI";
            else if (code >= 2489 && code <= 2490) ss += "GEN";
            else if (code >= 2491 && code <= 2503) ss += "GENG";
            else if (code >= 2504 && code <= 2518) ss += "GONG";
            else if (code >= 2519 && code <= 2527) ss += "GOU";
            else if (code >= 2528 && code <= 2545) ss += "GU";
            else if (code >= 2546 && code <= 2551) ss += "GUA";
            else if (code >= 2552 && code <= 2554) ss += "GUAI";
            else if (code >= 2555 && code <= 2565) ss += "GUAN";
            else if (code >= 2566 && code <= 2568) ss += "GUANG";
            else if (code >= 2569 && code <= 2584) ss += "GUI";
            else if (code >= 2585 && code <= 2587) ss += "GUN";
            else if (code >= 2588 && code <= 2593) ss += "GUO";
            else if (code == 2594) ss += "HA";
            else if (code >= 2601 && code <= 2607) ss += "HAI";
            else if (code >= 2608 && code <= 2626) ss += "HAN";
            else if (code >= 2627 && code <= 2629) ss += "HANG";
            else if (code >= 2630 && code <= 2638) ss += "HAO";
            else if (code >= 2639 && code <= 2656) ss += "HE";
            else if (code >= 2657 && code <= 2658) ss += "HEI";
            else if (code >= 2659 && code <= 2662) ss += "HEN";
            else if (code >= 2663 && code <= 2667) ss += "HENG";
            else if (code >= 2668 && code <= 2676) ss += "HONG";
            else if (code >= 2677 && code <= 2683) ss += "HOU";
            else if (code >= 2684 && code <= 2707) ss += "HU";
            else if (code >= 2708 && code <= 2716) ss += "HUA";
            else if (code >= 2717 && code <= 2721) ss += "HUAI";
            else if (code >= 2722 && code <= 2735) ss += "HUAN";
            else if (code >= 2736 && code <= 2749) ss += "HUANG";
            else if (code >= 2750 && code <= 2770) ss += "HUI";
            else if (code >= 2771 && code <= 2776) ss += "HUN";
            else if (code >= 2777 && code <= 2786) ss += "HUO";
            else if (code >= 2787 && code <= 2845) ss += "JI";
            else if (code >= 2846 && code <= 2862) ss += "JIA";
            else if (code >= 2863 && code <= 2908) ss += "JIAN";
            else if (code >= 2909 && code <= 2921) ss += "JIANG";
            else if (code >= 2922 && code <= 2949) ss += "JIAO";
            else if (code >= 2950 && code <= 2976) ss += "JIE";
            else if (code >= 2977 && code <= 3002) ss += "JIN";
            else if (code >= 3003 && code <= 3027) ss += "JING";
            else if (code >= 3028 && code <= 3029) ss += "JIONG";
            else if (code >= 3030 && code <= 3046) ss += "JIU";
            else if (code >= 3047 && code <= 3071) ss += "JU";
            else if (code >= 3072 && code <= 3078) ss += "JUAN";
            else if (code >= 3079 && code <= 3088) ss += "JUE";
            else if (code >= 3089 && code <= 3105) ss += "JUN";
            else if (code >= 3106 && code <= 3109) ss += "KA";
            else if (code >= 3110 && code <= 3114) ss += "KAI";
            else if (code >= 3115 && code <= 3120) ss += "KAN";
            else if (code >= 3121 && code <= 3127) ss += "KANG";
            else if (code >= 3128 && code <= 3131) ss += "KAO";
            else if (code >= 3132 && code <= 3146) ss += "KE";
            else if (code >= 3147 && code <= 3150) ss += "KEN";
            else if (code >= 3151 && code <= 3152) ss += "KENG";
            else if (code >= 3153 && code <= 3156) ss += "KONG";
            else if (code >= 3157 && code <= 3160) ss += "KOU";
            else if (code >= 3161 && code <= 3167) ss += "KU";
            else if (code >= 3168 && code <= 3172) ss += "KUA";
            else if (code >= 3173 && code <= 3176) ss += "KUAI";
            else if (code >= 3177 && code <= 3178) ss += "KUAN";
            else if (code >= 3179 && code <= 3186) ss += "KUANG";
            else if (code >= 3187 && code <= 3203) ss += "KUI";
            else if (code >= 3204 && code <= 3207) ss += "KUN";
            else if (code >= 3208 && code <= 3211) ss += "KUO";
            else if (code >= 3212 && code <= 3218) ss += "LA";
            else if (code >= 3219 && code <= 3221) ss += "LAI";
            else if (code >= 3222 && code <= 3236) ss += "LAN";
            else if (code >= 3237 && code <= 3243) ss += "LANG";
            else if (code >= 3244 && code <= 3252) ss += "LAO";
            else if (code >= 3253 && code <= 3254) ss += "LE";
            else if (code >= 3255 && code <= 3265) ss += "LEI";
            else if (code >= 3266 && code <= 3268) ss += "LENG";
            else if (code >= 3269 && code <= 3308) ss += "LI";
            else if (code == 3309) ss += "LIA";
            else if (code >= 3310 && code <= 3323) ss += "LIAN";
            else if (code >= 3324 && code <= 3334) ss += "LIANG";
            else if (code >= 3335 && code <= 3347) ss += "LIAO";
            else if (code >= 3348 && code <= 3352) ss += "LIE";
            else if (code >= 3353 && code <= 3363) ss += "LIN";
            else if (code >= 3364 && code <= 3378) ss += "LING";
            else if (code >= 3379 && code <= 3389) ss += "LIU";
            else if (code >= 3390 && code <= 3404) ss += "LONG";
            else if (code >= 3405 && code <= 3410) ss += "LOU";
            else if (code >= 3411 && code <= 3444) ss += "LU";
            else if (code >= 3445 && code <= 3450) ss += "LUAN";
            else if (code >= 3451 && code <= 3452) ss += "LUE";
            else if (code >= 3453 && code <= 3459) ss += "LUN";
            else if (code >= 3460 && code <= 3471) ss += "LUO";
            else if (code >= 3472 && code <= 3480) ss += "MA";
            else if (code >= 3481 && code <= 3486) ss += "MAI";
            else if (code >= 3487 && code <= 3501) ss += "MAN";
            else if (code >= 3502 && code <= 3507) ss += "MANG";
            else if (code >= 3508 && code <= 3519) ss += "MAO";
            else if (code == 3520) ss += "ME";
            else if (code >= 3521 && code <= 3536) ss += "MEI";
            else if (code >= 3537 && code <= 3539) ss += "MEN";
            else if (code >= 3540 && code <= 3547) ss += "MENG";
            else if (code >= 3548 && code <= 3561) ss += "MI";
            else if (code >= 3562 && code <= 3570) ss += "MIAN";
            else if (code >= 3571 && code <= 3578) ss += "MIAO";
            else if (code >= 3579 && code <= 3580) ss += "MIE";
            else if (code >= 3581 && code <= 3586) ss += "MIN";
            else if (code >= 3587 && code <= 3592) ss += "MING";
            else if (code == 3593) ss += "MIU";
            else if (code >= 3594 && code <= 3616) ss += "MO";
            else if (code >= 3617 && code <= 3619) ss += "MOU";
            else if (code >= 3620 && code <= 3634) ss += "MU";
            else if (code >= 3635 && code <= 3641) ss += "NA";
            else if (code >= 3642 && code <= 3646) ss += "NAI";
            else if (code >= 3647 && code <= 3649) ss += "NAN";
            else if (code == 3650) ss += "NANG";
            else if (code >= 3651 && code <= 3655) ss += "NAO";
            else if (code == 3656) ss += "NE";
            else if (code >= 3657 && code <= 3658) ss += "NEI";
            else if (code == 3659) ss += "NEN";
            else if (code == 3660) ss += "NENG";
            else if (code >= 3661 && code <= 3671) ss += "NI";
            else if (code >= 3672 && code <= 3678) ss += "NIAN";
            else if (code >= 3679 && code <= 3680) ss += "NIANG";
            else if (code >= 3681 && code <= 3682) ss += "NIAO";
            else if (code >= 3683 && code <= 3689) ss += "NIE";
            else if (code == 3690) ss += "NIN";
            else if (code >= 3691 && code <= 3702) ss += "NING";
            else if (code >= 3703 && code <= 3706) ss += "NIU";
            else if (code >= 3707 && code <= 3710) ss += "NONG";
            else if (code >= 3711 && code <= 3714) ss += "NU";
            else if (code == 3715) ss += "NUAN";
            else if (code >= 3716 && code <= 3717) ss += "NUE";
            else if (code >= 3718 && code <= 3721) ss += "NUO";
            else if (code == 3722) ss += "O";
            else if (code >= 3723 && code <= 3729) ss += "OU";
            else if (code >= 3730 && code <= 3735) ss += "PA";
            else if (code >= 3736 && code <= 3741) ss += "PAI";
            else if (code >= 3742 && code <= 3749) ss += "PAN";
            else if (code >= 3750 && code <= 3754) ss += "PANG";
            else if (code >= 3755 && code <= 3761) ss += "PAO";
            else if (code >= 3762 && code <= 3770) ss += "PEI";
            else if (code >= 3771 && code <= 3772) ss += "PEN";
            else if (code >= 3773 && code <= 3786) ss += "PENG";
            else if (code >= 3787 && code <= 3809) ss += "PI";
            else if (code >= 3810 && code <= 3813) ss += "PIAN";
            else if (code >= 3814 && code <= 3817) ss += "PIAO";
            else if (code >= 3818 && code <= 3819) ss += "PIE";
            else if (code >= 3820 && code <= 3824) ss += "PIN";
            else if (code >= 3825 && code <= 3833) ss += "PING";
            else if (code >= 3834 && code <= 3841) ss += "PO";
            else if (code == 3842) ss += "POU";
            else if (code >= 3843 && code <= 3857) ss += "PU";
            else if (code >= 3858 && code <= 3893) ss += "QI";
            else if (code == 3894 || (code >= 3901 && code <= 3902)) ss += "QIA";
            else if (code >= 3903 && code <= 3924) ss += "QIAN";
            else if (code >= 3925 && code <= 3932) ss += "QIANG";
            else if (code >= 3933 && code <= 3947) ss += "QIAO";
            else if (code >= 3948 && code <= 3952) ss += "QIE";
            else if (code >= 3953 && code <= 3963) ss += "QIN";
            else if (code >= 3964 && code <= 3976) ss += "QING";
            else if (code >= 3977 && code <= 3978) ss += "QIONG";
            else if (code >= 3979 && code <= 3986) ss += "QIU";
            else if (code >= 3987 && code <= 4005) ss += "QU";
            else if (code >= 4006 && code <= 4016) ss += "QUAN";
            else if (code >= 4017 && code <= 4024) ss += "QUE";
            else if (code >= 4025 && code <= 4026) ss += "QUN";
            else if (code >= 4027 && code <= 4030) ss += "RAN";
            else if (code >= 4031 && code <= 4035) ss += "RANG";
            else if (code >= 4036 && code <= 4038) ss += "RAO";
            else if (code >= 4039 && code <= 4040) ss += "RE";
            else if (code >= 4041 && code <= 4050) ss += "REN";
            else if (code >= 4051 && code <= 4052) ss += "RENG";
            else if (code == 4053) ss += "RI";
            else if (code >= 4054 && code <= 4063) ss += "RONG";
            else if (code >= 4064 && code <= 4066) ss += "ROU";
            else if (code >= 4067 && code <= 4076) ss += "RU";
            else if (code >= 4077 && code <= 4078) ss += "RUAN";
            else if (code >= 4079 && code <= 4081) ss += "RUI";
            else if (code >= 4082 && code <= 4083) ss += "RUN";
            else if (code >= 4084 && code <= 4085) ss += "RUO";
            else if (code >= 4086 && code <= 4088) ss += "SA";
            else if (code >= 4089 && code <= 4092) ss += "SAI";
            else if ((code >= 4093 && code <= 4094) || (code >= 4101 && code <= 4102)) ss += "SAN";
            else if (code >= 4103 && code <= 4105) ss += "SANG";
            else if (code >= 4106 && code <= 4109) ss += "SAO";
            else if (code >= 4110 && code <= 4112) ss += "SE";
            else if (code == 4113) ss += "SEN";
            else if (code == 4114) ss += "SENG";
            else if (code >= 4115 && code <= 4123) ss += "SHA";
            else if (code >= 4124 && code <= 4125) ss += "SHAI";
            else if (code >= 4126 && code <= 4141) ss += "SHAN";
            else if (code >= 4142 && code <= 4149) ss += "SHANG";
            else if (code >= 4150 && code <= 4160) ss += "SHAO";
            else if (code >= 4161 && code <= 4172) ss += "SHE";
            else if (code >= 4173 && code <= 4188) ss += "SHEN";
            else if (code >= 4189 && code <= 4205) ss += "SHENG";
            else if (code >= 4206 && code <= 4252) ss += "SHI";
            else if (code >= 4253 && code <= 4262) ss += "SHOU";
            else if (code >= 4263 && code <= 4301) ss += "SHU";
            else if (code >= 4302 && code <= 4303) ss += "SHUA";
            else if (code >= 4304 && code <= 4307) ss += "SHUAI";
            else if (code >= 4308 && code <= 4309) ss += "SHUAN";
            else if (code >= 4310 && code <= 4312) ss += "SHUANG";
            else if (code >= 4313 && code <= 4316) ss += "SHUI";
            else if (code >= 4317 && code <= 4320) ss += "SHUN";
            else if (code >= 4321 && code <= 4324) ss += "SHUO";
            else if (code >= 4325 && code <= 4340) ss += "SI";
            else if (code >= 4341 && code <= 4348) ss += "SONG";
            else if (code >= 4349 && code <= 4352) ss += "SOU";
            else if (code >= 4353 && code <= 4364) ss += "SU";
            else if (code >= 4365 && code <= 4367) ss += "SUAN";
            else if (code >= 4368 && code <= 4378) ss += "SUI";
            else if (code >= 4379 && code <= 4381) ss += "SUN";
            else if (code >= 4382 && code <= 4389) ss += "SUO";
            else if (code >= 4390 && code <= 4404) ss += "TA";
            else if (code >= 4405 && code <= 4413) ss += "TAI";
            else if (code >= 4414 && code <= 4431) ss += "TAN";
            else if (code >= 4432 && code <= 4444) ss += "TANG";
            else if (code >= 4445 && code <= 4455) ss += "TAO";
            else if (code == 4456) ss += "TE";
            else if (code >= 4457 && code <= 4460) ss += "TENG";
            else if (code >= 4461 && code <= 4475) ss += "TI";
            else if (code >= 4476 && code <= 4483) ss += "TIAN";
            else if (code >= 4484 && code <= 4488) ss += "TIAO";
            else if (code >= 4489 && code <= 4491) ss += "TIE";
            else if (code >= 4492 && code <= 4507) ss += "TING";
            else if (code >= 4508 && code <= 4520) ss += "TONG";
            else if (code >= 4521 && code <= 4524) ss += "TOU";
            else if (code >= 4525 && code <= 4535) ss += "TU";
            else if (code >= 4536 && code <= 4537) ss += "TUAN";
            else if (code >= 4538 && code <= 4543) ss += "TUI";
            else if (code >= 4544 && code <= 4546) ss += "TUN";
            else if (code >= 4547 && code <= 4557) ss += "TUO";
            else if (code >= 4558 && code <= 4564) ss += "WA";
            else if (code >= 4565 && code <= 4566) ss += "WAI";
            else if (code >= 4567 && code <= 4583) ss += "WAN";
            else if (code >= 4584 && code <= 4593) ss += "WANG";
            else if (code >= 4594 && code <= 4632) ss += "WEI";
            else if (code >= 4633 && code <= 4642) ss += "WEN";
            else if (code >= 4643 && code <= 4645) ss += "WENG";
            else if (code >= 4646 && code <= 4654) ss += "WO";
            else if (code >= 4655 && code <= 4683) ss += "WU";
            else if (code >= 4684 && code <= 4724) ss += "XI";
            else if (code >= 4725 && code <= 4737) ss += "XIA";
            else if (code >= 4738 && code <= 4763) ss += "XIAN";
            else if (code >= 4764 && code <= 4783) ss += "XIANG";
            else if (code >= 4784 && code <= 4807) ss += "XIAO";
            else if ((code >= 4809 && code <= 4828)) ss += "XIE";
            else if (code >= 4829 && code <= 4838) ss += "XIN";
            else if (code >= 4839 && code <= 4853) ss += "XING";
            else if (code >= 4854 && code <= 4860) ss += "XIONG";
            else if (code >= 4861 && code <= 4869) ss += "XIU";
            else if (code >= 4870 && code <= 4888) ss += "XU";
            else if (code >= 4889 && code <= 4904) ss += "XUAN";
            else if (code >= 4905 && code <= 4910) ss += "XUE";
            else if (code >= 4911 && code <= 4924) ss += "XUN";
            else if (code >= 4925 && code <= 4940) ss += "YA";
            else if (code >= 4941 && code <= 4973) ss += "YAN";
            else if (code >= 4974 && code <= 4990) ss += "YANG";
            else if (code >= 4991 && code <= 5011) ss += "YAO";
            else if (code >= 5012 && code <= 5026) ss += "YE";
            else if (code >= 5027 && code <= 5079) ss += "YI";
            else if (code >= 5080 && code <= 5101) ss += "YIN";
            else if (code >= 5102 && code <= 5119) ss += "YING";
            else if (code == 5120) ss += "YO";
            else if (code >= 5121 && code <= 5135) ss += "YONG";
            else if (code >= 5136 && code <= 5155) ss += "YOU";
            else if (code >= 5156 && code <= 5206) ss += "YU";
            else if (code >= 5207 && code <= 5226) ss += "YUAN";
            else if (code >= 5227 && code <= 5236) ss += "YUE";
            else if (code >= 5237 && code <= 5248) ss += "YUN";
            else if (code >= 5249 && code <= 5251) ss += "ZA";
            else if (code >= 5252 && code <= 5258) ss += "ZAI";
            else if (code >= 5259 && code <= 5262) ss += "ZAN";
            else if (code >= 5263 && code <= 5265) ss += "ZANG";
            else if (code >= 5266 && code <= 5279) ss += "ZAO";
            else if (code >= 5280 && code <= 5283) ss += "ZE";
            else if (code == 5284) ss += "ZEI";
            else if (code == 5285) ss += "ZEN";
            else if (code >= 5286 && code <= 5289) ss += "ZENG";
            else if (code >= 5290 && code <= 5309) ss += "ZHA";
            else if (code >= 5310 && code <= 5315) ss += "ZHAI";
            else if (code >= 5316 && code <= 5332) ss += "ZHAN";
            else if (code >= 5333 && code <= 5347) ss += "ZHANG";
            else if (code >= 5348 && code <= 5357) ss += "ZHAO";
            else if (code >= 5358 && code <= 5367) ss += "ZHE";
            else if (code >= 5368 && code <= 5383) ss += "ZHEN";
            else if (code >= 5384 && code <= 5404) ss += "ZHENG";
            else if (code >= 5405 && code <= 5447) ss += "ZHI";
            else if (code >= 5448 && code <= 5458) ss += "ZHONG";
            else if (code >= 5459 && code <= 5472) ss += "ZHOU";
            else if (code >= 5473 && code <= 5504) ss += "ZHU";
            else if (code >= 5505 && code <= 5506) ss += "ZHUA";
            else if (code == 5507) ss += "ZHUAI";
            else if (code >= 5508 && code <= 5513) ss += "ZHUAN";
            else if (code >= 5514 && code <= 5520) ss += "ZHUANG";
            else if (code >= 5521 && code <= 5526) ss += "ZHUI";
            else if (code >= 5527 && code <= 5528) ss += "ZHUN";
            else if (code >= 5529 && code <= 5539) ss += "ZHUO";
            else if (code >= 5540 && code <= 5554) ss += "ZI";
            else if (code >= 5555 && code <= 5561) ss += "ZONG";
            else if (code >= 5562 && code <= 5565) ss += "ZOU";
            else if (code >= 5566 && code <= 5573) ss += "ZU";
            else if (code >= 5574 && code <= 5575) ss += "ZUAN";
            else if (code >= 5576 && code <= 5579) ss += "ZUI";
            else if (code >= 5580 && code <= 5581) ss += "ZUN";
            else if (code >= 5582 && code <= 5589) ss += "ZUO";
    }
    // Makes every return value non-empty. splitPinyin therefore adds one piece for every pair it
    // looks up, and an unmapped character stays as a visible "?" rather than vanishing. Example:
    // 5590, from bytes 215 and 250, lies above the last range (5582-5589) and below the first
    // label (5601), so it returns "?".
    if(ss.equals("")) ss="?";
    return ss;
    }

}

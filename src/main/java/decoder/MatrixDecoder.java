/*
 * Runs Reed-Solomon correction over a 64-element field on codewords read from a BitMatrix, then
 * passes the corrected data codewords to DataDecoder. Codewords 0 to 19 are corrected first,
 * because the low four bits of codeword 0 select how codewords 20 to 143 split into data and check
 * words. That second range is corrected as two interleaved halves, one of even positions and one
 * of odd. Only data codewords are copied on, so every check word is dropped.
 */
package decoder;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.util.Map;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;

public final class MatrixDecoder {

    public final ReedSolomonDecoder rsDecoder;

    public MatrixDecoder() {
        // One decoder serves every block, and it corrects each block array in place.
        this.rsDecoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
    }

    public DecoderResult decode(BitMatrix bits, Map<DecodeHintType,?> hints)
            throws ChecksumException, FormatException {

        BitMatrixParser parser = new BitMatrixParser(bits);

        byte[] codewords = parser.readCodewords();

        byte[] newCodeWords;
        // 10 data and 10 check codewords at offset 0. The value read next can only be trusted
        // after this step.
        correctBlock(codewords, 0, 10, 10, 0);
        int formatInfo = codewords[0] & 0xf;
        switch (formatInfo) {
            case 0x2:
            case 0x3:
            case 0x4:
                // 84 data and 40 check codewords, so each half holds 62 codewords, 20 of them
                // check words.
                correctBlock(codewords, 20, 84, 40, 1);
                correctBlock(codewords, 20, 84, 40, 2);
                newCodeWords = new byte[94];
                break;
            case 0x5:
                // 68 data and 56 check codewords, so each half holds 62 codewords, 28 of them
                // check words.
                correctBlock(codewords, 20, 68, 56, 1);
                correctBlock(codewords, 20, 68, 56, 2);
                newCodeWords = new byte[78];
                break;
            default:
                throw FormatException.getFormatInstance();
        }
        System.arraycopy(codewords,0,newCodeWords,0,10);
        // Example: value 5 gives 78 bytes, codewords 0 to 9 followed by 20 to 87.
        System.arraycopy(codewords,20,newCodeWords,10, newCodeWords.length-10);
        return DataDecoder.decodeData(newCodeWords,formatInfo);
    }

    // flag 0 corrects every codeword of the block, 1 only the even-indexed and 2 only the odd-indexed ones
    public final void correctBlock(byte[] SourceDate,int indexStart,int dataCodeWords,int ecCodeWords,int flag)
            throws ChecksumException{
        // Example: flag 2 with 84 data and 40 check codewords gives 62 entries, taken from odd
        // positions 1, 3, ... 123 and stored at index i / 2.
        int[] block = new int[(dataCodeWords + ecCodeWords) / (flag == 0?1:2)];
        // & 0xFF turns each signed byte into the range 0 to 255.
        for(int i=0;i < (dataCodeWords + ecCodeWords);i++)
            if(flag == 0 || i % 2 == (flag - 1))
                block[i / (flag == 0?1:2)] = SourceDate[i+indexStart] & 0xFF;
        try {
            // A block that cannot be repaired is reported as ChecksumException.
            rsDecoder.decode(block, ecCodeWords / (flag == 0?1:2));
        } catch (ReedSolomonException ex) {
            throw ChecksumException.getChecksumInstance();
        }
        // Only data positions below dataCodeWords are written back, since decode copies only data
        // codewords onward.
        for(int i=0;i < dataCodeWords;i++)
            if(flag == 0 || i % 2 == (flag - 1))
                SourceDate[i+indexStart] = (byte) block[i / (flag == 0?1:2)];
    }
}

package hf.iOffice.widget.gestureLock;

import app.util3.CryptoUtils;

import java.util.List;

/**
 * 加锁解锁工具类
 */
public class PatternUtils {

	public static final int PATTERN_MIN_SIZE = 4;
	public static final int PATTERN_MAX_SIZE = 4;

	// 锁定的时间
	public static final long LOCK_TIMEOUT_MS = 30 * 1000;
	// 最多失败次数
	public static final int MAX_WRONG_ATTEMPTS = 5;

	/**
	 * Helper method to encode a {@link List} of {@link LockPatternView.Cell} s.
	 */
	public static String encodePattern(List<LockPatternView.Cell> pattern) {
		StringBuilder sb = new StringBuilder();

		// A null pattern returns an empty string without hashing.
		if (pattern == null) {
			return "";
		}

		final int patternSize = pattern.size();

		// For cell (2,1) the loop appends "61", not "7", because row * 3 is evaluated before the
		// string concatenation.
		for (int i = 0; i < patternSize; i++) {
			LockPatternView.Cell cell = pattern.get(i);
			// row * 3 and column are appended as separate digits
			sb.append("" + cell.getRow() * 3 + cell.getColumn());
		}
		return CryptoUtils.md5Dashed(sb.toString());
	}

}

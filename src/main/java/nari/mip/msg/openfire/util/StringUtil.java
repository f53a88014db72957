package nari.mip.msg.openfire.util;

import java.util.List;

public final class StringUtil {

	/**
	 * 比较两个字符串的值，区分大小写
	 *
	 * @param p_left
	 * @param p_right
	 * @return 结果为true时表示左右两个字符串相等
	 */
	public static boolean isEqual(String p_left, String p_right) {
		return isEqual(p_left, p_right, false);
	}

	/**
	 * 比较两个字符串的值
	 *
	 * @param p_left
	 * @param p_right
	 * @param p_ignoreCase 如果为true时，忽略字符的大小写进行比较
	 * @return
	 */
	public static boolean isEqual(String p_left, String p_right, boolean p_ignoreCase) {

		// Two nulls are equal; a null and a non-null never are, in either order.
		if (p_left == null) {
			return p_right == null;
		}

		if (p_ignoreCase) {
			return p_left.equalsIgnoreCase(p_right);
		} else {
			return p_left.equals(p_right);
		}
	}

	/**
	 * 判断字符串是否为空,当字符串为null或空白字符串(去空格后)，则返回true
	 *
	 * @param p_string
	 * @return
	 */
	public static boolean isNullOrEmpty(String p_string) {
		if (p_string != null) {
			// Whitespace-only strings count as empty, per trim.
			return "".equals(p_string.trim());
		} else {
			return true;
		}
	}

	/**
	 * 转换为字符串后，判断字符是否为空值
	 *
	 * @param p_string
	 * @return
	 */
	public static boolean isNullOrEmpty(Object p_string) {
		if (p_string != null) {
			// Only String instances are checked for blankness; any other non-null object counts as
			// not empty, whatever its toString returns.
			if (p_string instanceof String) {
				return "".equals(p_string.toString().trim());
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 判断字符串非空
	 *
	 * @param p_string
	 * @return
	 */
	public static boolean notNullOrEmpty(String p_string) {
		return !isNullOrEmpty(p_string);
	}

	/**
	 * 判断对象转换为字符串后非空
	 *
	 * @param p_string
	 * @return
	 */
	public static boolean notNullOrEmpty(Object p_string) {
		return !isNullOrEmpty(p_string);
	}

	/**
	 * 查找数组中字符的位置(区分大小写)
	 *
	 * @param p_string
	 * @param p_array
	 * @return>=0表示存在，-1表示不存在
	 */

	public static int getIndex(String p_string, String[] p_array) {
		return getIndex(p_string, p_array, false);
	}

	/**
	 * 查找数组中字符的位置
	 *
	 * @param p_string
	 * @param p_array
	 * @param p_ignoreCase
	 * @return >=0表示存在，-1表示不存在
	 */
	public static int getIndex(String p_string, String[] p_array, boolean p_ignoreCase) {
		// A null array throws; a null search value matches the first null element.
		for (int i = 0; i < p_array.length; i++) {
			if (isEqual(p_string, p_array[i], p_ignoreCase)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 拼接列表中的元素
	 *
	 * @param p_separator 分隔符
	 * @param p_strings   列表元素
	 * @return
	 */
	public static String join(String p_separator, List<String> p_strings) {
		// A null list gives an empty string, the same as an empty one.
		if (p_strings == null) {
			return "";
		}

		String[] strings = new String[p_strings.size()];
		return join(p_separator, p_strings.toArray(strings));
	}

	/**
	 * 拼接列表中的元素字符串。
	 *
	 * @param p_separator 分隔符
	 * @param p_strings    元素数组
	 * @return 
	 */
	public static String join(String p_separator, String[] p_strings) {
		// Handle null or empty input
		if (p_strings == null || p_strings.length == 0) {
			return "";
		}

		// default separator to the empty string
		if (p_separator == null) {
			p_separator = "";
		}

		// Precalculate length
		// Note that we don't check for overflow
		int jointLength = 0;
		for (int i = 0; i < p_strings.length; i++) {
			if (p_strings[i] != null) {
				jointLength += p_strings[i].length();
			}
		}
		// Separators number one fewer than elements, e.g. 3 elements and separator ", " add 4
		// characters.
		jointLength += (p_strings.length - 1) * p_separator.length();

		// Now build the string; null elements contribute only their separator
		final StringBuilder sb = new StringBuilder(jointLength);
		// The first element is written without a separator so that separators fall only between
		// elements.
		sb.append(p_strings[0] == null ? "" : p_strings[0]);
		for (int i = 1; i < p_strings.length; i++) {
			if (p_strings[i] == null) {
				// Null elements still keep their slot: {"a", null, "b"} joined with "," gives
				// "a,,b".
				sb.append(p_separator);
			} else {
				sb.append(p_separator).append(p_strings[i]);
			}
		}
		return sb.toString();
	}

}

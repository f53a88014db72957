/*
 * Unit tests for StringUtil and JsonUtil: whitespace-only strings count as empty, joins keep an
 * empty slot for each null element, and parseString returns one key's value as text.
 */
package nari.mip.msg.openfire.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class UtilTest {

    @Test
    public void blankStringsCountAsEmpty() {
        assertTrue(StringUtil.isNullOrEmpty(" \t"));
        assertTrue(StringUtil.isNullOrEmpty((String) null));
        assertFalse(StringUtil.isNullOrEmpty(" a "));
        assertTrue(StringUtil.isNullOrEmpty((Object) "  "));
        // An Integer zero is not empty, so the Object overload does not treat zero as blank.
        assertFalse(StringUtil.isNullOrEmpty((Object) 0));
    }

    @Test
    public void joinKeepsTheSlotsOfNullElements() {
        assertEquals("a,,b", StringUtil.join(",", Arrays.asList("a", null, "b")));
        assertEquals(", b", StringUtil.join(", ", new String[] {null, "b"}));
        assertEquals("", StringUtil.join(",", (String[]) null));
    }

    @Test
    public void parseStringReadsOneKey() {
        assertEquals("x", JsonUtil.parseString("{\"a\":1,\"b\":\"x\"}", "b"));
        // A numeric value comes back as its text, so 1 reads as "1".
        assertEquals("1", JsonUtil.parseString("{\"a\":1,\"b\":\"x\"}", "a"));
    }
}

/*
 * Checks hasMore on pages built by the companion create: a cursor string means there is more,
 * while an empty string or null marks the last page.
 */
package com.cyvaza.xuecheng.data.bo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

/** A list page has more after it exactly when the server sends a non-empty next cursor. */
public class HttpListBoTest {
    @Test
    public void pagingEndsWithoutNextCursor() {
        // Only the second argument, the next cursor, changes between the three calls, so it alone
        // decides the result.
        assertTrue(HttpListBo.Companion.create(Collections.singletonList(1), "c2", 3, 3, "c1").hasMore());
        assertFalse(HttpListBo.Companion.create(Collections.singletonList(1), "", 3, 3, "c1").hasMore());
        assertFalse(HttpListBo.Companion.create(Collections.singletonList(1), null, 3, 3, "c1").hasMore());
    }
}

/*
 * Checks that UpdateData.compareTo orders version strings part by part, and that a version it
 * cannot read compares equal, so it is never offered as an update.
 */
package com.belnelia.doctorstudio.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnelia.doctorstudio.model.wrapper.response.UpdateResponse.UpdateData;

import org.junit.Test;

public class UpdateDataTest {

    @Test
    public void versionsCompareByTheirDigits() {
        UpdateData current = new UpdateData("1.0.0");
        assertTrue(current.compareTo(new UpdateData("1.0.1")) < 0);
        assertTrue(current.compareTo(new UpdateData("1.2.0")) < 0);
        // The first part decides: 2 against 1 is positive, even though every later part is
        // smaller.
        assertTrue(new UpdateData("2.0.0").compareTo(new UpdateData("1.9.9")) > 0);
        assertEquals(0, current.compareTo(new UpdateData("1.0.0")));
        // an unreadable version is never taken for a newer one
        assertEquals(0, current.compareTo(new UpdateData("beta")));
    }
}

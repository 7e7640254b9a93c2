package com.velvono.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XertJSONObjectTest {

    @Test
    public void readsBackWhatItHoldsAndFallsBackOnBadInput() {
        XertJSONObject json = new XertJSONObject("{\"ftp\":250,\"name\":\"ride\"}");
        json.setDouble(4.5, "wkg");
        assertEquals(250, json.getInt("ftp"));
        assertEquals(4.5, json.getDouble("wkg"), 0.0);
        assertEquals("ride", json.getString("name"));
        // A missing or non-numeric key gives the default; text that is no JSON gives an empty object.
        assertEquals(7, json.getInt("name", 7));
        assertEquals("", json.getString("missing"));
        assertEquals("{}", new XertJSONObject("not json").toJSONString());
    }
}

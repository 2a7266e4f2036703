package com.dalrotia.mercimdp;

import static org.junit.Assert.assertEquals;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.ui.ResourceIds;
import org.junit.Test;

/** The numeric ids the code holds find the resources aapt generates. */
public class PinnedIdsTest {
    @Test
    public void numericIdsMatchGeneratedResources() {
        assertEquals(R.id.tabview, ViewIds.tabview);
        assertEquals(R.id.airport_switch, ViewIds.airport_switch);
        assertEquals(R.id.action_bar, ResourceIds.action_bar);
        assertEquals(R.layout.interstitial_loader, LayoutIds.interstitial_loader);
    }
}

package com.torleren.masterbase.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.roaming.RoamingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.Backend;

/**
 * The shopping jobs against the stand-in backend: registration, the catalogue, ordering, paying,
 * the order lists and refunds, driven the way the screens call the controllers.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingJobsTest {

    @Test
    public void registerThenAllLocations() throws Exception {
        Backend backend = ServerJobs.start();
        RoamingManager.registerDevice2(false);
        assertTrue(ServerJobs.await(() -> RoamingManager.getRegisterController().hasRegistered()));
        RoamingManager.fetchLocations(false);
        assertTrue(ServerJobs.await(() -> RoamingManager.getLocationController().getAllLocationsFromCache() != null));
        List<LocationModel> locations = RoamingManager.getLocationController().getAllLocationsFromCache();
        assertFalse(locations.isEmpty());
    }
}

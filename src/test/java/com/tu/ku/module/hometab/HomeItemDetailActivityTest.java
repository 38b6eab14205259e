/*
 * Checks that HomeItemDetailActivity is registered in the manifest and stays open after setup with
 * no extras.
 */
package com.tu.ku.module.hometab;

import static org.junit.Assert.assertFalse;

import android.content.ComponentName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeItemDetailActivityTest {

    @Test
    public void registeredAndOpens() throws Exception {
        // getActivityInfo throws NameNotFoundException for an activity that is not registered,
        // which fails the test through the throws clause.
        RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), HomeItemDetailActivity.class), 0);
        assertFalse(Robolectric.buildActivity(HomeItemDetailActivity.class).setup().get().isFinishing());
    }
}

package com.lormelio.mx;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.qo.android.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The file manager's home: the launch reaches it behind the licence agreement. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Test
    public void launchShowsHomeAfterTheLicence() {
        Activity home = Program.launch();
        assertEquals("com.lormelio.mx.home_screen.HomeActivity", home.getClass().getName());
    }
}

package com.dalvator.dalvator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Placeholder until the start test of job J1: the app's resources, theme and assets load from app.ap_. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void resourcesThemeAndFontsLoad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("哎呦,貌似断网了", app.getString(R.string.no_wifi));
        app.setTheme(R.style.AppTheme);
        TypedArray a = app.obtainStyledAttributes(new int[] {androidx.appcompat.R.attr.windowActionBar});
        assertEquals(false, a.getBoolean(0, true));
        a.recycle();
        assertNotNull(Typeface.createFromAsset(app.getAssets(), "fonts/din_alternate_bold.ttf"));
        assertTrue(app.getAssets().open("fonts/pingfang_normal.ttf").available() > 0);
    }
}

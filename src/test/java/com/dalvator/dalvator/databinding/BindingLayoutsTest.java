/*
 * Checks the app's data binding under Robolectric: walks every layout resource, keeps those the
 * DataBinderMapperImpl maps, inflates each through DataBindingUtil, then checks the binding's
 * class, its lookup from the root view and, recursively, its public fields.
 */
package com.dalvator.dalvator.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvator.dalvator.DataBinderMapperImpl;
import com.dalvator.dalvator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Every layout the app's mapper knows inflates through DataBindingUtil into its own binding class,
 * with every view field of that class (and of the included bindings) found in the layout.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyMappedLayoutInflatesIntoItsBinding() throws Exception {
        // The app theme is applied so that layouts using theme attributes can inflate.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        int mapped = 0;
        for (Field f : R.layout.class.getFields()) {
            int id = f.getInt(null);
            String tag = "layout/" + f.getName() + "_0";
            // The mapper knows a layout by the tag layout/<name>_0, and any layout whose tag does
            // not resolve to this same id is skipped.
            if (mapper.getLayoutId(tag) != id) {
                continue;
            }
            mapped++;
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, null, false);
            StringBuilder name = new StringBuilder();
            // The binding class name is the layout name in camel case plus Binding, so
            // activity_main becomes ActivityMainBinding.
            for (String part : f.getName().split("_")) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
            Class<?> base = Class.forName("com.dalvator.dalvator.databinding." + name + "Binding");
            assertTrue(f.getName(), base.isInstance(binding));
            assertSame(f.getName(), binding, DataBindingUtil.getBinding(binding.getRoot()));
            assertFieldsBound(f.getName(), binding);
        }
        // The exact count catches layouts that stop or start being mapped, which the skip above
        // would otherwise pass over.
        assertEquals(68, mapped);
    }

    private static void assertFieldsBound(String where, ViewDataBinding binding) throws Exception {
        // Reads the public instance fields declared on the binding's superclass; a null one fails
        // with its path, and a field that is itself a binding is checked the same way, extending
        // the path.
        for (Field field : binding.getClass().getSuperclass().getDeclaredFields()) {
            if (!Modifier.isPublic(field.getModifiers()) || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object value = field.get(binding);
            assertNotNull(where + "." + field.getName(), value);
            if (value instanceof ViewDataBinding) {
                assertFieldsBound(where + "." + field.getName(), (ViewDataBinding) value);
            }
        }
    }
}

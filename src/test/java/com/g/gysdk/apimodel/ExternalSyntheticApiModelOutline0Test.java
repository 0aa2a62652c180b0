/*
 * Calls each overload of z$$ExternalSyntheticApiModelOutline0.m once and compares the outcome with
 * the platform object or call it is expected to match. Plain values are checked directly. For
 * receiver registration, an anonymous AppCompatActivity records every registerReceiver call as one
 * string, so the test can see which overload was reached and with what permission and flags.
 */
package com.g.gysdk.apimodel;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ExternalSyntheticApiModelOutline0Test {

    @Test
    public void eachHelperForwardsToItsCall() {
        Context context = RuntimeEnvironment.getApplication();
        // Expects the built object to carry the "files" channel id that was passed in.
        assertEquals("files", z$$ExternalSyntheticApiModelOutline0.m(context, "files").build().getChannelId());
        assertEquals("docs", z$$ExternalSyntheticApiModelOutline0.m("g1", "docs").getName());
        assertEquals(Locale.CHINA, z$$ExternalSyntheticApiModelOutline0.m(new Locale[]{Locale.CHINA}).get(0));

        BitmapFactory.Options options = new BitmapFactory.Options();
        ColorSpace srgb = ColorSpace.get(ColorSpace.Named.SRGB);
        // This overload's return value is not checked; the test reads the options field afterwards
        // instead.
        z$$ExternalSyntheticApiModelOutline0.m(options, srgb);
        assertEquals(srgb, options.inPreferredColorSpace);

        List<Object> registered = new ArrayList<>();
        // Both overrides return null without registering anything. Each records the filter's first
        // action joined with the permission (when there is one) and the flags. For example, filter
        // "b" with permission "p" records "bp" followed by the flag value.
        AppCompatActivity activity = new AppCompatActivity() {
            @Override
            public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
                registered.add(filter.getAction(0) + flags);
                return null;
            }

            @Override
            public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String permission, Handler handler, int flags) {
                registered.add(filter.getAction(0) + permission + flags);
                return null;
            }
        };
        z$$ExternalSyntheticApiModelOutline0.m(activity, null, new IntentFilter("a"), Context.RECEIVER_NOT_EXPORTED);
        z$$ExternalSyntheticApiModelOutline0.m(activity, null, new IntentFilter("b"), "p", null, Context.RECEIVER_EXPORTED);
        // The list is compared in call order, so the four-argument call must reach the
        // three-argument override and the six-argument call the five-argument one.
        assertEquals(Arrays.asList("a" + Context.RECEIVER_NOT_EXPORTED, "bp" + Context.RECEIVER_EXPORTED), registered);
    }
}

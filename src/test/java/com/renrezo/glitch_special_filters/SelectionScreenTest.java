/*
 * Launches SelectionScreen, which asks for write-storage and record-audio permission together, and
 * answers through Device. A denial shows a toast and builds no tabs; a grant builds the two tabs.
 * The setting icon starts SettingActivity, and a second launch after the grant asks for nothing
 * and shows the tabs straight away.
 */
package com.renrezo.glitch_special_filters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import com.renrezo.stubs.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the launcher asks for storage and audio, then shows the two tabs; the setting icon. */
@RunWith(RobolectricTestRunner.class)
public class SelectionScreenTest {

    @Before
    public void emptyDevice() {
        // Each test starts from a newly installed device.
        Device.install();
    }

    private static SelectionScreen launch() {
        SelectionScreen screen = Robolectric.buildActivity(SelectionScreen.class).setup().get();
        // setup drives the activity through to resume, and idling the main looper then runs
        // whatever those steps posted.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static String[] tabTexts(SelectionScreen screen) {
        TabLayout tabs = screen.findViewById(R.id.tabs);
        String[] texts = new String[tabs.getTabCount()];
        for (int i = 0; i < texts.length; i++) {
            // Labels are trimmed so that padding in the tab text does not break the comparison.
            texts[i] = tabs.getTabAt(i).getText().toString().trim();
        }
        return texts;
    }

    @Test
    public void deniedPermissionsShowTheToastAndNoTabs() {
        SelectionScreen screen = launch();
        // Both permissions are asked for in one request, storage first and then audio.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);

        Device.denyPermissions(screen);

        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        // After a denial the tab layout is left with no tabs at all.
        assertEquals(0, tabTexts(screen).length);
    }

    @Test
    public void grantedPermissionsShowTheTabsAndTheSettingIconOpensSettings() {
        SelectionScreen screen = launch();
        Device.grantPermissions(screen);
        // The looper is idled again so the tabs built after the grant exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{"VIDEOS", "PIXABAY"}, tabTexts(screen));

        screen.findViewById(R.id.setting).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());

        SelectionScreen again = launch();
        assertNull(shadowOf(again).getLastRequestedPermission());
        // With the permissions already granted, a second launch makes no request and shows the
        // tabs.
        assertArrayEquals(new String[]{"VIDEOS", "PIXABAY"}, tabTexts(again));
    }
}

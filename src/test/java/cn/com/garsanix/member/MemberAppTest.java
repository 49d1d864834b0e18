/*
 * Runs the app from its manifest under Robolectric and checks resources it depends on: the
 * application label and icon, the launcher screen's title and theme, the push drawable and sound
 * files, and the window translucency of two themes. Each test reads resources through the shared
 * application context, while the theme test builds its own activity in a helper.
 */
package cn.com.garsanix.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.TypedArray;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 按清单启动应用,经 R.java 的id检查其资源。
 */
@RunWith(RobolectricTestRunner.class)
public class MemberAppTest {

    /**
     * JUnit makes a new instance for each test, so each test gets the application Robolectric
     * prepares for that run.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void appNameAndIconLabelTheApplication() {
        ApplicationInfo info = context.getApplicationInfo();
        assertEquals(R.string.app_name, info.labelRes);
        assertEquals(R.drawable.icon, info.icon);
        assertEquals("Member", context.getString(R.string.app_name));
        assertNotNull(context.getDrawable(R.drawable.icon));
    }

    @Test
    public void launcherEntryStartsScreenTitledWithAppName() {
        // This is null when the manifest declares no launcher entry, so the assertion fails before
        // any dereference.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        // setup() drives the activity through create, start and resume before its title and theme
        // are read.
        Activity activity = Robolectric.buildActivity(Activity.class, launch).setup().get();
        System.out.println("启动: " + launch.getComponent().getClassName() + ", 标题 " + activity.getTitle()
                + ", 主题 " + context.getResources().getResourceEntryName(activity.getThemeResId()));
        assertEquals("Member", activity.getTitle().toString());
        assertEquals(R.style.DCloudActivityTheme, activity.getThemeResId());
    }

    @Test
    public void pushIconAndSoundsLoad() throws Exception {
        assertNotNull(context.getDrawable(R.drawable.push));
        for (int sound : new int[] {R.raw.pushsound, R.raw.pushsound_man, R.raw.mlh_pushsound}) {
            try (InputStream in = context.getResources().openRawResource(sound)) {
                // readNBytes returns fewer bytes for a shorter file, so a truncated sound fails
                // the comparison rather than throwing; every sound must begin with a RIFF header.
                assertEquals("RIFF", new String(in.readNBytes(4), "US-ASCII"));
            }
        }
    }

    @Test
    public void onlyTranslucentThemeIsTranslucent() {
        assertEquals(false, windowIsTranslucent(R.style.DCloudActivityTheme));
        assertEquals(true, windowIsTranslucent(R.style.DCloudTranslucentTheme));
    }

    private boolean windowIsTranslucent(int theme) {
        // The activity is built without setup(), so the theme set next is the one
        // obtainStyledAttributes resolves; an unset attribute reads as false.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        activity.setTheme(theme);
        TypedArray a = activity.obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        try {
            return a.getBoolean(0, false);
        } finally {
            // Recycling in finally releases the array even when reading fails.
            a.recycle();
        }
    }
}

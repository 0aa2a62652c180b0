package com.minetec.dfileselector.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.Utils;
import com.quanovex.uni_quanovex_openfile.FilePlugTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ViewActivityTest {
    private Application app;
    private File documents;

    @Before
    public void setUp() throws Exception {
        // This must run before getUriForFile, so the provider rebuilds its roots for this test's
        // folders.
        FilePlugTest.forgetProviderPaths();
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        documents = new File(PathUtils.getExternalAppDataPath() + "/documents/");
    }

    private ViewActivity view(Uri uri) {
        // Only create() runs, and the activity must already be finishing by then.
        ViewActivity activity = Robolectric.buildActivity(ViewActivity.class, new Intent(Intent.ACTION_VIEW, uri)).create().get();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void sharedFilesAreCopiedThenOpenedInTheApp() throws Exception {
        File shared = new File(app.getFilesDir(), "inbox/plan.txt");
        shared.getParentFile().mkdirs();
        Files.write(shared.toPath(), "plan".getBytes(StandardCharsets.UTF_8));
        // A content URI for the same file, served by the app's own ".provider" authority.
        Uri content = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", shared);
        String[][] cases = {{Uri.fromFile(shared).toString(), "plan.txt"}, {content.toString(), "plan.txt"}};
        for (String[] uriAndName : cases) {
            // Deleting any earlier copy first means the byte check below proves this particular
            // case made the copy.
            new File(documents, uriAndName[1]).delete();
            ViewActivity activity = view(Uri.parse(uriAndName[0]));
            assertEquals("wis3d://" + uriAndName[1], shadowOf(activity).getNextStartedActivity().getDataString());
            assertArrayEquals("plan".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(new File(documents, uriAndName[1]).toPath()));
        }
    }

    @Test
    public void unreadableUriOutsideStorageCopiesNothing() {
        String[] before = documents.list();
        ViewActivity activity = view(Uri.parse("content://other.app/external_files/storage/emulated/../../etc/hosts"));
        assertEquals("wis3d://", shadowOf(activity).getNextStartedActivity().getDataString());
        String[] after = documents.list();
        assertEquals(before == null ? 0 : before.length, after == null ? 0 : after.length);
    }
}

/*
 * Robolectric tests for FileSelectorWXModule together with DefaultSelectorActivity. They cover
 * registration, the pick-and-return path, the selector's limit, unpicking and navigation, and
 * uploadFile's multipart POST. setUp registers the module through the app proxy, builds it on a
 * plain Activity, and writes four small text files into a docs folder under external storage.
 * openSelector() and tap() drive the screen the way a user would, by request code and row label,
 * and every module callback adds its data to results.
 */
package com.minetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.Utils;
import com.minetec.dfileselector.R;
import com.minetec.dfileselector.activity.DefaultSelectorActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class FileSelectorWXModuleTest {
    /**
     * Callback data in arrival order; the pick test reads entry 0 as the picked array.
     */
    private final List<Object> results = new ArrayList<>();
    private Activity page;
    private FileSelectorWXModule module;
    private File docs;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // PathUtils needs utilcode initialised; the copy check below uses its external app data
        // path.
        Utils.init(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new FileSelectorWXModule_AppProxy().onCreate(app);
        page = Robolectric.buildActivity(Activity.class).setup().get();
        module = (FileSelectorWXModule) WXSDKEngine.createModule("chuck_FileSelector", new WXSDKInstance(page));
        docs = new File(Environment.getExternalStorageDirectory(), "docs");
        // Each file contains its own name, so a.txt holds the text "a.txt"; the upload test looks
        // for that text in the body.
        for (String name : new String[]{"a.txt", "b.txt", "c.txt", "d.txt"}) {
            write(new File(docs, name), name);
        }
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Matches the full row label, so a folder needs its "/" and a picked file its "✓ " prefix. A
     * label that is not on screen fails the test.
     */
    private static void tap(DefaultSelectorActivity screen, String label) {
        ListView list = screen.findViewById(R.id.selector_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i))) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    private DefaultSelectorActivity openSelector() {
        module.onIntent(new JSONObject(), results::add);
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(255, started.requestCode);
        // Builds the selector from the same intent the module started, so the module's extras,
        // such as the limit, take effect.
        return Robolectric.buildActivity(DefaultSelectorActivity.class, started.intent).setup().get();
    }

    @Test
    public void registeredAtStartAndDismissed() throws Exception {
        // A second createModule call also gives a FileSelectorWXModule, and dismiss() produces no
        // callback.
        assertTrue(WXSDKEngine.createModule("chuck_FileSelector", new WXSDKInstance(page)) instanceof FileSelectorWXModule);
        module.dismiss();
        assertTrue(results.isEmpty());
    }

    @Test
    public void pickedFilesReachTheCallbackAndAreCopied() {
        DefaultSelectorActivity screen = openSelector();
        // The selector starts at external storage, where docs shows as a folder row.
        tap(screen, "docs/");
        tap(screen, "a.txt");
        tap(screen, "b.txt");
        screen.findViewById(R.id.selector_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Hands the result back as the host would. The callback receives a JSONArray with one
        // object per picked file.
        module.onActivityResult(255, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        JSONArray picked = (JSONArray) results.get(0);
        assertEquals(2, picked.size());
        // The "path" values are bare file names, not the picked full paths.
        assertEquals("a.txt", picked.getJSONObject(0).getString("path"));
        assertEquals(11, picked.getJSONObject(0).getIntValue("version"));
        assertEquals("b.txt", picked.getJSONObject(1).getString("path"));
        // Expects b.txt to be copied into the documents folder of the external app data path.
        assertTrue(new File(PathUtils.getExternalAppDataPath() + "/documents/b.txt").exists());
    }

    @Test
    public void selectorLimitsUnpicksAndGoesUp() {
        DefaultSelectorActivity screen = openSelector();
        tap(screen, "docs/");
        // The fourth tap is over the limit: a, b and c are picked, d is refused, and the toast
        // shows the limit of 3 that the module's intent sets.
        for (String name : new String[]{"a.txt", "b.txt", "c.txt", "d.txt"}) {
            tap(screen, name);
        }
        assertEquals("最多只能选择3个文件", ShadowToast.getTextOfLatestToast());
        // Unpicking a leaves b and c, so tapping d now succeeds. Going up with ".." and back into
        // docs/ keeps all picks, because open() does not clear them.
        tap(screen, "✓ a.txt");
        tap(screen, "d.txt");
        tap(screen, "..");
        tap(screen, "docs/");
        screen.findViewById(R.id.selector_confirm).performClick();
        List<String> paths = DefaultSelectorActivity.getDataFromIntent(shadowOf(screen).getResultIntent());
        assertEquals(3, paths.size());
        // Picks keep their order, so d.txt, picked last, is at index 2 as a full path.
        assertEquals(new File(docs, "d.txt").getPath(), paths.get(2));
    }

    @Test
    public void uploadFilePostsTheMultipartForm() throws Exception {
        File file = new File(docs, "a.txt");
        // The server listens on loopback on a free port, with one response queued for the upload.
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"ok\":true}"));
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            JSONObject options = new JSONObject();
            options.put("filepath", file.getPath());
            options.put("url", server.url("/upload").toString());
            options.put("token", "t-1");
            options.put("path", "/team");
            options.put("orgGlobalId", "org-7");
            module.uploadFile(options);

            // Waits up to 10 s for the request. On timeout takeRequest returns null, and the next
            // line then fails with NullPointerException.
            RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
            assertEquals("POST", request.getMethod());
            assertEquals("t-1", request.getHeader("token"));
            String body = request.getBody().readUtf8();
            // Each fragment must appear in the raw multipart body: the file part named "file" with
            // filename a.txt and its contents, plus the name, path and orgGlobalId fields with
            // their values. The assertion message names any fragment that is missing.
            for (String part : new String[]{"name=\"file\"; filename=\"a.txt\"", "a.txt", "name=\"name\"", "name=\"path\"", "/team", "name=\"orgGlobalId\"", "org-7"}) {
                assertTrue(part, body.contains(part));
            }
        }
    }
}

/*
 * Robolectric tests for filePlug: openFile result codes, the storage permission request and grant,
 * the PDF viewer intent and its page report, installLocalTbs input checks, shareToFile choosers,
 * the deprecated calls, restartApp, unzipFile, and the copy helpers. setUp registers the module on
 * a fresh plain Activity and clears FileProvider's root cache; test files live under the app's
 * files folder. Callback results go to a synchronized list, which the installLocalTbs test polls
 * until it has six entries.
 */
package com.quanovex.uni_quanovex_openfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.artifex.mupdf.viewer.LandscapeDocumentActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FilePlugTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final List<Object> results = Collections.synchronizedList(new ArrayList<>());
    private Application app;
    private Activity page;
    private filePlug plug;
    private File dir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        page = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKEngine.registerModule("filePlug", filePlug.class);
        plug = (filePlug) WXSDKEngine.createModule("filePlug", new WXSDKInstance(page));
        dir = app.getFilesDir();
        forgetProviderPaths();
    }

    /** FileProvider keeps its roots across tests, each of which has a data folder of its own. */
    public static void forgetProviderPaths() throws ReflectiveOperationException {
        // Reaches FileProvider's private static sCache field through reflection and empties the
        // map it holds.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static File pdf(File dir, int pages) throws IOException {
        // Always named book.pdf, so each call overwrites the last one; PDFBox writes the given
        // number of blank pages.
        File file = new File(dir, "book.pdf");
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage());
            }
            document.save(file);
        }
        return file;
    }

    static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private int code(int index) {
        // fastjson's getIntValue gives 0 when "code" is missing.
        return ((JSONObject) results.get(index)).getIntValue("code");
    }

    private void open(String path) {
        JSONObject options = new JSONObject();
        options.put("filename", path);
        plug.openFile(options, results::add);
    }

    @Test
    public void openFileAnswersForPathAndCore() throws Exception {
        // With both permissions granted up front, openFile answers at once instead of asking.
        shadowOf(app).grantPermissions(STORAGE);
        open("");
        open(new File(dir, "none.docx").getPath());
        open(write(new File(dir, "report.docx"), "docx").getPath());
        // The expected codes are -1 for an empty path, -3 for a file that does not exist, and -2
        // for an existing .docx in this environment.
        assertEquals(-1, code(0));
        assertEquals(-3, code(1));
        assertEquals(-2, code(2));
    }

    @Test
    public void openFileAsksForStorageThenOpensOnGrant() throws Exception {
        open(write(new File(dir, "report.docx"), "docx").getPath());
        // Without permissions there is no answer, only a request with code 10053.
        assertTrue(results.isEmpty());
        assertEquals(10053, shadowOf(page).getLastRequestedPermission().requestCode);
        // The answer arrives even though READ_EXTERNAL_STORAGE is denied in the replayed result.
        plug.onRequestPermissionsResult(10053, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(-2, code(0));
    }

    @Test
    public void openFileShowsPdfAndReportsPages() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        JSONObject options = new JSONObject();
        options.put("filename", pdf(dir, 3).getPath());
        options.put("pdfPageIndex", 2);
        options.put("pdfBgColor", "#336699");
        options.put("isShowBackIcon", true);
        plug.openFile(options, results::add);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(LandscapeDocumentActivity.class.getName(), started.getComponent().getClassName());
        // The test expects pdfPageIndex to become "pageIndex", isShowBackIcon to become
        // "isbackIcon", and pdfBgColor to pass through unchanged.
        assertEquals(2, started.getIntExtra("pageIndex", 0));
        assertTrue(started.getBooleanExtra("isbackIcon", false));
        assertEquals("#336699", started.getStringExtra("pdfBgColor"));

        ActivityController<LandscapeDocumentActivity> viewer = Robolectric.buildActivity(LandscapeDocumentActivity.class, started).setup();
        // After the viewer is set up and the looper idles, exactly one result is expected: code 3,
        // count 3 for the three pages, and currentPage 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(3, code(0));
        assertEquals(3, ((JSONObject) results.get(0)).getIntValue("count"));
        assertEquals(2, ((JSONObject) results.get(0)).getIntValue("currentPage"));

        viewer.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // After destroy, a broadcast to "<package>-mPdfReceiver" must add nothing, so results
        // stays at one.
        app.sendBroadcast(new Intent(app.getPackageName() + "-mPdfReceiver"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
    }

    @Test
    public void installLocalTbsChecksTheFileThenWaitsForTheCore() throws Exception {
        JSONObject options = new JSONObject();
        // The expected codes are -1 for an empty path, -2 for a missing .tbs, and -3 for an
        // existing file with a .zip extension.
        for (String path : new String[]{"", new File(dir, "none.tbs").getPath(), write(new File(dir, "core.zip"), "zip").getPath()}) {
            options.put("tbsFilePath", path);
            plug.installLocalTbs(options, results::add);
        }
        options.put("tbsFilePath", write(new File(dir, "core.tbs"), "no core").getPath());
        plug.installLocalTbs(options, results::add);
        // The same invalid .tbs is passed twice, and together the two calls are expected to add
        // three results, in the order 1, -5, -6.
        plug.installLocalTbs(options, results::add);
        // Polls for up to 400 × 50 ms = 20 s until six results have arrived.
        for (int i = 0; i < 400 && results.size() < 6; i++) {
            Thread.sleep(50);
        }
        int[] expected = {-1, -2, -3, 1, -5, -6};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], code(i));
        }
    }

    @Test
    public void isLoadTbsIsFalseWithoutTheCore() {
        assertFalse(plug.isLoadTbs());
    }

    @Test
    public void shareToFileStartsAChooserWithAProviderUri() throws Exception {
        // Three calls: the filename only, then with a title and type added, then with an empty
        // filename.
        File file = write(new File(dir, "share/a.txt"), "a");
        JSONObject options = new JSONObject();
        options.put("filename", file.getPath());
        plug.shareToFile(options);
        options.put("title", "发送");
        options.put("fileType", "text/plain");
        plug.shareToFile(options);
        options.put("filename", "");
        plug.shareToFile(options);

        String[][] expected = {{"发送", "text/plain"}, {"分享文件", "*/*"}};
        for (String[] titleAndType : expected) {
            Intent chooser = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(titleAndType[0], chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(titleAndType[1], send.getType());
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The shared stream is a content URI from the app's own ".provider" authority.
            assertEquals("content", uri.getScheme());
            assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        }
        // The empty-filename call starts no chooser.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void deprecatedCallsOnlyToast() {
        // Both deprecated calls only show a toast and never call back.
        plug.installPlug(new JSONObject(), results::add);
        assertEquals("该方法已弃用", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        plug.isLoadTbsPlug(new JSONObject(), results::add);
        assertEquals("该方法已弃用", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }

    @Test
    public void restartAppStartsTheEntryThenKillsTheProcess() {
        plug.restartApp();
        // restartApp is expected to start io.dcloud.PandoraEntry and then kill the current
        // process, which ShadowProcess records.
        assertEquals("io.dcloud.PandoraEntry", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void unzipFileDropsTheFirstSegmentAndRefusesEscapes() throws Exception {
        File zip = new File(dir, "a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The archive holds root/, root/sub/ and root/sub/a.txt. With the first path segment
            // dropped, the file lands at out/sub/a.txt.
            for (String name : new String[]{"root/", "root/sub/", "root/sub/a.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) {
                    out.write("a".getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        File outDir = new File(dir, "out");
        plug.unzipFile(zip.getPath(), outDir.getPath());
        assertEquals("a", new String(Files.readAllBytes(new File(outDir, "sub/a.txt").toPath()), StandardCharsets.UTF_8));

        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Rewrites the archive with a single "root/../../x" entry. The test expects an
            // IOException and no x in the files folder.
            out.putNextEntry(new ZipEntry("root/../../x"));
        }
        try {
            plug.unzipFile(zip.getPath(), outDir.getPath());
            fail("an entry outside outDir was written");
        } catch (IOException expected) {
            assertFalse(new File(dir, "x").exists());
        }
    }

    @Test
    public void copyHelpersReplaceAndPrefixThePackage() throws Exception {
        File target = write(new File(dir, "copy/b.txt"), "old");
        // copyFile is expected to overwrite the existing b.txt, replacing "old" with "new", and to
        // return true.
        assertTrue(filePlug.copyFile(write(new File(dir, "a.txt"), "new"), target.getParent(), "b.txt"));
        assertEquals("new", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));

        File assetsDir = new File(dir, "core_private");
        assetsDir.mkdirs();
        // Copies the "tbspid" asset folder. The test expects each copied name to be prefixed with
        // the package name, and the placeholder file to be non-empty.
        filePlug.copyFolderFromAssets(app, "tbspid", assetsDir.getPath());
        assertTrue(new File(assetsDir, app.getPackageName() + "_placeholder.txt").length() > 0);
    }
}

/*
 * Runs, under Robolectric, the host's side of three features for the one file named by the
 * start.file system property, and prints each callback and each screen that is started. First it
 * opens the file selector module, walks the selector's list down the file's path, confirms, and
 * hands the result back to the module. Next it asks filePlug to open the file and grants the
 * storage permissions that filePlug requests. If the PDF viewer is started, it runs that viewer
 * through setup and destroy. Last it builds a fileView and sets its filePath. Every step shares
 * one WXSDKInstance built on a plain Activity, and that Activity's shadow records the intents each
 * module starts.
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.artifex.mupdf.viewer.LandscapeDocumentActivity;
import com.blankj.utilcode.util.Utils;
import com.minetec.FileSelectorWXModule;
import com.minetec.FileSelectorWXModule_AppProxy;
import com.minetec.dfileselector.R;
import com.minetec.dfileselector.activity.DefaultSelectorActivity;
import com.quanovex.uni_quanovex_openfile.fileView;
import com.quanovex.uni_quanovex_openfile.filePlug;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.action.BasicComponentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

/**
 * The start: does the host's part for one file, given as -Dstart.file, and prints what comes back.
 * mvn test -Dtest=StartExample -Dstart.file=/path/to/report.pdf
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // The path is made absolute because the walk below drops the first character as if it were
        // the leading slash; for example "docs/report.pdf" becomes "/<working
        // dir>/docs/report.pdf". If the property is unset, new File(null) throws
        // NullPointerException.
        File file = new File(System.getProperty("start.file")).getAbsoluteFile();
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app); // utilcode's own provider does this in a merged app
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Runs the proxy's startup hook. After it, createModule("chuck_FileSelector") returns a
        // FileSelectorWXModule, as FileSelectorWXModuleTest also checks.
        new FileSelectorWXModule_AppProxy().onCreate(app);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(page);

        WXModule selector = WXSDKEngine.createModule("chuck_FileSelector", instance);
        ((FileSelectorWXModule) selector).onIntent(new JSONObject(), data -> System.out.println("onIntent -> " + data));
        // Takes the selector start that onIntent just recorded; its request code is the one the
        // result has to carry back.
        ShadowActivity.IntentForResult screen = shadowOf(page).getNextStartedActivityForResult();
        System.out.println("onIntent started " + screen.intent.getComponent().getShortClassName() + " for request " + screen.requestCode);
        DefaultSelectorActivity picker = Robolectric.buildActivity(DefaultSelectorActivity.class, screen.intent).setup().get();
        ListView list = picker.findViewById(R.id.selector_list);
        // The selector opens at external storage, and its row 0 is ".." while the folder has a
        // parent. Clicking row 0 climbs one level per pass until the filesystem root, which has no
        // ".." row. If the root lists nothing, getItem(0) throws.
        while ("..".equals(list.getAdapter().getItem(0))) {
            shadowOf(list).performItemClick(0);
        }
        // Example: "/storage/x/report.pdf" splits into "storage", "x" and "report.pdf". Folders
        // are matched with their "/" label and files by plain name, and each click rebuilds the
        // list, so the inner loop must stop there. A name that is not found clicks nothing, and
        // the walk continues in the same folder.
        for (String name : file.getPath().substring(1).split("/")) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                String entry = (String) list.getAdapter().getItem(i);
                if (entry.equals(name) || entry.equals(name + "/")) {
                    shadowOf(list).performItemClick(i);
                    break;
                }
            }
        }
        picker.findViewById(R.id.selector_confirm).performClick();
        // Passes the selector's result to the module exactly as the host's onActivityResult would.
        selector.onActivityResult(screen.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        WXSDKEngine.registerModule("filePlug", filePlug.class);
        filePlug plug = (filePlug) WXSDKEngine.createModule("filePlug", instance);
        JSONObject options = new JSONObject();
        options.put("filename", file.getPath());
        // FilePlugTest shows this reaching the viewer as its "pageIndex" extra.
        options.put("pdfPageIndex", 2);
        plug.openFile(options, data -> System.out.println("openFile -> " + data));
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        System.out.println("openFile asked for permission, request " + shadowOf(page).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(storage);
        // Replays the grant with request code 10053, the code that openFile used for its
        // permission request.
        plug.onRequestPermissionsResult(10053, storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent viewer = shadowOf(page).getNextStartedActivity();
        if (viewer.getComponent() != null) {
            System.out.println("openFile started " + viewer.getComponent().getShortClassName());
        }
        // Only a LandscapeDocumentActivity start is run through its lifecycle; any other viewer is
        // only printed.
        if (viewer.getComponent() != null && viewer.getComponent().getClassName().equals(LandscapeDocumentActivity.class.getName())) {
            Robolectric.buildActivity(LandscapeDocumentActivity.class, viewer).setup().destroy();
            // Idling runs what the viewer posted to the main looper; in FilePlugTest the
            // page-count callback arrives at this point.
            shadowOf(Looper.getMainLooper()).idle();
        }

        BasicComponentData data = new BasicComponentData();
        // fileView reports through this "onCallback" event, so registering it here makes those
        // reports print.
        data.addEvent("onCallback", event -> System.out.println("fileView onCallback -> " + event));
        fileView view = new fileView(instance, null, data);
        view.createView();
        view.updateProperties(Collections.singletonMap("filePath", file.getPath()));
        // Runs main-looper tasks posted for up to 300 ms after this point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}

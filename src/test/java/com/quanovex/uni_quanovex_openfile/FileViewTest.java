package com.quanovex.uni_quanovex_openfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.artifex.mupdf.viewer.ReaderView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FileViewTest {
    /**
     * Every onCallback detail in arrival order, shared by all components a test creates; last()
     * reads its tail.
     */
    private final List<Map<String, Object>> details = new ArrayList<>();
    private Activity page;
    /**
     * Kept to count the listeners the component registers with the page's SensorManager.
     */
    private ShadowSensorManager sensors;

    @Before
    public void setUp() {
        // setup() takes the Activity through create, start and resume, so it is a ready context
        // for the component and its system services.
        page = Robolectric.buildActivity(Activity.class).setup().get();
        sensors = shadowOf((SensorManager) page.getSystemService(Context.SENSOR_SERVICE));
        // Robolectric's sensor manager has no sensors until one is added, so this accelerometer is
        // what the component can register against in the first test.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @SuppressWarnings("unchecked")
    private fileView show(Map<String, Object> props) throws Exception {
        BasicComponentData data = new BasicComponentData();
        data.addEvent("onCallback", event -> details.add((Map<String, Object>) ((Map<String, Object>) event).get("detail")));
        fileView view = new fileView(new WXSDKInstance(page), null, data);
        view.createView();
        view.updateProperties(props);
        return view;
    }

    /**
     * Throws IndexOutOfBoundsException if no event has arrived yet, so callers rely on at least
     * one callback.
     */
    private Map<String, Object> last() {
        return details.get(details.size() - 1);
    }

    @Test
    public void pdfIsReadInThePageAndReportsPages() throws Exception {
        String path = FilePlugTest.pdf(page.getFilesDir(), 3).getPath();
        // Runs once with a bare path and once with the path wrapped in a JSON object under
        // filePath, so both forms must open the same PDF.
        for (String filePath : new String[]{path, "{\"filePath\": \"" + path + "\"}"}) {
            // details outlives each run, so it is cleared to make the size check count only this
            // run's events.
            details.clear();
            Map<String, Object> props = new LinkedHashMap<>();
            props.put("filePath", filePath);
            // pdfPageIndex is one-based: 3 asks for the last of the three pages, which the report
            // gives back as currentPage 3.
            props.put("pdfPageIndex", "3");
            props.put("pdfBgColor", "#336699");
            fileView view = show(props);
            // Lets 300 ms of main-looper time pass, so posted or delayed work runs before the
            // events are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            FrameLayout host = (FrameLayout) view.getHostView();
            ReaderView reader = (ReaderView) host.getChildAt(0);
            assertEquals(2, details.size());
            assertEquals(3, last().get("code"));
            assertEquals(3, last().get("count"));
            assertEquals(3, last().get("currentPage"));

            long now = SystemClock.uptimeMillis();
            // The stub ReaderView goes forward only when x*2 exceeds its width, and x 0 never
            // does. So this tap goes back from index 2 to 1, reported as currentPage 2.
            reader.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
            assertEquals(2, last().get("currentPage"));

            assertEquals(1, sensors.getListeners().size());
            // The stub PageView's text turns empty only in releaseBitmaps. The text check
            // therefore shows that destroying released the pages, and the next line that it
            // dropped the sensor listener.
            view.onActivityDestroy();
            assertEquals("", ((TextView) reader.getChildAt(0)).getText().toString());
            assertTrue(sensors.getListeners().isEmpty());
        }
    }

    @Test
    public void pdfPropsSetTheReaderAndANewPathOpensTheNewPdf() throws Exception {
        Map<String, Object> props = new LinkedHashMap<>();
        props.put("filePath", FilePlugTest.pdf(page.getFilesDir(), 1).getPath());
        props.put("pdfOrientation", "true");
        // An unparsable colour must fall back to white, as the background check below expects.
        props.put("pdfBgColor", "not a colour");
        fileView view = show(props);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ReaderView reader = (ReaderView) ((FrameLayout) view.getHostView()).getChildAt(0);
        assertTrue(reader.HORIZONTAL_SCROLLING);
        assertEquals(Color.WHITE, ((ColorDrawable) reader.getBackground()).getColor());

        // Only filePath changes on the live component, and the reader fetched earlier is tapped
        // again. So the new three-page PDF must open in that same ReaderView.
        view.updateProperties(Collections.singletonMap("filePath", FilePlugTest.pdf(page.getCacheDir(), 3).getPath()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        long now = SystemClock.uptimeMillis();
        // x 1 makes x*2 exceed a zero width, so the tap goes forward from the first page, index 0
        // to 1, reported as currentPage 2.
        reader.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 0, 0));
        assertEquals(3, last().get("count"));
        assertEquals(2, last().get("currentPage"));
    }

    @Test
    public void otherFilesNeedTheFileAndTheCore() throws Exception {
        Map<String, Object> props = new LinkedHashMap<>();
        // A docx path with no file behind it.
        props.put("filePath", new File(page.getFilesDir(), "none.docx").getPath());
        show(props);
        props.put("filePath", FilePlugTest.write(new File(page.getFilesDir(), "report.docx"), "docx").getPath());
        show(props);
        // Each show call makes its own component, but details collects both reports. The missing
        // file's code comes first and the existing file's second, one report each.
        assertEquals(1, details.get(0).get("code"));
        assertEquals(2, details.get(1).get("code"));
        assertEquals(2, details.size());
    }
}

package com.vivo.ad.d;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.widget.OnAdViewClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Job 6: the ad dialog's widgets report a click with the view and the point of the screen where it was touched. */
@RunWith(RobolectricTestRunner.class)
public class AdWidgetClickTest {

    @Test
    public void clickReportsTheViewAndTheTouchPoint() {
        Context context = RuntimeEnvironment.getApplication();
        RoundImageView image = new RoundImageView(context, 4);
        ContentLayout content = new ContentLayout(context);
        ActionButton button = new ActionButton(context);
        List<String> clicks = new ArrayList<>();
        OnAdViewClickListener listener = (view, x, y, onlyImp) ->
                clicks.add(view.getClass().getSimpleName() + " " + x + "," + y + " " + onlyImp);
        image.setOnADWidgetClickListener(listener);
        content.setOnADWidgetClickListener(listener);
        button.setOnADWidgetClickListener(listener);
        int i = 0;
        for (View view : new View[] {image, content, button}) {
            long now = SystemClock.uptimeMillis();
            i++;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f * i, 20f * i, 0));
            view.performClick();
        }
        assertEquals("[RoundImageView 10,20 false, ContentLayout 20,40 false, ActionButton 30,60 false]",
                clicks.toString());
    }
}

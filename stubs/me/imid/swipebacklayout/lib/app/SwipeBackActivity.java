// Stand-in for the SwipeBackLayout library (not served by any registry reached here): an
// AppCompatActivity that a swipe from the left edge, over a third of the screen, closes.
package me.imid.swipebacklayout.lib.app;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

public class SwipeBackActivity extends AppCompatActivity {
    private float startX = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int width = getWindow().getDecorView().getWidth();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = event.getX() < 24 * getResources().getDisplayMetrics().density ? event.getX() : -1;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && startX >= 0) {
            if (event.getX() - startX > width / 3f) {
                // Closes on release, without the library's slide of the page after the finger.
                finish();
                return true;
            }
            startX = -1;
        }
        return super.dispatchTouchEvent(event);
    }
}

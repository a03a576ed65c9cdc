package com.torretia.giltterphotoeditor.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torretia.giltterphotoeditor.Act.PhotoBlndActivity;

/**
 * Set on each photo layer by PhotoBlndActivity.addBlendLayer. A touch makes the layer the current
 * one, and dragging moves it with the finger.
 */
public class TouchBlockListener implements View.OnTouchListener {
    private float lastX;
    private float lastY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The layer's second child is its faded image, the one the seek bars change.
                PhotoBlndActivity.blendImage = (ImageView) ((ViewGroup) view).getChildAt(1);
                PhotoBlndActivity.deleteButton.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_MOVE:
                view.setX(view.getX() + event.getRawX() - lastX);
                view.setY(view.getY() + event.getRawY() - lastY);
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}

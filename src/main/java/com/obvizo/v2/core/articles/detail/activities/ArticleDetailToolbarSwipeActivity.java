package com.obvizo.v2.core.articles.detail.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Article detail of sections with the ToolbarSwipe template: a horizontal swipe shows the next
 * or previous article of the list.
 */
public class ArticleDetailToolbarSwipeActivity extends ArticleDetailBaseActivity {

    private GestureDetector mSwipeDetector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mSwipeDetector == null) {
            mSwipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return Math.abs(velocityX) > 2 * Math.abs(velocityY) && showItem(mSelectedItem + (velocityX < 0 ? 1 : -1));
                }
            });
        }
        return mSwipeDetector.onTouchEvent(event) || super.dispatchTouchEvent(event);
    }
}

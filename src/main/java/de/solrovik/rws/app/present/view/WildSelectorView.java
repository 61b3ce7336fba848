/*
 * Wraps a WildSelectorScrollElem between two arrow images from its layout, hands the arrows to the
 * scroll element at construction, and forwards every other call to it.
 */
package de.solrovik.rws.app.present.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.solrovik.rws.app.R;

public class WildSelectorView extends RelativeLayout {

    private final WildSelectorScrollElem scrollView;

    public WildSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_wild_selector, this);

        ImageView rightArrow = (ImageView) findViewById(R.id.wild_slider_right);
        ImageView leftArrow = (ImageView) findViewById(R.id.wild_slider_left);

        scrollView = (WildSelectorScrollElem) findViewById(R.id.view_wild_scroll_elem);

        // The arrows are wired only when the scroll element exists in the layout. The forwarding
        // methods below assume it does and dereference it directly.
        if (scrollView != null) {
            scrollView.setLeftImageView(leftArrow);
            scrollView.setRightImageView(rightArrow);
        }
    }

    public void setHuntingTargetCategoryId(Integer huntingTargetCategoryId) {
        scrollView.setHuntingTargetCategoryId(huntingTargetCategoryId);
    }

    public void setOnHuntingTargetSelectedListener(WildSelectorScrollElem.ClickListener clickListener) {
        scrollView.setOnHuntingTargetSelectedListener(clickListener);
    }

    public void setHuntingTargetId(int huntingTargetId) {
        scrollView.setHuntingTargetId(huntingTargetId);
    }

    public void clearSelection() {
        scrollView.clearSelection();
    }
}

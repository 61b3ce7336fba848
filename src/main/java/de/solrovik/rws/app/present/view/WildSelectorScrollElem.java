/*
 * A horizontal strip of hunting-target images for one category, with two arrow images that fade in
 * or out as the strip nears either end. setHuntingTargetCategoryId rebuilds the strip from the
 * category association table, adding one selectable image and one separator for each target that
 * has an image, and preselects the target given earlier through setHuntingTargetId. Tapping an
 * image selects only that image, shows the target's text in a toast and reports the target id to
 * the registered ClickListener; clearSelection reports -1 instead. The arrows must be supplied
 * through setLeftImageView and setRightImageView before any scrolling, because onScrollChanged
 * reads them without a null test.
 */
package de.solrovik.rws.app.present.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.view.utils.ViewUtils;
import de.solrovik.rws.app.store.model.RuagCoreCommunityHuntingTarget;
import de.solrovik.rws.app.store.model.RuagCoreCommunityHuntingTargetCategoryAssociations;
import de.solrovik.rws.app.store.model.RuagCoreCommunityHuntingTargetImages;

import java.util.List;

public class WildSelectorScrollElem extends HorizontalScrollView {

    private static final String TAG = WildSelectorScrollElem.class.getName();
    private LinearLayout wildLayout;
    /**
     * The category to load. It is read only when init runs, which happens from
     * setHuntingTargetCategoryId with a non-null id.
     */
    private Integer selectedHuntingTargetCategoryId = 1;
    @Inject
    static RuntimeExceptionDao<RuagCoreCommunityHuntingTarget, Integer> communityHuntingTargetDao;
    @Inject
    static RuntimeExceptionDao<RuagCoreCommunityHuntingTargetCategoryAssociations, Integer> communityHuntingTargetCategoryAssociationsDao;
    @Inject
    static RuntimeExceptionDao<RuagCoreCommunityHuntingTargetImages, Integer> communityHuntingTargetImagesDao;
    private Context context;
    private ImageView leftArrow;
    private ImageView rightArrow;
    /**
     * The target to preselect during the next rebuild. Set it before the category so that init can
     * match it.
     */
    private int huntingTargetId;
    private ClickListener clickListener;
    private Animation fadeOut;
    private Animation fadeIn;

    public WildSelectorScrollElem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public interface ClickListener {
        public void onClickHuntingTarget(int huntingTargetId);
    }

    public void setOnHuntingTargetSelectedListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Rebuilds the strip from scratch: removeAllViews drops the previous images before the layout
     * is inflated again.
     */
    private void init() {
        removeAllViews();
        View view = View.inflate(context, R.layout.view_wild_slider_scroll_elem, this);

        fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade);

        wildLayout = (LinearLayout) view.findViewById(R.id.wild_layout);
        // Associations are looked up by the huntingTargetCategoryId column, giving one candidate
        // image per associated target.
        List<RuagCoreCommunityHuntingTargetCategoryAssociations> categoryAssociationsList = communityHuntingTargetCategoryAssociationsDao.queryForEq("huntingTargetCategoryId", selectedHuntingTargetCategoryId);

        for (final RuagCoreCommunityHuntingTargetCategoryAssociations categoryAssociations : categoryAssociationsList) {
            final ImageView imageView = new ImageView(context);
            byte[] normalImage = ViewUtils.getImage(categoryAssociations.getHuntingTargetId(), 2, imageView);
            final String text = ViewUtils.getText(categoryAssociations.getHuntingTargetId(), 1);

            // Targets with no image are skipped entirely, so they get neither an image nor a
            // separator and cannot be selected.
            if (normalImage == null) {
                Log.d(TAG, "Hunting Target Image nor available for " + categoryAssociations.getHuntingTargetId());
                continue;
            } else {
                // StateListDrawable uses the first state set that matches. The empty set matches
                // every state, so it must be added last as the fallback; pressed, selected and
                // focused views show wild_selected_bg instead of the bitmap.
                StateListDrawable states = new StateListDrawable();
                states.addState(new int[] {android.R.attr.state_pressed},
                        getResources().getDrawable(R.drawable.wild_selected_bg));
                states.addState(new int[] {android.R.attr.state_selected},
                        getResources().getDrawable(R.drawable.wild_selected_bg));
                states.addState(new int[] {android.R.attr.state_focused},
                        getResources().getDrawable(R.drawable.wild_selected_bg));

                states.addState(new int[] { },
                        new BitmapDrawable(BitmapFactory.decodeByteArray(normalImage, 0, normalImage.length)));
            	imageView.setImageBitmap(BitmapFactory.decodeByteArray(normalImage, 0, normalImage.length));
            	imageView.setBackgroundDrawable(states);
            }

            imageView.setClickable(true);
            imageView.setFocusable(true);
            // 42 dp is converted to pixels for the current screen density to give a square image,
            // for example 63 px at density 1.5. The 5-pixel margins are raw pixels.
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, getResources().getDisplayMetrics());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
            layoutParams.setMargins(5, 5, 5, 5);
            layoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams);
            wildLayout.addView(imageView);
            wildLayout.addView(getWildListSeparator(context));

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the selected flag on every child, separators included, before
                    // selecting the tapped image, so only the tapped image stays selected. The
                    // listener must be set before the first tap.
                    for (int i = 0; i < wildLayout.getChildCount(); i++) {
                        wildLayout.getChildAt(i).setSelected(false);
                    }
                    imageView.setSelected(true);
                    Toast.makeText(context, text, 1000).show();
                    clickListener.onClickHuntingTarget(categoryAssociations.getHuntingTargetId());
                }
            });

            if (categoryAssociations.getHuntingTargetId() == huntingTargetId) {
                imageView.setSelected(true);
            }
        }

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Calculate the scrolldiff
        int scrolldiff = getChildAt(0).getMeasuredWidth() - getMeasuredWidth();
        // scrolldiff is the largest scroll offset, content width minus visible width, and the
        // arrows hide within 15 px of either end. For example, content 800 and view 300 give 500,
        // so scrollX 10 hides the left arrow and scrollX 490, at or past 485, hides the right one.
        int offFadeTriggerValue = 15;

        // Visibility is read before it is changed, so the fade animation plays only on an actual
        // change and not on every scroll step.
        int leftVisible = leftArrow.getVisibility();
        int rightVisible = rightArrow.getVisibility();

        int xOffs = getScrollX();
        if (xOffs <= offFadeTriggerValue) {
            // Hide left arrow
            if (leftVisible != View.INVISIBLE) {
                leftArrow.startAnimation(fadeOut);
            }
            leftArrow.setVisibility(INVISIBLE);
        } else {
            // Show left arrow
            if (leftVisible != View.VISIBLE) {
                leftArrow.startAnimation(fadeIn);
            }
            leftArrow.setVisibility(VISIBLE);
        }

        if (xOffs >= scrolldiff - offFadeTriggerValue) {
            // Hide right arrow
            if (rightVisible != View.INVISIBLE) {
                rightArrow.startAnimation(fadeOut);
            }
            rightArrow.setVisibility(INVISIBLE);
        } else {
            // Show right arrow
            if (rightVisible != View.VISIBLE) {
                rightArrow.startAnimation(fadeIn);
            }
            rightArrow.setVisibility(VISIBLE);
        }
    }

    /**
     * The left arrow starts hidden and the right one shown, matching a strip scrolled to its
     * start.
     */
    public void setLeftImageView(ImageView leftArrow) {
        this.leftArrow = leftArrow;
        this.leftArrow.setVisibility(INVISIBLE);
    }

    public void setRightImageView(ImageView rightArrow) {
        this.rightArrow = rightArrow;
        this.rightArrow.setVisibility(VISIBLE);
    }

    public ImageView getWildListSeparator(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.wild_separator));
        // The separator is 2 by 104 raw pixels and is not scaled for density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(2, 104);
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    public void setHuntingTargetCategoryId(Integer huntingTargetCategoryId) {
        this.selectedHuntingTargetCategoryId = huntingTargetCategoryId;
        if (selectedHuntingTargetCategoryId != null) {
            init();
        }
    }

    public void setHuntingTargetId(int huntingTargetId) {
        this.huntingTargetId = huntingTargetId;
    }

    /**
     * Deselects every child if the strip has been built, then reports -1 to the listener, which
     * must be set.
     */
    public void clearSelection() {
        if (wildLayout != null)
        for(int i = 0 ; i < wildLayout.getChildCount() ; i++) {
            wildLayout.getChildAt(i).setSelected(false);
        }
        clickListener.onClickHuntingTarget(-1);
    }

}

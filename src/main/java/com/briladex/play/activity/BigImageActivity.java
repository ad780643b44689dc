/*
 * Full-screen image viewer. Callers pass a list of image URLs and a start index, and init builds
 * one BigImageFragment per URL inside a pager, with a dot indicator tracking the page. A
 * DragFrameLayout wraps the pager: starting a drag hides the toolbar and dots, and restoring shows
 * them again. The screen closes at once when the URL list is missing or empty, and finishing plays
 * a fade-out as its exit animation.
 */
package com.briladex.play.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.briladex.play.R;
import com.briladex.play.common.view.DragFrameLayout;
import com.briladex.play.fragment.BigImageFragment;
import com.briladex.play.ui.viewpager.DotIndicator;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/go/bigimage")
public class BigImageActivity extends BaseActivity implements View.OnClickListener {

    private MViewPager viewPager;
    /**
     * Filled by the ARouter injector on routed launches; init also reads the same extra directly,
     * so plain intent launches get the value too.
     */
    @Autowired(name = "currIndex")
    int currIndex;
    ArrayList<String> imageUrls;
    private DragFrameLayout dragLayout;
    private DotIndicator dotIndicator;
    private ArrayList<BigImageFragment> fragments;
    private Toolbar toolbar;

    /**
     * Scales the new screen up from the centre of root, starting from a zero-size rectangle. For
     * example, a 200x100 view starts the animation at (100, 50) in the view's own coordinates.
     */
    public static void launchWithAnimation(View root, ArrayList<String> imageUrList, int currIndex) {
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeScaleUpAnimation(root, root.getWidth() / 2, root.getHeight() / 2, 0, 0);
        ActivityCompat.startActivity(root.getContext(), createIntent(root.getContext(), imageUrList, currIndex), options.toBundle());
    }

    /**
     * Both keys must match the ones init reads back; the ArrayList travels as a Serializable
     * extra, which is why init uses getSerializableExtra.
     */
    public static Intent createIntent(Context context, ArrayList<String> imageUrList, int currIndex) {
        Intent intent = new Intent(context, BigImageActivity.class);
        intent.putExtra("imageUrList", imageUrList);
        intent.putExtra("currIndex", currIndex);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window win = getWindow();
        // Hides the status bar for this window, and does so before calling super.onCreate, so the
        // flag is set before the base class does its own setup.
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_bigimage);
        dragLayout = (DragFrameLayout) findViewById(R.id.drag_frame);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        dotIndicator = (DotIndicator) findViewById(R.id.dot_indicator);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");

        imageUrls = (ArrayList<String>) getIntent().getSerializableExtra("imageUrList");
        // Read again here, so the index is correct whether or not ARouter injection ran.
        currIndex = getIntent().getIntExtra("currIndex", 0);
        int size = ListUtils.getSize(imageUrls);
        // With no images there is nothing to page through, so the screen closes; the return stops
        // init from touching the views any further.
        if (size <= 0) {
            finish();
            return;
        }
        // An index past the end falls back to the first image. For example, with 5 images and
        // currIndex 7, the viewer opens image 0.
        if (currIndex >= size) {
            currIndex = 0;
        }
        // With a single image the dots are hidden, but the count and position are still set.
        dotIndicator.setVisibility(size <= 1 ? View.GONE : View.VISIBLE);
        dotIndicator.setCount(size);
        dotIndicator.setPosition(currIndex);
        dotIndicator.setColors(Color.GRAY, Color.WHITE);

        fragments = new ArrayList<>();
        for (String imageUrl : imageUrls) {
            BigImageFragment fragment = new BigImageFragment();
            fragment.setImageUrl(imageUrl);
            fragments.add(fragment);
        }
        dragLayout.setOnDragListener(new DragFrameLayout.DragListener() {
            @Override
            public void onDragStart() {
                super.onDragStart();
                if (toolbar != null) {
                    toolbar.setVisibility(View.GONE);
                }
                // Dots are hidden only if they are currently showing, so the restore handler can
                // tell whether to bring them back.
                if (dotIndicator != null && dotIndicator.isShown()) {
                    dotIndicator.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDragRestore() {
                super.onDragRestore();
                if (toolbar != null) {
                    toolbar.setVisibility(View.VISIBLE);
                }
                // The size check keeps a single-image viewer's dots hidden after a drag ends,
                // matching the rule applied at setup.
                if (dotIndicator != null && !dotIndicator.isShown() && size > 1) {
                    dotIndicator.setVisibility(View.VISIBLE);
                }
            }
        });

        viewPager = (MViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), fragments));
        // The start page is set before the listener is added, so this jump does not reach
        // onPageSelected; the dot position was already set above.
        viewPager.setCurrentItem(currIndex);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Calls reset on the drag layout on every page change, and moves the dot only
                // while the indicator is visible.
                dragLayout.reset();
                if (dotIndicator != null && dotIndicator.isShown()) {
                    dotIndicator.setPosition(position);
                }
            }
        });

    }

    /**
     * The fragments are all created up front and held in the list, so getItem returns the same
     * instance for a given position, and the count is the number of URLs.
     */
    private class ImagePagerAdapter extends FragmentPagerAdapter {
        private List<BigImageFragment> fragments;

        public ImagePagerAdapter(FragmentManager fm, List<BigImageFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }
    @Override
    protected String pageCode() {
        return "mx41";
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Transparent status bar, reapplied on every resume.
        setStatusBarColor(R.color.transparent);
    }
    @Override
    public void finish() {
        super.finish();
        // Placed after super.finish so the fade-out replaces the default exit transition; 0 means
        // the screen being revealed gets no enter animation.
        overridePendingTransition(0, R.anim.pop_win_content_fade_out);
    }

    @Override
    public void onClick(View v) {

    }
}

/*
 * Full-screen pager over one cached image list that lets the user tick images and return the
 * selection. init reads the start index, limit, prompt flag, list key and current selection from
 * the intent. It loads the list from ImageCache by key, builds one BigImageFragment per path and
 * registers itself so only one preview per key stays open. Each tick sets a RESULT_FIRST_USER
 * result at once, so leaving by Back still returns the changes. The OK button adds a click flag
 * that makes ImageSelectActivity finish too.
 */
package com.briladex.play.activity.image;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.activity.BaseActivity;
import com.briladex.play.fragment.BigImageFragment;
import com.briladex.play.ui.viewpager.MViewPager;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImagePreviewSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static map from image-list key to the open preview. An entry is replaced by a newer preview
     * for the same key, or removed in onDestroy of the activity it points to.
     */
    protected static final HashMap<String, Activity> activityRegistry = new HashMap<>();

    private TextView titleText;
    private TextView checkButton;
    private TextView okButton;

    private MViewPager viewPager;

    private int currentIndex;
    private int maxCount;

    private boolean prompting;

    private ArrayList<BigImageFragment> fragments;
    private ArrayList<String> imagePaths;
    private ArrayList<String> selectedPaths;
    private String imageListKey;

    @Override
    protected void onResume() {
        super.onResume();

        setStatusBarColor(R.color.transparent);

        // On API 23 and up the layout extends under the status bar, which was just made
        // transparent above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public boolean isPrompting() {
        return prompting;
    }

    // Only one preview per image list: an older one for the same key is finished.
    protected synchronized void registerActivity() {
        synchronized (activityRegistry) {
            Activity activity = activityRegistry.get(this.imageListKey);
            if (activity != null) {
                activity.finish();
                activityRegistry.remove(this.imageListKey);
            }
            activityRegistry.put(this.imageListKey, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activityRegistry != null) {
            Activity activity = activityRegistry.get(this.imageListKey);
            // Removes the entry only if it still points to this activity. registerActivity in a
            // newer preview finishes the older one and stores itself, so the older one's later
            // onDestroy must not evict it.
            if (activity != null && activity == this) {
                activityRegistry.remove(this.imageListKey);
            }
        }
    }

    @Override
    protected void init() {

        // Missing extras default to page 0, no limit (a maxCount of 0 is never checked as a cap)
        // and prompting on.
        currentIndex = getIntent().getIntExtra("currIndex", 0);
        maxCount = getIntent().getIntExtra("max", 0);
        prompting = getIntent().getBooleanExtra("isPrompting", true);

        imageListKey = getIntent().getStringExtra("imageUrList");
        if (!StringUtils.isEmpty(imageListKey)) {
            imagePaths = ImageCache.getInstance().getImageMap().get(imageListKey);
        } else {
            // With no key, imagePaths stays null, so the check below finishes the activity.
            imageListKey = "1";
        }

        selectedPaths = getIntent().getStringArrayListExtra("PathList");

        final int lsize = ListUtils.getSize(imagePaths);
        // Bails out when there is no image list at all, or when there are no images and no
        // selection.
        if (imagePaths == null || (lsize <= 0 && selectedPaths == null)) {
            finish();
            return;
        }
        // An out-of-range start index falls back to the first page, e.g. index 7 with 5 images
        // opens page 0.
        if (currentIndex >= lsize) {
            currentIndex = 0;
        }
        // Registering only after the early-finish checks means a preview that bails out never
        // evicts an open one for this key.
        registerActivity();

        setContentView(R.layout.activity_image_preview_select);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setSupportActionBarTitle("");
        titleText = (TextView) findViewById(R.id.tv_title);
        checkButton = (TextView) findViewById(R.id.cb_check);
        okButton = (TextView) findViewById(R.id.btn_ok);
        viewPager = (MViewPager) findViewById(R.id.viewpager);
        checkButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // The title is 1-based, e.g. index 0 of 8 images shows 1/8.
        titleText.setText(currentIndex + 1 + "/" + imagePaths.size());

        if (selectedPaths.size() <= 0) {
            okButton.setText("确定");
        } else {
            okButton.setText("确定（" + selectedPaths.size() + "）");
        }

        // Builds one fragment per path up front, so each pager position is also an index into
        // imagePaths.
        fragments = new ArrayList<>();
        for (String path : imagePaths) {
            BigImageFragment fragment = new BigImageFragment();
            fragment.setImageUrl(path);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new PreviewPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(currentIndex);
        // Runs after setCurrentItem so the badge matches the start page; the page listener below
        // keeps it in step afterwards.
        updateCheckState();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                titleText.setText(position + 1 + "/" + imagePaths.size());
                updateCheckState();
            }
        });

    }

    protected void toggleCurrentSelection() {
        int index = viewPager.getCurrentItem();
        if (index >= imagePaths.size()) {
            return;
        }
        String path = imagePaths.get(index);
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else {
            // At the limit a new tick is refused without any change, while removing always works.
            // E.g. with max 9 and 9 picked, a tenth tap does nothing.
            if (maxCount > 0 && selectedPaths.size() >= maxCount) {

                return;
            }
            selectedPaths.add(path);
        }

        // The result is set on every change, not only on OK, so leaving with Back still hands the
        // edited selection to the caller.
        Intent intent = new Intent();
        intent.putExtra("PathList", selectedPaths);
        setResult(Activity.RESULT_FIRST_USER, intent);
        if (selectedPaths.size() <= 0) {
            okButton.setText("确定");
        } else {
            okButton.setText("确定（" + selectedPaths.size() + "）");
        }
        updateCheckState();
    }

    protected void updateCheckState() {
        int index = viewPager.getCurrentItem();
        if (index >= imagePaths.size()) {
            return;
        }
        String path = imagePaths.get(index);
        // Reuses index for the 1-based pick order; 0 means the shown image is not selected.
        index = selectedPaths.indexOf(path) + 1;
        checkButton.setSelected(index > 0);
        checkButton.setText(index > 0 ? (index + "") : "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_check:
                toggleCurrentSelection();
                break;
            case R.id.btn_ok:
                if (selectedPaths == null)
                    selectedPaths = new ArrayList<>();
                try {
                    // With nothing ticked, OK takes the image on screen as the choice. Any
                    // exception from that lookup is ignored and the list stays empty.
                    if (selectedPaths.size() == 0) {
                        selectedPaths.add(imagePaths.get(viewPager.getCurrentItem()));
                    }
                } catch (Exception e) {

                }
                Intent intent = new Intent();
                intent.putExtra("PathList", selectedPaths);
                // click tells ImageSelectActivity to finish with this selection as well, instead
                // of going back to the grid.
                intent.putExtra("click", true);
                setResult(Activity.RESULT_FIRST_USER, intent);
                finish();
                break;
        }
    }

    @Override
    protected boolean registerEventBus() {
        return false;
    }

    @Override
    protected String pageCode() {
        return null;
    }

    /**
     * Serves the prebuilt fragments by position, so getCount equals the number of image paths.
     */
    private class PreviewPagerAdapter extends FragmentPagerAdapter {

        private List<BigImageFragment> fragments;

        public PreviewPagerAdapter(FragmentManager fm, List<BigImageFragment> fragments) {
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

}

/*
 * Title bar that inflates its own layout with a Toolbar and installs that Toolbar as the support
 * action bar when the context resolves to an AppCompatActivity. It shows the title in its own
 * TextView rather than the action bar's. Styled XML attributes set the title, right menu text,
 * background, text color and back icon once at construction. The public setters change them later,
 * and each skips silently when its view or action bar is missing.
 */
package com.briladex.play.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.base.RouteBuilder;

public class TitleBar extends LinearLayout{
    private TextView titleView;
    private TextView rightMenuView;
    private ImageView rightImageView;
    private ActionBar actionBar;

    public TitleBar(Context context) {
        this(context,null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // Views are bound before the attributes are read, because the setters write into them. The
        // numbers are positions in the R.styleable.TitleBar array. With null attrs, the layout
        // keeps its own colors and back icon.
        if(attrs!=null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
            setTitle(typedArray.getText(4));
            setRightMenuTitle(typedArray.getText(3));
            setBackgroundColor(typedArray.getColor(0, Color.WHITE));
            setTextColor(typedArray.getColor(2,Color.BLACK));
            // The back icon defaults to R.drawable.back and takes effect only when an action bar
            // was found.
            setBackIcon(typedArray.getResourceId(1, R.drawable.back));
            typedArray.recycle();
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.titlebar, this);
        setOrientation(LinearLayout.VERTICAL);
        setFitsSystemWindows(false);
        bindViews();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.title);
        rightMenuView = (TextView) findViewById(R.id.right);
        rightImageView = (ImageView) findViewById(R.id.img_right);
        Toolbar toolbar = findViewById(R.id.toolbar);
        AppCompatActivity activity = RouteBuilder.ActivityUtils.getAppCompatActivity(getContext());
        if (activity!=null){
            // Installing the Toolbar needs an AppCompatActivity; otherwise actionBar stays null
            // and the back icon and up button stay unset.
            activity.setSupportActionBar(toolbar);
            actionBar = activity.getSupportActionBar();
        }
        // Clears the action bar's own title so only titleView's text shows, and turns on the up
        // arrow.
        setSupportActionBarTitle("");
    }

    /**
     * 设置ActionBar标题
     *
     * @param title 标题
     */
    private void setSupportActionBarTitle(CharSequence title) {
        if (actionBar!=null){
            actionBar.setTitle(title);
            //设置支持返回事件
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(CharSequence title) {
        if (titleView!=null){
            titleView.setText(title);
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(int title) {
        if (titleView!=null){
            titleView.setText(title);
        }
    }

    /**
     * 设置右侧菜单标题
     *
     * @param title 标题
     */
    public void setRightMenuTitle(CharSequence title) {
        if (rightMenuView!=null){
            rightMenuView.setText(title);
        }
    }

    /**
     * 设置右侧菜单图片
     *
     * @param img 图片资源
     */
    public void setRightMenuImage(int img) {
        if (rightMenuView!=null){
            rightImageView.setVisibility(View.VISIBLE);
            rightImageView.setImageResource(img);
        }
    }

    /**
     * 设置右侧菜单事件
     *
     * @param listener 事件
     */
    public void setRightMenuOnClick(OnClickListener listener) {
        // One listener serves both the text and the image on the right.
        if (rightMenuView!=null){
            rightMenuView.setOnClickListener(listener);
            rightImageView.setOnClickListener(listener);
        }
    }


    /**
     * 设置返回图标
     *
     * @param resId :返回图标
     */
    public void setBackIcon(int resId) {
        if (actionBar!=null){
            actionBar.setHomeAsUpIndicator(resId);
        }
    }
    /**
     * Private, so the text color is set only from the XML attribute.
     */
    private void setTextColor(int color) {
        if (titleView!=null){
            titleView.setTextColor(color);
        }
        if (rightMenuView!=null){
            rightMenuView.setTextColor(color);
        }
    }
}

// Stand-in for Banner 1.4.x (com.youth.banner.loader.ImageLoader): subclasses load one image into
// the ImageView the banner makes for each page.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}

/*
 * Dialog that shows the identity example image from its layout. Tapping the image closes it, and
 * the activity builds it once and reuses it on every show.
 */
package com.briladex.play.activity.identity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.briladex.play.R;
import com.briladex.play.ui.dialog.DialogView;

public class IdentityExampleDialog extends DialogView {
    public IdentityExampleDialog(Context context) {
        super(context, R.style.DialogThemeDefalut, R.layout.dialog_identity);
        ImageView exampleImageView=(ImageView)getView().findViewById(R.id.identity_example);
        exampleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

/*
 * Bottom-sheet menu dialog built around a MenuSelectView. create copies the caller's items and
 * appends the localized cancel string, so listener positions 0 to n-1 are the caller's items and
 * position n is cancel. Empty or null items yield null instead of a dialog. The constructor passes
 * the dialog to any view implementing OnAttachListener, which lets the view dismiss it after a row
 * click.
 */
package com.briladex.play.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.briladex.play.R;
import com.briladex.play.ui.dialog.DialogView;

import java.util.Arrays;

public class MenuDialog extends DialogView {

    protected MenuDialog(Context context, int themeResId, View view) {
        super(context, themeResId, view);
        // The view receives the dialog here, so a row click can close it.
        if (view instanceof OnAttachListener) {
            OnAttachListener listener = (OnAttachListener) view;
            listener.onAttached(this);
        }
    }

    public static MenuDialog create(Context context, CharSequence title,
                                    CharSequence[] items, MenuSelectView.ItemClickListener itemListener) {

        if (items == null || items.length <= 0) {
            return null;
        }

        MenuSelectView menuSelectView = new MenuSelectView(context);
        menuSelectView.setBackgroundResource(R.drawable.bg_chatroom_bottom);

        int itemSize = items.length;
        // For example, 3 items become a 4-element array whose index 3 holds the cancel text.
        CharSequence[] items2 = Arrays.copyOf(items, itemSize + 1);
        items2[itemSize] = context.getResources().getString(R.string.cancel);

        menuSelectView.setItems(title, items2);
        menuSelectView.setItemListener(itemListener);
        MenuDialog menuDialog = new MenuDialog(context, R.style.DialogThemeDefalut, menuSelectView);
        menuDialog.setAnimation(R.style.BottomToTopAnim);
        menuDialog.setGravity(Gravity.BOTTOM);
        return menuDialog;
    }

    public static MenuDialog createWithoutTitle(Context context,
                                                CharSequence[] items, MenuSelectView.ItemClickListener itemListener) {
        // An empty title is skipped by setItems, so no title row or divider is added.
        return create(context, "", items, itemListener);
    }

    public interface OnAttachListener {
        void onAttached(MenuDialog dialog);
    }
}

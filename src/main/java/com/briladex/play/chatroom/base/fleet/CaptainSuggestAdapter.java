/*
 * Supplies captain-ID suggestions to an auto-complete field. The list given at construction stays
 * the source for every pass. A Filter narrows it by case-insensitive substring and publishes the
 * matches into the shown list, and at most five of them become rows. The source list is held by
 * reference, so entries the caller adds to it later are seen on the next filtering pass.
 */
package com.briladex.play.chatroom.base.fleet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.briladex.play.R;
import com.briladex.play.utils.ListUtils;
import com.briladex.play.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CaptainSuggestAdapter extends BaseAdapter implements Filterable {

    /**
     * Never replaced after construction, so each filtering pass starts from the full list and not
     * from the previous result.
     */
    private List<String> allItems;
    /**
     * Starts as the very same list as allItems and is swapped only by publishResults.
     */
    private List<String> filteredItems;
    private Context context;

    public CaptainSuggestAdapter(Context context, List<String> items) {
        this.context = context;
        this.allItems = items;
        this.filteredItems = items;
    }

    @Override
    public int getCount() {
        int size = ListUtils.size(filteredItems);
        //最多显示5个
        if (size > 5) {
            // For example, eight matches give a count of 5, so positions 5 to 7 are never
            // requested for rows.
            size = 5;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    public String getItemText(int position) {
        return ListUtils.get(filteredItems, position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = View.inflate(context, R.layout.lay_auto, null);
        TextView descTV = convertView.findViewById(R.id.tv_desc);
        descTV.setText(getItemText(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<String> filteredList = new ArrayList<>();
                // With no stored items the result is an empty list, not null, so publishResults
                // always receives a list.
                if (ListUtils.isNotEmpty(allItems)) {
                    // An empty constraint shows every stored entry rather than none.
                    if (constraint == null || StringUtils.isEmpty(constraint.toString())) {
                        //不输入字符
                        filteredList.addAll(allItems);
                    } else {
                        // Lowercasing both sides makes the match case-insensitive: typing "Ab"
                        // keeps "xABc" because "xabc" contains "ab".
                        String lowerCase = constraint.toString().toLowerCase();
                        //输入了字符，进行过滤
                        for (String item : allItems) {
                            // Empty entries are never offered while typing, though they still
                            // appear when the constraint is empty.
                            if (StringUtils.isEmpty(item)) {
                                continue;
                            }
                            if (item.toLowerCase().indexOf(lowerCase) >= 0) {
                                filteredList.add(item);
                            }
                        }
                    }
                }
                results.count = filteredList.size();
                results.values = filteredList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filteredItems = (List<String>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}

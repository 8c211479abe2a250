/*
 * Adapts a list of SettingItem objects to rows inflated from item_listview, each showing the
 * item's name resource in a text view. Rows are recycled through a ViewHolder stored as the view's
 * tag, so findViewById runs only when a row is first inflated. getView reads items from the arrays
 * field rather than from the base class.
 */
package com.brabeto.downloaderror;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabeto.download.error.code.fix.samsung.R;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends ArrayAdapter<MyAdapter.SettingItem> {
    List<MyAdapter.SettingItem> arrays = null;
    private Activity myActivity = null;
    public MyAdapter(Context context, ArrayList<MyAdapter.SettingItem> arrays,Activity activity) {
        // Resource id 0 is passed because getView inflates its own layout and never uses the base
        // class's row creation.
        super(context,0,arrays);
        this.arrays = arrays;
        this.myActivity = activity;
    }

    @Override
    public View getView(int position,View convertView,ViewGroup parent) {
        ViewHolder holder = null;

        if(convertView == null) {
            // Inflating with a null parent means the layout params of the row's XML root are not
            // applied.
            convertView = myActivity.getLayoutInflater().inflate(R.layout.item_listview,null);
            holder = new ViewHolder();
            holder.settingImageView = convertView.findViewById(R.id.appImageView);
            holder.settingNameTextView = convertView.findViewById(R.id.appNameTextView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }

        // setText with an int treats mNameId as a string resource id. The image view is left
        // unchanged.
        holder.settingNameTextView.setText(arrays.get(position).mNameId);

        return convertView;
    }

    private class ViewHolder {
        public ImageView settingImageView;
        public TextView settingNameTextView;
    }

    /**
     * 设置项Item类
     */
    public static class SettingItem{
        /**
         * String resource id that getView passes to setText.
         */
        int mNameId = 0;
        boolean isExistActivity = true;

        public  SettingItem(int nameId,boolean isExistActivity){
            this.mNameId = nameId;
            this.isExistActivity = isExistActivity;
        }

    }
}

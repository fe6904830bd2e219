package com.garlavia.smartlevelbook;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Resource 0 is passed because getView inflates R.layout.memolist itself.
 */
public class MemoitemAdapter extends ArrayAdapter<Memoitem>{

    public MemoitemAdapter(Context context, ArrayList<Memoitem> memoArrayList) {
        super(context, 0, memoArrayList);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Memoitem memoitem = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.memolist, parent, false);
        }

        TextView memo = convertView.findViewById(R.id.memoTextView);
        TextView date = convertView.findViewById(R.id.memodateTextView);

        // Populate the data into the template view using the data object
        if(memoitem.memo==null){
            memo.setText("");
        }else {
            String temp = memoitem.getMemo();
            Log.d("tempTitle","tempTitle:"+temp);
            int cutHead = temp.indexOf("(\r\n)|\t");
            int cutStart = 0;
            // The preview is at most the first 20 characters. For example, a 35-character memo
            // shows characters 0 to 19, and an 8-character memo shows whole. Line breaks inside
            // that span are kept.
            int cutEnd = temp.length();
            if(cutEnd > 20) {
                cutEnd = 20;
            }
            temp = temp.substring(cutStart,cutEnd);
            memo.setText(temp);
        }
        // The date string is shown exactly as stored.
        date.setText(memoitem.date);
        // Return the completed view to render on screen
        return convertView;
    }
}

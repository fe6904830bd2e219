/*
 * Draws each Levellist entry of the job list with the levellist layout, putting the job name and
 * the date into its two text views. It reuses the row view the ListView hands back.
 */
package com.garlavia.smartlevelbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class LevellistAdapter extends ArrayAdapter<Levellist> {

    public LevellistAdapter(@NonNull Context context, ArrayList<Levellist> list) {
        // Resource id 0 is passed because getView inflates its own layout instead of relying on
        // ArrayAdapter's default view.
        super(context, 0,list);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {  //리스트뷰 레이아웃 설정
        Levellist item = getItem(position);

        // A new row is inflated only when the ListView has no recycled view to offer.
        if(convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.levellist,parent, false);
        TextView jobName = convertView.findViewById(R.id.jobNameView);
        TextView date = convertView.findViewById(R.id.memoView);

        // Null text is set as empty so that a recycled row does not keep the text of the entry it
        // showed before.
        if(item.jobName == null)
            jobName.setText("");
        else
            jobName.setText(item.jobName);
        if(item.date == null)
            date.setText("");
        else
            date.setText(item.date);

        convertView.setTag(position);   //ListView에 position 추가

        return convertView;
    }
}
